// Stand-in for the host's com.hp.phluid.ViewPanelTab: one named tab of a nav object's view panel.
package com.hp.phluid;

import javax.swing.JComponent;

public class ViewPanelTab {
    private final JComponent m_comp;
    private final String m_name;

    public ViewPanelTab(JComponent comp, String name) {
        m_comp = comp;
        m_name = name;
    }

    public JComponent getComponent() {
        return m_comp;
    }

    public String getName() {
        return m_name;
    }
}
