/*
 * Lays out one RADIUS server entry. A checkbox heading sits beside a separator, followed by a
 * server combo box with its message label, the shared and confirmed secret fields, a show-secrets
 * checkbox, and a secret message label. After layout the constructor sets the combo renderer and
 * starts in DISABLED state. It then registers validation keys and installs secret masking from the
 * base class. updateViewState decides which controls each of the four states enables. The getters
 * expose the controls to the config panel, which chains entries by index, and to the controller,
 * which reports validation.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerListCellRenderer;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.view.ValidationComponentUtils;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

@SuppressWarnings("unchecked")
public class AllClientsRadiusParametersPanel extends
        AbstractRadiusParametersPanel {
    public static final String VALIDATION_RADIUS_PARAMETERS_ENABLED_KEY = "RadiusParametersEnabled";
    /**
     * Evaluates to "RadiusParameterss.RadiusParametersEnabled", using the same prefix as the other
     * message keys.
     */
    public static final String VALIDATION_RADIUS_PARAMETERS_ENABLED_MESSAGE_KEY = "RadiusParameterss."
            + VALIDATION_RADIUS_PARAMETERS_ENABLED_KEY;
    /**
     * One static renderer instance is shared by the combo boxes of every panel.
     */
    private static final ListCellRenderer CELL_RENDERER = new RadiusServerListCellRenderer();

    private JTextField txtShortName;
    /**
     * Position in the owning config panel's chain, assigned there; it stays 0 until set.
     */
    private int index;
    private JPanel pnlSeparator;
    private JCheckBox chkEnabled;
    private JSeparator separator1;
    private JLabel lblSharedSecret;
    private JCheckBox chkShowSecrets;
    private JLabel lblConfirmedSecret;
    private JLabel lblRadiusServer;
    private JComboBox cmbRadiusServer;
    private JLabel lblRadiusServerMessage;
    /**
     * Each secret field sits in its own panel so that the base class's updateValidationView, which
     * colours a field's parent container, colours only that field.
     */
    private JPanel pnlSharedSecret;
    private JTextField txtSharedSecret;
    private JPanel pnlConfirmedSecret;
    private JTextField txtConfirmedSecret;
    private JLabel lblSharedSecretMessage;

    public AllClientsRadiusParametersPanel() {
        initComponents();
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        txtShortName = new JTextField();
        pnlSeparator = new JPanel();
        chkEnabled = new JCheckBox();
        separator1 = new JSeparator();
        lblSharedSecret = new JLabel();
        chkShowSecrets = new JCheckBox();
        lblConfirmedSecret = new JLabel();
        lblRadiusServer = new JLabel();
        cmbRadiusServer = new JComboBox();
        lblRadiusServerMessage = new JLabel();
        pnlSharedSecret = new JPanel();
        txtSharedSecret = new JTextField();
        pnlConfirmedSecret = new JPanel();
        txtConfirmedSecret = new JTextField();
        lblSharedSecretMessage = new JLabel();

        CellConstraints cc = new CellConstraints();

        // ======== this ========
        setLayout(new FormLayout(new ColumnSpec[] {
        		FormFactory.UNRELATED_GAP_COLSPEC,
        		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        		FormFactory.DEFAULT_COLSPEC,
        		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        		FormFactory.DEFAULT_COLSPEC,
        		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        		FormFactory.DEFAULT_COLSPEC,
        		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        		new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1)
        	},
        	new RowSpec[] {
        		FormFactory.DEFAULT_ROWSPEC,
        		FormFactory.LINE_GAP_ROWSPEC,
        		FormFactory.DEFAULT_ROWSPEC,
        		FormFactory.DEFAULT_ROWSPEC,
        		FormFactory.DEFAULT_ROWSPEC,
        		FormFactory.LINE_GAP_ROWSPEC,
        		FormFactory.DEFAULT_ROWSPEC,
        		FormFactory.DEFAULT_ROWSPEC
        	}));

        // ======== pnlSeparator ========
        {
            // The checkbox takes its natural width and the separator grows to fill the rest of the
            // heading line.
            pnlSeparator.setLayout(new FormLayout("default, default:grow",
                    "default"));

            // ---- chkEnabled ----
            chkEnabled.setText("<html><b>RADIUS server parameters");
            pnlSeparator.add(chkEnabled, cc.xy(1, 1));
            pnlSeparator.add(separator1, cc.xy(2, 1));
        }
        // The heading spans all nine columns.
        add(pnlSeparator, cc.xywh(1, 1, 9, 1));

        // ---- lblSharedSecret ----
        lblSharedSecret.setText("Shared secret");
        add(lblSharedSecret, cc.xy(3, 5));

        // ---- chkShowSecrets ----
        chkShowSecrets.setText("Show secrets");
        add(chkShowSecrets, cc.xy(7, 5));

        // ---- lblConfirmedSecret ----
        lblConfirmedSecret.setText("Confirmed secret");
        add(lblConfirmedSecret, cc.xy(3, 7));

        // ---- lblRadiusServer ----
        lblRadiusServer.setText("RADIUS server");
        add(lblRadiusServer, cc.xy(3, 3));
        add(cmbRadiusServer, cc.xy(5, 3));
        // The server message spans columns 3 to 7, under the label and the combo box.
        add(lblRadiusServerMessage, cc.xywh(3, 4, 5, 1));

        // ======== pnlSharedSecret ========
        {
            pnlSharedSecret.setLayout(new FormLayout("default:grow",
                    "default"));

            // ---- txtSharedSecret ----
            txtSharedSecret.setColumns(20);
            pnlSharedSecret.add(txtSharedSecret, cc.xy(1, 1));
        }
        add(pnlSharedSecret, cc.xy(5, 5));

        // ======== pnlConfirmedSecret ========
        {
            pnlConfirmedSecret.setLayout(new FormLayout("default:grow",
                    "default"));

            // ---- txtConfirmedSecret ----
            txtConfirmedSecret.setColumns(20);
            pnlConfirmedSecret.add(txtConfirmedSecret, cc.xy(1, 1));
        }
        add(pnlConfirmedSecret, cc.xy(5, 7));
        // The secret message spans columns 3 to 8, under both secret rows.
        add(lblSharedSecretMessage, cc.xywh(3, 8, 6, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
        // ***** Add code - START ***** //

        cmbRadiusServer.setRenderer( CELL_RENDERER );

        /* Initialize state */
        setState( AbstractRadiusParametersPanel.DISABLED );

        // These run after all fields exist because they reach the fields through the getters, and
        // masking replaces the documents of both secret fields.
        setupValidationProperties();
        setupShareSecretMasking();
        // This key matches neither branch of the base updateValidationView; server messages reach
        // getLblRadiusServerMessage through the server validator instead.
        ValidationComponentUtils.setMessageKey( getCmbRadiusServer(),
                "RadiusParameterss.RadiusServer" );
        // ***** Add code - END ***** //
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

    public JTextField getTxtShortName() {
        return txtShortName;
    }

    public JTextField getTxtSharedSecret() {
        return txtSharedSecret;
    }

    public JTextField getTxtConfirmedSecret() {
        return txtConfirmedSecret;
    }

    public JCheckBox getChkShowSecrets() {
        return chkShowSecrets;
    }
    
    public JLabel getLblRadiusServerMessage() {
        return lblRadiusServerMessage;
    }
    
    public JLabel getLblShortNameMessage() {
        return null;
    }
    
    public JLabel getLblSharedSecretMessage() {
        return lblSharedSecretMessage;
    }

    /**
     * ACTIVE enables the checkbox, plus all inputs if it is ticked. INACTIVE disables everything,
     * including the checkbox. ENABLED and DISABLED toggle only the inputs and leave the checkbox
     * as it is. For example, the controller sets ENABLED after "enabled" becomes true, which
     * enables the combo box, secrets and show-secrets box.
     */
    @Override
    protected void updateViewState() {
        if ( getState() == AbstractRadiusParametersPanel.ACTIVE ) {
            if ( chkEnabled.isSelected() ) {
                enableComponents( true, chkEnabled, cmbRadiusServer,
                        txtSharedSecret, txtConfirmedSecret, chkShowSecrets );
            }
            else {
                // With the box unticked, only the checkbox is turned on; the inputs keep whatever
                // enabled flag they already had.
                enableComponents( true, chkEnabled );
            }
        }
        else if ( getState() == AbstractRadiusParametersPanel.INACTIVE ) {
            enableComponents( false, chkEnabled, cmbRadiusServer,
                    cmbRadiusServer, txtSharedSecret, txtConfirmedSecret,
                    chkShowSecrets );
        }
        else if ( getState() == AbstractRadiusParametersPanel.ENABLED
                || getState() == AbstractRadiusParametersPanel.DISABLED ) {
            enableComponents( getState() == AbstractRadiusParametersPanel.ENABLED,
                    cmbRadiusServer, txtSharedSecret, txtConfirmedSecret,
                    chkShowSecrets );
        }
    }
}
