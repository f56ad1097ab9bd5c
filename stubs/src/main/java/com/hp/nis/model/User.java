// Stand-in for the host model class User, kept in the store as table usertable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class User extends StorableObject
{
    private String name;
    private String friendlyName;
    private String password;
    private AccessPolicyGroup accessPolicyGroup;
    private Realm realm;
    private int loginCount;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public AccessPolicyGroup getAccessPolicyGroup() { return accessPolicyGroup; }
    public void setAccessPolicyGroup(AccessPolicyGroup accessPolicyGroup) { this.accessPolicyGroup = accessPolicyGroup; }
    public Realm getRealm() { return realm; }
    public void setRealm(Realm realm) { this.realm = realm; }
    public int getLoginCount() { return loginCount; }
    public void setLoginCount(int loginCount) { this.loginCount = loginCount; }

    public static int getUsersInRealmCount(long realmId)
    {
        return getCount(User.class, "realmId = ?", realmId);
    }

    // ---- user import and directory sync (004)
    private String description;
    private String id16;
    private String distinguishedName;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getId16() { return id16; }
    public void setId16(String id16) { this.id16 = id16; }
    public String getDistinguishedName() { return distinguishedName; }
    public void setDistinguishedName(String distinguishedName) { this.distinguishedName = distinguishedName; }

    public static User getUserById16(String id16)
    {
        return first(loadWhere(User.class, "id16 = ?", id16));
    }

    /** The DN comes escaped with backslashes, as a "like" pattern takes it. */
    public static User getUserByDn(String escapedDn)
    {
        return first(loadWhere(User.class, "distinguishedName like ?", escapedDn));
    }

    public static User getUserByNameAndRealm(String name, long realmId)
    {
        return first(loadWhere(User.class, "name = ? and realmId = ?", name, realmId));
    }

    public static User getUserByNameAndRealmNameIgnoreCase(String name, String realmName)
    {
        return first(loadWhere(User.class,
                "lower(name) = lower(?) and realmId in (select realmId from realmtable where lower(name) = lower(?))", name, realmName));
    }

    private static User first(java.util.List<User> users)
    {
        return users.isEmpty() ? null : users.get(0);
    }
    private long lastLoginTime;
    public long getLastLoginTime() { return lastLoginTime; }
    public static User getUserByName(String name) { StorableList<User> users = loadWhere(User.class, "name = ?", name); return users.isEmpty() ? null : users.get(0); }
}
