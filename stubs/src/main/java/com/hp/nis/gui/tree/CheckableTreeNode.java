// Stand-in for the host's com.hp.nis.gui.tree.CheckableTreeNode: a tree node with a check state
// (1 not selected, 2 selected, 4 partly selected).
package com.hp.nis.gui.tree;

public interface CheckableTreeNode {
    int NOT_SELECTED = 1;
    int SELECTED = 2;
    int PARTIAL = 4;

    int getState();

    void setState(int state);

    /** The user changed the state of this node. */
    void stateChanged(int newState);
}
