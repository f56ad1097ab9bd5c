/*
 * Draws checkable RADIUS tree nodes. The base renderer runs first, then this class sets the
 * label's icon and text from a NavObject user object. The check box is enabled by the same rules
 * the tree uses for editability: an active server, a group with an active server, or a root with
 * such a group. The box always shows the node's stored state.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.gui.tree.CheckableTreeRenderer;
import com.hp.nis.gui.tree.DefaultCheckableTreeNode;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.arc.model.MockRadiusServerGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.NavObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class RadiusServerCheckableTreeRenderer extends CheckableTreeRenderer {

    public RadiusServerCheckableTreeRenderer(JTree jTree){
    	super(jTree);
	}

    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean isSelected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		// The renderer component is reused for every cell, so selection, focus and the check box's
		// enabled flag are reset here before this node's rules apply.
		label.setSelected(false);
		label.setFocus(false);
		label.setFocusable(false);
		check.setEnabled(true);
		if (value instanceof DefaultCheckableTreeNode) {
			DefaultCheckableTreeNode node = (DefaultCheckableTreeNode) value;
			if (node.getUserObject() instanceof NavObject) {
				NavObject no = (NavObject)node.getUserObject();
				label.setIcon(no.getIcon());
				label.setText(no.getName());
			}
			// This test is separate from the NavObject test above, so the icon and name can be set
			// and the check box still be enabled by server activity.
			if (node.getUserObject() instanceof RadiusNavObject) {
				RadiusNavObject rsno = (RadiusNavObject) node.getUserObject();
				RadiusServer radiusServer = (RadiusServer) rsno.getModel();
				check.setEnabled(radiusServer.getIsActive());
			} else if (node.getUserObject() instanceof MockRadiusServerGroup) {
				MockRadiusServerGroup radiusServerGroup = (MockRadiusServerGroup) node.getUserObject();
				check.setEnabled(RadiusServerCheckableTree.containsActiveRadiusServers(radiusServerGroup));
			} else if (node.equals(tree.getModel().getRoot())) {
                Collection<MockRadiusServerGroup> radiusServerGroups = new ArrayList<MockRadiusServerGroup>();
                for (int i = 0; i < node.getChildCount(); i++) {
                    TreeNode childNode = node.getChildAt(i);
                    if (childNode instanceof DefaultCheckableTreeNode) {
                        DefaultCheckableTreeNode checkableNode = (DefaultCheckableTreeNode) childNode;
                        if (checkableNode.getUserObject() instanceof MockRadiusServerGroup) {
                            MockRadiusServerGroup radiusServerGroup = (MockRadiusServerGroup) checkableNode
                                    .getUserObject();
                            radiusServerGroups.add(radiusServerGroup);
                        }
                    }
                }
                check.setEnabled(RadiusServerCheckableTree.containsActiveRadiusServers(radiusServerGroups));
			}
			// The state is copied even when the check box is disabled, so an inactive server still
			// shows its current state.
			check.setState(node.getState());

		}
        return this;
    }

}
