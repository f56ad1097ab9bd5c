// Stand-in for the host's com.hp.nis.gui.tree.CheckableTreeNode.
package com.hp.nis.gui.tree;

public interface CheckableTreeNode {
}
