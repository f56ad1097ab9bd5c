// Stand-in for the host's com.hp.nis.tree.groupmgr.DevicePortList: a group member, a device (and
// the ports of it that are in the group; all of them here).
package com.hp.nis.tree.groupmgr;

import com.hp.clay.Dbid;

public class DevicePortList {
    private final Dbid m_device;

    public DevicePortList(Dbid device) {
        m_device = device;
    }

    public Dbid getDevice() {
        return m_device;
    }
}
