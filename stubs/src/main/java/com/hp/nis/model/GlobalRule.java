// Stand-in for the host model class GlobalRule, kept in the store as table globalruletable.
package com.hp.nis.model;


public class GlobalRule extends AccessPolicyRule
{

    // ---- fields and finders of the deployer (part 007)

    private Realm realm;
    private boolean allUsers;
    private User user;

    public Realm getRealm() { return realm; }
    public void setRealm(Realm realm) { this.realm = realm; }
    public boolean getAllUsers() { return allUsers; }
    public void setAllUsers(boolean allUsers) { this.allUsers = allUsers; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String toDebugString() { return super.toDebugString() + " allUsers=" + allUsers + " user=" + (user == null ? null : user.getDbid()) + " group=" + (getAccessPolicyGroup() == null ? null : getAccessPolicyGroup().getDbid()); }
}
