/*
 * Swing form for the parameters of a manually added RADIUS client. It has a short name field, a
 * shared secret and its confirmation, a show-secrets check box, and message labels under the short
 * name and secret rows. The getters hand out the components by role. The server combo and server
 * message getters return null because this form has neither. updateViewState turns all inputs on
 * or off from the current state.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.gui.FixedLengthDocument;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FlatClientRadiusParametersPanel extends AbstractRadiusParametersPanel
{
    private JLabel lblDescription;
    private JLabel lblShortName;
    private JPanel pnlShortName;
    private JTextField txtShortName;
    private JLabel lblShortNameMessage;
    private JLabel lblSharedSecret;
    private JPanel pnlSharedSecret;
    private JTextField txtSharedSecret;
    private JCheckBox chkShowSecrets;
    private JLabel lblConfirmedSecret;
    private JPanel pnlConfirmedSharedSecret;
    private JTextField txtConfirmedSecret;
    private JLabel lblSharedSecretMessage;

    public FlatClientRadiusParametersPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        lblDescription = new JLabel();
        lblShortName = new JLabel();
        pnlShortName = new JPanel();
        txtShortName = new JTextField();
        lblShortNameMessage = new JLabel();
        lblSharedSecret = new JLabel();
        pnlSharedSecret = new JPanel();
        txtSharedSecret = new JTextField();
        chkShowSecrets = new JCheckBox();
        lblConfirmedSecret = new JLabel();
        pnlConfirmedSharedSecret = new JPanel();
        txtConfirmedSecret = new JTextField();
        lblSharedSecretMessage = new JLabel();

        // One CellConstraints object is reused for every add, since each xy or xywh call sets it
        // and returns it.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new FormLayout(
            new ColumnSpec[] {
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
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        ((FormLayout)getLayout()).setRowGroups(new int[][] {{3, 6, 8}});

        //---- lblDescription ----
        lblDescription.setText("<html>Provide the parameters for this RADIUS client you manually added. The parameters you enter will be used to add it to all the selected RADIUS servers.");
        // Nine columns: 3, 5 and 7 hold labels, fields and the check box, column 9 takes the spare
        // width, and the others are gaps. Rows 3, 6 and 8 hold the three inputs and rows 4 and 9
        // their messages; the row group keeps rows 3, 6 and 8 the same height. The description
        // spans all nine columns, and its html prefix lets the label wrap.
        add(lblDescription, cc.xywh(1, 1, 9, 1));

        //---- lblShortName ----
        lblShortName.setText("Short-name");
        add(lblShortName, cc.xy(3, 3));

        //======== pnlShortName ========
        {
            // The text field sits in its own one-cell panel with a default, non-growing column, so
            // it keeps its 20-column width instead of stretching.
            pnlShortName.setLayout(new FormLayout(
                "default",
                "default"));

            //---- txtShortName ----
            txtShortName.setColumns(20);
            pnlShortName.add(txtShortName, cc.xy(1, 1));
        }
        add(pnlShortName, cc.xy(5, 3));
        // The short name message label spans columns 3 to 7, under the label, field and check box
        // columns.
        add(lblShortNameMessage, cc.xywh(3, 4, 5, 1));

        //---- lblSharedSecret ----
        lblSharedSecret.setText("Shared secret");
        add(lblSharedSecret, cc.xy(3, 6));

        //======== pnlSharedSecret ========
        {
            // Unlike the short name, the secret field's column grows to fill its inner panel.
            pnlSharedSecret.setLayout(new FormLayout(
                "default:grow",
                "default"));
            pnlSharedSecret.add(txtSharedSecret, cc.xy(1, 1));
        }
        add(pnlSharedSecret, cc.xy(5, 6));

        //---- chkShowSecrets ----
        chkShowSecrets.setText("Show secrets");
        add(chkShowSecrets, cc.xy(7, 6));

        //---- lblConfirmedSecret ----
        lblConfirmedSecret.setText("Confirmed secret");
        add(lblConfirmedSecret, cc.xy(3, 8));

        //======== pnlConfirmedSharedSecret ========
        {
            pnlConfirmedSharedSecret.setLayout(new FormLayout(
                "default:grow",
                "default"));
            pnlConfirmedSharedSecret.add(txtConfirmedSecret, cc.xy(1, 1));
        }
        add(pnlConfirmedSharedSecret, cc.xy(5, 8));
        // The shared secret message sits in row 9, below the confirmation row, so it covers both
        // secret fields.
        add(lblSharedSecretMessage, cc.xywh(3, 9, 5, 1));

        // set maximum lengths for text fields
        txtShortName.setDocument(new FixedLengthDocument());

        // These run last, after every component has been created and placed.
        setupValidationProperties();
        setupShareSecretMasking();
    }

    @Override
    public JTextField getTxtShortName()
    {
        return txtShortName;
    }

    @Override
    public JTextField getTxtSharedSecret()
    {
        return txtSharedSecret;
    }

    @Override
    public JTextField getTxtConfirmedSecret()
    {
        return txtConfirmedSecret;
    }

    @Override
    public JCheckBox getChkShowSecrets()
    {
        return chkShowSecrets;
    }

    @Override
    public JLabel getLblShortNameMessage()
    {
        return lblShortNameMessage;
    }

    @Override
    public JLabel getLblSharedSecretMessage()
    {
        return lblSharedSecretMessage;
    }

    /**
     * This form has no radius server chooser or server message label, so callers must handle null
     * here and from getLblRadiusServerMessage.
     */
    public JComboBox getCmbRadiusServer()
    {
        return null;
    }

    public JLabel getLblRadiusServerMessage()
    {
        return null;
    }

    @Override
    protected void updateViewState()
    {
        // Only ACTIVE leaves the fields editable. FlatClientViewController sets ACTIVE when enabled
        // or active, and INACTIVE otherwise.
        final boolean isStateEditable = (getState() == ACTIVE);
        // The show-secrets box is locked and unlocked together with the three text fields.
        enableComponents(isStateEditable,
                         txtShortName, txtSharedSecret, txtConfirmedSecret, chkShowSecrets);
    }
}
