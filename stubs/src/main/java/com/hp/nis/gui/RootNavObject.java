// Stand-in for the host's com.hp.nis.gui.RootNavObject: a top nav object whose view is a dashboard
// of contributed content; its settings live in a property subtree.
package com.hp.nis.gui;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public abstract class RootNavObject extends NetMgmtNavObject {
    protected PropertyDB m_config;

    public RootNavObject(PropertyDB config, BaseUI base, Object model, NavContainer navCon, Resource res, long ageoutPolicy) {
        super(base, model, navCon, res, ageoutPolicy);
        m_config = config;
    }

    public PropertyDB getConfig() {
        return m_config;
    }
}
