// Stand-in for the host access manager's RadiusInfo: one RADIUS server set on a device.
package com.hp.nis.accessmgr.common;

import java.io.Serializable;

public class RadiusInfo implements Serializable
{
    private final String ipAddress;
    private final String encKey;
    /** 1 = primary, 2 = secondary (wireless); the position on a wired device. */
    private final int type;

    public RadiusInfo(String ipAddress, String encKey, int type)
    {
        this.ipAddress = ipAddress;
        this.encKey = encKey;
        this.type = type;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public String getEncKey()
    {
        return encKey;
    }

    public int getType()
    {
        return type;
    }
}
