// Stand-in for the host's com.hp.phluid.BaseUI: the console's main window. The navigation tree of
// the main context on the left, the view-panel tabs of the selected nav object on the right, and
// the menu bar that the menu-bar contributors fill.
package com.hp.phluid;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import com.hp.phluid.base.ContentPanel;
import com.hp.phluid.base.NavPanel;
import com.hp.phluid.base.StandardNavSelector;

public class BaseUI {
    /** The context of the main navigation tree. */
    public static final String MAIN_CONTEXT = "Network";

    private final NavContainer m_navCon = new NavContainer();
    private final NavSelector m_navSel = new StandardNavSelector(m_navCon);
    private final Config m_config = new Config();
    private final Resource m_appRes = new Resource("com.hp.phluid.resource.app");
    private final JFrame m_frame;
    private final MenuContainer m_menus;
    private final NavPanel m_navPanel;
    private final ContentPanel m_content;

    public BaseUI(String title) {
        m_navCon.getContext(MAIN_CONTEXT);
        m_frame = new JFrame(title);
        m_frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JMenuBar bar = new JMenuBar();
        m_menus = new MenuContainer(bar);
        m_menus.addMenu("fileMenu", "File");
        m_menus.addMenu("toolsMenu", "Tools");
        m_menus.addMenu("helpMenu", "Help");
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> m_frame.dispose());
        m_menus.getMenu("fileMenu").add(exit);
        m_frame.setJMenuBar(bar);
        m_navPanel = new NavPanel(m_navCon, m_navSel, m_config.getSubConfig("cfg_navpanel"), MAIN_CONTEXT);
        m_content = new ContentPanel(m_navSel, null, null, m_appRes, m_config.getSubConfig("cfg_contentpanel"));
        m_navPanel.setPreferredSize(new Dimension(280, 600));
        m_frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_navPanel, m_content), BorderLayout.CENTER);
        m_frame.setSize(1100, 750);
    }

    public NavContainer getNavContainer() {
        return m_navCon;
    }

    public NavSelector getNavSelector() {
        return m_navSel;
    }

    public JFrame getAppWin() {
        return m_frame;
    }

    public Config getConfig() {
        return m_config;
    }

    public Resource getAppRes() {
        return m_appRes;
    }

    public NavPanel getNavPanel() {
        return m_navPanel;
    }

    public ContentPanel getContentPanel() {
        return m_content;
    }

    public MenuContainer getMenuContainer() {
        return m_menus;
    }

    public void addMenuBarContributor(MenuBarContributor mbc) {
        mbc.contributeMenuItems(m_menus, m_navSel, true);
    }

    public void refresh() {
        m_navPanel.getTree().repaint();
        m_content.refreshTitleBar();
        m_frame.repaint();
    }
}
