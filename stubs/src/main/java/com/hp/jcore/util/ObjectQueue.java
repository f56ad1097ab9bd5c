// Stand-in for the host's com.hp.jcore.util.ObjectQueue: a blocking first-in first-out queue of work.
package com.hp.jcore.util;

import java.util.concurrent.LinkedBlockingQueue;

public class ObjectQueue {
  private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

  public void postObject(Object o) { queue.add(o); }

  /** Waits for the next object; null when the waiting thread is interrupted. */
  public Object waitForObject() {
    try {
      return queue.take();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /** The next object without waiting; null when there is none. */
  public Object pollObject() { return queue.poll(); }

  public int getSize() { return queue.size(); }

    public boolean empty()
    {
        return queue.isEmpty();
    }

    public void clear()
    {
        queue.clear();
    }
}
