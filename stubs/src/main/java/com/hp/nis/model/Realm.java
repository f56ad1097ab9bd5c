// Stand-in for the host model class Realm, kept in the store as table realmtable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
import java.util.List;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class Realm extends StorableObject
{
    private String name;
    private boolean isDefault;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }

    public StorableList<AccessPolicyGroup> getAccessPolicyGroups()
    {
        return loadWhere(AccessPolicyGroup.class, "realmId = ?", getDbid().longValue());
    }

    /** The servers whose realm list holds this realm. */
    public StorableList<RadiusServer> getRadiusServers()
    {
        return loadWhere(RadiusServer.class, "radiusServerId in (select radiusServerId from radiusservertable2realmtable where realmId = ?)", getDbid().longValue());
    }

    /**
     * The realm goes with what it holds: its users, global rules and user mitigation rules, its
     * groups with their rules, and its RADIUS servers; a server shared with another realm only
     * leaves this one.
     */
    public void delete()
    {
        for (User u : loadUsers())
            u.delete();
        for (GlobalRule r : getGlobalRules())
            r.delete();
        for (UserMitigationRule r : loadUserMitigationRules())
            r.delete();
        for (AccessPolicyGroup g : getAccessPolicyGroups())
            g.delete();
        for (RadiusServer rs : getRadiusServers())
        {
            if (rs.getRealms().size() > 1)
            {
                rs.removeRealm(this);
                rs.store();
            }
            else
                rs.delete();
        }
        super.delete();
    }

    // ---- fields and finders of the session manager (part 002)

    private String alias;
    private String description;
    private boolean isLad;
    private long lastDeployDate;
    private AccessPolicyGroup defaultAccessPolicyGroup;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public void setDescription(String description) { this.description = description; }
    public boolean getIsLad() { return isLad; }
    public void setIsLad(boolean isLad) { this.isLad = isLad; }
    public void setLastDeployDate(long lastDeployDate) { this.lastDeployDate = lastDeployDate; }
    public AccessPolicyGroup getDefaultAccessPolicyGroup() { return defaultAccessPolicyGroup; }
    public void setDefaultAccessPolicyGroup(AccessPolicyGroup defaultAccessPolicyGroup) { this.defaultAccessPolicyGroup = defaultAccessPolicyGroup; }

    /** The user belongs to this realm. */
    public void addUser(User user)
    {
        user.setRealm(this);
    }

    /** The server serves this realm. */
    public void addRadiusServer(RadiusServer radiusServer)
    {
        radiusServer.addRealm(this);
    }

    public static Realm getDefaultRealm()
    {
        List<Realm> found = loadWhere(Realm.class, "isDefault = ?", true);
        return found.isEmpty() ? null : found.get(0);
    }

    public static Realm getRealmByName(String name)
    {
        List<Realm> found = loadWhere(Realm.class, "name = binary ?", name);
        return found.isEmpty() ? null : found.get(0);
    }

    public static Realm getRealmByNameIgnoreCase(String name)
    {
        List<Realm> found = loadWhere(Realm.class, "lower(name) = lower(?)", name);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- fields and finders of the deployer (part 007)

    public StorableIterator<RadiusServer> getRadiusServersIterator() { return new StorableIterator<RadiusServer>(getRadiusServers()); }
    public StorableList<RadiusServer> loadRadiusServers() { return getRadiusServers(); }
    public StorableList<AccessPolicyGroup> loadAccessPolicyGroups() { return getAccessPolicyGroups(); }
    public StorableIterator<AccessPolicyGroup> getAccessPolicyGroupsIterator() { return new StorableIterator<AccessPolicyGroup>(getAccessPolicyGroups()); }
    public StorableIterator<GlobalRule> getGlobalRulesIterator() { return loadWhereIterator(GlobalRule.class, "realmId = ?", getDbid().longValue()); }
    public StorableList<UserMitigationRule> loadUserMitigationRules() { return loadWhere(UserMitigationRule.class, "realmId = ?", getDbid().longValue()); }
    private String adminUser;
    private String adminPwd;
    private String dirHostList;
    private boolean isDirSynchEnabled;
    private StorableList<AccessPolicyGroup> dirSyncGroups = new StorableList<AccessPolicyGroup>();
    public String getAdminUser() { return adminUser; }
    public void setAdminUser(String adminUser) { this.adminUser = adminUser; }
    public String getAdminPwd() { return adminPwd; }
    public void setAdminPwd(String adminPwd) { this.adminPwd = adminPwd; }
    public String getDirHostList() { return dirHostList; }
    public void setDirHostList(String dirHostList) { this.dirHostList = dirHostList; }
    public boolean getIsDirSynchEnabled() { return isDirSynchEnabled; }
    public void setIsDirSynchEnabled(boolean isDirSynchEnabled) { this.isDirSynchEnabled = isDirSynchEnabled; }

    /** The directory groups to synchronize, highest priority first. */
    public java.util.List<AccessPolicyGroup> getDirSyncGroups()
    {
        return dirSyncGroups;
    }

    public void setDirSyncGroups(AccessPolicyGroup[] groups)
    {
        dirSyncGroups = new StorableList<AccessPolicyGroup>(java.util.Arrays.asList(groups));
    }

    public void addAccessPolicyGroup(AccessPolicyGroup apg) { apg.setRealm(this); }
    public void removeAccessPolicyGroup(AccessPolicyGroup apg) { apg.setRealm(null); }

    /** The realms meeting an SQL "where ..." clause (null for all), in the "order by ..." given. */
    public static StorableList<Realm> getRealms(String where, String order)
    {
        String condition = where == null ? "1 = 1" : where.trim().replaceFirst("(?i)^where\\s+", "");
        return loadWhere(Realm.class, order == null ? condition : condition + " " + order);
    }

    public static Realm findOrCreateRealm(String name)
    {
        Realm realm = getRealmByName(name);
        if (realm == null)
        {
            realm = new Realm();
            realm.setName(name);
            realm.store();
        }
        return realm;
    }


    public String getDescription() { return description; }
    public long getLastDeployDate() { return lastDeployDate; }

    // ---- members of the configurator (part 003)

    public StorableIterator<User> getUsersIterator() { return loadWhereIterator(User.class, "realmId = ?", getDbid().longValue()); }
    public StorableList<User> loadUsers() { return loadWhere(User.class, "realmId = ?", getDbid().longValue()); }
    public void removeUser(User user) { if (equals(user.getRealm())) user.setRealm(null); }
    public StorableList<GlobalRule> getGlobalRules() { return loadWhere(GlobalRule.class, "realmId = ?", getDbid().longValue()); }
    public void addGlobalRule(GlobalRule rule) { rule.setRealm(this); }
    public void removeGlobalRule(GlobalRule rule) { if (equals(rule.getRealm())) rule.setRealm(null); }
    public void removeRadiusServer(RadiusServer radiusServer) { radiusServer.removeRealm(this); }
}
