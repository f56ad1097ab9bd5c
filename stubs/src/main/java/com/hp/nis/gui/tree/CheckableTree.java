// Stand-in for the host's com.hp.nis.gui.tree.CheckableTree: a tree of checkable nodes; clicking a
// node's check box changes its state (and with it its subtree and parents).
package com.hp.nis.gui.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class CheckableTree extends JTree {
    public CheckableTree(TreeModel model) {
        super(model);
        setCellRenderer(new CheckableTreeRenderer(this));
        setCellEditor(new Editor(this));
        setEditable(true);
    }
}
