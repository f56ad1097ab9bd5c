// Stand-in for the host's com.hp.nis.gui.RootTabView: the dashboard tab; shows the content panels
// contributed to the nav object's "Dashboard" region in a grid, under the nav object's tool bar.
package com.hp.nis.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RootTabView extends NetMgmtTabView {
    private final List m_panels = new ArrayList();
    private JComponent m_main;

    public RootTabView(NetMgmtNavObject no, int cloneID) {
        super(no, cloneID, true, false);
        m_main = no instanceof RootNavObject ? createMainPanel((RootNavObject) no) : dashboard(no);
        add(m_main, BorderLayout.CENTER);
    }

    protected JPanel createMainPanel(RootNavObject no) {
        return dashboard(no);
    }

    /** Builds the main panel again (for example after the contributed content changed). */
    public void reloadMainPanel() {
        destroy();
        m_panels.clear();
        remove(m_main);
        m_main = m_no instanceof RootNavObject ? createMainPanel((RootNavObject) m_no) : dashboard(m_no);
        add(m_main, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private JPanel dashboard(NetMgmtNavObject no) {
        JPanel grid = new JPanel(new GridLayout(0, 2, 6, 6));
        RegionDef region = new RegionDef(NetMgmtNavObject.DASHBOARD);
        int cloneID = m_cloneID;
        for (Object o : no.getContentContributors(NetMgmtNavObject.DASHBOARD)) {
            ContentContributorIF cc = (ContentContributorIF) o;
            ContentPanel cp;
            try {
                cp = cc.getContent(no, this, cloneID, cc.getContributorID(), region);
            } catch (RuntimeException e) {
                e.printStackTrace();
                continue;
            }
            if (cp == null)
                continue;
            cp.init();
            JComponent c = cp.getComponent();
            if (cp.showTitle())
                c.setBorder(BorderFactory.createTitledBorder(cc.getFriendlyName()));
            grid.add(c);
            m_panels.add(cp);
        }
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JScrollPane(grid), BorderLayout.CENTER);
        return p;
    }

    public String getTabName() {
        return NetMgmtNavObject.DASHBOARD;
    }

    public BaseTabView cloneTabView(int cloneID) {
        return new RootTabView(m_no, cloneID);
    }

    public void tabShown() {
        for (Object o : m_panels)
            ((ContentPanel) o).shown();
    }

    protected void tabHidden() {
        for (Object o : m_panels)
            ((ContentPanel) o).hidden();
    }

    public void destroy() {
        for (Object o : m_panels)
            ((ContentPanel) o).destroy();
    }
}
