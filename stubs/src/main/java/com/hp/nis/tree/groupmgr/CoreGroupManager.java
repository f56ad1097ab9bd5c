// Stand-in for the host's com.hp.nis.tree.groupmgr.CoreGroupManager: the device groups. The host
// keeps groups made by discovery (implicit) and by the operator (custom); here the one implicit
// group "Interconnect Devices" holds every stored device, and there are no custom groups.
package com.hp.nis.tree.groupmgr;

import java.util.Vector;

import com.hp.clay.StorableObject;
import com.hp.nis.model.InterconnectDevice;

public class CoreGroupManager {
    public static final String ALL_DEVICES = "Interconnect Devices";

    private static final CoreGroupManager s_instance = new CoreGroupManagerCE();

    public static CoreGroupManager getInstance() {
        return s_instance;
    }

    public Vector<ObGroup> getAllGroups() {
        Vector<ObGroup> v = new Vector<ObGroup>();
        v.add(allDevices());
        return v;
    }

    private static ObGroup allDevices() {
        Vector<DevicePortList> members = new Vector<DevicePortList>();
        for (Object d : StorableObject.loadAll(InterconnectDevice.class))
            members.add(new DevicePortList(((InterconnectDevice) d).getDbid()));
        return new ObGroup(ALL_DEVICES, members);
    }

    public ObGroup findImplicitGroupByName(String name) {
        return ALL_DEVICES.equals(name) ? allDevices() : null;
    }

    public ObGroup findCustomGroupByName(String name) {
        return null;
    }

    public ObGroup findAnyGroupByName(String name) {
        ObGroup g = findImplicitGroupByName(name);
        return g != null ? g : findCustomGroupByName(name);
    }
}
