// Stand-in for the host model class WirelessDeviceLocation, kept in the store as table
// wirelessdevicelocationtable: the radios of one wireless device that belong to a location.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class WirelessDeviceLocation extends StorableObject
{


    private Location parentLocation;
    private String parentMACAddress;
    private boolean isTransient;
    private StorableList<Radio> radios = new StorableList<Radio>();
    public Location getParentLocation() { return parentLocation; }
    public void setParentLocation(Location parentLocation) { this.parentLocation = parentLocation; }
    public String getParentMACAddress() { return parentMACAddress; }
    public void setParentMACAddress(String parentMACAddress) { this.parentMACAddress = parentMACAddress; }
    public boolean getIsTransient() { return isTransient; }
    public void setIsTransient(boolean isTransient) { this.isTransient = isTransient; }
    public java.util.Vector<Radio> getDevices() { return radios; }
    public void addRadio(Radio r) { radios.add(r); }
    public void removeRadio(com.hp.clay.Dbid d) { radios.removeIf(r -> r.getDbid().equals(d)); }
    /** The radios' base BSSIDs, comma separated. */
    public String getRadiosString() { StringBuilder sb = new StringBuilder(); for (Radio r : radios) sb.append(sb.length() > 0 ? ", " : "").append(r.getBaseBss()); return sb.toString(); }
}
