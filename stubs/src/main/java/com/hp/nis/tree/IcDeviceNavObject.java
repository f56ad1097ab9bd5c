// Stand-in for the host's com.hp.nis.tree.IcDeviceNavObject: a node of the host's device tree.
package com.hp.nis.tree;

import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public abstract class IcDeviceNavObject extends com.hp.nis.gui.NetMgmtNavObject {
    public IcDeviceNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        super(base, model, navCon, res);
    }

    public com.hp.nis.model.InterconnectDevice getModel() {
        return (com.hp.nis.model.InterconnectDevice) super.getModel();
    }
}
