// Stand-in for the host's com.hp.nis.gui.tree.DefaultCheckableTreeNode: a node whose own state is
// all that changes.
package com.hp.nis.gui.tree;

public class DefaultCheckableTreeNode extends AbstractCheckableTreeNode {
    public DefaultCheckableTreeNode(Object o, boolean allowChildren) {
        super(o, allowChildren);
    }

    public void stateChanged(int newState) {
        setState(newState);
    }
}
