// Stand-in for the host's com.hp.nis.gui.tree.CheckableTreeNode: a tree node with a check state:
// UNCHECKED 1, CHECKED 2, PARTIAL 4 (some children checked).
package com.hp.nis.gui.tree;

public interface CheckableTreeNode {
    int UNCHECKED = 1;
    int CHECKED = 2;
    int PARTIAL = 4;

    int getState();

    void setState(int state);

    /** The user changed the node's state. */
    void stateChanged(int newState);
}
