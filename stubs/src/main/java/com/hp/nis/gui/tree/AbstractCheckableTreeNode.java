// Stand-in for the host's com.hp.nis.gui.tree.AbstractCheckableTreeNode.
package com.hp.nis.gui.tree;

public class AbstractCheckableTreeNode extends javax.swing.tree.DefaultMutableTreeNode {
}
