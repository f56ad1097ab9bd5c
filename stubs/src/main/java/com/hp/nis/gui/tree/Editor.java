// Stand-in for the host's com.hp.nis.gui.tree.Editor: edits a checkable tree node with a tri-state
// check box; a click changes the node's state.
package com.hp.nis.gui.tree;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

public class Editor extends AbstractCellEditor implements TreeCellEditor {
    protected JComponent editorComponent = new TristateCheckBox();
    protected CheckableTreeNode lastItem;

    public Editor(final JTree tree) {
        ((TristateCheckBox) editorComponent).addActionListener(e -> {
            if (lastItem != null)
                lastItem.stateChanged(lastItem.getState() == CheckableTreeNode.CHECKED ? CheckableTreeNode.UNCHECKED
                        : CheckableTreeNode.CHECKED);
            stopCellEditing();
            tree.repaint();
        });
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        if (value instanceof CheckableTreeNode) {
            lastItem = (CheckableTreeNode) value;
            ((TristateCheckBox) editorComponent).setText(tree.convertValueToText(value, isSelected, expanded, leaf, row, true));
            ((TristateCheckBox) editorComponent).setState(lastItem.getState());
        }
        return editorComponent;
    }

    public Object getCellEditorValue() {
        return lastItem;
    }
}
