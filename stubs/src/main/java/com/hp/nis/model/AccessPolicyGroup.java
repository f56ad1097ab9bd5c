// Stand-in for the host model class AccessPolicyGroup, kept in the store as table accesspolicygrouptable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableIterator;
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

    // ---- fields and finders of the deployer (part 007)

    public StorableList<AccessPolicyRule> getAccessPolicyRules() { return loadWhere(AccessPolicyRule.class, "accessPolicyGroupId = ?", getDbid().longValue()); }
    public StorableList<AccessPolicyRule> loadAccessPolicyRules() { return getAccessPolicyRules(); }
    public StorableIterator<AccessPolicyRule> getAccessPolicyRulesIterator() { return new StorableIterator<AccessPolicyRule>(getAccessPolicyRules()); }
    public StorableList<GlobalRule> getGlobalRules() { return loadWhere(GlobalRule.class, "accessPolicyGroupId = ?", getDbid().longValue()); }
    public StorableList<User> getUsers() { return loadWhere(User.class, "accessPolicyGroupId = ?", getDbid().longValue()); }
}
