// Stand-in for the host model class RadiusServer, kept in the store as table radiusservertable.
package com.hp.nis.model;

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
}
