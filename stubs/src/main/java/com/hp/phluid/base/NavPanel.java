// Stand-in for the host's com.hp.phluid.base.NavPanel: the navigation tree of a nav container;
// selecting a node fires a selection on the nav selector, right-click shows the node's popup.
package com.hp.phluid.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContext;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;
import com.hp.phluid.PopupContributor;

public class NavPanel extends JPanel implements NavObjectSelectionListener {
    private final NavSelector m_sel;
    private final NavContext m_ctx;
    private final JTree m_tree;

    public NavPanel(NavContainer nc, NavSelector sel, Config cfg) {
        this(nc, sel, cfg, null);
    }

    /** Shows the context of that name; the selector's context when ctx is null. */
    public NavPanel(NavContainer nc, NavSelector sel, Config cfg, String ctx) {
        super(new BorderLayout());
        m_sel = sel;
        m_ctx = ctx != null ? nc.getContext(ctx) : sel.getSelectedContext();
        m_tree = new JTree(m_ctx.getTreeModel());
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        m_tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object v, boolean s, boolean e, boolean l, int r, boolean f) {
                super.getTreeCellRendererComponent(t, v, s, e, l, r, f);
                Object o = ((DefaultMutableTreeNode) v).getUserObject();
                if (o instanceof NavObject) {
                    NavObject no = (NavObject) o;
                    setText(no.getName());
                    if (no.getIcon(e) != null)
                        setIcon(no.getIcon(e));
                    setToolTipText(no.getToolTip());
                }
                return this;
            }
        });
        m_ctx.getTreeModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
            }

            public void treeNodesInserted(TreeModelEvent e) {
                TreePath p = e.getTreePath();
                if (p.getPathCount() <= 2)
                    m_tree.expandPath(p);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
        m_tree.addTreeSelectionListener(e -> {
            NavObject no = getSelected();
            if (no != null && no != m_sel.getSelectedNavObject())
                m_sel.fireNavObjectSelection(new NavObjectSelectionEvent(m_tree, no, m_ctx.getName(), false));
        });
        m_tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        sel.addNavObjectSelectionListener(this);
        add(new JScrollPane(m_tree), BorderLayout.CENTER);
    }

    public JTree getTree() {
        return m_tree;
    }

    private NavObject getSelected() {
        TreePath p = m_tree.getSelectionPath();
        Object o = p == null ? null : ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
        return o instanceof NavObject ? (NavObject) o : null;
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger())
            return;
        TreePath p = m_tree.getPathForLocation(e.getX(), e.getY());
        if (p == null)
            return;
        m_tree.setSelectionPath(p);
        NavObject no = getSelected();
        JPopupMenu menu = new JPopupMenu();
        for (Iterator i = no.getPopupContributors().iterator(); i.hasNext();) {
            Vector items = ((PopupContributor) i.next()).getPopupContribution(no);
            if (items == null)
                continue;
            for (Object item : items) {
                if (item instanceof Action)
                    menu.add((Action) item);
                else if (item instanceof JMenuItem)
                    menu.add((JMenuItem) item);
                else if (item instanceof JComponent)
                    menu.add((JComponent) item);
            }
        }
        if (menu.getComponentCount() > 0)
            menu.show(m_tree, e.getX(), e.getY());
    }

    /** Follows selections made elsewhere (for example a link cell) in the tree. */
    public void valueChanged(NavObjectSelectionEvent e) {
        if (e.getSource() == m_tree || !m_ctx.getName().equals(e.getContext()))
            return;
        DefaultMutableTreeNode n = m_sel.getNavContainer().findNode(m_ctx.getName(), e.getNavObject());
        if (n != null)
            m_tree.setSelectionPath(new TreePath(n.getPath()));
    }
}
