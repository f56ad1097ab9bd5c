// Stand-in for the host model class Port, kept in the store as table porttable: a port of a managed device.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

import java.util.List;

public class Port extends StorableObject
{
    private String parentDeviceIP;
    private int ifIndex;
    private String portName;

    public String getParentDeviceIP() { return parentDeviceIP; }
    public void setParentDeviceIP(String parentDeviceIP) { this.parentDeviceIP = parentDeviceIP; }
    public int getIfIndex() { return ifIndex; }
    public void setIfIndex(int ifIndex) { this.ifIndex = ifIndex; }
    public String getPortName() { return portName; }
    public void setPortName(String portName) { this.portName = portName; }

    public static Port getPortByParentDeviceIPAndIFIndex(String ip, Integer ifIndex)
    {
        List<Port> found = loadWhere(Port.class, "parentDeviceIP = ? and ifIndex = ?", ip, ifIndex);
        return found.isEmpty() ? null : found.get(0);
    }
}
