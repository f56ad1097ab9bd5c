// Stand-in for the host model class Region, kept in the store as table regiontable: the part of the network
// where a discovered VLAN lives.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Region extends StorableObject
{


    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
