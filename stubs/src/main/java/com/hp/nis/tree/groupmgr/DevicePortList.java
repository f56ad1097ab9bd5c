// Stand-in for the host's com.hp.nis.tree.groupmgr.DevicePortList.
package com.hp.nis.tree.groupmgr;

public class DevicePortList {
}
