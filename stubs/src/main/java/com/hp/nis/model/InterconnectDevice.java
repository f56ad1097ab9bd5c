// Stand-in for the host model class InterconnectDevice (a discovered switch, access point or
// controller), kept in the store as table interconnectdevicetable.
package com.hp.nis.model;

import com.hp.clay.Dbid;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

public class InterconnectDevice extends Device
{
    private String dnsName;
    private String friendlyName;
    private String productClass;
    private String firmwareRevision;
    private String uniqueId;
    private StorableList<Port> ports = new StorableList<Port>();
    private StorableList<DeviceSubnet> deviceSubnets = new StorableList<DeviceSubnet>();
    private StorableList<DeviceVlan> deviceVlans = new StorableList<DeviceVlan>();
    private StorableList<WirelessSystem> wirelessSystems = new StorableList<WirelessSystem>();
    private DeviceSecurityInfo deviceSecurityInfo;

    public String getDNSName() { return dnsName; }
    public void setDNSName(String dnsName) { this.dnsName = dnsName; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getProductClass() { return productClass; }
    public void setProductClass(String productClass) { this.productClass = productClass; }
    public String getFirmwareRevision() { return firmwareRevision; }
    public void setFirmwareRevision(String firmwareRevision) { this.firmwareRevision = firmwareRevision; }
    public String getUniqueId() { return uniqueId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
    public StorableList<Port> getPorts() { return ports; }
    /** The stored ports are the physical ones; trunks and meshes are kept beside them. */
    public StorableList<Port> getPhysicalPorts() { return ports; }
    public StorableList<DeviceSubnet> getDeviceSubnets() { return deviceSubnets; }
    public StorableList<DeviceVlan> getDeviceVlans() { return deviceVlans; }
    public StorableIterator<DeviceVlan> getDeviceVlansIterator() { return new StorableIterator<DeviceVlan>(deviceVlans); }
    public StorableList<WirelessSystem> getWirelessSystems() { return wirelessSystems; }
    public StorableIterator<WirelessSystem> getWirelessSystemsIterator() { return new StorableIterator<WirelessSystem>(wirelessSystems); }
    public DeviceSecurityInfo getDeviceSecurityInfo() { return deviceSecurityInfo; }
    public void setDeviceSecurityInfo(DeviceSecurityInfo deviceSecurityInfo) { this.deviceSecurityInfo = deviceSecurityInfo; }

    /** Reads the device again and returns its wireless systems. */
    public StorableList<WirelessSystem> loadWirelessSystems()
    {
        load(getDbid());
        return wirelessSystems;
    }

    public static InterconnectDevice load(Dbid dbid)
    {
        StorableObject device = StorableObject.load(dbid);
        return device instanceof InterconnectDevice ? (InterconnectDevice) device : null;
    }

    public static InterconnectDevice getInterconnectDeviceByUniqueId(String uniqueId)
    {
        StorableList<InterconnectDevice> found = loadWhere(InterconnectDevice.class, "uniqueId = ?", uniqueId);
        return found.isEmpty() ? null : found.get(0);
    }

    public static InterconnectDevice getInterconnectDeviceByIpAddress(String ipAddress)
    {
        StorableList<InterconnectDevice> found = loadWhere(InterconnectDevice.class, "ipAddress = ?", ipAddress);
        return found.isEmpty() ? null : found.get(0);
    }


    private String description;
    private boolean vlansEnabled = true;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean getVlansEnabled() { return vlansEnabled; }
    public void setVlansEnabled(boolean vlansEnabled) { this.vlansEnabled = vlansEnabled; }
    /** The port at that position of the device's port list. */
    public Port getPort(int index) { return ports.get(index); }
    public static StorableList<InterconnectDevice> getAllInterconnectDevicesBySysObjID(String sysOID) { return loadWhere(InterconnectDevice.class, "sysOID = ?", sysOID); }


    private String macAddress;
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
}
