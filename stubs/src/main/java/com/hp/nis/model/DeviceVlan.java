// Stand-in for the host model class DeviceVlan, kept in the store as table devicevlantable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class DeviceVlan extends StorableObject
{
    private Vlan vlan;

    public Vlan getVlan() { return vlan; }
    public void setVlan(Vlan vlan) { this.vlan = vlan; }
}
