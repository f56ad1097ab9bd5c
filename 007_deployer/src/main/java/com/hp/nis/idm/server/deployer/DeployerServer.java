/*
 * Builds configuration files for RADIUS servers from stored realm data and tells each server's
 * agent to fetch them. Full deploys come from agent requests, the UI, re-enabling, or large model
 * changes, and all go into one queue. A single thread drains that queue into per-realm
 * createConfig calls, which queue build jobs, start timeout timers and track servers per realm
 * until addResult, an agent result or a failure event clears them. A nested manager batches model
 * changes into partial snippet jobs or full redeploys. Auto deploy pauses while a property
 * disables it or any realm is synchronizing.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.clay.Dbid;
import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryError;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.ObjectQueue;
import com.hp.jcore.util.PropertyDB;
import com.hp.jcore.util.Semaphore;
import com.hp.jcore.util.Timer;
import com.hp.jcore.util.TimerListener;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.cpr.PropertiesServer;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.common.DMConfigParseResult;
import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.idm.common.DeployerDeployFailed;
import com.hp.nis.idm.common.DeployerRealmList;
import com.hp.nis.idm.common.DeployerStatusInfo;
import com.hp.nis.idm.common.DeployerUIMsg;
import com.hp.nis.idm.common.DeviceCap;
import com.hp.nis.idm.common.DeviceCapsEventMap;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.GetNewConfigInfo;
import com.hp.nis.idm.common.RequestNewConfigInfo;
import com.hp.nis.idm.common.SynchronizeRealmPayload;
import com.hp.nis.idm.common.deployer.DeviceCapsFile;
import com.hp.nis.idm.common.idmConfigFile;
import com.hp.nis.idm.common.idmConfigIndex;
import com.hp.nis.idm.common.xmlFileWriter;
import com.hp.nis.idm.server.deployer.dyndeploy.BuildConfigSnippet;
import com.hp.nis.idm.server.deployer.dyndeploy.util.SnippetJob;
import com.hp.nis.idm.server.deployer.dyndeploy.util.XMLSnippetEmitter;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessControlList;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.Holiday;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.MachineMitigationRule;
import com.hp.nis.model.NetworkResource;
import com.hp.nis.model.Port;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.TaggedVlan;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The constructor stores itself in the static _instance that getInstance returns, and m_evSrv and
 * m_tracer are static as well. Constructing a second instance therefore replaces the first one's
 * event server reference and singleton slot, while the first one's listeners and threads keep
 * running.
 */
public class DeployerServer
{
    /**
     * Maps a server address to the file name of its most recent deploy. addResult writes it, and
     * getConfig and getResult read it. A new deploy to the same server overwrites the entry, and
     * no code here removes one.
     */
    private Hashtable<String, String> m_results = new Hashtable<String, String>();
    /**
     * This and the maximum below are DeployerManager's starting values for the dispatcher
     * intervals. The property lookups supply their own defaults, so these two values apply only
     * when reading the property database throws.
     */
    public static final int DYNDEPLOY_DEFAULT_MIN = 2000;
    public static final int DYNDEPLOY_DEFAULT_MAX = 300000;
    /**
     * Set once by the constructor and used by getEventServer and postMessage. Because it is
     * static, code that calls getEventServer before any instance exists gets null.
     */
    private static LocalEventServer m_evSrv = null;
    /**
     * Maps transaction name to realm name. setupTransaction adds entries and uses containsValue to
     * detect a deploy already running for a realm. addResult removes an entry by transaction name,
     * and a failure that leaves a realm with no servers removes it by scanning the values.
     */
    private Hashtable<String, String> m_realmtransactions = new Hashtable<String, String>();
    /**
     * Records, for each server address named in a createConfig call, the realm of the latest such
     * call.
     */
    private Hashtable<String, String> m_servers = new Hashtable<String, String>();
    /**
     * One Semaphore per transaction, created in createConfig with one count per server. The same
     * object is handed to every BuildConfigFile of that transaction.
     */
    public Hashtable<String, Semaphore> m_transactions = new Hashtable<String, Semaphore>();
    /**
     * Realm name to the servers whose deploy for that realm is still outstanding. createConfig
     * adds servers without duplicates, and DeployerDeployFailed events remove them. When the list
     * empties, the realm's transaction and timers are dropped.
     */
    private Hashtable<String, List<String>> m_realms2servers = new Hashtable<String, List<String>>();
    /**
     * Holds two kinds of entries: REQUEST_DEPLOY SEvents and BuildConfigFile jobs.
     * createConfigRunner is the single consumer and handles them in arrival order. The queue is
     * unbounded, so offer always succeeds and producers never block.
     */
    private LinkedBlockingQueue<Object> m_monolithicDeployQueue = new LinkedBlockingQueue<Object>();
    /**
     * Realm name to the idmConfigIndex that addResult last persisted for it.
     */
    private Hashtable<String, idmConfigIndex> m_configs = new Hashtable<String, idmConfigIndex>();
    /**
     * Read by getCfgIdx4Realm. While a realm has no entry here, the index is found by searching
     * the data directory.
     */
    private Hashtable<String, String> m_configversions = new Hashtable<String, String>();
    private static Tracer m_tracer = null;
    /**
     * Realm name to the TimerWrapper deploy timeouts for that realm. createConfig keeps at most
     * one timer per server name in each list and replaces an older one.
     */
    private Hashtable<String, List<Timer>> m_timers2servers = new Hashtable<String, List<Timer>>();
    /**
     * Filled by DeviceCapsServerListener with capability maps and drained by BuildDeviceCapsFile.
     * The worker also accepts a String file name on this queue.
     */
    private ObjectQueue m_devicecapsqueue = new ObjectQueue();
    private BuildDeviceCapsFile m_devicecapsworker = null;
    /**
     * Full path of the device capabilities file the worker built most recently.
     */
    private String m_currentdevicecapsfile;
    private ObjectQueue m_queue = null;
    private DeployerManager m_deploymanager = null;
    private createConfigRunner m_configrunner = null;
    /**
     * Domain names of realms for which a synchronizing event arrived and no matching synchronized
     * event has arrived yet. isDisabled treats any entry here as auto deploy being off.
     */
    private HashSet<String> m_syncrhonizingRealms = new HashSet<String>();
    /**
     * Cached value of the DISABLE_AUTO_DEPLOY property. It is read when the listener is created
     * and re-read on every properties event.
     */
    private boolean m_isDisabled;

    /**
     * Fixed name, inside the device caps data directory, of a file that always receives a copy of
     * the newest device capabilities file.
     */
    private static String CURRENT_DEVICE_CAPS_FILENAME = "idm_current_device_caps.xml";
    /**
     * Used in "<class>.*" keys of m_interestingproperties. Such a key matches an attribute change
     * of any name on that class.
     */
    private static final String WILDCARD = "*";
    private static final String VERSION = "B.02.30.23";

    /**
     * A single instance is registered for the Deployer, properties and common event categories, so
     * all three share its enable/disable handling. It also stops timers when an agent reports a
     * result, serves UI deploy requests, and clears state after failures.
     */
    public class DeployerServerEventListener extends LocalEventListener
    {
        /**
         * Runs inside the DeployerServer constructor before any listener is registered, so the
         * disabled flag is set before the first event can be handled.
         */
        private DeployerServerEventListener()
        {
            m_isDisabled = isAutoDeployDisabled();
            m_syncrhonizingRealms.clear();
        }

        /**
         * Auto deploy stays enabled when the component has no property database or the property is
         * absent.
         */
        private boolean isAutoDeployDisabled()
        {
            PropertyDB props = DeployerServerComponent.getPropDB();
            if (props != null)
                return props.getBoolean(null, "DISABLE_AUTO_DEPLOY", false);
            else
                return false;
        }

        /**
         * Takes the text after the first "__" less the seven date fields and "_idm.xml" that
         * idmConfigFile.createFileName puts after the realm. For example,
         * "host_10.0.0.1__my_realm_17_24_2024_3_5_6_7_idm.xml" gives "my_realm". A name with
         * fewer "_" after the realm throws StringIndexOutOfBoundsException, which the caller
         * catches.
         */
        private String getRealmFromFilename(String filename)
        {
            String realm = filename;
            realm = realm.substring(realm.indexOf("__") + 2);
            // There are eight cuts, all from the right. The first removes "_idm.xml" and the next
            // seven remove one date field each. Underscores inside the realm name therefore
            // survive.
            for (int i = 0; i < 8; i++)
                realm = realm.substring(0, realm.lastIndexOf("_"));
            return realm;
        }

        /**
         * Queues a REQUEST_DEPLOY event for every active server that has an address, the same
         * event an agent's request produces. createConfigRunner later expands each one into a
         * deploy per realm. Inactive servers are skipped without a trace message.
         */
        private void deployAll()
        {
            StorableIterator<RadiusServer> r = StorableObject.loadAllIterator(RadiusServer.class);
            while (r.hasNext())
            {
                RadiusServer svr = r.next();
                if (svr.getIsActive())
                {
                    String ipAddr = svr.getIpAddress();
                    if (ipAddr == null)
                    {
                        m_tracer.trace1(new StringBuilder().append("RadiusServer (dbid=").append(svr.getDbid()).append(
                                ") has no ip address. ").append("No configuration information was deployed")
                                .append(" for it.").toString());
                    }
                    else
                    {
                        m_tracer.trace1("doing deployall");
                        SEvent evnt = new SEvent("Deployer", DeployerEventMap.REQUEST_DEPLOY, new RequestNewConfigInfo(ipAddr));
                        // Queued instead of deployed here so the work, including realm lookups,
                        // runs on the runner thread rather than the event thread.
                        m_monolithicDeployQueue.offer(evnt);
                    }
                }
            }
            r.close();
        }

        /**
         * Synchronized on the listener, so properties and realm events change the disabled state
         * one at a time. It returns true only on a change from disabled to enabled. For example,
         * with the property off and realm A alone synchronizing, the synchronized event for A
         * empties the set and true is returned, which triggers deployAll. If realm B were still
         * synchronizing, false would be returned.
         */
        private synchronized boolean processEnableDisableEvent(SEvent event)
        {
            boolean wasDisabled = DeployerServer.this.isDisabled();
            if (event.getCategory().equals("PropertiesLocalEvents"))
            {
                m_isDisabled = isAutoDeployDisabled();
            }
            else if (event.getCategory().equals("CommonIDMJCoreEvents"))
            {
                if (event.getID() == EventMap.SYNCHRONIZING_REALM)
                {
                    // any realm present in the set means the idm is automatically disabled
                    SynchronizeRealmPayload syncRealmPayload = (SynchronizeRealmPayload) event.getPayload();
                    // The set is keyed by domain name, so a repeated synchronizing event for the
                    // same realm leaves one entry, which one synchronized event clears.
                    m_syncrhonizingRealms.add(syncRealmPayload.getDomainName());
                }
                // and if we receive a finished event then we remove the realm
                // from the set
                else if (event.getID() == EventMap.REALM_SYNCHRONIZED)
                {
                    // The payload object itself is removed from the set, so only a payload equal
                    // to the stored domain name string clears that realm.
                    m_syncrhonizingRealms.remove(event.getPayload());
                }
            }
            return wasDisabled && !DeployerServer.this.isDisabled();
        }

        public void processEvent(SEvent event)
        {
            if ((event.getCategory().equals("CommonIDMJCoreEvents"))
                    || (event.getCategory().equals("PropertiesLocalEvents")))
            {
                // These two categories are consumed here and never reach the Deployer handling
                // below. A full redeploy happens only when auto deploy has just become enabled
                // again.
                if (processEnableDisableEvent(event))
                   deployAll();
                return;
            }
            // Checks the category ignoring case. The ID checks that follow are separate if
            // statements rather than else-if, so each of them is tested for every Deployer event.
            if (!event.getCategory().equalsIgnoreCase("Deployer"))
            {
                return;
            }

            // An agent reports the outcome of parsing a configuration file. The sender's timeout
            // timer for the realm named in the file is stopped so that it does not later report a
            // timeout.
            if (event.getID() == DeployerEventMap.DM_NEW_CONFIG_RESULT)
            {
                DMConfigParseResult dmcp = (DMConfigParseResult) event.getPayload();
                String ip = dmcp.ipAdd;

                String realm = null;
                try
                {
                    // If the realm cannot be parsed from the file name, no timer is stopped here.
                    // That timer then runs out after its timeout and reports a failure.
                    realm = getRealmFromFilename(dmcp.xmlFileName);
                }
                catch (Exception e)
                {
                    if (dmcp.xmlFileName != null)
                    {
                        m_tracer.trace1("Exception getting realm from filename:" + dmcp.xmlFileName + " "
                                + e.getMessage());
                    }
                    else
                    {
                        if (dmcp.ipAdd != null)
                            m_tracer.trace1("received null filename from agent at: " + dmcp.ipAdd);
                        else
                            e.printStackTrace();
                    }
                }
                if (realm != null)
                {

                    List al = m_timers2servers.get(realm);
                    if (al != null)
                    {
                        // Every timer for the sender is stopped, but only the last match is
                        // removed after the loop, so removal cannot shift indices during the scan.
                        // createConfig keeps one timer per server in each realm, so usually only
                        // one entry matches.
                        int idx = -1;
                        for (int i = 0; i < al.size(); i++)
                        {
                            TimerWrapper t = (TimerWrapper) al.get(i);
                            // A missing or blank sender address matches no timer.
                            if ((ip != null) && (ip.trim().length() > 0) && (t.getServer().equalsIgnoreCase(ip)))
                            {
                                t.stop();
                                idx = i;
                            }
                        }
                        if (idx > -1)
                        {
                            al.remove(idx);
                        }
                        // An empty list is dropped so the map holds only realms with running
                        // timers, and the next createConfig starts a fresh list.
                        if (al.size() == 0)
                        {
                            m_timers2servers.remove(realm);
                        }
                    }
                }
            }
            // The host-integrity dialog's Deploy button: each realm the message names goes to its
            // active servers; a message that names none redeploys all of them, as deployAll does.
            if (event.getID() == 4096L)
            {
                ArrayList<Realm> realms = ((DeployerUIMsg) event.getPayload()).getRealms();
                if (realms == null || realms.isEmpty())
                    deployAll();
                else
                    for (Realm realm : realms)
                    {
                        // Only active servers with an address are used. A realm with none is
                        // skipped, so no transaction is opened for a deploy that has no targets.
                        Vector<String> servers = new Vector<String>();
                        for (RadiusServer rs : realm.loadRadiusServers())
                            if (rs.getIsActive() && rs.getIpAddress() != null)
                                servers.add(rs.getIpAddress());
                        if (servers.size() > 0)
                            DeployerServer.this.createConfig(realm.getName(), servers);
                    }
            }
            // Only DeployerDeployFailed payloads act here, for example the ones TimeoutListener
            // posts. Other status payloads on this ID are ignored.
            if (event.getID() == DeployerEventMap.DEPLOYER_STATUS_UPDATE)
            {
                if (event.getPayload() instanceof DeployerDeployFailed)
                {
                    DeployerDeployFailed ddf = (DeployerDeployFailed) event.getPayload();

                    List<String> al = DeployerServer.this.m_realms2servers.get(ddf.getRealm());
                    if (al != null)
                    {
                        if (ddf.getServer() != null)
                        {
                            // The failed server leaves the realm's list of outstanding servers.
                            // The realm itself is cleared only when no outstanding server remains.
                            al.remove(ddf.getServer());
                        }
                        if (al.size() == 0)
                        {
                            // The transaction is found by scanning for a value equal to the realm
                            // ignoring case, and it is removed after the scan. Removing it during
                            // iteration would break the Hashtable key iterator.
                            Iterator<String> it = m_realmtransactions.keySet().iterator();
                            String trans = null;
                            while (it.hasNext())
                            {
                                String key = it.next();
                                String value = m_realmtransactions.get(key);
                                if (value.equalsIgnoreCase(ddf.getRealm()))
                                {
                                    trans = key;
                                }
                            }
                            if (trans != null)
                                m_realmtransactions.remove(trans);
                            // Any remaining timers for the realm are stopped so none of them
                            // reports a second failure. The list itself stays in m_timers2servers.
                            List<Timer> timers = DeployerServer.this.m_timers2servers.get(ddf.getRealm());
                            if (timers != null)
                            {
                                for (int i = 0; i < timers.size(); i++)
                                {
                                    TimerWrapper t = (TimerWrapper) timers.get(i);
                                    t.stop();
                                }
                            }
                            if (ddf.getRealm() != null)
                                DeployerServer.this.m_realms2servers.remove(ddf.getRealm());
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes agent REQUEST_DEPLOY events unchanged to the deploy queue. Only queuing happens on
     * the event thread; the runner does the deploy work.
     */
    private class ClientConnectionListener extends LocalEventListener
    {
        public void processEvent(SEvent event)
        {
            if (!event.getCategory().equalsIgnoreCase("Deployer"))
            {
                return;
            }

            if (event.getID() != DeployerEventMap.REQUEST_DEPLOY)
            {
                return;
            }

            m_monolithicDeployQueue.offer(event);
        }
    }

    private class RadiusSharedSecretListener extends LocalEventListener
    {
        public RadiusSharedSecretListener()
        {
            super(131072L);
        }

        public void processEvent(SEvent event)
        {
            return;
        }
    }

    /**
     * A DEPLOY_DEVICE_CAPS payload is posted to the worker queue as a Map. The worker acts only on
     * HashMap or String entries, so any other Map type is taken off the queue and ignored.
     */
    public class DeviceCapsServerListener extends LocalEventListener
    {
        public void processEvent(SEvent event)
        {
            if (!event.getCategory().equalsIgnoreCase("DeviceCaps"))
            {
                return;
            }

            if (event.getID() == DeviceCapsEventMap.DEPLOY_DEVICE_CAPS)
            {
                m_devicecapsqueue.postObject((Map) event.getPayload());
            }

        }

    }

    /**
     * The order matters. The listener constructor reads the disabled flag before registration. The
     * device caps worker starts before events can fill its queue. Expired mitigation rules are
     * deleted before DeployerManager registers its model listeners, so those deletions do not
     * become snippet jobs. The runner starts before the manager can queue full deploys.
     */
    public DeployerServer(LocalEventServer server) throws RemoteException
    {
        _instance = this;

        DeployerServerEventListener svrLstnr = new DeployerServerEventListener();

        m_evSrv = server;
        // The same listener object serves three categories, so disabled state and synchronizing
        // realms are shared between them.
        m_evSrv.addListener("Deployer", svrLstnr);
        m_evSrv.addListener("PropertiesLocalEvents", svrLstnr);
        m_evSrv.addListener("CommonIDMJCoreEvents", svrLstnr);
        m_evSrv.addListener("DeviceCaps", new DeviceCapsServerListener());
        m_evSrv.addServerListener("Deployer", new ClientConnectionListener());
        m_evSrv.addServerListener("Deployer", new RadiusSharedSecretListener());

        m_devicecapsworker = new BuildDeviceCapsFile();
        m_devicecapsworker.start();
        m_queue = new ObjectQueue();

        deleteExpiredMitigationRules();
        
        m_configrunner = new createConfigRunner();
        m_configrunner.start();
        m_deploymanager = new DeployerManager();
    }

    public static LocalEventServer getEventServer()
    {
        return m_evSrv;
    }

    /**
     * Fetched from the component on the first call. A later setTracer replaces it for every caller
     * because the field is static.
     */
    public static Tracer getTracer()
    {
        if (m_tracer == null)
            m_tracer = DeployerServerComponent.getTracer();
        return m_tracer;
    }

    public void setTracer(Tracer t)
    {
        m_tracer = t;
    }

    public void shutdown()
    {
    }

    /**
     * Machine rules are deleted first. If that throws RepositoryError, user rules are not
     * attempted in this call. The error is logged and construction continues.
     */
    private void deleteExpiredMitigationRules()
    {
        try {
            MachineMitigationRule.deleteExpiredRules();
            UserMitigationRule.deleteExpiredRules();
        }    
        catch (RepositoryError re) {
            getTracer().stackTrace(1, "Failed to delete expired mitigation rules! ", re.getCause());
            re.printStackTrace(System.err);
        }
    }

    /**
     * Builds "<realm>_<month>_<day>_<year>_<hour>_<minute>_<second>_<millisecond>". Calendar.MONTH
     * counts from 0, and the hour is the 24-hour field (0-23). Two calls for one realm in the same
     * millisecond give the same name.
     */
    public static String createTransactionName(String realm)
    {
        Calendar now = Calendar.getInstance();
        String transactionName = realm + "_" + Integer.toString(now.get(Calendar.MONTH)) + "_"
                + Integer.toString(now.get(Calendar.DAY_OF_MONTH)) + "_" + Integer.toString(now.get(Calendar.YEAR))
                + "_" + Integer.toString(now.get(Calendar.HOUR_OF_DAY)) + "_" + Integer.toString(now.get(Calendar.MINUTE))
                + "_" + Integer.toString(now.get(Calendar.SECOND)) + "_"
                + Integer.toString(now.get(Calendar.MILLISECOND));
        return transactionName;
    }

    // auto deploy is off when disabled by property or while any realm is synchronizing
    private boolean isDisabled()
    {
        return m_isDisabled || !m_syncrhonizingRealms.isEmpty();
    }

    /**
     * Looks the server up by name, not by address, and returns the stored active flag. An unknown
     * name gives false. No network check is made.
     */
    public boolean isRadiusServerAlive(String servername)
    {
        RadiusServer r = RadiusServer.getRadiusServerByName(servername);
        boolean result = false;
        if (r != null)
        {
            result = r.getIsActive();
        }
        return result;
    }
    
    /**
     * The single consumer of m_monolithicDeployQueue. createConfig, called from this thread,
     * queues its BuildConfigFile jobs on the same queue. Those builds therefore run after the
     * current request is handled, one at a time, in queue order.
     */
    private class createConfigRunner extends Thread
    {
        public createConfigRunner()
        {
        }

        public void run()
        {
            while (true)
            {
                Object o = null;
                try
                {
                    // take blocks until an entry arrives. If it is interrupted, the error is
                    // logged, the entry stays null, and the loop goes on waiting, so the thread
                    // does not end.
                    o = m_monolithicDeployQueue.take();
                }
                catch (InterruptedException ie)
                {
                    DeployerServer.getTracer().trace1("Error picking up deploy reference");
                    ie.printStackTrace();
                }
                if ((o != null) && (o instanceof SEvent))
                {
                    SEvent event = (SEvent) o;

                    StorableList<Realm> realms = null;
                    Vector<String> serverlist = new Vector<String>();
                    // Every SEvent on this queue is expected to carry a RequestNewConfigInfo. Both
                    // ClientConnectionListener and the full-deploy producers put only
                    // REQUEST_DEPLOY events here.
                    RequestNewConfigInfo reqinfo = (RequestNewConfigInfo) event.getPayload();

                    // One server per request. The same one-element vector is passed to
                    // createConfig for each of its realms.
                    serverlist.add(reqinfo.getIpAddress());
                    // For an address with no stored server, realms stays null, and setDeployRealms
                    // then yields the default realm alone. An unregistered server therefore still
                    // receives the default realm's configuration.
                    RadiusServer rs = RadiusServer.getRadiusServerByIpAddress(reqinfo.getIpAddress());
                    if (rs != null)
                        realms = rs.getRealms();
                    
                    realms = setDeployRealms(realms);                    

                    if (realms != null)
                    {
                        Hashtable<String, Boolean> realmnames = new Hashtable<String,Boolean>();
                        for (int i = 0; i < realms.size(); i++)
                        {
                            Realm r = realms.get(i);
                            // Null entries are skipped, so they are neither deployed nor listed in
                            // the realm list posted below.
                            if (r != null)
                            {
                                // Realm name to its default flag. createConfig also posts a realm
                                // list through sendRealmList, but only for stored servers. This
                                // list is posted even for an unknown server, and then it names the
                                // default realm.
                                realmnames.put(r.getName(), r.getIsDefault());
                                DeployerServer.this.createConfig(r.getName(), serverlist);
                            }
                        }
                        if (realmnames.size() > 0)
                        {
                            DeployerRealmList drl = new DeployerRealmList(realmnames, reqinfo.getIpAddress());
                            DeployerServer.getEventServer().postServerEvent(new SEvent("Deployer", DeployerEventMap.REALM_LIST, drl));
                        }
                    }
                }
                else if ((o != null) && (o instanceof BuildConfigFile))
                {
                    BuildConfigFile bcf = (BuildConfigFile) o;
                    try
                    {
                        bcf.run();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        /**
         * Create a realm list using the default realm if no realm exists.
         */
        private StorableList<Realm> setDeployRealms(StorableList<Realm> realms)
        {
            // realms is null when the address matched no stored server. An empty list is filled in
            // place with the default realm.
            if (realms == null)
            {
                realms = new StorableList<Realm>();
                realms.add(Realm.getDefaultRealm());
            }
            else if (realms.size() == 0)
                // if there are no associations for this radius client, deploy the default realm
                realms.add(Realm.getDefaultRealm());
            return realms;
            
        }

    }

    /**
     * Always returns a new name built from the realm and the current time. If the realm already
     * has a transaction, a "Deploy in progress" status is posted for all servers. The new name is
     * then returned without being recorded, so the realm stays mapped to the earlier transaction
     * while this deploy still goes ahead.
     */
    private String setupTransaction(String realm)
    {
        String transactionName = createTransactionName(realm);
        if (m_realmtransactions.containsValue(realm))
        {
            DeployerStatusInfo dsi = new DeployerStatusInfo("ALL", realm, -1, "Deploy in progress",
                    " A deploy for the realm: " + realm + " is already in progress.");
            postMessage(new SEvent("Deployer", DeployerEventMap.DEPLOYER_STATUS_UPDATE, dsi));
            return transactionName;
        }
        m_realmtransactions.put(transactionName, realm);
        return transactionName;
    }

    /**
     * Synchronized because both the runner thread and the event listener call it. For each server
     * it records the realm, queues a build job sharing one transaction semaphore, and replaces
     * that server's timeout timer. It then adds the server to the realm's outstanding list. After
     * all jobs are queued, each server is sent its realm list.
     */
    public synchronized ArrayList<String> createConfig(String realm, Vector servers)
    {

        String transactionName = setupTransaction(realm);
        ArrayList<String> result = new ArrayList<String>();
        if (transactionName == null)
            return null;
        
        DeployerServerComponent.getTracer().trace4("\n In createConfig... servers = " + servers + "\n");
        // The count equals the number of servers, for example 3 for a three-server deploy. Every
        // BuildConfigFile of this transaction gets the same object.
        Semaphore semaphore = new Semaphore(servers.size());
        m_transactions.put(transactionName, semaphore);
        BuildConfigFile bcf;
        
        // The realm's timers and servers are kept per server: a deploy to some of the realm's
        // servers replaces only those servers' entries and leaves the other servers' running.
        List<Timer> timers = m_timers2servers.computeIfAbsent(realm, r -> new Vector<Timer>());
        List<String> aservers = m_realms2servers.computeIfAbsent(realm, r -> new Vector<String>());
        for (int i = 0; i < servers.size(); i++)
        {

            // servers is a raw Vector. Each element is cast to String, so a non-String element
            // throws ClassCastException.
            m_servers.put((String) servers.get(i), realm);

            bcf = new BuildConfigFile((String) servers.get(i), realm, this, transactionName, semaphore);
            TimeoutListener tl = new TimeoutListener((String) servers.get(i), realm);
            // 600000 ms is ten minutes. If no result or failure stops the timer by then,
            // TimeoutListener reports the server as failed.
            TimerWrapper t = new TimerWrapper(600000L, tl, realm, (String) servers.get(i));
            // The back link lets the listener stop its own timer and remove it from the realm's
            // timer list when it fires.
            tl.setParent(t);
            // Iterates over a copy because entries are removed from the live list. An older timer
            // for the same server is stopped so a timeout left over from the previous deploy
            // cannot report the new one as failed.
            for (Timer earlier : new ArrayList<Timer>(timers))
            {
                if (((TimerWrapper) earlier).getServer().equals(servers.get(i)))
                {
                    earlier.stop();
                    timers.remove(earlier);
                }
            }
            timers.add(t);
            // The outstanding list holds each server once, so one failure event is enough to
            // remove that server.
            if (!aservers.contains(servers.get(i)))
                aservers.add((String) servers.get(i));
            // The timer runs on its own daemon thread, so a pending timeout does not keep the JVM
            // alive. It starts before the build is queued, so time spent waiting in the queue
            // counts toward the ten minutes.
            Thread timeout = new Thread(t, "DeployTimeout");
            timeout.setDaemon(true);
            timeout.start();
            m_monolithicDeployQueue.offer(bcf);
        }
        // Realm lists go out only after every build job for this call has been queued.
        for (int i = 0; i < servers.size(); i++)
        {
            sendRealmList((String) servers.get(i));
        }

        return result;
    }

    /**
     * Posts the server's realm names with their default flags. Nothing is sent for an unknown
     * address or a null realm list. An empty realm list is posted as an empty table, with no
     * substitution of the default realm.
     */
    private void sendRealmList(String ipAddress)
    {
        Hashtable<String, Boolean> realmnames = new Hashtable<String,Boolean>();
        RadiusServer rs = RadiusServer.getRadiusServerByIpAddress(ipAddress);
        if (rs != null)
        {
            StorableList<Realm> realms = rs.getRealms();
            if (realms != null)
            {
                for (int i = 0; i < realms.size(); i++)
                {
                    Realm r = realms.get(i);
                    realmnames.put(r.getName(), r.getIsDefault());
                }
                DeployerRealmList drl = new DeployerRealmList(realmnames, ipAddress);
                DeployerServer.getEventServer().postServerEvent(new SEvent("Deployer", DeployerEventMap.REALM_LIST, drl));
            }
        }

    }

    /**
     * One instance exists per server and realm of a createConfig call. It is linked to its
     * TimerWrapper through setParent.
     */
    public class TimeoutListener implements TimerListener
    {
        DeployerServer.TimerWrapper m_parent = null;
        String m_radiusServer = null;
        String m_realm = null;

        public TimeoutListener(String server, String realm)
        {
            m_radiusServer = server;
            m_realm = realm;
        }

        public void setParent(DeployerServer.TimerWrapper parent)
        {
            m_parent = parent;
        }

        /**
         * Stops its own timer and then reports a timeout failure for the server as a
         * DEPLOYER_STATUS_UPDATE event. When such an event reaches DeployerServerEventListener,
         * the server is removed from the realm's outstanding list. Finally the timer is removed
         * from the realm's timer list by identity. If the realm's list is already gone, nothing is
         * removed.
         */
        public void timerFired(EventObject obj)
        {

            if (m_parent != null)
            {
                m_parent.stop();
            }
            DeployerServerComponent.getTracer().trace5("Deploy Timed out for " + m_radiusServer);
            DeployerDeployFailed ddf = new DeployerDeployFailed(m_realm, m_radiusServer, "timeout for server:"
                    + m_radiusServer + " realm: " + m_realm);
            DeployerServerComponent.getEventServer().postServerEvent(new SEvent("Deployer", DeployerEventMap.DEPLOYER_STATUS_UPDATE, ddf));

            List al = DeployerServer.this.m_timers2servers.get(m_realm);
            if ((al != null) && (m_parent != null))
            {
                al.remove(m_parent);
            }
        }

    }

    /**
     * Tags a timer with its realm and server, so code that holds a realm's timer list can find one
     * server's timer by name.
     */
    public static class TimerWrapper extends Timer
    {
        private String m_realm = null;
        private String m_server = null;

        public TimerWrapper(long timeout, TimerListener listener, String realm, String server)
        {
            super(timeout, listener);
            m_realm = realm;
            m_server = server;
        }

        public String getServer()
        {
            return m_server;
        }

        public String getRealm()
        {
            return m_realm;
        }
    }

    /**
     * Synchronized, so posts from the runner, device caps and timeout threads reach the event
     * server one at a time.
     */
    public synchronized void postMessage(SEvent event)
    {
        m_evSrv.postServerEvent(event);
    }

    /**
     * Returns the whole file as bytes, or null when the file is missing, resolves outside the data
     * directory, or cannot be read. The buffer is sized by the file length cast to int. The file
     * is marked to be deleted when the JVM exits, not at once, so a repeat request still finds it.
     */
    public byte[] streamConfigFile(String filename)
    {
        DeployerServerComponent.getTracer().trace6("\nAgent will download filename is: " + filename);
        File f = new File(filename);
        if (f.exists() == false)
        {
            return null;
        }
        try
        {
            File fin = new File(filename);
            // The check uses canonical paths, so a name that climbs out with ".." or a link that
            // resolves outside the data directory is refused.
            if (!isInDataDir(fin))
            {
                DeployerServerComponent.getTracer().trace1("\nRefusing to send file outside data directory: " + filename + "\n");
                return null;
            }
            FileInputStream fis = new FileInputStream(fin);
            BufferedInputStream in = new BufferedInputStream(fis);
            byte[] byteArr = new byte[(int) fin.length()];

            while (byteArr.length > 0 && in.available() < 1)
            {
            }

            in.read(byteArr);
            in.close();
            if (fin.exists())
            {
                fin.deleteOnExit();
            }

            return byteArr;
        }
        catch (IOException e)
        {
            DeployerServerComponent.getTracer().trace1("\nError sending file: " + filename + "\n");
        }
        return null;
    }

    /**
     * A separator is appended to the base before the prefix test so a sibling directory with a
     * longer name does not match. For example, with base /opt/app/data the prefix becomes
     * /opt/app/data/, so /opt/app/data2/x is rejected and /opt/app/data/x is accepted.
     */
    private static boolean isInDataDir(File f) throws IOException
    {
        String base = new File(idmConfigFile.getDataDir()).getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }

    /**
     * The file is found by server address through m_results, from the most recent addResult.
     * readLine strips line ends, so the returned text is all lines joined with no separators. Null
     * means no result is recorded, the file is missing, or reading failed.
     */
    public String getConfig(String radiusServer, String realm)
    {
        String result = "";
        DeployerServerComponent.getTracer().trace6("Servicing config request for server: " + radiusServer);
        String filename = m_results.get(radiusServer);
        DeployerServerComponent.getTracer().trace6("filename is: " + filename);
        if (filename == null)
            return null;
        File f = new File(filename);
        if (f.exists() == false)
        {
            return null;
        }
        else
        {
            try
            {
                FileReader fr = new FileReader(f);
                BufferedReader br = new BufferedReader(fr);
                String line = null;
                while ((line = br.readLine()) != null)
                {
                    result = result + line;
                }
                br.close();
                fr.close();
                return result;
            }
            catch (Exception e)
            {
                return null;
            }
        }
    }

    /**
     * Lists the address of every stored server, including inactive ones and servers without an
     * address, which appear as null.
     */
    public ArrayList<String> enumerateRadiusServers()
    {
        ArrayList<String> result = new ArrayList<String>();
        StorableIterator it = StorableObject.loadAllIterator(RadiusServer.class);
        while (it.hasNext())
        {
            RadiusServer rs = (RadiusServer) it.next();
            result.add(rs.getIpAddress());
        }
        it.close();
        return result;
    }

    public ArrayList<String> enumerateRealms()
    {
        ArrayList<String> result = new ArrayList<String>();
        StorableIterator it = StorableObject.loadAllIterator(Realm.class);
        while (it.hasNext())
        {
            Realm realm = (Realm) it.next();
            result.add(realm.getName());
        }
        it.close();
        return result;
    }

    /**
     * An unknown address gives an empty list. The realm iterator is closed in finally, even when
     * loading a realm throws.
     */
    public ArrayList<String> getRealmsforRadiusServer(String radiusServer)
    {
        ArrayList<String> result = new ArrayList<String>();
        RadiusServer radiusserver = RadiusServer.getRadiusServerByIpAddress(radiusServer);
        if (radiusserver == null)
        {
            return result;
        }
        StorableIterator it = radiusserver.getRealmsIterator();
        try
        {
            while (it.hasNext())
            {
                Realm re = (Realm) it.next();
                result.add(re.getName());
            }
        }
        finally
        {
            if (it != null)
                it.close();
        }
        return result;
    }

    /**
     * Like getRealmsforRadiusServer, but maps each realm name to its default flag. Realms with the
     * same name collapse into one entry, and the last one read wins.
     */
    public Hashtable<String, Boolean> getRealms4RadiusServer(String radiusServer)
    {
        Hashtable<String, Boolean> result = new Hashtable<String,Boolean>();
        RadiusServer radiusserver = RadiusServer.getRadiusServerByIpAddress(radiusServer);
        if (radiusserver == null)
        {
            return result;
        }
        StorableIterator it = radiusserver.getRealmsIterator();
        try
        {
            while (it.hasNext())
            {
                Realm re = (Realm) it.next();
                result.put(re.getName(),re.getIsDefault());
            }
        }
        finally
        {
            if (it != null)
                it.close();
        }
        return result;
    }

    /**
     * The realm is looked up ignoring case. An unknown realm gives an empty list. The result holds
     * server addresses.
     */
    public ArrayList<String> getRadiusServersforRealm(String realm)
    {
        ArrayList<String> result = new ArrayList<String>();
        Realm re = Realm.getRealmByNameIgnoreCase(realm);
        if (re != null)
        {
            StorableIterator it = re.getRadiusServersIterator();
            try
            {
                while (it.hasNext())
                {
                    RadiusServer rad = (RadiusServer) it.next();
                    result.add(rad.getIpAddress());
                }
            }
            finally
            {
                if (it != null)
                    it.close();
            }
        }
        return result;
    }

    public String getVersion()
    {
        return VERSION;
    }

    /**
     * The default flag is true when the realm equals the DEFAULT_REALM property, ignoring case.
     * The agent also receives the server's full realm-to-default map with the file name.
     */
    public void notifyIdmAgent(String radiusServer, String filename, String realm)
    {
        DeployerServerComponent.getTracer().trace4("\n Will notyfy agent to pick ... fileName = " + filename);
        String defaultRealm = DeployerServerComponent.getPropDB().getString(null, "DEFAULT_REALM", null);
        GetNewConfigInfo configInfo = null;
        if (defaultRealm.equalsIgnoreCase(realm))
        {
            configInfo = new GetNewConfigInfo(radiusServer, filename, realm, true, getRealms4RadiusServer(radiusServer));
        }
        else
        {
            configInfo = new GetNewConfigInfo(radiusServer, filename, realm, false, getRealms4RadiusServer(radiusServer));
        }
        SEvent event = new SEvent("Deployer", DeployerEventMap.DEPLOYER_GET_NEW_CONFIG, configInfo);
        postMessage(event);
    }

    /**
     * Synchronized with createConfig. The agent is notified before the transaction is removed. One
     * transaction covers every server of a createConfig call, so the first server's result ends
     * it, and a new deploy of the realm is then no longer reported as in progress.
     */
    public synchronized void addResult(String server, String realm, String filename, String transaction)
    {

        // The filename is stored before the agent is notified, so getResult and getConfig can find
        // it while the agent fetches the file. It stays there until the server's next deploy.
        m_results.put(server, filename);
        DeployerServerComponent.getTracer().trace4(
                "\n In addResult method, the fileName = " + filename + "\t server = " + server + "\t trans = "
                        + transaction + "\n");
        notifyIdmAgent(server, filename, realm);
        m_realmtransactions.remove(transaction);

        // The realm's index file is located or created. The result's file is added under its
        // server, and the index is persisted before it is cached in m_configs.
        idmConfigIndex cfg = getCfgIdx4Realm(realm);

        Iterator<String> it = m_results.keySet().iterator();
        while (it.hasNext())
        {
            String lserver = it.next();
            String lfilename = m_results.get(lserver);
            // Only this deploy's file goes into the realm's index; the other servers' files
            // belong to their own deploys.
            if (lserver.equals(server))
                cfg.addFileForServer(lserver, lfilename);
        }
        cfg.persist();
        m_configs.put(realm, cfg);
    }

    public String getResult(String key)
    {
        return m_results.get(key);
    }

    /**
     * The newest index is found by looking for "<realm>_6.idm.index.xml" down to "_1" in the
     * data directory. The first file found wins. For example, if corp_2 and corp_5 both exist,
     * corp_5 is used. If none exists, "<realm>_0.idm.index.xml" is used.
     */
    private idmConfigIndex getCfgIdx4Realm(String realm)
    {
        idmConfigIndex result = null;

        String version = null;
        try
        {
            version = m_configversions.get(realm);
        }
        catch (Exception e)
        {
        }
        if (version == null)
        {
            boolean found = false;
            // Searches versions 6 down to 1 and stops at the first file that exists. Version 0 is
            // never searched; it is only the name used when nothing is found.
            int versions = 6;
            while ((!found) && (versions > 0))
            {
                File f = new File(idmConfigFile.getDataDir(), realm + "_" + Integer.toString(versions) + ".idm.index.xml");
                if (f.exists())
                {
                    result = new idmConfigIndex(f.getName());
                    found = true;
                }
                versions--;
            }
            if (!found)
            {
                result = new idmConfigIndex(realm + "_" + Integer.toString(0) + ".idm.index.xml");
            }
        }
        return result;
    }

    /**
     * Takes one entry at a time from the device caps queue. A String entry names an existing
     * default file, which is announced to agents. A HashMap entry of address to DeviceCap is
     * written as a new file, copied over the fixed current file, and announced. If the local host
     * name cannot be resolved, run returns, the thread ends, and later entries are never handled.
     */
    public class BuildDeviceCapsFile extends Thread
    {
        public BuildDeviceCapsFile()
        {
        }

        public void run()
        {
            String localhostName = null;
            String hostName = null;
            while (true)
            {
                Object o = DeployerServer.this.m_devicecapsqueue.waitForObject();
                localhostName = "";
                hostName = "";
                try
                {
                    localhostName = JCoreFramework.getLocalHost().getHostName();
                }
                catch (UnknownHostException e)
                {
                    e.printStackTrace();
                    return;
                }

                // A default file is forwarded as it stands, with realm "none" and an empty realm
                // table, because it is not tied to any realm.
                if (o instanceof String)
                {
                    String filename = (String) o;
                    // This is the filename of a default device caps file
                    DeployerServerComponent.getTracer().trace4(
                            getClass().getName() + " sending default devicecaps: " + filename);

                    GetNewConfigInfo configInfo = new GetNewConfigInfo(localhostName, filename, "none", false,
                            new Hashtable());
                    SEvent event = new SEvent("Deployer", DeployerEventMap.DEPLOYER_GET_NEW_DEVICECAPS, configInfo);
                    DeployerServer.this.postMessage(event);
                }
                else if (o instanceof HashMap)
                {
                    HashMap devicecaps = (HashMap) o;
                    DeployerServerComponent.getTracer().trace4(
                            getClass().getName() + " building devicecaps for: " + localhostName);

                    // Each map yields a new file under the config data directory, named by
                    // DeviceCapsFile.createFileName for the local host.
                    String filename = DeviceCapsFile.createFileName(localhostName);
                    filename = idmConfigFile.getDataDir() + "/" + filename;
                    DeviceCapsFile devfile = new DeviceCapsFile(filename, localhostName);

                    DeployerServerComponent.getTracer().trace4(
                            getClass().getName() + " adding to file " + devfile.getFileName());
                    Iterator it = devicecaps.keySet().iterator();
                    while (it.hasNext())
                    {
                        String ip = (String) it.next();
                        DeployerServerComponent.getTracer().trace4(getClass().getName() + " adding device: " + ip);

                        DeviceCap dc = (DeviceCap) devicecaps.get(ip);
                        // Each device becomes one entry bracketed by addDeviceCap and
                        // stopAddingDeviceCap. It holds the address and four capability flags
                        // written as the text true or false.
                        devfile.addDeviceCap();
                        devfile.addIp(ip);
                        devfile.addAcl(Boolean.toString(dc.acl()));
                        devfile.addBw(Boolean.toString(dc.ingressRateLimit()));
                        devfile.addQos(Boolean.toString(dc.qos()));
                        devfile.addVlan(Boolean.toString(dc.vlan()));
                        devfile.stopAddingDeviceCap();
                    }
                    // The file is finished before it is read back, so the copy below holds its
                    // complete contents.
                    devfile.finish();
                    DeployerServer.this.m_currentdevicecapsfile = devfile.getFileName();
                    File f = new File(DeviceCapsFile.getDataDir() + "/"
                            + DeployerServer.CURRENT_DEVICE_CAPS_FILENAME);
                    if (f.exists() == false)
                    {
                        try
                        {
                            f.createNewFile();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // FileWriter truncates the current file, and the new file is copied into it
                    // one character at a time. A copy error is printed, and the announcement below
                    // is still sent.
                    try
                    {
                        File infile = new File(devfile.getFileName());
                        FileReader in = new FileReader(infile);
                        FileWriter out = new FileWriter(f);

                        int c;
                        while ((c = in.read()) != -1)
                        {
                            out.write(c);
                        }
                        in.close();
                        out.close();
                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                    }

                    // Agents are given the new timestamped file's name, not the fixed-name copy.
                    GetNewConfigInfo configInfo = new GetNewConfigInfo(localhostName, devfile.getFileName(), "none",
                            false, new Hashtable());
                    SEvent event = new SEvent("Deployer", DeployerEventMap.DEPLOYER_GET_NEW_DEVICECAPS, configInfo);
                    DeployerServer.this.postMessage(event);
                }
            }
        }
    }

    /**
     * Returns false only when the Global.IDMConfig subtree sets DEPLOY_RADIUS_CLIENTS to false. A
     * missing properties server, subtree or key gives true.
     */
    public static boolean getDeployRadiusClientprop()
    {

        LocalPropertiesIF cpr = PropertiesServer.getLocalPropertiesServer();

        if (cpr == null)
            return true;

        PropertyDB idmConfigDb = cpr.getSubTree("Global.IDMConfig");
        if (idmConfigDb == null)
            return true;

        return idmConfigDb.getBoolean(null, "DEPLOY_RADIUS_CLIENTS", true);
    }

    /**
     * Turns model changes into deploy work. A delayed dispatcher receives repository events as
     * SnippetJobs and passes them on in batches through dispatchIdmEvents. optimizeQueue rewrites
     * each batch into partial jobs or full per-server deploys. The result is posted to
     * m_build_queue for the BuildConfigSnippet thread.
     */
    public class DeployerManager
    {

        private int QUIET_TIME = 15000;
        private long last_event_time;
        private long current_event_time;
        private boolean m_eventqueued = false;
        ObjectQueue m_build_queue = null;
        /**
         * Holds the jobs of the batch being processed. Access happens inside a synchronized block
         * on this list, and it is cleared after each batch is posted.
         */
        ArrayList m_heldobjects = new ArrayList();
        BuildConfigSnippet m_snippetbuilder = null;
        DelayedIdmModelEventDispatcher m_delayeddispatcher = null;
        /**
         * Keys have the form "<fully qualified class>.<field>". An add or update event counts only
         * when one of its changed fields is listed here.
         */
        HashSet<String> m_interestingfields = new HashSet<String>();
        Hashtable<String, String> m_interestingproperties = new Hashtable<String, String>();
        /**
         * Dbids of realms believed to exist. Jobs for objects in realms outside this set are
         * dropped. It is filled at construction, reloaded when a realm or global rule is deleted,
         * and added to when realms are added or renamed.
         */
        private Set<Dbid> knownRealms = new HashSet<Dbid>();

        /**
         * knownRealms is filled before any listener is registered, so the first events are
         * filtered against current realms. The snippet builder thread starts before the dispatcher
         * exists, so m_build_queue already has a consumer when batches arrive.
         */
        public DeployerManager()
        {
            recordAllRealms(knownRealms);
            setupInterestingFields();
            setupInterestingProperties();
            m_build_queue = new ObjectQueue();
            m_snippetbuilder = new BuildConfigSnippet(m_build_queue, this);
            m_snippetbuilder.start();

            int dyndeploymin = DYNDEPLOY_DEFAULT_MIN;
            int dyndeploymax = DYNDEPLOY_DEFAULT_MAX;

            try
            {
                // Both lookups carry their own defaults, 3000 and 5000 ms. If the lookup throws,
                // the class constants stay in place.
                dyndeploymin = DeployerServerComponent.getPropDB().getInteger(null, "DYNDEPLOY_MIN_INTERVAL", 3000);
                dyndeploymax = DeployerServerComponent.getPropDB().getInteger(null, "DYNDEPLOY_MAX_INTERVAL", 5000);
            }
            catch (Exception e)
            {
            }
            m_delayeddispatcher = new DelayedIdmModelEventDispatcher(dyndeploymin, dyndeploymax);
            ModelEventDispatcher.addListener(false, m_delayeddispatcher, Realm.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, RadiusServer.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, User.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, AccessPolicyGroup.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, AccessControlList.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, NetworkResource.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, TaggedVlan.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, AccessPolicyRule.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, AccessProfile.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, Location.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, DeviceLocation.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, IdmTime.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, Holiday.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, UserMitigationRule.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, MachineMitigationRule.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, Port.class);
            ModelEventDispatcher.addListener(m_delayeddispatcher, GlobalRule.class);
            last_event_time = 0L;
            current_event_time = 0L;
        }

        /**
         * Holds a single entry, AccessPolicyRule.*. Attribute add and update events therefore pass
         * hasInterestingPropertyChanges only for AccessPolicyRule objects, as long as an object
         * and an attribute name are present.
         */
        private void setupInterestingProperties()
        {
            m_interestingproperties = new Hashtable<String, String>();
            m_interestingproperties.put(
                    new StringBuilder().append(AccessPolicyRule.class.getName()).append(".").append(WILDCARD).toString(),
                    new StringBuilder().append(AccessPolicyRule.class.getName()).append(".").append(WILDCARD).toString());
        }

        /**
         * Only changes to the fields listed here trigger a dynamic deploy for adds and updates.
         * IdmTime.name is added twice, which has no effect in a HashSet.
         */
        private void setupInterestingFields()
        {
            m_interestingfields = new HashSet<String>();
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".").append("name")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".").append("password")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".")
                    .append("accessPolicyGroupId").toString());
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".").append("realmId")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".")
                    .append("allowedSystemStr").toString());
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".").append("macAddressStr")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(User.class.getName()).append(".")
                    .append("accessPolicyGroup").toString());
            // Location
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(Location.class.getName()).append(".").append("name")
                    .toString());

            // DeviceLocation
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("beginPort").toString());
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("beginPortStr").toString());
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("endPort").toString());
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("endPortStr").toString());
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("ipAddress").toString());
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("isAllPorts").toString());
            m_interestingfields.add(new StringBuilder().append(DeviceLocation.class.getName()).append(".")
                    .append("locationId").toString());

            // Realm
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(Realm.class.getName()).append(".").append("isLad")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(Realm.class.getName()).append(".").append("alias")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(Realm.class.getName()).append(".")
                    .append("defaultAccessPolicyGroupId").toString());
            m_interestingfields.add(new StringBuilder().append(Realm.class.getName()).append(".").append("isDefault")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(Realm.class.getName()).append(".").append("name")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(Realm.class.getName()).append(".").append("realmId")
                    .toString());

            // AccessPolicyGroup
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(AccessPolicyGroup.class.getName()).append(".")
                    .append("isDefaultAPG").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyGroup.class.getName()).append(".")
                    .append("name").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyGroup.class.getName()).append(".")
                    .append("realmId").toString());

            // AccessPolicyRule
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("clientState").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("isAnyLocation").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("isAnyTime").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("isPassThrough").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("isReject").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("name").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("sequenceNumber").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("accessPolicyGroupId").toString());
            m_interestingfields.add(new StringBuilder().append(AccessPolicyRule.class.getName()).append(".")
                    .append("accessPolicyRuleId").toString());

            // AccessProfile
            // ---------------------------------------------------------
            m_interestingfields.add(AccessProfile.class.getName() + ".accessControlList");
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "bw").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "egressBw").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "isDefault").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append("name")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "overrideBw").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "overrideEgressBw").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "overrideQos").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "overrideVlan").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "overrideTaggedVlan").toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append("qos")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append("vlan")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(AccessProfile.class.getName()).append(".").append(
                    "vlanId").toString());

            // RadiusServer
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(RadiusServer.class.getName()).append(".").append(
                    "ipAddress").toString());
            m_interestingfields.add(new StringBuilder().append(RadiusServer.class.getName()).append(".").append(
                    "hostName").toString());
            m_interestingfields.add(new StringBuilder().append(RadiusServer.class.getName()).append(".").append("name")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(RadiusServer.class.getName()).append(".").append(
                    "serviceInfoDBStr").toString());

            // AccessControlList
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(AccessControlList.class.getName()).append(".").append(
                    "name").toString());

            // TaggedVlan
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(TaggedVlan.class.getName()).append(".").append("vid")
                    .toString());

            // NetworkResource
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(NetworkResource.class.getName()).append(".").append(
                    "name").toString());
            m_interestingfields.add(new StringBuilder().append(NetworkResource.class.getName()).append(".").append("ip")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(NetworkResource.class.getName()).append(".").append(
                    "ipCidr").toString());
            m_interestingfields.add(new StringBuilder().append(NetworkResource.class.getName()).append(".").append(
                    "networkMask").toString());
            m_interestingfields.add(new StringBuilder().append(NetworkResource.class.getName()).append(".").append(
                    "portList").toString());
            m_interestingfields.add(new StringBuilder().append(NetworkResource.class.getName()).append(".").append(
                    "protocol").toString());

            // IdmTime
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("name")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("fromDate")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("holidays")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("name")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("noEndDate")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("toDate")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append(
                    "weekDayPattern").toString());
            m_interestingfields.add(new StringBuilder().append(IdmTime.class.getName()).append(".").append("allday")
                    .toString());

            // Holiday
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(Holiday.class.getName()).append(".").append("day")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(Holiday.class.getName()).append(".").append("month")
                    .toString());
            m_interestingfields.add(new StringBuilder().append(Holiday.class.getName()).append(".").append("year")
                    .toString());

            // UserMitigationRule
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "userName").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "realmId").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "expirationTime").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "mitigator").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "mitigationReason").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "access").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "vlanId").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "ingressRateLimit").toString());
            m_interestingfields.add(new StringBuilder().append(UserMitigationRule.class.getName()).append(".").append(
                    "egressRateLimit").toString());

            // MachineMitigationRule
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("macAddress").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("expirationTime").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("mitigator").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("mitigationReason").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("access").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("vlanId").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("ingressRateLimit").toString());
            m_interestingfields.add(new StringBuilder().append(MachineMitigationRule.class.getName()).append(".")
                    .append("egressRateLimit").toString());

            // GlobalRule
            // ---------------------------------------------------------
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("allUsers").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("clientState").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("isAnyLocation").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("isAnyTime").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("isPassThrough").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("isReject").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("name").toString());
            m_interestingfields.add(new StringBuilder().append(GlobalRule.class.getName()).append(".")
                    .append("sequenceNumber").toString());
            m_interestingfields.add(GlobalRule.class.getName()+".user");

        }

        /**
         * Checks in order: a delete is always interesting; no event means not interesting; an
         * event without an object is interesting; an attribute with no name is not. After that,
         * the exact "<class>.<attribute>" key is tried, then the class wildcard key.
         */
        private boolean hasInterestingPropertyChanges(SnippetJob job)
        {
            if (job.operation == 4L)
            {
                return true;
            }
            else
            {
                if (job.repoEvt == null)
                {
                    return false;
                }
                if (job.so == null)
                {
                    return true;
                }
                if (job.repoEvt.getAttributeName() == null)
                {
                    return false;
                }

                String name = job.repoEvt.getAttributeName();
                String className = job.so.getClass().getName();

                if (m_interestingproperties.get(className + "." + name) != null)
                {
                    return true;
                }
                if (m_interestingproperties.get(new StringBuilder().append(className).append(".").append(WILDCARD)
                        .toString()) != null)
                {
                    return true;
                }
                return false;
            }
        }

        /**
         * Checks in order: a delete is always interesting; no event means not interesting; no
         * object means interesting; no field list and no attribute name means interesting; an
         * empty field list means not interesting. Otherwise one listed field is enough. For
         * example, a User update changing password matches User.password and returns true, while a
         * change only to an unlisted User field returns false.
         */
        private boolean hasInterestingFieldChanges(SnippetJob job)
        {

            if (job.operation == 4L)
            {
                return true;
            }

            if (job.repoEvt == null)
            {
                return false;
            }

            if (job.so == null)
            {
                return true;
            }
            Vector fields = job.repoEvt.getChangedFields();

            if ((fields == null) && (job.repoEvt.getAttributeName() == null))
            {
                return true;
            }
            else if (fields.size() == 0)
            {
                return false;
            }

            String className = job.so.getClass().getName();
            for (int i = 0; i < fields.size(); i++)
            {
                if (m_interestingfields.contains(className + "." + (String) fields.get(i)))
                {
                    DeployerServerComponent
                            .getTracer()
                            .trace(
                                    15,
                                    "I'm interested in a change to field:"
                                            + (String) fields.get(i)
                                            + " (there may be more than this one, it only takes one!)");
                    return true;
                }
            }
            return false;
        }

        /**
         * Add AccessPolicyGroups that are related to an AccessProfile to a map of DBID to instances. If the DBID to
         * instances map does not exist, create it.
         * 
         * @param aDbidsToInstanceMap The map to add the AccessPolicyGroups to.
         * @param aRealmsDeployedTo The set of DBIDs of the Realm that have received a "bulk deploy"
         * @param aAccessProfile The AccessProfile that is related to the AccessPolicyGroups being added.
         * @return the map the AccessPolicyGroups were added to
         */
        private Hashtable<Dbid, StorableObject> addAccessPolicyGroups(Hashtable<Dbid, StorableObject> aDbidsToInstanceMap,
                Set<Dbid> aRealmsDeployedTo, AccessProfile aAccessProfile)
        {
            if (aAccessProfile != null)
            {
                if (aDbidsToInstanceMap == null)
                    aDbidsToInstanceMap = new Hashtable<Dbid, StorableObject>();
                StorableList<AccessPolicyGroup> apgs = aAccessProfile.appliedByAccessPolicyGroupRule();
                for (AccessPolicyGroup apg : apgs)
                {
                    Realm rlm = apg.getRealm();
                    // Groups in unknown realms, or in realms already fully redeployed in this
                    // batch, are left out because their realm's deploy does not need a separate
                    // job.
                    if (knownRealms.contains(rlm.getDbid()) && !aRealmsDeployedTo.contains(rlm.getDbid()))
                        aDbidsToInstanceMap.put(apg.getDbid(), apg);
                }
            }

            return aDbidsToInstanceMap;

        }

        /**
         * Rewrites the queue in place. First, each job is sorted into one of three outcomes: a
         * full deploy to servers, a delete passed through unchanged, or collected affected objects
         * keyed by Dbid, which removes duplicates. Next, groups named in the queue pull in their
         * realm, locations, times and profiles. Then entries keyed by fully redeployed realms are
         * dropped. Finally, each collected group expands into realm, location, time, profile and
         * ACL jobs. Every collected object becomes one add job, and the queue is sorted.
         */
        private void optimizeQueue(List queue)
        {
            Hashtable<Dbid, AccessPolicyGroup> apgs2instances = new Hashtable<Dbid, AccessPolicyGroup>();
            Hashtable<Dbid, StorableObject> dbids2instances = new Hashtable<Dbid, StorableObject>();
            ArrayList<Comparable<SnippetJob>> jobs2add = new ArrayList<Comparable<SnippetJob>>();
            // Makes sure each server gets at most one full deploy per batch, even when several
            // realms or deletes call for one.
            Set<Dbid> radiusServerDeployedTo = new HashSet<Dbid>();
            // Realms fully redeployed in this batch. Later jobs that touch these realms are
            // skipped because the full deploy already covers them.
            Set<Dbid> realmsDeployedTo = new HashSet<Dbid>();

            for (int count = 0; count < queue.size(); count++)
            {
                SnippetJob job = (SnippetJob) queue.get(count);
                if (job.so != null)
                    DeployerServerComponent.getTracer().trace1("Looking at queue item:" + job.so.getClass().getName());
                if (job.refclass != null)
                {
                    DeployerServerComponent.getTracer().trace1("refclass " + job.refclass);
                    DeployerServerComponent.getTracer().trace1("RealmClass:" + Realm.class.getName());
                }
                // Operation 4 is set only by modelObjectDeleted, which also sets refclass, so
                // refclass is not null here.
                if (job.operation == 4L)
                {
                    if (job.refclass.equalsIgnoreCase(Realm.class.getName())
                            || job.refclass.equalsIgnoreCase(GlobalRule.class.getName()))
                    {
                        // The affected realm cannot be identified here, so deploy to every
                        // radius server not already deployed to
                        Vector<RadiusServer> servers = StorableObject.loadAll(RadiusServer.class);
                        // Every stored server gets a full deploy once in this batch, whether or
                        // not it is active.
                        for (RadiusServer r : servers)
                        {
                            if (!radiusServerDeployedTo.contains(r.getDbid()))
                            {
                                radiusServerDeployedTo.add(r.getDbid());
                                issueMonolithicDeploy(r);
                            }
                        }

                        // now record the fact that we just deployed all the radius servers to all the realms
                        // that we thought existed, and remove the deleted object from the list of possible targets
                        // for deployment.
                        Dbid realmDbid = job.repoEvt.getDescriptor().getDbid();
                        // Both sets are reloaded from the repository, so every remaining realm
                        // counts as deployed for the rest of the batch. For example, if realms A,
                        // B and C existed and C was deleted, later jobs in this batch that touch A
                        // or B are skipped, and C is no longer known.
                        recordAllRealms(knownRealms);
                        recordAllRealms(realmsDeployedTo);
                        realmsDeployedTo.add(realmDbid);
                        knownRealms.remove(realmDbid);
                        dbids2instances.remove(realmDbid);
                    }
                    else
                    {
                        // other deletes are passed on as they are
                        jobs2add.add(job);
                    }
                }
                else if ((job.operation == 1L) && (job.so instanceof Realm))
                {
                    Realm r = (Realm) job.so;
                    knownRealms.add(r.getDbid());

                    StorableList<RadiusServer> servers = r.loadRadiusServers();

                    if (r.loadAccessPolicyGroups().size() > 0)
                    {
                        if (!realmsDeployedTo.contains(r.getDbid()))
                        {
                            realmsDeployedTo.add(r.getDbid());
                            dbids2instances.remove(r.getDbid());
                            for (RadiusServer rs : servers)
                            {
                                if (!radiusServerDeployedTo.contains(rs.getDbid()))
                                {
                                    radiusServerDeployedTo.add(rs.getDbid());
                                    issueMonolithicDeploy(rs);
                                }
                            }
                        }
                    }
                }
                else if (((job.operation == 1L) || (job.operation == 2L)) && (job.so != null))
                {

                    // touch and flush the attributes so the object reflects the latest stored state
                    job.so.getAttributes();
                    job.so.flushAttributes();
                    if (job.so instanceof AccessPolicyGroup)
                    {
                        AccessPolicyGroup apg = (AccessPolicyGroup) job.so;
                        if (knownRealms.contains(apg.getRealm().getDbid())
                                && !realmsDeployedTo.contains(apg.getRealm().getDbid()))
                            dbids2instances.put(apg.getDbid(), apg);
                    }

                    // A profile change affects every group whose rules apply that profile, so
                    // those groups are collected as well.
                    if (job.so instanceof AccessProfile)
                    {
                        AccessProfile apr = (AccessProfile) job.so;
                        dbids2instances.put(apr.getDbid(), apr);
                        addAccessPolicyGroups(dbids2instances, realmsDeployedTo, apr);
                    }
                    // A tagged VLAN brings in its parent profile and that profile's groups.
                    if (job.so instanceof TaggedVlan)
                    {
                        TaggedVlan tv = (TaggedVlan) job.so;
                        AccessProfile parent = tv.getAccessProfile();
                        addAccessPolicyGroups(dbids2instances, realmsDeployedTo, tv.getAccessProfile());
                        dbids2instances.put(tv.getDbid(), tv);
                        dbids2instances.put(parent.getDbid(), parent);
                    }
                    // A user and its group are collected only when the user's realm is known and
                    // not yet redeployed.
                    if (job.so instanceof User)
                    {
                        User u = (User) job.so;
                        if (knownRealms.contains(u.getRealm().getDbid())
                                && !realmsDeployedTo.contains(u.getRealm().getDbid()))
                        {
                            dbids2instances.put(u.getDbid(), u);
                            if (u.getAccessPolicyGroup() != null)
                            {
                                dbids2instances.put(u.getAccessPolicyGroup().getDbid(), u.getAccessPolicyGroup());
                            }
                        }
                    }
                    // Only the rule's group is collected. The rule is covered when the group is
                    // expanded later in this method.
                    if (job.so instanceof AccessPolicyRule)
                    {
                        AccessPolicyRule apru = (AccessPolicyRule) job.so;
                        if (apru.getAccessPolicyGroup() != null)
                        {
                            Dbid d = apru.getAccessPolicyGroup().getRealm().getDbid();
                            if (knownRealms.contains(d) && !realmsDeployedTo.contains(d))
                                dbids2instances.put(apru.getAccessPolicyGroup().getDbid(), apru.getAccessPolicyGroup());
                        }
                    }
                    // Every group in the repository is scanned for rules that use the changed
                    // location, so the cost grows with the number of groups and rules.
                    if (job.so instanceof Location)
                    {
                        Location loc = (Location) job.so;
                        dbids2instances.put(loc.getDbid(), loc);
                        Vector<AccessPolicyGroup> apgList = StorableObject.loadAll(AccessPolicyGroup.class);
                        for (AccessPolicyGroup apg : apgList)
                        {
                            if (knownRealms.contains(apg.getRealm().getDbid())
                                    && !realmsDeployedTo.contains(apg.getRealm().getDbid()))
                            {
                                StorableList<AccessPolicyRule> rules = apg.loadAccessPolicyRules();
                                for (AccessPolicyRule apru : rules)
                                {
                                    Location l = APolicyRuleMapObject.getLocationAttribute(apru);
                                    if ((l != null) && l.equals(loc))
                                        dbids2instances.put(apru.getAccessPolicyGroup().getDbid(), apru
                                                .getAccessPolicyGroup());
                                }
                            }
                        }
                    }
                    // Only the first changed field is checked. A realm with groups gets a full
                    // deploy to its servers when that field is isLad, isDefault, alias or name,
                    // ignoring case. For example, fields [alias, defaultAccessPolicyGroupId]
                    // trigger one, while [defaultAccessPolicyGroupId, alias] do not.
                    if (job.so instanceof Realm)
                    {
                        Realm re = (Realm) job.so;
                        if (re.loadAccessPolicyGroups().size() > 0
                                && knownRealms.contains(re.getDbid())
                                && !realmsDeployedTo.contains(re.getDbid()))
                        {
                            Vector<String> fields = job.repoEvt.getChangedFields();
                            if ((fields != null) && (fields.size() > 0))
                            {
                                String fieldname = fields.get(0);
                                if (fieldname.equalsIgnoreCase("isLad") || fieldname.equalsIgnoreCase("isDefault")
                                        || fieldname.equalsIgnoreCase("alias") || 
                                        fieldname.equalsIgnoreCase("name"))
                                {
                                    StorableList<RadiusServer> servers = re.loadRadiusServers();
                                    realmsDeployedTo.add(re.getDbid());
                                    knownRealms.add(re.getDbid());
                                    dbids2instances.remove(re.getDbid());
                                    for (RadiusServer rs : servers)
                                    {
                                        if (!radiusServerDeployedTo.contains(rs.getDbid()))
                                        {
                                            radiusServerDeployedTo.add(rs.getDbid());
                                            issueMonolithicDeploy(rs);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A global rule change collects the rule's realm, keyed by the realm's Dbid,
                    // so that key is dropped later if that realm is fully redeployed.
                    if (job.so instanceof GlobalRule)
                    {
                        GlobalRule gr = (GlobalRule) job.so;
                        Dbid d = gr.getRealm().getDbid();
                        if (knownRealms.contains(d) && !realmsDeployedTo.contains(d))
                            dbids2instances.put(d, gr.getRealm());
                    }

                    if (job.so instanceof IdmTime)
                    {
                        handleTime(dbids2instances, realmsDeployedTo, (IdmTime) job.so);
                    }
                    // Holidays and machine mitigation rules below are collected without a realm
                    // check.
                    if (job.so instanceof Holiday)
                    {
                        Holiday holiday = (Holiday) job.so;
                        dbids2instances.put(holiday.getDbid(), holiday);
                    }

                    if (job.so instanceof UserMitigationRule)
                    {
                        UserMitigationRule rule = (UserMitigationRule) job.so;
                        Dbid d = rule.getRealm().getDbid();
                        if (knownRealms.contains(d) && !realmsDeployedTo.contains(d))
                            dbids2instances.put(rule.getDbid(), rule);
                    }

                    if (job.so instanceof MachineMitigationRule)
                    {
                        MachineMitigationRule rule = (MachineMitigationRule) job.so;
                        dbids2instances.put(rule.getDbid(), rule);
                    }

                    if (job.so instanceof AccessControlList)
                    {
                        handleACL(dbids2instances, (AccessControlList) job.so, realmsDeployedTo);
                    }

                    if (job.so instanceof NetworkResource)
                    {
                        handleNetworkResource(dbids2instances, (NetworkResource) job.so, realmsDeployedTo);
                    }

                }
            }

            // Second pass over the original jobs: each group is handled once, identified by Dbid.
            // Its realm and the locations, times and profiles of its rules are collected. This
            // pass does not check realmsDeployedTo; only keys equal to a redeployed realm's Dbid
            // are removed afterwards.
            for (int i = 0; i < queue.size(); i++)
            {
                SnippetJob job = (SnippetJob) queue.get(i);
                if ((job.so != null) && (job.so instanceof AccessPolicyGroup))
                {
                    AccessPolicyGroup apg = (AccessPolicyGroup) job.so;
                    if (apgs2instances.get(apg.getDbid()) == null)
                    {
                        apgs2instances.put(apg.getDbid(), apg);
                        if (apg.getRealm() != null)
                            dbids2instances.put(apg.getRealm().getDbid(), apg.getRealm());

                        StorableIterator aprs = apg.getAccessPolicyRulesIterator();
                        try
                        {
                            while (aprs.hasNext())
                            {
                                AccessPolicyRule apr = (AccessPolicyRule) aprs.next();
                                Location loc = APolicyRuleMapObject.getLocationAttribute(apr);
                                if (loc != null)
                                    dbids2instances.put(loc.getDbid(), loc);

                                IdmTime time = APolicyRuleMapObject.getTimeAttribute(apr);
                                if (time != null)
                                    dbids2instances.put(time.getDbid(), time);

                                AccessProfile apro = APolicyRuleMapObject.getAccessProfileAttribute(apr);
                                if (apro != null)
                                    dbids2instances.put(apro.getDbid(), apro);
                            }
                        }
                        finally
                        {
                            aprs.close();
                        }
                    }
                }
            }

            // Removes only entries whose key is a redeployed realm's Dbid, such as realm objects
            // added for global rules or groups. Other entries stay.
            for (Dbid d : realmsDeployedTo)
            {
                dbids2instances.remove(d);
            }

            // Each collected group adds a realm job when its realm is known and not yet
            // redeployed, plus jobs for the location, time, profile and ACL of every rule. The
            // same object can therefore appear in several jobs in jobs2add.
            Iterator<Dbid> apgit = dbids2instances.keySet().iterator();
            while (apgit.hasNext())
            {
                StorableObject so = dbids2instances.get(apgit.next());
                if ((so != null) && (so instanceof AccessPolicyGroup))
                {
                    AccessPolicyGroup apg = (AccessPolicyGroup) so;
                    if (apg.getRealm() != null)
                    {
                        Dbid realmDbid = apg.getRealm().getDbid();
                        // only add a realm job if the realm has not been deployed already
                        if (knownRealms.contains(realmDbid) && !realmsDeployedTo.contains(realmDbid))
                        {
                            SnippetJob job = new SnippetJob();
                            job.so = apg.getRealm();
                            job.operation = 1L;
                            jobs2add.add(job);
                        }
                    }

                    StorableIterator aprs = apg.getAccessPolicyRulesIterator();
                    try
                    {
                        while (aprs.hasNext())
                        {
                            AccessPolicyRule apr = (AccessPolicyRule) aprs.next();
                            Location loc = APolicyRuleMapObject.getLocationAttribute(apr);
                            if (loc != null)
                            {
                                SnippetJob job = new SnippetJob();
                                job.so = loc;
                                job.operation = 1L;
                                jobs2add.add(job);
                            }
                            IdmTime time = APolicyRuleMapObject.getTimeAttribute(apr);

                            if (time != null)
                            {
                                SnippetJob job = new SnippetJob();
                                job.so = time;
                                job.operation = 1L;
                                jobs2add.add(job);
                            }
                            AccessProfile apro = APolicyRuleMapObject.getAccessProfileAttribute(apr);
                            if (apro != null)
                            {
                                SnippetJob job = new SnippetJob();
                                job.so = apro;
                                job.operation = 1L;
                                jobs2add.add(job);

                                AccessControlList acl = apro.getAccessControlList();
                                if (acl != null)
                                {
                                    SnippetJob acljob = new SnippetJob();
                                    acljob.so = acl;
                                    acljob.operation = 1L;
                                    jobs2add.add(acljob);
                                }
                            }
                        }
                    }
                    finally
                    {
                        aprs.close();
                    }
                }

            }
            // replace the queue contents, then sort
            queue.clear();
            queue.addAll(jobs2add);

            // Each collected object becomes an add job after the passed-through and generated
            // jobs. The order that is finally processed comes from SnippetJob's natural ordering
            // in the sort below.
            Iterator it = dbids2instances.values().iterator();
            while (it.hasNext())
            {
                SnippetJob job = new SnippetJob();
                job.so = (StorableObject) it.next();
                job.operation = 1L;
                queue.add(job);
                if (job.so != null)
                    DeployerServerComponent.getTracer().trace1("Adding job for queue item:" + job.so.getClass().getName());
            }
            DeployerServerComponent.getTracer().trace1("queue before sort:");
            for (int i = 0; i < queue.size(); i++)
            {
                SnippetJob job = (SnippetJob) queue.get(i);
                DeployerServerComponent.getTracer().trace1(job.toString());
            }
            Collections.sort(queue);
            DeployerServerComponent.getTracer().trace1("queue after sort:");
            for (int i = 0; i < queue.size(); i++)
            {
                SnippetJob job = (SnippetJob) queue.get(i);
                DeployerServerComponent.getTracer().trace1(job.toString());
            }
        }

        /**
         * Collects the time itself and every group in a known, not yet redeployed realm that has a
         * rule using this time. All groups and their rules are loaded for each time change.
         */
        private void handleTime(Hashtable<Dbid, StorableObject> dbids2instances, Set<Dbid> realmsDeployedTo,
                IdmTime time)
        {
            dbids2instances.put(time.getDbid(), time);
            Vector<AccessPolicyGroup> groups = StorableObject.loadAll(AccessPolicyGroup.class);
            for (AccessPolicyGroup apg : groups)
            {

                if (knownRealms.contains(apg.getRealm().getDbid())
                        && !realmsDeployedTo.contains(apg.getRealm().getDbid()))
                {
                    StorableList<AccessPolicyRule> rules = apg.loadAccessPolicyRules();
                    for (AccessPolicyRule apru : rules)
                    {
                        IdmTime idmtime = APolicyRuleMapObject.getTimeAttribute(apru);
                        if ((idmtime != null) && time.equals(idmtime))
                            dbids2instances.put(apg.getDbid(), apg);
                    }
                }

            }
        }

        /**
         * Collects the resource and every pending-realm group where the ACL of any rule's profile
         * or global rule's profile has an entry for this resource. For example, a group whose only
         * global rule's ACL names the resource is collected even if none of its rules do.
         */
        private void handleNetworkResource(Hashtable<Dbid, StorableObject> dbids2instances, NetworkResource nr,
                Set<Dbid> realmsDeployedTo)
        {
            dbids2instances.put(nr.getDbid(), nr);
            Vector<AccessPolicyGroup> apgs = StorableObject.loadAll(AccessPolicyGroup.class);
            for (AccessPolicyGroup apg : apgs)
            {
                Dbid realmDbid = apg.getRealm().getDbid();
                if (knownRealms.contains(realmDbid) && !realmsDeployedTo.contains(realmDbid))
                {
                    StorableList<AccessPolicyRule> aprit = apg.getAccessPolicyRules();
                    for (AccessPolicyRule apr : aprit)
                    {
                        AccessProfile apro = APolicyRuleMapObject.getAccessProfileAttribute(apr);
                        if (apro != null)
                        {
                            AccessControlList acl = apro.getAccessControlList();
                            if (acl != null)
                            {
                                StorableList<AccessControlEntry> aceit = acl.getAccessControlEntries();
                                for (AccessControlEntry ace : aceit)
                                {
                                    if ((ace.getNetworkResource() != null) && ace.getNetworkResource().equals(nr))
                                        dbids2instances.put(apg.getDbid(), apg);
                                }
                            }
                        }

                    }

                    StorableList<GlobalRule> git = apg.getGlobalRules();
                    for (GlobalRule gr : git)
                    {
                        AccessProfile apro = APolicyRuleMapObject.getAccessProfileAttribute(gr);
                        if (apro != null)
                        {
                            AccessControlList acl = apro.getAccessControlList();
                            if (acl != null)
                            {
                                StorableList<AccessControlEntry> aceit = acl.getAccessControlEntries();
                                for (AccessControlEntry ace : aceit)
                                {
                                    if ((ace.getNetworkResource() != null) && ace.getNetworkResource().equals(nr))
                                        dbids2instances.put(apg.getDbid(), apg);
                                }
                            }
                        }

                    }
                }
            }

        }

        /**
         * Collects the ACL and the group of every rule whose profile uses this ACL. All rules in
         * the repository are scanned, and the realm check is made per rule. A rule with no profile
         * is only traced.
         */
        private void handleACL(Hashtable<Dbid, StorableObject> dbids2instances, AccessControlList acl,
                Set<Dbid> realmsDeployedTo)
        {
            dbids2instances.put(acl.getDbid(), acl);
            Vector<AccessPolicyRule> rules = StorableObject.loadAll(AccessPolicyRule.class);
            for (AccessPolicyRule apru : rules)
            {
                AccessProfile prof = APolicyRuleMapObject.getAccessProfileAttribute(apru);
                if (prof != null)
                {
                    AccessControlList acli = prof.getAccessControlList();
                    if (acli != null)
                    {
                        if (acl.equals(acli))
                        {
                            AccessPolicyGroup apg = apru.getAccessPolicyGroup();
                            Dbid d = apg.getRealm().getDbid();
                            if (knownRealms.contains(d) && !realmsDeployedTo.contains(d))
                                dbids2instances.put(apg.getDbid(), apg);
                        }
                    }
                }
                else
                {
                    DeployerServer.getTracer().trace1("Received an AccessPolicyRule with no AccessProfile!!");
                }

            }
        }

        /**
         * Resolves the job's realm name ignoring case. A job with no realm name gives null.
         */
        private Realm getRealmForSnippetJob(SnippetJob job)
        {
            Realm realm = job.realm == null ? null : Realm.getRealmByNameIgnoreCase(job.realm);
            return realm;
        }

        /**
         * Clears the given set and refills it with every stored realm's Dbid. Each realm's
         * attributes are read and flushed first, as is done for changed objects in optimizeQueue.
         */
        private void recordAllRealms(Set<Dbid> realmSet)
        {
            realmSet.clear();
            Vector<Realm> realms = StorableObject.loadAll(Realm.class);
            for (Realm r : realms)
            {
                r.getAttributes();
                r.flushAttributes();
                realmSet.add(r.getDbid());
            }
        }

        /**
         * The server's realm list is posted before the config request is queued. The request uses
         * the same event ID, REQUEST_DEPLOY, that ClientConnectionListener passes to the deploy queue.
         */
        private void issueMonolithicDeploy(RadiusServer r)
        {
            DeployerServerComponent.getTracer().trace1("queuing config request for server: " + r.getIpAddress());
            SEvent evnt = new SEvent("Deployer", DeployerEventMap.REQUEST_DEPLOY, new RequestNewConfigInfo(r.getIpAddress()));
            StorableList<Realm> rit = r.loadRealms();

            Hashtable realmnames = new Hashtable();
            for (Realm are : rit)
            {
                r.getAttributes();
                r.flushAttributes();
                realmnames.put(are.getName(),are.getIsDefault());
            }
            DeployerRealmList drl = new DeployerRealmList(realmnames, r.getIpAddress());
            DeployerServer.getEventServer().postServerEvent(new SEvent("Deployer", DeployerEventMap.REALM_LIST, drl));

            // The runner then resolves the server's realms by address and calls createConfig for
            // each of them.
            m_monolithicDeployQueue.offer(evnt);

        }

        /**
         * Receives repository events for the classes registered in the manager's constructor. It
         * turns them into SnippetJobs with operation 1 for add, 2 for update and 4 for delete,
         * filters them, and passes each batch to dispatchIdmEvents. DELAY and MAX_DELAY are used
         * only by the constructor without arguments; the manager uses the two-argument one.
         */
        private class DelayedIdmModelEventDispatcher extends DelayedEventDispatcher implements ModelEventListener
        {
            public static final long DELAY = 3000L;
            public static final long MAX_DELAY = 5000L;

            public DelayedIdmModelEventDispatcher(long delay, long maxDelay)
            {
                super(delay, maxDelay);
                DeployerServerComponent.getTracer().trace3("Deployer min interval:" + Long.toString(delay) + " max:" + Long.toString(maxDelay));
            }

            public DelayedIdmModelEventDispatcher()
            {
                super(DELAY, MAX_DELAY);
            }

            /**
             * Marks that an event was queued and hands the job to the base class's handleEvent.
             */
            public void add(Object o)
            {
                m_eventqueued = true;
                handleEvent(o);
            }

            public void dispatchEvents(List events)
            {
                dispatchIdmEvents(events);
            }

            /**
             * Port events are registered with the dispatcher but do not appear in either handled
             * list, so they are dropped at these checks.
             */
            private boolean isClassHandled(StorableObject so)
            {
                if ((so instanceof User) || (so instanceof RadiusServer) || (so instanceof AccessPolicyGroup)
                        || (so instanceof Location) ||

                        (so instanceof IdmTime) || (so instanceof Holiday) || (so instanceof UserMitigationRule)
                        || (so instanceof MachineMitigationRule) || (so instanceof AccessProfile)
                        || (so instanceof Realm) || (so instanceof AccessPolicyRule) || (so instanceof NetworkResource)
                        || (so instanceof GlobalRule) || (so instanceof AccessControlList)
                        || (so instanceof TaggedVlan))
                {
                    return true;
                }
                return false;

            }

            /**
             * Used for deletes, where the class is known only from the event descriptor. Names are
             * compared ignoring case.
             */
            private boolean isClassHandled(String className)
            {
                if (className.equalsIgnoreCase(User.class.getName())
                        || className.equalsIgnoreCase(RadiusServer.class.getName())
                        || className.equalsIgnoreCase(AccessPolicyGroup.class.getName())
                        || className.equalsIgnoreCase(Location.class.getName())

                        || className.equalsIgnoreCase(IdmTime.class.getName())
                        || className.equalsIgnoreCase(Holiday.class.getName())
                        || className.equalsIgnoreCase(UserMitigationRule.class.getName())
                        || className.equalsIgnoreCase(MachineMitigationRule.class.getName())
                        || className.equalsIgnoreCase(AccessPolicyRule.class.getName())
                        || className.equalsIgnoreCase(AccessProfile.class.getName())
                        || className.equalsIgnoreCase(Realm.class.getName())
                        || className.equalsIgnoreCase(GlobalRule.class.getName())
                        || className.equalsIgnoreCase(NetworkResource.class.getName())
                        || className.equalsIgnoreCase(AccessControlList.class.getName())
                        || className.equalsIgnoreCase(TaggedVlan.class.getName()))
                {
                    return true;
                }
                return false;

            }

            /**
             * Nothing is queued while auto deploy is disabled. An add counts only if it touches a
             * field listed in m_interestingfields.
             */
            public void modelObjectAdded(RepositoryEvent repoEvt, StorableObject so)
            {

                if (DeployerServer.this.isDisabled() || !isClassHandled(so))
                {
                    return;
                }

                DeployerServerComponent.getTracer().trace1("Proccessing add for:" + so.getClass().getName());

                SnippetJob job = new SnippetJob();
                job.operation = 1L;
                job.so = so;
                job.repoEvt = repoEvt;

                if (hasInterestingFieldChanges(job))
                {
                    m_delayeddispatcher.add(job);
                }
                return;
            }

            /**
             * Same filter as add, but it marks the job as an update with operation 2.
             */
            public void modelObjectUpdated(RepositoryEvent repoEvt, StorableObject so)
            {

                if (DeployerServer.this.isDisabled() || !isClassHandled(so))
                {
                    return;
                }
                DeployerServerComponent.getTracer().trace1("Proccessing add for:" + so.getClass().getName());
                SnippetJob job = new SnippetJob();
                job.operation = 2L;
                job.so = so;
                job.repoEvt = repoEvt;
                if (hasInterestingFieldChanges(job))
                {
                    m_delayeddispatcher.add(job);
                }
                return;
            }

            /**
             * Deletes skip the field filter, so every delete of a handled class is queued. The
             * class name and Dbid come from the descriptor because the object may be absent.
             */
            public void modelObjectDeleted(RepositoryEvent repoEvt, StorableObject so)
            {
                if (DeployerServer.this.isDisabled() || !isClassHandled(repoEvt.getDescriptor().getClassName()))
                {
                    return;
                }
                SnippetJob job = new SnippetJob();
                job.operation = 4L;
                job.so = so;
                job.refclass = repoEvt.getDescriptor().getClassName();
                job.uid = repoEvt.getDescriptor().getDbid().toString();
                job.repoEvt = repoEvt;
                m_delayeddispatcher.add(job);
            }

            /**
             * Attribute events use the property filter, so only AccessPolicyRule attributes get
             * through.
             */
            public void modelAttributeAdded(RepositoryEvent repoEvt, StorableObject so)
            {
                if (DeployerServer.this.isDisabled() || !isClassHandled(so))
                {
                    return;
                }
                DeployerServerComponent.getTracer().trace1("Proccessing add for:" + so.getClass().getName());
                SnippetJob job = new SnippetJob();
                job.operation = 1L;
                job.so = so;
                job.repoEvt = repoEvt;
                if (hasInterestingPropertyChanges(job))
                {
                    m_delayeddispatcher.add(job);
                }
                return;
            }

            public void modelAttributeUpdated(RepositoryEvent repoEvt, StorableObject so)
            {

                if (DeployerServer.this.isDisabled() || !isClassHandled(so))
                {
                    return;
                }
                DeployerServerComponent.getTracer().trace1("Proccessing add for:" + so.getClass().getName());
                SnippetJob job = new SnippetJob();
                job.operation = 2L;
                job.so = so;
                job.repoEvt = repoEvt;
                if (hasInterestingPropertyChanges(job))
                {
                    m_delayeddispatcher.add(job);
                }
                return;
            }

            /**
             * Attribute deletions never produce a job.
             */
            public void modelAttributeDeleted(RepositoryEvent repoEvt, StorableObject so)
            {
                if (DeployerServer.this.isDisabled() || !isClassHandled(repoEvt.getDescriptor().getClassName()))
                {
                    return;
                }
                return;
            }

        }

        /**
         * A batch that arrives while auto deploy is disabled is discarded whole, including events
         * queued before the disable. Only SnippetJobs are kept. The optimized list is copied
         * before posting, because m_heldobjects is cleared at once and the builder must keep its
         * batch.
         */
        protected void dispatchIdmEvents(List events)
        {
            if (DeployerServer.this.isDisabled())
                return;
            // Copy of the batch used for indexed access. It keeps the same order as events, so
            // index i refers to the same item in both.
            ArrayList<Comparable<? extends Object>> list = new ArrayList<Comparable<? extends Object>>(events);

            last_event_time = current_event_time;
            current_event_time = System.currentTimeMillis();
            synchronized (m_heldobjects)
            {
                for (int i = 0; i < events.size(); i++)
                {
                    if (events.get(i) instanceof SnippetJob)
                    {
                        m_heldobjects.add(list.get(i));
                    }
                    else
                    {
                        DeployerServer.getTracer().trace3(
                                "Found one of these in queue:" + list.get(i).getClass().getName());
                    }
                }
                DeployerServer.getTracer().trace8("current queue=");
                for (int i = 0; i < m_heldobjects.size(); i++)
                {
                    SnippetJob job = (SnippetJob) m_heldobjects.get(i);
                    DeployerServer.getTracer().trace3(job.toString());
                }
                optimizeQueue(m_heldobjects);
                ArrayList processThis = new ArrayList();
                processThis.addAll(m_heldobjects);
                m_build_queue.postObject(processThis);
                m_heldobjects.clear();
            }
        }
        
        /**
         * Wraps each finished job that has non-blank XML and a handler class in one envelope, with
         * the handler class and, when present, the realm as attributes. Other jobs are traced as
         * errors. The caller's list is emptied. A GET_NEW_CONFIG event with no server or realm is
         * posted only when at least one envelope was written.
         */
        public void addResults(Object oresults)
        {
            if ((oresults instanceof ArrayList))
            {
                ArrayList results = (ArrayList) oresults;
                if (results.size() > 0)
                {
                    xmlFileWriter envelope = new xmlFileWriter(XMLSnippetEmitter.createFileName("procurve_information_model",
                                               "snippet"),
                                               "procurve_information_model");
                    for (int i = 0; i < results.size(); i++)
                    {
                        SnippetJob job = (SnippetJob) results.get(i);
                        if ((job.xmlString != null) && (job.xmlString.trim().length() > 0) && (job.handlerClass != null))
                        {
                            Hashtable<String, String> ht = new Hashtable<String, String>();
                            DeployerServerComponent.getTracer().trace8("Processing job: " + job.toString());
                            ht.put("handlerClass", job.handlerClass);
                            if (job.realm != null)
                                ht.put("realm", job.realm);
                            envelope.addEnvelope("envelope", ht, job.xmlString);
                        }
                        else
                        {
                            DeployerServerComponent.getTracer().trace1("Error processing job: " + job.toString());
                        }
                    }
                    results.clear();
                    envelope.finish();
                    DeployerServerComponent.getTracer().trace8(envelope.getContents());
                    results.clear();
                    if (envelope.getEnvelopeCount() > 0)
                    {
                        GetNewConfigInfo configInfo = new GetNewConfigInfo(null, envelope.getFileName(), null, false, new Hashtable<String,Boolean>());
                        SEvent event = new SEvent("Deployer", DeployerEventMap.GET_NEW_CONFIG, configInfo);
                        DeployerServer.this.postMessage(event);
                    }
                }
            }
        }

    }

    /**
     * Returns the most recently constructed instance, or null before the constructor has run.
     */
    public static DeployerServer getInstance()
    {
        return _instance;
    }

    private static DeployerServer _instance = null;

}
