// Stand-in for the host's com.hp.nis.gui.tree.Editor: edits a check box node in place; a click sets
// the node's new state.
package com.hp.nis.gui.tree;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

public class Editor extends AbstractCellEditor implements TreeCellEditor {
    protected JComponent editorComponent = new TristateCheckBox();
    protected CheckableTreeNode lastItem;

    public Editor(final JTree tree) {
        ((TristateCheckBox) editorComponent).addActionListener(e -> {
            if (lastItem != null)
                lastItem.stateChanged(lastItem.getState() == CheckableTreeNode.SELECTED ? CheckableTreeNode.NOT_SELECTED : CheckableTreeNode.SELECTED);
            stopCellEditing();
            tree.repaint();
        });
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row) {
        if (value instanceof CheckableTreeNode) {
            lastItem = (CheckableTreeNode) value;
            ((TristateCheckBox) editorComponent).setState(lastItem.getState());
        }
        return editorComponent;
    }

    /** The node's own user object, which the tree model sets back on the node when the edit ends. */
    public Object getCellEditorValue() {
        return lastItem instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) lastItem).getUserObject() : lastItem;
    }
}
