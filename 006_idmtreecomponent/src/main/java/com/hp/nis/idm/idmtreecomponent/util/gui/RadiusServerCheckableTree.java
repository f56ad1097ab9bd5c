/*
 * Lets a check box tree of RADIUS servers be edited only where checking can have an effect. A
 * server node is editable when its server is active. A group node is editable when the group holds
 * an active server. The root is editable when one of its direct group children does. The static
 * helpers stop at the first active server and are also used by the renderer, so enabled check
 * boxes and editable paths agree.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.gui.tree.DefaultCheckableTreeNode;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.arc.model.MockRadiusServerGroup;
import com.hp.nis.model.RadiusServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RadiusServerCheckableTree extends JTree {

    public RadiusServerCheckableTree() {
        super();
        setEditable(true);
        setShowsRootHandles(true);
    }

    /**
     * Other user object types, and other node classes, give false. The root test runs only when
     * the root's user object is neither a server nor a group.
     */
    public boolean isPathEditable(TreePath path) {
        boolean isEditable = false;
        if (path.getLastPathComponent() instanceof DefaultCheckableTreeNode) {
            DefaultCheckableTreeNode node = (DefaultCheckableTreeNode) path.getLastPathComponent();
            if (node.getUserObject() instanceof RadiusNavObject) {
                RadiusNavObject rsno = (RadiusNavObject) node.getUserObject();
                RadiusServer radiusServer = (RadiusServer) rsno.getModel();
                isEditable = radiusServer.getIsActive();
            } else if (node.getUserObject() instanceof MockRadiusServerGroup) {
                MockRadiusServerGroup radiusServerGroup = (MockRadiusServerGroup) node.getUserObject();
                isEditable = containsActiveRadiusServers(radiusServerGroup);
            } else if (node.equals(getModel().getRoot())) {
                Collection<MockRadiusServerGroup> radiusServerGroups = new ArrayList<MockRadiusServerGroup>();
                // Only direct children of the root that are checkable nodes holding a group are
                // collected, so deeper nodes and other child types do not count.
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
                isEditable = containsActiveRadiusServers(radiusServerGroups);
            }
        }
        return isEditable;
    }

    /**
     * Checks servers in order and stops at the first active one. An empty group gives false.
     */
    public static boolean containsActiveRadiusServers(MockRadiusServerGroup radiusServerGroup) {
        boolean containsActive = false;
        for (Iterator<RadiusServer> iterator = radiusServerGroup.getRadiusServers().iterator();
                !containsActive && iterator.hasNext();) {
            containsActive = iterator.next().getIsActive();
        }
        return containsActive;
    }

    /**
     * An empty collection, or one whose groups have no active server, gives false. Otherwise the
     * loop stops at the first group that contains an active server.
     */
    public static boolean containsActiveRadiusServers(Collection<MockRadiusServerGroup> radiusServerGroups) {
        boolean containsActive = false;
        for (Iterator<MockRadiusServerGroup> iterator = radiusServerGroups.iterator();
                !containsActive && iterator.hasNext();) {
            containsActive = containsActiveRadiusServers(iterator.next());
        }
        return containsActive;
    }

}
