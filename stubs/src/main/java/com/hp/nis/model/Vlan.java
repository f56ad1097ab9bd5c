// Stand-in for the host model class Vlan, kept in the store as table vlantable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Vlan extends StorableObject
{
    private String name;
    private String vid;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }


    private Region region;
    public Region getRegion() { return region; }
    public void setRegion(Region region) { this.region = region; }
}
