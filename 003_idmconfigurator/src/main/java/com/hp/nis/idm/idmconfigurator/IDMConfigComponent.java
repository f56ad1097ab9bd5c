/*
 * Connects identity-management configuration to the navigation tree UI. As nav objects are added,
 * it attaches toolbar buttons, table-selection listeners, popup menus and view panels chosen by
 * each object's type. Services obtained in initialize (properties, event server, core server,
 * licence enforcers) are kept in static fields so the static helpers can reach them, so initialize
 * must run before those helpers, and registerUI before navObjectAdded. Licence callbacks set the
 * compliant and v2Compliant flags, which, together with the user's permission, decide whether each
 * tool is enabled; a UserMgr event listener re-applies that rule on the Swing thread. Per-realm
 * user table models are cached by Dbid, filled in the background and destroyed on shutdown.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.jcore.util.ThreadPool;
import com.hp.nis.coreserver.CoreServerIF;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.gui.ObjectTableSelectionListenerIF;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.gui.databinding.SimpleCredentialsModel;
import com.hp.nis.gui.databinding.SimpleLoginCredentials;
import com.hp.nis.help.HelpFileLoaderComponent;
import com.hp.nis.idm.idmconfigurator.actions.DelAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.DelRadiusAction;
import com.hp.nis.idm.idmconfigurator.actions.DelRealmAction;
import com.hp.nis.idm.idmconfigurator.actions.FindUserAction;
import com.hp.nis.idm.idmconfigurator.actions.ModAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.NewAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.NewRealmAction;
import com.hp.nis.idm.idmconfigurator.actions.NewUserAction;
import com.hp.nis.idm.idmconfigurator.dialogs.CredentialsDialog;
import com.hp.nis.idm.idmtreecomponent.APolicyGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.IDMHomeNavObject;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.RadiusGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.idm.idmtreecomponent.UnassignedRadiusGrpNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.le.ComplianceStateIF2;
import com.hp.nis.le.LicEnforcer;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.tree.IcDeviceNavObject;
import com.hp.nis.usermgr.UserClientComponent;
import com.hp.nis.util.TextEncoder;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContainerListener;
import com.hp.phluid.NavContainerNotifier;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;
import com.hp.phluid.PopupContributor;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.StandardUIComponent;
import com.hp.phluid.ViewPanelContributor;
import com.hp.phluid.widget.BrowserLauncher;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Besides attaching contributions to other nav objects, the component acts as a view panel
 * contributor itself for the NAC web tabs, and listens to navigation selection so it can prompt
 * for NAC credentials.
 */
public class IDMConfigComponent extends StandardUIComponent implements NavContainerListener, ViewPanelContributor, NavObjectSelectionListener
{
	/**
	 * Component's resource bundle and icons
	 */
	public static final Resource resource = new Resource("com.hp.nis.idm.idmconfigurator.resource.idmconfig");
		
	/**
	 * Component's ID
	 */
	public static final String NAME = "IDMConfigurator";
	public static final String WARNING_KEY = "IDMWarnings";
	public static final String LOCAL_CPRPATH_TREE = "Local.IDMConfigurator";
	/**
	* The category into which IDM events will be sent
	*/
	public static final String EV_CATEGORY = "IDMConfiguratorEvents";
	
	/*
	 * Licensing ID
	 */
	public static final String EVT_LICENSING_ID = "PROCURVE_IDM";
	
	/*
	 * Pronac SysOID
	 */
	public static final String PRONAC_OID = ".1.3.6.1.4.1.11.2.3.7.11.73";
	/**
	 * Same OID as PRONAC_OID without the leading dot; the sysOID checks in valueChanged and
	 * navObjectAdded accept either form.
	 */
	public static final String PRONAC_OID_NO_LEADING_DOT = "1.3.6.1.4.1.11.2.3.7.11.73";
		
	/**
	 * Licence feature checked by mmLicEnforcer, which backs isMobilityManagerLicensed.
	 */
	private static final String MM_LICENSING_ID = "PROCURVE_MM";
	/*
	 * My Various Component Application interfaces
	 */
	private static LocalPropertiesIF cpr;
	/**
	 * Fetched on the first showHelpContext call and reused afterwards.
	 */
	private static HelpFileLoaderComponent helpComponent;
	private static ComponentMgr compMgr;
	private static BaseUI baseUI;
	private static ComponentInfo componentInfo;
	private static CoreServerIF coreServerIF;
	private static LicEnforcer licEnforcer;
	private static LicEnforcer mmLicEnforcer;
	/**
	 * Set only through IDMLicensingCallback for version 1 and starts true, so tools count as
	 * licensed until a compliance change arrives.
	 */
	private static boolean compliant = true;
	/**
	 * Set through IDMLicensingCallback for version 2; of the shown code, only the find-user popup
	 * reads it.
	 */
	private static boolean v2Compliant = true;
	private static NavSelector navSelector;
	private static LocalEventServer localEventServer;
	/**
	 * Null until initialize runs; getTracer returns it as is.
	 */
	private static Tracer tracer = null;


	/*
	 * Compound ToolCaches
	 */
	private ToolCache realmTools, enabledRealmTools;
	/**
	 * The caches are built on the first navObjectAdded call and shared by every node; the boolean
	 * passed to each factory is the tool's default enabled state.
	 */
	private ToolCache newRealmAction;
	/**
	 * apgTools starts disabled and is switched per selection by APolicyTableSelListener;
	 * enabledApgTools and singleApgTool start enabled and are re-checked by NewUserListener.
	 */
	private ToolCache apgTools, enabledApgTools, singleApgTool;
	/**
	 * singleRadiusTool starts enabled for single-server nodes; radiusTools starts disabled and
	 * follows RadiusTableSelListener.
	 */
	private ToolCache singleRadiusTool, radiusTools;
	/**
	 * Built by RadiusToolbarFactory as well, so its only tool is the delete-server action, driven
	 * by NACTableSelListener.
	 */
	private ToolCache nacTools;

	/*
	 * Various Table Selection Listeners
	 */
	private ObjectTableSelectionListenerIF realmTableListener;
	/**
	 * Each listener enables its group's tools from the number of selected table rows.
	 */
	private ObjectTableSelectionListenerIF agpTableListener;
	private ObjectTableSelectionListenerIF radiusTableListener;
	private ObjectTableSelectionListenerIF nacTableListener;

	/*
	 * ViewPanelContributors
	 */
	private ViewPanelContributor globalRuleViewContrib;
	private ViewPanelContributor realmUserViewContrib;
	private ViewPanelContributor apgUserViewContrib;
	private ViewPanelContributor radiusUserViewContrib;
	private PopupContributor userPop;
	private PopupContributor findUserPop;
	private PopupContributor realmPop;
	private PopupContributor apgPop;
	private PopupContributor radiusPop;
	/**
	 * Subscribed to the UserMgr category in initialize and removed again in shutdown.
	 */
	private NewUserListener pcmUserListener;
	
	/**
	 * Maps a realm's Dbid to its RealmUserTableModel, filled at initialize for every stored realm
	 * and on demand by RealmUserViewPanelContrib, so a realm keeps one model across view panel
	 * rebuilds.
	 */
	private HashMap realmModelMap;
	/**
	 * At most two daemon threads fill realm models so startup does not wait for them.
	 */
	private ThreadPool realmModelPool;


	/**
	 * Auto deploy stays on unless DISABLE_AUTO_DEPLOY is set; a missing property reads as false,
	 * which means enabled.
	 */
	public static boolean autoDeployIsEnabled()
	{
	 
		return !getCPR().getBoolean("Global.IDMConfig", "DISABLE_AUTO_DEPLOY", false);
	 
	}

	/**
	 * Resolves the permission handle for any IDM feature and asks the user manager whether the
	 * current user holds it; callers evaluate it each time a tool's state is computed.
	 */
	public static boolean userHasPermission() {
		long perm = UserClientComponent.getPermission("IdentityManagement.AnyIdmFeature");
		return UserClientComponent.checkPermission(perm);
	}

	public static boolean isWirelessSupportEnabled()
	{
	 	// Defaults to true when the property is absent, unlike the host integrity status below,
	 	// which defaults to false.
	 	return getCPR().getBoolean("Global.IDMConfig", "IDM_WIRELESS_SUPPORT", true);
 	
	}

	public static boolean isHostIntegrityEnbaled()
	{
	 	boolean b = getCPR().getBoolean("Global.HOST_INTEGRITY", "HOST_INTEGRITY_STATUS", false);
	 
 	
		return b;
	}

	/**
	 * Null until registerUI has run.
	 */
	public static NavSelector getNavSelector()
	{
		return navSelector;
	}

	/**
	 * Writes a device log entry through the core server with a fixed level argument of 3; a
	 * RemoteException is printed and swallowed, so callers never see the failure.
	 */
	public static void logDeviceEntry(Dbid d, String s)
	{
		try
		{
			coreServerIF.logDeviceEntry(d, s, 3);
		}catch(RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * mmLicEnforcer is null before initialize, so this needs initialize to have run.
	 */
	public static boolean isMobilityManagerLicensed() { return mmLicEnforcer.isEnabled(); }

	/**
	 * Asks the enforcer about one licence version; the no-argument form uses the enforcer's
	 * unversioned check.
	 */
	public static boolean isCompliant(int version)
	{
		return licEnforcer.isEnabled(version);
	}

	public static boolean isCompliant()
	{
		return licEnforcer.isEnabled();
	}

	/**
	 * Shorthand for version 1, the version that IDMLicensingCallback maps onto the compliant flag.
	 */
	public static boolean checkCompliance()
	{
		return checkCompliance(1);
	}

	public static boolean checkCompliance(int version)
	{
		return licEnforcer.checkCompliance(version);
	}
	
	public static LocalEventServer getEventServer()
	{
		return localEventServer;
	}

	public static ClientComponentMgr getClientCompMgr()
	{
		// Cast the same way initialize casts the manager for the licence enforcers.
		return (ClientComponentMgr) compMgr;
	}

	public static ComponentInfo getCompInfo()
	{
		return componentInfo;
	}
	
	public static LocalPropertiesIF getCPR()
	{
		return cpr;
	}

	/**
	 * Loads the help component on first use and attaches it to the given window, or to the main
	 * application window when win is null; that fallback needs registerUI to have run.
	 */
	public static void showHelpContext(Window win, String context)
	{
		getTracer().trace1("Getting Help for context "+context);
	
		if(helpComponent == null)
		{
			helpComponent = HelpFileLoaderComponent.getInstance();
		}
		helpComponent.setActivationWindow((win == null)?baseUI.getAppWin():win);
		
		helpComponent.showContext(context);
	}

	
	/**
	 * Called from IDMLicensingCallback when the version 1 level changes; tools pick up the new
	 * value the next time their state is evaluated.
	 */
	private void setComplianceState(boolean bCompliant)
	{
		compliant = bCompliant;
	}

	private void setV2ComplianceState(boolean bCompliant)
	{
		v2Compliant = bCompliant;
	}
	
	/**
	 * Asks for NAC credentials when a NAC-related object is selected
	 * and no credentials are stored yet.
	 */
	public void valueChanged(NavObjectSelectionEvent evt)
	{
		NavObject no = evt.getNavObject();


		// Prompts only when no credentials are stored and the user has not opted out. A realm
		// qualifies when IDMTreeComponent finds a ProNAC server in it, and a device qualifies when
		// its sysOID matches either OID form.
		if(noCredentials() && !hasBeenForgotten())
		{
			if(no instanceof ProNACNavObject)
			{
				showProNACDialog();
			}else if(no instanceof RealmNavObject)
			{
				Realm r = (Realm)no.getModel();

				if(r != null && hasAProNAC(r))
				{
					showProNACDialog();
				}
			}else if(no instanceof IcDeviceNavObject)
			{
				InterconnectDevice d = (InterconnectDevice)no.getModel();

				if(d != null)
				{
					String oid = d.getSysOID();
				
					if(oid != null && (oid.equals(PRONAC_OID) || oid.equals(PRONAC_OID_NO_LEADING_DOT)))
					{
						showProNACDialog();
					}
				}
			}
		}
	}


	/**
	 * Property keys are passed through TextEncoder before lookup, so the stored names are the
	 * encoded forms. Returns true only when both username and password are null or empty; a single
	 * stored value is enough to skip the prompt.
	 */
	private boolean noCredentials()
	{
		String username = getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_USERNAME"), null);
		String password = getCPR().getString("Global.IDMConfig", TextEncoder.encryptString("PRONAC_PASSWORD"), null);

		return (username == null || username.equals("")) && (password == null || password.equals(""));
	}

	/**
	 * A missing property reads as false, which keeps the prompt active.
	 */
	private boolean hasBeenForgotten()
	{
		return getCPR().getBoolean("Global.IDMConfig", "FORGET_CREDENTIALS_INPUT", false);
	}

	private void launchProNACDialog()
	{
		// The dialog opens over the main window with a blank username and password.
		CredentialsDialog d = new CredentialsDialog(getBaseUI().getAppWin(), new SimpleCredentialsModel(new SimpleLoginCredentials("", "")));
		d.setVisible(true);	
	}


	/**
	 * Swing components must be built on the event dispatch thread, so calls from any other thread
	 * are queued with invokeLater.
	 */
	private void showProNACDialog()
	{
		if(SwingUtilities.isEventDispatchThread())
		{
			launchProNACDialog();
		}else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					launchProNACDialog();
				}
			});
		}
	}

	/**
	 * The order matters: the tracer and licence enforcers are set up first, then the manager
	 * interfaces. localEventServer must be fetched before the UserMgr listener is added. Every
	 * listener and contributor is created once here, so navObjectAdded attaches the same shared
	 * instances to every node. Ends by queuing a fill job for each stored realm.
	 */
	public void initialize(ComponentInfo info, ComponentMgr mgr)
	{
		super.initialize(info, mgr);

		LocalLoggerService lls = LocalLoggerService.getLocalLoggerService(mgr);
		tracer = lls.getTracer("IDMConfigComp", "IDMConfigComp.IDMConfigCompDebug", "ConfigDebug");
		

		// Each enforcer reports compliance changes to its callback object; the MM callback ignores
		// them.
		licEnforcer = LicEnforcer.getLicEnforcer((ClientComponentMgr) mgr, EVT_LICENSING_ID, new IDMLicensingCallback());
		mmLicEnforcer = LicEnforcer.getLicEnforcer((ClientComponentMgr) mgr, MM_LICENSING_ID, new MMLicensingCallback());

		componentInfo = info;
		compMgr = mgr;
		localEventServer = (LocalEventServer)mgr.getInterface("CLIENT_EVENT_SERVER");
		cpr = (LocalPropertiesIF)mgr.getInterface("PropertiesClientComponent");
		coreServerIF = (CoreServerIF)mgr.getServerInterface("CoreServerComponent");

		pcmUserListener = new NewUserListener();
		localEventServer.addListener("UserMgr", pcmUserListener);
		
		realmTableListener = new RealmTableSelListener();
		agpTableListener = new APolicyTableSelListener();
		radiusTableListener = new RadiusTableSelListener();
		nacTableListener = new NACTableSelListener();
		realmUserViewContrib = new RealmUserViewPanelContrib();
		apgUserViewContrib = new APolicyUserViewPanelContrib();
		globalRuleViewContrib = new RealmRuleViewPanelContrib();
		radiusUserViewContrib = new RadiusUserViewPanelContrib();
		findUserPop = new FindPopupContributor();
		userPop = new UserPopupContributor();
		realmPop = new RealmPopupContributor();
		apgPop = new APGPopupContributor();
		radiusPop = new RadiusPopupContributor();
		
		realmModelMap = new HashMap();
		realmModelPool = new ThreadPool("RealmModelThreadPool");
		realmModelPool.setMax(2);
		// Daemon threads do not keep the JVM alive at exit.
		realmModelPool.setDaemon(true);
		
		createRealmRunnables();


	}

	/**
	 * Each realm's model is put in the map before its fill is queued, so a user view opened
	 * meanwhile finds the model, possibly still filling, instead of building a second one.
	 */
	private void createRealmRunnables()
	{
		Vector v = Realm.loadAll(Realm.class);
		Iterator i = v.iterator();

		while(i.hasNext())
		{
			Realm r = (Realm)i.next();
			
			RealmUserTableModel model = new RealmUserTableModel(r);
			realmModelMap.put(r.getDbid(), model);
			realmModelPool.addWork(new FillUserModelRunnable(model));
		}
	}
	
	
	public String getName()
	{
		return NAME;
	}

	public static BaseUI getBaseUI()
	{
		return baseUI;
	}

	public void registerNavContainerListeners(NavContainerNotifier navCon)
	{
		navCon.addNavContainerListener(this);
	}
	
	public void registerUI(BaseUI base)
	{
		// baseUI is static, so the last UI registered is the one every static helper and toolbar
		// factory uses.
		this.baseUI = base;
		navSelector = baseUI.getNavSelector();
		// Selection events drive valueChanged and its credentials prompt.
		navSelector.addNavObjectSelectionListener(this);
	}

	/**
	 * Called for every nav object added to the tree. The first call builds all shared tool caches
	 * and sets group icons, and later calls reuse them. The instanceof blocks are independent, so
	 * an object matching several types gets the contributions of each.
	 */
	public void navObjectAdded(NavObject no, String context, NavContainer navCon)
	{
		if(realmTools == null)
		{
			NetMgmtNavObject.setGroupIcon("REALM_TOOLBAR_BUTTONS", resource.getImage("realmGroupIcon"));
			NetMgmtNavObject.setGroupAutoExpand("REALM_TOOLBAR_BUTTONS", true);
			// false means disabled by default; RealmTableSelListener enables tools once rows are
			// selected.
			realmTools = new RealmToolbarFactory(baseUI,false);
		}

		if(enabledRealmTools == null)
		{
			NetMgmtNavObject.setGroupIcon("REALM_TOOLBAR_BUTTONS", resource.getImage("realmGroupIcon"));
			enabledRealmTools = new RealmToolbarFactory(baseUI, true);
		}

		if(newRealmAction == null)
		{
			NetMgmtNavObject.setGroupIcon("REALM_TOOLBAR_BUTTONS", resource.getImage("realmGroupIcon"));
			newRealmAction = new NewRealmButton(baseUI, true);
		}

		if(apgTools == null)
		{
			NetMgmtNavObject.setGroupIcon("Access Policy Group Tools", resource.getImage("apgGroupIcon"));
			NetMgmtNavObject.setGroupAutoExpand("Access Policy Group Tools", true);
			apgTools = new APolicyGrpTool(baseUI, false);
		}

		if(singleApgTool == null)
		{
			NetMgmtNavObject.setGroupIcon("Access Policy Group Tools", resource.getImage("apgGroupIcon"));
			singleApgTool = new APolicySingleTool(true);
		}

		if(enabledApgTools == null)
		{
			NetMgmtNavObject.setGroupIcon("Access Policy Group Tools", resource.getImage("apgGroupIcon"));
			enabledApgTools = new APolicyGrpTool(baseUI, true);
		}

		if(singleRadiusTool == null)
		{
			NetMgmtNavObject.setGroupIcon("RADIUS_TOOLBAR_BUTTONS", resource.getImage("radiusGroupIcon"));
			NetMgmtNavObject.setGroupAutoExpand("RADIUS_TOOLBAR_BUTTONS", true);
			singleRadiusTool = new RadiusToolbarFactory(baseUI, true);
		}

		if(radiusTools == null)
		{
			NetMgmtNavObject.setGroupIcon("RADIUS_TOOLBAR_BUTTONS", resource.getImage("radiusGroupIcon"));
			radiusTools = new RadiusToolbarFactory(baseUI, false);
		}

		if(nacTools == null)
		{
			NetMgmtNavObject.setGroupIcon("RADIUS_TOOLBAR_BUTTONS", resource.getImage("radiusGroupIcon"));
	
			nacTools = new RadiusToolbarFactory(baseUI, false);
		}
		
		if(no instanceof IDMHomeNavObject)
		{
			no.addPopupContributor(findUserPop);
		}

		if(no instanceof RealmGroupNavObject)
		{
			// An existing REALM_TOOLBAR_BUTTONS entry means this group already got its buttons,
			// listener and popups, so a repeated add does not duplicate them.
			Object o = ((RealmGroupNavObject)no).getToolBarMap().get("REALM_TOOLBAR_BUTTONS");

			if(o == null)
			{
				((RealmGroupNavObject)no).addToolbarButton(newRealmAction, "REALM_TOOLBAR_BUTTONS");
				((RealmGroupNavObject)no).addToolbarButton(realmTools, "REALM_TOOLBAR_BUTTONS");
				((RealmGroupNavObject)no).addSelectionListener(realmTableListener);
				no.addPopupContributor(findUserPop);
				no.addPopupContributor(realmPop);
			}
		}

		// Realm nodes get realm and single-APG tools plus rule and user tabs. This component adds
		// its NAC tabs only if the realm holds a ProNAC server when the node is added.
		if(no instanceof RealmNavObject)
		{
			((RealmNavObject)no).addToolbarButton(newRealmAction, "REALM_TOOLBAR_BUTTONS");
			((RealmNavObject)no).addToolbarButton(enabledRealmTools, "REALM_TOOLBAR_BUTTONS");
			((RealmNavObject)no).addToolbarButton(singleApgTool, "Access Policy Group Tools");
			no.addViewPanelContributor(globalRuleViewContrib);	
			no.addViewPanelContributor(realmUserViewContrib);
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);
			no.addPopupContributor(apgPop);
			no.addPopupContributor(userPop);

			if(hasAProNAC((Realm)no.getModel()))
			{
				no.addViewPanelContributor(this);
			}
		}
		
		if(no instanceof APolicyGroupNavObject)
		{
			((APolicyGroupNavObject)no).addToolbarButton(singleApgTool, "Access Policy Group Tools");
			((APolicyGroupNavObject)no).addToolbarButton(apgTools, "Access Policy Group Tools");
			((APolicyGroupNavObject)no).addSelectionListener(agpTableListener);
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);
			no.addPopupContributor(apgPop);
			no.addPopupContributor(userPop);
		}

		if(no instanceof APolicyNavObject)
		{
			((APolicyNavObject)no).addToolbarButton(singleApgTool, "Access Policy Group Tools");
			((APolicyNavObject)no).addToolbarButton(enabledApgTools, "Access Policy Group Tools");
			no.addViewPanelContributor(apgUserViewContrib);
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);
			no.addPopupContributor(apgPop);
			no.addPopupContributor(userPop);
		}

		if(no instanceof RadiusGroupNavObject)
		{
			((RadiusGroupNavObject)no).addToolbarButton(radiusTools, "RADIUS_TOOLBAR_BUTTONS");
			((RadiusGroupNavObject)no).addSelectionListener(radiusTableListener);
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);

			// Unassigned groups get neither the APG nor the new-user popup entries.
			if(!(no instanceof UnassignedRadiusGrpNavObject))
			{
				no.addPopupContributor(apgPop);
				no.addPopupContributor(userPop);
			}

			no.addPopupContributor(radiusPop);
		}

		if(no instanceof NACGroupNavObject)
		{
			((NACGroupNavObject)no).addToolbarButton(nacTools, "RADIUS_TOOLBAR_BUTTONS");
			((NACGroupNavObject)no).addSelectionListener(nacTableListener);
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);
			no.addPopupContributor(radiusPop);
		}

		if(no instanceof RadiusNavObject)
		{
			((RadiusNavObject)no).addToolbarButton(singleRadiusTool, "RADIUS_TOOLBAR_BUTTONS");
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);

			// The APG and user popups need the server to belong to at least one realm; a null or
			// empty list hides them.
			StorableList realms = (((RadiusServer)no.getModel()).getRealms());

			if(realms != null && realms.size() > 0)
			{
				no.addPopupContributor(apgPop);
				no.addPopupContributor(userPop);
			}
			// The user tab is attached only when the node sits under a realm.
			if(((RadiusNavObject)no).getRealm() != null)
			{
				no.addViewPanelContributor(radiusUserViewContrib);
			}
			no.addPopupContributor(radiusPop);
		}

		if(no instanceof ProNACNavObject)
		{
			((NetMgmtNavObject)no).addToolbarButton(singleRadiusTool, "RADIUS_TOOLBAR_BUTTONS");
			no.addPopupContributor(findUserPop);
			no.addPopupContributor(realmPop);

			// ProNAC models are cast to RadiusServer, so they get the same realm-dependent popups
			// as RADIUS nodes, plus this component's web tabs.
			StorableList realms = (((RadiusServer)no.getModel()).getRealms());

			if(realms != null && realms.size() > 0)
			{
				no.addPopupContributor(apgPop);
				no.addPopupContributor(userPop);
			}
			no.addPopupContributor(radiusPop);
			((NetMgmtNavObject)no).addViewPanelContributor(this);
		}
		
		if(no instanceof IcDeviceNavObject)
		{
			InterconnectDevice d = (InterconnectDevice)no.getModel();
			
			// Devices in the general device tree get the NAC home tab only when their sysOID
			// equals either form of PRONAC_OID.
			if(d != null && d.getSysOID() != null && (d.getSysOID().equals(PRONAC_OID) || d.getSysOID().equals(PRONAC_OID_NO_LEADING_DOT)))
			{
				((NetMgmtNavObject)no).addViewPanelContributor(this);
			}
		}

	}

	private boolean hasAProNAC(Realm realm)
	{
		return IDMTreeComponent.hasAProNAC(realm);
	}
	
	public void navObjectWillBeRemoved(NavObject no, String context, Vector children, NavContainer navCon, String name)
	{
	}
	
	public void navObjectRemoved(NavObject no, String context, Vector children, NavContainer navCon, String name)
	{
	}

	/**
	 * Builds tabs for the nodes this component registered itself on. A matching device gets one
	 * home tab, and a ProNAC node gets home, monitor and configuration tabs. A realm gets endpoint
	 * and policy tabs of its ProNAC server, or none if no such server or node is found. Any other
	 * object gets an empty vector.
	 */
	public Vector getViewPanelContribution(NavObject no, NavSelector sel, ProgressIndicator indicator, String s, Config config, Resource resource)
	{
		Vector v = new Vector(3);
		if(no instanceof IcDeviceNavObject)
		{
			NetMgmtTabView tab = new ProNACWebView((IcDeviceNavObject)no, "home", "ProCurve NAC Home", 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
		}else if(no instanceof ProNACNavObject)
		{
			NetMgmtTabView tab = new ProNACWebView((ProNACNavObject)no, "home", "NAC Home", 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
			
			tab = new ProNACWebView((ProNACNavObject)no, "systemMonitor", "NAC Monitor", 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));

			tab = new ProNACWebView((ProNACNavObject)no, "systemConfig", "NAC Configuration", 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
		}else if(no instanceof RealmNavObject)
		{
			RadiusServer rs = getProNACForRealm((Realm)no.getModel());
			
			if(rs != null)
			{
				// If the tree holds this server as a plain RADIUS node rather than a ProNAC node,
				// no tabs are added.
				NavObject rno = IDMTreeComponent.getInstance().findRadiusServerNavObject(rs.getDbid(), (Realm)((RealmNavObject)no).getModel()); 

				if(rno instanceof ProNACNavObject)
				{
					NetMgmtTabView tab = new ProNACWebView((ProNACNavObject)rno, "deviceActivity", "NAC Endpoints", 0);
					v.add(NetMgmtTabView.makeViewPanelTab(tab, false));

					tab = new ProNACWebView((ProNACNavObject)rno, "accessPolicies", "NAC Policies", 0);
					v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
				}
			}
		}

		return v;
	}

	/**
	 * Walks the realm's RADIUS servers in order and returns the first whose service information
	 * has the key checked below. Servers without service information are skipped, the loop stops
	 * once found is true, and the result is null when none match.
	 */
	private RadiusServer getProNACForRealm(Realm realm)
	{
		RadiusServer r = null;
		PropertyDB db;
		boolean found = false;
		Iterator iter;
		StorableList rs = realm.getRadiusServers();

		for(iter = rs.iterator(); iter.hasNext() && !found;)
		{
			RadiusServer s = (RadiusServer)iter.next();

			db = s.getServiceInformation();

			if(db != null)
			{
				found = db.existsKey("ProCurveNAC");

				if(found)
				{
					r = s;
				}

			}
		}

		return r;
	}

	/**
	 * Unsubscribes the UserMgr listener and destroys every cached realm model.
	 */
	public void shutdown()
	{
		super.shutdown();

		localEventServer.removeListener("UserMgr", pcmUserListener);
		

		if(realmModelMap != null)
		{
			Collection c = realmModelMap.values();
			Iterator i = c.iterator();
			while(i.hasNext())
			{
				AbstractUserTableModel mod = (AbstractUserTableModel)i.next();
				
				mod.destroy();
			}
			
		}
	}


	/**
	 * num is the number of selected rows: tool 1 needs one or more and tool 0 exactly one, and
	 * both also need version 1 compliance and IDM permission. Selecting three realms, for example,
	 * enables tool 1 and disables tool 0.
	 */
	private class RealmTableSelListener implements ObjectTableSelectionListenerIF
	{
		public void selectionChanged(ObjectTableNavObject no, int cloneID, int num)
		{
			if(no instanceof RealmGroupNavObject)
			{
				realmTools.enableTool(1, no, cloneID, (num >= 1) && compliant && userHasPermission());
				realmTools.enableTool(0, no, cloneID, (num == 1) && compliant && userHasPermission());
			}
		}
	}

	/**
	 * Same rule for the APG tools: tool 1 needs one or more selected rows, tool 0 exactly one.
	 */
	private class APolicyTableSelListener implements ObjectTableSelectionListenerIF
	{
		public void selectionChanged(ObjectTableNavObject no, int cloneID, int num)
		{
			if(no instanceof APolicyGroupNavObject)
			{
				apgTools.enableTool(1, no, cloneID, (num >= 1) && compliant && userHasPermission());				
				apgTools.enableTool(0, no, cloneID, (num == 1) && compliant && userHasPermission());
			}
		}
	}
	
	/**
	 * The delete-server action is the only tool, so any non-empty selection enables it when
	 * licensed and permitted.
	 */
	private class RadiusTableSelListener implements ObjectTableSelectionListenerIF
	{
		public void selectionChanged(ObjectTableNavObject no, int cloneID, int num)
		{
			if(no instanceof RadiusGroupNavObject || no instanceof NACGroupNavObject)
			{
				radiusTools.enableTool(RadiusToolbarFactory.DEL_RADIUS_IDX, no, cloneID, (num >= 1) && compliant && userHasPermission());
			}
		}
	}

	/**
	 * Same rule as RadiusTableSelListener, applied to the nacTools cache.
	 */
	private class NACTableSelListener implements ObjectTableSelectionListenerIF
	{
		public void selectionChanged(ObjectTableNavObject no, int cloneID, int num)
		{
			if(no instanceof RadiusGroupNavObject || no instanceof NACGroupNavObject)
			{
				nacTools.enableTool(RadiusToolbarFactory.DEL_RADIUS_IDX , no, cloneID, (num >= 1) && compliant && userHasPermission());
			}
		}
	}

	/**
	 * Tool cache with one slot, which holds the delete-server action.
	 */
	public class RadiusToolbarFactory extends ToolCache
	{
		public static final String GROUP_NAME = "RADIUS_TOOLBAR_BUTTONS";

		private static final int MAX_TOOLS = 1;

		public static final int DEL_RADIUS_IDX = 0;

		public RadiusToolbarFactory(BaseUI base, boolean defState)
		{
			super(MAX_TOOLS, defState);
		}

		/**
		 * ANDs the cache default with current compliance and permission, so an unlicensed or
		 * unpermitted state overrides a default of true.
		 */
		protected boolean getDefaultEnabledState(int idx, NetMgmtNavObject no, int cloneID)
		{
			return super.getDefaultEnabledState(idx, no, cloneID) && isCompliant() && userHasPermission();
		}

		/**
		 * Builds the action for a given node and clone; its enabled state reflects compliance and
		 * permission at the moment it is created.
		 */
		protected AbstractAction createActionHandler(int idx, NetMgmtNavObject o, int cloneID)
		{
			AbstractAction aa = null;

			switch(idx)
			{
				case DEL_RADIUS_IDX:
				{
					aa = new DelRadiusAction(o, cloneID, true);
				}break;
			}

			aa.setEnabled(compliant && userHasPermission());
			return aa;
		}
	}

	/**
	 * Reuses the realm's cached model when one exists; otherwise it creates and caches one and
	 * starts its fill through FillUserModelRunnable.execute instead of the pool, before building
	 * the tab.
	 */
	private class RealmUserViewPanelContrib implements ViewPanelContributor
	{
		public Vector getViewPanelContribution(NavObject no, NavSelector sel, ProgressIndicator indicator, String s, Config config, Resource resource)
		{
			Vector v = new Vector(1);
			
			Realm r = (Realm)no.getModel();
			AbstractUserTableModel model = (AbstractUserTableModel)realmModelMap.get(r.getDbid());

			if(model == null)
			{
				model = new RealmUserTableModel(r);
				realmModelMap.put(r.getDbid(), model);
				FillUserModelRunnable f = new FillUserModelRunnable(model);
				f.execute();
			}
			
			NetMgmtTabView tab = new RealmUserTabView(baseUI.getAppWin(), (RealmNavObject)no, sel, model, 0);

			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
			return v;
		}
	}

	private class RealmRuleViewPanelContrib implements ViewPanelContributor
	{
		public Vector getViewPanelContribution(NavObject no, NavSelector sel, ProgressIndicator indicator, String s, Config config, Resource resource)
		{
			Vector v = new Vector(1);

			NetMgmtTabView tab = new GlobalRuleTabView((RealmNavObject)no, 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
			return v;
		}
	}

	private class APolicyUserViewPanelContrib implements ViewPanelContributor
	{
		public Vector getViewPanelContribution(NavObject no, NavSelector sel, ProgressIndicator indicator, String s, Config config, Resource resource)
		{
			Vector v = new Vector(1);
			
			NetMgmtTabView tab = new APolicyUserTabView(baseUI.getAppWin(), (APolicyNavObject)no, sel, 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
			return v;
		}
	}

	private class RadiusUserViewPanelContrib implements ViewPanelContributor
	{
		public Vector getViewPanelContribution(NavObject no, NavSelector sel, ProgressIndicator indicator, String s, Config config, Resource resource)
		{
			Vector v = new Vector(1);

			NetMgmtTabView tab = new RadiusUserTabView(baseUI.getAppWin(), (RadiusNavObject)no, sel, 0);
			v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
			return v;
		}
	}

	/**
	 * The find-user item is built once, and the same vector is returned for every node; its
	 * enabled state is refreshed on each popup from version 2 compliance and permission.
	 */
	private class FindPopupContributor implements PopupContributor
	{
		private Vector<JMenuItem> m_menu;

		public Vector getPopupContribution(NavObject no)
		{
			if(m_menu == null)
			{
				m_menu = new Vector<JMenuItem>(1);
				JMenuItem item = new JMenuItem(new FindUserAction(baseUI.getAppWin()));
				m_menu.add(item);
			}

			m_menu.get(0).setEnabled(v2Compliant && userHasPermission());
			return m_menu;
		}

		/**
		 * NewUserListener reads the items through this method; it returns null until the first
		 * popup has been built.
		 */
		public Vector<JMenuItem> getMenuItem()
		{
			return m_menu;
		}
	}

	/**
	 * Resolves the realm from whichever node type was clicked, leaving it null for other types,
	 * and offers one new-user item bound to that realm.
	 */
	private class UserPopupContributor implements PopupContributor
	{
		public Vector getPopupContribution(NavObject no)
		{
			Vector v = new Vector();
			Realm r = null;
			AccessPolicyGroup apg = null;

			if(no instanceof RealmNavObject)
			{
				r = (Realm)((RealmNavObject)no).getModel();
			}else if(no instanceof APolicyGroupNavObject)
			{
				r = ((APolicyGroupNavObject)no).getRealm();
			}else if(no instanceof APolicyNavObject)
			{
				apg = (AccessPolicyGroup)no.getModel();
				r = apg.getRealm();
			}else if(no instanceof RadiusNavObject)
			{
				r = ((RadiusNavObject)no).getRealm();
			}else if(no instanceof RadiusGroupNavObject)
			{
				r = ((RadiusGroupNavObject)no).getRealm();
			}else if(no instanceof ProNACNavObject)
			{
				r = ((ProNACNavObject)no).getRealm();
			}else if(no instanceof NACGroupNavObject)
			{
				r = ((NACGroupNavObject)no).getRealm();
			}

			v.add(new JMenuItem(new NewUserAction((NetMgmtNavObject)no, 0, r, false)));
			return v;
		}
	}

	/**
	 * A new-realm entry with no realm is always offered; a realm node also gets a second
	 * NewRealmAction given that realm, plus a delete entry.
	 */
	private class RealmPopupContributor implements PopupContributor
	{
		public Vector getPopupContribution(NavObject no)
		{
			Vector v = new Vector();

			v.add(new JMenuItem(new NewRealmAction(baseUI.getAppWin(), null, false)));

			if(no instanceof RealmNavObject)
			{
				Realm r = (Realm)no.getModel();
				v.add(new JMenuItem(new NewRealmAction(baseUI.getAppWin(), r, false)));
				v.add(new JMenuItem(new DelRealmAction(baseUI.getAppWin(), (NetMgmtNavObject)no, 0, false)));
			}

			return v;
		}
	}

	/**
	 * RADIUS and ProNAC nodes get a delete entry; ProNAC nodes also get an item that opens the
	 * server's IP address over https in the browser, printing any IOException.
	 */
	private class RadiusPopupContributor implements PopupContributor
	{
		public Vector getPopupContribution(NavObject no)
		{
			Vector v = new Vector(2);

			if(no instanceof RadiusNavObject || no instanceof ProNACNavObject)
			{
				v.add(new JMenuItem(new DelRadiusAction((NetMgmtNavObject)no, 0, false)));
			}

			if(no instanceof ProNACNavObject)
			{
				RadiusServer rs = (RadiusServer)no.getModel();
				// Final so the anonymous action can capture it; the address is fixed when the
				// popup is built.
				final String ip = rs.getIpAddress();
		
				v.add(new JMenuItem(new AbstractAction("Connect to web server...")
				{
					public void actionPerformed(ActionEvent e)
					{
						try{
							BrowserLauncher.openURL("https://"+ip);
						}catch(IOException e1)
						{
							e1.printStackTrace();
						}
					}
				}));
			}

			return v;
		}
	}
	
	/**
	 * A new-APG entry is always offered; modify and delete entries appear only on a single APG
	 * node.
	 */
	private class APGPopupContributor implements PopupContributor
	{
		public Vector getPopupContribution(NavObject no)
		{
			Vector v = new Vector();

			v.add(new JMenuItem(new NewAPolicyGrpAction((NetMgmtNavObject)no,false)));

			if(no instanceof APolicyNavObject)
			{
				v.add(new JMenuItem(new ModAPolicyGrpAction((NetMgmtNavObject)no, 0, false)));
				v.add(new JMenuItem(new DelAPolicyGrpAction((NetMgmtNavObject)no, 0, false)));
			}
			return v;
		}
	}	
	
	public static Tracer getTracer()
	{
		return tracer;
	}

	/**
	 * On every UserMgr event, re-checks the caches that start enabled and the find-user items
	 * against version 1 compliance and permission. The work runs on the Swing thread because it
	 * changes component state.
	 */
	private class NewUserListener extends LocalEventListener
	{
		public void processEvent(SEvent evt)
		{
			// The vector is null until the find-user popup has been shown once, hence the check
			// inside run.
			final Vector<JMenuItem> v = ((FindPopupContributor)findUserPop).getMenuItem();

					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{

							if(v != null)
							{
								for(JMenuItem i : v)
								{
									i.setEnabled(compliant && userHasPermission());
								}
							}

							enabledRealmTools.enableAll(compliant && userHasPermission());
							newRealmAction.enableAll(compliant && userHasPermission());
							enabledApgTools.enableAll(compliant && userHasPermission());
							singleApgTool.enableAll(compliant && userHasPermission());
							singleRadiusTool.enableAll(compliant && userHasPermission());
						}
					});
		}
	}

	/**
	 * Maps licence level changes onto flags: a new level below 0.001 means not compliant, anything
	 * else compliant, and an unchanged level is ignored. Version 1 drives compliant, version 2
	 * drives v2Compliant, and other versions change nothing. A version 1 change from 1.0 to 0.0,
	 * for example, sets compliant to false.
	 */
	private class IDMLicensingCallback implements ComplianceStateIF2
	{
		/**
		 * The unversioned notification is ignored; only the versioned form updates state.
		 */
		public void majorChangeInCompliance(float oldC, float newC)
		{
		}

		public void majorChangeInCompliance(int version, float oldC, float newC)
		{
			switch(version)
			{
				case 1:
				{
					if(oldC != newC)
					{
						if(newC < 0.001)
						{
							setComplianceState(false);
						}else
						{
							setComplianceState(true);
						}
					}
				}break;

				case 2:
				{
					if(oldC != newC)
					{
						if(newC < 0.001)
						{
							setV2ComplianceState(false);
						}else
						{
							setV2ComplianceState(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Ignores every change; the mobility licence is read directly through
	 * isMobilityManagerLicensed.
	 */
	private class MMLicensingCallback implements ComplianceStateIF2
	{
		public void majorChangeInCompliance(float oldC, float newC)
		{
		}

		public void majorChangeInCompliance(int version, float oldC, float newC)
		{
		}
	}
}
