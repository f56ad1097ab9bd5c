// Stand-in for the host's com.hp.nis.gui.tree.RecursiveCheckableTreeNode.
package com.hp.nis.gui.tree;

public class RecursiveCheckableTreeNode extends DefaultCheckableTreeNode {
}
