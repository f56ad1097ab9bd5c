// Stand-in for the host's com.hp.nis.gui.tree.CheckableTreeRenderer: shows a tree node as a
// tri-state check box and a label with the node's text (getRenderedText).
package com.hp.nis.gui.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class CheckableTreeRenderer extends JPanel implements TreeCellRenderer {
    protected TristateCheckBox check = new TristateCheckBox();
    protected TreeLabel label = new TreeLabel();

    public CheckableTreeRenderer(JTree tree) {
        super(new BorderLayout());
        setOpaque(false);
        check.setOpaque(false);
        add(check, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        label.setText(getRenderedText(tree, value, isSelected, expanded, leaf, row, hasFocus));
        label.setIcon(null);
        label.setSelected(isSelected);
        label.setFocus(hasFocus);
        if (value instanceof CheckableTreeNode)
            check.setState(((CheckableTreeNode) value).getState());
        return this;
    }

    protected String getRenderedText(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        return tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
    }

    /** The label of a renderer; it shows the selection and focus. */
    public static class TreeLabel extends JLabel {
        public void setSelected(boolean selected) {
            setOpaque(selected);
            setBackground(UIManager.getColor("Tree.selectionBackground"));
            setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
        }

        public void setFocus(boolean focus) {
            setBorder(focus ? UIManager.getBorder("Tree.focusCellHighlightBorder") : null);
        }
    }
}
