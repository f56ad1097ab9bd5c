// Stand-in for the host's com.hp.nis.gui.tree.CheckableTree: a tree of check box nodes; pressing a
// node's check box toggles it (partly selected becomes selected).
package com.hp.nis.gui.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CheckableTree extends JTree {
    public CheckableTree(TreeModel model) {
        super(model);
        setCellRenderer(new CheckableTreeRenderer(this));
        setRootVisible(true);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path != null && path.getLastPathComponent() instanceof CheckableTreeNode) {
                    CheckableTreeNode node = (CheckableTreeNode) path.getLastPathComponent();
                    node.stateChanged(node.getState() == CheckableTreeNode.SELECTED ? CheckableTreeNode.NOT_SELECTED : CheckableTreeNode.SELECTED);
                    repaint();
                }
            }
        });
    }
}
