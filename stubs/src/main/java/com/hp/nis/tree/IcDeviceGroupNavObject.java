// Stand-in for the host's com.hp.nis.tree.IcDeviceGroupNavObject: a node of the host's device tree.
package com.hp.nis.tree;

import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public abstract class IcDeviceGroupNavObject extends AbstractIcDeviceGroupNavObject {
    public IcDeviceGroupNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        super(base, model, navCon, res);
    }
}
