/*
 * Builds a small search form where the user picks, through two radio buttons in one group, whether
 * to look up by user name or by MAC address, plus a check box that limits results to active
 * sessions. Callers read the choice and the trimmed field text through the getters. They should
 * call validateInput first, which returns a localized error message or null. The panel listens
 * only to the user-name radio button. Because the group makes the two buttons mutually exclusive,
 * that button's selected and deselected events are enough to switch which of the two text fields
 * is enabled.
 */
package com.hp.nis.idm.idmconfigurator.views;

import com.hp.nis.gui.views.AbstractJPanel;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FindUserPanel extends AbstractJPanel implements ItemListener {

    /**
     * Hyphen is the separator that getMACAddressNoDelims rewrites colons into.
     */
    private static final String MAC_DELIM = "-";
    private static final String MAC_DELIM_2 = ":";
    private static final String HEX_REGEX = "[a-fA-F0-9]{2}";
    /**
     * Six two-digit hex pairs joined by colons or hyphens, e.g. 00:1A:2B:3C:4D:5E or
     * 00-1a-2b-3c-4d-5e; the character class also accepts mixed separators such as
     * 00:1A-2B:3C-4D:5E.
     */
    private static final String REGEX_1 = "(" + HEX_REGEX + "[:-]){5}" + HEX_REGEX;
    private static final String REGEX_2 = "(" + HEX_REGEX + "){3}[:-](" + HEX_REGEX + "){3}";
    private static final String REGEX_3 = "(" + HEX_REGEX + "){6}";

    /**
     * Loaded once per class from the findUserPanel properties; a key missing from the bundle makes
     * getString throw MissingResourceException.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.hp.nis.idm.idmconfigurator.views.resources.findUserPanel");

    private JRadioButton m_usernameRadio;
    private JTextField m_usernameField;
    private JRadioButton m_macRadio;
    private JTextField m_macField;
    private JCheckBox m_activeSessions;
   
    public FindUserPanel(int pagePadding) {
        super(pagePadding);
        init();
    }

    public FindUserPanel() {
        super(8);
        init();
    }

    public boolean getUseUsername() {
        return m_usernameRadio.isSelected();
    }

    public String getUsername() {
        return m_usernameField.getText().trim();
    }

    public String getMACAddress() {
        return m_macField.getText().trim();
    }

    public String getMACAddressNoDelims() {
        String s = m_macField.getText().trim();

        // Colons become hyphens, so 00:1A:2B:3C:4D:5E turns into 00-1A-2B-3C-4D-5E; hyphens
        // already present are kept and nothing else changes.
        s = s.replaceAll(MAC_DELIM_2, MAC_DELIM);

        return s;
    }

    public boolean isActiveSessionsOnly() {
        return m_activeSessions.isSelected();
    }

    /**
     * Validate text fields in the dialog
     *
     * @return null if all dialog fields are valid, an error message String
     * otherwise
     */
    public String validateInput() {
        String msg = null;

        // The user-name branch rejects only blank input after trimming, so a name made of spaces
        // yields the no_username message.
        if (m_usernameRadio.isSelected()) {
            String uName = m_usernameField.getText().trim();
            if (uName == null || uName.equals("")) {
                // add error
                msg = bundle.getString("no_username");
            }
        } else {  // must be MAC address radio button selected
            String mac = m_macField.getText().trim();
            // The error is assumed up front and cleared only on a match; String.matches needs the
            // whole trimmed text to fit REGEX_1, so a bare twelve-digit string or trailing
            // characters return invalidMacAddress.
            msg = bundle.getString("invalidMacAddress");

            if (mac.matches(REGEX_1)) {
                msg = null;
            }
        }

        return msg;
    }

    /**
     *  Event handler for the username/mac address radio buttons
     *
     * @param e ItemEvent for the radio buttons
     */
    public void itemStateChanged(ItemEvent e) {
        // Registered only on the user-name radio: SELECTED means user name was chosen, DESELECTED
        // means the group moved the selection to the MAC radio, so the two fields toggle in
        // opposite directions.
        m_usernameField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        m_macField.setEnabled(e.getStateChange() == ItemEvent.DESELECTED);
    }

    protected void setupListeners() {
        m_usernameRadio.addItemListener(this);
    }

    protected void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        m_usernameRadio = new JRadioButton();
        m_usernameField = new JTextField();
        m_macRadio = new JRadioButton();
        m_macField = new JTextField();
        JLabel exampleLabel = new JLabel();
        m_activeSessions = new JCheckBox();
        ButtonGroup buttonGroup1 = new ButtonGroup();

        //======== this ========
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 0.0),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec("max(min;235dlu):grow")
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));

        //---- m_usernameRadio ----
        m_usernameRadio.setText(bundle.getString("FindUserPanel.m_usernameRadio.text"));
        // Starting with user name selected and the MAC field disabled gives the same state that
        // itemStateChanged produces for a SELECTED event.
        m_usernameRadio.setSelected(true);
        add(m_usernameRadio, cc.xy(1, 1));
        add(m_usernameField, cc.xy(3, 1));

        //---- m_macRadio ----
        m_macRadio.setText(bundle.getString("FindUserPanel.m_macRadio.text"));
        add(m_macRadio, cc.xy(1, 3));

        //---- m_macField ----
        m_macField.setEnabled(false);
        add(m_macField, cc.xy(3, 3));

        //---- exampleLabel ----
        exampleLabel.setText(bundle.getString("FindUserPanel.exampleLabel.text"));
        add(exampleLabel, cc.xy(3, 5));

        //---- m_activeSessions ----
        m_activeSessions.setText(bundle.getString("FindUserPanel.m_activeSessions.text"));
        // Spans all three columns of row 7 so the check box sits beneath both radio rows.
        add(m_activeSessions, cc.xywh(1, 7, 3, 1));

        //---- buttonGroup1 ----
        buttonGroup1.add(m_usernameRadio);
        buttonGroup1.add(m_macRadio);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents


    }
}
