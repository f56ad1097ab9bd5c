// Stand-in for the host model class Location, kept in the store as table locationtable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class Location extends StorableObject
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }


    private String description;
    private transient StorableList<DeviceLocation> deviceLocations;
    private transient StorableList<WirelessDeviceLocation> wirelessDeviceLocations;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** The wired device locations: those stored for this location, plus those added since. */
    public StorableList<DeviceLocation> getDeviceLocations() { if (deviceLocations == null) deviceLocations = getDbid() == null ? new StorableList<DeviceLocation>() : loadWhere(DeviceLocation.class, "locationId = ?", getDbid().longValue()); return deviceLocations; }
    public void addDeviceLocation(DeviceLocation dl) { dl.setLocation(this); getDeviceLocations().add(dl); }
    public void removeDeviceLocation(DeviceLocation dl) { getDeviceLocations().remove(dl); }
    public StorableList<WirelessDeviceLocation> getWirelessDeviceLocations() { if (wirelessDeviceLocations == null) wirelessDeviceLocations = getDbid() == null ? new StorableList<WirelessDeviceLocation>() : loadWhere(WirelessDeviceLocation.class, "parentLocationId = ?", getDbid().longValue()); return wirelessDeviceLocations; }
    public StorableList<WirelessDeviceLocation> loadWirelessDeviceLocations() { return getWirelessDeviceLocations(); }
    public void addWirelessDeviceLocation(WirelessDeviceLocation wdl) { wdl.setParentLocation(this); getWirelessDeviceLocations().add(wdl); }
    public void removeWirelessDeviceLocation(WirelessDeviceLocation wdl) { getWirelessDeviceLocations().remove(wdl); }
    public boolean isEmpty() { return getDeviceLocations().isEmpty() && getWirelessDeviceLocations().isEmpty(); }
    /** The groups with a rule that names the location (rule attribute LOCATION_ATTR). */
    public static StorableList<AccessPolicyGroup> getReferencingAccessPolicyGroupsByLocationId(long id) { return AccessProfile.referencingGroups("LOCATION_ATTR", id); }
}
