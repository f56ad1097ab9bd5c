/*
 * Shows wireless devices and their enabled SSIDs as a checkable tree, where subclasses decide
 * which SSIDs start checked and are told when an SSID is checked or unchecked. The first call to
 * start runs init once, and every call rebuilds the tree from getWirelessDevices. A mouse press on
 * a row goes through updateDevice to modify, which walks down from the pressed node, calls the
 * subclass hooks for each SSID leaf below it and sets the check states of parents. In the tree,
 * state 2 is set when every child is checked, 4 when only some are, and 1 when none are.
 */
package com.hp.nis.idm.idmtreecomponent.wizard.step;

import com.hp.nis.gui.tree.CheckableTree;
import com.hp.nis.gui.tree.CheckableTreeRenderer;
import com.hp.nis.gui.tree.RecursiveCheckableTreeNode;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.util.DeviceUtil;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.model.InterconnectDevice;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public abstract class AbstractWlanSelectionStep extends AbstractJPanel implements WizardStepIF {


    public static final Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.resource.wlanSelectionStep");
    private JScrollPane spSsid;
    private JTree trSsid;
    private boolean initiated;
    private String title = RESOURCE.getString("title");
    private String desc = RESOURCE.getString("description");
    /**
     * Replaced on each initTree call, so it always holds the root of the tree currently shown.
     */
    private RecursiveCheckableTreeNode root;
    private NavObjectRepository navObjectRepository = new NavObjectRepository();

    protected abstract boolean isInitiallySelected(InterconnectDevice wirelessDevice,
                                                   Pair<String, String> ssid);

    protected abstract void ssidSelected(InterconnectDevice wirelessDevice,
                                         Pair<String, String> ssid);

    protected abstract void ssidUnselected(InterconnectDevice wirelessDevice,
                                           Pair<String, String> ssid);


    public abstract List<InterconnectDevice> getWirelessDevices();

    protected void initComponents() {

        spSsid = new JScrollPane();
        // With asksAllowsChildren set to true, the model treats nodes made with allowsChildren
        // false (the SSID nodes) as leaves, and device nodes as folders even when they have no
        // SSIDs.
        trSsid = new CheckableTree(new DefaultTreeModel(null, true));

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        setLayout(new FormLayout(
                "pref:grow",
                "fill:pref:grow"));

        spSsid.setViewportView(trSsid);
        add(spSsid, cc.xy(1, 1));

        spSsid.setPreferredSize(new Dimension(400, 100));

        trSsid.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                updateDevice(me);
            }
        });

        trSsid.setCellRenderer(new TreeCellRenderer());
    }

    public void back() {
    }

    public void dispose(int exitType) {
    }

    public String getDescription() {
        return desc;
    }

    public JComponent getScreenView() {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void next() {
    }

    public void start() {

        if (!initiated) {
            init();
            initiated = true;
        }
        // Runs on every start, not only the first, so the checks are rebuilt from
        // isInitiallySelected each time the step is entered.
        initTree();
    }

    public int getExitType() {
        return 1;
    }

    public String validateStep() {
        return null;
    }

    public void returned() {
    }

    private void initTree() {

        root = new RecursiveCheckableTreeNode("Wireless Devices", true);
        int deviceCounter = 0;

        NodeComparator nodeComparator = new NodeComparator();
        boolean ssidsSelected = false;
        // An empty list leaves deviceCounter and the list size both at 0, so the root is set to
        // state 2.
        List<InterconnectDevice> wirelessDevices = getWirelessDevices();
        for (InterconnectDevice wirelessDevice : wirelessDevices) {

            RecursiveCheckableTreeNode nodeDevice = new RecursiveCheckableTreeNode(wirelessDevice, true);

            List<Pair<String, String>> ssids = DeviceUtil.getSsidsIndexNameList(wirelessDevice, DeviceUtil.ENABLED);

            int ssidCounter = 0;
            Vector<RecursiveCheckableTreeNode> ssidNodes = new Vector<RecursiveCheckableTreeNode>();
            for (Pair<String, String> ssid : ssids) {

                RecursiveCheckableTreeNode ssidNode = new RecursiveCheckableTreeNode(ssid, false);
                if (isInitiallySelected(wirelessDevice, ssid)) {
                    ssidNode.setState(2);
                    ssidCounter++;
                }
                ssidNodes.add(ssidNode);
            }
            // Sorting happens before the nodes are added, so the device's children appear in name
            // order rather than in the order the list returned.
            Collections.sort(ssidNodes, nodeComparator);
            for (RecursiveCheckableTreeNode ssidNode : ssidNodes) {
                nodeDevice.add(ssidNode);
            }

            // A device with no SSIDs keeps ssidCounter at 0 and is never counted as fully
            // selected. For example, 2 of 3 SSIDs checked gives state 4, and 3 of 3 gives state 2.
            if (ssidCounter > 0) {
                ssidsSelected = true;
                if (ssidCounter == ssids.size()) {
                    nodeDevice.setState(2);
                    deviceCounter++;
                } else {
                    nodeDevice.setState(4);
                }
            }


            root.add(nodeDevice);
        }
        // The root gets state 2 only when every device was fully selected. If any SSID anywhere is
        // checked it gets 4; otherwise it keeps its default state.
        if (deviceCounter == wirelessDevices.size()) {
            root.setState(2);
        } else if (ssidsSelected) {
            root.setState(4);
        }

        // A new model replaces the old one, so nodes from the previous start are discarded.
        trSsid.setModel(new DefaultTreeModel(root, true));
    }

    // ------------------------------------------------------------------------
    // CheckableTree relative actions

    private void updateDevice(MouseEvent me) {

        TreePath path = trSsid.getPathForLocation(me.getX(), me.getY());
        // getPathForLocation returns null for a press outside any row, for example below the last
        // node.
        if (path == null) {
            return;
        }
        RecursiveCheckableTreeNode node =
                (RecursiveCheckableTreeNode) path.getLastPathComponent();
        if (node == null) {
            return;
        }
        modify(node);
    }


    /**
     * Returns 1 when the node counts as fully selected (an SSID leaf in state 2, or a folder in
     * state 2 whose children all returned 1); otherwise returns 0. It works from the state each
     * node already has when called.
     */
    private int modify(RecursiveCheckableTreeNode node) {

        if (node.getAllowsChildren()) {
            int childCount = node.getChildCount();
            // A folder without children cannot report selection through recursion, so it is reset
            // to state 1 and its parent's state is recomputed from how many siblings are in state
            // 2 or 4. For example, with 1 of 3 siblings in state 2, the parent becomes 4.
            if (childCount == 0) {
                node.setState(1);
                RecursiveCheckableTreeNode parent = (RecursiveCheckableTreeNode) node.getParent();
                if (parent == null) {
                    return 0;
                }
                int siblingCounter = 0;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    RecursiveCheckableTreeNode sibling = (RecursiveCheckableTreeNode) parent.getChildAt(i);
                    if (sibling.getState() == 2 ||
                            sibling.getState() == 4) {
                        siblingCounter++;
                    }
                }
                if (siblingCounter == 0) {
                    parent.setState(1);
                } else if (siblingCounter < parent.getChildCount()) {
                    parent.setState(4);
                } else {
                    parent.setState(2);
                }
            } else {
                int selected = 0;
                for (int i = 0; i < childCount; i++) {
                    selected += modify((RecursiveCheckableTreeNode) node.getChildAt(i));
                }
                // Example: a device in state 2 whose 3 SSIDs returned 2 in total is set to 4 and
                // returns 0, so the root does not count it as fully selected.
                if (node.getState() == 2 && selected > 0) {
                    if (selected == childCount) {
                        return 1;
                    } else {
                        node.setState(4);
                    }
                }
            }
        } else {
            // SSID leaves are only ever added under device nodes, so the parent's user object is
            // the device.
            InterconnectDevice wirelessDevice = (InterconnectDevice) ((RecursiveCheckableTreeNode) node.getParent()).getUserObject();
            if (node.getState() == 2) {
                ssidSelected(wirelessDevice, (Pair) node.getUserObject());
                return 1;
            } else {
                ssidUnselected(wirelessDevice, (Pair) node.getUserObject());
            }

        }
        return 0;
    }


    // ---------------------------------------------------------------------------------------------

    private class NodeComparator implements Comparator<RecursiveCheckableTreeNode> {

        public int compare(RecursiveCheckableTreeNode a, RecursiveCheckableTreeNode b) {

            // Only SSID nodes are sorted with this comparator, so both user objects are SSID
            // pairs.
            Pair<String, String> ssid1 = (Pair<String, String>) a.getUserObject();
            Pair<String, String> ssid2 = (Pair<String, String>) b.getUserObject();

            // Orders by the second element of each pair, which is the text shown in the tree,
            // ignoring case.
            return ssid1.getObjectB().compareToIgnoreCase(ssid2.getObjectB());
        }
    }


    private class TreeCellRenderer extends CheckableTreeRenderer {

        public TreeCellRenderer() {
            super(trSsid);
        }


        protected String getRenderedText(JTree tree, Object value, boolean isSelected,
                                         boolean expanded, boolean leaf, int row, boolean hasFocus) {

            String text = "";
            if (value instanceof RecursiveCheckableTreeNode) {

                RecursiveCheckableTreeNode node = (RecursiveCheckableTreeNode) value;
                Object userObject = node.getUserObject();
                // The root's user object is its label string, so toString gives that label. SSID
                // pairs and devices replace it below.
                text = userObject.toString();
                if (userObject instanceof Pair) {
                    Pair<String, String> pair = (Pair<String, String>) userObject;
                    text = pair.getObjectB();
                } else if (userObject instanceof  InterconnectDevice){
                    // A device is shown by the name of the NavObject that the repository returns
                    // for it.
                    NavObject navObject = navObjectRepository.getNavObject(userObject);
                    text = navObject.getName();
                }

            } else {
                text = super.getRenderedText(tree, value, isSelected, expanded, leaf, row, hasFocus);
            }
            return text;
        }
    }

}
