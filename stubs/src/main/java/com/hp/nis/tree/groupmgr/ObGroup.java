// Stand-in for the host's com.hp.nis.tree.groupmgr.ObGroup: a named group of devices.
package com.hp.nis.tree.groupmgr;

import java.util.Vector;

import com.hp.clay.Dbid;

public class ObGroup implements Comparable<ObGroup> {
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

    public boolean hasMember(Dbid device) {
        for (DevicePortList d : m_members)
            if (d.getDevice().equals(device))
                return true;
        return false;
    }

    public int compareTo(ObGroup o) {
        return m_name.compareToIgnoreCase(o.m_name);
    }

    public String toString() {
        return m_name;
    }
}
