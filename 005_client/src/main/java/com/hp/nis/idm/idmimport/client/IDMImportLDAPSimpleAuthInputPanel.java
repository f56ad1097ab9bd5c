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
 * the system, domain, Base DN, Username, Password of the
 * LDAP server.
*/

class IDMImportLDAPSimpleAuthInputPanel extends IDMImportLDAPAuthInputPanel
{
    private JTextField m_userTextField;
    private JPasswordField m_passwordField;

    /**
     * Constructor.
     *
     * @param p_controller controller for wizard
     */
    IDMImportLDAPSimpleAuthInputPanel(IDMImportWizardController p_controller)
    {
        // The resource string passed up is the title for this step; super() runs before
        // getContentPanel() below.
        super(p_controller, IDMImportResourceLoader.LDAP_SIMPLE_AUTH_DETAILS);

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
        // The password is cleared on every show; only the user name is refilled from the model.
        m_passwordField.setText("");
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

        return null;
    }

    /**
    * Set the next step.
    * The entered data is stored in the model and the LDAP import is
    * performed.
    */
    void next()
    {
        // super.next() runs first. Server, domain, base DN and the secure flag are read below from
        // the model, not from this method's fields.
        super.next();

        m_model.setLDAPUser(m_userTextField.getText());
        m_model.setLDAPPassword(m_passwordField.getPassword());
        // The selection config stored here holds no password.
        m_model.storeLDAPSelConfig(m_serverTextField.getText(),
            m_domainTextField.getText(),
            m_baseDNTextField.getText(),
            m_userTextField.getText());

        String  user     = m_model.getLDAPUser();
        String  password = m_model.getLDAPPassword();
        String  server   = m_model.getLDAPServer();
        String  domain   = m_model.getLDAPDomain();
        String  baseDN   = m_model.getLDAPBaseDN();
        boolean isSecure = m_model.isSecureComm();

        // Call IDMIF to perform simple auth LDAP import
        try
        {
            // Any exception is traced by its message and shown to the user in an error dialog.
            m_remoteIF.performSimpleAuthLDAPImport(server,
                domain,
                baseDN,
                user,
                password,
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
        m_userTextField.addFocusListener(new IDMImportLDAPSimpleAuthInputTextFocusAdapter());
        JLabel passwordLabel = new JLabel();
        m_passwordField = new JPasswordField();
        m_passwordField.addFocusListener(new IDMImportLDAPSimpleAuthInputTextFocusAdapter());

        CellConstraints cc = new CellConstraints();

        // fill in userLabel
        userLabel.setText(IDMImportResourceLoader.LDAP_USER_LABEL);
        // User and password take rows 7 and 9 under the base rows. The fields span columns 3 to 5.
        panel.add(userLabel, cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_userTextField, cc.xywh(3, 7, 3, 1));

        // fill in passwordLabel
        passwordLabel.setText(IDMImportResourceLoader.LDAP_PASSWORD_LABEL);
        panel.add(passwordLabel, cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_passwordField, cc.xywh(3, 9, 3, 1));

        return panel;
    }

    // Inner class
    class IDMImportLDAPSimpleAuthInputTextFocusAdapter extends FocusAdapter
    {
    	public void focusGained(FocusEvent fe)
    	{
    		super.focusGained(fe);
    	    // The cast also covers the password field, since JPasswordField extends JTextField.
    	    // Selecting all lets typing replace the old text.
    	    JTextField sourceField = (JTextField)fe.getSource();
    	    if( sourceField.equals(m_userTextField) ) {
    	       m_userTextField.selectAll();
    	    } else if( sourceField.equals(m_passwordField) ) {
    		   m_passwordField.selectAll();
    	    }
    	}
    }
}
