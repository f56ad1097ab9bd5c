// Stand-in for the host access manager's SecureAccessResult: the outcome of a call to a device.
package com.hp.nis.accessmgr.common;

import java.io.Serializable;

public class SecureAccessResult implements Serializable
{
    /** 1 = done, 2 = done with errors (one line of the message per error), other values failed. */
    private final int type;
    private final String message;
    private final Object payload;

    public SecureAccessResult(int type, String message, Object payload)
    {
        this.type = type;
        this.message = message;
        this.payload = payload;
    }

    public int getType()
    {
        return type;
    }

    public String getMessage()
    {
        return message;
    }

    public Object getPayload()
    {
        return payload;
    }

    public String toString()
    {
        return type + ": " + message;
    }
}
