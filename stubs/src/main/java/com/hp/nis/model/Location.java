// Stand-in for the host model class Location, kept in the store as table locationtable.
package com.hp.nis.model;

import java.util.Vector;
import com.hp.clay.StorableList;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;

public class Location extends StorableObject
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    // ---- fields and finders of the deployer (part 007)

    private StorableList<WirelessDeviceLocation> wirelessDeviceLocations = new StorableList<WirelessDeviceLocation>();

    public StorableIterator<WirelessDeviceLocation> getWirelessDeviceLocationsIterator() { return new StorableIterator<WirelessDeviceLocation>(wirelessDeviceLocations); }
    public void addWirelessDeviceLocation(WirelessDeviceLocation wdl) { wirelessDeviceLocations.add(wdl); }
    public void removeWirelessDeviceLocation(WirelessDeviceLocation wdl) { wirelessDeviceLocations.remove(wdl); }
    public StorableIterator<DeviceLocation> getDeviceLocationsIterator() { return loadWhereIterator(DeviceLocation.class, "locationId = ?", getDbid().longValue()); }
    public boolean isEmpty() { return wirelessDeviceLocations.isEmpty() && !getDeviceLocationsIterator().hasNext(); }

    /** The groups with a rule whose LOCATION_ATTR attribute names the location. */
    public static Vector<AccessPolicyGroup> getReferencingAccessPolicyGroupsByLocationId(long locationId)
    {
        return loadWhere(AccessPolicyGroup.class, "accessPolicyGroupId in (select accessPolicyGroupId from accesspolicyruletable where accessPolicyRuleId in (select ownerId from storableattributetable where name = 'LOCATION_ATTR' and value = ?))", Long.toString(locationId));
    }


    private String description;
    private transient StorableList<DeviceLocation> deviceLocations;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** The wired device locations: those stored for this location, plus those added since. */
    public StorableList<DeviceLocation> getDeviceLocations() { if (deviceLocations == null) deviceLocations = getDbid() == null ? new StorableList<DeviceLocation>() : loadWhere(DeviceLocation.class, "locationId = ?", getDbid().longValue()); return deviceLocations; }
    public void addDeviceLocation(DeviceLocation dl) { dl.setLocation(this); getDeviceLocations().add(dl); }
    public void removeDeviceLocation(DeviceLocation dl) { getDeviceLocations().remove(dl); }
    public StorableList<WirelessDeviceLocation> getWirelessDeviceLocations() { return wirelessDeviceLocations; }
    public StorableList<WirelessDeviceLocation> loadWirelessDeviceLocations() { return getWirelessDeviceLocations(); }

    // ---- members of the configurator (part 003)

    public String toDebugString() { return "Location " + getDbid() + " " + name; }
}
