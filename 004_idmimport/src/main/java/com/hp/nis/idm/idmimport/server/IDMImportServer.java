package com.hp.nis.idm.idmimport.server;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.jcore.util.RMISocketAdapter;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.cpr.PropertiesServer;
import com.hp.nis.idm.agenteventprocessor.server.SelfDiscoveryHelper;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.SynchronizeRealmPayload;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.DirSyncControlResult;
import com.hp.nis.idm.idmimport.DirSyncStatus;
import com.hp.nis.idm.idmimport.GetGroupInfoResult;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportUserGroupListInfo;
import com.hp.nis.idm.idmimport.IDMImportUserRealmInfo;
import com.hp.nis.idm.idmimport.server.mgmt.DirSyncMeas;
import com.hp.nis.idm.idmimport.server.mgmt.DirSyncMgmt;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.sslfactory.RMISSLClientSocketFactory;
import com.hp.nis.sslfactory.RMISSLServerSocketFactory;
import com.hp.nis.util.TextEncoder;
import com.hp.nis.util.jmx.MBeanRegistry;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

//LDAP Import [IDMImport]
class IDMImportServer extends UnicastRemoteObject implements IDMImportIF {
  private IDMImportXMLHandler m_handler;
  //Active Directory Sync Manager
  private final IDMADSyncMgr m_adSyncMgr;
  // m_dirSyncRealms tracks the synchronization listeners of the realms
  // which have directory synchronization enabled.
  private final DirSyncRealmMap m_dirSyncRealms;

  // Delegates ...
  private final LocalEventServer m_evSvr;

  // The selection made by the administrator
  private List<IDMImportGroupInfo> m_selectedGroups;
  private final List<IDMImportGroupInfo> m_allGroupsToAdd;
  private List<IDMImportUserGroupInfo> m_usersToAdd;
  private final List<IDMImportUserGroupInfo> m_allUsersToAdd;
  private List<IDMImportUserRealmInfo> m_usersToRemove;

  /**
   * Starts true so waitForAllUsersDeletion returns at once when a commit removes no users;
   * removeUsers sets it false only when it has users to remove.
   */
  private volatile boolean m_allUsersRemoved = true;
  /**
   * Set by removeUsers to the deletes expected by the end of the current realm; processUserDeleteEvent
   * compares the running delete count against it.
   */
  private int m_totalUsersToRemove;
  // Users who have moved between APGs
  private List<IDMImportUserRealmInfo> m_usersMoved;
  private final List<IDMImportUserRealmInfo> m_allUsersToRemove;
  // Keeps the current position in the list of realms being imported
  private IDMImportRealmStepManager m_realmStepManager;
  /**
   * Users whose directory groups are all dropped are assigned this group, and AddUserDataThread
   * treats a user already in it as a special case.
   */
  private static final String DEFAULT_APG = "Default Access Policy Group";
  /**
   * Every LDAP and AD extract writes this one path and then parses it with performXMLImport.
   */
  private static final String m_xmlfile = "data/temp/output.xml";
  //Setting Init Parameters
  private final String m_kerberosAuthModule;
  private final String m_kerberosJaasConfigFile;
  private final String m_adImportLogFile;
  /* Stats of the data committed by the last data commit operation. */
  private ImportDataCommitStats m_importStats = null;
  /** AD Synchronization Declarations */
  static final String AD_SYNC_ENABLE = "ActiveDirectorySynchronization";
  static final int AD_SYNC_ENABLED = 1;
  static final int AD_SYNC_DISABLED = 2;
  static final String AD_SYNC_ENTRY = "ADSynchronization";
  static final String AD_SYNC_KEY = "Global.ADSynchronization";
  /**
   * Starts true; startSync and EnableDirSyncThread clear it, and stopSync sets it. Restart paths
   * check it so a global stop is not undone by a pending retry.
   */
  private volatile boolean m_isStopped = true;
  /**
   * Set while a realm's initial directory import runs; cleared when the import completes or the
   * listener stops.
   */
  private volatile boolean m_synchronizingRealm = false;
  /**
   * Every controller request takes the next value, so concurrent RMI callers get distinct contexts
   * to match their events with.
   */
  private final AtomicInteger m_requestContext = new AtomicInteger(0);
  private static Tracer m_tracer;

  /**
   * Construct the import server and initialize IDM functions.
   * 
   * @param info Component configuration.
   * @param mgr Component manager providing the event server.
   * @throws java.rmi.RemoteException Indicates remote connection failure.
   *
   */
  IDMImportServer(ComponentInfo info, ComponentMgr mgr) throws RemoteException {
    // Exports this object on the well-known "IDMImportSSL" port using SSL client and server socket
    // factories.
    super(RMISocketAdapter.getWellKnownPort("IDMImportSSL"), new RMISSLClientSocketFactory(),
            new RMISSLServerSocketFactory());
    //Looking up the properties
    LocalPropertiesIF cpr = PropertiesServer.getLocalPropertiesServer();
    //Initializing the private member variables
    m_selectedGroups = new ArrayList<IDMImportGroupInfo>();
    m_allGroupsToAdd = new ArrayList<IDMImportGroupInfo>();
    m_usersToAdd = new ArrayList<IDMImportUserGroupInfo>();
    m_allUsersToAdd = new ArrayList<IDMImportUserGroupInfo>();
    m_usersToRemove = new ArrayList<IDMImportUserRealmInfo>();
    m_allUsersToRemove = new ArrayList<IDMImportUserRealmInfo>();
    m_usersMoved = new ArrayList<IDMImportUserRealmInfo>();
    m_evSvr = (LocalEventServer) mgr.getInterface("EVENT_SERVER");

    m_tracer = IDMImportUtil.getTracer();
    //Get Import Configuration variables
    PropertyDB sdb = info.getSubkeyDB("LDAP_SERVER_CONFIG");
    // Without LDAP_SERVER_CONFIG both Kerberos settings stay null, and a Kerberos import passes
    // those nulls to the extractor.
    if (sdb != null) {
      m_kerberosAuthModule = sdb.getString("KERBEROS_JAAS_CONFIG", "KERBEROS_AUTH_MODULE", "IDMKerberos");
      m_kerberosJaasConfigFile = sdb.getString("KERBEROS_JAAS_CONFIG", "KERBEROS_JAAS_CONFIG_FILE", "config/idm_kerberos_jaas.conf");
    }
    else {
      m_kerberosAuthModule = null;
      m_kerberosJaasConfigFile = null;
      if (m_tracer != null) {
        m_tracer.trace1("Token 'LDAP_SERVER_CONFIG' not present in the config file");
      }
    }
    // The AD import log path falls back to the same default whether the subkey is missing or only
    // the LOG_FILE entry is missing.
    PropertyDB addb = info.getSubkeyDB("ACTIVE_DIRECTORY_CONFIG");
    if (addb != null) {
      m_adImportLogFile = addb.getString(null, "LOG_FILE", "logs/IDMImportServer_ADImport.log");
    }
    else {
      m_adImportLogFile = "logs/IDMImportServer_ADImport.log";
    }
    // DIR SYNC
    // Get config adb
    PropertyDB adsdb = info.getSubkeyDB("ACTIVE_DIRECTORY_SYNC_CONFIG");

    String adSyncLogFile = "logs/IDMImportServer_ADSync.log";
    if (adsdb != null) {
      adSyncLogFile = adsdb.getString(null, "LOGFILE", "logs/IDMImportServer_ADSync.log");
    }

    // DIR SYNC
    m_dirSyncRealms = new DirSyncRealmMap();
    // Create the ADSyncManager
    m_adSyncMgr = new IDMADSyncMgr(mgr, this);
    System.out.println("IDMImportServer calling initADSync");
    // Initialize the Directory object
    try {
      // A failed directory init is only logged, so construction continues and the sync state below
      // is still read.
      initADSync(adSyncLogFile);
    }
    catch (Exception e) {
      System.out.println("initADSync exception: " + e.getMessage());
      m_tracer.trace1(e.getMessage());
    }

    // Check CPR for the directory synchronization setting
    PropertyDB syncDB = cpr.getSubTree(AD_SYNC_KEY);
    // On first start the CPR entry is created with sync disabled, so a new install never starts
    // directory sync on its own.
    if (syncDB == null) {
      syncDB = new PropertyDB(AD_SYNC_ENTRY);
      syncDB.setInteger(null, AD_SYNC_ENABLE, AD_SYNC_DISABLED);
      // Get the property db for the GLOBAL tree
      PropertyDB globalDB = cpr.getSubTree("Global");
      // Add the new sub tree to the GLOBAL tree
      globalDB.addSubkey(syncDB);
      cpr.storeSubTree("Global", globalDB);
    }
    else {
      // Need to get config status
      int syncStatus = syncDB.getInteger(null, AD_SYNC_ENABLE, 0);
      // Only the value 1 starts sync; the stored 2 and the default 0 both leave it stopped.
      // startSync runs on this thread, so the constructor waits for it.
      if (syncStatus == AD_SYNC_ENABLED) {
        startSync();
      }
    }
    getIsStopped();
    getSynchronizingRealm();
  }

  /**
   * The realm-step methods below all do nothing or return null while no XML has been parsed,
   * because m_realmStepManager is only set after a successful parse.
   */
  @Override
  public String getCurrentRealmName() throws RemoteException {
    if (m_realmStepManager != null) {
      return m_realmStepManager.getCurrentRealm();
    }
    else {
      m_tracer.trace1("IDMImportServer::getCurrentRealmName - Realm Step Manager is null");
      return null;
    }
  }

  @Override
  public Integer getCurrentRealmNo() throws RemoteException {
    if (m_realmStepManager != null) {
      return m_realmStepManager.getCurrentRealmNo();
    }
    else {
      m_tracer.trace1("IDMImportServer::getCurrentRealmNo - Realm Step Manager is null");
      return null;
    }
  }

  @Override
  public Integer getRealmCount() throws RemoteException {
    if (m_realmStepManager != null) {
      return m_realmStepManager.getNoOfRealms();
    }
    else {
      m_tracer.trace1("IDMImportServer::getRealmCount - Realm Step Manager is null");
      return null;
    }
  }

  @Override
  public void firstRealm() throws RemoteException {
    if (m_realmStepManager != null) {
      m_realmStepManager.firstRealm();
    }
    else {
      m_tracer.trace1("IDMImportServer::firstRealm - Realm Step Manager is null");
    }
  }

  @Override
  public void nextRealm() throws RemoteException {
    if (m_realmStepManager != null) {
      m_realmStepManager.nextRealm();
    }
    else {
      m_tracer.trace1("IDMImportServer::nextRealm - Realm Step Manager is null");
    }
  }

  @Override
  public void prevRealm() throws RemoteException {
    if (m_realmStepManager != null) {
      m_realmStepManager.prevRealm();
    }
    else {
      m_tracer.trace1("IDMImportServer::prevRealm - Realm Step Manager is null");
    }
  }

  @Override
  public void lastRealm() throws RemoteException {
    if (m_realmStepManager != null) {
      m_realmStepManager.lastRealm();
    }
    else {
      m_tracer.trace1("IDMImportServer::lastRealm - Realm Step Manager is null");
    }
  }

  @Override
  public Boolean isAnyMoreRealms() throws RemoteException {
    if (m_realmStepManager != null) {
      return m_realmStepManager.hasMoreRealm();
    }
    else {
      m_tracer.trace1("IDMImportServer::isAnyMoreRealms - Realm Step Manager is null");
    }
    // With no parsed XML, the caller sees that there are no more realms.
    return Boolean.FALSE;
  }

  /**
   * Lists the groups of the current realm from the parsed XML and flags each one that already
   * exists as an APG in that realm.
   */
  private class GenerateGroupThread extends Thread {
    GenerateGroupThread() {
      super("GenerateGroupThread");
      setDaemon(true);
    }

    @Override
    public void run() {
      String realmName;
      // Each early exit posts event 4 with no data and sends no final event 2.
      if (m_realmStepManager == null) {
        m_tracer.trace1("GenerateGroupThread - Realm Step Manager is null");
        m_evSvr.postEvent(new SEvent("IDMImportServer_Group", IDMImportEventMap.GROUP_DATA_ERROR, null));
        return;
      }
      //Assuming there is always a valid realm
      realmName = m_realmStepManager.getCurrentRealm();

      // Check for m_handler being null (it is set when data is uploaded to the server)
      if (m_handler == null) {
        m_tracer.trace1("GenerateGroupThread - XML handler is null");
        m_evSvr.postEvent(new SEvent("IDMImportServer_Group", IDMImportEventMap.GROUP_DATA_ERROR, null));
        return;
      }
      // Both the realm step manager and m_handler come from the same performXMLImport call, so
      // this realm name is one the handler was parsed with.
      List<GroupDirectory> groupList = m_handler.getGroups(realmName);
      if (groupList == null) {
        String msg = ("Group list for Realm = '" + realmName + "' is NULL");
        m_tracer.trace1(msg);
        m_evSvr.postEvent(new SEvent("IDMImportServer_Group", IDMImportEventMap.GROUP_DATA_ERROR, null));
        return;
      }

      // Results go out in batches of 1000 as event 1, and the rest as event 2. For example, 2500
      // groups give two event-1 posts of 1000 and an event 2 with 500. Exactly 1000 groups give an
      // event 2 with an empty list.
      List<IDMImportGroupInfo> groupOutputList = new ArrayList<IDMImportGroupInfo>();
      Iterator<GroupDirectory> iter = groupList.listIterator();
      int count = 0;
      while (iter.hasNext()) {
        GroupDirectory groupDir = iter.next();
        if (groupDir == null) {
          String msg = "GroupDir for Realm = '" + realmName + "' is NULL";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(new SEvent("IDMImportServer_Group", IDMImportEventMap.GROUP_DATA_ERROR, null));
          return;
        }
        String groupName = groupDir.getName();
        AccessPolicyGroup apg = AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(groupName, realmName);
        boolean isExistInIDM = false;
        if (apg != null) {
          isExistInIDM = true;
        }
        IDMImportGroupInfo groupInfo = new IDMImportGroupInfo(groupName, realmName, isExistInIDM);
        groupOutputList.add(groupInfo);

        if (++count == 1000) //send to event server
        {
          IDMImportUtil.getTracer().trace3("Posting group data ready event");
          m_evSvr.postEvent(new SEvent("IDMImportServer_Group", IDMImportEventMap.GROUP_DATA_READY, groupOutputList));
          count = 0;
          groupOutputList = new ArrayList<IDMImportGroupInfo>();
        }
      }
      //send to event server
      IDMImportUtil.getTracer().trace3("Count = " + count + "Posting group data end event");
      m_evSvr.postEvent(new SEvent("IDMImportServer_Group", IDMImportEventMap.GROUP_DATA_END, groupOutputList));
    }
  }

  /**
   * Returns at once; results arrive only as events from the thread.
   */
  @Override
  public void generateGroupsData() throws RemoteException {
    //Call the thread corresponding to this
    IDMImportUtil.getTracer().trace3("call to generateGroupsData");
    // Each call starts a new thread. Overlapping calls run concurrently against the same handler
    // and step manager.
    GenerateGroupThread thread = new GenerateGroupThread();
    thread.start();
  }

  @Override
  public void setAddGroupsList(List<IDMImportGroupInfo> groups) throws RemoteException {
    // The list is kept as given, not copied. isGroupSelected and the add-user step read it later,
    // so it must be set before those run.
    m_selectedGroups = groups;
    return;
  }

  @Override
  public void setAddUsersList(List<IDMImportUserGroupInfo> users) throws RemoteException {
    m_usersToAdd = users;
    return;
  }

  @Override
  public void setRemoveUsersList(List<IDMImportUserRealmInfo> users) throws RemoteException {
    // This call closes the per-realm selection, so setAddGroupsList and setAddUsersList must be
    // called before it. A null list in any of the three fails inside performEndOfRealmStepOp.
    m_usersToRemove = users;
    // Now that both add users and remove users list are set, perform the end of realm ops
    performEndOfRealmStepOp();
    return;
  }

  @Override
  public void generateAddUsersData() throws RemoteException {
    AddUserDataThread thread = new AddUserDataThread();
    thread.start();
    return;
  }

  @Override
  public void generateRemoveUsersData() throws RemoteException {
    RemoveUserDataThread thread = new RemoveUserDataThread();
    thread.start();
    return;
  }

  @Override
  public void performDataCommit() throws RemoteException {
    DataCommitThread thread = new DataCommitThread();
    thread.start();
    return;
  }

  @Override
  public void generateImportStats() throws RemoteException {

    // With no completed commit, every counter is posted as 0. Each counter goes out under its own
    // event id: 1, 2, 4, 16, 8.
    m_evSvr.postEvent(new SEvent("IDMImportServer_ImportStats",
            IDMImportEventMap.TOTAL_GROUPS_ADDED, m_importStats == null ? 0 : m_importStats.getGroupInsertCnt()));
    m_evSvr.postEvent(new SEvent("IDMImportServer_ImportStats",
            IDMImportEventMap.TOTAL_GROUPS_UPDATED, m_importStats == null ? 0 : m_importStats.getGroupUpdateCnt()));
    m_evSvr.postEvent(new SEvent("IDMImportServer_ImportStats",
            IDMImportEventMap.TOTAL_USERS_ADDED, m_importStats == null ? 0 : m_importStats.getUserInsertCnt()));
    m_evSvr.postEvent(new SEvent("IDMImportServer_ImportStats",
            IDMImportEventMap.TOTAL_USERS_UPDATED, m_importStats == null ? 0 : m_importStats.getUserUpdateCnt()));
    m_evSvr.postEvent(new SEvent("IDMImportServer_ImportStats",
            IDMImportEventMap.TOTAL_USERS_REMOVED, m_importStats == null ? 0 : m_importStats.getUserRemoveCnt()));
  }

  /**
   * Extracts AD data into m_xmlfile and, on success, parses it with the same steps as a direct XML
   * import.
   */
  private class ADImportThread extends Thread {
    long m_groupFilter;

    ADImportThread(long groupFilter) {
      super("ADImportThread");
      setDaemon(true);
      m_groupFilter = groupFilter;
    }

    @Override
    public void run() {
      IDMADDataExtractManager dataExtractor = new IDMADDataExtractManager();
      int retVal = dataExtractor.extractADData(m_xmlfile, m_groupFilter, m_adImportLogFile);
      // An extractor result of 0 is the only failure value checked; any other value is treated as
      // success.
      if (retVal == 0) //failed
      {
        String errString = "AD import Error : " + dataExtractor.getErrString();
        m_tracer.trace1(errString);
        m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_CREATE_ERROR, dataExtractor.getErrString()));
      }
      else {
        // Event 1 reports the extract. The parse that follows posts its own success or failure
        // events.
        m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_CREATE_COMPLETE, null));
        try {
          performXMLImport(m_xmlfile);
        }
        catch (Exception ex) {
          m_tracer.trace1(ex.getMessage());
        }
      }
      return;
    }
  }

  @Override
  public void performADImport(long groupFilter) throws RemoteException {
    ADImportThread thread = new ADImportThread(groupFilter);
    thread.start();
    return;
  }

  /**
   * One thread type serves all five LDAP auth methods. The overloaded constructors fill only the
   * fields that method uses and leave the rest null.
   */
  private class LDAPImportThread extends Thread {
    String m_server;
    String m_domain;
    String m_baseDN;
    String m_user;
    String m_password;
    int m_authType; //1: No Auth 2: Simple Auth 3: Digest MD5 4: Kerberos 5: External
    boolean m_isSecure;
    String m_kerberosConfigFile;
    String m_keyStoreType;

    LDAPImportThread(String server, String domain, String baseDN, int authType, boolean isSecure) {
      super("LDAPImportThread");
      setDaemon(true);
      m_server = server;
      m_domain = domain;
      m_baseDN = baseDN;
      m_authType = authType;
      m_isSecure = isSecure;
    }

    LDAPImportThread(String server, String domain, String baseDN, String user, String password, int authType, boolean isSecure) {
      this(server, domain, baseDN, authType, isSecure);
      m_user = user;
      m_password = password;
    }

    LDAPImportThread(String server, String domain, String baseDN, String user, String password, String kerberosConfigFile, int authType, boolean isSecure) {
      this(server, domain, baseDN, user, password, authType, isSecure);
      m_kerberosConfigFile = kerberosConfigFile;
    }

    LDAPImportThread(String server, String domain, String baseDN, String user, String password, int authType, String keyStoreType, boolean isSecure) {
      this(server, domain, baseDN, user, password, authType, isSecure);
      m_keyStoreType = keyStoreType;
    }

    @Override
    public void run() {
      int retVal = 1;
      IDMImportUtil.getTracer().trace3("Authentication method: " + m_authType);
      IDMLDAPDataExtractManager dataExtractor = new IDMLDAPDataExtractManager();
      // Any auth type outside 1 to 5 posts event 2 with no message and never touches m_xmlfile.
      if (m_authType == AUTHENTICATION_NONE_VAL) {
        retVal = dataExtractor.extractNoAuthLDAPData(m_xmlfile, m_server, m_domain, m_baseDN, m_isSecure);
      }
      else if (m_authType == AUTHENTICATION_SIMPLE_VAL) {
        retVal = dataExtractor.extractSimpleAuthLDAPData(m_xmlfile, m_server, m_domain, m_baseDN, m_user, m_password, m_isSecure);
      }
      else if (m_authType == AUTHENTICATION_DIGESTMD5_VAL) {
        retVal = dataExtractor.extractDigestMD5AuthLDAPData(m_xmlfile, m_server, m_domain, m_baseDN, m_user, m_password, m_isSecure);
      }
      else if (m_authType == AUTHENTICATION_EXTERNAL_VAL) {
        // For type 5, m_user and m_password carry the keystore name and password passed by
        // performExternalAuthLDAPImport.
        retVal = dataExtractor.extractExternalAuthLDAPData(m_xmlfile, m_server, m_domain, m_baseDN, m_user, m_password, m_keyStoreType, m_isSecure);
      }
      else if (m_authType == AUTHENTICATION_KERBEROS_VAL) {
        // The JAAS module and config file come from the server config read in the constructor, not
        // from the caller.
        retVal = dataExtractor.extractKerberosAuthLDAPData(m_xmlfile, m_server, m_domain, m_baseDN, m_user, m_password, m_kerberosAuthModule, m_kerberosJaasConfigFile, m_kerberosConfigFile, m_isSecure);
      }
      else {
        IDMImportUtil.getTracer().trace1("Improper Authentication method: " + m_authType);
        m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_CREATE_ERROR, null));
        return;
      }

      if (retVal == 0) //failed
      {
        String ldapError = dataExtractor.getErrString();
        String errString = "LDAP import Error : " + ldapError;
        m_tracer.trace1(errString);
        m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_CREATE_ERROR, ldapError));
      }
      else {
        m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_CREATE_COMPLETE, null));
        try {
          performXMLImport(m_xmlfile);
        }
        catch (Exception ex) {
          m_tracer.trace1(ex.getMessage());
        }
      }
      return;
    }
  }

  @Override
  public void performNoAuthLDAPImport(String server, String domain, String baseDN, boolean isSecure) throws RemoteException {
    LDAPImportThread thread = new LDAPImportThread(server, domain, baseDN, AUTHENTICATION_NONE_VAL, isSecure);
    thread.start();
    return;
  }

  @Override
  public void performSimpleAuthLDAPImport(String server, String domain, String baseDN, String userName, String password, boolean isSecure) throws RemoteException {
    IDMImportUtil.getTracer().trace3("performSimpleAuthLDAPImport");
    LDAPImportThread thread = new LDAPImportThread(server, domain, baseDN, userName, password, AUTHENTICATION_SIMPLE_VAL, isSecure);
    thread.start();

    return;
  }

  @Override
  public void performDigestMD5AuthLDAPImport(String server, String domain, String baseDN, String userName, String password, boolean isSecure) throws RemoteException {
    LDAPImportThread thread = new LDAPImportThread(server, domain, baseDN, userName, password, AUTHENTICATION_DIGESTMD5_VAL, isSecure);
    thread.start();
    return;
  }

  @Override
  public void performKerberosAuthLDAPImport(String server, String domain, String baseDN, String userName, String password, String kerberosConfigFile, boolean isSecure) throws RemoteException {
    LDAPImportThread thread = new LDAPImportThread(server, domain, baseDN, userName, password, kerberosConfigFile, AUTHENTICATION_KERBEROS_VAL, isSecure);
    thread.start();
    return;
  }

  @Override
  public void performExternalAuthLDAPImport(String server, String domain, String baseDN, String keyStoreName, String keyStorePassword, String keyStoreType, boolean isSecure) throws RemoteException {
    LDAPImportThread thread = new LDAPImportThread(server, domain, baseDN, keyStoreName, keyStorePassword, AUTHENTICATION_EXTERNAL_VAL, keyStoreType, isSecure);
    thread.start();
    return;
  }

  @Override
  public void performXMLImport(String xmlFile) throws RemoteException {
    // Null or blank names are rejected before the handler is replaced, so a previous parse stays
    // usable.
    if ((xmlFile == null) || (xmlFile.trim().length() == 0)) {
      m_tracer.trace1("Invalid XML file: " + xmlFile);
      m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_READ_ERROR, "IDM_XML_READ_ERROR"));
      return;
    }

    // The handler is replaced before parsing. If the parse fails, the new handler is kept, but the
    // realm step manager still holds the realms from the previous successful parse.
    m_handler = new IDMImportXMLHandler();
    // Use the default (non-validating) parser
    SAXParserFactory factory = SAXParserFactory.newInstance();
    try {
      // Keep external entities and DTDs out of the parse
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // Parse the input
      SAXParser saxParser = factory.newSAXParser();
      // Realm iteration is reset only after a successful parse, and only then is event 4 posted.
      saxParser.parse(new File(xmlFile), m_handler);

      //Initialize the data processing steps
      this.initializeDataProcessing();
      m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_READ_COMPLETE, null));
    }
    catch (IOException eio) {
      m_tracer.trace1(eio.getMessage());
      m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_READ_ERROR, xmlFile));
    }
    catch (Exception es) {
      m_tracer.trace1(es.getMessage());
      m_evSvr.postEvent(new SEvent("IDMImportServer_XMLFile", IDMImportEventMap.XML_FILE_PROCESS_ERROR, "IDM_XML_PROCESS_ERROR"));
    }
    return;
  }

  private void initializeDataProcessing() {
    // Realm order comes from the handler, and the realm-step navigation methods follow it.
    Object[] realmArr = m_handler.getAllRealms();
    // Init the realm iteration
    m_realmStepManager = new IDMImportRealmStepManager(realmArr);
    // Clear all the lists
    m_allGroupsToAdd.clear();
    m_allUsersToAdd.clear();
    m_allUsersToRemove.clear();
    m_usersMoved.clear();
    return;
  }

  /**
   * Appends the current realm's selection to the master lists, which a new parse clears. The lists
   * passed by callers are copied element by element, so later changes to them do not reach the commit.
   */
  private void performEndOfRealmStepOp() {
    // Add the selection (Admin Selected groups & users to add group info) to master lists
    Iterator<IDMImportGroupInfo> groupIter = m_selectedGroups.listIterator();
    while (groupIter.hasNext()) {
      m_allGroupsToAdd.add(groupIter.next());
    }
    Iterator<IDMImportUserGroupInfo> addUserIter = m_usersToAdd.listIterator();
    while (addUserIter.hasNext()) {
      m_allUsersToAdd.add(addUserIter.next());
    }
    Iterator<IDMImportUserRealmInfo> removeUserIter = m_usersToRemove.listIterator();
    while (removeUserIter.hasNext()) {
      m_allUsersToRemove.add(removeUserIter.next());
    }
    return;
  }

  /**
   * Builds the user list to add for the current realm and records in m_usersMoved which existing
   * users change group. RemoveUserDataThread later reads m_usersMoved, so this step must run first
   * for each realm.
   */
  private class AddUserDataThread extends Thread {

    AddUserDataThread() {
      super("AddUserDataThread");
      setDaemon(true);
    }

    @Override
    public void run() {
      String realmName;
      if (m_realmStepManager == null) {
        m_tracer.trace1("AddUserDataThread - RealmStepManager is null");
        m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, null));
        return;
      }

      //Assuming there is only one Realm at a time !!!
      realmName = m_realmStepManager.getCurrentRealm();

      if (m_handler == null) {
        m_tracer.trace1("AddUserDataThread - XML Handler is null");
        m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, null));
        return;
      }
      List<UserDirectory> userList = m_handler.getUsers(realmName);
      if (userList == null) {
        String msg = ("User list for Realm = '" + realmName + "' is NULL");
        m_tracer.trace1(msg);
        m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, null));
        return;
      }
      m_tracer.trace3("No of users from XML file = " + userList.size());
      Iterator<UserDirectory> iter = userList.listIterator();
      List<IDMImportUserGroupListInfo> userOutputList = new ArrayList<IDMImportUserGroupListInfo>();
      int count = 0;

      while (iter.hasNext()) {
        UserDirectory userDir = iter.next();
        if (userDir == null) {
          String msg = "AddUserThread - UserDir for Realm = '" + realmName + "' is NULL";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, null));
          return;
        }
        // The user lookup ignores case, but group names below are compared exactly.
        String userName = userDir.getName();
        //check for user name in the DB
        User user = User.getUserByNameAndRealmNameIgnoreCase(userName, realmName);

        //Get groups for users from xml file
        List<String> grpList = m_handler.getUserGroups(realmName, userName);
        // A user with no group list in the XML aborts the whole step, not just that user.
        if (grpList == null) {
          String msg = ("AddUserThread - GroupList for user = \"" + userName + "\" is NULL");
          m_tracer.trace1(msg);
          m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, null));
          return;
        }
        // A user already in the database is skipped if the DB group appears anywhere in the XML
        // groups. A user in the default group is counted as moved only if a member group was
        // selected or already exists. Any other user is always counted as moved.
        if (user != null) //  if User exists
        {
          m_tracer.trace3("User = \"" + userName + "\" exists in the database");
          AccessPolicyGroup apg = user.getAccessPolicyGroup();
          if (apg == null) {
            String msg = "AddUserThread - APG for user = \"" + userName + "\" is NULL";
            m_tracer.trace1(msg);
            m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, null));
            return;
          }
          String dbGroupName = apg.getName();
          m_tracer.trace3("User = \"" + userName + "\" Group list Length= " + grpList.size());

          // Skipped users are not added to the output, so they are neither added nor moved in the
          // commit.
          if (grpList.contains(dbGroupName)) {
            // This case does not need to be handled
            m_tracer.trace3("User = \"" + userName + "\" has NOT changed the group");
            continue;
          }
          else {
            // check if the group is the default APG
            if (dbGroupName.equals(DEFAULT_APG)) {
              m_tracer.trace3("User = \"" + userName + "\" belongs to default APG");
              // Then we need to check if any of its groups already exists or has changed
              Iterator<String> grpListIterator = grpList.listIterator();
              // found is not reset per member group; the loop breaks as soon as it becomes true,
              // so it is recorded at most once per user.
              boolean found = false;
              while (grpListIterator.hasNext()) {
                String memberGrp = grpListIterator.next();
                // Check if the member group is selected by the admin
                Iterator<IDMImportGroupInfo> selGroupIterator = m_selectedGroups.listIterator();
                while (selGroupIterator.hasNext()) {
                  IDMImportGroupInfo groupInfo = selGroupIterator.next();
                  if (groupInfo == null) {
                    String msg = ("AddUserThread - GroupInfo for user = \"" + userName + "\" is NULL");
                    m_tracer.trace1(msg);
                    m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_ERROR, msg));
                    return;
                  }
                  if (groupInfo.getName().equals(memberGrp)) {
                    m_tracer.trace3("User = \"" + userName + "\" one of group member is selected by the Admin");
                    found = true;
                    break;
                  }
                }

                // Only groups that were neither selected nor found in the database need a DB
                // lookup.
                if (!found) {
                  //check for the existance of this member group in the database
                  AccessPolicyGroup dbAPG = AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(memberGrp, realmName);
                  if (dbAPG != null) {
                    m_tracer.trace3("User = \"" + userName + "\" one of member already exist in the DB");
                    found = true;
                  }
                }
                if (found) {
                  // Add this user to users who have moved
                  m_usersMoved.add(new IDMImportUserRealmInfo(userName, realmName));
                  break;
                }
              }
              // If we are here then we have traversed the entire grplist and are still not found
              if (!found) {
                // These users are dropped from the output entirely, so they stay in the default
                // group.
                m_tracer.trace3("User = \"" + userName + "\" belongs to default APG but its member group(s) is not selected by the admin and also does not exists in the database");
                // Ignore the user
                continue;
              }
            }
            // User belongs to a different group and a user move has to be done
            else {
              // Moves are recorded by user name only; the target group comes from the admin's
              // add-user list at commit time.
              m_tracer.trace3("User = \"" + userName + "\" has changed the group");
              // Add the user to the moved user list
              m_usersMoved.add(new IDMImportUserRealmInfo(userName, realmName));
            }
          }
        }// if User exits
        else {
          m_tracer.trace3("User = '" + userName + "' does NOT exist in the database");
        }

        //See whether the group has been added to the IDM, then add
        List<String> groupOutputList = new ArrayList<String>();
        // Only groups that already exist in the realm or were selected by the admin are kept.
        // Groups missing from both are dropped silently.
        Iterator<String> grpListIter = grpList.listIterator();
        while (grpListIter.hasNext()) {
          String grpName = grpListIter.next();
          m_tracer.trace3("User = '" + userName + "' Group = '" + grpName + "'");
          AccessPolicyGroup apg = AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(grpName, realmName);
          if ((apg == null) && !isGroupSelected(grpName)) {
            m_tracer.trace3("User = \"" + userName + "\" Group = \"" + grpName + "\" Group neither exists in IDM nor selected by the admin");
            // Do not add this group to the list of groups
            continue;
          }
          m_tracer.trace3("User = \"" + userName + "\" Group = \"" + grpName + "\" Group either exists in IDM or selected by the admin");
          groupOutputList.add(grpName);
        }
        // A user left with no usable group is still listed, assigned to the default group.
        if (groupOutputList.size() == 0) {
          m_tracer.trace3("User = \"" + userName + "\" adding it to the default group");
          groupOutputList.add(DEFAULT_APG);
        }
        IDMImportUserGroupListInfo info = new IDMImportUserGroupListInfo(userName, groupOutputList);
        userOutputList.add(info);
        // Same batching as the group step: full lists of 1000 go out as event 1, and the remainder
        // as event 2.
        if (++count == 1000) //send to event server
        {
          m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_READY, userOutputList));
          count = 0;
          userOutputList = new ArrayList<IDMImportUserGroupListInfo>();
        }
      }
      //Send the remaining users to the event server
      m_tracer.trace3("Size of user output list is = " + userOutputList.size());
      m_evSvr.postEvent(new SEvent("IDMImportServer_AddUser", IDMImportEventMap.ADDUSER_DATA_END, userOutputList));
    }
  }

  private boolean isGroupSelected(String groupName) {
    Iterator<IDMImportGroupInfo> grpIter = m_selectedGroups.listIterator();
    while (grpIter.hasNext()) {
      IDMImportGroupInfo info = grpIter.next();
      // Exact, case-sensitive match on the group name. A null entry in m_selectedGroups throws
      // here.
      if (groupName.equals(info.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds users of the current realm that should be removed. These are users missing from the XML,
   * or users the admin reassigned to a different group who are not in the moved list.
   */
  private class RemoveUserDataThread extends Thread {

    RemoveUserDataThread() {
      super("RemoveUserDataThread");
      setDaemon(true);
    }

    @Override
    public void run() {
      m_tracer.trace3("Remove User - Start");
      // Loads users from every realm and filters per user below, so the cost grows with the whole
      // user table.
      Vector<User> allDBUsers = StorableObject.loadAll(User.class);
      Iterator<User> iter = allDBUsers.listIterator();
      List<IDMImportUserGroupInfo> userOutputList = new ArrayList<IDMImportUserGroupInfo>();
      int count = 0;

      if (m_realmStepManager == null) {
        m_tracer.trace1("RemoveUserDataThread - RealmStepManager is null");
        m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_ERROR, null));
        return;
      }
      //Assuming there is only one Realm at a time !!!
      String realmName = m_realmStepManager.getCurrentRealm();

      for (; iter.hasNext();) {
        User user = iter.next();
        Realm realm = user.getRealm();
        // A user with no realm in any realm aborts the step, because this check runs before the
        // realm filter.
        if (realm == null) {
          String msg = "RemoveUserDataThread - Realm is null for User = '" + user.getName() + "'";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_ERROR, null));
          return;
        }
        //Consider only the realm in realmName
        if (!realmName.equals(realm.getName())) {
          // The realm match is case-sensitive, unlike the user lookup in the add step.
          continue;
        }
        String userName = user.getName();
        AccessPolicyGroup apg = user.getAccessPolicyGroup();
        if (apg == null) {
          String msg = "RemoveUserDataThread - APG is null for User = '" + userName + "'";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_ERROR, null));
          return;
        }
        String dbGroupName = apg.getName();
        //Check whether the user exists in the xml file or not
        if (m_handler == null) {
          String msg = "RemoveUserDataThread - XML Handler is null";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_ERROR, null));
          return;
        }
        // Users missing from the directory are always listed with their current DB group, whatever
        // the admin selected.
        if (!m_handler.isUserExist(realmName, userName)) {
          m_tracer.trace3("User '" + userName + "' does not exists in directory/XML but exists in IDM");
          //Add this user to be removed
          IDMImportUserGroupInfo reminfo = new IDMImportUserGroupInfo(userName, dbGroupName, realmName);
          userOutputList.add(reminfo);
          ++count;
          continue;
        }
        else {
          //User is there in both directory (xml file) and DB
          //Check whether there is a change in the group or not

          Iterator<IDMImportUserGroupInfo> userIter = m_usersToAdd.listIterator();
          // Only users the admin placed in a different group are considered. A user with no entry
          // in m_usersToAdd is kept.
          while (userIter.hasNext()) {
            IDMImportUserGroupInfo info = userIter.next();
            if (info == null) {
              String msg = "RemoveUserDataThread - IDMImportUserGroupInfo is NULL for Realm = '" + realmName + "'";
              m_tracer.trace1(msg);
              m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_ERROR, null));
              return;
            }
            String selUserName = info.getUserName();
            String groupName = info.getGroupName();
            if (userName.equals(selUserName)) {
              // Users the add step recorded as moved are moved at commit, not removed.
              if (!dbGroupName.equals(groupName)) {
                //Check whether the user is part of m_usersMoved list
                Iterator<IDMImportUserRealmInfo> userMovedIter = m_usersMoved.listIterator();
                boolean userMoved = false;
                while (userMovedIter.hasNext()) {
                  IDMImportUserRealmInfo movedUserInfo = userMovedIter.next();
                  if (movedUserInfo.getUserName().equals(selUserName) && movedUserInfo.getRealmName().equals(realmName)) {
                    m_tracer.trace3("User \"" + userName + "\" was part of move user list. Don't show it");
                    userMoved = true;
                    break;
                  }
                }
                // The break stops the scan at the first match, so each user is listed at most
                // once.
                if (!userMoved) {
                  IDMImportUserGroupInfo reminfo = new IDMImportUserGroupInfo(userName, dbGroupName, realmName);
                  //Add this to the list of users to remove
                  userOutputList.add(reminfo);
                  ++count;
                  break;
                }
              }
              else {
                continue;
              }
            }
          }
        }
        // count grows only when a user is listed, so a batch of exactly 1000 goes out as event 1
        // and the rest goes with the final event 2.
        if (count == 1000) { //send to event server
          m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_READY, userOutputList));
          count = 0;
          userOutputList = new ArrayList<IDMImportUserGroupInfo>();
        }
      }
      m_evSvr.postEvent(new SEvent("IDMImportServer_RemoveUser", IDMImportEventMap.REMOVEUSER_DATA_END, userOutputList));
      return;
    }
  }

  /**
   * Returns only once m_allUsersRemoved is true. Each wait lasts at most 3 seconds before the flag
   * is read again, and interrupts are ignored.
   */
  private synchronized void waitForAllUsersDeletion() {
    while (!m_allUsersRemoved) {
      try {
        wait(3000);
      }
      catch (InterruptedException ex) {
      }
    }
  }

  /**
   * Total of pending group adds, user adds and user removals across all realms. For example, 3
   * groups, 40 adds and 5 removals give 48.
   */
  private int getInsertDataSize() {
    int size = 0;

    // Size of all the lists
    // m_allGroupsToAdd  to x groups in total
    // m_allUsersToAdd  to X users in total
    // m_allUsersToRemove  to x users in total
    size += m_allGroupsToAdd.size();
    size += m_allUsersToAdd.size();
    size += m_allUsersToRemove.size();
    return size;
  }

  /**
   *
   * Serializable object containing the result of the insertion activity.
   *
   */
  private static class ImportDataCommitStats implements Serializable {

    private final int groupInsertCnt;
    private final int groupUpdateCnt;
    private final int userInsertCnt;
    private final int userUpdateCnt;
    private final int userRemoveCnt;

    /**
     * Argument order is group insert, group update, user insert, user remove, user update; the
     * remove and update counts are swapped relative to the getters. The call at the end of
     * DataCommitThread.run follows this order.
     */
    public ImportDataCommitStats(int aGroupInsertCnt,
            int aGroupUpdateCnt,
            int aUserInsertCnt,
            int aUserRemoveCnt,
            int aUserUpdateCnt) {
      groupInsertCnt = aGroupInsertCnt;
      groupUpdateCnt = aGroupUpdateCnt;
      userInsertCnt = aUserInsertCnt;
      userRemoveCnt = aUserRemoveCnt;
      userUpdateCnt = aUserUpdateCnt;
    }

    public int getGroupInsertCnt() {
      return groupInsertCnt;
    }

    public int getGroupUpdateCnt() {
      return groupUpdateCnt;
    }

    public int getUserInsertCnt() {
      return userInsertCnt;
    }

    public int getUserUpdateCnt() {
      return userUpdateCnt;
    }

    public int getUserRemoveCnt() {
      return userRemoveCnt;
    }
  }

  /**
   * Writes the selection to the database realm by realm, posting a progress event every 50 objects
   * and collecting the counts kept in m_importStats.
   */
  private class DataCommitThread extends Thread {

    private Map<String, AccessPolicyGroup> m_apgDBMap;
    private Map<Dbid, IDMImportUserRealmInfo> m_userDBidMap;

    private class UserModelListener extends ModelEventAdapter {

      @Override
      public void modelObjectDeleted(RepositoryEvent aMdlEvent,
              StorableObject arg1) {
        // Deletes can arrive on another thread, so the remove count is atomic and its new value is
        // handed to processUserDeleteEvent.
        processUserDeleteEvent(m_userRemoveCount.incrementAndGet(), aMdlEvent);
      }
    }
    private int m_userInsertCount;
    private int m_userUpdateCount;
    private AtomicInteger m_userRemoveCount;
    private int m_groupInsertCount;
    private Map<String, Integer> m_groupUpdateMap;
    private int m_dbObjCount;
    private UserModelListener m_userModelListener;

    DataCommitThread() {
      super(DataCommitThread.class.getSimpleName());
      m_userInsertCount = 0;
      m_userUpdateCount = 0;
      m_userRemoveCount = new AtomicInteger(0);
      m_groupInsertCount = 0;
      m_dbObjCount = 0;
      m_userModelListener = null;
      setDaemon(true);
    }

    private void sendProgressStatus() {
      m_dbObjCount++;
      // For example, 120 committed objects post progress events at 50 and 100 only.
      if ((m_dbObjCount % 50) == 0) {
        Integer intCount = Integer.valueOf(m_dbObjCount);
        m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.DATA_COMMIT_STATUS, intCount));
      }
    }

    private synchronized void processUserDeleteEvent(int aUsersRemoveCnt, RepositoryEvent aMdlEvnt) {
      // Deletes of Users that removeUsers did not put in m_userDBidMap are ignored and not
      // counted. The listener hears all User deletes while it is registered.
      IDMImportUserRealmInfo info = m_userDBidMap.get(aMdlEvnt.getDescriptor().getDbid());
      if (info == null) {
        m_userRemoveCount.decrementAndGet();
        return;
      }
      String userName = info.getUserName();
      String realmName = info.getRealmName();
      m_tracer.trace3("processUserDeleteEvent -  Total users deleted so far = "
              + aUsersRemoveCnt);
      m_tracer.trace3("Got Deletion event for User: '" + userName
              + "' in realm: '" + realmName);
      this.sendRemoveUserEvent(userName, realmName);
      // When the last expected delete arrives, the flag is set and the listener is removed, so
      // later User deletes are no longer counted.
      if (aUsersRemoveCnt >= m_totalUsersToRemove) {
        m_allUsersRemoved = true;
        m_tracer.trace1("removeUsers -  Got ModelDeleted Event for all the users");
        ModelEventDispatcher.removeListener(m_userModelListener, User.class);
        synchronized (IDMImportServer.this) {
          IDMImportServer.this.notifyAll();
        }
      }
    }

    private void sendAddGroupEvent(String groupName, String realmName) {
      m_groupInsertCount++;
      IDMImportGroupInfo info = new IDMImportGroupInfo(groupName, realmName, true);
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.GROUP_ADDED, info));
      sendProgressStatus();
    }

    private void importRealm(Realm aRealm) throws Exception {
      try {
        String rlmName = aRealm.getName();
        m_evSvr.postEvent(new SEvent("CommonIDMJCoreEvents",
                EventMap.SYNCHRONIZING_REALM,
                new SynchronizeRealmPayload(rlmName, "")));
        m_tracer.trace3("Importing realm: \"" + rlmName + "\"");
        // Groups are created before users so importUsers can find new APGs in m_apgDBMap. Removals
        // run last and block until their deletes are confirmed.
        importGroups(aRealm);
        importUsers(aRealm);
        //Trigger a remove user event
        removeUsers(aRealm);

      }
      finally {
        // Paired with SYNCHRONIZING_REALM above; posted even when a step throws, so listeners always see
        // the end of the realm.
        m_evSvr.postEvent(new SEvent("CommonIDMJCoreEvents",
                EventMap.REALM_SYNCHRONIZED, aRealm.getName()));
      }
    }

    private void importGroups(Realm aRealm) throws Exception {
      Iterator<IDMImportGroupInfo> iter = m_allGroupsToAdd.listIterator();
      while (iter.hasNext()) //Each groupinfo object
      {
        IDMImportGroupInfo info = iter.next();
        if (info == null) {
          String msg = "insertGroups - IDMImportGroupInfo is NULL";
          throw new Exception(msg);
        }
        String groupName = info.getName();
        String realmName = info.getRealmName();
        // The master lists span all realms, so each step keeps only entries for the realm being
        // imported.
        if (aRealm.getName().equals(realmName)) {
          m_tracer.trace3("InsertGroups: Group = '" + groupName + "' Realm = '" + realmName + "'");
          //Find Directory Group corresponding to groupName
          GroupDirectory dirGroup = m_handler.findGroupDir(realmName, groupName);
          if (dirGroup == null) {
            String msg = "insertGroups - GroupDirectory is NULL";
            throw new Exception(msg);
          }
          String desc = dirGroup.getDescription();

          AccessPolicyGroup apg = new AccessPolicyGroup();
          AccessPolicyRule apRule = APolicyRuleMapObject.createDefaultAccessPolicyRule();
          apg.setName(groupName);
          apg.setRealm(aRealm);
          apg.setDescription(desc);
          apg.addAccessPolicyRule(apRule);
          apRule.setAccessPolicyGroup(apg);
          apg.store();
          apRule.store();
          // The key is name@realm, matching the lookup in importUsers, so users can find groups
          // created in this same commit before the database query.
          String apgKey = groupName + "@" + realmName;
          m_apgDBMap.put(apgKey, apg);

          //Add this to a the realm
          aRealm.addAccessPolicyGroup(apg);

          this.sendAddGroupEvent(groupName, realmName);


        }
      }
      // The realm is stored once after all groups are added, so an exception mid-loop leaves
      // earlier groups stored but not saved on the realm.
      aRealm.store();
    }

    /**
     * Counts moves per group. The stats report only how many distinct groups had moves; for
     * example, 3 moves into A and 1 out of B give 2.
     */
    private void updateGroupCount(String groupName) {
      if (m_groupUpdateMap.get(groupName) == null) {
        m_groupUpdateMap.put(groupName, 1);
      }
      else {
        Integer intVal = m_groupUpdateMap.get(groupName);
        int val = intVal.intValue() + 1;
        m_groupUpdateMap.put(groupName, val);
      }
      return;
    }

    private void sendUserMoveInEvent(String userName, String groupName, String realmName) {
      updateGroupCount(groupName);
      IDMImportUserGroupInfo info = new IDMImportUserGroupInfo(userName, groupName, realmName);
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.USER_MOVE_IN, info));
      sendProgressStatus();
    }

    /**
     * Only a move-out increments m_userUpdateCount, so each move counts as one update even though
     * two events are posted.
     */
    private void sendUserMoveOutEvent(String userName, String groupName, String realmName) {
      m_userUpdateCount++;
      updateGroupCount(groupName);
      IDMImportUserGroupInfo info = new IDMImportUserGroupInfo(userName, groupName, realmName);
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.USER_MOVE_OUT, info));
      sendProgressStatus();
    }

    private void sendRemoveUserEvent(String userName, String realmName) {
      IDMImportUserRealmInfo info = new IDMImportUserRealmInfo(userName, realmName);
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.USER_REMOVED, info));
      sendProgressStatus();
    }

    private void sendAddUserEvent(String userName, String groupName, String realmName) {
      m_userInsertCount++;
      IDMImportUserGroupInfo info = new IDMImportUserGroupInfo(userName, groupName, realmName);
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.USER_ADDED, info));
      sendProgressStatus();
    }

    private void importUsers(Realm aRealm) throws Exception {
      Iterator<IDMImportUserGroupInfo> iter = m_allUsersToAdd.listIterator();
      if (aRealm == null) {
        String msg = "insertUsers - Realm is NULL";
        throw new Exception(msg);
      }
      //info is Object of IDMImportUserGroupInfo
      while (iter.hasNext()) {
        IDMImportUserGroupInfo info = iter.next();
        if (info == null) {
          String msg = "insertUsers - IDMImportUserGroupInfo is NULL";
          throw new Exception(msg);
        }
        String userName = info.getUserName();
        String groupName = info.getGroupName();
        String realmName = info.getRealmName();
        if (aRealm.getName().equals(realmName)) {
          UserDirectory userDir = m_handler.findUserDir(realmName, userName);
          if (userDir == null) {
            String msg = "insertUsers - UserDir is NULL";
            throw new Exception(msg);
          }
          //Find APG which is a group
          String apgKey = groupName + "@" + realmName;
          // A group created earlier in this commit is found here first; otherwise it must already
          // exist in the database.
          AccessPolicyGroup group = m_apgDBMap.get(apgKey);
          if (group == null) {
            group = AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(info.getGroupName(), realmName);
          }
          if (group == null) {
            String msg = "insertUsers - APG (\"" + info.getGroupName() + "\") is NULL for realm = \"" + realmName + "\"";
            throw new Exception(msg);
          }

          m_tracer.trace3("InsertUser - User = '" + userName + "' Group = '" + IDMImportUtil.escapeQuotes(info.getGroupName()) + "\" Realm = \"" + realmName + "\"");

          // Check if the user is part of the moved user list.
          Iterator<IDMImportUserRealmInfo> movedUserIter = m_usersMoved.listIterator();
          boolean bUserMoved = false;
          while (movedUserIter.hasNext()) {
            IDMImportUserRealmInfo movedUserInfo = movedUserIter.next();
            if (movedUserInfo == null) {
              String msg = "insertUsers - IDMImportUserRealmInfo is NULL";
              throw new Exception(msg);
            }
            if (movedUserInfo.getUserName().equals(userName) && movedUserInfo.getRealmName().equals(realmName)) {
              // Then the user has moved
              User u = User.getUserByNameAndRealmNameIgnoreCase(userName, realmName);
              if (u == null) {
                String msg = "insertUsers - Move user case User = \"" + userName + "\" is NULL";
                throw new Exception(msg);
              }
              AccessPolicyGroup oldAPG = u.getAccessPolicyGroup();
              if (oldAPG == null) {
                String msg = "insertUsers - OldAPG for User = \"" + userName + "\" is NULL";
                throw new Exception(msg);
              }
              // The old group is stored before the user is reassigned.
              oldAPG.removeUser(u);

              //	save the old APG
              oldAPG.store();
              this.sendUserMoveOutEvent(userName, oldAPG.getName(), realmName);
              u.setAccessPolicyGroup(group);
              u.store();
              group.addUser(u);
              group.store();
              this.sendUserMoveInEvent(u.getName(), info.getGroupName(), realmName);
              bUserMoved = true;
              break;
            }
          }

          //If user has not moved then create the user and add it to a realm
          if (!bUserMoved) {
            // New users take password, description and friendly name from the XML user entry. The
            // realm is stored after the loop.
            User u = new User();
            u.setName(userName);
            u.setPassword(userDir.getEncryptedPassword());
            u.setDescription(userDir.getDescription());
            u.setFriendlyName(userDir.getFriendlyName());
            u.setRealm(aRealm);
            //reverse thing on the user side
            u.setAccessPolicyGroup(group);
            u.store();
            this.sendAddUserEvent(userName, info.getGroupName(), realmName);
            group.addUser(u);
            group.store();
            aRealm.addUser(u);
          }
        }
      }
      aRealm.store();

      return;
    }

    private void removeUsers(Realm aRealm) throws Exception {
      Iterator<IDMImportUserRealmInfo> iter = m_allUsersToRemove.listIterator();

      // The deletes expected by the end of this realm: those counted so far plus this realm's.
      int realmUsersToRemove = 0;
      for (IDMImportUserRealmInfo info : m_allUsersToRemove) {
        if (info != null && aRealm.getName().equals(info.getRealmName())) {
          realmUsersToRemove++;
        }
      }
      m_totalUsersToRemove = m_userRemoveCount.get() + realmUsersToRemove;
      // Reset the boolean flag before performing an removal
      if (realmUsersToRemove != 0) {
        // The listener and DBid map are created only when there is something to remove; with an
        // empty list, waitForAllUsersDeletion returns at once.
        m_allUsersRemoved = false;
        m_tracer.trace1("removeUsers - adding user model event listener");
        m_userModelListener = new UserModelListener();
        m_userDBidMap = new HashMap<Dbid, IDMImportUserRealmInfo>();
        ModelEventDispatcher.addListener(false, m_userModelListener,
                User.class);
      }
      List<Dbid> userDbIDList = new ArrayList<Dbid>();
      try {
        while (iter.hasNext()) {
          IDMImportUserRealmInfo info = iter.next();
          if (info == null) {
            throw new Exception("removeUsers - IDMImportUserRealmInfo is NULL");
          }
          String realmName = info.getRealmName();
          if (realmName.equals(aRealm.getName())) {
            User u = User.getUserByNameAndRealmNameIgnoreCase(info.getUserName(), realmName);
            if (u != null) {
              userDbIDList.add(u.getDbid());
              m_userDBidMap.put(u.getDbid(), info);
            }
            else {
              String msg = "removeUsers -  User = '" + info.getUserName() + "' is NULL";
              throw new Exception(msg);
            }
          }
        }
        // DIR SYNC
        if (userDbIDList.size() != 0) {
          // The deletes are carried out elsewhere in response to this server event. Confirmation
          // comes back through the User model listener.
          m_evSvr.postServerEvent(new SEvent("IDMAgentEvents", AccountingEventMap.DELETE_USERS, userDbIDList));
        }
      }
      catch (Exception e) {
        if (realmUsersToRemove != 0) {
          ModelEventDispatcher.removeListener(m_userModelListener, User.class);
          m_allUsersRemoved = true;
        }
        throw e;
      }
      // At the end, wait for the other processor to complete the work and
      // then return
      waitForAllUsersDeletion();
      return;
    }

    @Override
    public void run() {
      // Counters are reset per run, but the remove counter set in the constructor is not, so each
      // commit needs a new thread.
      m_dbObjCount = 0;
      m_userInsertCount = 0;
      m_userUpdateCount = 0;
      m_groupInsertCount = 0;
      m_groupUpdateMap = new HashMap<String, Integer>();
      m_apgDBMap = new HashMap<String, AccessPolicyGroup>();
      //Get total insert list i.e., groups + users to add to idm user group info list
      int totalInsertSize = getInsertDataSize();
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.DATA_COMMIT_START, totalInsertSize));
      // Commits every realm from the first, whatever realm the client was last on.
      m_realmStepManager.firstRealm();
      while (m_realmStepManager.hasMoreRealm()) {
        String realmName = m_realmStepManager.getCurrentRealm();
        try {
          m_tracer.trace3("Importing realm: '" + realmName + "'");
          Realm r = SelfDiscoveryHelper.findOrCreateRealm(realmName);
          // If the realm found differs in name from the one in the XML, it is renamed to the XML
          // name.
          if (!r.getName().equals(realmName)) {
            r.setName(realmName);
            r.store();
          }
          importRealm(r);
        }
        catch (Exception e) {
          // A failure in one realm is reported as event 8, and the loop moves on to the next
          // realm.
          m_importStats = null;
          String msg = "Error importing data for realm \"" + realmName + "\"";
          m_tracer.stackTrace(1, msg, e);
          m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.DATA_COMMIT_ERROR, msg));
        }
        // Go to the other realm
        m_realmStepManager.nextRealm();
      }
      // At the end of the import operation, keep the stats of this commit
      m_importStats =
              new ImportDataCommitStats(m_groupInsertCount,
              m_groupUpdateMap.size(),
              m_userInsertCount,
              m_userRemoveCount.get(),
              m_userUpdateCount);
      m_evSvr.postEvent(new SEvent("IDMImportServer_DataCommit", IDMImportEventMap.DATA_COMMIT_COMPLETE, null));
      return;
    }
  }

  //DIR SYNC
  class DirSyncRealmMap {

    /** This class handles start/stop functionality and also the status of each realm to be synced */
    class DirSyncStatusListener {

      private String realmName;
      private String hostName;
      private String status = null;
      private volatile boolean isError = false;
      /** Holds the listener monitoring changes for this domain */
      private Object dirSyncConnection;
      private DirSyncMeas tally;
      private DirSyncMgmt dirStats;
      /**
       * Keeps track of the registered MBean
       */
      private ObjectName mbeanName;

      /**
       * The MBean name includes the realm name, so a rename must unregister and register it again.
       */
      private DirSyncStatusListener(Realm aRealm) throws Exception {
        realmName = aRealm.getName();
        tally = new DirSyncMeas();
        dirStats = tally.getSample(null);
        registerMBean();
        this.getIsError();
        this.getStatus();
      }

      private void registerMBean() {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        try {
          String namePrefix = MBeanRegistry.getNamePrefix(MBeanRegistry.Product.IDENTITY_DRIVEN_MGR, "DirSync");
          // Registration failures are only logged; unRegisterMBean then does nothing while
          // mbeanName is null.
          mbeanName = new ObjectName(namePrefix + ",realm=" + realmName);
          mbs.registerMBean(dirStats, mbeanName);
        }
        catch (Exception e) {
          e.printStackTrace(System.err);
          IDMImportUtil.getTracer().stackTrace(3, "failed to register instrumentation", e);
        }
      }

      private void unRegisterMBean() {
        if (mbeanName == null) {
          return;
        }
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        try {
          mbs.unregisterMBean(mbeanName);
          mbeanName = null;
        }
        catch (Exception e) {
          e.printStackTrace(System.err);
          IDMImportUtil.getTracer().stackTrace(3, "failed to unregister instrumentation", e);
        }
      }

      private void start(Realm aRlm) throws Exception {
        try {
          // An existing connection is torn down first, so repeated starts do not leave two
          // connections for one realm.
          if (dirSyncConnection != null) {
            m_adSyncMgr.disableSync(dirSyncConnection);
            dirSyncConnection = null;
            tally.stopSynchronization();
          }
          // A realm not enabled for sync only records a warning and stays disconnected.
          if (aRlm.getIsDirSynchEnabled()) {
            tally.startSynchronization();
            dirSyncConnection = m_adSyncMgr.enableSync(aRlm, this, dirSyncConnection, tally);
          }
          else {
            String warn = "Warning: \"" + aRlm.getName()
                    + "\" is not enabled for directory sychronization. Attempt to start synchronization was ignored.";
            m_tracer.trace(3, warn);
            tally.error(warn);
          }
        }
        catch (Exception e) {
          // The error flag is set before rethrowing, so startDirSync can see it and schedule a
          // retry.
          this.setIsError(true);
          this.setStatus("Connection error...retrying");
          tally.error(e.getMessage());
          throw e;
        }
      }

      private void stop() throws Exception {
        tally.stopSynchronization();
        if (dirSyncConnection != null) {
          m_adSyncMgr.disableSync(dirSyncConnection);
          dirSyncConnection = null;
        }
        this.setStatus("Disconnected");
      }

      private void processStop() {
        String message = "Active Directory Synchronization: Stopped";
        this.setStatus("Disconnected");
        m_evSvr.postEvent(new SEvent("IDMImportServer_ADSync", 2L, null));
        m_evSvr.postEvent(new SEvent("IDMImportServer_JC_ADSync", IDMImportEventMap.AD_SYNC_JC_INFO, message));
        // Clears the in-progress flag and posts REALM_SYNCHRONIZED only if an initial import
        // was in progress.
        if (getSynchronizingRealm()) {
          setSynchronizingRealm(false);
          m_evSvr.postEvent(
                  new SEvent("CommonIDMJCoreEvents",
                  EventMap.REALM_SYNCHRONIZED,
                  realmName));
        }
      }

      /** Returns the isError status for this realm. */
      private boolean isError() {
        return this.getIsError();
      }

      String getRealmName() {
        return realmName;
      }

      String getHostName() {
        return hostName;
      }

      DirSyncMgmt getStatistics() {
        dirStats = tally.getSample(dirStats);
        return dirStats;
      }

      void processAdSyncConnected(String aDomainName, String aHost) {
        // The connected domain name wins over the configured realm name: the realm, the map key
        // and the MBean are all renamed.
        if (!realmName.equals(aDomainName)) {
          /*
           * Let's assume that the realm name is not correct.  This should only be the 
           * case for the first time the directory is configured. 
           */
          Realm rlm = IDMImportUtil.findRealm(realmName);
          // An existing alias is kept, so only the first rename records the original name.
          if (rlm.getAlias() == null) {
            rlm.setAlias(realmName);
          }
          rlm.setName(aDomainName);
          rlm.store();
          m_dirSyncRealms.renameRealm(realmName, aDomainName);
          realmName = aDomainName;
          unRegisterMBean();
          registerMBean();
        }
        // The host is known only after a connect; until then, messages leave out the host part.
        hostName = aHost;
        this.setStatus("Connected...importing users");
        // Next section is so status for host and domains don't alternate in the banner.        
        if (this.getIsError()) { // if error, set it back to false
          String message = "Active Directory Synchronization: connection restored to domain " + realmName
                  + " using LDAP host " + hostName + ", starting initial user import";
          m_evSvr.postEvent(new SEvent("IDMImportServer_JC_ADSync", IDMImportEventMap.AD_SYNC_JC_INFO, message));
          this.setIsError(false);
        }
        else {
          ArrayList<Integer> statusList = new ArrayList<Integer>();
          Integer s = IDMImportEventMap.AD_SYNC_STATUS_UPDATE_CONNECT_SUCCESS;
          String message = "Active Directory Synchronization: Connected to domain " + realmName
                  + " using LDAP host " + hostName + ", starting initial user import";
          m_evSvr.postEvent(new SEvent("IDMImportServer_JC_ADSync", IDMImportEventMap.AD_SYNC_JC_INFO, message));
          statusList.add(s);
          m_evSvr.postEvent(new SEvent("IDMImportServer_ADSync", IDMImportEventMap.AD_SYNC_STATUS_UPDATE, statusList));
        }
        // Paired with processAdSyncImportComplete or processStop, which clear the flag and post
        // REALM_SYNCHRONIZED for the realm.
        setSynchronizingRealm(true);
        m_evSvr.postEvent(
                new SEvent("CommonIDMJCoreEvents",
                EventMap.SYNCHRONIZING_REALM,
                new SynchronizeRealmPayload(aDomainName, aHost)));
      }

      void processAdSyncError(String aErrorMsg) {
        this.setIsError(true);
        String message = "Active Directory Synchronization Error for domain " + realmName;
        if (hostName != null) {
          message += " using LDAP host " + hostName + " : " + aErrorMsg;
        }
        else {
          message += " : " + aErrorMsg;
        }
        m_tracer.trace1(message);
        m_evSvr.postEvent(new SEvent("IDMImportServer_ADSync", IDMImportEventMap.AD_SYNC_ERROR, message));
        tally.error(aErrorMsg);

      }

      void processAdSyncImportProgress(int aUserProgressCount) {
        ArrayList<Integer> statusList = new ArrayList<Integer>();
        Integer s = IDMImportEventMap.AD_SYNC_STATUS_UPDATE_STATUS;
        String message = "Active Directory Synchronization: Imported "
                + aUserProgressCount + " total users, domain: " + realmName;
        if (hostName != null) {
          message += ", using LDAP host: " + hostName;
        }
        m_evSvr.postEvent(new SEvent("IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_JC_INFO, message));
        statusList.add(s);
        statusList.add(aUserProgressCount);
        m_evSvr.postEvent(new SEvent("IDMImportServer_ADSync",
                IDMImportEventMap.AD_SYNC_STATUS_UPDATE, statusList));
      }

      void processAdSyncChangeReceived(String aRealmName) {
        String message = "Active Directory Synchronization: Received change notification for domain: "
                + aRealmName;
        if (hostName != null) {
          message += ", from LDAP host: " + hostName;
        }
        m_evSvr.postEvent(
                new SEvent("IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_JC_INFO,
                message));
      }

      void processAdSyncImportComplete(int aUserCount) {
        // The realm's status changes to listening only after the initial import finishes.
        tally.initialSyncComplete();
        ArrayList<Integer> statusList = new ArrayList<Integer>();
        Integer s = IDMImportEventMap.AD_SYNC_STATUS_UPDATE_COMPLETE;
        String message = "Active Directory Synchronization: Imported " + aUserCount
                + " total users, domain: " + realmName;
        if (hostName != null) {
          message += ", using LDAP host: " + hostName;
        }
        m_evSvr.postEvent(new SEvent("IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_JC_INFO, message));
        message = "Active Directory Synchronization: Initial user import complete...listening for updates for domain "
                + realmName;
        if (hostName != null) {
          message += ", from LDAP host: " + hostName;
        }
        m_evSvr.postEvent(new SEvent("IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_JC_INFO, message));
        this.setStatus("Listening for updates");
        setSynchronizingRealm(false);
        m_evSvr.postEvent(
                new SEvent("CommonIDMJCoreEvents",
                EventMap.REALM_SYNCHRONIZED,
                realmName));
        statusList.add(s);
        statusList.add(aUserCount);
        m_evSvr.postEvent(new SEvent("IDMImportServer_ADSync",
                IDMImportEventMap.AD_SYNC_STATUS_UPDATE, statusList));
      }

      void processAdSyncShutdown() {
        this.processStop();
        boolean enabled = false;
        // Retries only for an error shutdown of a realm that is still enabled while sync is not
        // globally stopped. reStartDirSync sleeps a minute on this thread first.
        Realm rlm = IDMImportUtil.findRealm(realmName);
        if (rlm != null) {
          enabled = getIsDirSyncEnabled(rlm);
        }
        if (this.getIsError() && enabled && !getIsStopped()) {
          reStartDirSync(realmName);
        }
      }

      void processUnrecoverableError(String aRealmName) {
        String message = "Unrecoverable error for " + aRealmName
                + "!  See server log files "
                + "(IDMImportServer) for more details.";
        m_evSvr.postEvent(new SEvent(
                "IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_ERROR, message));
        this.processStop();
      }

      /**
       * Returns the isError.
       * @return boolean
       */
      private final boolean getIsError() {
        return isError;
      }

      /**
       * Sets the isError.
       * @param value The isError to set
       */
      private final void setIsError(boolean value) {
        isError = value;
      }

      /**
       * Returns the status.
       * @return String
       */
      private final String getStatus() {
        return status;
      }

      /**
       * Sets the status.
       * @param value The status to set
       */
      private final void setStatus(String value) {
        status = value;
      }
    }
    private HashMap<String, DirSyncStatusListener> map;

    DirSyncRealmMap() {
      map = new HashMap<String, DirSyncStatusListener>();
    }

    /**
     * Not synchronized itself; the DirSyncRealmMap methods that call it hold the lock. Listeners
     * are created on first use and keyed by the realm's stored name.
     */
    private DirSyncStatusListener getListener(String aRealmName) throws Exception {
      DirSyncStatusListener l = map.get(aRealmName);
      if (l == null) {
        Realm rlm = IDMImportUtil.findRealm(aRealmName);
        if (rlm == null) {
          throw new Exception("\"" + aRealmName + "\" realm not found.");
        }
        // The name passed in may differ from the stored realm name, so the map is checked again
        // under the name findRealm returned.
        l = map.get(rlm.getName());
        if (l == null) {
          l = new DirSyncStatusListener(rlm);
          map.put(rlm.getName(), l);
        }
      }
      return l;
    }

    /**
     * Called from processAdSyncConnected so later lookups under the new domain name reach the same
     * listener.
     */
    private synchronized void renameRealm(String aOldRealmName, String aNewRealmName) {
      DirSyncStatusListener l = map.get(aOldRealmName);
      if (l != null) {
        map.remove(aOldRealmName);
        map.put(aNewRealmName, l);
      }
      else {
        m_tracer.trace1("Failed to rename realm from \"" + aOldRealmName + "\" to \"" + aNewRealmName
                + "\" because the realm was not found");
      }
    }

    /** Returns the isError status for a given realm. */
    synchronized boolean isError(String aRealmName) throws Exception {
      DirSyncStatusListener l = getListener(aRealmName);
      return l.isError();
    }

    synchronized String getStatus(String aRealmName) throws Exception {
      DirSyncStatusListener l = getListener(aRealmName);
      return l.getStatus();
    }

    /**
     * Start directory synchronization for realm.
     * @param aRealm Realm of interest.
     * @throws Exception */
    synchronized void startSynchronization(Realm aRealm) throws Exception {
      DirSyncStatusListener l = getListener(aRealm.getName());
      l.start(aRealm);
    }

    /**
     * Stop directory synchronization for realm.
     * @param aRealm Realm of interest.
     * @throws Exception */
    synchronized void stopSynchronization(Realm aRealm) throws Exception {
      DirSyncStatusListener l = getListener(aRealm.getName());
      l.stop();
    }

    /**
     * Stops every listener created so far, whether or not its realm is still enabled. An exception
     * from one stop leaves the rest running.
     */
    synchronized void shutDown() throws Exception {
      Iterator<java.util.Map.Entry<String, DirSyncRealmMap.DirSyncStatusListener>> i = map.entrySet().iterator();
      while (i.hasNext()) {
        Map.Entry<String, DirSyncStatusListener> m = i.next();
        DirSyncStatusListener l = m.getValue();
        l.stop();
      }
    }

    synchronized DirSyncStatus getDirSyncStatus(String aRealmName) throws Exception {
      DirSyncStatusListener l = getListener(aRealmName);
      if (l == null) {
        throw new Exception("Could not determine the Listener for realm " + aRealmName);
      }
      DirSyncMgmt m = l.getStatistics();
      String hostName = l.getHostName();
      String status = l.getStatus();
      return new DirSyncStatus(aRealmName,
              m.getInfoCount(),
              m.getInfoTime(),
              m.getInfoMessage(),
              status,
              hostName);
    }
  }

  private final boolean getIsDirSyncEnabled(Realm rlm) {
    return rlm.getIsDirSynchEnabled();
  }

  private final void setIsDirSyncEnabled(Realm rlm, boolean value) {
    rlm.setIsDirSynchEnabled(value);
  }

  /**
   * Returns the isStopped.
   * @return boolean
   */
  private final boolean getIsStopped() {
    return m_isStopped;
  }

  /**
   * Sets the isStopped.
   * @param value The isStopped to set
   */
  private final void setIsStopped(boolean value) {
    this.m_isStopped = value;
  }

  private final boolean getSynchronizingRealm() {
    return m_synchronizingRealm;
  }

  private final void setSynchronizingRealm(boolean value) {
    this.m_synchronizingRealm = value;
  }

  private class GetDirGroupsThread extends Thread {

    private final Integer cntx;
    String dmn;
    String usr;
    String pwd;
    String[] dirHosts;

    GetDirGroupsThread(Integer aRqustCntx, String aUsrDomain, String aUsrName, String aUsrPwd, String[] aDirectoryHosts) {
      super(GetDirGroupsThread.class.getSimpleName());
      setDaemon(true);
      cntx = aRqustCntx;
      dmn = aUsrDomain;
      usr = aUsrName;
      pwd = aUsrPwd;
      dirHosts = aDirectoryHosts;
    }

    @Override
    public void run() {
      try {
        // A null domain is looked up from the directory using the same credentials and hosts.
        if (dmn == null) {
          dmn = m_adSyncMgr.getDomainName("domain", usr, pwd, dirHosts);
        }
        List<DirGroupInfo> grps = m_adSyncMgr.findGroups(dmn, usr, pwd, dirHosts, new DirSyncMeas());
        // An empty group list is reported as failure event 4, not as an empty result.
        if (grps.size() > 0) {
          m_evSvr.postEvent(
                  new SEvent(
                  "IDMImportServer_getDirGroups",
                  IDMImportEventMap.DIR_GROUP_DATA_END,
                  new GetGroupInfoResult(cntx, dmn, grps)));
        }
        else {
          String msg = "Failed to get directory groups for \"" + dmn + "\".";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(
                  new SEvent(
                  "IDMImportServer_getDirGroups",
                  IDMImportEventMap.DIR_GROUP_DATA_ERROR,
                  msg));
        }
      }
      catch (Exception e) {
        m_tracer.stackTrace(1, "Failed to to find groups", e);
        m_evSvr.postEvent(
                new SEvent(
                "IDMImportServer_getDirGroups",
                IDMImportEventMap.DIR_GROUP_DATA_ERROR,
                e.getMessage()));
      }
    }
  }

  private class GetSelectedGroupsThread extends Thread {

    private final Integer cntx;
    private final String realmName;

    GetSelectedGroupsThread(Integer aRequestContext, String aRealmName) {
      super(GetSelectedGroupsThread.class.getSimpleName());
      setDaemon(true);
      cntx = aRequestContext;
      realmName = aRealmName;
    }

    @Override
    public void run() {
      try {
        Realm rlm = IDMImportUtil.findRealm(realmName);
        if (rlm != null) {
          List<AccessPolicyGroup> grps = rlm.getDirSyncGroups();
          int grpsSize = grps.size();
          // No groups still produce one event 2 with an empty list, so the client always receives
          // a final event.
          if (grpsSize == 0) {
            ArrayList<DirGroupInfo> emptyList = new ArrayList<DirGroupInfo>();
            m_evSvr.postEvent(
                    new SEvent(
                    "IDMImportServer_getSelectedGroups",
                    IDMImportEventMap.SELECTED_GROUP_DATA_END,
                    new GetGroupInfoResult(cntx, realmName, emptyList)));
          }
          else {
            // send results in batches until done.
            int cnt = 0;
            Iterator<AccessPolicyGroup> g = grps.iterator();
            while (g.hasNext()) {
              int remaining = grpsSize - cnt;
              // Batches hold up to 100 groups. Event 1 means more batches follow, and event 2
              // marks the last one. For example, 250 groups go out as 100 and 100 with event 1,
              // then 50 with event 2; exactly 100 go out as a single event 2.
              int resultSize = ((remaining <= 100)
                      ? remaining : 100);
              List<DirGroupInfo> rslt = new ArrayList<DirGroupInfo>(resultSize);
              int p = -1;
              while (++p < resultSize && g.hasNext()) {
                AccessPolicyGroup apg = g.next();
                rslt.add(new DirGroupInfo(apg.getName(),
                        apg.getDescription(),
                        apg.getDistinguishedName(),
                        apg.getId16()));
                cnt++;
              }
              long eventId = ((remaining > resultSize)
                      ? IDMImportEventMap.SELECTED_GROUP_DATA_READY
                      : IDMImportEventMap.SELECTED_GROUP_DATA_END);
              m_evSvr.postEvent(
                      new SEvent(
                      "IDMImportServer_getSelectedGroups",
                      eventId,
                      new GetGroupInfoResult(cntx, realmName, rslt)));
            }
          }
        }
        else {
          // Unexpected error.  The controller does some checking but there is always the possibility of timing issues
          // with the realms table.
          String msg = "Failed to get selected groups for \"" + realmName + "\".  Realm not found.";
          m_tracer.trace1(msg);
          m_evSvr.postEvent(
                  new SEvent(
                  "IDMImportServer_getSelectedGroups",
                  IDMImportEventMap.SELECTED_GROUP_DATA_ERROR,
                  msg));
        }
      }
      catch (Exception e) {
        String mess = "Failed to get selected groups for \"" + realmName + "\".";
        m_tracer.stackTrace(1, mess, e);
        m_evSvr.postEvent(
                new SEvent(
                "IDMImportServer_getSelectedGroups",
                IDMImportEventMap.SELECTED_GROUP_DATA_ERROR,
                mess));
      }
    }
  }

  /**
   * Thread class for activating directory synchronization. 
   */
  private class EnableDirSyncThread extends Thread {

    private final Integer context;
    private String realmName;
    private String userName;
    private String userPwd;
    private String[] dirHsts;
    private List<DirGroupInfo> selectedGroups;
    private final boolean startSynchronization;
    private final boolean configureRealm;

    /**
     * Constructor thread class for enabling directory synchronization.  
     * 
     * The thread stores the configuration in the realm table, enables the
     * realm for directory synchronization and optionally starts it.
     * 
     * @param aRequestContext Unique context id used by the controller to match
     * requests and responses.
     * @param aRealmName Either the realm name if the realm is already registered
     * with IDM or the domain name.  If null or empty, the domain name is
     * looked up from the directory.
     * @param aUserName Name of user with sufficient privilege to read the 
     * Active Directory.
     * @param aUserPwd Active Directory user's password.
     * @param aDirectoryHosts One or more Active Directory hosts.
     * @param aSelectedGroupList List of user groups to be imported.
     * @param aStartSync Specifies whether to start directory synchronization or not.
     */
    EnableDirSyncThread(Integer aRequestContext,
            String aRealmName,
            String aUserName, 
            String aUserPwd,
            String[] aDirectoryHosts,
            List<DirGroupInfo> aSelectedGroupList,
            boolean aStartSync) {
      super(EnableDirSyncThread.class.getSimpleName());
      setDaemon(true);
      context = aRequestContext;
      realmName = aRealmName;
      userName = aUserName;
      userPwd = aUserPwd;
      dirHsts = aDirectoryHosts;
      selectedGroups = aSelectedGroupList;
      startSynchronization = aStartSync;
      configureRealm = true;
    }

    /**
     * Constructor thread class for enabling directory synchronization.  
     * 
     * The thread enables the realm for directory synchronization using its
     * stored configuration and optionally starts it.
     * 
     * @param aRequestContext Unique context id used by the controller to match
     * requests and responses.
     * @param aRealmName Name of the realm to be enabled.
     * @param aStartSync Specifies whether to start directory synchronization or not.
     */
    EnableDirSyncThread(Integer aRequestContext, String aRealmName, boolean aStartSync) {
      super(EnableDirSyncThread.class.getSimpleName());
      setDaemon(true);
      context = aRequestContext;
      realmName = aRealmName;
      userName = null;
      userPwd = null;
      dirHsts = null;
      selectedGroups = null;
      startSynchronization = aStartSync;
      configureRealm = false;
    }

    private AccessPolicyGroup createApg(Realm aRealm, DirGroupInfo aApgInfo) {
      // Looks up the group by name in the realm and creates it with a default rule only if
      // missing. Either way, its directory fields are overwritten from the info.
      AccessPolicyGroup apg = AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm(aApgInfo.getName(),
              aRealm.getName());
      if (apg == null) {
        apg = new AccessPolicyGroup();
        AccessPolicyRule defaultRule = APolicyRuleMapObject.createDefaultAccessPolicyRule();
        apg.addAccessPolicyRule(defaultRule);
        defaultRule.setAccessPolicyGroup(apg);
        defaultRule.store();
      }
      apg.setName(aApgInfo.getName());
      apg.setDescription(aApgInfo.getDescription());
      apg.setDistinguishedName(aApgInfo.getDistinguishedName());
      apg.setId16(aApgInfo.getId16());
      aRealm.addAccessPolicyGroup(apg);
      apg.store();
      aRealm.store();
      return apg;
    }

    private void setSelectedGroups(Realm aRealm, List<DirGroupInfo> aGroupList)
            throws Exception {
      AccessPolicyGroup[] apgList = new AccessPolicyGroup[aGroupList.size()];
      int g = 0;
      Iterator<DirGroupInfo> i = aGroupList.iterator();
      while (i.hasNext()) {
        DirGroupInfo info = i.next();
        // Matches by Id16 across all realms first, and by name only when creating.
        AccessPolicyGroup apg = AccessPolicyGroup.getAccessPolicyGroupById16(info.getId16());
        if (apg == null) {
          apg = createApg(aRealm, info);
        }
        apgList[g++] = apg;
      }
      aRealm.setDirSyncGroups(apgList);
    }

    /** Support method for "configureRealm". */
    private void configureRealm(Realm aRealm, String aUserName, String aUserPwd,
            String[] aDirHosts, List<DirGroupInfo> aSelectedGroupList) {
      // Empty user names and passwords are stored as null; non-empty ones are stored encrypted.
      try {
        // Encrypt the user name and password
        String enUsr = ((aUserName == null) || (aUserName.length()) <= 0)
                ? null : TextEncoder.encryptString(aUserName);
        String enPwd = ((aUserPwd == null) || (aUserPwd.length()) <= 0)
                ? null : TextEncoder.encryptString(aUserPwd);
        // Stores the user and password info in the DB
        aRealm.setAdminUser(enUsr);
        aRealm.setAdminPwd(enPwd);
        // Get the values from the directory hosts list and store in DB
        aRealm.setDirHostList(IDMImportUtil.concatenate(dirHsts, " ", null));
        // Errors here are posted as event 1 on the AD sync channel but not rethrown, so run still
        // enables the realm afterwards.
        setSelectedGroups(aRealm, selectedGroups);
      }
      catch (Exception e) {
        String msg = "Unexpected error configuring \"" + aRealm.getName()
                + "\" for directory syncrhonization.  Refer to "
                + IDMImportServer.class.getSimpleName() + " server error logs for more information.";
        m_tracer.stackTrace(5, msg, e);
        m_evSvr.postEvent(
                new SEvent(
                "IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_ERROR,
                msg));
      }
    }

    @Override
    public void run() {
      try {
        // Without a realm name, the domain is read from the directory with the given credentials.
        // The stored-config constructor passes none of them, so it needs a name.
        if (realmName == null || "".equals(realmName)) {
          realmName = m_adSyncMgr.getDomainName("domain", userName, userPwd, dirHsts);
        }
        Realm rlm = IDMImportUtil.findRealm(realmName);
        if (rlm == null) {
          rlm = SelfDiscoveryHelper.findOrCreateRealm(realmName);
        }
        // Sync for the realm is stopped before its configuration changes; it restarts only if
        // startSynchronization is set.
        m_dirSyncRealms.stopSynchronization(rlm);
        if (configureRealm) {
          configureRealm(rlm, userName, userPwd, dirHsts, selectedGroups);
        }
        else {
          dirHsts = IDMImportUtil.decatenate(rlm.getDirHostList(), " ", null);
        }
        // The enabled flag is stored and the result posted before sync starts, so the controller's
        // reply does not wait for the connection.
        rlm.setIsDirSynchEnabled(true);
        rlm.store();
        m_evSvr.postEvent(new SEvent(
                "IDMImportServer_control",
                IDMImportEventMap.DIR_SYNC_CNTRL_COMPLETE,
                new DirSyncControlResult(context,
                IDMImportEventMap.DIR_SYNC_CNTRL_ENABLED)));
        // Clears the global stop, so error restarts for this realm are allowed again.
        setIsStopped(false);
        if (startSynchronization) {
          startDirSync(rlm);
        }
      }
      catch (Exception e) {
        String msg = "Failed to enable \"" + realmName + "\". " + e;
        IDMImportUtil.getTracer().stackTrace(1, msg, e);
        m_evSvr.postEvent(new SEvent(
                "IDMImportServer_control",
                IDMImportEventMap.DIR_SYNC_CNTRL_COMPLETE,
                new DirSyncControlResult(context, msg)));
      }
    }
  }

  /**
   * Thread class for deactivating directory synchronization. 
   */
  private class DisableDirSyncThread extends Thread {

    final Integer context;
    final String realmName;
    final boolean stopRealm;

    /**
     * Constructor thread class for disabling directory synchronization.  
     * <br>
     * The thread clears the realm's directory synchronization enabled flag
     * and optionally stops directory synchronization for the realm.
     * The flag is set again when directory synchronization is explicitly enabled.
     * 
     * @param aRequestContext Unique context id used by the controller to match
     * requests and responses.
     * @param aRealmName Name of realm to be updated.
     * @param aStopSync Specifies whether to stop directory synchronization or not.
     */
    DisableDirSyncThread(Integer aRequestContext, String aRealmName, boolean aStopSync) {
      super(DisableDirSyncThread.class.getSimpleName());
      setDaemon(true);
      context = aRequestContext;
      realmName = aRealmName;
      stopRealm = aStopSync;
    }

    @Override
    public void run() {
      try {
        Realm rlm = IDMImportUtil.findRealm(realmName);
        if (rlm == null) {
          throw new Exception("Realm not found");
        }
        // The flag is stored before the optional stop, so a pending restart sees the realm as
        // disabled.
        setIsDirSyncEnabled(rlm, false);
        rlm.store();
        if (stopRealm) {
          m_dirSyncRealms.stopSynchronization(rlm);
        }
        m_evSvr.postEvent(new SEvent(
                "IDMImportServer_control",
                IDMImportEventMap.DIR_SYNC_CNTRL_COMPLETE,
                new DirSyncControlResult(context,
                IDMImportEventMap.DIR_SYNC_CNTRL_DISABLED)));
      }
      catch (Exception e) {
        String msg = "Failed to disable synchronization for \"" + realmName + "\"";
        m_tracer.stackTrace(1, msg, e);
        m_evSvr.postEvent(new SEvent(
                "IDMImportServer_control",
                IDMImportEventMap.DIR_SYNC_CNTRL_COMPLETE,
                new DirSyncControlResult(context, msg)));
      }
    }
  }

  /**
   *  Thread class to activate directory synchronization on all directories enabled on a controller.
   */
  private class StartDirSyncThread extends Thread {

    StartDirSyncThread() {
      super(StartDirSyncThread.class.getSimpleName());
      setDaemon(true);
    }

    @Override
    public void run() {
      try {
        // Update CPR settings
        LocalPropertiesIF cpr = PropertiesServer.getLocalPropertiesServer();
        PropertyDB syncDB = cpr.getSubTree(AD_SYNC_KEY);
        // The CPR setting is updated only if the subtree exists, as created by the constructor;
        // startSync runs either way.
        if (syncDB != null) {
          syncDB.setInteger(null, AD_SYNC_ENABLE, AD_SYNC_ENABLED);
          cpr.storeSubTree(AD_SYNC_KEY, syncDB);
        }
        startSync();
      }
      catch (Exception e) {
        String msg = "Failed to start directory synchronization."
                + "  See server log files (" + IDMImportServer.class.getSimpleName()
                + ") for more information.";
        m_tracer.stackTrace(5, msg, e);
        m_evSvr.postEvent(
                new SEvent(
                "IDMImportServer_ADSync",
                IDMImportEventMap.AD_SYNC_ERROR,
                msg));
      }
    }
  }

  /**
   *  Thread class to stop directory synchronization for all previously activated 
   * directories associated with a controller.
   */
  private class StopDirSyncThread extends Thread {

    StopDirSyncThread() {
      super(StopDirSyncThread.class.getSimpleName());
      setDaemon(true);
    }

    @Override
    public void run() {
      try {
        // Update CPR settings
        LocalPropertiesIF cpr = PropertiesServer.getLocalPropertiesServer();
        PropertyDB syncDB = cpr.getSubTree(AD_SYNC_KEY);
        // The disabled setting is stored before listeners stop, so a restart after this keeps sync
        // off.
        if (syncDB != null) {
          syncDB.setInteger(null, AD_SYNC_ENABLE, AD_SYNC_DISABLED);
          cpr.storeSubTree(AD_SYNC_KEY, syncDB);
        }
        stopSync();
      }
      catch (Exception e) {
        String msg = "Failed to stop directory synchronization."
                + "  See server log files (" + IDMImportServer.class.getSimpleName()
                + ") for more information.";
        m_tracer.stackTrace(5, msg, e);
        m_evSvr.postEvent(
                new SEvent(
                "IDMImportServer_ADSync",
                IDMImportEventMap.AD_SYNC_ERROR,
                msg));
      }
    }
  }

  private void initADSync(String aLogFileName) throws Exception {
    m_adSyncMgr.initDirectory(aLogFileName);
  }

  /**
   * Blocks the calling thread for a minute, then re-checks that the realm still exists, is enabled
   * and sync is not stopped. The restart runs as a new enable request on its own thread.
   */
  private void reStartDirSync(String aRealmName) {
    String waitMsg = "Waiting a minute before trying to restart directory synchronization of \""
            + aRealmName + "\" realm";
    m_evSvr.postEvent(new SEvent(
            "IDMImportServer_JC_ADSync",
            IDMImportEventMap.AD_SYNC_JC_INFO, waitMsg));
    try {
      Thread.sleep(60000); // wait a minute, then try again
      Realm rlm = Realm.getRealmByName(aRealmName);
      if ((rlm != null) && getIsDirSyncEnabled(rlm) && !getIsStopped()) {
        enableDirSync(aRealmName, true);
      }
    }
    catch (InterruptedException i) {
    }
    catch (java.rmi.RemoteException e) {
      m_tracer.stackTrace(3, "Failed to restart directory syncrhonization", e);
    }
  }

  /**
   * A RuntimeException is reported without a retry. Any other exception schedules a restart after
   * a minute on this thread.
   */
  private void startDirSync(Realm aRealm) {
    try {
      m_dirSyncRealms.startSynchronization(aRealm);
      String message = "Active Directory Synchronization: Started";
      m_evSvr.postEvent(new SEvent(
              "IDMImportServer_JC_ADSync",
              IDMImportEventMap.AD_SYNC_JC_INFO,
              message));
    }
    catch (RuntimeException r) {
      // An unexpected condition occurred.
      m_tracer.stackTrace(5, r.toString(), r);
      m_evSvr.postEvent(
              new SEvent(
              "IDMImportServer_JC_ADSync",
              IDMImportEventMap.AD_SYNC_ERROR,
              "Unexpected error starting directory synchronization.  Refer to "
              + IDMImportServer.class.getSimpleName() + " server error logs for more information."));
    }
    catch (Exception e) {
      m_tracer.trace1(e.getMessage());
      m_evSvr.postEvent(
              new SEvent(
              "IDMImportServer_ADSync",
              IDMImportEventMap.AD_SYNC_ERROR, e.getMessage()));
      // Any other exception indicates a condition from which we might be
      // able to recover.  We will try to restart synchronization for the
      // domain after a minute.
      boolean isError;
      try {
        isError = m_dirSyncRealms.isError(aRealm.getName());
      }
      catch (Exception ex) {
        m_tracer.trace1("Failed to retrieve error state for \"" + aRealm.getName() + "\" realm.");
        isError = true;
      }
      // The message is posted on the second channel only when the listener has not recorded an
      // error itself.
      if (!isError) {
        m_evSvr.postEvent(
                new SEvent(
                "IDMImportServer_JC_ADSync",
                IDMImportEventMap.AD_SYNC_ERROR,
                e.getMessage()));
      }
      reStartDirSync(aRealm.getName());
    }
  }

  /**
   * Start the synchronization of AD events (for domains that have synchronization
   * enabled).
   */
  private synchronized void startSync() {
    // startDirSync can sleep a minute for each failing realm before returning, so this loop and
    // the lock it holds can last that long.
    this.setIsStopped(false);
    StorableList<Realm> rlmList = Realm.getRealms(null, null);
    Iterator<Realm> r = rlmList.iterator();
    while (r.hasNext()) {
      Realm rlm = r.next();
      if (getIsDirSyncEnabled(rlm)) {
        startDirSync(rlm);
      }
    }
  }

  /**
   * Stop the synchronization of AD events (for domains that have synchronization
   * enabled).
   */
  synchronized void stopSync() throws Exception {
    // Setting the flag first keeps error-driven restarts from reviving sync during shutdown.
    this.setIsStopped(true);
    m_dirSyncRealms.shutDown();
  }

  /* DIR SYNC ENDS HERE */
  // Begin DirectorySync Controller Interface
  /**
   * Returns synchronization status for a given realm.
   * 
   * @param aRealmName Realm of interest.
   * @return DirSyncStatus Directory synchronization status for the realm.
   * @exception RemoteException If the status could not be determined.
   */
  @Override
  public DirSyncStatus getDirSyncCurrentStatus(String aRealmName) throws RemoteException {
    try {
      return m_dirSyncRealms.getDirSyncStatus(aRealmName);
    }
    catch (Exception e) {
      String m = "Failed to get directory synchronization status and statistics for \"" + aRealmName
              + "\" realm.";
      throw new RemoteException(m, e);
    }
  }

  /**
   * Configure a realm for directory synchronization and enable the realm.
   * 
   * @param aRealmName Realm to be configured.
   * @param aUserName Directory user with sufficient authority to receive 
   * directory change information for all enabled realms.
   * @param aUserPwd The directory user's password.
   * @param aDirectoryHosts Specifics the directory hosts which will service
   * realms enabled for directory synchronization.
   * @param aSelectedGroupList List of groups whose users are to be associated with the realm.
   * @param aStartSync Specifies whether to start directory synchronization or not.
   * @return Controller request id/event context.
   * @exception RemoteException General RMI exception, or the group list is null.
   */
  @Override
  public Object enableDirSync(String aRealmName,
          String aUserName,
          String aUserPwd,
          String[] aDirectoryHosts,
          List<DirGroupInfo> aSelectedGroupList,
          boolean aStartSync) throws RemoteException {
    // Only the group list is checked here; other null arguments reach the worker thread.
    if (aSelectedGroupList == null) {
      throw new RemoteException(
              "enableDirSync(" + aRealmName + ", user, password, directoryHosts, " + aSelectedGroupList
              + ", " + aStartSync + ")",
              new IllegalArgumentException("List of groups must not be null."));
    }
        
    // Each request returns its context at once. Success or failure comes later as event 1 carrying
    // a DirSyncControlResult with the same context.
    Integer requestContext = Integer.valueOf(m_requestContext.incrementAndGet());
    new EnableDirSyncThread(
            requestContext,
            aRealmName,
            aUserName,
            aUserPwd,
            aDirectoryHosts,
            aSelectedGroupList,
            aStartSync).start();
    return requestContext;
  }

  /**
   * Enable a realm for directory synchronization using its stored
   * configuration.
   * 
   * @param aRealmName Realm to be enabled.
   * @param aStartSync Specifies whether to start directory synchronization or not.
   * @return Controller request id/event context.
   * @exception RemoteException General RMI exception.
   */
  @Override
  public Object enableDirSync(String aRealmName, boolean aStartSync) throws RemoteException {
    Integer requestContext = Integer.valueOf(m_requestContext.incrementAndGet());
    new EnableDirSyncThread(requestContext, aRealmName, aStartSync).start();
    return requestContext;
  }

  /** 
   * Disable directory synchronization for the realm and optionally stop the 
   * synchronization of events for the realm.
   * 
   * @param aRealmName Realm to be configured.
   * @param aStopSync Specifies whether the sychronization should be
   * stopped for the realm or not.
   * @return Controller request id/event context.
   * @throws java.rmi.RemoteException General RMI exception.
   */
  @Override
  public Object disableDirSync(String aRealmName, boolean aStopSync) throws RemoteException {
    Integer requestContext = Integer.valueOf(m_requestContext.incrementAndGet());
    new DisableDirSyncThread(requestContext, aRealmName, aStopSync).start();
    return requestContext;
  }

  /** 
   * Start directory synchronization for all realms which have 
   * synchronization enabled.
   * 
   * @throws java.rmi.RemoteException General RMI exception.
   */
  @Override
  public synchronized void startDirSync() throws RemoteException {
    new StartDirSyncThread().start();
  }

  /**
   * Stop directory synchronization for all realms which have synchronization
   * enabled.
   * 
   * If errors occur during synchronization stop, they are traced and posted
   * to the event server.
   * 
   * @throws java.rmi.RemoteException General RMI exception.
   */
  @Override
  public synchronized void stopDirSync() throws RemoteException {
    new StopDirSyncThread().start();
  }

  /**
   * Perform a directory search for available groups.  The search proceeds asynchronously.  
   * <br>
   * Events posted to the event server based on component id and context are described below.
   * <ul>
   * <li>
   * Complete event: fired when search completes and results are available.
   * The data is an instance of a GetGroupInfoResult.
   * </li>
   * <li>
   * Error event: fired when the search fails.  The data is a String with the
   * error reason.
   * </li>
   * </ul>
   * 
   * @param aUsrDomain Directory domain.  If null, the domain name is looked up
   * from the directory.
   * @param aUsrName Name of user with sufficient privilege to read the directory.
   * @param aUsrPwd Directory user's password.
   * @param aDirectoryHosts Hosts which support the implementation's directory service.
   * @return Controller request id/event context.
   * @exception RemoteException General RMI exception.
   */
  @Override
  public Object getDirGroups(String aUsrDomain, String aUsrName, String aUsrPwd,
          String[] aDirectoryHosts) throws RemoteException {
    Integer requestContext = Integer.valueOf(m_requestContext.incrementAndGet());
    new GetDirGroupsThread(requestContext, aUsrDomain, aUsrName, aUsrPwd, 
            aDirectoryHosts).start();
    return requestContext;
  }

  /**
   * Gets the list of groups already selected for a given realm. Group data 
   * updates are posted to the event server based on component id and context, 
   * as described below.
   * <ul>
   * <li>
   * Ready event: fired when partial results become available.  The data is a
   * GetGroupInfoResult.
   * </li>
   * <li>
   * Error event: fired when the search fails.  The data is a String with the
   * error reason.
   * </li>
   * <li>
   * Complete event: fired when the search finishes and all results have been
   * reported.
   * </li>
   * </ul>
   * 
   * @param aRealmName Name of the realm of interest.
   * @return controller assigned context id, allowing the client to related 
   * get-groups operations with results.
   * @exception RemoteException General RMI exception.
   */
  @Override
  public Object getSelectedGroups(String aRealmName) throws RemoteException {
    Integer requestContext = Integer.valueOf(m_requestContext.incrementAndGet());
    new GetSelectedGroupsThread(requestContext, aRealmName).start();
    return requestContext;
  }

  @Override
  public String getDefaultRealmName() throws RemoteException {
    return DirectoryFacade.nativeGetDefaultDomainName();
  }

  // End DirectorySync Controller Interface
}
