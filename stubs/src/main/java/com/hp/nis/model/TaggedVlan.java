// Stand-in for the host model class TaggedVlan, kept in the store as table taggedvlantable: a discovered VLAN
// that an access profile adds as tagged.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class TaggedVlan extends StorableObject
{


    private Vlan topologyVlan;
    private AccessProfile accessProfile;
    public Vlan getDiscoveredVlan() { return topologyVlan; }
    public void setTopologyVlan(Vlan topologyVlan) { this.topologyVlan = topologyVlan; }
    public AccessProfile getAccessProfile() { return accessProfile; }
    public void setAccessProfile(AccessProfile accessProfile) { this.accessProfile = accessProfile; }
    public String getName() { return topologyVlan == null ? null : topologyVlan.getName(); }
    public int getVid() { return topologyVlan == null ? -1 : topologyVlan.getVid(); }
}
