// Stand-in for the host's com.hp.nis.tree.IcDeviceNavObject: the node of one discovered device in
// the host's device tree.
package com.hp.nis.tree;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.model.InterconnectDevice;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public class IcDeviceNavObject extends NetMgmtNavObject {
    public IcDeviceNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        super(base, model, navCon, res);
    }

    public String getName() {
        InterconnectDevice d = getModel();
        return d.getFriendlyName() != null && !d.getFriendlyName().isEmpty() ? d.getFriendlyName() : d.getIpAddress();
    }

    public InterconnectDevice getModel() {
        return (InterconnectDevice) super.getModel();
    }
}
