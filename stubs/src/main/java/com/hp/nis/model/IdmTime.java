// Stand-in for the host model class IdmTime, kept in the store as table idmtimetable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class IdmTime extends StorableObject
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
