/*
 * Builds and runs a dialog for editing the advanced wired 8021x timing and VLAN options held in a
 * PresentationModel's buffered models. Each option has a check box bound to a "using…" property
 * and a spinner or combo box bound to its value, laid out in one FormLayout panel. OK commits the
 * buffers through the PM manager, while Cancel and close() flush them, and both re-sync the
 * enabled states from the stored Wired8021xAuth. Each time the dialog is shown, the VLAN combo
 * boxes are rebuilt from the current VLAN list before enabled states are applied. A "reset to
 * defaults" link is enabled only while some value differs from its built-in default.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wired8021xAuth;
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
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdvancedWired8021xSettings extends BaseDialog {

    private Saw saw;

    /**
     * Source of the buffered value models for every editor; edits stay in its buffers until a
     * commit or a flush.
     */
    private PresentationModel w8pm;

    private JPanel contentPanel;

    /**
     * Replaced with a fresh adapter each time the dialog is shown, so the combo boxes track the
     * VLAN list current at that moment.
     */
    private ComboBoxAdapter vLansAdapter;
    private ComboBoxAdapter authVLansAdapter;

    /**
     * Kept so that enableComponents can later place the combo boxes or their placeholders in rows
     * 17 and 19.
     */
    private CellConstraints cc;

    private JLabel lblNoVlansYetAuth;
    private JLabel lblNoVlansYetUnauth;

    private JCheckBox chkTxPeriod;
    private JSpinner sprTXPeriod;
    private JLabel lblSec1;

    private JCheckBox chkLogoffPeriod;
    private JSpinner sprLogoffPeriod;
    private JLabel lblSec2;

    private JCheckBox chkSupplicantTimeout;
    private JSpinner sprSupplicantTimeout;
    private JLabel lblSec3;

    private JCheckBox chkServerTimeout;
    private JSpinner sprServerTimeout;
    private JLabel lblSec4;

    private JCheckBox chkMaxRequests;
    private JSpinner sprMaxRequests;

    private JCheckBox chkReAuthPeriod;
    private JSpinner sprReauthPeriod;
    private JLabel lblSec5;

    private JCheckBox chkQuietPeriod;
    private JSpinner sprQuietPeriod;
    private JLabel lblSec7;

    private JCheckBox chkUnauthVid;
    private JComboBox cmbUnauthVid;

    private JCheckBox chkAuthVid;
    private JComboBox cmbAuthVid;

    private DynamicHyperLinkLabel lblDefaultValues;

    private boolean vlansExists;

    /**
     * contentPanel is assigned before init() and initComponents(), so getDialogContentPanel
     * returns the same panel that the layout code fills.
     */
    public AdvancedWired8021xSettings(Saw saw, PresentationModel w8pm) {
        super(saw.getParentWindow(), XAuthConfig.res.getString("dialogTitle"),
            4, true, false);
        this.saw = saw;
        this.w8pm = w8pm;
        this.contentPanel = new JPanel();
        init();
        initComponents();

    }

    private void initComponents() {
        chkTxPeriod = new JCheckBox();
        sprTXPeriod = new JSpinner();
        lblSec1 = new JLabel();
        chkLogoffPeriod = new JCheckBox();
        sprLogoffPeriod = new JSpinner();
        lblSec2 = new JLabel();
        chkSupplicantTimeout = new JCheckBox();
        sprSupplicantTimeout = new JSpinner();
        lblSec3 = new JLabel();
        chkServerTimeout = new JCheckBox();
        sprServerTimeout = new JSpinner();
        lblSec4 = new JLabel();
        chkMaxRequests = new JCheckBox();
        sprMaxRequests = new JSpinner();
        chkReAuthPeriod = new JCheckBox();
        sprReauthPeriod = new JSpinner();
        lblSec5 = new JLabel();
        chkQuietPeriod = new JCheckBox();
        sprQuietPeriod = new JSpinner();
        lblSec7 = new JLabel();
        chkUnauthVid = new JCheckBox();
        cmbUnauthVid = new JComboBox();
        chkAuthVid = new JCheckBox();
        cmbAuthVid = new JComboBox();

        // The auth and unauth rows each need their own label, because a Swing component can sit in
        // only one place in a container.
        lblNoVlansYetAuth = new JLabel(XAuthConfig.res.getString("noVlansDiscovered"));

        lblNoVlansYetUnauth = new JLabel(XAuthConfig.res.getString("noVlansDiscovered"));

        // Must run before the layout code below, since lblDefaultValues is first created there and
        // the bound editors it builds replace the plain ones above.
        initSawComponents();

        CellConstraints cc = new CellConstraints();

        // ======== contentPanel ========
        {
            // Five columns (check box label, gap, a 40 dlu editor, gap, a filling unit column of
            // at least 45 dlu) and 21 rows. The odd rows hold controls and the even rows are
            // spacers.
            contentPanel.setLayout(new FormLayout(new ColumnSpec[] { new ColumnSpec(ColumnSpec.LEFT,
                Sizes.DEFAULT, 0d), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes
                .dluX(40)), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(
                ColumnSpec.FILL, Sizes.dluX(45), 1d), },
                new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, new RowSpec("max(default;10px)"),
                FormFactory.DEFAULT_ROWSPEC, new RowSpec("top:max(pref;10px)"),
                FormFactory.DEFAULT_ROWSPEC, new RowSpec("top:max(pref;10px)"),
                FormFactory.DEFAULT_ROWSPEC, new RowSpec("top:max(pref;10px)"),
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC }));
            // Each option takes one odd row: its check box in column 1, its editor in column 3 and
            // its unit label in column 5. Max requests has no unit label.
            contentPanel.add(chkTxPeriod, cc.xy(1, 1));
            contentPanel.add(sprTXPeriod, cc.xy(3, 1));
            contentPanel.add(lblSec1, cc.xy(5, 1));
            contentPanel.add(chkLogoffPeriod, cc.xy(1, 3));
            contentPanel.add(sprLogoffPeriod, cc.xy(3, 3));
            contentPanel.add(lblSec2, cc.xy(5, 3));
            contentPanel.add(chkSupplicantTimeout, cc.xy(1, 5));
            contentPanel.add(sprSupplicantTimeout, cc.xy(3, 5));
            contentPanel.add(lblSec3, cc.xy(5, 5));
            contentPanel.add(chkServerTimeout, cc.xy(1, 7));
            contentPanel.add(sprServerTimeout, cc.xy(3, 7));
            contentPanel.add(lblSec4, cc.xy(5, 7));
            contentPanel.add(chkMaxRequests, cc.xy(1, 9));
            contentPanel.add(sprMaxRequests, cc.xy(3, 9));
            contentPanel.add(chkReAuthPeriod, cc.xy(1, 11));
            contentPanel.add(sprReauthPeriod, cc.xy(3, 11));
            contentPanel.add(lblSec5, cc.xy(5, 11));
            contentPanel.add(chkQuietPeriod, cc.xy(1, 13));
            contentPanel.add(sprQuietPeriod, cc.xy(3, 13));
            contentPanel.add(lblSec7, cc.xy(5, 13));
            contentPanel.add(chkUnauthVid, cc.xy(1, 15));
            contentPanel.add(chkAuthVid, cc.xy(1, 17));
            // The reset link sits in row 21 and spans columns 1 to 3, left-aligned and vertically
            // centred.
            contentPanel.add(lblDefaultValues, cc.xywh(1, 21, 3, 1, CellConstraints.LEFT,
                CellConstraints.CENTER));
        }

        this.cc = cc;
        // re-adding moves the VLAN check boxes to the rows of their combo boxes
        contentPanel.add(chkUnauthVid, cc.xy(1, 17));

        contentPanel.add(chkAuthVid, cc.xy(1, 19));

        // checkDefaults sets the reset link's initial state from the loaded values.
        // enableComponents puts the combo boxes or placeholders into rows 17 and 19, which stay
        // empty until it runs.
        checkDefaults();
        enableComponents();
    }

    protected JComponent getDialogContentPanel() {
        return contentPanel;
    }

    /**
     * The stored Wired8021xAuth is updated only by this commit. enableComponents then reads the
     * committed flags, and super.close() skips the flush in this class's close().
     */
    protected void okBtnWorkCompleted(Object data) {
        // commit changes
        saw.getPMManager().getWired8021xAuthPresentationModel().triggerCommit();
        enableComponents();
        super.close();
    }

    protected void cancelBtnWorkCompleted(Object data) {
        // cancel changes
        close();
    }

    /**
     * Any close other than OK comes through here, so uncommitted buffered edits are discarded and
     * the enabled states are reset from the stored flags.
     */
    @Override
    public void close() {
        saw.getPMManager().getWired8021xAuthPresentationModel().triggerFlush();
        enableComponents();
        super.close();
    }

    /**
     * Opens the help topic whose id is looked up from the resource bundle.
     */
    protected void helpBtnWorkCompleted(Object data) {

        IDMTreeComponent.showHelpContext(this, XAuthConfig.res.getString("dialogHelpIdHyperlink"));
    }

    @Override
    public void setVisible(boolean visible) {
        // The combo boxes are rebuilt before enableComponents because rebuilding may clear a
        // stored "using" flag that enableComponents then reads.
        if (visible) {
            updateUnauthComboBox();
            updateAuthComboBox();
            enableComponents();
        }
        super.setVisible(visible);
    }

    private void initSawComponents() {
        lblSec1 = new JLabel(XAuthConfig.res.getString("sec"));
        lblSec2 = new JLabel(XAuthConfig.res.getString("sec"));
        lblSec3 = new JLabel(XAuthConfig.res.getString("sec"));
        lblSec4 = new JLabel(XAuthConfig.res.getString("sec"));
        lblSec5 = new JLabel(XAuthConfig.res.getString("rpSec"));
        lblSec7 = new JLabel(XAuthConfig.res.getString("sec"));
        vlansExists = saw.getSawConfig().getVLans().size() > 0;
        // Clicking the link runs resetToDefaults, which writes into the buffered models just as a
        // user edit would.
        lblDefaultValues = new DynamicHyperLinkLabel(XAuthConfig.res.getString("resetToDefaults")) {
            public void performAction(MouseEvent me) {
                resetToDefaults();
            }
        };
        // Shared by all seven spinners, so any value change re-evaluates whether the reset link
        // should be enabled.
        final ChangeListener listener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                checkDefaults();
            }
        };

        // Does the same job for the two VLAN combo boxes, which fire action events rather than
        // change events.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkDefaults();
            }
        };

        sprTXPeriod = new JSpinner();
        sprTXPeriod.addChangeListener(listener);
        // The arguments after the value model are the default (used when the model value is null),
        // minimum, maximum and step, here 30, 1, 65535 and 1. These defaults must match
        // resetToDefaults and checkDefaults.
        sprTXPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("txPeriod"), 30, 1, 65535, 1));
        chkTxPeriod = BasicComponentFactory.createCheckBox(w8pm.getBufferedModel("usingTxPeriod"),
            XAuthConfig.res.getString("txPeriod"));
        // Each click flips the spinner's enabled state without reading the check box. It stays in
        // step with the tick only because enableComponents first aligns the spinner with the
        // stored usingTxPeriod flag.
        chkTxPeriod.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprTXPeriod.isEnabled()) {
                    sprTXPeriod.setEnabled(false);
                } else {
                    sprTXPeriod.setEnabled(true);
                }
            }
        });

        sprLogoffPeriod = new JSpinner();
        sprLogoffPeriod.addChangeListener(listener);
        // A default of 0 within a range of 0 to 999999999, so 0 is a valid entry here, unlike the
        // transmit period.
        sprLogoffPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("logoffPeriod"), 0, 0, 999999999, 1));
        chkLogoffPeriod = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingLogoffPeriod"), XAuthConfig.res.getString("loggofPeriod"));
        chkLogoffPeriod.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprLogoffPeriod.isEnabled()) {
                    sprLogoffPeriod.setEnabled(false);
                } else {
                    sprLogoffPeriod.setEnabled(true);
                }
            }
        });

        sprSupplicantTimeout = new JSpinner();
        sprSupplicantTimeout.addChangeListener(listener);
        // The supplicant and server timeouts share the same range of 1 to 300 and the same default
        // of 30.
        sprSupplicantTimeout.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("supplicantTimeout"), 30, 1, 300, 1));
        chkSupplicantTimeout = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingSupplicantTimeout"), XAuthConfig.res
            .getString("supplicantTimeout"));
        chkSupplicantTimeout.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprSupplicantTimeout.isEnabled()) {
                    sprSupplicantTimeout.setEnabled(false);
                } else {
                    sprSupplicantTimeout.setEnabled(true);
                }
            }
        });

        sprServerTimeout = new JSpinner();
        sprServerTimeout.addChangeListener(listener);
        sprServerTimeout.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("serverTimeout"), 30, 1, 300, 1));
        chkServerTimeout = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingServerTimeout"), XAuthConfig.res.getString("serverTimeout"));
        chkServerTimeout.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprServerTimeout.isEnabled()) {
                    sprServerTimeout.setEnabled(false);
                } else {
                    sprServerTimeout.setEnabled(true);
                }
            }
        });

        sprMaxRequests = new JSpinner();
        sprMaxRequests.addChangeListener(listener);
        // Default of 2 within a range of 1 to 10. This is the only spinner with no unit label.
        sprMaxRequests.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("maxRequests"), 2, 1, 10, 1));
        chkMaxRequests = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingMaxRequests"), XAuthConfig.res.getString("maxRequests"));
        chkMaxRequests.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprMaxRequests.isEnabled()) {
                    sprMaxRequests.setEnabled(false);
                } else {
                    sprMaxRequests.setEnabled(true);
                }
            }
        });

        sprReauthPeriod = new JSpinner();
        sprReauthPeriod.addChangeListener(listener);
        // The reauth period uses the same default and range as the logoff period, and its unit
        // label uses the separate "rpSec" resource.
        sprReauthPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("reauthPeriod"), 0, 0, 999999999, 1));
        chkReAuthPeriod = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingReauthPeriod"), XAuthConfig.res.getString("reauthPeriod"));
        chkReAuthPeriod.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprReauthPeriod.isEnabled()) {
                    sprReauthPeriod.setEnabled(false);
                } else {
                    sprReauthPeriod.setEnabled(true);
                }
            }
        });

        sprQuietPeriod = new JSpinner();
        sprQuietPeriod.addChangeListener(listener);
        // Default of 60 within a range of 0 to 65535.
        sprQuietPeriod.setModel(SpinnerAdapterFactory.createNumberAdapter(w8pm
            .getBufferedModel("quietPeriod"), 60, 0, 65535, 1));
        chkQuietPeriod = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingQuietPeriod"), XAuthConfig.res.getString("quietPeriod"));
        chkQuietPeriod.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (sprQuietPeriod.isEnabled()) {
                    sprQuietPeriod.setEnabled(false);
                } else {
                    sprQuietPeriod.setEnabled(true);
                }
            }
        });

        // The adapter writes the selected VLAN into the buffered unauthVid. It is replaced in
        // setVisible by one built over the current list.
        vLansAdapter = new ComboBoxAdapter(saw.getSawConfig().getVLans(), w8pm
            .getBufferedModel("unauthVid"));
        cmbUnauthVid = new JComboBox(vLansAdapter);
        cmbUnauthVid.addActionListener(actionListener);
        chkUnauthVid = BasicComponentFactory.createCheckBox(w8pm
            .getBufferedModel("usingUnauthVid"), XAuthConfig.res.getString("unauthVid"));
        // Like the spinner toggles, this relies on the combo's enabled state first being set to
        // match the check box.
        chkUnauthVid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (cmbUnauthVid.isEnabled()) {
                    cmbUnauthVid.setEnabled(false);
                } else {
                    cmbUnauthVid.setEnabled(true);
                }
            }
        });

        // This is built over the same VLAN list as the unauth combo, so both combos always hold
        // the same items.
        authVLansAdapter = new ComboBoxAdapter(saw.getSawConfig().getVLans(), w8pm
            .getBufferedModel("authVid"));
        cmbAuthVid = new JComboBox(authVLansAdapter);
        cmbAuthVid.addActionListener(actionListener);
        chkAuthVid = BasicComponentFactory.createCheckBox(w8pm.getBufferedModel("usingAuthVid"),
            XAuthConfig.res.getString("authVid"));
        chkAuthVid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (cmbAuthVid.isEnabled()) {
                    cmbAuthVid.setEnabled(false);
                } else {
                    cmbAuthVid.setEnabled(true);
                }
            }
        });

    }

    /**
     * Each setValue goes through the spinner adapter into the buffered model and fires the shared
     * change listener. The link therefore disables itself once every value matches. The "using"
     * check boxes are left untouched.
     */
    private void resetToDefaults() {
        sprTXPeriod.setValue(Integer.valueOf(30));
        sprQuietPeriod.setValue(Integer.valueOf(60));
        sprReauthPeriod.setValue(Integer.valueOf(0));
        sprSupplicantTimeout.setValue(Integer.valueOf(30));
        sprServerTimeout.setValue(Integer.valueOf(30));
        sprLogoffPeriod.setValue(Integer.valueOf(0));
        sprMaxRequests.setValue(Integer.valueOf(2));
        // Both combos come from the same list, so they are empty or non-empty together. When
        // non-empty, the first VLAN counts as the default.
        if (cmbUnauthVid.getItemCount() > 0 && cmbAuthVid.getItemCount() > 0) {
            cmbUnauthVid.setSelectedIndex(0);
            cmbAuthVid.setSelectedIndex(0);
        }

    }

    private void checkDefaults() {
        // For example, 30, 60, 0, 30, 30, 0 and 2 with both combos at index 0 disables the link,
        // while setting max requests to 3 enables it. A combo whose value is not in its list
        // reports index -1, which also enables the link.
        if ((((Integer) sprTXPeriod.getValue()).intValue() == 30)
            && ((Integer) sprQuietPeriod.getValue()).intValue() == 60
            && ((Integer) sprReauthPeriod.getValue()).intValue() == 0
            && ((Integer) sprSupplicantTimeout.getValue()).intValue() == 30
            && ((Integer) sprServerTimeout.getValue()).intValue() == 30
            && ((Integer) sprLogoffPeriod.getValue()).intValue() == 0
            && ((Integer) sprMaxRequests.getValue()).intValue() == 2
            && (cmbUnauthVid.getItemCount() == 0 || cmbUnauthVid.getSelectedIndex() == 0)
            && (cmbAuthVid.getItemCount() == 0 || cmbAuthVid.getSelectedIndex() == 0)) {
            lblDefaultValues.setEnabled(false);
        } else {
            lblDefaultValues.setEnabled(true);
        }

    }

    /**
     * Enabled states come from the committed Wired8021xAuth, not from the buffered check boxes.
     * Between calls, the toggle listeners keep them in step.
     */
    private void enableComponents() {
        Wired8021xAuth _8021xAuth = saw.getSawConfig().getWiredConfig().getWired8021xAuth();

        sprLogoffPeriod.setEnabled(_8021xAuth.isUsingLogoffPeriod());
        sprMaxRequests.setEnabled(_8021xAuth.isUsingMaxRequests());
        sprQuietPeriod.setEnabled(_8021xAuth.isUsingQuietPeriod());
        sprReauthPeriod.setEnabled(_8021xAuth.isUsingReauthPeriod());
        sprServerTimeout.setEnabled(_8021xAuth.isUsingServerTimeout());
        sprSupplicantTimeout.setEnabled(_8021xAuth.isUsingSupplicantTimeout());
        sprTXPeriod.setEnabled(_8021xAuth.isUsingTxPeriod());

        // show the VLAN combo boxes, or a placeholder label when no VLANs are known
        if (!saw.getSawConfig().getVLans().isEmpty()) {
            // Adding a component already in the container removes it first, so repeated calls
            // never duplicate the combo boxes or the labels.
            contentPanel.remove(lblNoVlansYetAuth);
            contentPanel.remove(lblNoVlansYetUnauth);
            // The combos span columns 3 to 5 in the rows of their check boxes, matching where the
            // placeholders go in the other branch.
            contentPanel.add(cmbUnauthVid, cc.xywh(3, 17, 3, 1));
            contentPanel.add(cmbAuthVid, cc.xywh(3, 19, 3, 1));
            chkUnauthVid.setEnabled(true);
            chkAuthVid.setEnabled(true);
            cmbUnauthVid.setEnabled(_8021xAuth.isUsingUnauthVid());
            cmbAuthVid.setEnabled(_8021xAuth.isUsingAuthVid());
        } else {
            // With no VLANs, both check boxes are disabled and the combos' own enabled state is
            // left as it was.
            contentPanel.remove(cmbAuthVid);
            contentPanel.remove(cmbUnauthVid);
            contentPanel.add(lblNoVlansYetAuth, cc.xywh(3, 19, 3, 1));
            contentPanel.add(lblNoVlansYetUnauth, cc.xywh(3, 17, 3, 1));
            chkUnauthVid.setEnabled(false);
            chkAuthVid.setEnabled(false);
        }

    }

    /**
     * Rebuilds the unauth combo over the current VLAN list and makes the stored unauthVid valid
     * against it.
     */
    private void updateUnauthComboBox() {
        ArrayList<String> vlans = saw.getSawConfig().getVLans();
        vLansAdapter = new ComboBoxAdapter(vlans, w8pm.getBufferedModel("unauthVid"));
        cmbUnauthVid.setModel(vLansAdapter);
        // For example, with VLANs "1" and "20" and a stored value of "30", the flag is cleared,
        // the box is unticked and "1" is selected. A stored value of "20" is simply reselected.
        if (!saw.getSawConfig().getVLans().contains(
            saw.getSawConfig().getWiredConfig().getWired8021xAuth().getUnauthVid())) {
            // This writes to the stored config directly, so the cleared flag holds even if the
            // dialog is later cancelled.
            saw.getSawConfig().getWiredConfig().getWired8021xAuth().setUsingUnauthVid(false);
            chkUnauthVid.setSelected(false);
            // Selecting the first VLAN writes it into the buffered unauthVid. With an empty list,
            // nothing can be selected, so both controls are disabled instead.
            if (vLansAdapter.getSize() > 0) {
                vLansAdapter.setSelectedItem(vLansAdapter.getElementAt(0));
            } else {
                chkUnauthVid.setEnabled(false);
                cmbUnauthVid.setEnabled(false);
            }
        } else {
            vLansAdapter.setSelectedItem(saw.getSawConfig().getWiredConfig().getWired8021xAuth()
                .getUnauthVid());
        }
    }

    /**
     * Does the same for the auth VLAN: it rebuilds the combo over the current list and clears the
     * stored usingAuthVid when the stored authVid is not in that list.
     */
    private void updateAuthComboBox() {
        ArrayList<String> vlans = saw.getSawConfig().getVLans();
        authVLansAdapter = new ComboBoxAdapter(vlans, w8pm.getBufferedModel("authVid"));
        cmbAuthVid.setModel(authVLansAdapter);
        if (!saw.getSawConfig().getVLans().contains(
            saw.getSawConfig().getWiredConfig().getWired8021xAuth().getAuthVid())) {
            saw.getSawConfig().getWiredConfig().getWired8021xAuth().setUsingAuthVid(false);
            chkAuthVid.setSelected(false);
            // The first VLAN becomes the buffered authVid. With an empty list, both controls are
            // disabled instead.
            if (authVLansAdapter.getSize() > 0) {
                authVLansAdapter.setSelectedItem(authVLansAdapter.getElementAt(0));
            } else {
                chkAuthVid.setEnabled(false);
                cmbAuthVid.setEnabled(false);
            }
        } else {
            authVLansAdapter.setSelectedItem(saw.getSawConfig().getWiredConfig().getWired8021xAuth()
                .getAuthVid());
        }
    }

}
