// Stand-in for the host's com.hp.nis.gui.tree.AbstractCheckableTreeNode: a mutable tree node that
// keeps a check state.
package com.hp.nis.gui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractCheckableTreeNode extends DefaultMutableTreeNode implements CheckableTreeNode {
    private int m_state = UNCHECKED;

    public AbstractCheckableTreeNode(Object o, boolean allowChildren) {
        super(o, allowChildren);
    }

    public int getState() {
        return m_state;
    }

    public void setState(int state) {
        m_state = state;
    }
}
