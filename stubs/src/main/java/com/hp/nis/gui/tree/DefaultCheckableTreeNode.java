// Stand-in for the host's com.hp.nis.gui.tree.DefaultCheckableTreeNode.
package com.hp.nis.gui.tree;

public class DefaultCheckableTreeNode extends AbstractCheckableTreeNode {
}
