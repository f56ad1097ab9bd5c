/*
 * Shows a modal dialog for creating or editing an access profile, wrapping an AccessProfilePanel
 * with OK, Cancel and Help buttons. The constructors set the title by whether a profile was given,
 * and initPanel builds the layout and wires the actions; a null profile means create mode,
 * otherwise modify mode. OK, or Enter in the name or description field, runs doOkAdd, which checks
 * the trimmed name and closes the dialog only when the check passes. Cancel and the window close
 * button go through doCancel, which marks the dialog canceled; afterwards callers can read
 * canceled() and getAccessProfile().
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class NewAccessProfileDialog extends JDialog {
	/**
	 * True when an existing profile was passed in; it picks the error dialog title and the help
	 * topic.
	 */
	protected boolean m_modify;
	/**
	 * Set to true only by doCancel, so it stays false when the dialog closes through OK.
	 */
	protected boolean m_canceled;
	protected Frame m_parent;
	protected Resource m_res;
	/**
	 * The profile passed to initPanel, or null in create mode.
	 */
	protected AccessProfile m_dummyAp;
	protected AccessProfilePanel m_ui;
	protected ObjectTableModel m_model;

	/**
	 * Create-mode constructor: always uses the "new" title and hands initPanel a null profile.
	 */
	public NewAccessProfileDialog(Frame parent, Resource res,
			ObjectTableModel model) {
		super(parent, res.getString("newAccessProfileTitle"), true);

		m_model = model;
		initPanel(parent, res, null);
	}

	/**
	 * With a null profile this behaves the same as the create-mode constructor.
	 */
	public NewAccessProfileDialog(Frame parent, Resource res, AccessProfile d,
			ObjectTableModel model) {
		super(parent, ((d == null) ? res.getString("newAccessProfileTitle")
				: res.getString("modAccessProfileTitle")), true);

		m_model = model;

		initPanel(parent, res, d);

	} // NewAccessProfileDialog constructor

	public boolean canceled() {
		return m_canceled;
	}

	protected void initPanel(Frame parent, Resource res, AccessProfile d) {

		// Closing the window frame takes the same path as the Cancel button, so canceled() reports
		// true afterwards.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doCancel();
			}
		});

		m_modify = (d != null);
		m_canceled = false;
		m_parent = parent;
		m_res = res;
		m_dummyAp = d;

		Container c = getContentPane();

		c.setLayout(new BorderLayout());

		CancelAction ca = new CancelAction();
		OkAction okAction = new OkAction();

		m_ui = (m_modify ? new AccessProfilePanel(m_parent, d, false)
				: new AccessProfilePanel(m_parent, null, false));

        // The panel receives the same CancelAction instance used by the Cancel button.
        m_ui.setEscapeAction(ca);

		JPanel buttonBar = new JPanel();
		CellConstraints cc = new CellConstraints();
		buttonBar.setBorder(Borders.DIALOG_BORDER);
		// The leading glue column pushes the three button columns to the right edge, with related
		// gaps between them; the buttons go in columns 2, 4 and 6 of the single "pref" row.
		buttonBar.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC },
				RowSpec.decodeSpecs("pref")));

		buttonBar.add(new JButton(okAction), cc.xy(2, 1));
		buttonBar.add(new JButton(ca), cc.xy(4, 1));
		buttonBar.add(new JButton(new HelpAction()), cc.xy(6, 1));

		c.add(m_ui, BorderLayout.CENTER);
		c.add(buttonBar, BorderLayout.SOUTH);

		// Enter in either text field fires OkAction, exactly as clicking OK does.
		m_ui.getNameTextField().addActionListener(okAction);
		m_ui.getDescTextField().addActionListener(okAction);

		pack();

		m_ui.getNameTextField().requestFocus();
	}

	protected void doCancel() {
		m_canceled = true;
		setVisible(false);
		dispose();
	}

	/**
	 * Passes the trimmed name text, with null as the first argument, to
	 * RootAccessProfileNavObject.validateName; a null result means the name is acceptable and the
	 * method returns true. Otherwise it shows the error in a dialog whose title follows the mode
	 * and returns false, leaving this dialog open. It stores nothing itself.
	 */
	public boolean doOkAdd() {
		boolean added = false;
		String errMsg = RootAccessProfileNavObject.validateName(null, m_ui
				.getNameTextField().getText().trim());

		if (errMsg == null) {
			added = true;
		} else {
			JOptionPane
					.showMessageDialog(this, errMsg, (m_modify ? "Error modifying Access Profile"
							: "Error creating Access Profile"),
							JOptionPane.ERROR_MESSAGE);
		}
		return added;
	}

	public AccessProfile getAccessProfile() {
		return (AccessProfile) m_ui.getAccessProfileObject();
	}

	private void primeFields() {
	}

	/**
	 * Returns an empty vector unless the profile overrides the VLAN. Otherwise it loads every
	 * AccessPolicyRule, reads each rule's access-profile attribute, and collects the rule's group
	 * when that attribute equals ap, adding each group once. Example: three rules, two of them
	 * pointing at ap and both in group G, give a vector holding G alone.
	 */
	private Collection getAPGsForProfile(AccessProfile ap) {
		Vector v = new Vector();
		if (ap.getOverrideVlan()) {
			Vector apgs = AccessPolicyRule
					.loadAll(AccessPolicyRule.class);
			Iterator i = apgs.iterator();
			while (i.hasNext()) {
				AccessPolicyRule rule = (AccessPolicyRule) i.next();
				AccessProfile temp = APolicyRuleMapObject
						.getAccessProfileAttribute(rule);
				AccessPolicyGroup group = rule.getAccessPolicyGroup();
				if (((temp != null) && (temp.equals(ap))) && (!v.contains(group))) {
					v.add(group);
				}
			}
		}
		return v;
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(m_res.getString("cancelButtonTitle"));
		}

		public void actionPerformed(ActionEvent event) {
			doCancel();
		}

	}  // CancelAction

	/**
	 * Has no label and, like CancelAction, ends in doCancel.
	 */
	private class EscapeAction extends AbstractAction {
		public EscapeAction() {}

		public void actionPerformed(ActionEvent event) {
			doCancel();
		} // actionPerformed
	} // EscapeAction

	private class HelpAction extends AbstractAction {
		public HelpAction() {
			super("Help");
		}

		public void actionPerformed(ActionEvent event) {
			// The help topic follows the mode: the modify topic when editing, the new-profile
			// topic when creating.
			com.hp.nis.idm.idmtreecomponent.IDMTreeComponent.showHelpContext(
					NewAccessProfileDialog.this,
					(m_modify ? "idm_access_policy_groups_access_profile_modify_access_profile"
							: "new_idm_access_profile"));
		}
	}

	private class OkAction extends AbstractAction {
		public OkAction() {
			super(m_res.getString("okButtonTitle"));
		}

		/**
		 * Hides and disposes only on success; on failure doOkAdd has already shown the error and
		 * the dialog stays open.
		 */
		public void actionPerformed(ActionEvent event) {
			boolean ok = doOkAdd();

			if (ok) {
				setVisible(false);
				dispose();
			}
		}

	}  // trivial inner class

	/**
	 * Runs the same name check as OK but ignores its result and never closes the dialog.
	 */
	private class AddAction extends AbstractAction {
		public AddAction() {
			super(m_res.getString("addAnotherButtonTitle"));
		}

		public void actionPerformed(ActionEvent event) {
			doOkAdd();
		}
	}


}
