/*
 * Shows a modal dialog that picks one device location and port range and returns it as a
 * DeviceLocation. The device is either chosen from a group and device list or typed as a host name
 * or address. The constructors build the widgets, then postInit wires listeners and starts
 * InitRunnable in the background to fill the group box. Picking a group starts
 * PopulateDevicesRunnable to fill the device box, and picking a non-wireless InterconnectDevice
 * starts PortBoxUpdater to fill the begin and end port boxes. OK runs validateInput, checkPorts
 * and checkDuplicates against the existing entries, and the caller then reads canceled() and
 * getDeviceLocation().
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.nis.model.CoreDevice;
import com.hp.nis.model.Device;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.Port;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.tree.groupmgr.CoreGroupManager;
import com.hp.nis.tree.groupmgr.CoreGroupManagerCE;
import com.hp.nis.tree.groupmgr.DevicePortList;
import com.hp.nis.tree.groupmgr.ObGroup;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The dialog is its own ItemListener for the group box, device box, manual-device check box and
 * All Ports radio, so every selection change passes through itemStateChanged.
 */
public class NewDeviceDialog extends JDialog implements ItemListener {
     /**
      * Supplies the window titles, labels, button texts and most error messages.
      */
     private static final Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.newDeviceDialog");
     /**
      * Key that links the Escape key bindings to the cancel action in the content pane's action
      * map.
      */
     private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";
    /**
     * Placeholder first entry of the group box; code detects it with instanceof String, since real
     * entries are ObGroup objects.
     */
    private static final String SELECT_GROUP_STRING = "Select Device Group";
    /**
     * Placeholder first entry of every device model; real entries are NavObject items, so
     * instanceof String marks "no device chosen".
     */
    private static final String SELECT_DEVICE_STRING = "Select Device";

	/**
	 * postInit resets this to false, and only doCancel sets it back to true, so it reads true once
	 * Cancel, Escape or the window close box was used.
	 */
	protected boolean m_canceled = true;
	/**
	 * True when a DeviceLocation was passed in; getDeviceLocation then writes into that same
	 * object instead of creating a new one.
	 */
	protected boolean m_modify;
	protected Frame m_fParent;
	protected Dialog m_dParent;
	/**
	 * The location being edited, or null for a new entry.
	 */
	protected DeviceLocation m_device;
	/**
	 * Existing DeviceLocation entries that checkDuplicates compares the new range against; every
	 * element is cast to DeviceLocation.
	 */
	private Collection m_entries;
	private CoreGroupManager m_groupMgr;
	/**
	 * Caches device box models by group item, so returning to a group shows its device list
	 * without loading it again.
	 */
	private Map m_modelMap;
    private DefaultComboBoxModel m_groupModel;
    /**
     * The last selected group item; when the group changes, the current device model is stored
     * under this key before it is replaced.
     */
    private Object m_previousGroup;
    /**
     * In modify mode, holds the NavObject of the edited device; itemStateChanged loads ports only
     * for a selection that is a different object.
     */
    private Object m_previousDevice;
    private TreeComponent m_treeComp;
    /**
     * True when the selected device is not an InterconnectDevice, so its ports come from the
     * spinners instead of the port boxes.
     */
    private boolean m_notInterconnect = false;
    /**
     * Lets PortBoxUpdater restore the stored begin and end ports only on the first port load.
     */
    private boolean m_firstTime = true;
    /**
     * The port loader whose results the port boxes currently accept.
     */
    private PortBoxUpdater m_currentUpdater;

	/**
	 * A null location picks the "new" title and a non-null one the "modify" title; the dialog is
	 * modal. initComponents must run before postInit, which attaches listeners to the widgets it
	 * creates.
	 */
	public NewDeviceDialog(Frame parent, DeviceLocation d, Collection entries) {
		super(parent, (d == null) ? s_res.getString("newTitle") : s_res.getString("modTitle"), true);

		m_fParent = parent;
		m_entries = entries;

		initComponents();
		postInit(d);
 	}

	/**
	 * Same as the Frame constructor, but owned by a dialog.
	 */
	public NewDeviceDialog(Dialog parent, DeviceLocation d, Collection entries) {
		super(parent, (d == null) ? s_res.getString("newTitle") : s_res.getString("modTitle"), true);

		m_dParent = parent;
		m_entries  = entries;

		initComponents();
		postInit(d);
 	}

	/**
	 * Read after the modal dialog returns; false means OK passed validation.
	 */
	public boolean canceled() {
		return m_canceled;
	}

	/**
	 * Builds the result from the widgets; call it only after OK succeeded, because it casts the
	 * current selections. A typed host is stored by its resolved numeric address and the spinner
	 * range. A listed device uses its model's address; a non-wireless interconnect takes its range
	 * from the port boxes, a wireless one gets no port fields, and other devices use the spinners
	 * only when All Ports is off.
	 */
	public DeviceLocation getDeviceLocation() {
        DeviceLocation dl = null;
        String addr = null;
        if(m_manualDeviceCheck.isSelected()) {
            // get by name;
            InetAddress ia = null;
            try {
                ia = InetAddress.getByName(m_manualDeviceText.getText().trim());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            addr = ia.getHostAddress();
            // In modify mode the caller's own DeviceLocation is updated in place.
            dl = (m_modify)?m_device:new DeviceLocation();
            dl.setIpAddress(addr);
            dl.setIsAllPorts(m_allPorts.isSelected());
            dl.setBeginPort(((Integer) m_beginSpin.getValue()).intValue());
            dl.setEndPort(((Integer) endSpin.getValue()).intValue());
            // The string forms are the spinner numbers as text, so a begin value of 5 is stored
            // both as 5 and as "5".
            dl.setBeginPortStr(m_beginSpin.getValue().toString());
            dl.setEndPortStr(endSpin.getValue().toString());
        } else {
            NavObject no = (NavObject) m_deviceBox.getSelectedItem();
            addr = ((Device) no.getModel()).getIpAddress();
            dl = (m_modify)?m_device:new DeviceLocation();
            dl.setIsAllPorts(m_allPorts.isSelected());
            dl.setIpAddress(addr);
            if(no.getModel() instanceof InterconnectDevice) {
                if(m_allPorts.isSelected() && !isWirelessDevice((InterconnectDevice)no.getModel())) {
                    // With All Ports, the range spans the first and last entries of the port
                    // boxes, so the whole loaded port list is covered.
                    dl.setBeginPortStr(((Port)m_beginPort.getItemAt(0)).getPortName());
                    dl.setEndPortStr(((Port)m_endPort.getItemAt(m_endPort.getItemCount()-1)).getPortName());
                    dl.setBeginPort(((Port)m_beginPort.getItemAt(0)).getPortNumber());
                    dl.setEndPort(((Port)m_endPort.getItemAt(m_endPort.getItemCount() - 1)).getPortNumber());
                } else if(!isWirelessDevice((InterconnectDevice)no.getModel())){
                        // Manual range: both the port names and the port numbers come from the
                        // selected Port objects.
                        dl.setBeginPortStr(((Port)m_beginPort.getSelectedItem()).getPortName());
                        dl.setEndPortStr(((Port)m_endPort.getSelectedItem()).getPortName());
                        dl.setBeginPort(((Port)m_beginPort.getSelectedItem()).getPortNumber());
                        dl.setEndPort(((Port)m_endPort.getSelectedItem()).getPortNumber());
                }
            } else if (!m_allPorts.isSelected()) {
                // Non-interconnect devices have no port list, so the spinner values are used; with
                // All Ports nothing but the flag is set.
                dl.setBeginPort(((Integer) m_beginSpin.getValue()).intValue());
                dl.setEndPort(((Integer) endSpin.getValue()).intValue());
                dl.setBeginPortStr(m_beginSpin.getValue().toString());
                dl.setEndPortStr(endSpin.getValue().toString());
            }
        }

		return dl;
	}

    /**
     * Looks up the device's sysOID in the client device map; either the access-point flag or the
     * WL-controller flag makes it wireless, and a missing entry counts as false.
     */
    public boolean isWirelessDevice(InterconnectDevice d) {
        ClientDevMap devMap = TreeComponent.getClientDevMap();
        return devMap.getBooleanProperty(d.getSysOID(), "Capabilities.isAccessPoint", false) || devMap.getBooleanProperty(d.getSysOID(), "Capabilities.isWLControllor", false);

    }

    /**
     * Sets which inputs are usable after a change on the manual-device check box, the device box
     * or the All Ports radio. The port boxes serve listed non-wireless interconnects, the spinners
     * serve typed hosts and other devices, and wireless interconnects are forced to All Ports.
     */
    public void enableComponents(ItemEvent e) {
        if(e.getSource() == m_manualDeviceCheck) {
            if(e.getStateChange() == ItemEvent.SELECTED) {
                // Typed host: the lists are disabled and, having no port list, the port boxes too;
                // the spinners follow the All Ports radio.
                m_manualPorts.setEnabled(true);
                m_manualDeviceText.setEnabled(true);
                m_deviceBox.setEnabled(false);
                m_groupBox.setEnabled(false);
                m_beginPort.setEnabled(false);
                m_endPort.setEnabled(false);
                m_beginSpin.setEnabled(!m_allPorts.isSelected());
                endSpin.setEnabled(!m_allPorts.isSelected());
            } else {
                // Back to the list path: the group box is enabled again and the rest depends on
                // the current device selection.
                m_manualDeviceText.setEnabled(false);
                m_groupBox.setEnabled(true);
                Object o = m_deviceBox.getSelectedItem();
                // No device or a blank selection (as set when the group placeholder is chosen)
                // disables every port input.
                if(o == null || o.toString().equals("")) {
                    m_beginPort.setEnabled(false);
                    m_endPort.setEnabled(false);
                    m_beginSpin.setEnabled(false);
                    endSpin.setEnabled(false);
                } else {
                    // The select-device placeholder is showing: the device box stays usable but
                    // there are no ports to pick yet.
                    if(o instanceof String) {
                        m_beginPort.setEnabled(false);
                        m_endPort.setEnabled(false);
                        m_beginSpin.setEnabled(false);
                        endSpin.setEnabled(false);
                        m_deviceBox.setEnabled(true);
                    } else {
                       NavObject no = (NavObject)m_deviceBox.getSelectedItem();
                       boolean isInterconnect = no.getModel() instanceof InterconnectDevice;
                       if(isInterconnect) {
                           // A wireless interconnect has no port range to choose, so All Ports is
                           // selected and the Manual Ports radio disabled.
                           if(isWirelessDevice((InterconnectDevice)no.getModel())) {
                                m_deviceBox.setEnabled(true);
                                m_allPorts.setSelected(true);
                                m_manualPorts.setEnabled(false);
                                m_manualDeviceText.setEnabled(false);

                           } else {
                               m_manualPorts.setEnabled(true);
                               m_deviceBox.setEnabled(true);
                               // isInterconnect is true in this branch, so the port boxes follow
                               // the All Ports radio and the spinners stay disabled.
                               m_beginPort.setEnabled(isInterconnect && !m_allPorts.isSelected());
                               m_endPort.setEnabled(isInterconnect && !m_allPorts.isSelected());
                               m_beginSpin.setEnabled(!isInterconnect && !m_allPorts.isSelected());
                               endSpin.setEnabled(!isInterconnect && !m_allPorts.isSelected());
                           }
                       }
                    }
                }
            }
        } else if(e.getSource() == m_groupBox) {

        } else if(e.getSource() == m_deviceBox || e.getSource() == m_allPorts) {
           // Placeholder selected: no ports yet, but Manual Ports stays selectable.
           if(m_deviceBox.getSelectedItem() instanceof String) {
                m_beginPort.setEnabled(false);
                m_endPort.setEnabled(false);
                m_beginSpin.setEnabled(false);
                endSpin.setEnabled(false);
                m_manualPorts.setEnabled(true);
           } else {
                NavObject no = (NavObject)m_deviceBox.getSelectedItem();
                boolean isInterconnect = (no != null) && (no.getModel() instanceof InterconnectDevice);
                if(isInterconnect && isWirelessDevice((InterconnectDevice)no.getModel())) {
                    if(!m_manualDeviceCheck.isSelected()) {
                        // The listener is removed while All Ports is forced on, so setSelected
                        // does not re-enter itemStateChanged and this method.
                        m_allPorts.removeItemListener(this);
                        m_beginPort.setEnabled(false);
                        m_endPort.setEnabled(false);
                        m_beginSpin.setEnabled(false);
                        endSpin.setEnabled(false);
                        m_allPorts.setSelected(true);
                        m_allPorts.addItemListener(this);
                        m_manualPorts.setEnabled(false);
                    } else {
                        // With a typed host active, the spinners are used regardless of the listed
                        // device.
                        m_manualPorts.setEnabled(true);
                        m_beginPort.setEnabled(false);
                        m_endPort.setEnabled(false);
                        m_beginSpin.setEnabled(!m_allPorts.isSelected());
                        endSpin.setEnabled(!m_allPorts.isSelected());
                    }
                } else {
                    // A listed non-wireless interconnect uses the port boxes; a typed host or a
                    // non-interconnect device uses the spinners.
                    if(isInterconnect && !m_manualDeviceCheck.isSelected()) {
                        m_beginPort.setEnabled(!m_allPorts.isSelected());
                        m_endPort.setEnabled(!m_allPorts.isSelected());
                        m_beginSpin.setEnabled(false);
                        endSpin.setEnabled(false);
                        m_manualPorts.setEnabled(true);
                    } else {
                        m_beginPort.setEnabled(false);
                        m_endPort.setEnabled(false);
                        m_beginSpin.setEnabled(!m_allPorts.isSelected());
                        endSpin.setEnabled(!m_allPorts.isSelected());
                        m_manualPorts.setEnabled(true);
                    }
                }
           }
        }
    }

	public void itemStateChanged(ItemEvent e) {
		/**
		 * Two cases, either we called the updater or the user selected another
		 * interconnect device.
		 */
        if(e.getSource() == m_deviceBox) {
            // A selection change also sends a DESELECTED event for the old item; only the SELECTED
            // event is acted on.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                enableComponents(e);
                // Clearing m_currentUpdater makes any loader still running for the previous device
                // ignore its remaining batches, so old ports are not mixed into the emptied boxes.
                m_endPort.removeAllItems();
                m_beginPort.removeAllItems();
                m_currentUpdater = null;
                Object o = e.getItem();
                if(o != m_previousDevice) {
                    if(o instanceof String)
  			      {
                        m_beginPort.removeAllItems();
                        m_endPort.removeAllItems();
  			      }
                    else
		  		  {
                    NavObject no = (NavObject) o;
                    if(no.getModel() instanceof InterconnectDevice) {
                        if(!isWirelessDevice((InterconnectDevice)no.getModel())) {
                            m_notInterconnect = false;
                            // The wait cursor stays until PortBoxUpdater resets it at the end of
                            // its run.
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            // The updater is recorded before its thread starts, so its first batch
                            // on the event thread already sees itself as current.
                            m_currentUpdater = new PortBoxUpdater((InterconnectDevice)no.getModel());
                            Thread t = new Thread(m_currentUpdater);
                            t.setName("PortBoxUpdater");
                            // Daemon thread, so a pending port load does not keep the JVM running.
                            t.setDaemon(true);
                            t.start();
                        } else {
                            m_beginPort.removeAllItems();
                            m_endPort.removeAllItems();
                        }

                    } else {
                        // Nothing to load; the spinners provide the range for this device.
                        m_notInterconnect = true;
                    }
                    }
                }

            }

        } else if (e.getSource() == m_groupBox)
          {
  			if (e.getStateChange() == ItemEvent.SELECTED)
  			  {
  				Object o = e.getItem();
  				// Group placeholder chosen: the current device model is filed under the previous
  				// group and the device box shows the placeholder's cached model, or an empty one.
  				if (o instanceof String)
  				  {
  					DefaultComboBoxModel model = (DefaultComboBoxModel) m_modelMap
  							.get(o);

  					m_modelMap.put(m_previousGroup,
  							m_deviceBox.getModel());

  					m_previousGroup = o;

  					m_deviceBox.setModel(model == null ? new DefaultComboBoxModel()
  							: model);

  					// A non-editable JComboBox ignores setSelectedItem for an item not in its
  					// model, so the box is made editable just long enough to show a blank
  					// selection.
  					m_deviceBox.setEditable(true);
  					m_deviceBox.setSelectedItem("");
  					m_deviceBox.setEditable(false);
  					m_deviceBox.setEnabled(false);

  				  }
  				else
  				  {
  					// Reselecting the same group does nothing.
  					if (m_previousGroup != o)
  					  {
  						DefaultComboBoxModel model = (DefaultComboBoxModel) m_modelMap
  								.get(o);
  						m_modelMap.put(m_previousGroup,
  								m_deviceBox.getModel());

  						// No cached model yet: PopulateDevicesRunnable reads the group box
  						// selection itself and installs a new model later. That model is added to
  						// m_modelMap only at the next group change, when it is the current model
  						// filed under this group.
  						if (model == null)
  						  {
  							setCursor(Cursor
  									.getPredefinedCursor(Cursor.WAIT_CURSOR));
  							Thread t = new Thread(
  									new PopulateDevicesRunnable(null),
  									"PopulateDevicesRunnable");
  							t.setDaemon(true);
  							t.start();
  						  }
  						else
  						  {
  							// Cached model reused; index 0 is the select-device placeholder, and
  							// selecting it fires a device box event that clears the port boxes.
  							m_deviceBox.setModel(model);
  							m_deviceBox.setEnabled(true);
  							m_deviceBox.setSelectedIndex(0);
  						  }
  						// Updated after the save above, so the next change files the current model
  						// under this group.
  						m_previousGroup = o;
  					  }
  				  }
  			  }
          } else {
            // The manual-device check box and the All Ports radio only change which inputs are
            // enabled.
            enableComponents(e);
        }
	}

	private void postInit(DeviceLocation dl) {
		
		// Closing the window counts as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doCancel();
			}
		});

		m_canceled = false;
		m_modify = dl != null;
		m_device = dl;

		m_deviceBox.setRenderer(new DeviceBoxRenderer());
        m_beginPort.setRenderer(new PortBoxRenderer());
        m_endPort.setRenderer(new PortBoxRenderer());

		// Preselects All Ports for a stored all-ports entry; InitRunnable sets the radios again
		// once the lists are ready.
		if (m_modify)
		  {
			if (m_device.getIsAllPorts()) {
				m_allPorts.setSelected(true);
                m_endPort.setEnabled(false);
                m_beginPort.setEnabled(false);
                
            }
		  }
   		// Added after the preselection, so setting the radio here does not trigger
   		// enableComponents before any device is loaded.
   		m_allPorts.addItemListener(this);

		CancelAction ca = new CancelAction();
		okButton.addActionListener(new OkAction());
		cancelButton.addActionListener(ca);
		helpButton.addActionListener(new HelpAction());
		JPanel p = (JPanel)this.getContentPane();

        // Escape is bound in all three input maps, so it cancels whichever component has focus.
        p.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        p.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        p.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        p.getActionMap().put(ESCAPE_ACTION_MAP_STRING, ca);

		// The group makes the two port radios exclusive; selecting one deselects the other and
		// fires item events for both.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_allPorts);
		bg.add(m_manualPorts);

        m_manualDeviceCheck.addItemListener(this);

		pack();
		
        // Both are read by InitRunnable, so they must be set before its thread starts.
        m_groupMgr = CoreGroupManagerCE.getInstance();
        m_treeComp = TreeComponent.getTreeComponent();
		m_modelMap = new HashMap();

		// The spinners also get a lower bound of 1 and start at 1, so a range typed with them
		// never goes below port 1.
		m_groupBox.setRenderer(new ObGroupRenderer());
        ((SpinnerNumberModel)m_beginSpin.getModel()).setMinimum(1);
        ((SpinnerNumberModel)endSpin.getModel()).setMinimum(1);
        ((SpinnerNumberModel)m_beginSpin.getModel()).setValue(1);
        ((SpinnerNumberModel)endSpin.getModel()).setValue(1);
		// The wait cursor stays until InitRunnable's event-thread step resets it.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Group loading runs on a daemon thread so the dialog can appear before the lists are
        // filled.
        Thread t = new Thread(new InitRunnable());
        t.setName("InitRunnable");
        t.setDaemon(true);
        t.start();
   }

    /**
     * Resolves a stored port string to a physical port: first by name ignoring case, then by the
     * ifIndex written as a decimal string, else port 0. For example "12" with no port named 12
     * matches the port whose ifIndex is 12.
     */
    private Port mapStringToPort(String s, InterconnectDevice d) {
      Port p = d.getPort(0);
      if(d != null) {
       boolean found = false;
       for(Iterator i = d.getPhysicalPorts().iterator();i.hasNext() && !found;) {
           Port temp = (Port)i.next();
           if(temp.getPortName().equalsIgnoreCase(s)) {
               found = true;
               p = temp;
           }
       }
       if(!found) {
            for(Iterator i = d.getPhysicalPorts().iterator();i.hasNext() && !found;) {
               Port temp = (Port)i.next();
               if((Integer.toString(temp.getIfIndex()).equalsIgnoreCase(s))) {
                   found = true;
                   p = temp;
               }
            }

       }
      }
        return p;
    }

    /**
     * Returns the ifIndex of the first physical port whose name matches s exactly, case included,
     * or -1 when none does.
     */
    private int mapPortNameToNum(InterconnectDevice d, String s) {
        boolean found = false;
        int port = -1;
        for(Iterator i = d.getPhysicalPorts().iterator(); i.hasNext() && !found;) {
            Port p = (Port)i.next();
            if(p.getPortName().equals(s)) {
                found = true;
                port = p.getIfIndex();
            }
        }
        return port;
    }

	/**
	 * Because the dialog is modal, hiding it returns control to the code that showed it, which
	 * then sees canceled() as true.
	 */
	private void doCancel() {
		m_canceled = true;
		setVisible(false);
		dispose();
   }

	/**
	 * A null message from validateInput closes the dialog as accepted; otherwise the message is
	 * shown and the dialog stays open for correction.
	 */
	private void doOk() {
		String s = validateInput();
		if(s == null)
		  {
			m_canceled = false;
			setVisible(false);
			dispose();
		  }
		else
		  {
			JOptionPane.showMessageDialog(
				this,
				s,
				m_modify
					? s_res.getString("errorMod")
					: s_res.getString("error"),
				JOptionPane.ERROR_MESSAGE);
		  }
	}

    /**
     * Returns the first port-range error as a message, or null. A listed device with Manual Ports
     * checks the port boxes (interconnect) or the spinners (other devices); a typed host checks
     * the spinners. All Ports skips both the range and the duplicate checks.
     */
    private String checkPorts() {
        String s = null;
        // Only reached after validateInput has ruled out the placeholder, so the selection can be
        // cast to NavObject.
        if (m_deviceBox.isEnabled() && m_deviceBox.getSelectedItem() != null && m_manualPorts.isSelected()) {
            NavObject no = (NavObject) m_deviceBox.getSelectedItem();
            if (no.getModel() instanceof InterconnectDevice) {
                //need to make sure port # is in the list and port start !> end
                InterconnectDevice d = (InterconnectDevice) no.getModel();
                String bText = ((Port) m_beginPort.getSelectedItem()).getPortName();
                String eText = ((Port) m_endPort.getSelectedItem()).getPortName();
                // Each selected name is mapped back to a physical port and that port must be in
                // the device's port list.
                if (!d.getPhysicalPorts().contains(mapStringToPort(bText, d))) {
                    s = "Begining port does not exist for device";
                    return s;
                }
                if (!d.getPhysicalPorts().contains(mapStringToPort(eText, d))) {
                    s = "Ending port does not exist for device";
                    return s;
                }
                // bi and ei are port numbers, as stored by getDeviceLocation. The order check and
                // the duplicate check both use them.
                int bi = ((Port) m_beginPort.getSelectedItem()).getPortNumber();
                int ei = ((Port) m_endPort.getSelectedItem()).getPortNumber();
                if (bi > ei) {
                    s = s_res.getString("portSequenceError");
                    return s;
                } else {
                    String dupError = checkDuplicates(d.getIpAddress(), bi, ei);
                    if (dupError != null) {
                        s = dupError;
                        return s;
                    }
                }
            } else {
                // Non-interconnect devices take their range from the spinners, for example begin 3
                // and end 2 gives the sequence error.
                int bi = ((Integer) m_beginSpin.getValue()).intValue();
                int ei = ((Integer) endSpin.getValue()).intValue();
                if (bi > ei) {
                    s = s_res.getString("portSequenceError");
                    return s;
                }
                s = checkDuplicates(((Device) no.getModel()).getIpAddress(), bi, ei);
                return s;
            }
        } else {
            if (!m_allPorts.isSelected()) {
                // The lookup and the checks share one try, so any exception here, including a
                // failed host lookup, is reported as the ifindexError message.
                try {
                    int bi = ((Integer) m_beginSpin.getValue()).intValue();
                    int ei = ((Integer) endSpin.getValue()).intValue();
                    if (bi > ei) {
                        s = s_res.getString("portSequenceError");
                        return s;
                    } else {
                        // The host is resolved to its numeric address, the same form
                        // getDeviceLocation stores, so it can match existing entries.
                        String dupError = checkDuplicates(InetAddress.getByName(m_manualDeviceText.getText().trim()).getHostAddress(), bi, ei);
                        if (dupError != null) {
                            s = dupError;
                            return s;
                        }
                    }
                } catch (Exception e) {
                    s = s_res.getString("ifindexError");
                    return s;
                }
            }
        }

        return s;
    }

	/**
	 * Returns null when the input is complete, otherwise a message for the user. A typed host must
	 * be non-blank and resolvable before its ports are checked; a listed device needs a chosen
	 * group (device box enabled) and a real device rather than the placeholder.
	 */
	private String validateInput() {
		String s = null;
        if(m_manualDeviceCheck.isSelected()) {
            String addr = m_manualDeviceText.getText().trim();
            if(addr != null && !addr.equals("")) {
                try {
                    // Only checks that the name resolves; the lookup may query DNS and blocks
                    // until it answers.
                    InetAddress.getByName(addr);
                } catch (UnknownHostException e) {
                    s = "Invalid IP address or DNS name";
                }
            } else {
               s = "Invalid IP address or DNS name";
            }
            if(s == null) {
              //  check for ports
                s = checkPorts();
            }
        } else {
            if(!m_deviceBox.isEnabled()) {
                s = "Please select a Device group then a Device";
            } else {
                Object o = m_deviceBox.getSelectedItem();
                if(o instanceof String) {
                  s = "Please select a Device";
                } else {
                    s = checkPorts();
                }
            }
        }

		return s;
	}

    /**
     * Reports a conflict when an entry for the same address overlaps the range x..y, ends
     * included. Existing 5-10 against new 8-12 matches the third test (5 <= 8, 10 between 8 and
     * 12); against 10-15 it matches too, so sharing one end port counts; against 1-4 no test
     * holds.
     */
    private String checkDuplicates(String addr, int x, int y) {
        String s = null;
        // Only the first conflict is reported. Entries for other addresses are ignored, and addr
        // is compared as given: for a typed device that is its resolved numeric address.
        for(Iterator i = m_entries.iterator(); i.hasNext() && s == null;) {
            DeviceLocation dl = (DeviceLocation)i.next();
            if(dl.getIpAddress().equals(addr)) {
                // Existing range lies inside the new one.
                if(dl.getBeginPort() <= y && dl.getBeginPort() >= x &&  dl.getEndPort() <= y && dl.getEndPort() >= x) {
                    s = "Duplicate or overlapping port range";
                } else if(dl.getBeginPort() <= y && dl.getBeginPort() <= x && dl.getEndPort() >= y && dl.getEndPort() >= x) {
                    s = "Duplicate or overlapping port range";
                } else if(dl.getBeginPort() <= y && dl.getBeginPort() <= x && dl.getEndPort() <= y && dl.getEndPort() >= x) {
                    s = "Duplicate or overlapping port range";
                } else if(dl.getBeginPort() <= y && dl.getBeginPort() >= x && dl.getEndPort() >= y && dl.getEndPort() >= x) {
                    s = "Duplicate or overlapping port range";
                }
            }
        }
        return s;
    }

	/**
	 * Serves both the Cancel button and the Escape key bindings.
	 */
	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(s_res.getString("cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			doCancel();
		}
	}

	/**
	 * Attached to the OK button; all checks happen in doOk.
	 */
	private class OkAction extends AbstractAction {
		public OkAction() {
			super(s_res.getString("ok"));
		}

		public void actionPerformed(ActionEvent e) {
			doOk();
		}
	}

	/**
	 * Added only as a listener, so its name does not change the button text; the help topic
	 * depends on whether an entry is being added or modified.
	 */
	private class HelpAction extends AbstractAction {
		public HelpAction() {
			super("Help");
		}

		public void actionPerformed(ActionEvent e) {
			IDMTreeComponent.showHelpContext(NewDeviceDialog.this, m_modify ? "modify_idm_device_location" : "new_idm_device_location");
		}
	}

  /**
   * Builds the group model off the event thread, then applies it and the initial widget state on
   * the event thread. In modify mode it finds the stored device in the tree; if it is absent, the
   * dialog switches to the typed-host path, otherwise the device's group is selected and its
   * device list loaded.
   */
  private class InitRunnable implements Runnable {
      /**
       * Set when the edited address has no device in the tree, so it is shown as a typed host.
       */
      private boolean m_manualAddress;
      public void run() {
        NavObject no = null;
        Vector groups = m_groupMgr.getAllGroups();
        ArrayList orderedNames = new ArrayList();
        Map nameMap = new HashMap();
        // Several named implicit groups are taken out of the list; the all-devices group is added
        // back at the top below.
        groups.remove(m_groupMgr.findImplicitGroupByName(
                "Interconnect Devices"));
        groups.remove(m_groupMgr.findImplicitGroupByName("Custom Groups"));
        groups.remove(m_groupMgr.findImplicitGroupByName(
                "ProCurve Network Access Controller"));
        groups.remove(m_groupMgr.findImplicitGroupByName(
                "ProCurve Wireless Services"));
        if (IDMTreeComponent.isMobilityManagerLicensed() &&
            IDMTreeComponent.isWirelessSupportEnabled())
        {
          // With wireless support licensed and enabled, the wireless groups are removed as well.
          removeWirelessGroups(groups);
        }
        m_groupModel = new DefaultComboBoxModel();
        for (Iterator i = groups.iterator(); i.hasNext(); )
        {
          ObGroup g = (ObGroup) i.next();
          // Empty groups are left out. If two groups share a name, the map keeps the later one and
          // it is added once for each occurrence of the name.
          if (g.getMembers().size() > 0)
          {
            nameMap.put(g.getName(), g);
            orderedNames.add(g.getName());
          }
        }
        Collections.sort(orderedNames);
        for (Iterator j = orderedNames.iterator(); j.hasNext(); )
        {
          m_groupModel.addElement(nameMap.get( (String) j.next()));
        }
        // Inserted after sorting so it sits first, just under the placeholder inserted next.
        m_groupModel.insertElementAt(m_groupMgr.findImplicitGroupByName(
            "Interconnect Devices"), 0);

        m_groupModel.insertElementAt(SELECT_GROUP_STRING, 0);
        // Starting from the placeholder means the first real group change files the initial device
        // model under it.
        m_previousGroup = SELECT_GROUP_STRING;
        if (m_modify)
        {
          // The edited entry is found by its stored address.
          no = m_treeComp.findDeviceNavObject(m_device.getIpAddress());
          if (no == null)
          {
              m_manualAddress = true;
              m_groupModel.setSelectedItem(SELECT_GROUP_STRING);
          }
          else
          {
            CoreDevice cd = (CoreDevice) no.getModel();
            m_previousDevice = no;
            boolean found = false;
            // The first remaining group that contains the device's dbid is selected; the
            // all-devices group was removed from this list, so it is never the match.
            for (Iterator i = groups.iterator(); i.hasNext() && !found; )
            {
              ObGroup element = (ObGroup) i.next();
              if (element.hasMember(cd.getDbid()))
              {
                found = true;
                m_groupModel.setSelectedItem(element);
                m_previousGroup = element;
              }
            }
          }
        } else {
            m_groupModel.setSelectedItem(SELECT_GROUP_STRING);
        }

        if(m_modify && no != null) {
            if(!(no.getModel() instanceof InterconnectDevice)) {
                m_notInterconnect = true;
            }
        }
        // Listeners are added now so the selections made on the event thread below, such as the
        // manual check box and the device chosen by PopulateDevicesRunnable, run through
        // itemStateChanged.
        m_groupBox.addItemListener(NewDeviceDialog.this);

        m_deviceBox.addItemListener(NewDeviceDialog.this);
        try {
            // invokeAndWait keeps this thread waiting until the widgets are updated on the event
            // thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    m_groupBox.setModel(m_groupModel);
                    if (m_modify)
                    {
                      // Setting the radio fires the All Ports listener added in postInit, which
                      // updates the enabled inputs.
                      if (m_device.getIsAllPorts())
                        m_allPorts.setSelected(true);
                      else
                        m_manualPorts.setSelected(true);
                    }
                    if(m_manualAddress) {
                        m_manualDeviceText.setText(m_device.getIpAddress());
                        m_manualDeviceText.setEnabled(true);
                        // Checking the box fires itemStateChanged, which switches the inputs to
                        // the typed-host path.
                        m_manualDeviceCheck.setSelected(true);
                        m_beginSpin.setEnabled(!m_device.getIsAllPorts());
                        endSpin.setEnabled(!m_device.getIsAllPorts());
                        if(m_modify) {
                            m_beginSpin.setValue(m_device.getBeginPort());
                            endSpin.setValue(m_device.getEndPort());
                        }
                        m_groupBox.setEnabled(false);
                        m_deviceBox.setEnabled(false);
                    } else {
                        // Port boxes are enabled for interconnects and spinners for other devices,
                        // in both cases only when the entry is not all ports.
                        if(m_modify) {
                            m_deviceBox.setEnabled(true);
                            m_endPort.setEnabled(!m_device.getIsAllPorts() && !m_notInterconnect);
                            m_beginPort.setEnabled(!m_device.getIsAllPorts() && !m_notInterconnect);
                            m_beginSpin.setEnabled(!m_device.getIsAllPorts() && m_notInterconnect);
                            endSpin.setEnabled(!m_device.getIsAllPorts() && m_notInterconnect);
                            NavObject no = (NavObject)m_previousDevice;
                            // Cleared so that selecting the edited device after loading counts as
                            // a change and its ports are loaded.
                            m_previousDevice = null;
                            // The edited device is passed in so the new device model selects it
                            // once filled.
                            Thread t = new Thread(new PopulateDevicesRunnable(no), "PopulateDevicesRunnable");
                            t.setDaemon(true);
                            t.start();
                        }

                    }
                    setCursor(Cursor.getDefaultCursor());
                    // New entries start with Manual Ports selected.
                    if(!m_modify) {
                        m_allPorts.setSelected(false);
                        m_manualPorts.setSelected(true);
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

      }

        /**
         * Removes the implicit groups named below; a name that findImplicitGroupByName does not
         * resolve to a listed group leaves the list as it was.
         */
        private void removeWirelessGroups(Vector groups) {
           groups.remove(m_groupMgr.findImplicitGroupByName(
                "Wireless Services Modules"));
           groups.remove(m_groupMgr.findImplicitGroupByName("AP530"));
           groups.remove(m_groupMgr.findImplicitGroupByName("AP420"));
           groups.remove(m_groupMgr.findImplicitGroupByName("AP520"));
           groups.remove(m_groupMgr.findImplicitGroupByName(
                "ProCurve Wireless AP"));
           groups.remove(m_groupMgr.findImplicitGroupByName(
                "ProCurve Wireless Services"));

        }
    }

  /**
   * Shows placeholder strings as plain text and NavObject items with their name and icon. The
   * label is reused between cells, so a value of any other type, such as null, keeps the previous
   * text and icon.
   */
  private class DeviceBoxRenderer extends JLabel implements ListCellRenderer
  {

  	public DeviceBoxRenderer()
  	{
  		setOpaque(true);
  		setBorder(new EmptyBorder(1, 1, 1, 1));
  	}

  	public Component getListCellRendererComponent(JList list, Object value,
  			int index, boolean isSelected, boolean hasFocus)
  	{
  		if (value instanceof String)
  		  {
  			this.setText(value.toString());
  			this.setIcon(null);
  		  }
  		else if (value instanceof NavObject)
  		  {
  			this.setText(((NavObject) value).getName());
  			this.setIcon(((NavObject)value).getIcon());
  		  }

  		if (isSelected)
  		  {
  			setBackground(list.getSelectionBackground());
  			setForeground(list.getSelectionForeground());
  		  }

  		else
  		  {
  			setBackground(list.getBackground());
  			setForeground(list.getForeground());
  		  }

  		setEnabled(list.isEnabled());
  		setFont(list.getFont());
  		return this;
  	}
  }

  /**
   * Shows the implicit "Interconnect Devices" group as "All Devices", other groups by name, and
   * anything else by toString; null keeps the previous text.
   */
  private class ObGroupRenderer extends JLabel implements ListCellRenderer
  {
  	public ObGroupRenderer()
  	{
  		setOpaque(true);
  		setBorder(new EmptyBorder(1, 1, 1, 1));
  	}

  	public Component getListCellRendererComponent(JList list, Object value,
  			int index, boolean isSelected, boolean hasFocus)
  	{
  		if (value instanceof ObGroup)
  		  {
              if(((ObGroup)value).getName().equals("Interconnect Devices"))
               setText("All Devices");
              else {
                  ObGroup d = ((ObGroup) value);
                  setText(d.getName());
              }
  		  }
  		else if (value != null)
  		  {
  			setText(value.toString());
  		  }
  		if (isSelected)
  		  {
  			setBackground(list.getSelectionBackground());
  			setForeground(list.getSelectionForeground());
  		  }
  		else
  		  {
  			setBackground(list.getBackground());
  			setForeground(list.getForeground());
  		  }

  		setEnabled(list.isEnabled());
  		setFont(list.getFont());
  		return this;
  	}
  }

  /**
   * Shows Port entries by their port name and any other non-null entry, such as the plain names
   * the port loader may add, by toString.
   */
  private class PortBoxRenderer extends JLabel implements ListCellRenderer
    {

        public PortBoxRenderer()
        {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean hasFocus)
        {
            if (value instanceof Port)
              {
                  Port d = (Port)value;
                  setText(d.getPortName());
              }
            else if (value != null)
              {
                setText(value.toString());
              }

            if (isSelected)
              {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
              }

            else
              {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
              }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            return this;
        }
    }

  /**
   * Loads one device's physical ports into both port boxes, 48 per event-thread step, so the
   * dialog stays responsive during long loads. Each step first checks that this loader is still
   * m_currentUpdater, so one replaced by a newer selection adds nothing more. A final step sets
   * the initial selection.
   */
  private class PortBoxUpdater implements Runnable
    {
        private InterconnectDevice m_portDevice;
        private StorableList m_ports;
        /**
         * Index of the next port to add; it carries over from one batch to the next.
         */
        private int m_curCount = 0;


        public PortBoxUpdater(InterconnectDevice d) {
            m_portDevice = d;

        }

        public void run() {
            // The port list is fetched on this background thread, not on the event thread.
            m_ports = m_portDevice.getPhysicalPorts();
            // One step per 48 ports: 100 ports give steps at 0, 48 and 96 that add 48, 48 and 4.
            for (int i = 0; i < m_ports.size(); i += 48) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if(m_currentUpdater != PortBoxUpdater.this) return;
                            for(int j = 0; j < Math.min(48, m_ports.size()); j++) {
                                // Stops at the end of the list, so the last step can add fewer
                                // than 48.
                                if(m_curCount < m_ports.size()) {
                                    // need to parse to see if not blank
                                    Port p = (Port)m_ports.get(m_curCount);
                                    String s = p.getPortName();
                                    // Ports with blank names are not shown but are still counted.
                                    if(s != null && !s.trim().equals("")) {
                                        m_beginPort.addItem(p);
                                        m_endPort.addItem(p);
                                    }
                                    m_curCount++;
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                 e.printStackTrace();
                }
            }

            try {
               // When every batch ran, index equals the port count and this loop adds nothing,
               // leaving only the selection below.
               final int index = m_curCount;
                SwingUtilities.invokeAndWait(new Runnable() {
                     public void run() {
                          if(m_currentUpdater != PortBoxUpdater.this) return;
                          for(int j = 0; j < Math.abs(m_ports.size() - index); j++) {
                              String s = ((Port)m_ports.get(m_curCount)).getPortName();
                              if(s != null || !s.trim().equals("")) {
                                  m_beginPort.addItem(s);
                              }
                              s = ((Port)m_ports.get(m_curCount)).getPortName();
                              if(s != null || !s.trim().equals("")) {
                                  m_endPort.addItem(s);
                              }
                              m_curCount++;
                          }

                     // All Ports selects the whole loaded list, for example entries 0 and 23 when
                     // 24 named ports were added.
                     if(m_allPorts.isSelected()) {
                         m_beginPort.setSelectedIndex(0);
                         m_endPort.setSelectedIndex(m_endPort.getItemCount() -1);
                         if(m_firstTime)
                             m_firstTime = false;
                     } else {
                         if(m_firstTime) {
                             m_firstTime = false;
                             // On the first load of an edited entry, the stored begin and end
                             // strings are mapped back to ports and the spinners get the stored
                             // numbers.
                             if(m_modify) {
                                 if(!m_notInterconnect){
                                    m_beginPort.setSelectedItem(mapStringToPort(m_device.getBeginPortStr(), m_portDevice));
                                    m_endPort.setSelectedItem(mapStringToPort(m_device.getEndPortStr(), m_portDevice));
                                 }
                                 m_beginSpin.setValue(m_device.getBeginPort());
                                 endSpin.setValue(m_device.getEndPort());
                             }
                         }
                     }
                    }
                });
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            // Restores the default cursor set to wait when the load began.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

  /**
   * Fills a new device model for the group selected in the group box, with the select-device
   * placeholder first. Each member device is loaded by its dbid; the finished model is installed
   * on the event thread, and the given NavObject, if any, is then selected.
   */
  private class PopulateDevicesRunnable implements Runnable
  {
	private DefaultComboBoxModel m_mod;
    private NavObject m_no;
    public PopulateDevicesRunnable(NavObject no) {
        m_no = no;
    }
	public void run()
	{

		// Read on this thread; it must be an ObGroup, which holds because this runnable is started
		// only for a real group.
		ObGroup g = (ObGroup) m_groupBox.getSelectedItem();
        ClientDevMap devMap = TreeComponent.getClientDevMap();
		Vector ds = g.getMembers();
		m_mod = new DefaultComboBoxModel();
		m_mod.addElement(SELECT_DEVICE_STRING);

		for (Iterator iter = ds.iterator(); iter.hasNext();)
		  {
			DevicePortList dpl = (DevicePortList) iter.next();
			Dbid devdbid = dpl.getDevice();
			StorableObject so = StorableObject.load(devdbid);
			// A device is added only if it is a Device, is neither an access-control server nor a
			// WL controller by the device map, and, when wireless support is licensed and enabled,
			// is also not an access point. What is added is the NavObject found by its IP address.
			CoreDevice element = (CoreDevice) so;

		    // wireless devices are skipped only when wireless support is licensed and enabled
		    if((element instanceof Device)
							&& (!IDMTreeComponent.isMobilityManagerLicensed()
							|| !IDMTreeComponent.isWirelessSupportEnabled()
							|| (!devMap.getBooleanProperty(
							((Device) element).getSysOID(),
							"Capabilities.isAccessPoint", false) && !devMap.getBooleanProperty(
							((Device) element).getSysOID(),
							"Capabilities.isWLControllor", false))))
		    if (!devMap.getBooleanProperty(
				((Device) element).getSysOID(),
				"Capabilities.isAccessControlServer",
				false) && !devMap.getBooleanProperty(
				((Device) element).getSysOID(),
				"Capabilities.isWLControllor", false))
			    m_mod.addElement(m_treeComp.findDeviceNavObject(
				    element.getIpAddress()));
       }
       // invokeLater does not wait, so this thread ends while the model is applied on the event
       // thread.
       SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_deviceBox.setModel(m_mod);
                m_deviceBox.setEnabled(true);
                // Selecting the device fires itemStateChanged, which starts loading its ports.
                if(m_no != null) {
                    m_deviceBox.setSelectedItem(m_no);
                }
                setCursor(Cursor.getDefaultCursor());
            }
       });

	  }

  }
	//GEN-BEGIN:variables
    private JPanel dialogPane;
    /**
     * The form panel inside dialogPane; not the dialog's own content pane, which initComponents
     * handles as contentPane2.
     */
    private JPanel contentPane;
    private JComponent goodiesFormsSeparator2;
    /**
     * Holds the group placeholder string, the all-devices group and ObGroup items.
     */
    private JComboBox m_groupBox;
    /**
     * Its model is replaced whenever the group changes; it holds the placeholder string and
     * NavObject items.
     */
    private JComboBox m_deviceBox;
    private JCheckBox m_manualDeviceCheck;
    private JTextField m_manualDeviceText;
    private JComponent goodiesFormsSeparator1;
    /**
     * Together with m_manualPorts in one ButtonGroup, so exactly one of the two is on once chosen.
     */
    private JRadioButton m_allPorts;
    private JRadioButton m_manualPorts;
    private JLabel label2;
    /**
     * Port boxes hold Port objects and are used for listed non-wireless interconnects.
     */
    private JComboBox m_beginPort;
    /**
     * Spinners are used for typed hosts and non-interconnect devices.
     */
    private JSpinner m_beginSpin;
    private JLabel label3;
    private JComboBox m_endPort;
    private JSpinner endSpin;
    private JPanel buttonBar;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
	//GEN-END:variables

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        dialogPane = new JPanel();
        contentPane = new JPanel();
        goodiesFormsSeparator2 = compFactory.createSeparator(s_res.getString("goodiesFormsSeparator2.text"));
        m_groupBox = new JComboBox();
        m_deviceBox = new JComboBox();
        m_manualDeviceCheck = new JCheckBox();
        m_manualDeviceText = new JTextField();
        goodiesFormsSeparator1 = compFactory.createSeparator(s_res.getString("goodiesFormsSeparator1.text"));
        m_allPorts = new JRadioButton();
        m_manualPorts = new JRadioButton();
        label2 = new JLabel();
        m_beginPort = new JComboBox();
        m_beginSpin = new JSpinner();
        label3 = new JLabel();
        m_endPort = new JComboBox();
        endSpin = new JSpinner();
        buttonBar = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        // One CellConstraints serves both the form panel and the button bar.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        Container contentPane2 = getContentPane();
        contentPane2.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            //======== contentPane ========
            {
                // Column 1 holds labels and columns 3, 5 and 7 stretch equally; odd rows carry
                // components and even rows are line gaps, so components sit on rows 1 to 19.
                contentPane.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
                    },
                    new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                    }));
                contentPane.add(goodiesFormsSeparator2, cc.xywh(1, 1, 7, 1));
                contentPane.add(m_groupBox, cc.xywh(1, 3, 7, 1));
                // Disabled until a group is chosen and its devices are loaded.
                m_deviceBox.setEnabled(false);
                contentPane.add(m_deviceBox, cc.xywh(1, 5, 7, 1));

                //---- m_manualDeviceCheck ----
                m_manualDeviceCheck.setText(s_res.getString("m_manualDeviceCheck.text"));
                contentPane.add(m_manualDeviceCheck, cc.xywh(1, 7, 7, 1));
                // Disabled until the manual-device check box is ticked.
                m_manualDeviceText.setEnabled(false);
                contentPane.add(m_manualDeviceText, cc.xywh(1, 9, 7, 1));
                contentPane.add(goodiesFormsSeparator1, cc.xywh(1, 11, 7, 1));

                //---- m_allPorts ----
                m_allPorts.setText(s_res.getString("m_allPorts.text"));
                contentPane.add(m_allPorts, cc.xywh(1, 13, 3, 1));

                //---- m_manualPorts ----
                m_manualPorts.setText(s_res.getString("m_manualPorts.text"));
                contentPane.add(m_manualPorts, cc.xywh(1, 15, 4, 1));

                //---- label2 ----
                label2.setText(s_res.getString("label2.text"));
                // Both a port box and a spinner sit in each port row; which one is enabled decides
                // which is used.
                contentPane.add(label2, cc.xywh(1, 17, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                contentPane.add(m_beginPort, cc.xy(3, 17));
                m_beginSpin.setEnabled(false);
                contentPane.add(m_beginSpin, cc.xy(5, 17));

                //---- label3 ----
                label3.setText(s_res.getString("label3.text"));
                contentPane.add(label3, cc.xywh(1, 19, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                contentPane.add(m_endPort, cc.xy(3, 19));
                endSpin.setEnabled(false);
                contentPane.add(endSpin, cc.xy(5, 19));
            }
            dialogPane.add(contentPane, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                // The glue column pushes the three buttons to the right in columns 2, 4 and 6.
                buttonBar.setLayout(new FormLayout(
                    new ColumnSpec[] {
                        FormFactory.GLUE_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC
                    },
                    RowSpec.decodeSpecs("pref")));

                //---- okButton ----
                okButton.setText(s_res.getString("okButton.text"));
                buttonBar.add(okButton, cc.xy(2, 1));

                //---- cancelButton ----
                cancelButton.setText(s_res.getString("cancelButton.text"));
                buttonBar.add(cancelButton, cc.xy(4, 1));

                //---- helpButton ----
                helpButton.setText(s_res.getString("helpButton.text"));
                buttonBar.add(helpButton, cc.xy(6, 1));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane2.add(dialogPane, BorderLayout.CENTER);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

}
