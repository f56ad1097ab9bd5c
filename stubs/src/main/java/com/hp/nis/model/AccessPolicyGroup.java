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

    // ---- fields and finders of the session manager (part 002)

    private String description;
    private boolean isDefaultAPG;

    public void setDescription(String description) { this.description = description; }
    public boolean getIsDefaultAPG() { return isDefaultAPG; }
    public void setIsDefaultAPG(boolean isDefaultAPG) { this.isDefaultAPG = isDefaultAPG; }

    public void addUser(User user)
    {
        user.setAccessPolicyGroup(this);
    }

    public void removeUser(User user)
    {
        if (equals(user.getAccessPolicyGroup()))
            user.setAccessPolicyGroup(null);
    }

    public void addAccessPolicyRule(AccessPolicyRule rule)
    {
        rule.setAccessPolicyGroup(this);
    }
}
