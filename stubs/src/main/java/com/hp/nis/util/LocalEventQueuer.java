// Stand-in for the host's LocalEventQueuer: a listener that puts every event it hears into a queue.
package com.hp.nis.util;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;

import java.util.concurrent.BlockingQueue;

public class LocalEventQueuer extends LocalEventListener
{
    private final BlockingQueue<SEvent> queue;

    public LocalEventQueuer(BlockingQueue<SEvent> queue)
    {
        this.queue = queue;
    }

    public void processEvent(SEvent event)
    {
        queue.add(event);
    }
}
