// Stand-in for the host event server's SEvent: one event of a category with an id and a payload.
package com.hp.jcore.eventserver;

import java.io.Serializable;

public class SEvent implements Serializable
{
    private final String category;
    private final long id;
    private final Object payload;

    public SEvent(String category, long id, Object payload)
    {
        this.category = category;
        this.id = id;
        this.payload = payload;
    }

    public String getCategory()
    {
        return category;
    }

    public long getID()
    {
        return id;
    }

    public Object getPayload()
    {
        return payload;
    }
}
