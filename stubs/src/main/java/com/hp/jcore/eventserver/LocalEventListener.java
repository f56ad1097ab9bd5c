// Stand-in for the host event server's LocalEventListener: hears the events whose id shares a bit with its mask.
package com.hp.jcore.eventserver;

public class LocalEventListener
{
    private final long idMask;

    public LocalEventListener()
    {
        this(-1L);
    }

    public LocalEventListener(long idMask)
    {
        this.idMask = idMask;
    }

    public long getIdMask()
    {
        return idMask;
    }

    public void processEvent(SEvent event)
    {
    }
}
