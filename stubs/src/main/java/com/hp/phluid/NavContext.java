// Stand-in for the host's com.hp.phluid.NavContext: one named tree of a nav container.
package com.hp.phluid;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class NavContext {
    private final String m_name;
    private final DefaultTreeModel m_tree = new DefaultTreeModel(new DefaultMutableTreeNode());

    public NavContext(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public DefaultTreeModel getTreeModel() {
        return m_tree;
    }

    public String toString() {
        return m_name;
    }
}
