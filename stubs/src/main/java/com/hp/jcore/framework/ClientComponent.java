// Stand-in for the host's com.hp.jcore.framework.ClientComponent: the base of the components the
// client framework starts from its component list.
package com.hp.jcore.framework;

public abstract class ClientComponent {
    private ComponentInfo m_info;
    private ComponentMgr m_mgr;

    public void initialize(ComponentInfo info, ComponentMgr mgr) {
        m_info = info;
        m_mgr = mgr;
    }

    public ComponentMgr getComponentMgr() {
        return m_mgr;
    }

    public ComponentInfo getComponentInfo() {
        return m_info;
    }

    public String getName() {
        return getClass().getName();
    }

    public void shutdown() {
    }
}
