// Stand-in for the host model class User, kept in the store as table usertable.
package com.hp.nis.model;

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
}
