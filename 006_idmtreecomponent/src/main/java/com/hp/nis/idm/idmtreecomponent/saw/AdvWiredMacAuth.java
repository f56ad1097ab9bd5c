/*
 * Shows a dialog for the advanced wired MAC authentication settings. Each optional setting has a
 * checkbox for whether it is used, plus a spinner, radio pair or VLAN combo for its value, and all
 * of them are bound to buffered models of the wired MAC auth presentation model from the Saw. The
 * constructor builds the widgets in initSawComponents, lays them out in initComponents, then syncs
 * the reset link and the enabled states. Each showing rebuilds both VLAN combos from the current
 * VLAN list before the enabled states are reapplied. OK commits the buffers and Cancel flushes
 * them; either way, enabled states are reloaded from the WiredMacAuth object before closing.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredMacAuth;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdvWiredMacAuth extends BaseDialog {

	/**
	 * Supplies both the presentation model manager and the SawConfig, which holds the VLAN list
	 * and the WiredMacAuth object whose using-flags drive enableComponents.
	 */
	private Saw saw;
	/**
	 * Replaced by a new adapter over the current VLAN list on every showing, in
	 * updateUnauthComboBox; authVLansAdapter is replaced the same way by updateAuthComboBox.
	 */
	private ComboBoxAdapter vLansAdapter;
	private ComboBoxAdapter authVLansAdapter;
	/**
	 * Every checkbox, spinner, combo and radio button is bound to one of this model's buffered
	 * models, so edits stay buffered until triggerCommit or triggerFlush is called.
	 */
	private PresentationModel advMacAuthPresMod;
	private boolean vlansExists;
	/**
	 * Saved by initComponents so that enableComponents can place the combos or the no-VLAN labels
	 * later; it must be set before enableComponents first runs.
	 */
	private CellConstraints cc;
	private JPanel contentPanel;

	private JCheckBox chkAddressLimit;
	private JSpinner sprAddressLimit;

	private JCheckBox chkReauthPeriod;
	private JSpinner sprReAuthPeriod;
	private JLabel lblSec1;

	private JCheckBox chkLogoffPeriod;
	private JSpinner sprLogoffPeriod;
	private JLabel lblSec2;

	private JCheckBox chkQuietPeriod;
	private JSpinner sprQuietPeriod;
	private JLabel lblSec3;

	private JCheckBox chkMaxRequests;
	private JSpinner sprMaxRequests;

	private JCheckBox chkServerTimeout;
	private JSpinner sprServerTimeout;
	private JLabel lblSec4;

	private JCheckBox chkAllowAddressMoves;
	private JRadioButton rbAllowAddressMovesYes;
	private JRadioButton rbAllowAddressMovesNo;

	private JCheckBox chkUnauthVid;
	private JComboBox cmbUnauthVid;

	private JCheckBox chkAuthVid;
	private JComboBox cmbAuthVid;
	
	/**
	 * Enabled only while some value differs from its default, as decided by checkDefaults.
	 */
	private JLabel lblResetToDefaultValues;
	/**
	 * These labels take the combos' cells at rows 15 and 17 whenever the VLAN list is empty.
	 */
	private JLabel lblNoUnauthVlans;
	private JLabel lblNoAuthVlans;

	/**
	 * saw must be set and contentPanel created before initComponents runs, because
	 * initSawComponents reads saw and the layout fills contentPanel.
	 */
	public AdvWiredMacAuth(BaseWizard baseWizard, Saw saw) {
		super(baseWizard, MacAuthConfig.res.getString("dialogTitle"), 4, true, false);

		this.saw = saw;
		contentPanel = new JPanel();
		init();
		initComponents();
	}

	private void initComponents() {
		initSawComponents();
		CellConstraints cc = new CellConstraints();

		// Five columns: checkboxes, a 40 dlu value column, and a growing fifth column for unit
		// labels and the "No" radio button. Content sits on the odd rows 1 to 19 with line gaps
		// between them: rows 1 to 13 hold the seven spinner and radio settings, rows 15 and 17 the
		// two VLAN settings, and row 19 the reset link.
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(Sizes.dluX(40)), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1) },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
						FormFactory.DEFAULT_ROWSPEC }));
		contentPanel.add(chkAddressLimit, cc.xy(1,1));
		contentPanel.add(sprAddressLimit, cc.xy(3,1));

		contentPanel.add(chkReauthPeriod, cc.xy(1,3));
		contentPanel.add(sprReAuthPeriod, cc.xy(3,3));
		contentPanel.add(lblSec1, cc.xy(5,3));

		contentPanel.add(chkLogoffPeriod, cc.xy(1,5));
		contentPanel.add(sprLogoffPeriod, cc.xy(3,5));
		contentPanel.add(lblSec2, cc.xy(5,5));

		contentPanel.add(chkQuietPeriod, cc.xy(1,7));
		contentPanel.add(sprQuietPeriod, cc.xy(3,7));
		contentPanel.add(lblSec3, cc.xy(5,7));

		contentPanel.add(chkMaxRequests, cc.xy(1,9));
		contentPanel.add(sprMaxRequests, cc.xy(3,9));

		contentPanel.add(chkServerTimeout, cc.xy(1,11));
		contentPanel.add(sprServerTimeout, cc.xy(3,11));
		contentPanel.add(lblSec4, cc.xy(5,11));

		contentPanel.add(chkAllowAddressMoves, cc.xy(1,13));
		contentPanel.add(rbAllowAddressMovesYes, cc.xywh(3,13,1,1,CellConstraints.LEFT, CellConstraints.CENTER));
		contentPanel.add(rbAllowAddressMovesNo, cc.xywh(5,13,1,1,CellConstraints.LEFT, CellConstraints.CENTER));

		contentPanel.add(lblResetToDefaultValues, cc.xywh(1,19,5,1,CellConstraints.LEFT, CellConstraints.CENTER));

		// Stored for enableComponents, which puts the combos or labels in column 3 of rows 15 and
		// 17, spanning to column 5; the assignment must come before the enableComponents call
		// below.
		this.cc = cc;

		contentPanel.add(chkUnauthVid, cc.xy(1,15));
		contentPanel.add(chkAuthVid, cc.xy(1,17));

		// checkDefaults sets the reset link from the values just loaded, then enableComponents
		// fills the VLAN cells and sets each value widget's enabled state from the stored flags.
		checkDefaults();
		enableComponents();

	}

	protected JComponent getDialogContentPanel() {
		return contentPanel;
	}

	/**
	 * Commits the buffered edits, reloads enabled states, then calls super.close() directly, so
	 * the flush in this class's close() is not run.
	 */
	protected void okBtnWorkCompleted(Object data) {
		saw.getPMManager().getWiredMacAuthPresentationModel().triggerCommit();
		enableComponents();
		super.close();
	}

	protected void cancelBtnWorkCompleted(Object data) {
		close();
	}

	/**
	 * Flushing discards the buffered edits; enableComponents then resets the enabled states from
	 * the stored flags, so toggles made while the dialog was open don't carry over to the next
	 * showing.
	 */
	public void close() {
		saw.getPMManager().getWiredMacAuthPresentationModel().triggerFlush();
		enableComponents();
		super.close();
	}

	protected void helpBtnWorkCompleted(Object data) {
        IDMTreeComponent.showHelpContext(this, MacAuthConfig.res
                .getString("dialogHelpIdHyperlink"));
    }

	/**
	 * Only on showing: the VLAN list can change between showings, so both combos are rebuilt
	 * before enableComponents decides whether they or the no-VLAN labels are shown.
	 */
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			updateUnauthComboBox();
			updateAuthComboBox();
			enableComponents();
		}

		super.setVisible(isVisible);
	}

	/**
	 * All spinner values are cast to Integer. Example: quiet period 61 with everything else at
	 * default enables the link; all at default with an empty combo counts as default and disables
	 * it. The using-checkboxes are not part of the check.
	 */
	private void checkDefaults() {
		if ( (((Integer)sprAddressLimit.getValue()).intValue() == 1) &&
			 (((Integer)sprQuietPeriod.getValue()).intValue() == 60) &&
			 (((Integer)sprReAuthPeriod.getValue()).intValue() == 0) &&
			 (((Integer)sprServerTimeout.getValue()).intValue() == 30) &&
			 (((Integer)sprLogoffPeriod.getValue()).intValue() == 0) &&
			 (((Integer)sprMaxRequests.getValue()).intValue() == 2) &&
			 (rbAllowAddressMovesNo.isSelected()) &&
			 (cmbUnauthVid.getItemCount() == 0 || cmbUnauthVid.getSelectedIndex() == 0) &&
			 (cmbAuthVid.getItemCount() == 0 || cmbAuthVid.getSelectedIndex() == 0)
		) {
			lblResetToDefaultValues.setEnabled(false);
		} else {
			lblResetToDefaultValues.setEnabled(true);
		}
	}
	/**
	 * Creates every widget and binds it to the presentation model. Each value widget reports
	 * changes to checkDefaults, and each using-checkbox toggles the enabled state of its value
	 * widget.
	 */
	private void initSawComponents() {
		// Read once. The reset link and the combo updates check the live list instead of this
		// flag.
		vlansExists = (saw.getSawConfig().getVLans().size() > 0);

		// Shared by every spinner and radio button, so any value change refreshes the reset link.
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				checkDefaults();
			}
		};
		
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkDefaults();
			}
		};
		
		advMacAuthPresMod = saw.getPMManager().getWiredMacAuthPresentationModel();

		lblSec1 = new JLabel(MacAuthConfig.res.getString("dialogSec"));
		lblSec2 = new JLabel(MacAuthConfig.res.getString("dialogSec"));
		lblSec3 = new JLabel(MacAuthConfig.res.getString("dialogSec"));
		lblSec4 = new JLabel(MacAuthConfig.res.getString("dialogSec"));
		lblNoUnauthVlans = new JLabel(XAuthConfig.res.getString("noVlansDiscovered"));
		lblNoAuthVlans = new JLabel(XAuthConfig.res.getString("noVlansDiscovered"));

		chkAddressLimit = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingAddressLimit"),MacAuthConfig.res.getString("dialogAddressLimit"));
		sprAddressLimit = new JSpinner();

		chkReauthPeriod = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingReauthPeriod"),MacAuthConfig.res.getString("dialogReauthPeriod"));
		sprReAuthPeriod = new JSpinner();

		chkLogoffPeriod = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingLogoffPeriod"),MacAuthConfig.res.getString("dialogLoggofPeriod"));
		sprLogoffPeriod = new JSpinner();

		chkQuietPeriod = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingQuietPeriod"),MacAuthConfig.res.getString("dialogQuietPeriod"));
		sprQuietPeriod = new JSpinner();

		chkMaxRequests = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingMaxRequests"),MacAuthConfig.res.getString("dialogMaxRequests"));
		sprMaxRequests = new JSpinner();

		chkServerTimeout = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingServerTimeout"),MacAuthConfig.res.getString("dialogServerTimeout"));
		sprServerTimeout = new JSpinner();

		chkAllowAddressMoves = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingAllowAddressMoves"),MacAuthConfig.res.getString("dialogAddressMoves"));
		chkAllowAddressMoves.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Flips both radio buttons rather than reading the checkbox; they start in step
				// because enableComponents sets both from the same stored flag.
				rbAllowAddressMovesYes.setEnabled(!rbAllowAddressMovesYes.isEnabled());
				rbAllowAddressMovesNo.setEnabled(!rbAllowAddressMovesNo.isEnabled());
			}
		});
		
		lblResetToDefaultValues = new DynamicHyperLinkLabel(MacAuthConfig.res.getString("dialogResetHyperlink")) {
			public void performAction(MouseEvent e) {
				
				// Each setValue goes through the spinner's adapter into its buffered model, and
				// each spinner's change listener reruns checkDefaults, so the link disables itself
				// once all values match. The using-checkboxes are left as they are.
				sprAddressLimit.setValue(1);
				sprReAuthPeriod.setValue(0);
				sprLogoffPeriod.setValue(0);
				sprQuietPeriod.setValue(60);
				sprMaxRequests.setValue(2);
				sprServerTimeout.setValue(30);
				
				rbAllowAddressMovesNo.setSelected(true);
				// The VLAN list can change between showings. Calling setSelectedIndex(0) on an
				// empty combo throws IllegalArgumentException, so each combo is reset only when
				// it holds VLANs.
				if (cmbUnauthVid.getItemCount() > 0) {
					cmbUnauthVid.setSelectedIndex(0);
				}
				if (cmbAuthVid.getItemCount() > 0) {
					cmbAuthVid.setSelectedIndex(0);
				}
			}
		};

		// createNumberAdapter takes the model, a value used when the model holds null, then min,
		// max and step; the address limit uses 1 and a range of 1 to 32. Those fallback values
		// match the defaults in checkDefaults and the reset link.
		sprAddressLimit = new JSpinner();
		sprAddressLimit.addChangeListener(listener);
		sprAddressLimit.setModel(SpinnerAdapterFactory.createNumberAdapter(advMacAuthPresMod
				.getBufferedModel("addressLimit"), 1, 1, 32, 1));
		chkAddressLimit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggles instead of reading the checkbox, so the spinner matches the checkbox
				// only if it did when the dialog opened; enableComponents sets it from the stored
				// using-flag. The other spinners follow the same pattern.
				if (sprAddressLimit.isEnabled()) {
					sprAddressLimit.setEnabled(false);
				} else {
					sprAddressLimit.setEnabled(true);
				}
			}
		});

		sprReAuthPeriod = new JSpinner();
		sprReAuthPeriod.addChangeListener(listener);
		// Reauth period falls back to 0, range 0 to 999999999 seconds; logoff period below uses
		// the same values.
		sprReAuthPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(advMacAuthPresMod
				.getBufferedModel("reauthPeriod"), 0, 0, 999999999, 1));
		chkReauthPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sprReAuthPeriod.isEnabled()) {
					sprReAuthPeriod.setEnabled(false);
				} else {
					sprReAuthPeriod.setEnabled(true);
				}
			}
		});

		sprLogoffPeriod = new JSpinner();
		sprLogoffPeriod.addChangeListener(listener);
		sprLogoffPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(advMacAuthPresMod
				.getBufferedModel("logoffPeriod"), 0, 0, 999999999, 1));
		chkLogoffPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sprLogoffPeriod.isEnabled()) {
					sprLogoffPeriod.setEnabled(false);
				} else {
					sprLogoffPeriod.setEnabled(true);
				}
			}
		});

		sprQuietPeriod = new JSpinner();
		sprQuietPeriod.addChangeListener(listener);
		// Quiet period falls back to 60, range 0 to 65535.
		sprQuietPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(advMacAuthPresMod
				.getBufferedModel("quietPeriod"), 60, 0, 65535, 1));
		chkQuietPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sprQuietPeriod.isEnabled()) {
					sprQuietPeriod.setEnabled(false);
				} else {
					sprQuietPeriod.setEnabled(true);
				}
			}
		});

		sprMaxRequests = new JSpinner();
		sprMaxRequests.addChangeListener(listener);
		// Max requests falls back to 2, range 1 to 10.
		sprMaxRequests.setModel(SpinnerAdapterFactory.createNumberAdapter(advMacAuthPresMod
				.getBufferedModel("maxRequests"), 2, 1, 10, 1));
		chkMaxRequests.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sprMaxRequests.isEnabled()) {
					sprMaxRequests.setEnabled(false);
				} else {
					sprMaxRequests.setEnabled(true);
				}
			}
		});

		sprServerTimeout = new JSpinner();
		sprServerTimeout.addChangeListener(listener);
		// Server timeout falls back to 30, range 1 to 300.
		sprServerTimeout.setModel(SpinnerAdapterFactory.createNumberAdapter(advMacAuthPresMod
				.getBufferedModel("serverTimeout"), 30, 1, 300, 1));
		chkServerTimeout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sprServerTimeout.isEnabled()) {
					sprServerTimeout.setEnabled(false);
				} else {
					sprServerTimeout.setEnabled(true);
				}
			}
		});

		// unauth vlan
		vLansAdapter = new ComboBoxAdapter(saw.getSawConfig().getVLans(), advMacAuthPresMod
				.getBufferedModel("unauthVid"));
		// The selection writes to the buffered unauthVid model; this first adapter is replaced on
		// every showing by updateUnauthComboBox.
		cmbUnauthVid = new JComboBox(vLansAdapter);
		// Selection changes rerun checkDefaults, since only index 0 counts as the default VLAN
		// choice.
		cmbUnauthVid.addActionListener(actionListener);
		chkUnauthVid = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingUnauthVid"),
				XAuthConfig.res.getString("unauthVid"));
		chkUnauthVid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cmbUnauthVid.isEnabled())
					cmbUnauthVid.setEnabled(false);
				else
					cmbUnauthVid.setEnabled(true);
			}
		});

		// auth vlan
		authVLansAdapter = new ComboBoxAdapter(saw.getSawConfig().getVLans(), advMacAuthPresMod
				.getBufferedModel("authVid"));
		cmbAuthVid = new JComboBox(authVLansAdapter);
		cmbAuthVid.addActionListener(actionListener);
		chkAuthVid = BasicComponentFactory.createCheckBox(advMacAuthPresMod.getBufferedModel("usingAuthVid"),
				XAuthConfig.res.getString("authVid"));
		chkAuthVid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cmbAuthVid.isEnabled())
					cmbAuthVid.setEnabled(false);
				else
					cmbAuthVid.setEnabled(true);
			}
		});

		// allow address moves
		chkAllowAddressMoves.addChangeListener(listener);
		// Both buttons share the buffered allowAddressMoves model: No shows as selected when it
		// holds false, Yes when it holds true, so choosing one writes the model and clears the
		// other.
		rbAllowAddressMovesNo = BasicComponentFactory.createRadioButton(advMacAuthPresMod.getBufferedModel("allowAddressMoves"), false, MacAuthConfig.res.getString("dialogNo"));
		rbAllowAddressMovesNo.addChangeListener(listener);

		rbAllowAddressMovesYes = BasicComponentFactory.createRadioButton(advMacAuthPresMod.getBufferedModel("allowAddressMoves"), true, MacAuthConfig.res.getString("dialogYes"));
		
		rbAllowAddressMovesYes.addChangeListener(listener);

	}


	/**
	 * The using-flags are read from the WiredMacAuth object in SawConfig, not from the buffered
	 * checkboxes, so this reflects the stored configuration.
	 */
	private void enableComponents() {

		WiredMacAuth wiredMacAuth = saw.getSawConfig().getWiredConfig().getWiredMacAuth();

		sprAddressLimit.setEnabled(wiredMacAuth.isUsingAddressLimit());

		rbAllowAddressMovesNo.setEnabled(wiredMacAuth.isUsingAllowAddressMoves());
		rbAllowAddressMovesYes.setEnabled(wiredMacAuth.isUsingAllowAddressMoves());
		sprLogoffPeriod.setEnabled(wiredMacAuth.isUsingLogoffPeriod());
		sprMaxRequests.setEnabled(wiredMacAuth.isUsingMaxRequests());
		sprQuietPeriod.setEnabled(wiredMacAuth.isUsingQuietPeriod());
		sprServerTimeout.setEnabled(wiredMacAuth.isUsingServerTimeout());
		sprReAuthPeriod.setEnabled(wiredMacAuth.isUsingReauthPeriod());

		// Container.remove ignores a component that is not a child, and Container.add moves a
		// component that is already a child, so running this on every showing leaves exactly one
		// widget in each VLAN cell.
		if (!saw.getSawConfig().getVLans().isEmpty()) {
			contentPanel.remove(lblNoUnauthVlans);
			contentPanel.remove(lblNoAuthVlans);
			contentPanel.add(cmbUnauthVid, cc.xywh(3,15,3,1));
			contentPanel.add(cmbAuthVid, cc.xywh(3,17,3,1));
			chkUnauthVid.setEnabled(true);
			chkAuthVid.setEnabled(true);
			cmbUnauthVid.setEnabled(wiredMacAuth.isUsingUnauthVid());
			cmbAuthVid.setEnabled(wiredMacAuth.isUsingAuthVid());
		} else {
			contentPanel.remove(cmbUnauthVid);
			contentPanel.remove(cmbAuthVid);
			contentPanel.add(lblNoUnauthVlans, cc.xywh(3,15,3,1));
			contentPanel.add(lblNoAuthVlans, cc.xywh(3,17,3,1));
			
			// With no VLANs, both checkboxes are disabled while the combos are out of the panel,
			// so their enabled state is not set here.
			chkUnauthVid.setEnabled(false);
			chkAuthVid.setEnabled(false);
		}

	}

	/**
	 * Rebuilds the unauth combo over the current VLAN list with the same buffered selection model,
	 * then makes the selection valid for that list.
	 */
	private void updateUnauthComboBox() {
		ArrayList<String> vlans = saw.getSawConfig().getVLans();

		vLansAdapter = new ComboBoxAdapter(vlans, advMacAuthPresMod.getBufferedModel("unauthVid"));
		cmbUnauthVid.setModel(vLansAdapter);

		// Example: VLANs ["1","20"] with a stored unauth VID "30" clears the flag, unchecks the
		// box and selects "1"; a stored "20" just reselects "20".
		if (!saw.getSawConfig().getVLans().contains(
				saw.getSawConfig().getWiredConfig().getWiredMacAuth().getUnauthVid())) {
			// The flag is written straight to the WiredMacAuth object, and the checkbox is cleared
			// through its buffered model. setSelected fires no action event, so the toggle
			// listener doesn't run; the enableComponents call that follows in setVisible disables
			// the combo from the cleared flag.
			saw.getSawConfig().getWiredConfig().getWiredMacAuth().setUsingUnauthVid(false);
			chkUnauthVid.setSelected(false);
			// With VLANs present, the first one is selected; with none, there is nothing to
			// select, so both widgets are disabled.
			if (vLansAdapter.getSize() > 0) {
				vLansAdapter.setSelectedItem(vLansAdapter.getElementAt(0));
			} else {
				chkUnauthVid.setEnabled(false);
				cmbUnauthVid.setEnabled(false);
			}
		} else {
			vLansAdapter.setSelectedItem(saw.getSawConfig().getWiredConfig().getWiredMacAuth()
					.getUnauthVid());
		}
	}

	/**
	 * Does for the auth VID and its checkbox and combo what updateUnauthComboBox does for the
	 * unauth VID.
	 */
	private void updateAuthComboBox() {
		ArrayList<String> vlans = saw.getSawConfig().getVLans();

		authVLansAdapter = new ComboBoxAdapter(vlans, advMacAuthPresMod.getBufferedModel("authVid"));
		cmbAuthVid.setModel(authVLansAdapter);

		if (!saw.getSawConfig().getVLans().contains(
				saw.getSawConfig().getWiredConfig().getWiredMacAuth().getAuthVid())) {
			saw.getSawConfig().getWiredConfig().getWiredMacAuth().setUsingAuthVid(false);
			chkAuthVid.setSelected(false);
			if (authVLansAdapter.getSize() > 0) {
				authVLansAdapter.setSelectedItem(authVLansAdapter.getElementAt(0));
			} else {
				chkAuthVid.setEnabled(false);
				cmbAuthVid.setEnabled(false);
			}
		} else {
			authVLansAdapter.setSelectedItem(saw.getSawConfig().getWiredConfig().getWiredMacAuth()
					.getAuthVid());
		}
	}

}
