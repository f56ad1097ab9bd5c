// Stand-in for the host's com.hp.phluid.MenuContainer: the window's named menus.
package com.hp.phluid;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuContainer {
    private final JMenuBar m_bar;
    private final Map m_menus = new LinkedHashMap();

    public MenuContainer(JMenuBar bar) {
        m_bar = bar;
    }

    public void addMenu(String name, String title) {
        JMenu m = new JMenu(title);
        m_menus.put(name, m);
        m_bar.add(m);
    }

    public JMenu getMenu(String name) {
        return (JMenu) m_menus.get(name);
    }

    /** The position to insert at: the wanted index, or the end of the menu when it is shorter. */
    public int insertIndex(String name, int wanted) {
        JMenu m = getMenu(name);
        return m == null ? 0 : Math.min(wanted, m.getMenuComponentCount());
    }
}
