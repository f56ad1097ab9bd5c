// Stand-in for the host's com.hp.phluid.NavContainer: the nav objects of each named context as a
// tree; tells its listeners what is added and removed.
package com.hp.phluid;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class NavContainer implements NavContainerNotifier {
    private final Map m_contexts = new LinkedHashMap();
    private final List m_listeners = new ArrayList();

    public synchronized NavContext getContext(String ctx) {
        NavContext c = (NavContext) m_contexts.get(ctx);
        if (c == null) {
            c = new NavContext(ctx);
            m_contexts.put(ctx, c);
        }
        return c;
    }

    public synchronized List getContexts() {
        return new ArrayList(m_contexts.values());
    }

    public void addNavContainerListener(NavContainerListener l) {
        synchronized (m_listeners) {
            if (!m_listeners.contains(l))
                m_listeners.add(l);
        }
    }

    public void removeNavContainerListener(NavContainerListener l) {
        synchronized (m_listeners) {
            m_listeners.remove(l);
        }
    }

    private List listeners() {
        synchronized (m_listeners) {
            return new ArrayList(m_listeners);
        }
    }

    public DefaultMutableTreeNode findNode(String ctx, NavObject no) {
        Enumeration e = ((DefaultMutableTreeNode) getContext(ctx).getTreeModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.getUserObject() == no)
                return n;
        }
        return null;
    }

    /** Puts child under parent (under the context's root when parent is null; nowhere when parent is not in the tree). */
    public void addToNav(String ctx, NavObject parent, NavObject child, boolean select) {
        final NavContext c = getContext(ctx);
        synchronized (this) {
            DefaultMutableTreeNode p = parent == null ? (DefaultMutableTreeNode) c.getTreeModel().getRoot() : findNode(ctx, parent);
            if (p == null)
                return;
            final DefaultMutableTreeNode pn = p;
            final DefaultMutableTreeNode cn = new DefaultMutableTreeNode(child);
            pn.add(cn);
            onSwing(new Runnable() {
                public void run() {
                    c.getTreeModel().nodesWereInserted(pn, new int[] {pn.getIndex(cn)});
                }
            });
        }
        String path = getNavPath(ctx, child);
        for (Object l : listeners())
            ((NavContainerListener) l).navObjectAdded(child, path, this);
    }

    public void removeFromNav(String ctx, NavObject no, String reason) {
        removeFromNav(ctx, no, reason, false);
    }

    public void removeFromNav(String ctx, NavObject no, String reason, boolean select) {
        final NavContext c = getContext(ctx);
        final DefaultMutableTreeNode n = findNode(ctx, no);
        if (n == null)
            return;
        Vector children = getChildren(ctx, no);
        String path = getNavPath(ctx, no);
        for (Object l : listeners())
            ((NavContainerListener) l).navObjectWillBeRemoved(no, path, children, this, reason);
        synchronized (this) {
            onSwing(new Runnable() {
                public void run() {
                    if (n.getParent() != null)
                        c.getTreeModel().removeNodeFromParent(n);
                }
            });
        }
        for (Object l : listeners())
            ((NavContainerListener) l).navObjectRemoved(no, path, children, this, reason);
    }

    /** All nav objects below no. */
    public Vector getChildren(String ctx, NavObject no) {
        Vector v = new Vector();
        DefaultMutableTreeNode n = findNode(ctx, no);
        if (n != null) {
            Enumeration e = n.breadthFirstEnumeration();
            e.nextElement();
            while (e.hasMoreElements())
                v.add(((DefaultMutableTreeNode) e.nextElement()).getUserObject());
        }
        return v;
    }

    public String getNavPath(String ctx, NavObject no) {
        DefaultMutableTreeNode n = findNode(ctx, no);
        StringBuffer sb = new StringBuffer(ctx);
        if (n != null) {
            Object[] path = n.getUserObjectPath();
            for (int i = 1; i < path.length; i++)
                sb.append('/').append(((NavObject) path[i]).getName());
        }
        return sb.toString();
    }

    private static void onSwing(Runnable r) {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }
}
