package com.hp.nis.idm.idmtreecomponent.util.model;

import com.hp.nis.idm.idmtreecomponent.util.DeviceUtil;
import com.hp.nis.model.InterconnectDevice;
import com.jgoodies.binding.beans.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds a device shown in the device lists: an <code>InterconnectDevice</code>, or a plain
 * IP address (a device subnet or a client typed by the user) with the model text given.
 * Two holders are equal when they hold the same IP address.
 */
public class DeviceHolder extends Model {

    private Object device;
    private String model;

    public DeviceHolder(InterconnectDevice device) {
        this.device = device;
        this.model = device.getProductName();
    }

    public DeviceHolder(String device, String model) {
        this.device = device;
        this.model = model;
    }

    /**
     * @return the <code>InterconnectDevice</code> or the <code>String</code> held
     */
    public Object getDevice() {
        return device;
    }

    public String getModel() {
        return model;
    }

    public String getIpAddress() {
        return holdsAnInterconnectDevice() ? ((InterconnectDevice) device).getIpAddress() : (String) device;
    }

    /**
     * @return the DNS name of the device, else its IP address
     */
    public String getDnsName() {
        String dnsName = holdsAnInterconnectDevice() ? ((InterconnectDevice) device).getDNSName() : null;
        return (dnsName == null || dnsName.length() == 0) ? getIpAddress() : dnsName;
    }

    public boolean holdsAnInterconnectDevice() {
        return device instanceof InterconnectDevice;
    }

    public boolean holdsAWirelessDevice() {
        return holdsAnInterconnectDevice() && DeviceUtil.isWirelessDevice((InterconnectDevice) device);
    }

    public boolean holdsAWiredDevice() {
        return holdsAnInterconnectDevice() && !holdsAWirelessDevice();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DeviceHolder && String.valueOf(getIpAddress()).equals(((DeviceHolder) obj).getIpAddress());
    }

    @Override
    public int hashCode() {
        return String.valueOf(getIpAddress()).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(device);
    }

    /**
     * @return a new modifiable set with one holder per device
     */
    public static Set<DeviceHolder> getDeviceHolders(Set<InterconnectDevice> devices) {
        Set<DeviceHolder> deviceHolders = new HashSet<DeviceHolder>();
        for (InterconnectDevice device : devices) {
            deviceHolders.add(new DeviceHolder(device));
        }
        return deviceHolders;
    }

    /**
     * @return the <code>InterconnectDevice</code>s held, leaving out the other holders
     */
    public static Collection<InterconnectDevice> getInterconnectDevices(Set<? extends DeviceHolder> deviceHolders) {
        Collection<InterconnectDevice> devices = new ArrayList<InterconnectDevice>();
        for (DeviceHolder deviceHolder : deviceHolders) {
            if (deviceHolder.holdsAnInterconnectDevice()) {
                devices.add((InterconnectDevice) deviceHolder.getDevice());
            }
        }
        return devices;
    }
}
