// Stand-in for the host model class AccessControlList, kept in the store as table accesscontrollisttable: the
// ordered entries of an access profile's network resource rules.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class AccessControlList extends StorableObject
{


    private String name;
    private StorableList<AccessControlEntry> accessControlEntries = new StorableList<AccessControlEntry>();
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public StorableList<AccessControlEntry> getAccessControlEntries() { return accessControlEntries; }
    public void addAccessControlEntry(AccessControlEntry ace) { accessControlEntries.add(ace); }
}
