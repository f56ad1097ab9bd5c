// Stand-in for the host model class Vlan, kept in the store as table vlantable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Vlan extends StorableObject
{
    private String name;
    private int vid;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getVid() { return vid; }
    public void setVid(int vid) { this.vid = vid; }
}
