package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.databinding.SimpleCredentialsModel;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog for adding or removing the directory groups to synchronize.
 */
public class ADSyncGroupSelectDialog extends BaseDialog
{
    /** Apply setting flag */
    private Boolean m_apply;
    /** The main panel of the group selection tool */
    private ADSyncGroupSelectPanel m_contentPanel;
    /** The reference to the remote interface to lookup groups */
    private IDMImportIF m_remoteIF;
    /** The reference the local event server */
    private LocalEventServer m_eventServer;
    /** The simple credentials model to keep shared authentication information between the dialog and the panel */
    private SimpleCredentialsModel m_credentials;
    /** The realm name on which to perform the search - either a domain, or a domain controller
     */
    private String m_realmName;
    /** 
     * The initial set of selected groups.
     */
    private Vector<DirGroupInfo> m_groups;

    /**
     * The Constructor. 
     * 
     * @param aParent the parent. 
     * @param aRemoteIF the remote interface. 
     * @param aEventServer the event server.
     * @param aRealmName the realm name to look for groups . 
     * @param aGroups the initial set of selected groups.
     * @param aCredentials the credential model.
     */
    public ADSyncGroupSelectDialog(JDialog aParent,
                                   IDMImportIF aRemoteIF,
                                   LocalEventServer aEventServer,
                                   String aRealmName,
                                   Vector<DirGroupInfo> aGroups,
                                   SimpleCredentialsModel aCredentials)
    {
        // title, type, modal, scrollPaneInside
        super(PropertiesClient.findOrCreateLocalConfig("Windows", "SyncDialog"), 
              aParent, "Add or Remove Groups", 3, true, false);
        // Starts false so getApplySetting reports false unless the OK path has run; only
        // okBtnWorkCompleted sets it true.
        m_apply = Boolean.FALSE;
        m_remoteIF = aRemoteIF;
        m_eventServer = aEventServer;
        m_realmName = aRealmName;
        m_groups = aGroups;
        m_credentials = aCredentials;
        // All fields are assigned before init() runs, so they are already set whenever
        // getDialogContentPanel builds the panel from them.
        init();
    } // end ADSyncGroupSelectDialog()

    /**
     * Closes the dialog and destroys the content panel
     * @see com.hp.nis.gui.views.BaseDialog#close()
     */
    @Override
    public void close() 
    {
        super.close();
        // The panel is destroyed after the base close. Destroying it disposes its list chains and
        // removes its event-server listener, so group results arriving later no longer reach it.
        m_contentPanel.destroy();
    } // end close()

    /**
     * Returns the contentpanel
     * @see com.hp.nis.gui.views.BaseDialog#getDialogContentPanel()
     */
    @Override
    protected JComponent getDialogContentPanel()
    {
        // The panel is built once and reused. validateData and getSelectedGroups then refer to the
        // same panel that is on screen.
        if (m_contentPanel == null)
        {
            m_contentPanel = new ADSyncGroupSelectPanel(this,
                                                        m_remoteIF,
                                                        m_eventServer,
                                                        m_realmName,
                                                        m_groups,
                                                        m_credentials);
        } // end if ()
        return m_contentPanel;
    } // end getDialogContentPanel()

    /**
     * Callback function on clicking the ok button , after validating the data , closes the dialog 
     * and sets the m_apply to true.
     * @see com.hp.nis.gui.views.BaseDialog#okBtnWorkCompleted(java.lang.Object)
     */
    protected void okBtnWorkCompleted(Object aData)
    {
        System.out.println("okBtnWorkCompleted called");
        // A null result means at least one group is selected. Any other result is a message, and
        // the dialog stays open.
        String dataErrors = m_contentPanel.validateData();
        if (dataErrors == null)
        {
            // Set before close() so the result is in place once the dialog goes away.
            m_apply = Boolean.valueOf(true);
            close();
        } // end if ()
        else
        {
            JOptionPane.showMessageDialog(this,
                                          dataErrors,
                                          "Error",
                                          JOptionPane.ERROR_MESSAGE);
        } // end else ()
    } // end okBtnWorkCompleted()

    /**
     * Callback function on clicking the cancel button, closes the dialog without saving the data
     * @see com.hp.nis.gui.views.BaseDialog#cancelBtnWorkCompleted(java.lang.Object)
     */
    protected void cancelBtnWorkCompleted(Object aData)
    {
        // Reset to false even if an earlier OK attempt failed validation.
        m_apply = Boolean.valueOf(false);
        System.out.println("cancelBtnWorkCompleted called");
        close();
    } // end cancelBtnWorkCompleted()

    /**
     * Returns the Apply setting(Ok button or Cancel Button), helper method 
     * @return true if the dialog was closed with the Ok button
     */
    public boolean getApplySetting()
    {
        return m_apply.booleanValue();
    } // end getApplySetting()

	/**
	 * Get the group information captured from the dialog
	 * 
	 * @return Collection of DirGroupInfo instances
	 * 
	 */
	public Collection<DirGroupInfo> getSelectedGroups() {
		// This needs the content panel to have been built. It returns the panel's own target list,
		// not a copy.
		return m_contentPanel.getSelectedGroups();
	}
}
