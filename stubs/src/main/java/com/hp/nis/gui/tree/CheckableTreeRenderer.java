// Stand-in for the host's com.hp.nis.gui.tree.CheckableTreeRenderer: draws a node as its check box
// (check) and its text (label, from getRenderedText).
package com.hp.nis.gui.tree;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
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

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        label.setText(getRenderedText(tree, value, isSelected, expanded, leaf, row, hasFocus));
        label.setSelected(isSelected);
        label.setFocus(hasFocus);
        if (value instanceof CheckableTreeNode)
            check.setState(((CheckableTreeNode) value).getState());
        return this;
    }

    protected String getRenderedText(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        return tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
    }

    /** The text part of a node, drawn selected or focused. */
    public static class TreeLabel extends JLabel {
        public void setSelected(boolean selected) {
            setOpaque(selected);
            setBackground(javax.swing.UIManager.getColor("Tree.selectionBackground"));
        }

        public void setFocus(boolean focus) {
            setBorder(focus ? javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY) : null);
        }
    }
}
