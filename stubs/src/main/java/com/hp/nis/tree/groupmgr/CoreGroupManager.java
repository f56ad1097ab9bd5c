// Stand-in for the host's com.hp.nis.tree.groupmgr.CoreGroupManager: the device groups. An implicit
// group holds the stored devices of one product class; custom groups are the ones added to it.
package com.hp.nis.tree.groupmgr;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import com.hp.clay.StorableObject;
import com.hp.nis.model.InterconnectDevice;

public class CoreGroupManager {
    private static final CoreGroupManager s_instance = new CoreGroupManager();
    private final Map<String, ObGroup> m_custom = new ConcurrentHashMap<String, ObGroup>();

    public static CoreGroupManager getInstance() {
        return s_instance;
    }

    public ObGroup findImplicitGroupByName(String name) {
        Vector<DevicePortList> members = new Vector<DevicePortList>();
        for (InterconnectDevice d : StorableObject.loadAll(InterconnectDevice.class))
            if (name.equals(d.getProductClass()))
                members.add(new DevicePortList(d.getDbid()));
        return new ObGroup(name, members);
    }

    public ObGroup findCustomGroupByName(String name) {
        return m_custom.get(name);
    }

    public void addCustomGroup(ObGroup group) {
        m_custom.put(group.getName(), group);
    }
}
