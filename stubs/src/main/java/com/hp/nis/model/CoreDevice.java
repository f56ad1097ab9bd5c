// Stand-in for the host model class CoreDevice: the base of the managed devices.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class CoreDevice extends StorableObject
{
    private String ipAddress;
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
}
