// Stand-in for the host's com.hp.nis.tree.groupmgr.ObGroup: a named group of devices.
package com.hp.nis.tree.groupmgr;

import java.util.Vector;

public class ObGroup {
    private final String m_name;
    private final Vector<DevicePortList> m_members;

    public ObGroup(String name, Vector<DevicePortList> members) {
        m_name = name;
        m_members = members;
    }

    public String getName() {
        return m_name;
    }

    public Vector<DevicePortList> getMembers() {
        return m_members;
    }
}
