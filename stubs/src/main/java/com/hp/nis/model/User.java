// Stand-in for the host model class User, kept in the store as table usertable.
package com.hp.nis.model;
import com.hp.clay.StorableList;

import java.util.List;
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

    // ---- fields and finders of the session manager (part 002)

    private String description;
    private String macAddresses;
    private boolean isCurrentlyMitigated;
    private String lastAccessPolicyGroup;
    private String lastAccessProfile;
    private String lastBssid;
    private String lastSsid;
    private String lastEgressRateLimit;
    private String lastFailedLoginReason;
    private long lastFailedLoginTime;
    private String lastLoginBW;
    private String lastLoginLocationDevice;
    private String lastLoginLocationName;
    private String lastLoginLocationPort;
    private int lastLoginQoS;
    private String lastLoginRadiusServer;
    private long lastLoginTime;
    private String lastLoginVlan;
    private String lastSystem;

    public void setDescription(String description) { this.description = description; }
    public boolean getIsCurrentlyMitigated() { return isCurrentlyMitigated; }
    public void setIsCurrentlyMitigated(boolean isCurrentlyMitigated) { this.isCurrentlyMitigated = isCurrentlyMitigated; }
    public void setLastAccessPolicyGroup(String lastAccessPolicyGroup) { this.lastAccessPolicyGroup = lastAccessPolicyGroup; }
    public void setLastAccessProfile(String lastAccessProfile) { this.lastAccessProfile = lastAccessProfile; }
    public void setLastBssid(String lastBssid) { this.lastBssid = lastBssid; }
    public void setLastSsid(String lastSsid) { this.lastSsid = lastSsid; }
    public void setLastEgressRateLimit(String lastEgressRateLimit) { this.lastEgressRateLimit = lastEgressRateLimit; }
    public void setLastFailedLoginReason(String lastFailedLoginReason) { this.lastFailedLoginReason = lastFailedLoginReason; }
    public void setLastFailedLoginTime(long lastFailedLoginTime) { this.lastFailedLoginTime = lastFailedLoginTime; }
    public void setLastLoginBW(String lastLoginBW) { this.lastLoginBW = lastLoginBW; }
    public void setLastLoginLocationDevice(String lastLoginLocationDevice) { this.lastLoginLocationDevice = lastLoginLocationDevice; }
    public void setLastLoginLocationName(String lastLoginLocationName) { this.lastLoginLocationName = lastLoginLocationName; }
    public void setLastLoginLocationPort(String lastLoginLocationPort) { this.lastLoginLocationPort = lastLoginLocationPort; }
    public void setLastLoginQoS(int lastLoginQoS) { this.lastLoginQoS = lastLoginQoS; }
    public void setLastLoginRadiusServer(String lastLoginRadiusServer) { this.lastLoginRadiusServer = lastLoginRadiusServer; }
    public void setLastLoginTime(long lastLoginTime) { this.lastLoginTime = lastLoginTime; }
    public void setLastLoginVlan(String lastLoginVlan) { this.lastLoginVlan = lastLoginVlan; }
    public void setLastSystem(String lastSystem) { this.lastSystem = lastSystem; }

    /** The MAC addresses seen for the user, upper case without separators. */
    public String[] getMacAddresses()
    {
        return macAddresses == null || macAddresses.isEmpty() ? new String[0] : macAddresses.split(",");
    }

    public void addMacAddress(String mac)
    {
        macAddresses = macAddresses == null || macAddresses.isEmpty() ? mac : macAddresses + "," + mac;
    }

    public static User getUserByNameAndRealmNameIgnoreCase(String name, String realmName)
    {
        List<User> found = loadWhere(User.class, "lower(name) = lower(?) and realmId in (select realmId from realmtable where lower(name) = lower(?))", name, realmName);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every user is logged off: no login count, not mitigated. */
    public static void logOffAll()
    {
        for (User u : loadWhere(User.class, "loginCount <> 0 or isCurrentlyMitigated = ?", true))
        {
            u.setLoginCount(0);
            u.setIsCurrentlyMitigated(false);
            u.store();
        }
    }

    public static void emptyLoginCounts()
    {
        for (User u : loadWhere(User.class, "loginCount <> 0"))
        {
            u.setLoginCount(0);
            u.store();
        }
    }

    // ---- fields and finders of the deployer (part 007)

    private String allowedSystemStr;

    public String[] getAllowedSystems() { return allowedSystemStr == null ? new String[0] : allowedSystemStr.split(","); }
    public void setAllowedSystems(String[] systems) { allowedSystemStr = String.join(",", systems); }
    private String id16;
    private String distinguishedName;

    public String getDescription() { return description; }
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

    private static User first(java.util.List<User> users)
    {
        return users.isEmpty() ? null : users.get(0);
    }
    public long getLastLoginTime() { return lastLoginTime; }
    public static User getUserByName(String name) { StorableList<User> users = loadWhere(User.class, "name = ?", name); return users.isEmpty() ? null : users.get(0); }


    public static int getUsersInAccessPolicyGroupCount(long accessPolicyGroupId) { return getCount(User.class, "accessPolicyGroupId = ?", accessPolicyGroupId); }
    public static int getUsersCount() { return getCount(User.class); }

    // ---- members of the configurator (part 003)

    public long getLastFailedLoginTime() { return lastFailedLoginTime; }
    public void clearMacAddresses() { macAddresses = null; }
    public void clearAllowedSystems() { allowedSystemStr = null; }
    public void addAllowedSystem(String system) { allowedSystemStr = allowedSystemStr == null || allowedSystemStr.isEmpty() ? system : allowedSystemStr + "," + system; }

    /** The user mitigation rules of the user's name and realm, and the machine rules of the user's MAC addresses. */
    public UserMitigationRule.MitigationRules getMitigationRules()
    {
        java.util.List<MachineMitigationRule> machineRules = new java.util.ArrayList<MachineMitigationRule>();
        for (String mac : getMacAddresses())
            machineRules.addAll(loadWhere(MachineMitigationRule.class, "lower(replace(replace(macAddress, '-', ''), ':', '')) = lower(?)", mac.replace("-", "").replace(":", "")));
        java.util.List<UserMitigationRule> userRules = realm == null
                ? loadWhere(UserMitigationRule.class, "lower(userName) = lower(?) and realmId is null", name)
                : loadWhere(UserMitigationRule.class, "lower(userName) = lower(?) and realmId = ?", name, realm.getDbid().longValue());
        return new UserMitigationRule.MitigationRules(machineRules, userRules);
    }
}
