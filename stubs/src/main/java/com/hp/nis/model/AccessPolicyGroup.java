// Stand-in for the host model class AccessPolicyGroup, kept in the store as table accesspolicygrouptable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;

/**
 * Links users and rules to the group by setting their group reference, and unlinks them only when
 * they point at this group. Rules, global rules and users are loaded by this group's id.
 * getAccessPolicyRules gives an empty list for an unsaved group, but the other id finders need a
 * saved one. delete removes each loaded rule before the group. The static lookups return the first
 * match or null.
 */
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

    /** The group goes with its rules. */
    public void delete()
    {
        for (AccessPolicyRule r : getAccessPolicyRules())
            r.delete();
        super.delete();
    }

    // ---- fields and finders of the deployer (part 007)

    public StorableList<AccessPolicyRule> getAccessPolicyRules() { return getDbid() == null ? new StorableList<AccessPolicyRule>() : loadWhere(AccessPolicyRule.class, "accessPolicyGroupId = ?", getDbid().longValue()); }
    public StorableList<AccessPolicyRule> loadAccessPolicyRules() { return getAccessPolicyRules(); }
    public StorableIterator<AccessPolicyRule> getAccessPolicyRulesIterator() { return new StorableIterator<AccessPolicyRule>(getAccessPolicyRules()); }
    public StorableList<GlobalRule> getGlobalRules() { return loadWhere(GlobalRule.class, "accessPolicyGroupId = ?", getDbid().longValue()); }
    public StorableList<User> getUsers() { return loadWhere(User.class, "accessPolicyGroupId = ?", getDbid().longValue()); }
    private String id16;
    private String distinguishedName;

    public String getDescription() { return description; }
    public String getId16() { return id16; }
    public void setId16(String id16) { this.id16 = id16; }
    public String getDistinguishedName() { return distinguishedName; }
    public void setDistinguishedName(String distinguishedName) { this.distinguishedName = distinguishedName; }

    public com.hp.clay.StorableIterator<User> loadUsersIterator()
    {
        return loadWhereIterator(User.class, "accessPolicyGroupId = ?", getDbid().longValue());
    }

    public static AccessPolicyGroup getAccessPolicyGroupById16(String id16)
    {
        java.util.List<AccessPolicyGroup> found = loadWhere(AccessPolicyGroup.class, "id16 = ?", id16);
        return found.isEmpty() ? null : found.get(0);
    }

    public static AccessPolicyGroup getAccessPolicyGroupByNameAndRealm(String name, String realmName)
    {
        java.util.List<AccessPolicyGroup> found = loadWhere(AccessPolicyGroup.class,
                "name = ? and realmId in (select realmId from realmtable where name = ?)", name, realmName);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- members of the configurator (part 003)

    public StorableList<User> loadUsers() { return getUsers(); }
    public void removeAccessPolicyRule(AccessPolicyRule rule) { if (equals(rule.getAccessPolicyGroup())) rule.setAccessPolicyGroup(null); }
}
