// Stand-in for the host access manager's DevSecInfo: the RADIUS settings read from a device.
package com.hp.nis.accessmgr.common;

import java.io.Serializable;

public class DevSecInfo implements Serializable
{
    private final RadiusInfo[] radiusInfoList;
    private final String radiusEncKey;

    public DevSecInfo(RadiusInfo[] radiusInfoList, String radiusEncKey)
    {
        this.radiusInfoList = radiusInfoList;
        this.radiusEncKey = radiusEncKey;
    }

    public RadiusInfo[] getRadiusInfoList()
    {
        return radiusInfoList;
    }

    public String getRadiusEncKey()
    {
        return radiusEncKey;
    }
}
