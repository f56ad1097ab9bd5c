// Stand-in for the host's com.hp.nis.gui.tree.DefaultCheckableTreeNode: a check box node whose state
// is its own.
package com.hp.nis.gui.tree;

public class DefaultCheckableTreeNode extends AbstractCheckableTreeNode {
    public DefaultCheckableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public void stateChanged(int newState) {
        setState(newState);
    }
}
