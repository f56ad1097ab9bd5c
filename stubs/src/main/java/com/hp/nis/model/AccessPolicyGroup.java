// Stand-in for the host model class AccessPolicyGroup, kept in the store as table accesspolicygrouptable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class AccessPolicyGroup extends StorableObject
{
    private String name;
    private Realm realm;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Realm getRealm() { return realm; }
    public void setRealm(Realm realm) { this.realm = realm; }
}
