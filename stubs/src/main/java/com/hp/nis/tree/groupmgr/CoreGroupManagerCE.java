// Stand-in for the host's com.hp.nis.tree.groupmgr.CoreGroupManagerCE.
package com.hp.nis.tree.groupmgr;

public class CoreGroupManagerCE {
}
