// Stand-in for the host's com.hp.phluid.base.ContentPanel: shows the view-panel tabs of the
// selected nav object under a title bar.
package com.hp.phluid.base;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.hp.phluid.Config;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

public class ContentPanel extends JPanel implements NavObjectSelectionListener {
    private final NavSelector m_sel;
    private final Resource m_appRes;
    private final Config m_cfg;
    private final JLabel m_title = new JLabel(" ");
    private final JTabbedPane m_tabs = new JTabbedPane();
    private NavObject m_no;
    private int m_tabDisplayPolicy;

    public ContentPanel(NavSelector sel, Object viewPanelContributors, Object progress, Resource appRes, Config cfg) {
        super(new BorderLayout());
        m_sel = sel;
        m_appRes = appRes;
        m_cfg = cfg;
        m_title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        add(m_title, BorderLayout.NORTH);
        add(m_tabs, BorderLayout.CENTER);
        sel.addNavObjectSelectionListener(this);
    }

    public void setTabDisplayPolicy(int policy) {
        m_tabDisplayPolicy = policy;
    }

    public NavObject getNavObject() {
        return m_no;
    }

    public JTabbedPane getTabbedPane() {
        return m_tabs;
    }

    public void refreshTitleBar() {
        m_title.setText(m_no == null ? " " : m_no.getTitle());
    }

    public void valueChanged(final NavObjectSelectionEvent e) {
        if (SwingUtilities.isEventDispatchThread())
            show(e);
        else
            SwingUtilities.invokeLater(() -> show(e));
    }

    private void show(NavObjectSelectionEvent e) {
        m_no = e.getNavObject();
        m_tabs.removeAll();
        if (m_no != null) {
            Vector tabs = m_no.getViewPanelTabs(m_sel, null, e.getContext(), m_cfg, m_appRes);
            int selected = 0;
            for (Object o : tabs) {
                ViewPanelTab t = (ViewPanelTab) o;
                m_tabs.addTab(t.getName(), t.getComponent());
                if (t.getName() != null && t.getName().equals(e.getSelectedTab()))
                    selected = m_tabs.getTabCount() - 1;
            }
            if (m_tabs.getTabCount() > 0)
                m_tabs.setSelectedIndex(selected);
        }
        refreshTitleBar();
        revalidate();
        repaint();
    }
}
