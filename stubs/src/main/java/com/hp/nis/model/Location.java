// Stand-in for the host model class Location, kept in the store as table locationtable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Location extends StorableObject
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
