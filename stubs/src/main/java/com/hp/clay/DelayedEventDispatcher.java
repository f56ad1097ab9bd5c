// Stand-in for the host store's DelayedEventDispatcher: gathers events and hands them on in batches.
package com.hp.clay;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch goes to dispatchEvents once no event came for delay ms, or maxDelay ms after its first
 * event. Dispatching runs on its own thread from construction until stop.
 */
public class DelayedEventDispatcher
{
    private final long delay;
    private final long maxDelay;
    private final List<Object> events = new ArrayList<Object>();
    private long first;
    private long last;
    private Thread thread;

    public DelayedEventDispatcher(long delay, long maxDelay)
    {
        this.delay = delay;
        this.maxDelay = maxDelay;
        start();
    }

    public synchronized void start()
    {
        if (thread != null)
            return;
        thread = new Thread(this::run, "DelayedEventDispatcher");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop()
    {
        thread = null;
        notifyAll();
    }

    public synchronized void handleEvent(Object event)
    {
        long now = System.currentTimeMillis();
        if (events.isEmpty())
            first = now;
        last = now;
        events.add(event);
        notifyAll();
    }

    public void dispatchEvents(List events)
    {
    }

    private void run()
    {
        Thread me = Thread.currentThread();
        while (true)
        {
            List<Object> batch;
            synchronized (this)
            {
                try
                {
                    while (thread == me)
                    {
                        long wait = events.isEmpty() ? 0 : Math.min(last + delay, first + maxDelay) - System.currentTimeMillis();
                        if (!events.isEmpty() && wait <= 0)
                            break;
                        wait(Math.max(wait, 0));
                    }
                }
                catch (InterruptedException e)
                {
                    return;
                }
                if (thread != me)
                    return;
                batch = new ArrayList<Object>(events);
                events.clear();
            }
            try
            {
                dispatchEvents(batch);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }
}
