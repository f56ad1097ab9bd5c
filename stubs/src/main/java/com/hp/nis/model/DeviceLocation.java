// Stand-in for the host model class DeviceLocation, kept in the store as table devicelocationtable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

/**
 * Holds a device address and a port range, kept both as ints and as separate strings, plus an
 * all-ports flag. The int and string setters do not update each other.
 */
public class DeviceLocation extends StorableObject
{
    private Location location;
    private String ipAddress;
    private int beginPort;
    private int endPort;
    private boolean isAllPorts;

    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public int getBeginPort() { return beginPort; }
    public void setBeginPort(int beginPort) { this.beginPort = beginPort; }
    public int getEndPort() { return endPort; }
    public void setEndPort(int endPort) { this.endPort = endPort; }
    public boolean getIsAllPorts() { return isAllPorts; }
    public void setIsAllPorts(boolean isAllPorts) { this.isAllPorts = isAllPorts; }
    private String beginPortStr;
    private String endPortStr;
    public String getBeginPortStr() { return beginPortStr; }
    public void setBeginPortStr(String beginPortStr) { this.beginPortStr = beginPortStr; }
    public String getEndPortStr() { return endPortStr; }
    public void setEndPortStr(String endPortStr) { this.endPortStr = endPortStr; }
}
