/*
 * Lets the user pick a group, then a wireless device in it, then check radios of that device, and
 * writes the checked radios into a new or edited WirelessDeviceLocation in a shared event list.
 * The constructor builds the widgets and starts a background Initializer, which loads groups into
 * filtered, sorted GlazedLists views and combo models. Its done step installs the models, hooks
 * the item listeners and preselects the group and device of the location being edited. Choosing a
 * group refills the device list, choosing a device rebuilds the radio tree under root, and
 * saveChanges reads that tree's check states.
 */
package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.Matcher;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.tree.CheckableTree;
import com.hp.nis.gui.tree.CheckableTreeRenderer;
import com.hp.nis.gui.tree.RecursiveCheckableTreeNode;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.model.Device;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.Radio;
import com.hp.nis.model.RadioPort;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.nis.model.WirelessSystem;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.tree.groupmgr.CoreGroupManager;
import com.hp.nis.tree.groupmgr.DevicePortList;
import com.hp.nis.tree.groupmgr.ObGroup;
import com.hp.nis.util.MacFormatter;
import com.hp.phluid.NavObject;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jdesktop.swingworker.SwingWorker;

public class WirelessDevicePanel extends AbstractJPanel implements
		ItemListener {

	public static final String SELECT_WIRELESS_DEVICE_GROUP = "Select Wireless Device Group";
	public static final String SELECT_WIRELESS_DEVICE = "Select Wireless Device";

	protected EventList<WirelessDeviceLocation> list;
	private EventList<ObGroup> wirelessGroup;
	private EventList<DevicePortList> wirelessDevices;
	private SortedList<DevicePortList> sortedWirelessDevices;
	/**
	 * Hides any group with no member that passes isWirelessDeviceWithRadios; groupModel feeds
	 * groupBox from this view.
	 */
	private FilterList<ObGroup> filteredWirelessGroup;
	/**
	 * Devices of the selected group, sorted by navigation name and limited to wireless devices
	 * with radios; itemStateChanged writes through it.
	 */
	private FilterList<DevicePortList> filteredWirelessDevices;
	private EventComboBoxModel<ObGroup> groupModel;
	private EventComboBoxModel<DevicePortList> deviceModel;
	private BaseDialog parent;
	private CheckableTree tree;
	private Map<DevicePortList, TreeModel> modelMap;
	private WirelessDeviceLocation wLoc;
	/**
	 * True when an existing location was passed in; saveChanges then replaces it in the list
	 * instead of appending.
	 */
	private boolean modify;
	private JComboBox groupBox;
	private JComboBox deviceBox;
	private RecursiveCheckableTreeNode root;

	public WirelessDevicePanel(BaseDialog parent,
			EventList<WirelessDeviceLocation> list, WirelessDeviceLocation wLoc) {
		this.parent = parent;
		this.list = list;
		this.wLoc = wLoc;
		modify = wLoc != null;
		init();
		// groupBox and deviceBox are created in initComponents, so they must exist by the time the
		// renderers are set here.
		groupBox.setRenderer(new ObGroupListCellRenderer());
		deviceBox.setRenderer(new DevicePortListCellRenderer());
		// The wait cursor and disabled buttons remain until Initializer.done restores them.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		parent.enableButtons(11, false); 
		// The SwingWorker runs on its own daemon thread, so loading does not block the caller or
		// keep the JVM alive; done() is then handed to the event dispatch thread.
		Thread t = Executors.defaultThreadFactory().newThread(
				new Initializer());
		t.setName("Wireless Device Panel Initializer");
		t.setDaemon(true);
		t.start();
	}

	protected class ObGroupListCellRenderer extends JLabel implements
			ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus) {
			if (value instanceof ObGroup) {
				ObGroup l = (ObGroup) value;
				// The group named Interconnect Devices is labeled All wireless devices; every
				// other group shows its own name.
				if(l.getName().equals("Interconnect Devices")) {
					setText("All wireless devices");
				} else { 
					setText(l.getName());
				}
			} else if (value != null)
				setText(value.toString());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setBorder(new EmptyBorder(1, 1, 1, 1));
			setOpaque(true);
			return this;
		}

	};

	protected class DevicePortListCellRenderer extends JLabel implements
			ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus) {
			// The label is the navigation-tree name plus the product name, with the nav icon. It
			// falls back to the product name alone when there is no nav object, and to Null Device
			// when the id does not load.
			if (value instanceof DevicePortList) {
				DevicePortList l = (DevicePortList) value;
				Dbid d = l.getDevice();
				Device dev = (Device) Device.load(d);
				if (dev != null) {
					NavObject no = TreeComponent.getTreeComponent()
							.findDeviceNavObject(dev);
					if (no != null) {
						setText(no.getName() + " (" + dev.getProductName() + ")");
						setIcon(no.getIcon());
					} else {
						setText(dev.getProductName());
						setIcon(null);
					}
				} else {
					setText("Null Device");
					setIcon(null);
				}
			} else if (value != null) {
				setText(value.toString());
				setIcon(null);
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setBorder(new EmptyBorder(1, 1, 1, 1));
			setOpaque(true);
			return this;
		}

	};

	/**
	 * Releases the GlazedLists views and combo models built by Initializer and drops the model
	 * map; the dialog calls this when it closes.
	 */
	public void destroy() {
		filteredWirelessDevices.dispose();
		filteredWirelessGroup.dispose();
		sortedWirelessDevices.dispose();
		if (deviceModel != null)
			deviceModel.dispose();
		if (groupModel != null)
			groupModel.dispose();
		if (modelMap != null) {
			modelMap.clear();
			modelMap = null;
		}

	}

	public String saveChanges() {
		String errorString = null;
		// A missing tree or a root state of 1 returns the radio message, and nothing is written.
		if (root == null || root.getState() == 1) {
			errorString = "Please select at least one Radio";
		}
		else {
			if(wLoc == null) {
				wLoc = new WirelessDeviceLocation();
			}
			else {
				// An edited location first loses all of its radios, so afterwards it holds only
				// the radios that are checked now.
				Vector<Radio> rads = wLoc.getDevices();
				for(Radio r : rads) {
					wLoc.removeRadio(r.getDbid());
				}
			}
			wLoc.setIsTransient(true);
			Enumeration children = root.children();
			boolean macSet = false;
			// Only direct children in state 2 are added. Example: with child states 1, 2, 2, the
			// second and third radios are added, and the parent MAC comes from the second radio
			// because macSet blocks later updates.
			while(children.hasMoreElements()) {
				RecursiveCheckableTreeNode child = (RecursiveCheckableTreeNode)children.nextElement();
				if(child.getState() == 2) {
					wLoc.addRadio((Radio)child.getUserObject());
					if (!macSet) {
						wLoc.setParentMACAddress(MacFormatter.convert2long((((Radio)child.getUserObject()).getParentInterconnectDevice().getMacAddress())));
						macSet = true;
					}
				}
			}
			// An edited location is replaced at its own index; a new one is appended while the
			// list's write lock is held.
			if(modify) {
				list.set(list.indexOf(wLoc), wLoc);
			}
			else {
				list.getReadWriteLock().writeLock().lock();
				try {
					list.add(wLoc);
				}
				finally {
					list.getReadWriteLock().writeLock().unlock();
				}
			}	
		}
		
		return errorString;
	}

	/**
	 * A device change rebuilds the radio tree. A group change replaces the device entries with
	 * that group's members and selects the first visible one through deviceBox, which triggers the
	 * device branch when the choice changes.
	 */
	public synchronized void itemStateChanged(ItemEvent e) {
		if (e.getSource() == deviceBox) {
			populateTree();
		} else if (e.getSource() == groupBox) {
			ObGroup g = (ObGroup) groupBox.getSelectedItem();
			// Clear and addAll pass through the filtered and sorted views to wirelessDevices, so
			// new members are re-sorted and those failing WirelessDeviceMatcher stay hidden.
			filteredWirelessDevices.clear();
			if (g != null) {
				filteredWirelessDevices.addAll(g.getMembers());
				deviceBox.setSelectedItem(filteredWirelessDevices.get(0));
			}
		}
	}

	private class Initializer extends SwingWorker {

		@SuppressWarnings("unchecked")
		protected Object doInBackground() throws Exception {
			wirelessGroup = new BasicEventList<ObGroup>();
			wirelessDevices = new BasicEventList<DevicePortList>();
			sortedWirelessDevices = new SortedList<DevicePortList>(wirelessDevices,
					new DevicePortListComparator());
			filteredWirelessGroup = new FilterList<ObGroup>(wirelessGroup,
					new WirelessGroupMatcher());
			filteredWirelessDevices = new FilterList<DevicePortList>(
					sortedWirelessDevices, new WirelessDeviceMatcher());
			Vector<ObGroup> groups = CoreGroupManager.getInstance()
					.getAllGroups();
			groups.remove(CoreGroupManager.getInstance().findAnyGroupByName("Interconnect Devices"));
			Collections.sort(groups);
			// Adding through the FilterList stores each group in wirelessGroup, but only groups
			// that pass WirelessGroupMatcher become visible.
			filteredWirelessGroup.addAll(groups);
			groupModel = new EventComboBoxModel<ObGroup>(filteredWirelessGroup);
			deviceModel = new EventComboBoxModel<DevicePortList>(
					filteredWirelessDevices);
			return null;
		}
		protected void done() {
			groupBox.setModel(groupModel);
			deviceBox.setModel(deviceModel);
			// When no group is visible, the cursors and buttons are restored, the error is shown
			// and the dialog closes.
			if(filteredWirelessGroup.size() == 0) {
				setCursor(Cursor.getDefaultCursor());
				parent.enableButtons(11, true);
				parent.setCursor(Cursor.getDefaultCursor());
				JOptionPane.showMessageDialog(parent, "No wireless device groups exist or no wireless devices with radios were found", 
						"No Wireless Device Groups", JOptionPane.ERROR_MESSAGE);
				parent.close();
			}
			else {
				groupBox.addItemListener(WirelessDevicePanel.this);
				deviceBox.addItemListener(WirelessDevicePanel.this);
				// When editing, the first radio's parent device picks the selection. The first
				// group in the full group list that has that device as a member is selected, then
				// that device's entry is selected in deviceBox.
				if(wLoc != null) {
					Vector<Radio> rads = wLoc.getDevices();
					if(rads != null && rads.size() > 0) {
						Radio r = rads.get(0);
						InterconnectDevice d = r.getParentInterconnectDevice();
						boolean found = false;
						ObGroup og = null;
						Iterator<ObGroup> iter = CoreGroupManager.getInstance().getAllGroups().iterator();
						while(iter.hasNext()&& !found) {
							og = iter.next();
							if(og.hasMember(d.getDbid())) {
								found = true;
								groupBox.setSelectedItem(og);
							}
						}
						if(found) {
							Vector<DevicePortList> list = og.getMembers();
							found = false;
							Iterator<DevicePortList> iter1 = list.iterator();
							while(iter1.hasNext() && !found) {
								DevicePortList dpl = iter1.next();
								if(dpl.getDevice().equals(d.getDbid())) {
									found = true;
									deviceBox.setSelectedItem(dpl);
								}
							}
						}
					}
				}
				else {
					// A new location starts on the first visible group, and itemStateChanged then
					// fills the devices and the tree.
					groupBox.setSelectedItem(filteredWirelessGroup.get(0));
				}
			}
			// This runs on both paths, so the cursors and buttons are reset even after the dialog
			// has been closed.
			setCursor(Cursor.getDefaultCursor());
			parent.enableButtons(11, true);
			parent.setCursor(Cursor.getDefaultCursor());			
		}
	}


	private class WirelessGroupMatcher implements Matcher<ObGroup> {
		/**
		 * A group passes once any member loads as a Device that isWirelessDeviceWithRadios
		 * accepts, so an empty group fails.
		 */
		public boolean matches(ObGroup g) {
			TreeComponent.getClientDevMap();
			boolean hasWirelessDevices = false;
			Vector<DevicePortList> members = g.getMembers();
			Iterator<DevicePortList> iter = members.iterator();
			while (iter.hasNext() && !hasWirelessDevices) {
				DevicePortList dpl = iter.next();
				StorableObject so = StorableObject.load(dpl.getDevice());
				if(so instanceof Device) {
					hasWirelessDevices  = isWirelessDeviceWithRadios((Device)so);	
				}
			}
			return hasWirelessDevices;
		}

	};

	/**
	 * A d that is not an InterconnectDevice gives false. The result is true only if d has at least one wireless
	 * system, and its sysOID is flagged in the client device map as an access point or WL
	 * controller (default false), and some system has radios.
	 */
	private boolean isWirelessDeviceWithRadios(Device d) {
		boolean isWireless = false;
		ClientDevMap devMap = TreeComponent.getClientDevMap();
		if (!(d instanceof InterconnectDevice)) {
			return false;
		}
			StorableList<WirelessSystem> systems = ((InterconnectDevice) d)
					.loadWirelessSystems();
			// Both capability flags are looked up by the device's sysOID in the client device map,
			// and either one is enough.
			if (systems != null
					&& systems.size() > 0
					&& (devMap.getBooleanProperty(d.getSysOID(),
									"Capabilities.isAccessPoint", false) || devMap
							.getBooleanProperty(d.getSysOID(),
									"Capabilities.isWLControllor", false))) {
				boolean hasARadio = false;
				Iterator<WirelessSystem> iter = systems.iterator();
				while (iter.hasNext() && !hasARadio) {
					boolean hasRadios = false;
					boolean hasRadiosFromPorts = false;
					WirelessSystem wSys = iter.next();
					// Direct radios are checked first, and ports are searched only when a system
					// has none; the loop stops at the first system with any radio.
					StorableList<Radio> radios = wSys.loadRadios();
					if (radios != null && radios.size() > 0) {
						hasRadios = true;
					}

					if (!hasRadios) {
						StorableList<RadioPort> rps = wSys.loadRadioPorts();
						if (rps != null && rps.size() > 0) {
							Iterator<RadioPort> portIter = rps.iterator();
							while (portIter.hasNext() && !hasRadiosFromPorts) {
								RadioPort rp = portIter.next();
								if(rp != null) {
									StorableList<Radio> rads = rp.loadRadios();
									if (rads != null && rads.size() > 0) {
										hasRadiosFromPorts = true;
									}
								}
							}
						}
					}
					hasARadio = hasRadios || hasRadiosFromPorts;
				}
				isWireless = hasARadio;
			}
		return isWireless;
	}

	private class WirelessDeviceMatcher implements Matcher<DevicePortList> {
		/**
		 * Applies the group rule to a single entry, so entries that do not load as a Device are
		 * hidden.
		 */
		public boolean matches(DevicePortList dpl) {
			boolean isWirelessDevice = false;
				Object so = StorableObject.load(dpl.getDevice());
				if(so instanceof Device) {
					isWirelessDevice = isWirelessDeviceWithRadios((Device)so);	
				}
			return isWirelessDevice;
		}

	};

	private class DevicePortListComparator implements
			Comparator<DevicePortList> {
		/**
		 * Orders entries by navigation name; when either device fails to load or has no nav
		 * object, the pair compares as 0.
		 */
		public int compare(DevicePortList d1, DevicePortList d2) {
			Dbid dbid1 = d1.getDevice();
			Device dev1 = (Device) Device.load(dbid1);
			Dbid dbid2 = d2.getDevice();
			Device dev2 = (Device) Device.load(dbid2);
			if (dev1 != null && dev2 != null) {
				NavObject n1 = TreeComponent.getTreeComponent()
						.findDeviceNavObject(dev1);
				NavObject n2 = TreeComponent.getTreeComponent()
						.findDeviceNavObject(dev2);
				if (n1 != null && n2 != null)
					return n1.getName().compareTo(n2.getName());
			}
			return 0;
		}

	}

	/**
	 * Resets the root to state 1 and replaces its children with one node per radio of the selected
	 * device, using getRadios for each wireless system. Radios already in wLoc get state 2 and the
	 * rest get 1, so editing shows the saved choice. Nothing changes when no device is selected.
	 */
	private void populateTree() {
		DevicePortList dlp = (DevicePortList) deviceBox.getSelectedItem();
		if (dlp != null) {
			root.setState(1);
			root.removeAllChildren();
			InterconnectDevice d = (InterconnectDevice)Device.load(dlp.getDevice());
			if (d != null) {
				StorableList<WirelessSystem> systems = d.getWirelessSystems();
				for (WirelessSystem sys: systems) {
					Collection<Radio> radios = getRadios(sys);
					for (Radio r : radios) {
						RecursiveCheckableTreeNode n = createChildNode(false, r);
						root.add(n);
						if(wLoc != null && wLoc.containsRadio(r)) {
							n.stateChanged(2);
						}
						else {
							n.stateChanged(1);
						}
					}
				}
				tree.updateUI();
			}
		}
	}

	private RecursiveCheckableTreeNode createChildNode(boolean b, Radio r) {
		RecursiveCheckableTreeNode n = new RecursiveCheckableTreeNode(r, b);
		return n;
	}
	
	/**
	 * Direct radios take priority, and ports are read only when there are none. Example: no direct
	 * radios and two ports with 2 and 1 radios gives 3, while one direct radio gives just that one
	 * even if the ports hold more. A null system gives an empty collection.
	 */
	private Collection<Radio> getRadios(WirelessSystem wSys) {
		Collection<Radio> retRadios = new ArrayList<Radio>();
		if (wSys != null) {
			boolean hasRadios = false;
			StorableList<Radio> radios = wSys.getRadios();
			if (radios != null && radios.size() > 0) {
				hasRadios = true;
				for (Radio r: radios) {
					retRadios.add(r);
				}
			}
			if (!hasRadios) {
				StorableList<RadioPort> rps = wSys.getRadioPorts();
				if (rps != null && rps.size() > 0) {
					Iterator<RadioPort> portIter = rps.iterator();
					while (portIter.hasNext()) {
						RadioPort rp = portIter.next();
						if(rp != null) {
							StorableList<Radio> rads = rp.getRadios();
							if (rads != null && rads.size() > 0) {
								for (Radio r: rads) {
									retRadios.add(r);
								}
							}
						}
					}
				}
			}
		}
		return retRadios;
	}

	@Override
	protected void populateFields() {
			
	}

	@Override
	protected void initComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();
		JLabel groupLabel = new JLabel();
		groupBox = new JComboBox();
		JLabel deviceLabel = new JLabel();
		deviceBox = new JComboBox();
		JComponent separator = compFactory
				.createSeparator("<html><B>Select Radios</b>");

		CellConstraints cc = new CellConstraints();

		setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0),
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0) },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC,
						FormFactory.LINE_GAP_ROWSPEC,
						new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0) }));
		// groupLabel
		groupLabel.setText("Select group:");
		add(groupLabel, cc.xy(1, 1));
		add(groupBox, cc.xy(3, 1));
		root = new RecursiveCheckableTreeNode("All Radios", true);
		// The model is told to ask each node whether it allows children when deciding whether it
		// is a leaf.
		tree = new CheckableTree(new DefaultTreeModel(root, true));
		tree.setCellRenderer(new RadioNodeRenderer(tree));
		// deviceLabel
		deviceLabel.setText("Select device:");
		add(deviceLabel, cc.xy(1, 3));
		add(deviceBox, cc.xy(3, 3));
		add(separator, cc.xywh(1, 5, 3, 1));
		add(NetMgmtWidgets.scrollPane(tree), cc.xywh(1, 7, 3, 1));
	}

	private class RadioNodeRenderer extends CheckableTreeRenderer {

	    public RadioNodeRenderer(JTree t) {
			super(t);
		}

		/**
		 * Radio nodes show their base BSS id formatted by MacFormatter, while other nodes, such as
		 * the root, keep the default text.
		 */
		protected String getRenderedText(
	            JTree tree, Object value, boolean isSelected, boolean expanded,
	            boolean leaf, int row, boolean hasFocus) {
	        String s = null;
            if(((RecursiveCheckableTreeNode) value).getUserObject()
                    instanceof Radio) {
                Radio r = (Radio)((RecursiveCheckableTreeNode) value).getUserObject();
		        s = MacFormatter.convert2hex(r.getBaseBss().getBssId(),
		                1);
            }
            else {
                s = super.getRenderedText(tree, value, isSelected, expanded, leaf, row, hasFocus);
            }
	        return s;
	    }


	}
	

}
