// Stand-in for the host access manager's GroupConfigInfo: the group that a wireless device's configuration is shared in.
package com.hp.nis.accessmgr.common;

import java.io.Serializable;
import java.util.Vector;

public class GroupConfigInfo implements Serializable
{
    private final String groupName;
    private final Vector<String> groupMembers;

    public GroupConfigInfo(String groupName, Vector<String> groupMembers)
    {
        this.groupName = groupName;
        this.groupMembers = groupMembers;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public Vector<String> getGroupMembers()
    {
        return groupMembers;
    }
}
