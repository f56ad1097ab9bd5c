// Stand-in for the host model class Port, kept in the store as table porttable: a port of a managed device.
package com.hp.nis.model;
import com.hp.clay.StorableList;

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
    private int state;
    private int qos;
    private int rateLimit;
    private int portClass;
    private Trunk trunk;
    private Mesh mesh;
    private PortSecurityInfo portSecurityInfo;
    private StorableList<PortAuthInfo> portAuthInfos = new StorableList<PortAuthInfo>();
    private StorableList<PortUserSession> portUserSessions = new StorableList<PortUserSession>();
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getQos() { return qos; }
    public void setQos(int qos) { this.qos = qos; }
    public int getRateLimit() { return rateLimit; }
    public void setRateLimit(int rateLimit) { this.rateLimit = rateLimit; }
    public int getPortClass() { return portClass; }
    public void setPortClass(int portClass) { this.portClass = portClass; }
    public Trunk getTrunk() { return trunk; }
    public void setTrunk(Trunk trunk) { this.trunk = trunk; }
    public Mesh getMesh() { return mesh; }
    public void setMesh(Mesh mesh) { this.mesh = mesh; }
    public PortSecurityInfo getPortSecurityInfo() { return portSecurityInfo; }
    public void setPortSecurityInfo(PortSecurityInfo portSecurityInfo) { this.portSecurityInfo = portSecurityInfo; }
    public StorableList<PortAuthInfo> getPortAuthInfos() { return portAuthInfos; }
    public StorableList<PortUserSession> getPortUserSessions() { return portUserSessions; }


    public int getPortNumber() { return getIfIndex(); }
}
