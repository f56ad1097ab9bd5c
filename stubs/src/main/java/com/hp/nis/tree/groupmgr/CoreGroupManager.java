// Stand-in for the host's com.hp.nis.tree.groupmgr.CoreGroupManager.
package com.hp.nis.tree.groupmgr;

public class CoreGroupManager {
}
