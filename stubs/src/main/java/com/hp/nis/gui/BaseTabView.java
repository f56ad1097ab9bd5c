// Stand-in for the host's com.hp.nis.gui.BaseTabView: one tab of a view panel; told when it is
// shown and hidden.
package com.hp.nis.gui;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

public abstract class BaseTabView extends JPanel {
    protected int m_cloneID;
    private boolean m_initialized;

    public BaseTabView(int cloneID) {
        super(new BorderLayout());
        m_cloneID = cloneID;
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                if (isShowing()) {
                    if (!m_initialized) {
                        m_initialized = true;
                        initTab();
                    }
                    tabShown();
                }
                else
                    tabHidden();
            }
        });
    }

    public abstract String getTabName();

    public abstract BaseTabView cloneTabView(int cloneID);

    public int getCloneID() {
        return m_cloneID;
    }

    protected String getHelpContextID() {
        return null;
    }

    /** Called once, when the tab is first shown. */
    protected void initTab() {
    }

    public void tabShown() {
    }

    protected void tabHidden() {
    }

    public void destroy() {
    }
}
