/*
 * Handles the DIGEST-MD5 page of the LDAP wizard, adding user and password fields to the base
 * server, domain and base DN form. When the wizard advances, next saves the fields to the model
 * and stores the configuration without the password. It then reads the values back from the model
 * and starts the remote import with them and the secure flag set on the choice page.
 */
package com.hp.nis.idm.idmimport.client;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class IDMImportLDAPDigestMD5AuthInputPanel extends IDMImportLDAPAuthInputPanel {

    private JTextField m_userTextField;
    private JPasswordField m_passwordField;

    IDMImportLDAPDigestMD5AuthInputPanel (IDMImportWizardController controller) {
        super(controller, IDMImportResourceLoader.LDAP_DIGESTMD5_AUTH_DETAILS);
        JPanel contentPanel = getContentPanel();
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * The password field is cleared on every show, so it is never prefilled.
     */
    void showData() {
        super.showData();
        m_userTextField.setText(m_model.getLDAPConfigUserName());  
        m_passwordField.setText("");      
    }

    /**
     * Runs the base domain and server checks first and returns their error, if any, before
     * checking that the user name is not blank.
     */
    String validateStep() {
        String retVal = super.validateStep();
        if (retVal != null) {
           return retVal;
        }            
        String userName = m_userTextField.getText();
        if ((userName == null) || 
            (userName.trim().length() == 0)) {
            return IDMImportResourceLoader.IDM_INVALID_USER_ERROR_STR;
        }
        return null;
    }
        
    void next() {
        super.next();
        m_model.setLDAPUser(m_userTextField.getText());
        m_model.setLDAPPassword(m_passwordField.getPassword());
        m_model.storeLDAPSelConfig(m_serverTextField.getText(), 
                                   m_domainTextField.getText(), 
                                   m_baseDNTextField.getText(), 
                                   m_userTextField.getText());                         
        // Values are read back from the model rather than from the fields; the password was set as
        // a char array and is read back as a String.
        String user = m_model.getLDAPUser();
        String password = m_model.getLDAPPassword();
        String server = m_model.getLDAPServer();
        String domain = m_model.getLDAPDomain();
        String baseDN = m_model.getLDAPBaseDN();
        boolean isSecure = m_model.isSecureComm();

        // A failure is traced and shown to the user in an error dialog.
        try {
          // The exception is not rethrown, so next returns normally after a failed import.
          m_remoteIF.performDigestMD5AuthLDAPImport (
                                  server, domain, baseDN, user, 
                                  password, isSecure);
        } catch (Exception e) {
          IDMImportClientComp.getTracer().trace1(e.getMessage());         
          // Uses toString when the exception has a null message.
          JOptionPane.showMessageDialog(this,
              (e.getMessage() != null) ? e.getMessage() : e.toString(),
              IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
              JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Adds the user at row 7 and the password at row 9 of the base form, using the same label and
     * field columns as the base rows.
     */
    protected JPanel getContentPanel () {
       JPanel panel = super.getContentPanel();
       JLabel userLabel = new JLabel();
       m_userTextField = new JTextField();
       m_userTextField.addFocusListener(new IDMImportLDAPDigestMD5AuthInputTextFocusAdapter());
       JLabel passwordLabel = new JLabel();
       m_passwordField = new JPasswordField();
       m_passwordField.addFocusListener(new IDMImportLDAPDigestMD5AuthInputTextFocusAdapter());
       CellConstraints cc = new CellConstraints();
       userLabel.setText(IDMImportResourceLoader.LDAP_USER_LABEL);
       panel.add(userLabel, cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
       panel.add(m_userTextField, cc.xywh(3, 7, 3, 1));
       passwordLabel.setText(IDMImportResourceLoader.LDAP_PASSWORD_LABEL);
       panel.add(passwordLabel, cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
       panel.add(m_passwordField, cc.xywh(3, 9, 3, 1));
       return panel;
    }
    
    /**
     * The cast to JTextField also covers the password field, since JPasswordField extends
     * JTextField; the superclass call runs FocusAdapter's empty method.
     */
    class IDMImportLDAPDigestMD5AuthInputTextFocusAdapter 
       extends FocusAdapter {
        public void focusGained(FocusEvent fe) {
            super.focusGained(fe);
            JTextField sourceField = (JTextField)fe.getSource();
            if (sourceField.equals(m_userTextField)) {
                m_userTextField.selectAll();                
            } else if (sourceField.equals(m_passwordField)) {
                m_passwordField.selectAll();                
            }
        }
    }

}
