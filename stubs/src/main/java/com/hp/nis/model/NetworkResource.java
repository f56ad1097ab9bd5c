// Stand-in for the host model class NetworkResource, kept in the store as table networkresourcetable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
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


    private String description;
    private String networkMask;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getNetworkMask() { return networkMask; }
    public void setNetworkMask(String networkMask) { this.networkMask = networkMask; }
    /** The profiles whose access control list has an entry for the resource. */
    public static StorableList<AccessProfile> getReferencingAccessProfilesByNetworkResourceId(long id) { return loadWhere(AccessProfile.class, "accessControlListId in (select accessControlListId from accesscontrollisttable2accesscontrolentrytable where accessControlEntryId in (select accessControlEntryId from accesscontrolentrytable where networkResourceId = ?))", id); }
    /** The groups with a rule whose profile uses the resource. */
    public static StorableList<AccessPolicyGroup> getReferencingAccessPolicyGroupsByNetworkResourceId(long id) { StorableList<AccessPolicyGroup> all = new StorableList<AccessPolicyGroup>(); for (AccessProfile p : getReferencingAccessProfilesByNetworkResourceId(id)) for (AccessPolicyGroup g : AccessProfile.getReferencingAccessPolicyGroupsByAccessProfileId(p.getDbid().longValue())) if (!all.contains(g)) all.add(g); return all; }
    public void setIpCidr(String ipCidr) { setIpCidr(Integer.parseInt(ipCidr.trim())); }
}
