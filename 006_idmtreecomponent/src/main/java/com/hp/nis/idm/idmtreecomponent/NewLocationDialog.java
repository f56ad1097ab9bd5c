/*
 * Shows a modal dialog for creating or editing a Location through a LocationPanel, with OK, Cancel
 * and Help buttons. OK asks the panel to validate; when the data is valid it closes through
 * doCancel and then clears the canceled flag, so canceled() tells the caller whether the dialog
 * was accepted and getLocationObject() returns the panel's location. doOkAdd validates in the same
 * way and, for a location whose name is not already taken, stores the location and its device and
 * wireless device locations on a background daemon thread. Cancel, the window close button and the
 * panel's escape action all end in doCancel.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Location;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NewLocationDialog extends JDialog {

	protected boolean m_modify;
	protected boolean m_canceled;
	protected Frame m_parent;
	protected Resource m_res;
	protected LocationPanel m_locUI;
	/**
	 * Created empty in initPanel and emptied again in doCancel.
	 */
	protected Vector m_locations;

	protected static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

	public NewLocationDialog(Frame parent, Resource res) {
		super(parent, res.getString("newLocationTitle"), true);
		initPanel(parent, res, null);
	} // NewLocationDialog constructor

	/**
	 * A null location gives the "new" title, otherwise the "modify" title.
	 */
	public NewLocationDialog(Frame parent, Resource res, Location d) {
		super(parent, ((d == null) ? res.getString("newLocationTitle") : res
				.getString("modLocationTitle")), true);
		initPanel(parent, res, d);
	} // NewLocationDialog constructor

	public boolean canceled() {
		return m_canceled;
	}

	protected void initPanel(Frame parent, Resource res, Location d) {

		// Closing the window frame is handled like Cancel, so canceled() reports true.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doCancel();
			}
		});

		m_modify = (d != null);
		m_canceled = false;
		m_parent = parent;
		m_res = res;

		m_locations = new Vector();

		Container c = getContentPane();

		c.setLayout(new BorderLayout());

		m_locUI = (m_modify ? new LocationPanel(m_parent, d, false)
				: new LocationPanel(m_parent, null, false));

		// The panel gets its own CancelAction instance, separate from the Cancel button's, but
		// both call doCancel.
		m_locUI.setEscapeAction(new CancelAction());

		JPanel buttonBar = new JPanel();
		CellConstraints cc = new CellConstraints();
		OkAction oka = new OkAction();
		CancelAction ca = new CancelAction();
		buttonBar.setBorder(Borders.DIALOG_BORDER);
		// The glue column right-aligns the three button columns, which hold OK, Cancel and Help at
		// columns 2, 4 and 6.
		buttonBar.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC },
				RowSpec.decodeSpecs("pref")));

		buttonBar.add(new JButton(oka), cc.xy(2, 1));
		buttonBar.add(new JButton(ca), cc.xy(4, 1));
		buttonBar.add(new JButton(new HelpAction()), cc.xy(6, 1));

		c.add(m_locUI, BorderLayout.CENTER);
		c.add(buttonBar, BorderLayout.SOUTH);

		pack();

		JTextField nameField = m_locUI.getNameTextField();
		nameField.requestFocus();
		// Enter in the name field fires the same OkAction as the OK button.
		nameField.addActionListener(oka);

	}

	public Location getLocationObject() {
		return m_locUI.getLocationObject();
	}

	/**
	 * Order: set the flag, empty the list, hide, remove the panel from the dialog, dispose.
	 * OkAction reuses this teardown and resets the flag afterwards.
	 */
	protected void doCancel() {
		m_canceled = true;
		m_locations.removeAllElements();
		setVisible(false);
		remove(m_locUI);
		dispose();
	}

	/**
	 * Returns the panel's validation message, or null when the data is valid. A save starts only
	 * when the location is non-null and checkNameDuplicate finds no other location with its name;
	 * a duplicate or null location still returns null, with nothing stored and no message. The
	 * method returns without waiting for the save thread.
	 */
	public String doOkAdd() {
		String errorMessage = this.m_locUI.validateData();


		if (errorMessage == null) {
            // Final so the anonymous Runnable below can capture it.
            final Location dl = m_locUI.getLocationObject();
			if ((dl != null) && (!checkNameDuplicate(dl))) {
				Thread t = Executors.defaultThreadFactory().newThread(new Runnable() {

					public void run() {
						// When the panel reports that no deploy is needed, the thread stores
						// nothing.
						if (m_locUI.deployNeeded()){
							// The location is stored before its device and wireless device
							// locations.
							dl.store();

							StorableList dLocs = dl.getDeviceLocations();
			                Iterator iter = dLocs.iterator();
			                while (iter.hasNext()) {
			                	DeviceLocation element = (DeviceLocation) iter.next();
			                    element.store();
			                }

			                StorableList wlist = dl.getWirelessDeviceLocations();
			                iter = wlist.iterator();
			                while (iter.hasNext()){
			                	WirelessDeviceLocation d = (WirelessDeviceLocation)iter.next();

			                	//make sure all of the wireless devices on this location que the deployment
		                		d.setIsTransient(false);
		                		d.store();
			                }
						}

					}
				});

	            // As a daemon, this thread does not keep the JVM running at exit.
	            t.setDaemon(true);
	            t.setName("Save Location Model Object");
	            t.start();
			}
		}

		return errorMessage;
	}

	/**
	 * Loads every stored Location, removes the entry equal to loc so that it is not compared with
	 * itself, and compares the rest by exact, case-sensitive name, stopping at the first match.
	 * Example: stored "Lab" and "Office"; editing "Lab" gives false, while a new location named
	 * "Office" gives true.
	 */
	private boolean checkNameDuplicate(Location loc) {
        boolean dup = false;
        Vector profiles = Location.loadAll(Location.class);
        profiles.remove(loc);
        Iterator iter = profiles.iterator();
        while (iter.hasNext() && (!dup)) {
            Location element = (Location) iter.next();
            dup = (element.getName().equals(loc.getName()));
        }
        return dup;
    }

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(m_res.getString("cancelButtonTitle"));
		}

		public void actionPerformed(ActionEvent event) {
			doCancel();
		}

	} // CancelAction

	/**
	 * While the panel's table is editing a cell, Escape cancels only that edit; a press with no
	 * edit in progress cancels the dialog.
	 */
	private class EscapeAction extends AbstractAction {
		public EscapeAction() {
		}

		public void actionPerformed(ActionEvent event) {
			if (!m_locUI.getTable().isEditing()) {
				doCancel();
			} else {
				m_locUI.getTable().getCellEditor().cancelCellEditing();
			}
		} // actionPerformed

	} // EscapeAction

	private class HelpAction extends AbstractAction {
		public HelpAction() {
			super("Help");
		}

		public void actionPerformed(ActionEvent event) {
			com.hp.nis.idm.idmtreecomponent.IDMTreeComponent.showHelpContext(
					NewLocationDialog.this,
					(m_modify ? "idm_access_policy_groups_locations_modify_location"
							: "new_idm_location"));
		}

	} // Help action

	private class OkAction extends AbstractAction {
		public OkAction() {
			super("OK");
		}

		/**
		 * Validates again; it neither calls doOkAdd nor stores anything itself.
		 */
		public void actionPerformed(ActionEvent event) {
			// ask panel to validate and return null if OK
			// otherwise, message to indicate to user that something is not
			// correct to proceed;
			String errorMessage = m_locUI.validateData();
			if (errorMessage == null) {
				// clean up;
				doCancel();
				// Reset after doCancel because doCancel sets the flag to true, and the caller must
				// see the dialog as accepted.
				m_canceled = false;
			} else {
				JOptionPane
						.showMessageDialog(
								NewLocationDialog.this,
								errorMessage,
								m_modify ? "Error modifying Location"
										: "Error adding Location",
								JOptionPane.ERROR_MESSAGE);
			}
		}

	} // trivial inner class

	private class AddAction extends AbstractAction {
		public AddAction() {
			super(m_res.getString("addAnotherButtonTitle"));
		}

		/**
		 * The returned error message is dropped, so a failed check shows nothing and the dialog
		 * stays open.
		 */
		public void actionPerformed(ActionEvent event) {
			doOkAdd();
		}
	} // trivial inner class



}
