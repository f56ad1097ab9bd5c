// Stand-in for the host's com.hp.nis.tree.groupmgr.CoreGroupManagerCE: the edition's group manager
// (the same one here).
package com.hp.nis.tree.groupmgr;

public class CoreGroupManagerCE extends CoreGroupManager {
    public static CoreGroupManager getInstance() {
        return CoreGroupManager.getInstance();
    }
}
