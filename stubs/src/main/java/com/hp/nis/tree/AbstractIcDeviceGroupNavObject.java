// Stand-in for the host's com.hp.nis.tree.AbstractIcDeviceGroupNavObject: a node of the host's device tree.
package com.hp.nis.tree;

import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public abstract class AbstractIcDeviceGroupNavObject extends com.hp.nis.gui.ObjectTableNavObject {
    public AbstractIcDeviceGroupNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        super(base, model, navCon, res);
    }
}
