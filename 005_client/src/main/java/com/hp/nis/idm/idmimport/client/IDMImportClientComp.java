/*
 * Client-side UI component that puts an "IDM User Import..." item on the Tools menu and opens the
 * import wizard against the server's import interface. initialize() must run before registerUI()
 * and the menu callbacks. It looks up the event server, creates the menu action and license
 * enforcer, writes default import settings into the shared "Global" property tree on first run,
 * and fetches the tracer and remote interface. The action's enabled state is recomputed on the
 * Swing thread after every UserMgr event and every leveled compliance change. The app window, base
 * UI, tracer and property store are static, and other classes in the package reach them through
 * static getters.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cfgui.ConfigUIContributor;
import com.hp.nis.cfgui.ConfigUIRegistry;
import com.hp.nis.cfgui.RegisterConfigUIException;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.wizard.DefaultWizardController;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.le.ComplianceStateIF2;
import com.hp.nis.le.LicEnforcer;
import com.hp.nis.usermgr.UserClientComponent;
import com.hp.phluid.BaseUI;
import com.hp.phluid.MenuBarContributor;
import com.hp.phluid.MenuContainer;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContainerListener;
import com.hp.phluid.NavContainerNotifier;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.StandardUIComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class IDMImportClientComp
  extends StandardUIComponent
  implements NavContainerListener, ConfigUIContributor, MenuBarContributor
{
  public static final String NAME = "IDMImportClientComp";

  public static final String EVT_LICENSING_ID = "PROCURVE_IDM";

  private static final String IDM_IMPORT_REMOTE_COMP = "IDMImportServerComponent";

  static final String AD_SYNC_ENTRY = "ADSynchronization";
  static final String AD_SYNC_KEY = "Global.ADSynchronization";
  static final String AD_SYNC_ENABLE = "ActiveDirectorySynchronization";
  /**
   * Stored ADSynchronization value that blocks manual import; any other value, including the
   * default 0 when the entry is absent, lets the wizard open.
   */
  static final int AD_SYNC_ENABLED = 1;

  /**
   * Shared parent for the dialog and the wizard; filled from the BaseUI in registerUI, or lazily
   * in actionPerformed if still null.
   */
  public static JFrame m_appWindow;

  private static LocalEventServer eventServer;

  private static BaseUI m_base;

  private NewUserListener newUserListener;

  private IDMImportAction importAction;

  private IDMImportIF m_importComp;

  private static Tracer m_tracer;

  private static LocalPropertiesIF m_cpr;

  /**
   * Stays null until initialize runs, so checkCompliance and enableActions depend on initialize
   * having been called first.
   */
  private static LicEnforcer licenseEnforcer = null;

  private ComponentMgr m_mgr;

  /*
   * True if the current user of Phluid has any permission to a feature of IDM.
   */
  public static boolean userHasPermission()
  { long perm = UserClientComponent.getPermission("IdentityManagement.AnyIdmFeature");
    return UserClientComponent.checkPermission(perm);
  }

  public IDMImportClientComp ()
  {
  }

  public String getName()
  {
    return NAME;
  }
 
  static Tracer getTracer()
  {
    return m_tracer;
  }

  static LocalPropertiesIF getCPR()
  {
    return m_cpr;
  }

  ComponentMgr getClientCompMgr()
  {
      return m_mgr;
  }

  public static boolean checkCompliance()
  {
    return checkCompliance(1);
  }

  /**
   * Delegates to the enforcer created in initialize.
   */
  public static boolean checkCompliance(int version)
  {
    return licenseEnforcer.checkCompliance(version);
  }

  public void initialize(ComponentInfo info, ComponentMgr mgr)
  {
    super.initialize(info, mgr);

    m_mgr = mgr;

    // Fetched before the listener is registered below, because that registration uses it.
    eventServer = (LocalEventServer)mgr.getInterface("CLIENT_EVENT_SERVER");
    importAction = new IDMImportAction ();

    // The callback only reacts to leveled compliance changes, which re-evaluate the menu action.
    licenseEnforcer = LicEnforcer.getLicEnforcer((ClientComponentMgr)mgr,
                                                 EVT_LICENSING_ID,
                                                 new IDMLicensingCallback());

    // Register the listener for new users, to keep compliance up to date
    newUserListener = new NewUserListener();
    eventServer.addListener("UserMgr", newUserListener);

    PropertyDB sdb;
    PropertyDB ldapSdb;
    m_cpr = (LocalPropertiesIF)mgr.getInterface("PropertiesClientComponent");
    // A null subtree means the settings were never stored: a new IDMImport tree with an
    // LDAP_SERVER child is built, attached under Global and written back. Only when the tree
    // already exists are its values loaded through IDMImportModel.buildConfigValues.
    if (m_cpr.getSubTree("Global.IDMImport") == null)
    {
      sdb = new PropertyDB("IDMImport");
      // Set defaults
      sdb.setString(null, "DATA_SOURCE", "ActiveDirectory");
      sdb.setInteger(null, "AD_GROUP_SCOPE", 0);

      ldapSdb = new PropertyDB("LDAP_SERVER");
      ldapSdb.setString(null, "NAME", "");
      ldapSdb.setString(null, "DOMAIN", "");
      ldapSdb.setString(null, "BASEDN", "");
      ldapSdb.setString(null, "USER", "");
      ldapSdb.setString(null, "KEYSTORE", "");
      ldapSdb.setString(null, "KERBEROS_CONFIGURATION_FILE", "");
      ldapSdb.setString(null, "AUTH_METHOD", "Simple");
      ldapSdb.setInteger(null, "SSL", 0);
      ldapSdb.setString(null, "KEYSTORE_TYPE", "JKS");
      sdb.addSubkey(ldapSdb);

      PropertyDB globalDB = m_cpr.getSubTree("Global");
      globalDB.addSubkey(sdb);
      m_cpr.storeSubTree("Global", globalDB);
    }
    else
    {
      IDMImportModel.buildConfigValues();
    }

    LocalLoggerService lls = LocalLoggerService.getLocalLoggerService(mgr);
    // Without a logger service, m_tracer stays null and only an error line is printed.
    if ( lls != null ) //debug/error check
    {
      m_tracer = lls.getTracer( info.getString(null, "TRACER_CATEGORY"), 
                                info.getString(null, "TRACER_PROPERTY"), 
                                info.getString(null, "TRACER_NAME") );
    }
    else 
      System.err.println("Exception: tracer is null");
 

    // Remote interface handed to every wizard controller that actionPerformed creates.
    m_importComp = (IDMImportIF)mgr.getServerInterface(IDM_IMPORT_REMOTE_COMP);
  }

  public void registerNavContainerListeners(NavContainerNotifier ncn) 
  {
    ncn.addNavContainerListener(this);
  }

  /**
   * Keeps the first app window found and registers this component for both the menu bar and the
   * configuration UI.
   */
  public void registerUI(BaseUI base) 
  {
    m_base = base;
    m_base.addMenuBarContributor(this);
    if(m_appWindow==null)
      m_appWindow = m_base.getAppWin();

    ConfigUIRegistry configUIRegistry =
       (ConfigUIRegistry)getClientCompMgr().getInterface("ConfigUIComponent");
    configUIRegistry.regConfigUIContributor(this);
  }

  public void navObjectAdded(NavObject no, String context, NavContainer navCon)
  {
  }

  public void navObjectRemoved(NavObject no, String context, Vector children, 
        NavContainer navCon, String origin)
  {
  }

  public void navObjectWillBeRemoved(NavObject no, String context,
                                     Vector children, NavContainer navCon,
                                     String origin) 
  {
  }

  public static BaseUI getBaseUI() {return m_base;}

  /**
   * Returns a list holding one preference nav object when the user has permission, otherwise an
   * empty list.
   */
  public ArrayList regConfigUI() throws RegisterConfigUIException
  {
    ArrayList al = new ArrayList (1);
    if (userHasPermission())
        al.add(new ADSyncPreferenceConfigNavObject(m_mgr));
    return al;
  }

  // MenuBarContributor
  public void contributeMenuItems(MenuContainer menuCon, NavSelector navSel,
                                        boolean mainWin)
  {
    // The item is inserted at the position the container reports for the Tools menu, then its
    // enabled state is refreshed, since permission or licensing may have changed since
    // construction.
    int index = menuCon.insertIndex("toolsMenu", 1);
    menuCon.getMenu("toolsMenu").add(new JMenuItem(importAction), index);

    enableActions();

  }
  public void contributeMenus(MenuContainer menuCon, NavSelector navSel,
                                        boolean mainWin) {}

  /**
   * Removes the UserMgr listener added in initialize before the superclass shuts down.
   */
  public void shutdown()
  { eventServer.removeListener("UserMgr",newUserListener);  

    super.shutdown();
  }

  /**
   * Enabled only when the enforcer reports level 2 enabled and the user has permission; for
   * example, a licensed user without the permission sees the item disabled.
   */
  private void enableActions()
  { // If the compliance or permission changes, reevaluate these flags
    importAction.setEnabled(licenseEnforcer.isEnabled(2) && 
                            userHasPermission());
  }

  private class IDMImportAction
    extends AbstractAction
  {
    protected int m_cloneID;
    protected NetMgmtNavObject m_no;

    /**
     * Only permission is checked here; licensing is added the first time enableActions runs.
     */
    public IDMImportAction()
    {
      super("IDM User Import...");
      setEnabled(userHasPermission());
    }
    /**
     * Reads the sync flag from Global.ADSynchronization: a stored 1 shows an information dialog
     * and returns without a wizard; a missing subtree or any other value opens the wizard.
     */
    public void actionPerformed(ActionEvent e)
    {
      int syncStatus = 0;

      if (m_appWindow==null)
        m_appWindow = m_base.getAppWin();

      PropertyDB syncDB = m_cpr.getSubTree(AD_SYNC_KEY);
      if (syncDB != null)
        syncStatus = syncDB.getInteger (null, AD_SYNC_ENABLE, 0);

      if (syncStatus == AD_SYNC_ENABLED)
        {
          JOptionPane.showMessageDialog(m_appWindow,
                    "Manual user import disabled when Active Directory automatic synchronization enabled. Change setting in Preferences->Identity Management->User Directory Settings.",
                    "IDM User Import disabled", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      
      // The controller needs a reference back to its wizard, so setWizard is called after the
      // wizard is built with it; the base UI is refreshed once show() returns.
      IDMImportWizardController controller =
          new IDMImportWizardController(m_importComp, eventServer);
      Wizard w = new Wizard(controller, m_appWindow);
      controller.setWizard(w);
      w.show();
      m_base.refresh();
    }
  }

  /**
   * Alternate launcher that builds the wizard on the event-dispatch thread with no parent window.
   */
  class WizardLauncher
  {
    IDMImportIF importIF;
    LocalEventServer eventSvr;

    public WizardLauncher(IDMImportIF importIF, LocalEventServer evSvr)
    {
      this.importIF = importIF;
      this.eventSvr = evSvr;
    }

    public void launchIt()
    {
      // Schedule a job for the event-dispatching thread:
      // creating and showing this application's GUI.
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            createAndShowWizard();
          }
        });
    }


    private void createAndShowWizard()
    {
      // Create and set up the window.
        DefaultWizardController controller =
        new IDMImportWizardController(importIF, eventSvr);
      Wizard w = new Wizard(controller, null, false);
      w.setVisible(true);
    }
  }

  /**
   * Any event on the UserMgr channel re-evaluates the menu action; the work is posted with
   * invokeLater so Swing state changes happen on the event-dispatch thread.
   */
  private class NewUserListener extends LocalEventListener
  { public void processEvent(SEvent evt)
    {
      SwingUtilities.invokeLater(new EnableActionsRunnable());
    }
  }

  private class IDMLicensingCallback implements ComplianceStateIF2
  {
    /**
     * The unleveled form is ignored; only the leveled callback below triggers re-evaluation.
     */
    public void majorChangeInCompliance( float oldPercentLimit, float newPercentLimit )
    {
    }

    public void majorChangeInCompliance( int licLevel, float oldPercentLimit, float newPercentLimit )
    {
        SwingUtilities.invokeLater(new EnableActionsRunnable());
    }
  }

  private class EnableActionsRunnable implements Runnable
  { public void run()
    {
      enableActions();
    }
  }
}
