/*
 * Provides the shared part of the LDAP authentication input pages: server, domain and base DN
 * fields on a form, their loading from and saving to the import model, and fixed navigation back
 * to the method choice page and on to the data waiting page. Subclasses call getContentPanel from
 * their constructor, then add their own fields to the free rows 7, 9 and 11. The field-based
 * methods need that call to have happened first, because the fields are created there.
 * validateStep returns an error string or null, and subclasses chain onto it.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.IDMImportIF;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Common methods for LDAP config
 *
 */
abstract class IDMImportLDAPAuthInputPanel extends IDMImportBasePanel {

    protected IDMImportModel m_model;
    /**
     * Remote import interface from the controller, kept for subclasses that run the import.
     */
    protected IDMImportIF m_remoteIF;

    protected JTextField m_serverTextField;
    protected JTextField m_domainTextField;
    protected JTextField m_baseDNTextField;

    protected IDMImportLDAPAuthInputPanel (IDMImportWizardController controller, 
                                           String[] details) {
        super(new BorderLayout(), details);
        m_model = controller.getImportModel();
        m_remoteIF = controller.getRemoteIF();
    }

    /**
     * Fills the three fields from the model's stored configuration getters, while next writes to
     * the model's current LDAP setters.
     */
    void showData() {
        m_serverTextField.setText(m_model.getLDAPConfigServerName());
        m_domainTextField.setText(m_model.getLDAPConfigDomainName());
        m_baseDNTextField.setText(m_model.getLDAPConfigBaseDNName());
    }

    void next() {
        m_model.setLDAPServer (m_serverTextField.getText());
        m_model.setLDAPDomain (m_domainTextField.getText());
        m_model.setLDAPBaseDN (m_baseDNTextField.getText());           
    }
     
    /**
     * Always returns to the authentication choice page, whatever the current step.
     */
    int getPreviousStep (int curStep) {
       return IDMImportModel.WIZARD_LDAP_AUTH_CHOICE_PANEL;
    }

    /**
     * Every authentication page leads straight to the data waiting page.
     */
    int getNextStep (int curStep) {
       return IDMImportModel.WIZARD_DATA_WAITING_PANEL;
    }

    /**
     * Checks the domain before the server, so with both blank only the domain error is returned;
     * the base DN may be blank. A value of only spaces counts as blank, because it is trimmed
     * before the length test.
     */
    String validateStep() {
        String domainName = m_domainTextField.getText();
        if ((domainName == null) || 
            (domainName.trim().length() == 0)) {
            return IDMImportResourceLoader.IDM_INVALID_DOMAIN_ERROR_STR;
        }
        String serverName = m_serverTextField.getText();
        if ((serverName == null) || 
            (serverName.trim().length() == 0)) {
            return IDMImportResourceLoader.IDM_INVALID_SERVER_ERROR_STR;
        }        
        return null;
    }
    
    protected JPanel getContentPanel () {
        JPanel panel             = new JPanel();        
        JLabel serverLabel       = new JLabel();
        m_serverTextField   = new JTextField();
        // Each field gets its own adapter instance; each selects its field's whole text on focus
        // so that typing replaces the old value.
        m_serverTextField.addFocusListener(new IDMImportLDAPAuthInputTextFocusAdapter());
        JLabel domainLabel       = new JLabel();
        m_domainTextField   = new JTextField();
        m_domainTextField.addFocusListener(new IDMImportLDAPAuthInputTextFocusAdapter());
        JLabel baseDNLabel       = new JLabel();
        m_baseDNTextField   = new JTextField();
        m_baseDNTextField.addFocusListener(new IDMImportLDAPAuthInputTextFocusAdapter());
        CellConstraints cc = new CellConstraints();
        
        panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
        // Seven columns with gap columns at 2, 4 and 6; each text field starts at column 3 and
        // spans three columns, ending in column 5, while column 7 takes any extra width. Eleven
        // rows give six content rows at the odd numbers, of which this method fills 1, 3 and 5.
        panel.setLayout(new FormLayout(
                           new ColumnSpec[] {
                              FormFactory.DEFAULT_COLSPEC,
                              FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                              new ColumnSpec("max(default;50dlu)"),
                              FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                              new ColumnSpec("max(default;50dlu)"),
                              FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                              new ColumnSpec("max(default;100dlu):grow")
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
                              FormFactory.DEFAULT_ROWSPEC
                          } ));
        serverLabel.setText(IDMImportResourceLoader.LDAP_SERVER_LABEL);
        panel.add(serverLabel, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_serverTextField, cc.xywh(3, 1, 3, 1));
        domainLabel.setText(IDMImportResourceLoader.LDAP_DOMAIN_LABEL);
        panel.add(domainLabel, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_domainTextField, cc.xywh(3, 3, 3, 1));
        baseDNLabel.setText(IDMImportResourceLoader.LDAP_BASEDN_LABEL);
        panel.add(baseDNLabel, cc.xywh(1, 5, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_baseDNTextField, cc.xywh(3, 5, 3, 1));
        return panel;
    }
    
    /**
     * Matches the event source against the three base fields only; focus on any other field does
     * nothing here.
     */
    protected class IDMImportLDAPAuthInputTextFocusAdapter 
       extends FocusAdapter {
        public void focusGained(FocusEvent fe) {
            JTextField sourceField = (JTextField)fe.getSource();
            if (sourceField.equals(m_serverTextField)) {
                m_serverTextField.selectAll();                
            } else if (sourceField.equals(m_domainTextField)) {
                m_domainTextField.selectAll();                
            } else if (sourceField.equals(m_baseDNTextField)) {
                m_baseDNTextField.selectAll();                
            }
        }
    }
}
