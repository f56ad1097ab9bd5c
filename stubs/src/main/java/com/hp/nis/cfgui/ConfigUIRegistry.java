// Stand-in for the host's com.hp.nis.cfgui.ConfigUIRegistry, the "ConfigUIComponent" service: the
// host's settings dialog. It shows the pages that the registered contributors give, grouped under
// their parent names; OK validates the pages that were shown, then commits them.
package com.hp.nis.cfgui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import com.hp.phluid.Config;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;
import com.hp.phluid.base.ContentPanel;
import com.hp.phluid.base.NavPanel;
import com.hp.phluid.base.StandardNavSelector;

public class ConfigUIRegistry {
    public static final String CONTEXT = "Config";

    private final List m_contributors = new ArrayList();
    private JDialog m_dialog;
    private List m_pages = new ArrayList();

    public synchronized void regConfigUIContributor(ConfigUIContributor c) {
        if (!m_contributors.contains(c))
            m_contributors.add(c);
    }

    public JDialog getConfigDialog() {
        return m_dialog;
    }

    public List getPages() {
        return m_pages;
    }

    /** Builds the dialog from the pages the contributors give now. */
    public JDialog createConfigDialog(Frame owner) {
        final ConfigNavContainer nc = new ConfigNavContainer();
        nc.getContext(CONTEXT);
        NavSelector sel = new StandardNavSelector(nc);
        m_dialog = new JDialog(owner, "Settings", true);
        m_pages = new ArrayList();
        Map groups = new HashMap();
        List contributors;
        synchronized (this) {
            contributors = new ArrayList(m_contributors);
        }
        for (Object c : contributors) {
            try {
                List pages = ((ConfigUIContributor) c).regConfigUI();
                if (pages != null)
                    m_pages.addAll(pages);
            } catch (RegisterConfigUIException e) {
                e.printStackTrace();
            }
        }
        for (Object o : m_pages) {
            ConfigNavObject page = (ConfigNavObject) o;
            page.setCfgIF(this);
            NavObject parent = null;
            if (page.getParentName() != null) {
                parent = (NavObject) groups.get(page.getParentName());
                if (parent == null) {
                    parent = new GroupNode(page.getParentName());
                    groups.put(page.getParentName(), parent);
                    nc.addToNav(CONTEXT, null, parent, false);
                }
            }
            nc.addToNav(CONTEXT, parent, page, false);
        }
        Config cfg = new Config();
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new NavPanel(nc, sel, cfg, CONTEXT),
                new ContentPanel(sel, null, null, new Resource("com.hp.nis.cfgui.resource.config"), cfg));
        split.setDividerLocation(220);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (commit())
                close();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> close());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        m_dialog.getContentPane().add(split, BorderLayout.CENTER);
        m_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        m_dialog.setSize(800, 550);
        m_dialog.setLocationRelativeTo(owner);
        return m_dialog;
    }

    /** Validates the shown pages, then commits them; false (and the message shown) if one is invalid. */
    public boolean commit() {
        List shown = new ArrayList();
        for (Object o : m_pages)
            if (((ConfigNavObject) o).m_shown)
                shown.add(o);
        for (Object o : shown) {
            String err = ((ConfigNavObject) o).validateChanges();
            if (err != null) {
                JOptionPane.showMessageDialog(m_dialog, err, "Settings", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        for (Object o : shown)
            ((ConfigNavObject) o).commitChanges();
        return true;
    }

    private void close() {
        for (Object o : m_pages)
            ((ConfigNavObject) o).shutdown();
        m_dialog.dispose();
    }

    private static class GroupNode extends NavObject {
        GroupNode(String name) {
            super(name);
        }

        public String getName() {
            return (String) getModel();
        }
    }
}
