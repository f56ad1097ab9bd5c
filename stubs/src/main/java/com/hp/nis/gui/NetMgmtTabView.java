// Stand-in for the host's com.hp.nis.gui.NetMgmtTabView: a tab of a console nav object, with the
// nav object's tool bar on top when asked for.
package com.hp.nis.gui;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JToolBar;

import com.hp.phluid.ViewPanelTab;

public abstract class NetMgmtTabView extends BaseTabView {
    protected NetMgmtNavObject m_no;
    protected boolean m_printEnabled;
    private JToolBar m_toolBar;

    public NetMgmtTabView(NetMgmtNavObject no, int cloneID) {
        this(no, cloneID, false, false);
    }

    public NetMgmtTabView(NetMgmtNavObject no, int cloneID, boolean toolBar, boolean printable) {
        super(cloneID);
        m_no = no;
        if (toolBar)
            showToolBar();
    }

    public static ViewPanelTab makeViewPanelTab(BaseTabView tab, boolean scrollable) {
        return new ViewPanelTab(tab, tab.getTabName());
    }

    public String getTabName() {
        return m_no == null ? "" : m_no.getName();
    }

    /** The key of this tab's settings: the nav object's key and the clone. */
    public String getConfigKey() {
        return (m_no == null ? getClass().getName() : m_no.getConfigKey()) + "." + m_cloneID;
    }

    public NetMgmtNavObject getNavObject() {
        return m_no;
    }

    /** Puts the nav object's tool bar groups above the tab. */
    public void showToolBar() {
        if (m_toolBar != null || m_no == null)
            return;
        m_toolBar = new JToolBar();
        m_toolBar.setFloatable(false);
        Map groups = m_no.getToolbarGroups();
        for (Iterator g = groups.values().iterator(); g.hasNext();) {
            for (Object o : (List) g.next()) {
                ToolCache tc = (ToolCache) o;
                for (int i = 0; i < tc.getToolCount(); i++) {
                    AbstractAction a = tc.getAction(i, m_no, m_cloneID);
                    if (a != null)
                        m_toolBar.add(a).setName(String.valueOf(a.getValue(AbstractAction.NAME)));
                }
            }
            if (g.hasNext())
                m_toolBar.addSeparator();
        }
        add(m_toolBar, BorderLayout.NORTH);
    }

    public JToolBar getToolBar() {
        return m_toolBar;
    }

    /** Lets a table nav object read this tab's table selection. */
    protected void setupTableListener(JTable t) {
        if (m_no instanceof ObjectTableNavObject)
            ((ObjectTableNavObject) m_no).registerTable(t, m_cloneID);
    }

    public void enablePrint(boolean b) {
        m_printEnabled = b;
    }

    // ---- members of the configurator (part 003)

    private javax.swing.JProgressBar m_progressBar;

    /** The progress bar below the tab, made on first use. */
    public synchronized javax.swing.JProgressBar getProgressBar() {
        if (m_progressBar == null) {
            m_progressBar = new javax.swing.JProgressBar();
            m_progressBar.setVisible(false);
            add(m_progressBar, BorderLayout.SOUTH);
        }
        return m_progressBar;
    }

    public void showProgressBar(boolean show) {
        javax.swing.SwingUtilities.invokeLater(() -> getProgressBar().setVisible(show));
    }

    public void setProgressBarValueInSwing(int value) {
        javax.swing.SwingUtilities.invokeLater(() -> getProgressBar().setValue(value));
    }
}
