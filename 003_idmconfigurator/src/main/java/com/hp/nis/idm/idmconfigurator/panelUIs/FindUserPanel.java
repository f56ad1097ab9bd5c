/*
 * Holds the search form for finding a user by username or by MAC address, with an option to limit
 * the search to active sessions. initComponents builds the fields and starts with the username
 * choice selected and the MAC field disabled. itemStateChanged then switches which text field is
 * enabled as the radio choice changes. Callers run validateInput before reading the getters: it
 * checks only whichever field the selected radio points at.
 */
package com.hp.nis.idm.idmconfigurator.panelUIs;

import com.hp.nis.gui.views.AbstractJPanel;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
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

// User interface for finding a user either by MAC address or username
public class FindUserPanel extends AbstractJPanel implements ItemListener {
    /**
     * getMACAddressNoDelims strips both separators; neither is a regex metacharacter, so
     * replaceAll removes them literally.
     */
    private static final String MAC_DELIM = "-";
    private static final String MAC_DELIM_2 = ":";
    private static final String HEX_REGEX = "[a-fA-F0-9]{2}";
    /**
     * Six two-digit hex pairs joined by ':' or '-', e.g. "00-1A-2B-3C-4D-5E"; each separator is
     * matched on its own, so mixed forms such as "00:1A-2B:3C-4D:5E" also pass.
     */
    private static final String REGEX_1 = "([a-fA-F0-9]{2}[:-]){5}[a-fA-F0-9]{2}";
    /**
     * Two runs of six hex digits around a single separator, e.g. "001A2B-3C4D5E".
     */
    private static final String REGEX_2 = "([a-fA-F0-9]{2}){3}[:-]([a-fA-F0-9]{2}){3}";
    /**
     * Twelve hex digits with no separators, e.g. "001A2B3C4D5E".
     */
    private static final String REGEX_3 = "([a-fA-F0-9]{2}){6}";

    private static final ResourceBundle bundle = ResourceBundle
            .getBundle("com.hp.nis.idm.idmconfigurator.panelUIs.resources.findUserPanel");

    private JRadioButton m_usernameRadio;
    private JTextField m_usernameField;
    private JRadioButton m_macRadio;
    private JTextField m_macField;
    private JCheckBox m_activeSessions;

    public FindUserPanel(int panelSize) {
        super(panelSize);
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

    /**
     * Removes every '-' and ':' from the trimmed text but checks nothing else, so
     * "00-1A-2B-3C-4D-5E" becomes "001A2B3C4D5E" while malformed input passes through unchanged;
     * run validateInput first to get a well-formed value.
     */
    public String getMACAddressNoDelims() {
        String s = m_macField.getText().trim();
        s = s.replaceAll(MAC_DELIM, "");
        s = s.replaceAll(MAC_DELIM_2, "");
        return s;
    }

    public boolean isActiveSessionsOnly() {
        return m_activeSessions.isSelected();
    }

    /**
     * Performs trivial checks on the entered username or MAC address.
     * Returns an error message, or null if the input is acceptable.
     */
    public String validateInput() {
        // A null result means the input is acceptable; the MAC branch presets the error message
        // and clears it only when one of the three patterns matches.
        String s = null;

        if (m_usernameRadio.isSelected()) {
            String uName = m_usernameField.getText().trim();
            if (uName == null || uName.equals("")) {
                s = bundle.getString("no_username");
            }
        }
        else {
            String mac = m_macField.getText().trim();
            s = bundle.getString("invalidMacAddress");

            // String.matches must cover the whole trimmed string, so any extra character makes all
            // three patterns fail and the invalid-MAC message is kept.
            if (mac.matches(REGEX_1)) {
                s = null;
            }
            else if (mac.matches(REGEX_2)) {
                s = null;
            }
            else if (mac.matches(REGEX_3)) {
                s = null;
            }
        }

        return s;
    }

    /**
     * Only the username radio carries this listener. Because the two radios share a ButtonGroup,
     * choosing the MAC radio deselects the username radio and fires DESELECTED, so just one text
     * field is enabled at a time.
     */
    public void itemStateChanged(ItemEvent e) {
        m_usernameField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        m_macField.setEnabled(e.getStateChange() == ItemEvent.DESELECTED);
    }

    /**
     * Uses m_usernameRadio, so it must run after initComponents has created it.
     */
    @Override
    protected void setupListeners() {
        m_usernameRadio.addItemListener(this);
    }

    protected void initComponents() {
        m_usernameRadio = new JRadioButton();
        m_usernameField = new JTextField();
        m_macRadio = new JRadioButton();
        m_macField = new JTextField();
        JLabel exampleLabel = new JLabel();
        m_activeSessions = new JCheckBox();

        CellConstraints cc = new CellConstraints();

        // Three columns (a left-aligned radio/label column, a gap, and a field column at least
        // 235dlu wide that takes extra width) and seven rows, with content rows 1, 3, 5 and 7
        // separated by gap rows.
        this.setLayout(new FormLayout(new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, FormSpec.NO_GROW),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec("max(min;235dlu):grow") }, new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.FILL, Sizes.DEFAULT, FormSpec.NO_GROW),
                FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC }));

        m_usernameRadio.setText(bundle.getString("FindUserPanel.m_usernameRadio.text"));
        // The radio is selected before the listener is added, so no event fires; the MAC field is
        // therefore disabled by hand below to match the starting state.
        m_usernameRadio.setSelected(true);
        add(m_usernameRadio, cc.xy(1, 1));
        add(m_usernameField, cc.xy(3, 1));

        m_macRadio.setText(bundle.getString("FindUserPanel.m_macRadio.text"));
        add(m_macRadio, cc.xy(1, 3));
        m_macField.setEnabled(false);
        add(m_macField, cc.xy(3, 3));

        exampleLabel.setText(bundle.getString("FindUserPanel.exampleLabel.text"));
        add(exampleLabel, cc.xy(3, 5));

        m_activeSessions.setText(bundle.getString("FindUserPanel.m_activeSessions.text"));
        // The checkbox spans columns 1 to 3 of row 7, so it sits under both the radios and the
        // fields.
        add(m_activeSessions, cc.xywh(1, 7, 3, 1));

        // The group makes the two radios mutually exclusive, which the enable/disable logic in
        // itemStateChanged depends on.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(m_usernameRadio);
        buttonGroup1.add(m_macRadio);
    }

}
