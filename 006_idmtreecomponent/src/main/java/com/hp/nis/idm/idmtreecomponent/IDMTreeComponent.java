/*
 * Plugs the identity-management features into the client UI. initialize stores the component
 * manager, properties, event server and licensing enforcers in static fields and seeds default
 * property subtrees; registerUI then builds the home and realm nav objects, menu actions and model
 * listeners. As the nav container reports added objects, navObjectAdded attaches popups, toolbar
 * tool caches and dashboard contributors by nav-object type, and records realm, policy-group and
 * radius nav objects in dbid-keyed maps. Repository add, update and delete events flow through
 * static helpers into the realm group nav object and those maps. User-permission events and
 * license changes re-enable or disable actions on the Swing thread, and initialize must run before
 * registerUI.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.accessmgr.server.AccessMgrServerIF;
import com.hp.nis.cfgui.ConfigNavObject;
import com.hp.nis.cfgui.ConfigUIContributor;
import com.hp.nis.cfgui.ConfigUIRegistry;
import com.hp.nis.cfgui.RegisterConfigUIException;
import com.hp.nis.coreserver.CoreServerIF;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.devmgr.server.DM_Interface;
import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.gui.ObjectTableSelectionListenerIF;
import com.hp.nis.help.HelpFileLoaderComponent;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.ArcwToolCache;
import com.hp.nis.idm.idmtreecomponent.chart.OnDemandChartsPopupContributor;
import com.hp.nis.idm.idmtreecomponent.chart.OnDemandChartsToolCache;
import com.hp.nis.idm.idmtreecomponent.contributor.ApgLoginsPerHourContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.ApgTopTalkersContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.ApgUsersLoggedInContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.IDMEventDashboardContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.IdmHomeAgentStatusContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.IdmHomeLoginsPerHourContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.IdmHomeUserApgContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.IdmHomeUsersLoggedInContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.RealmAgentStatusContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.RealmLoginsPerHourContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.RealmSuccessfulLoginsApgContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.RealmTopTalkersContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.RealmUserApgContributor;
import com.hp.nis.idm.idmtreecomponent.contributor.RealmUsersLoggedInContributor;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.SawGlobalToolbarAction;
import com.hp.nis.idm.idmtreecomponent.saw.SawPopupAction;
import com.hp.nis.idm.idmtreecomponent.saw.SawToolCache;
import com.hp.nis.idm.idmtreecomponent.saw.SawWirelessToolCache;
import com.hp.nis.idm.idmtreecomponent.saw.util.GroupInfo;
import com.hp.nis.le.ComplianceStateIF2;
import com.hp.nis.le.LicEnforcer;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.NetworkResource;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.policymgr.client.PolicyMgrClientComponent;
import com.hp.nis.policymgr.util.DuplicateCapabilityNameException;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.HomeNavObject;
import com.hp.nis.tree.IcDeviceGroupNavObject;
import com.hp.nis.tree.IcDeviceNavObject;
import com.hp.nis.tree.InterconnectGroupNavObject;
import com.hp.nis.tree.PopulateContributorIF;
import com.hp.nis.tree.ProgressWindow;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.tree.groupmgr.GroupNavObject;
import com.hp.nis.usermgr.UserClientComponent;
import com.hp.phluid.BaseUI;
import com.hp.phluid.MenuBarContributor;
import com.hp.phluid.MenuContainer;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContainerListener;
import com.hp.phluid.NavContainerNotifier;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.PopupContributor;
import com.hp.phluid.Resource;
import com.hp.phluid.StandardUIComponent;

import java.awt.Window;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Main entry class for IDM.  Controls availability and listeners of IDM features.
 */
public class IDMTreeComponent extends StandardUIComponent
                              implements ConfigUIContributor,
                                         NavContainerListener,
                                         PopupContributor,
                                         MenuBarContributor
{
    /**
     * Resource bundle for this component's localized strings, including the tree context name and
     * the name and description of the catch-all network resource.
     */
    public static final Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.resource.idmtree");

    public static final String TOOLGROUP                = "IDMGlobalTools";
    public static final String NAME                     = "IDMTreeComponent";
    /**
     * Derived local properties path: "Local." + NAME gives "Local.IDMTreeComponent".
     */
    public static final String LOCAL_CPRPATH_TREE       = "Local." + NAME;
    public static final String EV_CATEGORY              = "IDMTreeComponentEvents";
    /**
     * Keys looked up in the component info by getMaxBandwidth and getMinBandwidth.
     */
    public static final String MAX_BANDWIDTH_KEY        = "BANDWIDTH_MAX";
    public static final String MIN_BANDWIDTH_KEY        = "BANDWIDTH_MIN";
    public static final String DEFAULT_BANDWIDTH_KEY    = "BANDWIDTH_DEFAULT";

    public static final long   USERS_MODIFIED           = 1l;
    public static final long   APG_MODIFIED             = 2l;

    /**
     * Licensing id for the core feature; initialize passes it to LicEnforcer.getLicEnforcer
     * together with IDMLicensingCallback, and all compliance queries go through the resulting
     * enforcer.
     */
    public static final String EVT_LICENSING_ID         = "PROCURVE_IDM";
    /**
     * Separate licensing id whose enforcer answers isMobilityManagerLicensed and reports its
     * changes to MMLicensingCallback.
     */
    private static final String MM_LICENSING_ID         = "PROCURVE_MM";
    /**
     * System object id compared against device sysObjID values in existsProNACDevice; any
     * interconnect device reporting it counts.
     */
    public static final String PRONAC_OID               = ".1.3.6.1.4.1.11.2.3.7.11.73";

    /**
     * Static handles filled by initialize (baseUI by registerUI); the static accessors below just
     * return them, so they yield null if called before those methods have run.
     */
    private static LocalEventServer        jcoreEventServer;
    private static ConfigUIRegistry        configUIRegistry;
    private static Tracer                  tracer;
    private static String                  idmTreeContext;
    private static LocalPropertiesIF       cpr;
    private static HelpFileLoaderComponent helpComponent;
    private static ComponentMgr            compMgr;
    private static BaseUI                  baseUI;
    private static ComponentInfo           compInfo;
    /**
     * Set in initialize so static code can reach the live component through getInstance.
     */
    private static IDMTreeComponent        thisInstance;
    private static DM_Interface            devMgrIF;
    /**
     * Cached dbid of the catch-all network resource, loaded lazily from properties or set right
     * after it is created in initialize.
     */
    private static Dbid                    anyNetworkResource;
    private static IDMHomeNavObject        idmHomeNavObject;
    private static RealmGroupNavObject     realmsNavObject;
    /**
     * Compliance flag read by registerUI, regConfigUI and NewUserListener; it starts true and
     * changes only through setComplianceState in the licensing callback, separately from
     * isCompliant(), which asks the enforcer.
     */
    private static boolean                 isCompliant = true;
    private static LicEnforcer             licEnforcer;
    private static LicEnforcer             mmLicEnforcer;
    private static CoreServerIF            coreServerIF;

    /**
     * Placeholder nav object shown in place of the IDM tree while core compliance is zero.
     */
    private NoLicenseHomeNavObject         noLicenseNavObject;
    private TemplateToolbarFactory         templateButtons;
    private RealmModelListener             realmListener;
    private APolicyModelListener           apgListener;
    private RadiusServerListener           radiusListener;
    private NewUserListener                newUserListener;
    /**
     * Stays null when the access manager server interface could not be obtained in initialize.
     */
    private static AccessMgrServerIF       remAccessMgr = null;
    private ShowIDMConfigDialog            globalConfigAction;

    /**
     * Concurrent maps from a model dbid to the nav object displaying it, filled by navObjectAdded,
     * emptied by model delete events and read by the find methods; ConcurrentHashMap rejects null
     * keys, so every put and remove first checks the dbid.
     */
    private static final Map<Dbid, NavObject> radiusSvrMap   = new ConcurrentHashMap<Dbid, NavObject>(); // Radius server dbid -> RadiusNavobject mapping
    private static final Map<Dbid, NavObject> realmMap   = new ConcurrentHashMap<Dbid, NavObject>();
    private static final Map<Dbid, NavObject> apgMap     = new ConcurrentHashMap<Dbid, NavObject>();
    /**
     * Shared popup items returned for non-device nav objects; holds the global config menu item
     * added in registerUI.
     */
    private Vector<JMenuItem>              popupItems = new Vector<JMenuItem>(1);

    // SAW tool caches for single devices and groups
    private SawToolCache                   singleToolCache;
    /**
     * Single-device cache used for access points and wireless controllers; it is enabled only when
     * the wireless license also holds.
     */
    private SawWirelessToolCache           singleWirelessToolCache;
    /**
     * The group cache is enabled per table selection by sawTableSelectionListener rather than
     * through enableAll.
     */
    private SawToolCache                   groupToolCache;
    private SawGlobalToolbarAction         globalMenuAction;
    
    // Used for gathering composite information for the group table to send to SawToolCache
    private ObjectTableSelectionListenerIF sawTableSelectionListener;
    /**
     * Component info kept for the SAW actions and tool caches created after initialize.
     */
    private ComponentInfo                  info;
    /**
     * General home nav object captured in navObjectAdded; the licensing callback uses it to toggle
     * the IDM dashboard content.
     */
    private HomeNavObject hno = null;
    
    /**
     * ARC wizard caches: the single one for individual radius and NAC nav objects, the group one
     * for their table nav objects, enabled through arcwTableSelectionListener.
     */
    private ArcwToolCache                  arcwSingleToolCache;
    private ArcwToolCache                  arcwGroupToolCache;
    private ObjectTableSelectionListenerIF arcwTableSelectionListener;

    /**
     * One shared set of dashboard contributors created in initialize and registered under
     * IDM_APP_NAME on the general home nav object.
     */
    private ContentContributorIF[] pcmIdmContributos;
    private static final String IDM_APP_NAME = "idm";
   
    /**
     * Returns the remote access mgr interface, or null if it could not be obtained.
     */
    public static AccessMgrServerIF getRemAccessMgr()
    {
        return remAccessMgr;
    }

    /**
     *  Returns true if the user has any permission to IDM functions
     *
     */
    public static boolean userHasPermission()
    {
        // Looks up the permission id for the catch-all IDM feature and asks the user component
        // whether the current user holds it; every enablement decision in this class combines this
        // answer with license state.
        long perm = UserClientComponent.getPermission("IdentityManagement.AnyIdmFeature");
        return UserClientComponent.checkPermission(perm);
    }
    /**
     * Return the dbid of the "Any Network Resource" object.
     * Returns null if not found
     */
    public static Dbid getAnyNetworkResourceDbid()
    {
        // Lazy load: when the property is absent the field stays null, and later calls read the
        // properties again.
        if (null == anyNetworkResource)
        {
            PropertyDB db = getCPR().getSubTree("Global.IDMTree");
            if (db!= null && db.existsName("ANY_NETWORK_RESOURCE_DBID"))
            {
                anyNetworkResource = new Dbid(db.getLong(null,"ANY_NETWORK_RESOURCE_DBID",0l));
            }
        }
        return(anyNetworkResource);
    }

    /**
     * Return if wireless feature support is enabled or disabled
     */
    public static boolean isWirelessSupportEnabled()
    {
        // A missing property counts as enabled, matching the default that initialize writes.
        return(getCPR().getBoolean("Global.IDMConfig", "IDM_WIRELESS_SUPPORT", true));
    }

    /**
     * Convenience method for determining if a given Dbid is actually "Any Network Resource"
     *
     * @param d The Dbid we want to know if it is "Any Network Resource"
     * @return True if the given Dbid is the Dbid of "Any Network Resource"
     */
    public static boolean isAnyNetworkResource(Dbid d)
    {
        boolean retVal = false;
        // Reads the cached field directly rather than calling getAnyNetworkResourceDbid, so it
        // answers false until the dbid has been loaded or created, which initialize does;
        // comparison is by long value, so distinct Dbid instances with equal values match.
        if ((null != d) && (null != anyNetworkResource))
            retVal = (d.longValue() == anyNetworkResource.longValue());

        return retVal;
    }
    /**
     * Determine if there are any RadiusServers with a service element that reference ProCurveNAC.
     * @return boolean true if there is at least one RadiusServer that refs ProCurveNAC.
     */

    public static synchronized boolean existsProNACAgent()
    {
        boolean retVal = false;
        // Loads every realm and stops at the first one with a matching radius server; an empty
        // repository gives false.
        Collection<Realm> realms = Realm.loadAll(Realm.class);
        for (Iterator<Realm> i = realms.iterator(); (i.hasNext() && !retVal);)
        {
            retVal = hasAProNAC(i.next());
        }
        return retVal;
    }

    /**
     * Determine if we should show pronac info to user. If there are any RadiusServers with a service element that reference ProCurveNAC (see above), or if there are any
     * pronacs (hps) in tree, then return true.
     *
     * @return boolean true if they do exist.
     */
    public static synchronized boolean existsProNACDevice()
    {
        // The device query by PRONAC_OID runs only when the realm scan found no matching radius
        // server; one such device is enough.
        return existsProNACAgent()
                || (InterconnectDevice.getAllInterconnectDevicesBySysObjID(PRONAC_OID).size() > 0);
    }

    /**
     * Return true if there is a radius server which ref's PROCURVE NAC
     */
    public static synchronized boolean hasAProNAC(Realm realm)
    {
        boolean found = false;
        StorableList<RadiusServer> rs = realm.getRadiusServers();
        // Stops at the first matching radius server; a realm with none yields false.
        for (Iterator<RadiusServer> iter = rs.iterator(); iter.hasNext()
            && !found;)
        {
            found = isAProNAC(iter.next());
        }
        return found;
    }

    /**
     * Return true if pass radService is a PRONAC server
     *
     */
    public static synchronized boolean isAProNAC(RadiusServer s)
    {
        boolean found = false;
        // A server counts when its service-information property database contains the key tested
        // here; a server with no service information never matches.
        PropertyDB db = s.getServiceInformation();
        if (db != null)
        {
            found = db.existsKey("ProCurveNAC");
        }
        return found;
    }

    /*
    * Check if host integrity is enabled in cpr.
    */
    public static boolean isHostIntegrityEnbaled()
    {
        // Defaults to false when the subtree or key is absent; initialize seeds the same false
        // value.
        boolean b = getCPR().getBoolean("Global.HOST_INTEGRITY","HOST_INTEGRITY_STATUS",false);
        return b;
    }

    /**
     * Wrapper for finding remote DeviceManager interface
     */
    public static DM_Interface getDeviceManagerIF()
    {
        // Cached after the first non-null lookup, so a null result is retried on the next call;
        // needs compMgr from initialize.
        if (devMgrIF == null)
        {
            devMgrIF =
                (DM_Interface) compMgr.getServerInterface("DeviceManager");
        }
        return devMgrIF;
    }

    /**
     * Get default access rule uid from global.idmconfig.  Default is 0.
     * @return long uid for default access rule.
     */
    public static long getDefaultAccessProfileDbid()
    {
        // Returns 0 when no default access rule is configured.
        return cpr.getLong("Global.IDMConfig", "DEFAULT_ACCESS_RULE", 0);
    }

    public static BaseUI getBaseUI()
    {
        return baseUI;
    } 

    public static IDMHomeNavObject getIDMHomeNavObject()
    {
        return idmHomeNavObject;
    } 

    public static RealmGroupNavObject getRealmGroupNavObject()
    {
        return realmsNavObject;
    } 

    private static NavContainer getNavContainer()
    {
        // Valid only after registerUI has supplied baseUI.
        return (baseUI.getNavContainer());
    } 

    public static String getIDMTreeCompContext()
    {
        return idmTreeContext;
    } 

    public static ClientComponentMgr getClientCompMgr()
    {
        // The cast relies on initialize having received a ClientComponentMgr, as the rest of the
        // class also does.
        return (ClientComponentMgr) compMgr;
    } 

    public static ComponentInfo getCompInfo()
    {
        return compInfo;
    } 

    public static LocalEventServer getEventServer()
    {
        return jcoreEventServer;
    } 

    public static Tracer getTracer()
    {
        return tracer;
    } 

    public static IDMTreeComponent getInstance()
    {
        return thisInstance;
    } 

    /**
     * Method called by components to check if IDM is still compliant.  If core IDM is not licensed
     * then it will return false.
     */
    public static boolean checkCompliance()
    {
        // Shorthand for the version 1 check, the same version the licensing callback reacts to.
        return checkCompliance(1);
    }

    public static boolean checkCompliance(int version)
    {
        // Delegates to the core enforcer created in initialize, so it needs initialize to have
        // run.
        return licEnforcer.checkCompliance(version);
    }

    public static boolean isCompliant()
    {
        // Live enforcer state, unlike the isCompliant field, which only changes on licensing
        // callbacks.
        return licEnforcer.isEnabled();
    }

    public static boolean isCompliant(int version)
    {
        return licEnforcer.isEnabled(version);
    }

    public static int getMaxBandwidth()
    {
        // Falls back to 10 * 1000 = 10000 when the key is not set in the component info.
        return compInfo.getInteger(null, MAX_BANDWIDTH_KEY, 10 * 1000);
    } 

    public static int getMinBandwidth()
    {
        // Falls back to 1 when the key is not set.
        return compInfo.getInteger(null, MIN_BANDWIDTH_KEY, 1);
    } 

    public static int getDefaultBandwidth()
    {
        // Fixed 1 * 1000 = 1000, independent of the component info.
        return 1 * 1000;
    } 

    public static LocalPropertiesIF getCPR()
    {
        return cpr;
    } 

    public static void logDeviceEntry(Dbid d, String s)
    {
        try
        {
            // Passes the fixed level 3 to the core server; a RemoteException is printed and
            // dropped, so callers never see a failure.
            coreServerIF.logDeviceEntry(d, s, 3);
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Show the help files
     *
     * @param win The active window from which the call to display the help was made. If <b>null</b>,
     *            the application window is used.
     *
     * @param context The context/anchor in the help file to show.
     *
     */
    public static void showHelpContext(Window win, String context)
    {
        // The help component is fetched lazily once; a null window falls back to the application
        // window, which needs registerUI to have set baseUI.
        if (null == helpComponent)
            helpComponent = HelpFileLoaderComponent.getInstance();

        helpComponent.setActivationWindow(null == win ? baseUI.getAppWin() : win);
        helpComponent.showContext(context);
    }

    public static boolean isMobilityManagerLicensed()
    {
        return mmLicEnforcer.isEnabled();
    }

    public static ConfigUIRegistry getConfigUIComponentInterface()
    {
        // Lazy lookup, cached after the first non-null result.
        if (null == configUIRegistry)
            configUIRegistry = (ConfigUIRegistry) getClientCompMgr().getInterface("ConfigUIComponent");
        return configUIRegistry;
    } // end getConfigUIComponentInterface

    private static void setAnyNetworkResourceDbid(Dbid d)
    {
        anyNetworkResource = d;
    }

    //////////////// Setup the various manager I/F here

    public void initialize(ComponentInfo info, ComponentMgr mgr)
    {
        // Base class setup runs before any of this component's own state is built.
        super.initialize(info, mgr);
        // The static handles published from here on are what all the static accessors rely on.
        thisInstance   = this;
        idmTreeContext = RESOURCE.getString("idmtree_context");
        // Dashboard contributors for the general home page; navObjectAdded registers this same
        // array when a HomeNavObject is added.
        pcmIdmContributos = new ContentContributorIF[] {        		
        		new IDMEventDashboardContributor(),        		
        		new IdmHomeLoginsPerHourContributor(),
        		new IdmHomeUserApgContributor(),
        		new IdmHomeUsersLoggedInContributor(),
        		new IdmHomeAgentStatusContributor()
        };

        LocalLoggerService lls = LocalLoggerService.getLocalLoggerService(mgr);
        // Tracer whose output is switched on and off by the property named in the second argument.
        tracer         = lls.getTracer("IDMTreeComp" // name of component
                       , "IDMTreeComp.IDMTreeDebug" // cpr path/name of on/off toggle
                       , "TreeDebug"); // category name for the trace messages
        compInfo       = info;
        compMgr        = mgr;

        // Event server and properties client are fetched before any listener registration or
        // property access below.
        jcoreEventServer = (LocalEventServer) mgr.getInterface("CLIENT_EVENT_SERVER");
        cpr              = (LocalPropertiesIF) mgr.getInterface("PropertiesClientComponent");

        coreServerIF   = (CoreServerIF) mgr.getServerInterface("CoreServerComponent");

        // Each later UserMgr event makes NewUserListener re-evaluate tool enablement.
        newUserListener = new NewUserListener();
        jcoreEventServer.addListener("UserMgr", (LocalEventListener) newUserListener);

        // Both enforcers get callbacks that run the enable and disable logic when their compliance
        // changes.
        licEnforcer = LicEnforcer.getLicEnforcer((ClientComponentMgr)mgr, EVT_LICENSING_ID, new IDMLicensingCallback());
        mmLicEnforcer = LicEnforcer.getLicEnforcer((ClientComponentMgr)mgr, MM_LICENSING_ID, new MMLicensingCallback());

        try
        {
            // Failure to reach the access manager is only traced; remAccessMgr then stays null and
            // getRemAccessMgr reports that.
            remAccessMgr = (com.hp.nis.accessmgr.server.AccessMgrServerIF)
                getComponentMgr().getServerInterface("AccessMgrServerComponent");
            if (remAccessMgr != null)
            {
                tracer.trace(1,  "IDMTreeComponentComponent::initialize: AccessMgrServerIF");
            }
        }
        catch (Exception e)
        {
            tracer.trace(1,
                         "IDMTreeComponentComponent::initialize: AccessMgrServerIF " + e.getMessage());
        }

        // Model listeners for elements that effect this UI
        realmListener  = new RealmModelListener();
        // Created here but registered with ModelEventDispatcher in registerUI, after
        // realmsNavObject exists, because every handler writes through it.
        apgListener    = new APolicyModelListener();
        radiusListener = new RadiusServerListener();

	    // add defaults to cpr
        // check for wireless feature flag
        PropertyDB configDB = cpr.getSubTree("Global.IDMConfig");
        // Seeds the wireless flag as true only when the Global.IDMConfig subtree exists and lacks
        // it; if the subtree is missing nothing is written and isWirelessSupportEnabled still
        // defaults to true.
        if (configDB != null && !configDB.existsName("IDM_WIRELESS_SUPPORT"))
        {
            configDB.setBoolean(null, "IDM_WIRELESS_SUPPORT", true);
            try
            {
                cpr.storeSubTree("Global.IDMConfig", configDB);
            }
            catch(Exception e){e.printStackTrace();}
        }
        
        LocalPropertiesIF localProperties = PropertiesClient.getLocalPropertiesServer();
        // create local handle for idm warnings.
        PropertyDB db = localProperties.getSharedLocalSubTree("Local.IDMWarnings");
        if(db == null)
        {
             PropertyDB parentDB =
                localProperties.getSharedLocalSubTree("Local");
            db = info.getSubkeyDB("IDMWarnings");
            parentDB.addSubkey(db);
            try
            {
                parentDB.store(true);
            }
            catch(Exception e){e.printStackTrace();}
        }	

        // check for host integrity properties.
	PropertyDB globalDB = localProperties.getSubTree("Global");
	// Adds HOST_INTEGRITY with status false only when absent, so an existing setting is never
	// overwritten.
	if(! globalDB.existsKey("HOST_INTEGRITY"))
	{
		PropertyDB hiDB = new PropertyDB("HOST_INTEGRITY");
		hiDB.setBoolean(null,"HOST_INTEGRITY_STATUS",false);
		globalDB.addSubkey(hiDB);
	try {
		localProperties.storeSubTree("Global",globalDB);
		} catch (Exception e){e.printStackTrace();}
	}	

        // create cpr subtree Global.IDMDeployStatus
        db = localProperties.getSubTree("Global.IDMDeployStatus");
        // Same pattern for the deploy-status subtree, copied from the component info's
        // "IDMDeployStatus" subkey when absent.
        if(db == null)
        {
             PropertyDB parentDB = localProperties.getSubTree("Global");
            db = info.getSubkeyDB("IDMDeployStatus");
            parentDB.addSubkey(db);
            try
            {
                localProperties.storeSubTree("Global", parentDB);
            }
            catch(Exception e){e.printStackTrace();}
        }

        // Create fake network resource "Any Network Resource"
        if (null == getAnyNetworkResourceDbid())
        {
             // Runs only when no stored dbid exists: the catch-all resource is created once in the
             // repository, cached, and its dbid saved under Global.IDMTree so later starts load it
             // instead of creating another.
             PropertyDB parentDB = localProperties.getSubTree("Global");
             PropertyDB treeDb = new PropertyDB("IDMTree");

             Dbid d = createAnyNetworkResource();
             setAnyNetworkResourceDbid(d);
             treeDb.setLong(null,"ANY_NETWORK_RESOURCE_DBID", d.longValue());
             parentDB.addSubkey(treeDb);
             try
             {
                 localProperties.storeSubTree("Global", parentDB);
             }
             catch(Exception e){e.printStackTrace();}
         }

        this.info = info;
        // Single-device (true) and group (false) caches share the device map and component info;
        // the wireless variant serves access points and wireless controllers.
        singleToolCache = new SawToolCache(TreeComponent.getClientDevMap(), info, true);   
        singleWirelessToolCache = new SawWirelessToolCache(TreeComponent.getClientDevMap(), info, true);   
        groupToolCache  = new SawToolCache(TreeComponent.getClientDevMap(), info, false);   
        // For group tables, tool 0 is enabled only while at least one row is selected, the license
        // holds, the user has permission and, for wireless groups, the wireless license holds;
        // e.g. 3 selected rows in a wired group with license and permission enable it, 0 rows
        // disable it.
        this.sawTableSelectionListener = new ObjectTableSelectionListenerIF()
        {
            public void selectionChanged(ObjectTableNavObject no, int cloneID, int selectedRows)
            {
                boolean c = isCompliant();
                boolean u = userHasPermission();
                boolean m = GroupInfo.isWirelessGroup((ClientComponentMgr)mgr, no) ? isMobilityManagerLicensed() : true;
                groupToolCache.enableTool(0, no, cloneID, (selectedRows > 0) && c && m && u);
            }
        };

        this.arcwSingleToolCache = new ArcwToolCache(true);
        this.arcwGroupToolCache = new ArcwToolCache(false);
        // Same rule for the ARC wizard group tool, without the wireless license condition.
        this.arcwTableSelectionListener = new ObjectTableSelectionListenerIF()
        {
            public void selectionChanged(ObjectTableNavObject no, int cloneID, int selectedRows)
            {
                boolean c = isCompliant();
                boolean u = userHasPermission();
                arcwGroupToolCache.enableTool(0, no, cloneID, (selectedRows > 0) && c && u);
            }
        };

        // Register the IDM tree population as startup work
        TreeComponent t = TreeComponent.getTreeComponent();
        // Populating the IDM tree is deferred to the tree component's startup work, which calls
        // IDMPopulator.populate.
        t.addStartupWork(new IDMPopulator());
    } // end initialize

    private Dbid createAnyNetworkResource()
    {
        NetworkResource res = new NetworkResource();
        res.setName(RESOURCE.getString("any_resource_name"));
        res.setDescription(RESOURCE.getString("any_resource_desc"));
        res.setIp("0.0.0.0");
        res.setIpCidr("0");
        res.setNetworkMask("0");
        res.setPortList("");
        res.setProtocol("IP");
        // Stored first; the dbid is read afterwards so the caller can record it.
        res.store();
        return(res.getDbid());
    }

    public String getName()
    {
        return(NAME);
    } // end getName

    public IDMHomeNavObject getHomeNavObject()
    {
        return(idmHomeNavObject);
    }

    public void registerNavContainerListeners(NavContainerNotifier navCon)
    {
        navCon.addNavContainerListener(this);
    }

    public void contributeMenuItems(MenuContainer menuCon, NavSelector navSel, boolean mainWin)
    {
        // Places the config action and then the SAW global action in the tools menu at the indexes
        // the container computes for positions 1 and 2; both actions come from registerUI, which
        // must run first.
        int index = menuCon.insertIndex("toolsMenu", 1);
        menuCon.getMenu("toolsMenu").add(new JMenuItem(globalConfigAction), index);
        index = menuCon.insertIndex("toolsMenu", 2);
        menuCon.getMenu("toolsMenu").add(new JMenuItem(globalMenuAction), index);

        // A menu item built from an Action follows the action's enabled state, so this setting
        // reaches existing items too.
        globalMenuAction.setEnabled(isCompliant() && userHasPermission());
    }

    public void contributeMenus(MenuContainer menuCon, NavSelector navSel, boolean mainWin) { }

    public void registerUI(BaseUI base)
    {
        baseUI = base;
        globalMenuAction = new SawGlobalToolbarAction(TreeComponent.getClientDevMap(), info, base);
        globalConfigAction = new ShowIDMConfigDialog(false);
        // Uses the isCompliant field, still true at startup unless a licensing callback has
        // already cleared it.
        globalConfigAction.setEnabled(isCompliant && userHasPermission());
        popupItems.add(new JMenuItem(globalConfigAction));

        base.addMenuBarContributor(this);

        NavContainer navCon = base.getNavContainer();
        templateButtons = new TemplateToolbarFactory(true, baseUI, RESOURCE);
        // The realms nav goes under the home nav, and both are added to the IDM tree context; the
        // licensing callback later removes and re-adds this same pair.
        realmsNavObject = new RealmGroupNavObject(baseUI, compInfo, (ClientComponentMgr) compMgr, navCon, RESOURCE);

        idmHomeNavObject = new IDMHomeNavObject(compInfo, (ClientComponentMgr) compMgr,
                                                navCon, realmsNavObject, null);

        navCon.addToNav(idmTreeContext, null, idmHomeNavObject, false);
        navCon.addToNav(idmTreeContext, idmHomeNavObject, realmsNavObject, false);

        noLicenseNavObject = new NoLicenseHomeNavObject(compInfo);

        // Registration makes the config UI registry call regConfigUI.
        getConfigUIComponentInterface().regConfigUIContributor(this);

        // Add session knockout capability
        PolicyMgrClientComponent pmgr = (PolicyMgrClientComponent)
            compMgr.getInterface("PolicyMgrClientComponent");

        try
            {
                // A duplicate capability name is printed and otherwise ignored, so registration
                // continues.
                pmgr.addCapability(new IdmSessionCleanupClientCapability());
            }
        catch (DuplicateCapabilityNameException dcne)
            {dcne.printStackTrace();}

        // Listeners are registered last, after realmsNavObject exists, because the static handlers
        // they call write through it.
        ModelEventDispatcher.addListener(true, this.realmListener, Realm.class);
        ModelEventDispatcher.addListener(true, this.apgListener, AccessPolicyGroup.class);
        ModelEventDispatcher.addListener(true, this.radiusListener, RadiusServer.class);
    } // end registerUI

     public Vector getPopupContribution(NavObject no)
    {
        // Devices and groups get a fresh SAW popup action per request; every other nav object
        // receives the shared popupItems vector.
        if ((no instanceof IcDeviceNavObject) ||
            (no instanceof IcDeviceGroupNavObject) ||
            (no instanceof GroupNavObject))
        {
            Vector<JMenuItem> v = new Vector<JMenuItem>();

            SawPopupAction spa = new SawPopupAction(TreeComponent.getClientDevMap(), info, (NetMgmtNavObject)no, 0);
            boolean c = isCompliant();
            boolean u = userHasPermission();
            boolean m = true;
            // Groups need the wireless license only when GroupInfo reports a wireless group; a
            // single device needs it only when the device map marks its sysOID as an access point
            // or wireless controller.
            if ((no instanceof IcDeviceGroupNavObject) || (no instanceof GroupNavObject)) {
                m = GroupInfo.isWirelessGroup(getClientCompMgr(), (NetMgmtNavObject)no) ? isMobilityManagerLicensed() : true;
            }else {
                InterconnectDevice device = (InterconnectDevice) no.getModel();
                if (TreeComponent.getClientDevMap().getBooleanProperty(device.getSysOID(), "Capabilities.isAccessPoint", false) ||
                    TreeComponent.getClientDevMap().getBooleanProperty(device.getSysOID(), "Capabilities.isWLControllor", false)
                  )
                        m = isMobilityManagerLicensed();
            }
            spa.setEnabled(c && u && m);

            v.add(new JMenuItem(spa));
            return(v);
        }
        return(popupItems);
    } // end getPopupContribution

    public void navObjectAdded(NavObject no, String contextName, NavContainer navCon)
    {
    	
        // Each branch attaches contributors that match the nav-object type; only the first
        // matching branch of this chain runs.
        if (no instanceof IDMHomeNavObject)
        {
        	
            no.addPopupContributor(this);
            
            IDMHomeNavObject ihno = IDMHomeNavObject.class.cast(no);
			ihno.addContentContributor("Dashboard", new IdmHomeLoginsPerHourContributor());
			ihno.addContentContributor("Dashboard", new IdmHomeUserApgContributor());
			ihno.addContentContributor("Dashboard", new IdmHomeUsersLoggedInContributor());
			ihno.addContentContributor("Dashboard", new IdmHomeAgentStatusContributor());
			ihno.addContentContributor("Dashboard", new IDMEventDashboardContributor());                       
			no.addPopupContributor(new OnDemandChartsPopupContributor());
			// Adds four on-demand chart toolbar buttons, types 0 to 3, all under the "On Demand
			// Charts" group.
			for (int type = 0; type < 4; type++)
				ihno.addToolbarButton(new OnDemandChartsToolCache(type, true), "On Demand Charts");
            
        }
        else if (no instanceof RealmGroupNavObject)
        {
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");
        }
        else if (no instanceof RealmNavObject)
        {
            // Realm nav objects are recorded by realm dbid so findRealmNavObject and
            // findRadiusServerNavObject(Dbid, Realm) can reach them.
            addRealmToMap((NetMgmtNavObject)no);
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");

            // Dashboard contributors
            RealmNavObject rno = (RealmNavObject) no;
            rno.addContentContributor("Dashboard", new RealmAgentStatusContributor());
            rno.addContentContributor("Dashboard", new RealmUserApgContributor());
            rno.addContentContributor("Dashboard", new RealmTopTalkersContributor());
            rno.addContentContributor("Dashboard", new RealmLoginsPerHourContributor());
            rno.addContentContributor("Dashboard", new RealmSuccessfulLoginsApgContributor());
            rno.addContentContributor("Dashboard", new RealmUsersLoggedInContributor()); 
        }
        else if (no instanceof APolicyGroupNavObject)
        {
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");
        }
        else if (no instanceof APolicyNavObject)
        {
            // Recorded by policy group dbid; navObjectRemoved and apgDeleted drop the entry again.
            addAPGToMap((APolicyNavObject)no);
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");

            // Dashboard contributors
            APolicyNavObject apno = (APolicyNavObject) no;
            
            apno.addContentContributor("Dashboard", new ApgTopTalkersContributor());
            apno.addContentContributor("Dashboard", new ApgLoginsPerHourContributor());
            apno.addContentContributor("Dashboard", new ApgUsersLoggedInContributor());
        }
        else if (no instanceof RadiusGroupNavObject)
        {
            // Group tables get the group ARC wizard tool plus the selection listener that enables
            // it per selection.
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");
            ((NetMgmtNavObject)no).addToolbarButton(arcwGroupToolCache, ArcWizardController.getArcwGroup());
            ((ObjectTableNavObject)no).addSelectionListener(this.arcwTableSelectionListener);
        }
        else if (no instanceof RadiusNavObject)
        {
            // Radius and NAC nav objects both go into radiusSvrMap under their radius server dbid.
            addRadiusServerToIpMap((RadiusNavObject)no);
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");
            ((NetMgmtNavObject)no).addToolbarButton(arcwSingleToolCache, ArcWizardController.getArcwGroup());
        }
        else if (no instanceof NACGroupNavObject)
        {
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");
            ((NetMgmtNavObject)no).addToolbarButton(arcwGroupToolCache, ArcWizardController.getArcwGroup());
            ((ObjectTableNavObject)no).addSelectionListener(this.arcwTableSelectionListener);
        }
        else if (no instanceof ProNACNavObject)
        {
            addRadiusServerToIpMap((ProNACNavObject)no);
            no.addPopupContributor(this);
            ((NetMgmtNavObject)no).addToolbarButton(templateButtons, "Global IDM Templates");
            ((NetMgmtNavObject)no).addToolbarButton(arcwSingleToolCache, ArcWizardController.getArcwGroup());
        }else if(no instanceof HomeNavObject){
            // The shared array from initialize is registered under IDM_APP_NAME, and hno is kept
            // so the licensing callback can enable or disable that content later.
            no.addPopupContributor(this);
        	hno = (HomeNavObject)no;
        	for(ContentContributorIF contributor : pcmIdmContributos){
        		hno.addAppDashboardContribution(IDM_APP_NAME, contributor);
        	}
        }

        // Add the device toolbar buttons outside the nav object instanceof so that we don't
        // end up adding it to the home nav object.
        if ((no instanceof IcDeviceNavObject) ||
            (no instanceof IcDeviceGroupNavObject) ||
            (no instanceof GroupNavObject) ||
            (no instanceof InterconnectGroupNavObject))
        {
            ((NetMgmtNavObject)no).addPopupContributor(this);
            // This device block runs independently of the chain above: single devices get the
            // wireless or regular single-device SAW cache chosen from sysOID capabilities, while
            // groups get the group cache and the selection listener that enables it.
            if (no instanceof IcDeviceNavObject) {
                InterconnectDevice device = (InterconnectDevice) ((NetMgmtNavObject)no).getModel();
                ClientDevMap devMap = TreeComponent.getClientDevMap();
                if (devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isAccessPoint", false) ||
                    devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isWLControllor", false))
                        ((NetMgmtNavObject)no).addToolbarButton(singleWirelessToolCache, Saw.res.getString("sawGroupName"));
                else
                        ((NetMgmtNavObject)no).addToolbarButton(singleToolCache, Saw.res.getString("sawGroupName"));
            } else {
                ((NetMgmtNavObject)no).addToolbarButton(groupToolCache, Saw.res.getString("sawGroupName"));
                ((ObjectTableNavObject)no).addSelectionListener(sawTableSelectionListener);
            }
        }
    } // end navObjectAdded

    public void navObjectWillBeRemoved(NavObject no, String contextName, Vector children, NavContainer navCon, String reason) {}

    public void navObjectRemoved(NavObject no, String contextName, Vector children, NavContainer navCon, String reason)
    {
        // Only policy group entries are removed here; realm and radius entries leave their maps
        // through the model delete handlers.
        if (no instanceof APolicyNavObject)
        {
            AccessPolicyGroup apg = (AccessPolicyGroup)(((APolicyNavObject)no).getModel());
            removeAPGFromMap(apg.getDbid());
        }
    } 

    public ArrayList regConfigUI() throws RegisterConfigUIException
    {
        ArrayList<ConfigNavObject> al = new ArrayList<ConfigNavObject>(1);

        // ConfigUI is not enabled if the feature is not compliant
        if (isCompliant && userHasPermission())
	    {
            // The list is empty when the isCompliant field is false or the user lacks permission,
            // otherwise it holds one root config object.
            al.add(new IDMRootConfigUI(cpr));
        }

        return(al);
    } 

    public void shutdown()
    {
        // Unregisters the listeners added in initialize and registerUI before the base shutdown.
        jcoreEventServer.removeListener("UserMgr", newUserListener);
        ModelEventDispatcher.removeListener(realmListener,  Realm.class);
        ModelEventDispatcher.removeListener(apgListener,    AccessPolicyGroup.class);
        ModelEventDispatcher.removeListener(radiusListener, RadiusServer.class);
        super.shutdown();
    } 

    /**
     * Find radius navobject for corresponding ip.
     * @param ip the ip address to search for.
     */
    public static final NetMgmtNavObject findRadiusServerNavObject(String ip)
    {
        NetMgmtNavObject no = null;
        if(ip != null)
        {
            // Resolves the address to a radius server in the repository, then maps its dbid to the
            // displayed nav object; null when the address is unknown or the server is not yet
            // shown.
            RadiusServer rs = RadiusServer.getRadiusServerByIpAddress(ip);
            if(rs != null && rs.getDbid() != null)
                no = (NetMgmtNavObject)radiusSvrMap.get(rs.getDbid());
        }
        return no;
    }

    /**
     * Find radius navobject for corresponding dbid within the given realm.
     * @param d the dbid of the radius server.
     * @param r the realm of the radius server.
     */
    public static final NetMgmtNavObject findRadiusServerNavObject(Dbid d, Realm r)
    {
        NetMgmtNavObject no = null;
        if(d != null && r != null)
        {
            // Returns null unless the realm's nav object is mapped; prefers the realm's own radius
            // child and falls back to the radiusSvrMap entry.
            RealmNavObject rno = (RealmNavObject)realmMap.get(r.getDbid());
            if (rno != null)
            {
                no = rno.getRadiusNavObject(d);
                if (no==null)
                    no = (NetMgmtNavObject)radiusSvrMap.get(d);
            }
        }
        return no;
    }

    /**
     * Add specified radius navobject to map.
     * @param no the radius navobject to add to map
     */
    public static void addRadiusServerToIpMap(NetMgmtNavObject no)
    {
        if(no != null)
        {
            // Keyed by the radius server dbid; a model without a dbid is not recorded.
            RadiusServer dev = (RadiusServer)no.getModel();
            if(dev != null && dev.getDbid() != null)
                radiusSvrMap.put(dev.getDbid(), no);
        }
    }

    /**
     * Remove radius navobject with corresponding dbid from map.
     * @param d the dbid of the radius server to remove from map.
     */
    public static final void removeRadiusServerFromIpMap(Dbid d)
    {
        if(d != null)
            radiusSvrMap.remove(d);
    }

    /********start of realm methods*****************/
    /**
     * Find Realm navobject for corresponding dbid.
     * @param d the realm dbid.
     */
    public static final NetMgmtNavObject findRealmNavObject(Dbid d)
    {
        NetMgmtNavObject no = null;
        if(d != null)
            no= (NetMgmtNavObject)realmMap.get(d);
        return no;
    }

    /**
     * Find Realm navobject for corresponding name.
     * @param name the realm name.
     */
    public static final  NetMgmtNavObject findRealmNavObject(String name)
    {
        NetMgmtNavObject no = null;
        if(name != null)
        {
            // Name lookup ignores case; a nav object is found only once it has been added to the
            // tree.
            Realm r = Realm.getRealmByNameIgnoreCase(name);
            if(r != null && r.getDbid() != null)
                no = (NetMgmtNavObject)realmMap.get(r.getDbid());
        }
        return no;
    }

    /**
     * Add specified Realm navobject to map.
     * @param no the realm navobject to add
     */
    private static void addRealmToMap(NetMgmtNavObject no)
    {
        if(no != null)
        {
            Realm r = (Realm)no.getModel();
            if(r != null && r.getDbid() != null)
                realmMap.put(r.getDbid(), no);
        }
    }

    public static final void removeRealmFromMap(Dbid d)
    {
        if(d != null)
            realmMap.remove(d);
    }

     /**********start of apg methods**************/

    /**
     * Find Apg navobject for corresponding dbid.
     * @param d the apg dbid.
     */
    public static final NetMgmtNavObject findAPGNavObject(Dbid d)
    {
        NetMgmtNavObject no = null;
        if(d != null)
            no= (NetMgmtNavObject)apgMap.get(d);
        return no;
    }

    /**
     * Find Apg navobject for corresponding name and realm.
     * @param name.
     * @param realm.
     */
    public static final NetMgmtNavObject findAPGNavObject(String name, String realm)
    {
        NetMgmtNavObject no = null;
        if(name != null && realm != null)
        {
            // Group name and realm name together identify the group in the repository.
            AccessPolicyGroup apg =
                AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(name, realm);
            if(apg != null && apg.getDbid() != null)
                no = (NetMgmtNavObject)apgMap.get(apg.getDbid());
        }
        return no;
    }

    /**
     * Add specified Apg navobject to map.
     * @param no the apg navobject to add to map.
     */
    private static void addAPGToMap(NetMgmtNavObject no)
    {
        if(no != null)
        {
            AccessPolicyGroup apg = (AccessPolicyGroup)no.getModel();
            if(apg != null && apg.getDbid() != null)
                apgMap.put(apg.getDbid(), no);
        }
    }

    public static final void removeAPGFromMap(Dbid d)
    {
        if(d != null)
            apgMap.remove(d);
    }


     /**********start of model listeners**********/

    private static void realmDeleted(Dbid d)
    {
        if(d != null)
        {
            // The map entry is dropped before the realm nav object is removed from the tree.
            removeRealmFromMap(d);
            realmsNavObject.removeRealm(d);
        }
    }

    private static void realmAdded(Realm r)
    {
        if (null != r) realmsNavObject.addRealm(r);
    }

    private static void realmUpdated(Realm r)
    {
        // Updates pass the realm's own dbid so the realm group nav object can locate the existing
        // entry.
        if (null != r) realmsNavObject.updateRealm(r.getDbid(),r);
    }

    private static void radiusServerDeleted(Dbid d)
    {
        if(d != null)
        {

            // The nav object is fetched before the map entry is removed because removeRadiusServer
            // needs it; for a server that was never displayed only the map removal happens.
            NavObject radNo =
                radiusSvrMap.get(d);
            if(radNo != null)
                realmsNavObject.removeRadiusServer(d, radNo);
            removeRadiusServerFromIpMap(d);
        }
    }


    private static void radiusServerAdded(RadiusServer rs)
    {
        if (null != rs) realmsNavObject.addRadiusServer(rs);
    }

    private static void radiusServerUpdated(RadiusServer rs)
    {
        if (null != rs) realmsNavObject.updateRadiusServer(rs);
    }

    private static void apgDeleted(Dbid d)
    {
        if(d != null)
        {
            removeAPGFromMap(d);
            // Mirrors realmDeleted: map entry first, then the tree.
            realmsNavObject.removeAPolicyGroup(d);
        }
    }

    private static void apgAdded(AccessPolicyGroup apg)
    {
        if (null != apg) realmsNavObject.addAPolicyGroup(apg);
    }

    private static void apgUpdated(AccessPolicyGroup apg)
    {
        if (null != apg) realmsNavObject.updateAPolicyGroup(apg);
    }

    private void setComplianceState(boolean bCompliant)
    {
        // Writes the static flag through the instance; NewUserListener, regConfigUI and registerUI
        // read it.
        this.isCompliant = bCompliant;
    }

    /**
     * Startup work registered in initialize that fills the IDM tree through idmHomeNavObject.
     */
    private final class IDMPopulator implements PopulateContributorIF
    {
        public String getName()
        {
            return("IDM Environment");
        }

        public void populate(final Vector extra1, final Vector extra2, ProgressWindow pWin, int id)
        {
            // When unlicensed, the progress entry is marked complete at once so tree startup does
            // not wait on IDM.
            if(isCompliant())
                idmHomeNavObject.populate(pWin, id);
            else
                pWin.setCompleteInSwing(id);
        } // end populate
    } 

    /**
     * Model Event Listener for Realm changes. Concrete class used
     * in stead of anonymous.
     */
    private static final class RealmModelListener extends ModelEventAdapter
    {
        /**
         * Adds and updates cast the storable to Realm and pass it to realmsNavObject.
         */
        public void modelObjectAdded(RepositoryEvent event, 
                                     StorableObject storable)
        {   
            realmAdded((Realm) storable);    
        }

        public void modelObjectUpdated(RepositoryEvent event, 
                                       StorableObject storable)
        {
            realmUpdated((Realm) storable); 
        }  

        public void modelObjectDeleted(RepositoryEvent event, 
                                       StorableObject storable)
        {
            // Deletions use the dbid from the event descriptor, matching the dbid-keyed maps.
            realmDeleted(event.getDescriptor().getDbid()); 
        }
       
    } // end class RealmModelListener

    /**
     * Model Event Listener for RadiusServer changes. Concrete 
     * class used in stead of anonymous.
     */
    private static final class RadiusServerListener 
        extends ModelEventAdapter
    {
        public void modelObjectAdded(RepositoryEvent event, 
                                     StorableObject storable)
        {
            radiusServerAdded((RadiusServer) storable);
        }

        public void modelObjectUpdated(RepositoryEvent event, 
                                       StorableObject storable)
        {
            radiusServerUpdated((RadiusServer) storable);
        }  

        public void modelObjectDeleted(RepositoryEvent event, 
                                       StorableObject storable)
        {
            // Same descriptor dbid is used to find and drop the displayed radius nav object.
            radiusServerDeleted(event.getDescriptor().getDbid());
        }
    } // end class RadiusServerListener

        /**
     * Model Event Listener for AccessPolicyGroup changes. Concrete 
     * class used in stead of anonymous.
     */
    private static final class APolicyModelListener
        extends ModelEventAdapter
    {
        public void modelObjectAdded(RepositoryEvent event, 
                                     StorableObject storable)
        {
            apgAdded((AccessPolicyGroup) storable);
        }

        public void modelObjectUpdated(RepositoryEvent event, 
                                       StorableObject storable)
        {
            apgUpdated((AccessPolicyGroup) storable);
        }  

        public void modelObjectDeleted(RepositoryEvent event, 
                                       StorableObject storable)
        {
            // Same descriptor dbid is used to drop the policy group from the map and the tree.
            apgDeleted(event.getDescriptor().getDbid());
        }
    } // end class APolicyModelListener



    /**
     * Runs on each UserMgr event; the enablement work is queued onto the Swing thread because the
     * actions and tool caches are Swing state.
     */
    private class NewUserListener extends LocalEventListener
    {
        public void processEvent(SEvent evt) 
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // The config action and template buttons follow the isCompliant field, while
                    // the tool caches and SAW menu action follow the enforcer through
                    // isCompliant().
                    globalConfigAction.setEnabled(isCompliant && userHasPermission());
                    templateButtons.enableAll(isCompliant && userHasPermission());
                    boolean c = isCompliant();
                    boolean u = userHasPermission();
                    singleToolCache.enableAll(c && u);
                    arcwSingleToolCache.enableAll(c && u);
                    globalMenuAction.setEnabled(c && u);
                    // The wireless cache is touched only when that license holds; otherwise it
                    // keeps its current state.
                    if (isMobilityManagerLicensed()) {
                        singleWirelessToolCache.enableAll(c && u);
                    }
                }
            });
        } // end processEvent
    } 

    /**
     * Receives core license compliance changes and swaps the UI between the licensed tree and the
     * no-license placeholder on the Swing thread.
     */
    private class IDMLicensingCallback implements ComplianceStateIF2
    {
        /**
         * The version-less notification is ignored; only the versioned one acts.
         */
        public void   majorChangeInCompliance(final float oldC, final float newC) {}

        public void   majorChangeInCompliance(final int version, final float oldC, final float newC)
        {
            // The try covers only scheduling, since the Runnable itself runs later on the Swing
            // thread.
            try{
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Only version 1 changes act, and only when the value actually moved.
                        if (version == 1 && oldC != newC)
                        {
                            // Compliance below 0.001 counts as none, avoiding an exact float
                            // comparison with zero; e.g. newC 0.0 takes this branch, 0.5 takes the
                            // enable branch.
                            if (newC < 0.001)
                            {
                                // Turn off all IDM and wireless IDM features
                                if (globalConfigAction != null)
                                    globalConfigAction.setEnabled(false);
                                singleToolCache.enableAll(false);
                                singleWirelessToolCache.enableAll(false);
                                globalMenuAction.setEnabled(false);
                                arcwSingleToolCache.enableAll(false);
                                setComplianceState(false);

                                // Replace the IDM tree with the no-license navobject
                                baseUI.getNavContainer().addToNav(idmTreeContext, null, noLicenseNavObject, false);
                                baseUI.getNavContainer().removeFromNav(idmTreeContext, realmsNavObject, "License has expired");
                                baseUI.getNavContainer().removeFromNav(idmTreeContext, idmHomeNavObject, "License has expired");
                                disableIDM();
                            }
                            else
                            {
                                // All is well, remove the noLicense navobject and proceed
                                if (globalConfigAction != null)
                                    globalConfigAction.setEnabled(userHasPermission());
                                NavContainer navCon = baseUI.getNavContainer();
                                // Both nav-container listeners are removed while the home and
                                // realms navs are re-added, so neither this component nor the
                                // realm table model is notified of those additions; they are
                                // re-registered after populate.
                                navCon.removeNavContainerListener(IDMTreeComponent.this);
                                navCon.removeNavContainerListener((RealmTableModel) realmsNavObject.getModel());
                                navCon.addToNav(idmTreeContext, null, idmHomeNavObject, false);
                                navCon.addToNav(idmTreeContext, idmHomeNavObject, realmsNavObject, false);
                                navCon.removeFromNav(idmTreeContext, noLicenseNavObject, "License added");
                                // Repopulates with no progress window and id 0.
                                idmHomeNavObject.populate(null, 0);
                                navCon.addNavContainerListener(IDMTreeComponent.this);
                                navCon.addNavContainerListener((RealmTableModel) realmsNavObject.getModel());
                                boolean u = userHasPermission();
                                singleToolCache.enableAll(u);
                                arcwSingleToolCache.enableAll(u);
                                globalMenuAction.setEnabled(u);
                                templateButtons.enableAll(u);
                                // The wireless cache update and setComplianceState(true) both run
                                // only when the wireless license also holds.
                                if (isMobilityManagerLicensed()) {
                                    singleWirelessToolCache.enableAll(u);
                                    setComplianceState(true);
                                }
                                enableIDM();
                            }
                            // The UI is refreshed after either branch.
                            baseUI.refresh();
                        }
                    }
                });
            }catch(Exception e){e.printStackTrace();}
        }

        private void disableIDM()
        {
        	// Depends on hno having been captured in navObjectAdded when a HomeNavObject was
        	// added.
        	hno.enableAppDashboardContributedContent(IDM_APP_NAME, false);
            System.out.println("IDM disabled");
        }
        private void enableIDM()
        {
        	hno.enableAppDashboardContributedContent(IDM_APP_NAME, true);
            System.out.println("IDM enabled");
        }
    }
    /**
     * Receives wireless license changes and toggles only the wireless single-device tool cache.
     */
    private class MMLicensingCallback implements ComplianceStateIF2
    {
        /**
         * Reacts to any change in wireless compliance, with no version filter.
         */
        public void   majorChangeInCompliance(final float oldC, final float newC)
        {
            if (oldC != newC)
            {
                // invokeAndWait blocks the notifying thread until the Swing thread has applied the
                // change; any exception it throws is printed.
                try{ SwingUtilities.invokeAndWait(new Runnable() {
                        public void run()
                        {
                            if (newC < 0.001)
                            {
                                singleWirelessToolCache.enableAll(false);
                            }
                            else
                            {
                                // On regained compliance the wireless cache still also requires
                                // the core license and user permission.
                                singleWirelessToolCache.enableAll(isCompliant() && userHasPermission());
                            }
                        } });
                }catch(Exception e){e.printStackTrace();}
            }
        }
        /**
         * The versioned notification is ignored for this license.
         */
        public void   majorChangeInCompliance(int version, final float oldC, final float newC) { }
    }
} // end class IDMTreeComponent
