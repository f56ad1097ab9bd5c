// Stand-in for the host's com.hp.nis.gui.tree.AbstractCheckableTreeNode: a tree node that keeps a
// check state.
package com.hp.nis.gui.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractCheckableTreeNode extends DefaultMutableTreeNode implements CheckableTreeNode {
    private int m_state = NOT_SELECTED;

    public AbstractCheckableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public int getState() {
        return m_state;
    }

    public void setState(int state) {
        m_state = state;
    }

    public Enumeration children() {
        return super.children();
    }
}
