package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.framework.ComponentMgr;
import com.hp.nis.cfgui.ConfigNavObject;
import com.hp.phluid.Config;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This is the basic implementation of the neccessary method overrides for the
 * showing of the Active Directory Synchronization view
 * in the Config GUI environment.
 * 
 * <pre>
 * 
 * Clienttype:  CfgMgr
 * 
 * </pre>
 */

public class ADSyncPreferenceConfigNavObject extends ConfigNavObject
{
    /** the component manager */
    private ComponentMgr mgr;
    /** the preferenceview */
    private ADSyncPreferencesView pView;
    /** the name of the navobj **/
    public static final String NAME = "User Directory Settings";
    
    /**
     * The view is created only on the first getBaseViewPanelTabs call and reused after that.
     */
    private boolean firstTime = true;
    /**
     * The Constructor. 
     * 
     * @param aUserMgr the component manager
     */
    public ADSyncPreferenceConfigNavObject(ComponentMgr aUserMgr)
    {
        super(null);
        mgr = aUserMgr;
    } // end ADSyncPreferenceConfigNavObject()

    /**
     * Validates the changes , Returns null if the changes were valid to commit.
     * @return String ,null if the changes were valid to commit.
     */
    public String validateChanges()
    {
        System.out.println("ADSyncPreferenceConfigNavObject validateChanges");
        // pView is null until getBaseViewPanelTabs has run once. Both validateChanges and
        // commitChanges depend on that call having happened.
        return pView.validateChanges();
    } // end validateChanges()

    /**
     * Commits the changes, helper method.
     */
    public void commitChanges()
    {
        pView.commitChanges();
    } // end commitChanges()

    /**
     * Gets the helpcontext
     * @return String the helpcontext
     */
    public String getHelpContext()
    {
        return "IDM_ActiveDirectorySynchronization";
    } // end getHelpContext()

    /**
     * Gets the parentName
     */
    public String getParentName()
    {
        return "Global:Identity Management";
    } // end getParentName()
    
    /**
     * Gets the name of this navobject.
     */
    public String getName()
    {
        return NAME;
    } // end getName()

    /**
     * Gets the name of the config object. This is used for the help system and
     * for the naming of view objects associated with the navigation object.
     * 
     * @return the name of the config item
     */
    public String getTitle()
    {
        return getName();
    } // end getTitle()

    /**
     * Returns the Vector of Panels created from the preferences view object.
     * The Vector consists of just the PreferencesView panel that we
     * instantiated for our Top-Level navigation object.
     * 
     * @param aNavSel the NavSelector that made this call
     * @param aProgInd ProgressIndicator to use during loading
     * @param aContextName wholename of the object
     * @param aCfg Config object for app
     * @param aAppRes Resource object for app
     * @return the view panel tabs
     */
    protected Vector<ViewPanelTab> getBaseViewPanelTabs(final NavSelector aNavSel,
                                                                 final ProgressIndicator aProgInd,
                                                                 final String aContextName,
                                                                 final Config aCfg,
                                                                 final Resource aAppRes)
    {
        // The view is created, and registered with this object as listener, only once. Later calls
        // wrap the same view again.
        if (firstTime) {
            pView = new ADSyncPreferencesView(getCfgIF().getConfigDialog(),mgr);
            pView.addListener(this);
            firstTime = false;
        }
        
        // A new wrapper is made on every call. Adding pView moves it out of any previous wrapper,
        // since a Swing component has only one parent.
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(pView, BorderLayout.CENTER);       
        ViewPanelTab tab = new ViewPanelTab(wrapper, getName());      
        Vector<ViewPanelTab> viewTabs = new Vector<ViewPanelTab>();
        viewTabs.add(tab);
        
        return viewTabs;
    } // end getBaseViewPanelTabs()

    /**
     * shuts down the panel.
     */
	public void shutdown() {
        // Null when no tab was ever built, so shutdown works without a view.
        if (pView != null) {
            pView.destroy();
        }
	}
} // end ADSyncPreferenceConfigNavObject
