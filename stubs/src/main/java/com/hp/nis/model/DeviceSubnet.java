// Stand-in for the host model class DeviceSubnet, kept in the store as table devicesubnettable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class DeviceSubnet extends StorableObject
{
    private String ipAddress;

    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
}
