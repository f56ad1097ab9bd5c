/*
 * A modal Swing dialog that creates a new global rule for one realm or edits an existing one. The
 * constructor stores the realm and rule, then initComponents builds the form and postInit fills in
 * defaults, wires listeners and, when editing, loads the rule into the fields via fillFields.
 * Pressing OK runs validateInfo and, if it returns no message, committChanges writes every field
 * into the rule, attaches it to the realm and stores both before the dialog closes. The three
 * target radio buttons share itemStateChanged, which enables either the user-name field or the
 * group combo box. The WLAN and Endpoint Integrity rows appear only when their IDMConfigComponent
 * switches are on, and validation and commit check the same switches.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.idmtreecomponent.APGComboBox;
import com.hp.nis.idm.idmtreecomponent.AccessProfileComboBox;
import com.hp.nis.idm.idmtreecomponent.LocationComboBox;
import com.hp.nis.idm.idmtreecomponent.SystemComboBox;
import com.hp.nis.idm.idmtreecomponent.TimeComboBox;
import com.hp.nis.idm.idmtreecomponent.WLANComboBox;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Implements ItemListener so that one handler serves all three target radio buttons.
 */
public class GlobalRuleDialog extends JDialog implements ItemListener {

    private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";
    /**
     * Static, so it is shared by every instance of the dialog in the running JVM. Once the user
     * ticks the checkbox in the warning, later dialogs skip the warning too.
     */
    private static boolean m_displayWarningMessage = true;
    private Frame m_owner = null;
    private Realm m_realm = null;
    /**
     * Null when creating; committChanges then replaces it with a new GlobalRule. When editing, the
     * same object is changed in place.
     */
    private GlobalRule globalRule = null;
    /**
     * Set only when editing: the rule's debug string, taken before any change. The OK handler
     * compares it with the string after commit to decide whether anything changed.
     */
    private String m_previousGlobalRule = null;
    /**
     * Decides the title, the help topic, the error-dialog title, whether commit creates a new
     * rule, and whether the edit warning can appear.
     */
    private boolean m_modify = false;
    /**
     * Set by validateInfo from the typed name, or by fillFields when editing a single-user rule.
     * committChanges reads it, so validation must run first.
     */
    private User m_user = null;
    /**
     * Used only as the sequence number of a newly created rule; ignored when editing.
     */
    private int _nextIdx = 0;

    public GlobalRuleDialog(Frame owner, Realm realm, GlobalRule gRule, int nxtIdx) {
        super(owner);
        m_owner = owner;
        m_realm = realm;
        globalRule = gRule;
        m_previousGlobalRule = null;
        m_modify = (gRule != null);
        _nextIdx = nxtIdx;

        // Order matters: postInit adds items to and registers listeners on components that only
        // exist after initComponents has run.
        initComponents();
        postInit();
    }

    // =======================================
    // Implementation of interface ItemListener
    // =======================================
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        // A ButtonGroup switch fires a DESELECTED event for the old button and a SELECTED event
        // for the new one. Acting only on SELECTED means each switch sets the enabled state
        // exactly once.
        boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
        if (src == m_userRadio) {
            if (isSelected) {
                m_userField.setEnabled(true);
                comboBox1.setEnabled(false);
            }
        } else if (src == m_groupsRadio) {
            if (isSelected) {
                m_userField.setEnabled(false);
                comboBox1.setEnabled(true);
            }
        } else {
            if (isSelected) {
                m_userField.setEnabled(false);
                comboBox1.setEnabled(false);
            }
        }
    }

    private void postInit() {
        this.setTitle(m_modify ? "Edit Global Rule" : "New Global Rule");
        // Populate m_hiBox
        m_hiBox.addItem("ANY");
        m_hiBox.addItem("PASS");
        m_hiBox.addItem("FAIL");
        m_hiBox.addItem("INFECTED");
        m_hiBox.addItem("UNKNOWN");
        m_hiBox.setSelectedItem("ANY");
        m_userField.setEnabled(false);
        // This runs before the listeners are added, so itemStateChanged does not fire here. The
        // group box stays enabled from construction and the user field is disabled explicitly.
        m_groupsRadio.setSelected(true);
        m_userField.setEnabled(false);
        // Listeners are added before fillFields, so the radio selection fillFields makes for an
        // existing rule also enables the matching input.
        m_groupsRadio.addItemListener(this);
        m_anyUserRadio.addItemListener(this);
        m_userRadio.addItemListener(this);

        if (m_modify) {
            fillFields();
            // Snapshot of the stored rule. fillFields only reads the rule, so this reflects the
            // rule before the user touches anything.
            m_previousGlobalRule = globalRule.toDebugString();
        }
        CloseAction closeAction = new CloseAction();
        m_cancelBtn.addActionListener(closeAction);
        m_helpBtn.addActionListener(new HelpAction());
        m_okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A null message means every check passed; otherwise the message is shown and the
                // dialog stays open for correction.
                String errmsg = validateInfo();
                if (errmsg == null) {
                    committChanges();
                    doClose();
                    // The warning appears after the dialog is disposed. It needs all four
                    // conditions: editing, warning not suppressed, the debug string changed by the
                    // commit, and auto-deploy enabled.
                    if (m_modify && m_displayWarningMessage && isModified() && IDMConfigComponent.autoDeployIsEnabled()) {
                        displayWarning();
                    }
                } else {
                    JOptionPane.showMessageDialog(GlobalRuleDialog.this, errmsg, m_modify ? "Error Editing Rule" : "Error Creating Rule", JOptionPane.ERROR_MESSAGE);
                }
            }

            private boolean isModified() {
                // For a new rule m_previousGlobalRule is null, so this is false. Only edits whose
                // committed state differs from the snapshot count as modified.
                return (null != globalRule) && (null != m_previousGlobalRule) && (!globalRule.toDebugString().equals(m_previousGlobalRule));
            }

            private void displayWarning() {
                JCheckBox checkBox = new JCheckBox("Don't show this message again during this session.");
                checkBox.setSelected(false);
                Object[] text = new Object[]{
                    "After editing a Global Rule, you must manually deploy",
                    "the rule to a realm by right-clicking on a realm and",
                    "selecting \"Deploy current policy to this realm\".",
                    " ", // tag on a blank line
                    checkBox // add the checkbox to the message dialog
                };
                // JOptionPane shows each array element on its own line and embeds Swing components
                // as they are, which is how the checkbox appears inside the message.
                JOptionPane.showMessageDialog(m_owner, text, "WARNING", JOptionPane.WARNING_MESSAGE);
                if (checkBox.isSelected()) {
                    m_displayWarningMessage = false;
                }
            }
        });
        // Pressing Enter anywhere in the dialog triggers OK, and with it validation.
        getRootPane().setDefaultButton(m_okBtn);
        JPanel main = (JPanel) this.getContentPane();
        // bind focus actions
        main.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        main.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        main.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        main.getActionMap().put(ESCAPE_ACTION_MAP_STRING, closeAction);
        // Packed last, after initComponents has added every row the enabled options call for, so
        // the dialog is sized to the rows actually shown.
        pack();
    }

    private void fillFields() {
        // Checked in order: all users, then single user, then group. A rule with none of these
        // leaves the default group radio selected with no group chosen.
        if (globalRule.getAllUsers()) {
            // all users rule
            this.m_anyUserRadio.setSelected(true);
        } else if (globalRule.getUser() != null) {
            this.m_userRadio.setSelected(true);
            m_user = globalRule.getUser();
            this.m_userField.setText(m_user.getName());
        } else {
            // group rule
            if (globalRule.getAccessPolicyGroup() != null) {
                this.m_groupsRadio.setSelected(true);
                comboBox1.setSelectedItem(globalRule.getAccessPolicyGroup());
            }
        }
        // location rule
        if (globalRule.getIsAnyLocation()) {
            // The rule's any-location flag maps to the literal "ANY" item, the same string
            // validateInfo accepts besides a Location.
            this.m_locBox.setSelectedItem("ANY");
        } else {
            this.m_locBox.setSelectedItem(APolicyRuleMapObject.getLocationAttribute(globalRule));
        }
        // time rule
        if (globalRule.getIsAnyTime()) {
            this.m_timeBox.setSelectedItem("ANY");
        } else {
            this.m_timeBox.setSelectedItem(APolicyRuleMapObject.getTimeAttribute(globalRule));
        }
        // system rule
        this.m_sysBox.setSelectedItem(APolicyRuleMapObject.getSystemAttribute(globalRule));

        // Access Profile
        if (globalRule.getIsReject()) {
            // The reject flag maps to the literal "REJECT" item, the same string validateInfo
            // accepts besides an AccessProfile.
            this.m_apBox.setSelectedItem("REJECT");
        } else {
            this.m_apBox.setSelectedItem(APolicyRuleMapObject.getAccessProfileAttribute(globalRule));
        }
        // Endpoint Integrity Rule
        m_hiBox.setSelectedItem(APolicyRuleMapObject.getClientStateString(globalRule.getClientState()));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        String defaultWLAN = APolicyRuleMapObject.getSSIDAttribute(globalRule);
        if (m_modify && defaultWLAN == null) {
            defaultWLAN = "ANY";
        }
        // Built from the rule (null when creating) and created even when wireless support is off,
        // because validateInfo reads its selection in every case.
        wirelessBox = new WLANComboBox(IDMConfigComponent.getCPR(), globalRule);
         // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        dialogPane = new JPanel();
        contentPane = new JPanel();
        goodiesFormsSeparator2 = compFactory.createSeparator("<html><b>Target Properties</b>");
        m_anyUserRadio = new JRadioButton();
        m_userField = new JTextField();
        m_userField.addFocusListener(new TextFieldFocusListener());
        m_userRadio = new JRadioButton();
        m_groupsRadio = new JRadioButton();
        // Bound to this dialog's realm, so only that realm's groups are offered.
        comboBox1 = new APGComboBox(m_realm, null);
        goodiesFormsSeparator1 = compFactory.createSeparator("<html><b>Access Properties</b>");
        m_locL = new JLabel();
        m_locBox = new LocationComboBox(null);
        m_timeL = new JLabel();
        m_timeBox = new TimeComboBox(null);
        m_sysL = new JLabel();
        m_sysBox = new SystemComboBox(null);
        m_hiL = new JLabel();
        m_hiBox = new JComboBox();
        m_apL = new JLabel();
        m_apBox = new AccessProfileComboBox(null);
        buttonBar = new JPanel();
        m_okBtn = new JButton();
        m_cancelBtn = new JButton();
        m_helpBtn = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setModal(true);
        Container contentPane2 = getContentPane();
        contentPane2.setLayout(new BorderLayout());

        //======== dialogPane ========
        dialogPane.setBorder(Borders.DIALOG_BORDER);
        dialogPane.setLayout(new BorderLayout());

        //======== contentPane ========
        contentPane.setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec("max(min;25dlu):grow")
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
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        // The form has three columns (label, gap, growing field) and 23 rows. Content goes in the
        // odd rows 1 to 23 and the even rows are line gaps. Full-width items span columns 1 to 3.
        contentPane.add(goodiesFormsSeparator2, cc.xywh(1, 1, 3, 1));

        //---- m_anyUserRadio ----
        m_anyUserRadio.setText("All Users");
        contentPane.add(m_anyUserRadio, cc.xywh(1, 3, 3, 1));
        // The user-name field sits in column 3 of row 5, beside the Single User radio in column 1,
        // so the radio acts as its label.
        contentPane.add(m_userField, cc.xy(3, 5));

        //---- m_userRadio ----
        m_userRadio.setText("Single User");
        contentPane.add(m_userRadio, cc.xy(1, 5));

        //---- m_groupsRadio ----
        m_groupsRadio.setText("Access Policy Group");
        contentPane.add(m_groupsRadio, cc.xywh(1, 7, 3, 1));
        contentPane.add(comboBox1, cc.xywh(1, 9, 3, 1));
        contentPane.add(goodiesFormsSeparator1, cc.xywh(1, 11, 3, 1));

        //---- m_locL ----
        m_locL.setText("Location:");
        contentPane.add(m_locL, cc.xywh(1, 13, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        contentPane.add(m_locBox, cc.xy(3, 13));

        //---- m_timeL ----
        m_timeL.setText("Time:");
        contentPane.add(m_timeL, cc.xywh(1, 15, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        contentPane.add(m_timeBox, cc.xy(3, 15));

        //---- m_sysL ----
        m_sysL.setText("System:");
        contentPane.add(m_sysL, cc.xywh(1, 17, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        contentPane.add(m_sysBox, cc.xy(3, 17));
        // Optional rows start at 19 and each takes two rows, content plus gap. With both options
        // on, WLAN goes in 19, Endpoint Integrity in 21 and Access Profile in 23. With both off,
        // Access Profile lands in 19 and rows 21 to 23 stay empty.
        int y = 19;
        if (IDMConfigComponent.isWirelessSupportEnabled()) {
            contentPane.add(new JLabel("WLAN"), cc.xywh(1, y, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            contentPane.add(wirelessBox, cc.xy(3, y));
            y+= 2;
        }
        if (IDMConfigComponent.isHostIntegrityEnbaled()) {
            //---- m_hiL ----
            m_hiL.setText("Endpoint Integrity:");
            contentPane.add(m_hiL, cc.xywh(1, y, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            contentPane.add(m_hiBox, cc.xy(3, y));
            y+= 2;
        }
        //---- m_apL ----
        m_apL.setText("Access Profile:");
        contentPane.add(m_apL, cc.xywh(1, y, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        contentPane.add(m_apBox, cc.xy(3, y));
        dialogPane.add(contentPane, BorderLayout.CENTER);

        //======== buttonBar ========
        buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        // Glue in column 1 pushes the buttons to the right; OK, Cancel and Help go in the odd
        // columns 3, 5 and 7.
        buttonBar.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.GLUE_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC
            },
            RowSpec.decodeSpecs("pref")));

        //---- m_okBtn ----
        m_okBtn.setText("OK");
        buttonBar.add(m_okBtn, cc.xy(3, 1));

        //---- m_cancelBtn ----
        m_cancelBtn.setText("Cancel");
        buttonBar.add(m_cancelBtn, cc.xy(5, 1));

        //---- m_helpBtn ----
        m_helpBtn.setText("Help");
        buttonBar.add(m_helpBtn, cc.xy(7, 1));
        dialogPane.add(buttonBar, BorderLayout.SOUTH);
        contentPane2.add(dialogPane, BorderLayout.CENTER);

        //---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(m_anyUserRadio);
        buttonGroup1.add(m_userRadio);
        buttonGroup1.add(m_groupsRadio);
         // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    /**
     * Hiding before disposing releases the modal dialog's resources; afterwards, control returns
     * to the code that showed it.
     */
    private void doClose() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Checks run in order and the first failure wins: target, location, time, WLAN, then access
     * profile. As a side effect, a successful single-user check stores the found user in m_user
     * for committChanges.
     */
    private String validateInfo() {
        String errmsg = null;
        Object o;
        if (!m_anyUserRadio.isSelected()) {
            if (m_userRadio.isSelected()) {
                String userName = m_userField.getText().trim();
                // Empty input after trimming, for example "   ", is rejected before any lookup.
                if (userName == null || userName.equals("")) {
                    errmsg = "Please enter a user name";
                } else {
                    // Looked up case-insensitively and only within this dialog's realm, so a
                    // same-named user in another realm does not match.
                    m_user = User.getUserByNameAndRealmNameIgnoreCase(userName, m_realm.getName());
                    if (m_user == null) {
                        errmsg = "User " + userName + " doesn't exist in Realm " + m_realm.getName();
                    }
                }
            } else if (m_groupsRadio.isSelected()) {
                o = comboBox1.getSelectedItem();
                if (!(o instanceof AccessPolicyGroup)) {
                    errmsg = "Please select an Access Policy Group";
                }
            }
        }
        if (errmsg == null) {
            o = m_locBox.getSelectedItem();
            // Accepts either a Location object or the literal "ANY"; any other item, such as a
            // placeholder string, is rejected.
            if (!(o instanceof Location) && !o.equals("ANY")) {
                errmsg = "Please select a Location";
            }
            if (errmsg == null) {
                o = m_timeBox.getSelectedItem();
                if (!(o instanceof IdmTime) && !o.equals("ANY")) {
                    errmsg = "Please select a Time";
                }
            }

            if (errmsg == null) {
                o = wirelessBox.getSelectedItem();
                // Checked only when wireless support is on; a null selection or one whose text is
                // blank is rejected.
                if (IDMConfigComponent.isWirelessSupportEnabled()
                        && (o == null || o.toString().trim().equals("")))  {
                    errmsg = "Please select a WLAN";
                }
            }
            if (errmsg == null) {
                o = m_apBox.getSelectedItem();
                // Accepts an AccessProfile object or the literal "REJECT", mirroring how
                // fillFields shows a reject rule.
                if (!(o instanceof AccessProfile) && !(o.equals("REJECT"))) {
                    errmsg = "Please select an Access Profile";
                }
            }
        }
        return errmsg;
    }

    /**
     * Called only after validateInfo returns null, so the selected target, location, time and
     * profile already have accepted types, and m_user is set for single-user rules.
     */
    private void committChanges() {
        if (!m_modify) {
            // creating new rule
            globalRule = new GlobalRule();
            globalRule.setSequenceNumber(_nextIdx);
        }
        // Each branch clears the two other target fields, so the stored rule has exactly one
        // target kind: all users, one user, or one group.
        if (m_anyUserRadio.isSelected()) {
            globalRule.setAllUsers(true);
            globalRule.setUser(null);
            globalRule.setAccessPolicyGroup(null);
        } else if (m_userRadio.isSelected()) {
            globalRule.setAllUsers(false);
            globalRule.setUser(m_user);
            globalRule.setAccessPolicyGroup(null);
        } else if (m_groupsRadio.isSelected()) {
            globalRule.setAllUsers(false);
            globalRule.setUser(null);
            globalRule.setAccessPolicyGroup((AccessPolicyGroup) comboBox1.getSelectedItem());
        }
        // location rule
        Object o = m_locBox.getSelectedItem();
        // Receives the raw selection, which is either a Location or the string "ANY".
        APolicyRuleMapObject.setLocationAttribute(globalRule, o);
        // time rule
        o = m_timeBox.getSelectedItem();
        APolicyRuleMapObject.setTimeAttribute(globalRule, o);
        // system rule
        APolicyRuleMapObject.setSystemAttribute(globalRule, (String) m_sysBox.getSelectedItem());
        // wlan attribute
        if (IDMConfigComponent.isWirelessSupportEnabled()) {
            String ssid = wirelessBox.getSelectedItem().toString();
            // The "ANY" choice is stored as a null SSID. When wireless support is off, the SSID is
            // cleared the same way.
            APolicyRuleMapObject.setSSIDAttribute(globalRule, ssid.equals("ANY")?null:ssid);
            wirelessBox.committChanges();
        } else {
            APolicyRuleMapObject.setSSIDAttribute(globalRule, null);
        }
        // host integrity check
        if (IDMConfigComponent.isHostIntegrityEnbaled()) {
            // The selected label is turned back into the int client state, the reverse of
            // getClientStateString in fillFields.
            globalRule.setClientState(APolicyRuleMapObject.getClientStateInt(m_hiBox.getSelectedItem().toString()));
        } else {
            // With the Endpoint Integrity row hidden, the fixed state 2 is written no matter what
            // the rule held before.
            globalRule.setClientState(2);
        }
        // Access Profile rule
        APolicyRuleMapObject.setAccessProfileAttribute(globalRule, m_apBox.getSelectedItem());
        globalRule.setRealm(m_realm);
        // The rule is attached to the realm both ways, then the rule is stored before the realm
        // that refers to it.
        m_realm.addGlobalRule(globalRule);
        globalRule.store();
        m_realm.store();
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel dialogPane;
    private JPanel contentPane;
    private JComponent goodiesFormsSeparator2;
    private JRadioButton m_anyUserRadio;
    private JTextField m_userField;
    private JRadioButton m_userRadio;
    private JRadioButton m_groupsRadio;
    private JComboBox comboBox1;
    private JComponent goodiesFormsSeparator1;
    private JLabel m_locL;
    private JComboBox m_locBox;
    private JLabel m_timeL;
    private JComboBox m_timeBox;
    private JLabel m_sysL;
    private JComboBox m_sysBox;
    private JLabel m_hiL;
    private JComboBox m_hiBox;
    private JLabel m_apL;
    private JComboBox m_apBox;
    private JPanel buttonBar;
    private JButton m_okBtn;
    private JButton m_cancelBtn;
    private JButton m_helpBtn;
    private WLANComboBox wirelessBox;
     // JFormDesigner - End of variables declaration  //GEN-END:variables

    private class CloseAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Shared by the Cancel button and the Escape bindings, so both close the dialog
            // without validating or saving.
            doClose();
        }
    }

    private class HelpAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // The help topic depends on whether the dialog is editing an existing rule or creating
            // a new one.
            IDMConfigComponent.showHelpContext(GlobalRuleDialog.this, m_modify ? "idm_ModifyGlobalRule" : "idm_NewGlobalRule");
        }
    }
}
