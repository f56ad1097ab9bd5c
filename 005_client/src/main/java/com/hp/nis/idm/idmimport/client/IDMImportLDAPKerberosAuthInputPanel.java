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

/**
 * This is the input panel which gets input from the user in which IP address/the DNS name of
 * the system, domain, Base DN, Username, Password, kerberos file
 * of the LDAP server.
 */

class IDMImportLDAPKerberosAuthInputPanel extends IDMImportLDAPAuthInputPanel
{
    private JTextField m_userTextField;
    private JPasswordField m_passwordField;
    private JTextField m_kerberosFileTextField;

    /**
     * Constructor.
     *
     * @param p_controller controller for wizard
     */
    IDMImportLDAPKerberosAuthInputPanel(IDMImportWizardController p_controller)
    {
        // The resource string passed up is the title for this step; super() runs before
        // getContentPanel() below.
        super(p_controller, IDMImportResourceLoader.LDAP_KERBEROS_AUTH_DETAILS);

        // Set up content and add to wizard panel
        JPanel contentPanel = getContentPanel();
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Show the data to input to the user.
     */
    void showData()
    {
        super.showData();

        m_userTextField.setText(m_model.getLDAPConfigUserName());
        // The password is never shown again. The user name and Kerberos file come back from the
        // model.
        m_passwordField.setText("");
        m_kerberosFileTextField.setText(m_model.getIDMImportConfigKerberosFileName());
    }

    /**
     * Validates the step contents.
     *
     * @return null if valid input, error message if not valid
     */
    String validateStep()
    {
        String retVal = super.validateStep();
        if( retVal != null )
            return retVal;

        String user = m_userTextField.getText();
        // A user name made only of whitespace is rejected. The password is not checked, so an
        // empty one passes.
        if( (user == null) || (user.trim().length() == 0) )
            return IDMImportResourceLoader.IDM_INVALID_USER_ERROR_STR;

        // The Kerberos file is only checked for being non-blank here; whether the file exists is
        // not checked.
        String file = m_kerberosFileTextField.getText();
        if( (file == null) || (file.trim().length() == 0) )
            return IDMImportResourceLoader.IDM_INVALID_KERBEROS_CONFIG_ERROR_STR;

        return null;
    }

    /**
    * Set the next step.
    * The entered data is stored in the model and the LDAP import is
    * performed.
    */
    void next()
    {
        // super.next() runs first. Server, domain, base DN and the secure flag are read from the
        // model below without being set in this method.
        super.next();

        m_model.setLDAPUser(m_userTextField.getText());
        m_model.setLDAPPassword(m_passwordField.getPassword());
        m_model.storeKerberosSelConfig(m_serverTextField.getText(),
            m_domainTextField.getText(),
            m_baseDNTextField.getText(),
            m_userTextField.getText(),
            m_kerberosFileTextField.getText());
        // This is stored after the selection config, and getKerberosFile() below reads this value
        // back.
        m_model.setKerberosFile(m_kerberosFileTextField.getText());

        String  user = m_model.getLDAPUser();
        String  password = m_model.getLDAPPassword();
        String  server = m_model.getLDAPServer();
        String  domain = m_model.getLDAPDomain();
        String  baseDN = m_model.getLDAPBaseDN();
        String  kerberosConfigFile = m_model.getKerberosFile();
        boolean isSecure = m_model.isSecureComm();

        // Call IDMIF to perform kerberos auth LDAP import
        try
        {
            // Any exception is traced by its message and shown to the user in an error dialog.
            m_remoteIF.performKerberosAuthLDAPImport(server,
                domain,
                baseDN,
                user,
                password,
                kerberosConfigFile,
                isSecure);
        }
        catch (Exception e)
        {
            IDMImportClientComp.getTracer().trace1(e.getMessage());
            JOptionPane.showMessageDialog(this,
                (e.getMessage() != null) ? e.getMessage() : e.toString(),
                IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
    * Create the content panel.
    *
    * @return the content panel
    */
    protected JPanel getContentPanel()
    {
        JPanel panel = super.getContentPanel();

        JLabel userLabel = new JLabel();
        m_userTextField = new JTextField();
        m_userTextField.addFocusListener(new IDMImportLDAPKerberosAuthInputTextFocusAdapter());
        JLabel passwordLabel = new JLabel();
        m_passwordField = new JPasswordField();
		m_passwordField.addFocusListener(new IDMImportLDAPKerberosAuthInputTextFocusAdapter());
        JLabel kerberosFileLabel = new JLabel();
        m_kerberosFileTextField = new JTextField();
        m_kerberosFileTextField.addFocusListener(new IDMImportLDAPKerberosAuthInputTextFocusAdapter());

        CellConstraints cc = new CellConstraints();

        // fill in userLabel
        userLabel.setText(IDMImportResourceLoader.LDAP_USER_LABEL);
        // User, password and Kerberos file take rows 7, 9 and 11 under the base rows. Each field
        // spans columns 3 to 5.
        panel.add(userLabel, cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_userTextField, cc.xywh(3, 7, 3, 1));

        //fill in passwordLabel
        passwordLabel.setText(IDMImportResourceLoader.LDAP_PASSWORD_LABEL);
        panel.add(passwordLabel, cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_passwordField, cc.xywh(3, 9, 3, 1));

        // fill in kerberosFile Label
        kerberosFileLabel.setText(IDMImportResourceLoader.LDAP_KERBEROS_CONFIG_FILE_LABEL);
        panel.add(kerberosFileLabel, cc.xywh(1, 11, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_kerberosFileTextField, cc.xywh(3, 11, 3, 1));

        return panel;
    }

    // Inner class
    class IDMImportLDAPKerberosAuthInputTextFocusAdapter extends FocusAdapter
    {
    	public void focusGained(FocusEvent fe)
    	{
    		super.focusGained(fe);
    	    // The cast also covers the password field, since JPasswordField extends JTextField.
    	    JTextField sourceField = (JTextField)fe.getSource();
    	    if( sourceField.equals(m_userTextField) ) {
    	       // Selecting all on focus lets typing replace the text already there.
    	       m_userTextField.selectAll();
    	    } else if( sourceField.equals(m_passwordField) ) {
    		   m_passwordField.selectAll();
    	    } else if( sourceField.equals(m_kerberosFileTextField) ) {
    		   m_kerberosFileTextField.selectAll();
    	    }
    	}
    }
    
}
