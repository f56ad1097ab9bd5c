// Stand-in for the host's com.hp.phluid.NavObjectSelectionEvent: a request to select a nav object.
package com.hp.phluid;

import java.util.EventObject;

public class NavObjectSelectionEvent extends EventObject {
    private final NavObject m_no;
    private final String m_ctx;
    private final boolean m_newWindow;
    private String m_tab;

    public NavObjectSelectionEvent(Object src, NavObject no, String ctx, boolean newWindow) {
        super(src);
        m_no = no;
        m_ctx = ctx;
        m_newWindow = newWindow;
    }

    public NavObject getNavObject() {
        return m_no;
    }

    public String getContext() {
        return m_ctx;
    }

    public boolean isNewWindow() {
        return m_newWindow;
    }

    public void setSelectedTab(String tab) {
        m_tab = tab;
    }

    public String getSelectedTab() {
        return m_tab;
    }
}
