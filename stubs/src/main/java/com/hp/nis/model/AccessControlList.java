// Stand-in for the host model class AccessControlList, kept in the store as table accesscontrollisttable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

/**
 * Holds a list's name. Its entries are loaded by a store query on its id, so the list must be
 * saved first.
 */
public class AccessControlList extends StorableObject
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public StorableList<AccessControlEntry> getAccessControlEntries() { return loadWhere(AccessControlEntry.class, "accessControlListId = ?", getDbid().longValue()); }
    public StorableIterator<AccessControlEntry> getAccessControlEntriesIterator() { return new StorableIterator<AccessControlEntry>(getAccessControlEntries()); }
    private StorableList<AccessControlEntry> accessControlEntries = new StorableList<AccessControlEntry>();
    public void addAccessControlEntry(AccessControlEntry ace) { accessControlEntries.add(ace); }
}
