/*
 * Shows a wizard page where the user picks one LDAP authentication method from a group of radio
 * buttons and chooses whether to use SSL. The page is prefilled from the stored configuration in
 * the shared import model. The constructor builds the form once through getContentPanel, which
 * must run after the model is fetched because it reads the stored choice and SSL flag. When the
 * wizard advances, next writes the selected button's action command and the SSL flag back to the
 * model. getNextStep maps that same action command to the input page for the chosen method, and
 * the EXTERNAL button's item listener ties the SSL checkbox to that button's state.
 */
package com.hp.nis.idm.idmimport.client;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel to select from a list of available authentication methods
 *
 */
class IDMImportLDAPAuthChoicePanel extends IDMImportBasePanel
   implements ItemListener {
    
    /**
     * Shared wizard model taken from the controller; read when building the form and written in
     * next.
     */
    private IDMImportModel m_model;
    /**
     * Groups the radio buttons so at most one is selected; the selected button's action command is
     * the value used by next and getNextStep.
     */
    private ButtonGroup m_buttonGroup = new ButtonGroup();
    private JCheckBox m_sslCheckBox;    
    private JRadioButton m_simpleAuthRadioButton;
    private JRadioButton m_digestMD5AuthRadioButton;
    private JRadioButton m_kerberosv5AuthRadioButton;
    private JRadioButton m_extAuthRadioButton;
    private JRadioButton m_noneAuthRadioButton;

    IDMImportLDAPAuthChoicePanel (IDMImportWizardController controller) {
        super(new BorderLayout(), 
              IDMImportResourceLoader.LDAP_AUTH_CHOICE_DETAILS);
        m_model = controller.getImportModel();
        JPanel contentPanel = getContentPanel();
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Saves the selection twice in the model: once as the current authentication choice and secure
     * flag, and once as the stored configuration, where SSL is kept as 1 for checked and 0
     * otherwise, the same encoding getContentPanel compares against 1 when prefilling.
     */
    void next() {
        String authChoice 
            = m_buttonGroup.getSelection().getActionCommand();
        m_model.setLDAPAuthSelection(authChoice);
        m_model.setSecureComm(m_sslCheckBox.isSelected());
        m_model.setLDAPConfigAuthChoice(authChoice, 
                                        m_sslCheckBox.isSelected() 
                                            ? 1 : 0);        
    }
        
    /**
     * Compares the action command against the strings set in getContentPanel, so a renamed command
     * must change in both places. Any command not matched by the first four tests, including
     * "KerborosV5", leads to the Kerberos input page; curStep is not used.
     */
    int getNextStep(int curStep) {
        ButtonModel buttonModel = m_buttonGroup.getSelection();
        String choice = buttonModel.getActionCommand();
        if (choice.equals("None")) {
           return IDMImportModel.WIZARD_LDAP_NO_AUTH_INPUT_PANEL;
        } else if (choice.equals("Simple")) {
           return IDMImportModel.WIZARD_LDAP_SIMPLE_AUTH_INPUT_PANEL;
        } else if (choice.equals("Digest_MD5")) {
           return IDMImportModel.WIZARD_LDAP_DIGESTMD5_AUTH_INPUT_PANEL;
        } else if (choice.equals("EXTERNAL")) {
           return IDMImportModel.WIZARD_LDAP_EXTERNAL_AUTH_INPUT_PANEL;        
        } else {           
           return IDMImportModel.WIZARD_LDAP_KERBEROS_AUTH_INPUT_PANEL;        
        } 
    }
    
    private JPanel getContentPanel () {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel dataPanel  = new JPanel();
        dataPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        String separatorLabel = "<html><b>" + IDMImportResourceLoader.LDAP_AUTH_CHOICE_PAGE_SEPARATOR_LABEL + "</b></html>";
        JComponent separator = compFactory.createSeparator(separatorLabel);
        CellConstraints cc = new CellConstraints();
        // Three columns and thirteen rows, with odd rows holding content and even rows as line
        // gaps: row 1 holds the SSL checkbox, row 3 the separator across all three columns, and
        // rows 5 to 13 one radio button each.
        dataPanel.setLayout(new FormLayout(
                               new ColumnSpec[] {
                                  FormFactory.DEFAULT_COLSPEC,
                                  FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                  new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 1.0),
                               },
                               new RowSpec[] {
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                                  FormFactory.LINE_GAP_ROWSPEC,
                                  new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 0.0),
                              } ));

        String authConfigChoice = m_model.getLDAPConfigAuthChoice();
        System.out.println ("authConfigChoice = " + authConfigChoice);
        m_sslCheckBox = new JCheckBox(IDMImportResourceLoader.LDAP_SSL_LABEL);
        // The stored SSL flag is an int, where only 1 means checked.
        m_sslCheckBox.setSelected(m_model.getLDAPConfigSSLChoice() == 1);
        dataPanel.add(m_sslCheckBox, cc.xy(1, 1));
        m_simpleAuthRadioButton = new JRadioButton();
        m_simpleAuthRadioButton.setText(IDMImportResourceLoader.LDAP_SIMPLE_AUTH_LABEL);
        m_simpleAuthRadioButton.setActionCommand("Simple");
        // Each button starts selected only if the stored choice equals its action command; if no
        // command matches, the group starts with no selection.
        m_simpleAuthRadioButton.setSelected (authConfigChoice.equals("Simple"));
        m_buttonGroup.add (m_simpleAuthRadioButton);
        dataPanel.add(m_simpleAuthRadioButton,          cc.xy(1, 5));
        m_digestMD5AuthRadioButton = new JRadioButton();
        m_digestMD5AuthRadioButton.setText(IDMImportResourceLoader.LDAP_DIGESTMD5_AUTH_LABEL);
        m_digestMD5AuthRadioButton.setActionCommand("Digest_MD5");
        m_digestMD5AuthRadioButton.setSelected (authConfigChoice.equals("Digest_MD5"));
        m_buttonGroup.add (m_digestMD5AuthRadioButton);
        dataPanel.add(m_digestMD5AuthRadioButton,          cc.xy(1, 7));
        m_kerberosv5AuthRadioButton = new JRadioButton();
        m_kerberosv5AuthRadioButton.setText(IDMImportResourceLoader.LDAP_KERBEROSV5_AUTH_LABEL);
        m_kerberosv5AuthRadioButton.setActionCommand("KerborosV5");
        m_kerberosv5AuthRadioButton.setSelected (authConfigChoice.equals("KerborosV5"));
        m_buttonGroup.add (m_kerberosv5AuthRadioButton);
        dataPanel.add(m_kerberosv5AuthRadioButton,      cc.xy(1, 9));
        m_extAuthRadioButton = new JRadioButton();
        m_extAuthRadioButton.setText(IDMImportResourceLoader.LDAP_EXTERNAL_AUTH_LABEL);
        m_extAuthRadioButton.setActionCommand("EXTERNAL");
        m_extAuthRadioButton.setSelected (authConfigChoice.equals("EXTERNAL"));
        // The listener is added after setSelected, so the initial selection fires no event to it;
        // the check below applies the same SSL lock when EXTERNAL is prefilled.
        m_extAuthRadioButton.addItemListener(this);
        if (m_extAuthRadioButton.isSelected()) {
           m_sslCheckBox.setSelected(true);
           m_sslCheckBox.setEnabled(false);        
        }
        m_buttonGroup.add (m_extAuthRadioButton);
        dataPanel.add(m_extAuthRadioButton,             cc.xy(1, 11));
        m_noneAuthRadioButton = new JRadioButton();
        m_noneAuthRadioButton.setText(IDMImportResourceLoader.LDAP_NO_AUTH_LABEL);
        m_noneAuthRadioButton.setActionCommand("None");
        m_noneAuthRadioButton.setSelected (authConfigChoice.equals("None"));
        m_buttonGroup.add (m_noneAuthRadioButton);
        dataPanel.add(m_noneAuthRadioButton,            cc.xy(1, 13));
        dataPanel.add(separator, cc.xywh(1, 3, 3, 1));
        panel.add(dataPanel, BorderLayout.PAGE_START);
        return panel;
    }
    
    /**
     * Receives events only from the EXTERNAL button, the one button registered. Selecting it
     * forces SSL on and disables the checkbox; losing the selection to another button clears SSL
     * and re-enables the checkbox. For example, if the user ticks SSL, picks EXTERNAL, then picks
     * Simple, SSL ends up unchecked.
     */
    public void itemStateChanged(ItemEvent evt) {
       if (evt.getStateChange() == ItemEvent.SELECTED) {
          m_sslCheckBox.setSelected(true);
          m_sslCheckBox.setEnabled(false);          
       } else {              
          m_sslCheckBox.setSelected(false);
          m_sslCheckBox.setEnabled(true);          
       }
    }    
 
}
