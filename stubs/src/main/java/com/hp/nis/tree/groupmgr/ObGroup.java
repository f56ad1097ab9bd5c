// Stand-in for the host's com.hp.nis.tree.groupmgr.ObGroup.
package com.hp.nis.tree.groupmgr;

public class ObGroup {
}
