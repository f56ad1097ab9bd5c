// Stand-in for the host's com.hp.nis.gui.BaseTabView: one tab of a view panel; told when it is
// shown and hidden.
package com.hp.nis.gui;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

public abstract class BaseTabView extends JPanel {
    protected int m_cloneID;

    public BaseTabView(int cloneID) {
        super(new BorderLayout());
        m_cloneID = cloneID;
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                if (isShowing())
                    tabShown();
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

    public void tabShown() {
    }

    protected void tabHidden() {
    }

    public void destroy() {
    }
}
