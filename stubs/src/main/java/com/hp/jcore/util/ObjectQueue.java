// Stand-in for the host's ObjectQueue: a blocking first-in first-out queue between threads.
package com.hp.jcore.util;

import java.util.concurrent.LinkedBlockingQueue;

public class ObjectQueue
{
    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

    public void postObject(Object o)
    {
        queue.add(o);
    }

    /** Blocks until an object is there; an interrupt gives null. */
    public Object waitForObject()
    {
        try
        {
            return queue.take();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public boolean empty()
    {
        return queue.isEmpty();
    }

    public void clear()
    {
        queue.clear();
    }

    public int getSize()
    {
        return queue.size();
    }
}
