/*
 * Runs a modal dialog that creates a new access policy rule or edits an existing one. The
 * constructors record whether a rule was passed, build the form in initComponents, then run
 * postInit. postInit wires OK, Cancel, Escape and window closing, fills the host-integrity
 * choices, packs and, when editing, loads the rule's values into the combo boxes. On OK,
 * validateData is checked first; the selections are then written into the rule through
 * APolicyRuleMapObject, and the rule is added to or updated in the shared APolicyRulesModel. The
 * WLAN and host-integrity rows appear only when IDMConfigComponent reports those features enabled.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesModel;
import com.hp.nis.idm.idmtreecomponent.AccessProfileComboBox;
import com.hp.nis.idm.idmtreecomponent.LocationComboBox;
import com.hp.nis.idm.idmtreecomponent.SystemComboBox;
import com.hp.nis.idm.idmtreecomponent.TimeComboBox;
import com.hp.nis.idm.idmtreecomponent.WLANComboBox;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class AccessRuleDialog extends JDialog  implements ItemListener {
	private ResourceBundle bundle = ResourceBundle.getBundle("com.hp.nis.idm.idmconfigurator.resource.accessRuleDialog");

    private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION";
    /**
     * Set to true only by doCancel, which Cancel, Escape and closing the window all reach; OK
     * never sets it.
     */
    private boolean m_canceled = false;
    /**
     * True when a non-null rule was passed in; this picks the title, whether fields are preloaded,
     * and update versus add in doOk.
     */
    private boolean m_modify;
    private APolicyRulesModel m_model;
    /**
     * The rule being edited; stays null in create mode until doOk succeeds and makes a new one.
     */
    private AccessPolicyRule accessRule;
    
    public AccessRuleDialog(Frame owner, APolicyRulesModel model,
            AccessPolicyRule r) {
        super(owner);
        // Both fields must be set before initComponents, because the WLAN box is built from
        // accessRule; postInit must come last, because it uses the components built there.
        m_modify = (r != null);
        accessRule = r;
        m_model = model;
        initComponents();
        postInit();
    }

    public AccessRuleDialog(Dialog owner,APolicyRulesModel model,
            AccessPolicyRule r) {
        super(owner);
        m_modify = (r != null);
        accessRule = r;
        m_model = model;
        initComponents();
        postInit();
    }

    /**
     * Enables the WLAN box on a SELECTED event and disables it on a DESELECTED one.
     */
    public void itemStateChanged(ItemEvent e) {
	    wirelessBox.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }
    
    private void initComponents() {
        // Built even when wireless support is off, because validateData and doOk read it.
        wirelessBox = new WLANComboBox(IDMConfigComponent.getCPR(), accessRule);

        dialogPane = new JPanel();
        contentPane = new JPanel();
        label1 = new JLabel();
        m_locBox = new LocationComboBox(null); 
        label2 = new JLabel();
        m_timeBox = new TimeComboBox(null);
        label3 = new JLabel();
        m_sysBox = new SystemComboBox(null); 
        label4 = new JLabel();
        // Left empty here; postInit adds the host-integrity states.
        m_hiBox = new JComboBox();
        label5 = new JLabel();
        m_apBox = new AccessProfileComboBox(null);
        buttonBar = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        this.setModal( true );
        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        //======== dialogPane ========
        dialogPane.setBorder(Borders.DIALOG_BORDER);
        dialogPane.setLayout(new BorderLayout());

        //======== contentPane ========
        contentPane.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
            },
            
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
            }));

        //---- label1 ----
        label1.setText(bundle.getString("label1.text"));
        // Labels sit right-aligned in column 1 and fields fill column 3; content rows are the odd
        // rows, and the even rows are line gaps.
        contentPane.add(label1, cc.xywh(1,1,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        contentPane.add(m_locBox, cc.xy(3,1));

        //---- label2 ----
        label2.setText(bundle.getString("label2.text"));
        contentPane.add(label2, cc.xywh(1,3,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        contentPane.add(m_timeBox, cc.xy(3,3));

        //---- label3 ----
        label3.setText(bundle.getString("label3.text"));
        contentPane.add(label3, cc.xywh(1,5,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        contentPane.add(m_sysBox, cc.xy(3,5));

        // Rows 1, 3 and 5 hold location, time and system, so the optional rows start at 7 and each
        // step adds 2 to skip a gap row. With both features on, WLAN is row 7, host integrity row
        // 9 and access profile row 11; with neither on, the profile lands on row 7.
        int y=7;
        
        // wireless:
        if (IDMConfigComponent.isWirelessSupportEnabled()) {
	        contentPane.add(new JLabel("WLAN"), cc.xywh(1,y,1,1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
	        contentPane.add(wirelessBox, cc.xy (3, y));
	        y += 2;
        }

        //---- label4 ----
        if(IDMConfigComponent.isHostIntegrityEnbaled()) {
            // Only the row is conditional; m_hiBox is still filled in postInit, and doOk reads it
            // whenever a rule is being edited.
            label4.setText(bundle.getString("label4.text"));
            contentPane.add(label4, cc.xywh(1,y,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
            contentPane.add(m_hiBox, cc.xy(3,y));
            y += 2;
        }
     
        //---- label5 ----
        label5.setText(bundle.getString("label5.text"));
        contentPane.add(label5, cc.xywh(1,y,1,1,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        contentPane.add(m_apBox, cc.xy(3,y));
        dialogPane.add(contentPane, BorderLayout.CENTER);

        //======== buttonBar ========
        buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        // The glue column takes the spare width, which pushes OK (column 3) and Cancel (column 5)
        // to the right edge.
        buttonBar.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.GLUE_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.BUTTON_COLSPEC
            },
            RowSpec.decodeSpecs("pref")));

        //---- m_okButton ----
        m_okButton.setText(bundle.getString("m_okButton.text"));
        buttonBar.add(m_okButton, cc.xy(3,1));

        //---- m_cancelButton ----
        m_cancelButton.setText(bundle.getString("m_cancelButton.text"));
        buttonBar.add(m_cancelButton, cc.xy(5,1));
        dialogPane.add(buttonBar, BorderLayout.SOUTH);
        container.add(dialogPane, BorderLayout.CENTER);

    }

    private WLANComboBox wirelessBox;
    
    private JPanel dialogPane;
    private JPanel contentPane;
    private JLabel label1;
    private JComboBox m_locBox;
    private JLabel label2;
    private JComboBox m_timeBox;
    private JLabel label3;
    private JComboBox m_sysBox;
    private JLabel label4;
    private JComboBox m_hiBox;
    private JLabel label5;
    private JComboBox m_apBox;
    private JPanel buttonBar;
    private JButton m_okButton;
    private JButton m_cancelButton;

    private class OkAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            doOk();
        }
    }
    /**
     * Extends AbstractAction rather than only ActionListener so the same instance can go into the
     * action map for Escape as well as onto the Cancel button.
     */
    private class CancelAction extends AbstractAction{
        public void actionPerformed(ActionEvent e) {
            doCancel();
        }
    }

    private void postInit() {
        setTitle(bundle.getString(m_modify?"modTitle":"newTitle"));
        CancelAction ca  = new CancelAction();
        OkAction     oka = new OkAction();
        m_okButton.addActionListener(oka);
        m_cancelButton.addActionListener(ca);
        // Escape is bound in all three input maps, so it cancels whether dialogPane itself, one of
        // its children, or any other component in the window has focus.
        dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                        ESCAPE_ACTION_MAP_STRING);
        dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, ca);
        // Closing from the title bar takes the same path as Cancel.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
               doCancel();
            }
        });
        // These strings are the values doOk passes to APolicyRuleMapObject.getClientStateInt, and
        // the set fillFields selects from with getClientStateString.
        m_hiBox.addItem("ANY");
        m_hiBox.addItem("PASS");
        m_hiBox.addItem("FAIL");
        m_hiBox.addItem("INFECTED");
        m_hiBox.addItem("UNKNOWN");
		m_hiBox.setSelectedItem("ANY");
		// Packing comes before fillFields, so in edit mode the rule's values then replace the
		// "ANY" default chosen just above.
		pack();
        if (m_modify) {
            fillFields();
        }
    }

    /**
     * The rule's "any location", "any time" and "reject" flags take priority, so "ANY" or "REJECT"
     * is selected instead of the stored location, time or profile.
     */
    private void fillFields() {
        IdmTime t = APolicyRuleMapObject.getTimeAttribute(accessRule);
        Location l = APolicyRuleMapObject.getLocationAttribute(accessRule);
        String sys     =APolicyRuleMapObject.getSystemAttribute(accessRule);
        AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(accessRule);
        int clientState = accessRule.getClientState();
        m_hiBox.setSelectedItem(APolicyRuleMapObject.getClientStateString(clientState));
        if (accessRule.getIsAnyLocation()) {
            m_locBox.setSelectedItem("ANY");
        } else {
            m_locBox.setSelectedItem(l);
        }
        if (accessRule.getIsAnyTime()) {
            m_timeBox.setSelectedItem("ANY");
        } else {
            m_timeBox.setSelectedItem(t);
        }
        m_sysBox.setSelectedItem(sys);
        if (accessRule.getIsReject()) {
            m_apBox.setSelectedItem("REJECT");
        } else {
            m_apBox.setSelectedItem(ap);
        }
    }

    /**
     * Neither the rule nor the model is touched; the dialog is only hidden and disposed.
     */
    private void doCancel() {
        m_canceled = true;
        setVisible(false);
        dispose();
    }

    private void doOk() {
        String s = validateData();
        if (s == null) {
            // A new rule is made only after validation passes, so a failed OK in create mode
            // leaves accessRule null.
            if (!m_modify) {
                accessRule = new AccessPolicyRule();
            }
            Object loc = m_locBox.getSelectedItem();
            APolicyRuleMapObject.setLocationAttribute(accessRule,loc);
            Object t = m_timeBox.getSelectedItem();
            APolicyRuleMapObject.setTimeAttribute(accessRule,t);
            Object ap  = m_apBox.getSelectedItem();
            APolicyRuleMapObject.setAccessProfileAttribute(accessRule,ap);
            APolicyRuleMapObject.setSystemAttribute(accessRule,m_sysBox.getSelectedItem().toString());
            if (IDMConfigComponent.isWirelessSupportEnabled()) {
	            String ssid = wirelessBox.getSelectedItem().toString();
	            // An "ANY" choice is stored as a null SSID, the same value used when wireless
	            // support is off.
	            APolicyRuleMapObject.setSSIDAttribute(accessRule, ssid.equals("ANY")? null : ssid);
	            wirelessBox.committChanges();
            } else {
                APolicyRuleMapObject.setSSIDAttribute(accessRule, null);
            }

            // A new rule with host integrity off gets a fixed client state of 2. When editing, the
            // m_hiBox selection loaded by fillFields is converted back, even if its row is hidden.
            if(!IDMConfigComponent.isHostIntegrityEnbaled()  && m_modify==false) {
                accessRule.setClientState(2);
            }
            else {
                accessRule.setClientState(APolicyRuleMapObject.getClientStateInt(m_hiBox.getSelectedItem().toString()));
            }
            
            // A new rule takes the current row count as its sequence number, so with 3 rows it
            // gets 3 and is placed after them.
            if (!m_modify) {
                accessRule.setSequenceNumber(m_model.getRowCount());
                m_model.addObject(accessRule,null );
            } else {
                m_model.updateObject(accessRule);
            }
            setVisible(false);
            dispose();
        } else {
            // The dialog stays open so the user can correct the input; the title depends on create
            // or edit mode.
            JOptionPane.showMessageDialog(this,s,
                bundle.getString(m_modify?"editError":"newError"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns null when the input is acceptable, otherwise a message for the user. The only check
     * is that, with wireless on, the chosen SSID is neither null nor blank after trimming, so "  "
     * fails.
     */
    private String validateData() {
        String err = null;
        m_locBox.getSelectedItem();
        m_timeBox.getSelectedItem();
        m_sysBox.getSelectedItem();
        m_apBox.getSelectedItem();
        Object ssid = wirelessBox.getSelectedItem();
        if (IDMConfigComponent.isWirelessSupportEnabled() && (ssid == null || ssid.toString().trim().equals("")))
            err = "Please select a WLAN";
        return err;
    }
}
