/*
 * Wizard step that shows each wireless device's SSIDs as a checkable tree and writes the tree's
 * check states back into the device objects. Each start rebuilds the tree from the shared Saw
 * configuration, marking the SSIDs a device already contains. A mouse press on the tree walks the
 * pressed subtree, adds or removes SSIDs on the owning device, and calls back into the wizard to
 * update its buttons. The next step depends on which authentication kinds the configuration holds,
 * and the offered buttons depend on every device having a selected SSID.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.tree.CheckableTree;
import com.hp.nis.gui.tree.RecursiveCheckableTreeNode;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SsidSelection extends AbstractJPanel implements WizardStepIF {

    static final Resource res = new Resource(
	    "com.hp.nis.idm.idmtreecomponent.saw.resource.SsidSelection"); //$NON-NLS-1$

    private Saw saw;

    /**
     * Guards init so the components are built only on the first start; the tree itself is rebuilt
     * on every start.
     */
    private boolean initiated;

    private String title;

    private String desc;

    private RecursiveCheckableTreeNode root;

    private JScrollPane spSSID;

    private JTree trSSID;

    public SsidSelection(Saw saw) {
	this.saw = saw;
	this.title = res.getString("title"); //$NON-NLS-1$
	this.desc = res.getString("description"); //$NON-NLS-1$
    }

    protected void initComponents() {

	spSSID = new JScrollPane();
	// The model is built with asksAllowsChildren true, which is also how initTree replaces it, so
	// leaf status comes from each node's allowsChildren flag.
	trSSID = new CheckableTree(new DefaultTreeModel(null, true));
	CellConstraints cc = new CellConstraints();
	setBorder(Borders.DIALOG_BORDER);
	setLayout(new FormLayout("pref:grow", "fill:pref:grow"));

	spSSID.setViewportView(trSSID);

	add(spSSID, cc.xy(1, 1));

	spSSID.setPreferredSize(new Dimension(400, 100));

	// Presses that land outside any node are ignored in updateDevice.
	trSSID.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mousePressed(MouseEvent me) {
		updateDevice(me);
	    }
	});

    }

    public void back() {
    }

    public void dispose(int exitType) {
    }

    public String getDescription() {
	return desc;
    }

    public int getEnabledButtons() {
	// The wider button set is offered only when every wireless device has at least one selected
	// SSID; with no wireless devices at all, checkDevices returns true.
	return checkDevices() ? 22 : 10;
    }

    public String getHelpID() {
	return res.getString("helpId");
    }

    /**
     * Priority order: the 8021x checks win over web auth, which wins over MAC auth, with wired and
     * wireless treated alike; with none of these the RADIUS server entry follows.
     */
    public int getNextStep() {
	SawConfig sawConfig = saw.getSawConfig();
	if (sawConfig.hasWired8021x() || sawConfig.hasWireless8021x()) {
	    return Saw.X_AUTH_CONFIGURATION;
	}

	if (sawConfig.hasWiredWebAuth() || sawConfig.hasWirelessWebAuth()) {
	    return Saw.WEB_AUTH_CONFIGURATION;
	}

	if (sawConfig.hasWiredMacAuth() || sawConfig.hasWirelessMacAuth()) {
	    return Saw.MAC_AUTH_CONFIGURATION;
	}
	return Saw.RADIUS_SERVER_ENTRY;
    }

    public int getPreviousStep() {
	// Port selection applies only when wired devices are configured, so without them going back
	// leads to the authentication method step.
	if (saw.getSawConfig().hasWiredDevices()) {
	    return Saw.PORT_SELECTION;
	}
	return Saw.AUTHENTICATION_METHOD_SELECTION;
    }

    public JComponent getScreenView() {
	return this;
    }

    public int getStepNumber() {
	return Saw.SSID_SELECTION;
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

    /**
     * Builds a new root on each call and discards earlier tree states; initial states come only
     * from what each WirelessDevice already contains.
     */
    private void initTree() {
	Vector<WirelessDevice> wirelessDevices = saw.getSawConfig()
	        .getWirelessDevices();
	// Root and device nodes allow children while SSID nodes do not; modify relies on this to tell
	// leaves from containers.
	root = new RecursiveCheckableTreeNode("Wireless Devices", true);
	Iterator<WirelessDevice> deviceIterator = wirelessDevices.iterator();
	int deviceCounter = 0;

	DecimalFormat df = new DecimalFormat(res.getString("radioFormat"));
	NodeComparator nodeComparator = new NodeComparator();

	boolean ssidsSelected = false;
	while (deviceIterator.hasNext()) {
	    WirelessDevice wirelessDevice = deviceIterator
		    .next();
	    RecursiveCheckableTreeNode nodeDevice = new RecursiveCheckableTreeNode(
		    wirelessDevice, true);

	    Hashtable<String, String> ssids = wirelessDevice.getSsids();
	    Iterator<String> ssidIndexIterator = ssids.keySet().iterator();
	    int ssidCounter = 0;
	    Vector<RecursiveCheckableTreeNode> ssidNodes = new Vector<RecursiveCheckableTreeNode>();
	    while (ssidIndexIterator.hasNext()) {
		String ssidIndex = ssidIndexIterator.next();
		SsidHandler sh = new SsidHandler(ssidIndex, ssids.get(ssidIndex));
		RecursiveCheckableTreeNode ssidNode = new RecursiveCheckableTreeNode(
			sh, false);
		// An SSID the device already holds starts in state 2, and ssidCounter counts these to set
		// the device's own state.
		if (wirelessDevice.containsSsid(sh.getIndex())) {
		    ssidNode.setState(2);
		    ssidCounter++;
		}
		ssidNodes.add(ssidNode);
	    }
	    // Sorted case-insensitively by SSID display name, because Hashtable key order is
	    // unspecified.
	    Collections.sort(ssidNodes, nodeComparator);
	    Iterator<RecursiveCheckableTreeNode> ssidNodeIterator = ssidNodes
		    .iterator();
	    while (ssidNodeIterator.hasNext()) {
		nodeDevice.add(ssidNodeIterator.next());
	    }

	    // Example: with 3 SSIDs of which 3 are held, the device gets state 2 and is counted; with
	    // 1 of 3 it gets state 4; with 0 held its node keeps its default state.
	    if (ssidCounter > 0) {
		ssidsSelected = true;
		if (ssidCounter == ssids.size()) {
		    nodeDevice.setState(2);
		    deviceCounter++;
		}
		else {
		    nodeDevice.setState(4);
		}
	    }

	    root.add(nodeDevice);
	}

	// A device with no SSIDs is never counted, so root gets state 2 only when every device holds
	// all of its SSIDs; an empty device list also yields state 2 because 0 equals 0.
	if (deviceCounter == wirelessDevices.size()) {
	    root.setState(2);
	}
	else if (ssidsSelected) {
	    root.setState(4);
	}

	trSSID.setModel(new DefaultTreeModel(root, true));
    }

    private class NodeComparator implements
	    Comparator<RecursiveCheckableTreeNode> {
	public int compare(RecursiveCheckableTreeNode a,
		RecursiveCheckableTreeNode b) {
	    SsidHandler sh1 = (SsidHandler) a.getUserObject();
	    SsidHandler sh2 = (SsidHandler) b.getUserObject();
	    return (sh1.toString().compareToIgnoreCase(sh2.toString()));
	}
    }

    public void updateDevice(MouseEvent me) {
	TreePath path = trSSID.getPathForLocation(me.getX(), me.getY());
	if (path == null) {
	    return;
	}
	RecursiveCheckableTreeNode node = (RecursiveCheckableTreeNode) path
	        .getLastPathComponent();
	if (node == null) {
	    return;
	}
	// Syncs the device data from the pressed node downward, then calls back into the wizard so the
	// buttons reflect the new selection.
	modify(node);
	saw.changeButtons();
    }

    /**
     * Returns 1 for an SSID leaf in state 2 and 0 otherwise, after adding or removing that SSID on
     * its device. A container returns 1 only when it is in state 2 and every child returned 1. A
     * container with no children is set to state 1, and its parent's state is recomputed from how
     * many siblings are in state 2 or 4.
     */
    private int modify(RecursiveCheckableTreeNode node) {
	if (node.getAllowsChildren()) {
	    int childCount = node.getChildCount();
	    if (childCount == 0) {
		node.setState(1);
		RecursiveCheckableTreeNode parent = (RecursiveCheckableTreeNode) node
		        .getParent();
		int siblingCounter = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
		    RecursiveCheckableTreeNode sibling = (RecursiveCheckableTreeNode) parent
			    .getChildAt(i);
		    if (sibling.getState() == 2 || sibling.getState() == 4) {
			siblingCounter++;
		    }
		}

		if (siblingCounter == 0) {
		    parent.setState(1);
		}
		else if (siblingCounter < parent.getChildCount()) {
		    parent.setState(4);
		}
		else {
		    parent.setState(2);
		}
	    }
	    else {
		int selected = 0;
		for (int i = 0; i < childCount; i++) {
		    selected += modify((RecursiveCheckableTreeNode) node
			    .getChildAt(i));
		}
		// Example: a device in state 2 whose children sum to 2 of 3 is switched to state 4 and
		// returns 0; the root's state is not recomputed on this path.
		if (node.getState() == 2 && selected > 0) {
		    if (selected == childCount) {
			return 1;
		    }
		    else {
			node.setState(4);
		    }
		}
	    }
	}
	else {
	    // In the tree that initTree builds, a leaf's parent is a device node whose user object is
	    // the WirelessDevice, so that device's SSID selection is edited directly.
	    WirelessDevice wirelessDevice = (WirelessDevice) ((RecursiveCheckableTreeNode) node
		    .getParent()).getUserObject();
	    if (node.getState() == 2) {
		wirelessDevice.addSsid(
		        ((SsidHandler) node.getUserObject()).getIndex());
		return 1;
	    }
	    else {
		wirelessDevice.removeSsid(
		        ((SsidHandler) node.getUserObject()).getIndex());
	    }
	}
	return 0;
    }

    private class RadioHandler {
	private String bssid;

	private String text;

	public RadioHandler(String bssid, String text) {
	    this.bssid = bssid;
	    this.text = text;
	}

	public String getBssid() {
	    return bssid;
	}

	public String toString() {
	    return text;
	}
    }

    /**
     * Pairs the SSID index, which is the key WirelessDevice uses, with the name the tree displays
     * through toString.
     */
    private class SsidHandler {

	private String index;

	private String name;

	public SsidHandler(String index, String name) {
	    this.index = index;
	    this.name = name;
	}

	public String getIndex() {
	    return index;
	}

	public String toString() {
	    return name;
	}
    }

    /**
     * Stops at the first device that has no selected SSIDs.
     */
    private boolean checkDevices() {
	Vector<WirelessDevice> wirelessDevices = saw.getSawConfig()
	        .getWirelessDevices();
	Iterator<WirelessDevice> deviceIterator = wirelessDevices.iterator();
	while (deviceIterator.hasNext()) {
	    WirelessDevice wirelessDevice = deviceIterator
		    .next();
	    if (!wirelessDevice.hasSelectedSsids()) {
		return false;
	    }
	}
	return true;
    }
}
