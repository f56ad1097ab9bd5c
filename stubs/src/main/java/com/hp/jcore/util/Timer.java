// Stand-in for the host's com.hp.jcore.util.Timer: a one-shot timer; run() waits the timeout and then tells the listener, unless stop() came first.
package com.hp.jcore.util;

import java.util.EventObject;

public class Timer implements Runnable {
  private final long timeout;
  private final TimerListener listener;
  private boolean stopped;

  public Timer(long timeout, TimerListener listener) {
    this.timeout = timeout;
    this.listener = listener;
  }

  public void run() {
    synchronized (this) {
      long end = System.currentTimeMillis() + timeout;
      for (long left = timeout; !stopped && left > 0; left = end - System.currentTimeMillis()) {
        try {
          wait(left);
        } catch (InterruptedException e) {
          return;
        }
      }
      if (stopped) return;
    }
    listener.timerFired(new EventObject(this));
  }

  public synchronized void stop() {
    stopped = true;
    notifyAll();
  }
}
