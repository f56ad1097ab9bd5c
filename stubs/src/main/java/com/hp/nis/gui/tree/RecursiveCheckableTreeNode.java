// Stand-in for the host's com.hp.nis.gui.tree.RecursiveCheckableTreeNode: checking a node checks its
// subtree; the parents then show checked, unchecked or partial after their children.
package com.hp.nis.gui.tree;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class RecursiveCheckableTreeNode extends DefaultCheckableTreeNode {
    public RecursiveCheckableTreeNode(Object o, boolean allowChildren) {
        super(o, allowChildren);
    }

    public void stateChanged(int newState) {
        setSubtree(newState);
        notifyParent(newState);
    }

    private void setSubtree(int state) {
        setState(state);
        for (Enumeration e = children(); e.hasMoreElements();) {
            Object c = e.nextElement();
            if (c instanceof RecursiveCheckableTreeNode)
                ((RecursiveCheckableTreeNode) c).setSubtree(state);
        }
    }

    /** Sets the parents' states after their children, up to the root. */
    protected void notifyParent(int state) {
        TreeNode p = getParent();
        if (!(p instanceof RecursiveCheckableTreeNode))
            return;
        RecursiveCheckableTreeNode parent = (RecursiveCheckableTreeNode) p;
        int s = 0;
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            Object c = e.nextElement();
            int cs = c instanceof CheckableTreeNode ? ((CheckableTreeNode) c).getState() : UNCHECKED;
            s = s == 0 ? cs : s == cs ? s : PARTIAL;
        }
        parent.setState(s == 0 ? state : s);
        parent.notifyParent(parent.getState());
    }
}
