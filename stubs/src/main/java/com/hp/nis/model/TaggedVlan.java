// Stand-in for the host model class TaggedVlan, kept in the store as table taggedvlantable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class TaggedVlan extends StorableObject
{
    private int vid;
    private AccessProfile accessProfile;

    public int getVid() { return vid; }
    public void setVid(int vid) { this.vid = vid; }
    public AccessProfile getAccessProfile() { return accessProfile; }
    public void setAccessProfile(AccessProfile accessProfile) { this.accessProfile = accessProfile; }



    private Vlan topologyVlan;
    public Vlan getDiscoveredVlan() { return topologyVlan; }
    public void setTopologyVlan(Vlan topologyVlan) { this.topologyVlan = topologyVlan; }
    public String getName() { return topologyVlan == null ? null : topologyVlan.getName(); }
}
