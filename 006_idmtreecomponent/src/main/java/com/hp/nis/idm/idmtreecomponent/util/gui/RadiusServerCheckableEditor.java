/*
 * Edits nodes of a checkable tree through a tristate check box. The label is the node's NavObject
 * name when it holds a NavObject, otherwise the tree's own text for the value, and the box shows
 * the node's stored state.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.gui.tree.AbstractCheckableTreeNode;
import com.hp.nis.gui.tree.CheckableTreeNode;
import com.hp.nis.gui.tree.Editor;
import com.hp.nis.gui.tree.TristateCheckBox;
import com.hp.phluid.NavObject;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;

public class RadiusServerCheckableEditor extends Editor {

    public RadiusServerCheckableEditor(final JTree t) {
        super(t);
    }

    public Component getTreeCellEditorComponent(final JTree tree, final Object value,
            final boolean isSelected, final boolean expanded,
            final boolean leaf, final int row) {

        if (value instanceof AbstractCheckableTreeNode) {

            lastItem = (CheckableTreeNode) value;
            AbstractCheckableTreeNode node = ((AbstractCheckableTreeNode) lastItem);

            if (node.getUserObject() instanceof NavObject) {
                NavObject navObject = (NavObject) node.getUserObject();
                ((JCheckBox) editorComponent).setText(navObject.getName());
            } else {
                // The last argument passes hasFocus as true to the tree's conversion.
                String text = tree.convertValueToText(value, isSelected,
                    expanded, leaf, row, true);
                ((JCheckBox) editorComponent).setText(text);
            }
            ((TristateCheckBox) editorComponent).setState(lastItem.getState());
        }

        // For values that are not checkable nodes, the shared editor component is returned with
        // whatever text and state it last held.
        return editorComponent;
    }

}
