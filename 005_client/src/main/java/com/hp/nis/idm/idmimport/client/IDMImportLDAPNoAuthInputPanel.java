package com.hp.nis.idm.idmimport.client;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This is the input panel which gets input from the user in which IP address/the DNS name of the system, domain, Base DN, of the
 * LDAP server.
*/
class IDMImportLDAPNoAuthInputPanel extends IDMImportLDAPAuthInputPanel
{
    /**
     * Constructor.
     *
     * @param p_controller controller for wizard
     */
    IDMImportLDAPNoAuthInputPanel(IDMImportWizardController p_controller)
    {
        // No fields are added, so showData, validateStep and the content panel are the base class
        // ones.
        super(p_controller, IDMImportResourceLoader.LDAP_NO_AUTH_DETAILS);

        // Set up content and add to wizard panel
        JPanel contentPanel = getContentPanel();
        add(contentPanel, BorderLayout.CENTER);
    }
    
    /**
    * Set the next step.
    * The LDAP import is performed with the data from the model.
    */
    void next()
    {
        // All import arguments come from the model as left by super.next() and earlier steps.
        super.next();

        String server    = m_model.getLDAPServer();
        String domain    = m_model.getLDAPDomain();
        String baseDN    = m_model.getLDAPBaseDN();
        boolean isSecure = m_model.isSecureComm();

        // Call IDMIF to perform No Auth LDAP import
        try
        {
            // Any exception is traced by its message and shown to the user in an error dialog.
            m_remoteIF.performNoAuthLDAPImport(server, domain, baseDN, isSecure);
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
}
