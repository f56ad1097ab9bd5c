// Stand-in for the host's com.hp.nis.tree.groupmgr.GroupNavObject: a node of the host's device tree.
package com.hp.nis.tree.groupmgr;

import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public abstract class GroupNavObject extends com.hp.nis.gui.ObjectTableNavObject {
    public GroupNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        super(base, model, navCon, res);
    }
}
