// Stand-in for the host's com.hp.nis.gui.tree.CheckableTree.
package com.hp.nis.gui.tree;

public class CheckableTree extends javax.swing.JTree {
}
