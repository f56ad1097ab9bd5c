/*
 * Abstract form panel for one RADIUS server entry. It has an enable check box in a header row,
 * then a server combo box, a short-name field, shared-secret and confirmed-secret slots, a
 * show-secrets box, and a message label under each input. The inputs start disabled and follow the
 * check box through a listener, while updateViewState maps the inherited panel state to which
 * controls are enabled. Each panel knows its position in a chain and its containing
 * DeviceRadiusConfigPanel. When ACTIVE but unchecked, it offers its own check box only if the
 * previous panel in that container is checked.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.gui.FixedLengthDocument;
import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerListCellRenderer;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.view.ValidationComponentUtils;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public abstract class DeviceRadiusParametersPanel extends AbstractRadiusParametersPanel {
    /**
     * Validation key for the server selection. The message key below prefixes it with
     * "RadiusParameterss.", and that message key is attached to the combo box at the end of
     * initComponents.
     */
    public static final String VALIDATION_RADIUS_SERVER_KEY = "RadiusServer";
    public static final String VALIDATION_RADIUS_SERVER_MESSAGE_KEY = "RadiusParameterss." + VALIDATION_RADIUS_SERVER_KEY;
    public static final String VALIDATION_RADIUS_PARAMETERS_ENABLED_KEY = "RadiusParametersEnabled";
    public static final String VALIDATION_RADIUS_PARAMETERS_ENABLED_MESSAGE_KEY = "RadiusParameterss." + VALIDATION_RADIUS_PARAMETERS_ENABLED_KEY;

    /**
     * A single renderer instance is shared by the combo boxes of all panels.
     */
    private static final ListCellRenderer CELL_RENDERER = new RadiusServerListCellRenderer();

    /**
     * Set by DeviceRadiusConfigPanel after construction. updateViewState dereferences it for any
     * unchecked ACTIVE panel with a non-zero index, so it must be set before such a panel becomes
     * ACTIVE.
     */
    private DeviceRadiusConfigPanel radiusConfigPanel;
    /**
     * Zero-based position in the container's chain. The no-argument constructor uses 0, and the
     * container overwrites the value with the list position.
     */
    private int index;
    
    private JPanel pnlSeparator;
    private JCheckBox chkEnabled;
    private JSeparator separator1;
    private JLabel lblShortName;
    private JLabel lblSharedSecret;
    private JCheckBox chkShowSecrets;
    private JLabel lblConfirmedSecret;
    private JLabel lblRadiusServer;
    private JComboBox cmbRadiusServer;
    private JLabel lblRadiusServerMessage;
    private JPanel pnlShortName;
    private JTextField txtShortName;
    private JLabel lblShortNameMessage;
    private JPanel pnlSharedSecret;
    private JPanel pnlConfirmedSecret;
    private JLabel lblSharedSecretMessage;    

    public DeviceRadiusParametersPanel(int index) {
        this.index = index;
        initComponents();
    }

    public DeviceRadiusParametersPanel() {
        this(0);
    }

    private void initComponents() {
        pnlSeparator = new JPanel();
        chkEnabled = new JCheckBox();
        separator1 = new JSeparator();
        lblShortName = new JLabel();
        lblSharedSecret = new JLabel();
        chkShowSecrets = new JCheckBox();
        lblConfirmedSecret = new JLabel();
        lblRadiusServer = new JLabel();
        cmbRadiusServer = new JComboBox();
        lblRadiusServerMessage = new JLabel();
        pnlShortName = new JPanel();
        txtShortName = new JTextField();
        lblShortNameMessage = new JLabel();
        pnlSharedSecret = new JPanel();
        pnlConfirmedSecret = new JPanel();
        lblSharedSecretMessage = new JLabel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
                new ColumnSpec[]{
                        FormFactory.UNRELATED_GAP_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
                },
                new RowSpec[]{
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                }));

        //======== pnlSeparator ========
        pnlSeparator.setLayout(new FormLayout(
                "default, default:grow",
                "default"));

        //---- chkEnabled ----
        chkEnabled.setText("<html><b>RADIUS server parameters");
        // The check box and the separator share one header row, with the separator growing to fill
        // the remaining width.
        pnlSeparator.add(chkEnabled, cc.xy(1, 1));
        pnlSeparator.add(separator1, cc.xy(2, 1));

        // The header spans all nine columns of row 1.
        add(pnlSeparator, cc.xywh(1, 1, 9, 1));

        //---- lblShortName ----
        lblShortName.setText("Short-name");
        // Rows 2, 5, 8 and 10 are line gaps. Labels sit in column 3 and inputs in column 5, and
        // each message label spans columns 3 to 7 on the row under its input.
        add(lblShortName, cc.xy(3, 6));

        //---- lblSharedSecret ----
        lblSharedSecret.setText("Shared secret");
        add(lblSharedSecret, cc.xy(3, 9));

        //---- chkShowSecrets ----
        chkShowSecrets.setText("Show secrets");
        // Column 7 places the show-secrets box to the right of the shared-secret slot.
        add(chkShowSecrets, cc.xy(7, 9));

        //---- lblConfirmedSecret ----
        lblConfirmedSecret.setText("Confirmed secret");
        add(lblConfirmedSecret, cc.xy(3, 11));

        //---- lblRadiusServer ----
        lblRadiusServer.setText("RADIUS server");
        add(lblRadiusServer, cc.xy(3, 3));
        add(cmbRadiusServer, cc.xy(5, 3));
        add(lblRadiusServerMessage, cc.xywh(3, 4, 5, 1));

        //======== pnlShortName ========
        pnlShortName.setLayout(new FormLayout(
                "default",
                "default"));

        //---- txtShortName ----
        txtShortName.setColumns(20);
        pnlShortName.add(txtShortName, cc.xy(1, 1));

        add(pnlShortName, cc.xy(5, 6));
        add(lblShortNameMessage, cc.xywh(3, 7, 5, 1));

        //======== pnlSharedSecret ========
        pnlSharedSecret.setLayout(new BorderLayout());
        // Both secret slots are added empty with a BorderLayout and are exposed through the
        // protected getters below.
        add(pnlSharedSecret, cc.xy(5, 9));

        //======== pnlConfirmedSecret ========
        pnlConfirmedSecret.setLayout(new BorderLayout());
        add(pnlConfirmedSecret, cc.xy(5, 11));
        add(lblSharedSecretMessage, cc.xywh(3, 12, 5, 1));



        // Replaces the field's default document with a FixedLengthDocument before any text is
        // entered.
        txtShortName.setDocument(new FixedLengthDocument());
        cmbRadiusServer.setRenderer(CELL_RENDERER);

        // Checking or unchecking the box toggles the four input controls together, and this
        // listener leaves chkShowSecrets alone. DeviceRadiusConfigPanel registers a second
        // listener on the same box.
        chkEnabled.addItemListener(
                new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        enableComponents(chkEnabled.isSelected(), cmbRadiusServer, txtShortName,
                                pnlSharedSecret, pnlConfirmedSecret);
                    }
                }
        );

        // The initial state matches an unchecked box: inputs stay off until it is selected.
        enableComponents(false, cmbRadiusServer, txtShortName, pnlSharedSecret,
                pnlConfirmedSecret);
        // Called last, once every component the getters return has been created and placed.
        setupValidationProperties();
        setupShareSecretMasking();
        // Ties the combo box to the server message key, so validation results under that key are
        // associated with it.
        ValidationComponentUtils.setMessageKey(getCmbRadiusServer(),
                VALIDATION_RADIUS_SERVER_MESSAGE_KEY);
    }

    public DeviceRadiusConfigPanel getRadiusConfigPanel() {
        return radiusConfigPanel;
    }

    public void setRadiusConfigPanel(DeviceRadiusConfigPanel radiusConfigPanel) {
        this.radiusConfigPanel = radiusConfigPanel;
    }

    protected JPanel getPnlSharedSecret() {
        return pnlSharedSecret;
    }

    protected JPanel getPnlConfirmedSecret() {
        return pnlConfirmedSecret;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public JCheckBox getChkEnabled() {
        return chkEnabled;
    }

    public JComboBox getCmbRadiusServer() {
        return cmbRadiusServer;
    }

    @Override
    public JTextField getTxtShortName() {
        return txtShortName;
    }

    @Override
    public JCheckBox getChkShowSecrets() {
        return chkShowSecrets;
    }

    public JLabel getLblRadiusServerMessage() {
        return lblRadiusServerMessage;
    }

    @Override
    public JLabel getLblShortNameMessage() {
        return lblShortNameMessage;
    }

    @Override
    public JLabel getLblSharedSecretMessage() {
        return lblSharedSecretMessage;
    }

    /**
     * Re-enables the inputs only when the box is checked; with the box unchecked nothing changes.
     * Neither chkShowSecrets nor the check box itself is touched.
     */
    public void requestEnableParameters() {
        if (chkEnabled.isSelected()) {
            enableComponents(true, cmbRadiusServer, txtShortName, pnlSharedSecret, pnlConfirmedSecret);
        }
    }

    @Override
    protected void updateViewState() {
        // ACTIVE with the box checked turns on every control, including show-secrets.
        if (getState() == ACTIVE) {
            if (chkEnabled.isSelected()) {
                enableComponents(true, chkEnabled, cmbRadiusServer, txtShortName,
                        pnlSharedSecret, pnlConfirmedSecret, chkShowSecrets);
            }
            else {
                // the check box becomes available only once the previous panel is enabled
                if (index == 0 || radiusConfigPanel.isRadiusParametersPanelEnabled(index - 1)) {
                    // When this test fails nothing is changed, so the box keeps whatever enabled
                    // state it had before.
                    enableComponents(true, chkEnabled);
                }
            }
        }
        else if (getState() == INACTIVE) {
            // INACTIVE disables everything, including the check box itself.
            enableComponents(false, chkEnabled, cmbRadiusServer, txtShortName,
                    pnlSharedSecret, pnlConfirmedSecret, chkShowSecrets);
        }
        else if (getState() == ENABLED || getState() == DISABLED) {
            // ENABLED enables the fields and DISABLED disables them, while chkEnabled keeps its
            // current state. Any other state value changes nothing.
            enableComponents(getState() == ENABLED, cmbRadiusServer, txtShortName, pnlSharedSecret, pnlConfirmedSecret, chkShowSecrets);
        }
    }
}
