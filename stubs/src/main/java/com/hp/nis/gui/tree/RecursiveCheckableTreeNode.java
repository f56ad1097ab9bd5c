// Stand-in for the host's com.hp.nis.gui.tree.RecursiveCheckableTreeNode: a check box node whose
// change goes down to all its children and then up to its parents (selected when all children
// are, partly selected when some are).
package com.hp.nis.gui.tree;

import javax.swing.tree.TreeNode;

public class RecursiveCheckableTreeNode extends DefaultCheckableTreeNode {
    public RecursiveCheckableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public void stateChanged(int newState) {
        setDown(this, newState);
        notifyParent(newState);
    }

    private static void setDown(AbstractCheckableTreeNode node, int state) {
        node.setState(state);
        for (int i = 0; i < node.getChildCount(); i++)
            if (node.getChildAt(i) instanceof AbstractCheckableTreeNode)
                setDown((AbstractCheckableTreeNode) node.getChildAt(i), state);
    }

    /** Recomputes the states of the parents from their children. */
    protected void notifyParent(int newState) {
        TreeNode parent = getParent();
        while (parent instanceof AbstractCheckableTreeNode) {
            AbstractCheckableTreeNode p = (AbstractCheckableTreeNode) parent;
            int selected = 0, partial = 0;
            for (int i = 0; i < p.getChildCount(); i++) {
                int s = p.getChildAt(i) instanceof AbstractCheckableTreeNode ? ((AbstractCheckableTreeNode) p.getChildAt(i)).getState() : NOT_SELECTED;
                selected += s == SELECTED ? 1 : 0;
                partial += s == PARTIAL ? 1 : 0;
            }
            p.setState(selected == p.getChildCount() ? SELECTED : selected + partial > 0 ? PARTIAL : NOT_SELECTED);
            parent = p.getParent();
        }
    }
}
