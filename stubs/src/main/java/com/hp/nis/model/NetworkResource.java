// Stand-in for the host model class NetworkResource, kept in the store as table networkresourcetable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class NetworkResource extends StorableObject
{
    private String name;
    private String protocol;
    private String ip;
    private int ipCidr;
    private String portList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getIpCidr() { return ipCidr; }
    public void setIpCidr(int ipCidr) { this.ipCidr = ipCidr; }
    public String getPortList() { return portList; }
    public void setPortList(String portList) { this.portList = portList; }
}
