// Stand-in for the host model class RadiusServer, kept in the store as table radiusservertable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
import java.util.ArrayList;
import java.util.List;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.util.PropertyDB;

public class RadiusServer extends StorableObject
{
    private String name;
    private boolean isActive;
    private PropertyDB serviceInformation;
    private StorableList<Realm> realms = new StorableList<Realm>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getIsActive() { return isActive; }
    public void setIsActive(boolean isActive) { this.isActive = isActive; }
    /** What the agent reported about its host (OS, NAC sections). */
    public PropertyDB getServiceInformation() { return serviceInformation; }
    public void setServiceInformation(PropertyDB serviceInformation) { this.serviceInformation = serviceInformation; }
    public StorableList<Realm> getRealms() { return realms; }

    // ---- fields and finders of the session manager (part 002)

    private String ipAddress;
    private String description;
    private String hostName;
    private long lastDeployDate;
    private int todayLoginCount;
    private int todayLoginFailed;
    private int currentlyLoggedInCount;
    private long lastLoginTime;
    private String lastLoginUser;
    private String lastLoginLocationName;
    private long lastLoginFailureTime;
    private String lastLoginFailureUser;
    private String lastLoginFailureReason;

    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setDescription(String description) { this.description = description; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public void setLastDeployDate(long lastDeployDate) { this.lastDeployDate = lastDeployDate; }
    public int getTodayLoginCount() { return todayLoginCount; }
    public void setTodayLoginCount(int todayLoginCount) { this.todayLoginCount = todayLoginCount; }
    public int getTodayLoginFailed() { return todayLoginFailed; }
    public void setTodayLoginFailed(int todayLoginFailed) { this.todayLoginFailed = todayLoginFailed; }
    public int getCurrentlyLoggedInCount() { return currentlyLoggedInCount; }
    public void setCurrentlyLoggedInCount(int currentlyLoggedInCount) { this.currentlyLoggedInCount = currentlyLoggedInCount; }
    public void setLastLoginTime(long lastLoginTime) { this.lastLoginTime = lastLoginTime; }
    public void setLastLoginUser(String lastLoginUser) { this.lastLoginUser = lastLoginUser; }
    public void setLastLoginLocationName(String lastLoginLocationName) { this.lastLoginLocationName = lastLoginLocationName; }
    public void setLastLoginFailureTime(long lastLoginFailureTime) { this.lastLoginFailureTime = lastLoginFailureTime; }
    public void setLastLoginFailureUser(String lastLoginFailureUser) { this.lastLoginFailureUser = lastLoginFailureUser; }
    public void setLastLoginFailureReason(String lastLoginFailureReason) { this.lastLoginFailureReason = lastLoginFailureReason; }

    public void addRealm(Realm realm)
    {
        if (!realms.contains(realm))
            realms.add(realm);
    }

    public StorableIterator<Realm> getRealmsIterator()
    {
        return new StorableIterator<Realm>(new ArrayList<Realm>(realms));
    }

    public static RadiusServer getRadiusServerByIpAddress(String ipAddress)
    {
        List<RadiusServer> found = loadWhere(RadiusServer.class, "ipAddress = ?", ipAddress);
        return found.isEmpty() ? null : found.get(0);
    }

    /** No server has users logged in. */
    public static void logOffAll()
    {
        for (RadiusServer r : loadWhere(RadiusServer.class, "currentlyLoggedInCount <> 0"))
        {
            r.setCurrentlyLoggedInCount(0);
            r.store();
        }
    }

    /** The server of the address, or a new one (not yet stored) with that address. */
    public static RadiusServer findOrCreateRadiusServer(String ipAddress)
    {
        RadiusServer found = getRadiusServerByIpAddress(ipAddress);
        if (found == null)
        {
            found = new RadiusServer();
            found.setIpAddress(ipAddress);
        }
        return found;
    }

    // ---- fields and finders of the deployer (part 007)

    public StorableList<Realm> loadRealms() { return realms; }
    public static RadiusServer getRadiusServerByName(String name) { List<RadiusServer> found = loadWhere(RadiusServer.class, "name = ?", name); return found.isEmpty() ? null : found.get(0); }
    public String getHostName() { return hostName; }


    public String getDescription() { return description; }
    public long getLastLoginTime() { return lastLoginTime; }
    public String getLastLoginUser() { return lastLoginUser; }
    public String getLastLoginLocationName() { return lastLoginLocationName; }
    public long getLastLoginFailureTime() { return lastLoginFailureTime; }
    public String getLastLoginFailureUser() { return lastLoginFailureUser; }
    public String getLastLoginFailureReason() { return lastLoginFailureReason; }

    // ---- members of the configurator (part 003)

    public void removeRealm(Realm realm) { realms.remove(realm); }
}
