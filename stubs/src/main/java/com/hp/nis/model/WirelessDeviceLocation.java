// Stand-in for the host model class WirelessDeviceLocation, kept in the store as table wirelessdevicelocationtable.
package com.hp.nis.model;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import java.util.List;

public class WirelessDeviceLocation extends StorableObject
{
    private String parentMACAddress;
    private StorableList<Radio> devices = new StorableList<Radio>();

    public String getParentMACAddress() { return parentMACAddress; }
    public void setParentMACAddress(String parentMACAddress) { this.parentMACAddress = parentMACAddress; }
    public StorableList<Radio> getDevices() { return devices; }
    public void addRadio(Radio radio) { devices.add(radio); }
    public void removeRadio(Dbid radioId) { devices.removeIf(r -> r.getDbid().equals(radioId)); }

    /** The location whose list holds this device location. */
    public Location getParentLocation()
    {
        List<Location> found = loadWhere(Location.class, "locationId in (select locationId from locationtable2wirelessdevicelocationtable where wirelessDeviceLocationId = ?)", getDbid().longValue());
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<WirelessDeviceLocation> getAllWirelessDeviceLocationsByRadio(Dbid radioId)
    {
        return loadWhere(WirelessDeviceLocation.class, "wirelessDeviceLocationId in (select wirelessDeviceLocationId from wirelessdevicelocationtable2radiotable where radioId = ?)", radioId.longValue());
    }



    private boolean isTransient;
    /** Puts this device location in the location's list (the list is what makes the location its parent). */
    public void setParentLocation(Location parentLocation) { if (parentLocation != null && !parentLocation.getWirelessDeviceLocations().contains(this)) parentLocation.addWirelessDeviceLocation(this); }
    public boolean getIsTransient() { return isTransient; }
    public void setIsTransient(boolean isTransient) { this.isTransient = isTransient; }
    /** The radios' base BSSIDs, comma separated. */
    public String getRadiosString() { StringBuilder sb = new StringBuilder(); for (Radio r : devices) sb.append(sb.length() > 0 ? ", " : "").append(r.getBaseBss() == null ? "" : r.getBaseBss().getBssId()); return sb.toString(); }


    public boolean containsRadio(Radio r) { return devices.contains(r); }
    /** The MAC as a number (MacFormatter.convert2long), kept as its twelve hex digits. */
    public void setParentMACAddress(long mac) { setParentMACAddress(String.format("%012x", mac)); }
}
