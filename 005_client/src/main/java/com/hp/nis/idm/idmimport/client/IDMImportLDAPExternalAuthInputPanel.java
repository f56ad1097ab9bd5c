package com.hp.nis.idm.idmimport.client;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is the input panel which gets input from the user in which IP address/the DNS name of the system, domain, Base DN, Keystore and
 * KeystorePassword, KeystoreType
 * of the external LDAP server. 
*/

class IDMImportLDAPExternalAuthInputPanel extends IDMImportLDAPAuthInputPanel
{
    /**
     * Both fields are assigned only in getContentPanel(), which the constructor calls.
     */
    private JTextField m_keyStoreField;
    private JPasswordField m_keyStorePasswordField;
    private ButtonGroup m_buttonGroup;

    private static final String JKS_BUTTON_LABEL = IDMImportResourceLoader.LDAP_JKS_KEYSTORE_LABEL;
    private static final String PKCS_BUTTON_LABEL = IDMImportResourceLoader.LDAP_PKCS_KEYSTORE_LABEL;

    /**
     * Constructor.
     *
     * @param p_controller controller for wizard
     */
    IDMImportLDAPExternalAuthInputPanel(IDMImportWizardController p_controller)
    {
        // The resource string passed up is the title for this step; super() runs before
        // getContentPanel() below.
        super(p_controller, IDMImportResourceLoader.LDAP_EXTERNAL_AUTH_DETAILS);

        // Set up content and add to wizard panel
        JPanel contentPanel = getContentPanel();
        // getContentPanel() here runs the base layout first and then adds the keystore rows, so
        // the panel holds both.
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Show the data to input to the user.
     */
    void showData()
    {
        super.showData();

        m_keyStoreField.setText(m_model.getIDMImportConfigUserKeystoreName());
        // The password field is cleared each time the step is shown; only the keystore name is
        // filled in from the model.
        m_keyStorePasswordField.setText("");
    }

    /**
     * Validates the step contents.
     *
     * @return null if valid input, error message if not valid
     */
    String validateStep()
    {
        String retVal = super.validateStep();

        if (retVal != null)
        {
            return retVal;
        }

        String keystore = m_keyStoreField.getText();

        // A keystore made only of whitespace is rejected. The keystore password is not checked, so
        // an empty one passes.
        if (keystore == null || keystore.trim().length() == 0)
        {
            return IDMImportResourceLoader.IDM_INVALID_KEYSTORE_ERROR_STR;
        }

        return null;
    }

    /**
    * Set the next step.
    * The entered data is stored in the model and the LDAP import is
    * performed.
    */
    void next()
    {
        // super.next() runs first. The server, domain, base DN and secure flag read below are not
        // set in this method; they come from the model as it stands after it.
        super.next();

        m_model.setKeyStore(m_keyStoreField.getText());
        m_model.setKeyStorePassword(m_keyStorePasswordField
                .getPassword());

        // This needs one radio button selected. Its action command, "JKS" or "PKCS12" as set in
        // getContentPanel(), becomes the keystore type.
        String keystoreType = m_buttonGroup.getSelection().getActionCommand();

        m_model.setKeyStoreType(keystoreType);

        m_model.storeExternalSelConfig(m_serverTextField.getText(),
            m_domainTextField.getText(),
            m_baseDNTextField.getText(),
            m_keyStoreField.getText(),
            keystoreType);

        // The import arguments are read back from the model, not from the fields, so they are
        // whatever the setters above stored.
        String keyStore         = m_model.getKeyStore();
        String keyStorePassword = m_model.getKeyStorePassword();
        String keyStoreType     = m_model.getKeyStoreType();
        String server           = m_model.getLDAPServer();
        String domain           = m_model.getLDAPDomain();
        String baseDN           = m_model.getLDAPBaseDN();
        boolean isSecure        = m_model.isSecureComm();

        // Call IDMIF to perform external auth LDAP import
        try
        {
            // Any exception is traced by its message and shown to the user in an error dialog.
            m_remoteIF.performExternalAuthLDAPImport(server, domain, baseDN,
                    keyStore, keyStorePassword, keyStoreType, isSecure);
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

        JLabel keyStoreLabel = new JLabel();
        m_keyStoreField = new JTextField();
        m_keyStoreField.addFocusListener(new IDMImportLDAPExternalAuthInputTextFocusAdapter());
        JLabel keyStorePasswordLabel = new JLabel();
        m_keyStorePasswordField = new JPasswordField();
        m_keyStorePasswordField.addFocusListener(new IDMImportLDAPExternalAuthInputTextFocusAdapter());
        JLabel keyStoreTypeLabel = new JLabel();
        m_buttonGroup = new ButtonGroup();

        CellConstraints cc = new CellConstraints();

        // fill in keyStoreLabel
        keyStoreLabel.setText(IDMImportResourceLoader.LDAP_KEYSTORE_LABEL);
        // Rows 7, 9 and 11 go below the rows laid out by super.getContentPanel(). Labels sit
        // right-aligned in column 1, and fields span the three columns from 3 to 5.
        panel.add(keyStoreLabel,
            cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_keyStoreField, cc.xywh(3, 7, 3, 1));

        // fill in keyStorePasswordLabel
        keyStorePasswordLabel.setText(IDMImportResourceLoader.LDAP_PASSWORD_LABEL);
        panel.add(keyStorePasswordLabel,
            cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        panel.add(m_keyStorePasswordField, cc.xywh(3, 9, 3, 1));

        // This must not be null, since equals() is called on it. A button starts selected only on
        // an exact, case-sensitive match.
        String keystoreConfigChoice = m_model.getLDAPConfigKeystoreTypeChoice();

        JRadioButton jksRadioButton = new JRadioButton();
        jksRadioButton.setText(JKS_BUTTON_LABEL);
        jksRadioButton.setActionCommand("JKS");
        jksRadioButton.setSelected(keystoreConfigChoice
                .equals("JKS"));
        m_buttonGroup.add(jksRadioButton);

        JRadioButton pkcsRadioButton = new JRadioButton();
        pkcsRadioButton.setText(PKCS_BUTTON_LABEL);
        pkcsRadioButton.setActionCommand("PKCS12");
        pkcsRadioButton.setSelected(keystoreConfigChoice
                .equals("PKCS12"));
        m_buttonGroup.add(pkcsRadioButton);

        keyStoreTypeLabel.setText(IDMImportResourceLoader.LDAP_KEYSTORE_TYPE_LABEL);
        panel.add(keyStoreTypeLabel,
            cc.xywh(1, 11, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        // The two radio buttons split the span the text fields use, with JKS in column 3 and
        // PKCS12 in column 5.
        panel.add(jksRadioButton,
            cc.xywh(3, 11, 1, 1, CellConstraints.LEFT,  CellConstraints.DEFAULT));
        panel.add(pkcsRadioButton,
            cc.xywh(5, 11, 1, 1, CellConstraints.LEFT,  CellConstraints.DEFAULT));

        return panel;
    }

    // Inner class
    class IDMImportLDAPExternalAuthInputTextFocusAdapter extends FocusAdapter
    {
    	public void focusGained(FocusEvent fe)
    	{
    		super.focusGained(fe);
    	    // The cast also holds for the password field, because JPasswordField extends
    	    // JTextField. The adapter is only attached to these two fields.
    	    JTextField sourceField = (JTextField)fe.getSource();
    	    if( sourceField.equals(m_keyStoreField) ) {
    	       // Selecting all on focus lets typing replace the text already there.
    	       m_keyStoreField.selectAll();
    	    } else if( sourceField.equals(m_keyStorePasswordField) ) {
    		   m_keyStorePasswordField.selectAll();
    	    }
    	}
    }
    
}
