// Stand-in for the host model class RadiusServer, kept in the store as table radiusservertable.
package com.hp.nis.model;

import com.hp.clay.StorableIterator;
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
    private String ipAddress;
    private String hostName;
    private int currentlyLoggedInCount;
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public String getHostName() { return hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public int getCurrentlyLoggedInCount() { return currentlyLoggedInCount; }
    public void setCurrentlyLoggedInCount(int currentlyLoggedInCount) { this.currentlyLoggedInCount = currentlyLoggedInCount; }
    public static RadiusServer getRadiusServerByIpAddress(String ipAddress) { StorableList<RadiusServer> found = loadWhere(RadiusServer.class, "ipAddress = ?", ipAddress); return found.isEmpty() ? null : found.get(0); }

    private String description;
    public void setDescription(String description) { this.description = description; }
    public void addRealm(Realm realm) { realms.add(realm); }
    public StorableIterator<Realm> getRealmsIterator() { return new StorableIterator<Realm>(realms); }
}
