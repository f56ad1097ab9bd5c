/*
 * Tracks network access sessions in two in-memory maps and records each one as a persisted
 * SessionHistory, while keeping User and RadiusServer login counters current. An access request
 * enters through registerSession; sessionStart then attaches an accounting session ID;
 * sessionInterimUpdate refreshes traffic counters; and sessionEnd closes the history and drops the
 * session from both maps. Every change to sessionsByKey or sessionsBySessionID holds the monitor
 * of sessionsByKey, including the timer-driven ExpirationThread and the realm and user deletions.
 * initialize must run before anything else, because it sets s_this, propertyDB, eventServer, cpr
 * and sessionManager. Configuration is read from propertyDB and reloaded when a properties event
 * arrives, and a daily automation resets counters and archives old histories to CSV.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.logger.FormattedTracer;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.MultiTimer;
import com.hp.jcore.util.PropertyDB;
import com.hp.jcore.util.TimerListener;
import com.hp.nis.agentmgr.server.AgentMgrComponent;
import com.hp.nis.cpr.PropertiesRemoteServer;
import com.hp.nis.idm.common.AccessRequestFailureCodesIF;
import com.hp.nis.idm.common.AccessRequestFailureMsg;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.CallingStationID;
import com.hp.nis.idm.common.RadiusSessionTerminationCausesConsts;
import com.hp.nis.idm.common.ResourceTestStartInfo;
import com.hp.nis.idm.common.ResourceTestStopInfo;
import com.hp.nis.idm.common.SessionEndInfo;
import com.hp.nis.idm.common.SessionInterimUpdateInfo;
import com.hp.nis.idm.common.SessionStartInfo;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.Automation;
import com.hp.nis.model.Port;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.tornado.txport.DispatcherIF;
import com.hp.nis.util.SchedulerSpec;
import com.hp.nis.util.SchedulerSpecException;
import com.hp.nis.util.jmx.MBeanRegistry;
import com.procurve.netmgmt.automation.server.AutomationServer;
import com.procurve.netmgmt.automation.server.AutomationServerComponent;
import com.procurve.netmgmt.automation.util.AutomationDescriptor;
import com.procurve.netmgmt.automation.util.InvalidAutomationException;
import com.procurve.netmgmt.automation.util.InvalidContributionException;
import com.procurve.netmgmt.automation.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.management.ObjectName;

/**
 * One instance serves the component; initialize publishes it through s_this. The static
 * configuration getters dereference propertyDB, so they must not be called before initialize has
 * assigned it.
 */
public class SessionManagerComponent extends ServerComponent {
	private static final String AUTOMATION_CREATOR_NAME = "IDM";
	/**
	 * Client-state strings. Within this class only HI_UNKNOWN is used, as the clientHiState of
	 * access requests built from accounting packets that had no matching login.
	 */
	protected static final String HI_PASS = "PASS";
	protected static final String HI_FAIL = "FAIL";
	protected static final String HI_DCARE = "ANY"; // don't care
    protected static final String HI_UNKNOWN = "UNKNOWN";
	/**
	 * Assigned in initialize and returned by getInstance, so getInstance returns null before the
	 * component is initialized.
	 */
	private static SessionManagerComponent s_this;
	/**
	 * Assigned in initialize; loadPropertyDB uses it later to fetch the Global.IDMConfig subtree
	 * again when it changes.
	 */
	private static PropertiesRemoteServer cpr;
    private static final String DAILY_CLEANUP_CAPNAME = "Identity Management: Statistics Daily Cleanup";
    private static final String ERROR_ENFORCING_POLICY = "ERROR_ENFORCING_POLICY";
    private static final String FINISHED_ENFORCING_POLICY = "FINISHED_ENFORCING_POLICY";
    /**
     * initialize first points this at Global.IDMSession to read the expiration cleanup period,
     * then reassigns it to Global.IDMConfig. Every later getter reads the IDMConfig tree, and
     * loadPropertyDB replaces it as a whole.
     */
    private static volatile PropertyDB propertyDB;

	/**
	 * Registered for Realm.class in initialize and removed in shutdown. Each realm added to the
	 * model gets a default group through SelfDiscoveryHelper. The assert only checks the type when
	 * assertions are on; otherwise a non-Realm object fails at the cast.
	 */
	public class RealmCreatedListener extends ModelEventAdapter {
		public void modelObjectAdded(RepositoryEvent re, StorableObject so) {
			assert (so instanceof Realm);
			Realm r = (Realm) so;
			SelfDiscoveryHelper.addDefaultAPGToRealm(r);
		}
	}

	/**
	 * Listens on "PropertiesLocalEvents". It acts only on events with ID 1 whose payload is the
	 * path "Global.IDMConfig"; other paths and null payloads are ignored.
	 */
	private class CPRListener extends LocalEventListener {
		public void processEvent(SEvent event) {
			if (event.getID() == 1L
					&& event.getPayload() != null) {
				String pathname = (String) event.getPayload();
				if(pathname.equals("Global.IDMConfig")){
					getTracer().trace8("Received a cpr event that the IDM configuration has changed");
					// loadPropertyDB fetches the subtree again and turns accounting on or off when
					// ACCOUNTING_ENABLED changed between the old and the new tree.
					loadPropertyDB();
				}
			}
		}
	}

	/**
	 * Each firing of sessionExpirationTimer runs a fresh instance of this on a new thread. It
	 * drops in-memory sessions whose expiration passed more than EXPIRATION_PAST_TIME minutes ago
	 * and expires their persisted histories.
	 */
	private class ExpirationThread implements Runnable {
		private static final int EXPIRATION_PAST_TIME = 5; // time
															// difference
															// for
															// minutes

		public void run() {
			try{
			Calendar cal = new GregorianCalendar();
			// Grace period: the cutoff is five minutes before now, and a session expires only if
			// the cutoff is strictly after its expiration. For an expiration at 10:00, a run at
			// 10:04 gives a cutoff of 9:59 and keeps it, while a run at 10:06 gives 10:01 and
			// expires it.
			cal.add(Calendar.MINUTE, -EXPIRATION_PAST_TIME);
			Date now = cal.getTime();

			// Holding this monitor stops logins, starts and ends from changing either map during
			// the scan, since they lock the same object.
			synchronized (sessionsByKey) {
				getTracer().trace1("Waking up to clean up expired sessions");

				// Keys are collected and removed after the loop, because removing from a HashMap
				// while iterating its keySet throws ConcurrentModificationException.
				ArrayList<String> sessionsToRemove = new ArrayList<String>();
				for (String key : sessionsByKey.keySet()) {
					Session sess = sessionsByKey.get(key);

					Date exp = sess.getExpirationAt();
					// Sessions with no expiration date are never expired here.
					if (exp != null && now.after(exp)) {
						getTracer().trace1("Expiring " + sess);
						SessionHistory sh = sess.getSessionHistory();
						// When the history row is gone, the stack trace is logged and the session
						// is still dropped from both maps below.
						if (sh == null) {
							getTracer()
									.stackTrace(
											1,
											"Error: The session history object associated with a session has been deleted. "
													+ sess, new Exception());
						} else {
							sessionHistoryExpire(sh);
						}

						sessionsToRemove.add(key);
						// Only sessions that have seen a session start carry an ID and are in
						// sessionsBySessionID.
						if (sess.getSessionID() != null) {
							sessionsBySessionID.remove(
									sess.getSessionID());
						}
					}
				}

				for (String key : sessionsToRemove)
					sessionsByKey.remove(key);
			}
			}
			catch(Error e){
			    e.printStackTrace();
			    throw e;
			}
			catch(RuntimeException e){
			    e.printStackTrace();
			    throw e;
			}
		}
	}

	/**
	 * Samples memory and session counts into a file on its own thread until requestStop. It then
	 * writes final JVM figures, waits 60 s for a delayed sample, requests garbage collection,
	 * waits 2 s for a last sample, and closes the file.
	 */
	private class ResourceTester implements Runnable {

		DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		private final String filename;
		PrintWriter out;
		private final int resourceTestPeriod;

		private volatile boolean shouldStop = false;
		private final String testTitle;

		/**
		 * Opening the file here means an IOException surfaces, wrapped in RuntimeException, in
		 * resourceTestStart before the thread starts and before the resourceTester field is
		 * assigned.
		 */
		public ResourceTester(int aTestPeriod, String aTestFileName,
				String aTestTitle) {
			resourceTestPeriod = aTestPeriod;
			filename = aTestFileName;
			testTitle = aTestTitle;

			try {
				// FileWriter with a single argument truncates any existing file of that name.
				out = new PrintWriter(new FileWriter(filename));

				out.println("Test title          : " + testTitle);
				out.println("Test started at     : " + df.format(new Date()));
				out.println("Free Memory:        : "
						+ Runtime.getRuntime().freeMemory());
				out.println("Available Processors: "
						+ Runtime.getRuntime().availableProcessors());
				out.println("Maximum Memory      : "
						+ Runtime.getRuntime().maxMemory());
				out.println("Total Memory        : "
						+ Runtime.getRuntime().totalMemory());

				out.println();
				out.println("Time\tMemory\tTotal Sessions\tSessions With ID");
				out.flush();
			} catch (IOException ie) {
				throw new RuntimeException(ie);
			}
		}

		/**
		 * Setting the flag and calling notify under the same monitor that run waits on wakes the
		 * sampling loop at once instead of after the rest of the period.
		 */
		public void requestStop() {
			synchronized (this) {
				shouldStop = true;

				notify();
			}
		}

		public void run() {
			// Each pass waits up to resourceTestPeriod ms, or until notified, and then writes a
			// sample, so one last sample follows a stop. A period of 0 makes wait block until
			// requestStop, and a negative period makes wait throw IllegalArgumentException.
			while (!shouldStop) {
				synchronized (this) {
					try {
						wait(resourceTestPeriod);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Columns follow the header: timestamp, free heap bytes, size of sessionsByKey,
				// and size of sessionsBySessionID.
				out.println(df.format(new Date()) + "\t"
						+ Runtime.getRuntime().freeMemory() + "\t"
						+ sessionsByKey.size() + "\t"
						+ sessionsBySessionID.size());
				out.flush();
			}

			out.println("Test finished at    : " + df.format(new Date()));
			out.println("Free Memory:        : "
					+ Runtime.getRuntime().freeMemory());
			out.println("Available Processors: "
					+ Runtime.getRuntime().availableProcessors());
			out.println("Maximum Memory      : "
					+ Runtime.getRuntime().maxMemory());
			out.println("Total Memory        : "
					+ Runtime.getRuntime().totalMemory());
			out.flush();

			// This wait ignores shouldStop and lasts the full minute, because resourceTestStop has
			// already dropped its reference and nothing notifies it again.
			synchronized (this) {
				try {
					wait(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			out.println("1 minute later\t"
					+ Runtime.getRuntime().freeMemory() + "\t"
					+ sessionsByKey.size() + "\t"
					+ sessionsBySessionID.size());
			out.flush();

			// Garbage collection is only requested; the 2 s wait gives the collector time before
			// the "After GC" free-memory reading.
			System.gc();

			synchronized (this) {
				try {
					wait(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			out.println("After GC\t" + Runtime.getRuntime().freeMemory() + "\t"
					+ sessionsByKey.size() + "\t"
					+ sessionsBySessionID.size());
			out.flush();
			out.close();
		}
	}

	/**
	 * Loaded when the class initializes. getText throws MissingResourceException for an absent
	 * key. The *_DESC and *_NAME constants below, apart from the two policy names, are keys into
	 * this bundle, not display text.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.hp.nis.idm.agenteventprocessor.resource.sessionmanagercomponent");

	/**
	 * Message key value for 'Started enforcing policy' log message.
	 */
	private static final String STARTED_ENFORCING_POLICY = "STARTED_ENFORCING_POLICY";
	private static final String STATISTICS_CLEANUP_CAPNAME = "Identity Management: Statistics Cleanup";

    /**
     * The policy name is stored literally and createCleanupPolicies matches on it exactly.
     * Renaming it means the next start no longer finds the existing automation and creates a
     * second one.
     */
    private static final String DEFAULT_DAILY_CLEANUP_POLICY_NAME = "Default IDM Daily Cleanup";
    private static final String DEFAULT_DAILY_CLEANUP_POLICY_DESC = "DEFAULT_DAILY_CLEANUP_POLICY_DESC";
    private static final String DEFAULT_DAILY_CLEANUP_TRIGGER_NAME = "DEFAULT_DAILY_CLEANUP_TRIGGER_NAME";
    private static final String DEFAULT_DAILY_CLEANUP_TRIGGER_DESC = "DEFAULT_DAILY_CLEANUP_TRIGGER_DESC";
    private static final String DEFAULT_DAILY_CLEANUP_ACTION_NAME = "DEFAULT_DAILY_CLEANUP_ACTION_NAME";
    private static final String DEFAULT_DAILY_CLEANUP_ACTION_DESC = "DEFAULT_DAILY_CLEANUP_ACTION_DESC";

    private static final String DEFAULT_STATISTICS_CLEANUP_POLICY_NAME = "Default IDM Session Cleanup";
    private static final String DEFAULT_STATISTICS_CLEANUP_POLICY_DESC = "DEFAULT_STATISTICS_CLEANUP_POLICY_DESC";
    private static final String DEFAULT_STATISTICS_CLEANUP_TRIGGER_NAME = "DEFAULT_STATISTICS_CLEANUP_TRIGGER_NAME";
    private static final String DEFAULT_STATISTICS_CLEANUP_TRIGGER_DESC = "DEFAULT_STATISTICS_CLEANUP_TRIGGER_DESC";
    private static final String DEFAULT_STATISTICS_CLEANUP_ACTION_NAME = "DEFAULT_STATISTICS_CLEANUP_ACTION_NAME";
    private static final String DEFAULT_STATISTICS_CLEANUP_ACTION_DESC = "DEFAULT_STATISTICS_CLEANUP_ACTION_DESC";

	/**
	 * Stays null when the component manager has no LocalLoggerService.
	 */
	private static FormattedTracer archiveCSVTracer;
    /**
     * Seeded in initialize from ARCHIVE_IDM_EVENTS in Global.Events, default true. Afterwards only
     * setArchiveEvents changes it; CPRListener does not reload it.
     */
    private static boolean archiveEvents;

    public static FormattedTracer getArchiveTracer() {
        return archiveCSVTracer;
    }

    public static SessionManagerComponent getInstance() {
		return s_this;
	}

	/**
	 * Default true. Like the other static getters it locks the class, not the instance lock that
	 * loadPropertyDB takes.
	 */
	public static synchronized boolean getAccountingEnabled() {
        return propertyDB.getBoolean(null, "ACCOUNTING_ENABLED", true);
    }

    public static synchronized boolean ignoreDeviceCapabilityWarnings() {
		  return propertyDB.getBoolean(null, "IGNORE_DEVICE_CAPABILITY_WARNINGS", false);
	}

	/**
	 * The stored default realm wins. The DEFAULT_REALM property is used only while no default
	 * realm exists, which is the case in which initialize creates one under that name.
	 */
	public static synchronized String getDefaultRealmName() {
	    Realm realm = Realm.getDefaultRealm();
	    if(realm == null){
	    	return propertyDB.getString(null, "DEFAULT_REALM");
	    }
	    else {
	    	return realm.getName();
	    }
    }

	/**
	 * Same fallback as getDefaultRealmName, reading the ALIAS property when no default realm is
	 * stored.
	 */
	public static synchronized String getDefaultRealmAlias() {
	    Realm realm = Realm.getDefaultRealm();
	    if(realm == null){
	    	return propertyDB.getString(null, "ALIAS");
	    }
	    else{
	    	return realm.getAlias();
	    }
    }

	/**
	 * Null until initialize fetches the "EVENT_SERVER" interface.
	 */
	public static LocalEventServer getLocalEventServer() {
		return eventServer;
	}

	public static synchronized boolean getReportSessionEvents() {
		return propertyDB.getBoolean(null, "REPORT_SESSION_EVENTS", true);
	}

	public static synchronized boolean getResetAccountingOnServerStart() {
		return propertyDB.getBoolean(null, "RESET_ACCOUNTING_ON_SERVER_START",
				true);
	}

	/**
	 * Default 1. archiveSessionHistories accepts only 1, 2 or 3 and throws on any other value.
	 */
	public static synchronized int getArchiveTimestampOption() {
		return propertyDB.getInteger(null, "ARCHIVE_TIMESTAMP_OPTION", 1);
	}

	/**
	 * Default -1. A negative value turns CSV archiving off, but the daily cleanup then still
	 * deletes archived histories using 30 days.
	 */
	public static synchronized int getArchiveTime() {
		return propertyDB.getInteger(null, "ARCHIVE_TIME", -1);
	}

	/**
	 * Default "data/archive". A relative path resolves against the JVM working directory.
	 */
	public static synchronized String getArchivePath() {
		return propertyDB.getString(null, "ARCHIVE_PATH", "data/archive");
	}

	public static synchronized boolean getArchiveEvents() {
	    return archiveEvents;
	}

	static synchronized void setArchiveEvents(boolean archive) {
	    archiveEvents = archive;
	}

	private static String getText(String key) {
		return rb.getString(key);
	}

	/**
	 * Returns null instead of throwing when registration fails, after logging the error.
	 * unRegisterMBean skips null, so shutdown still runs when registration failed.
	 */
	private static ObjectName registerMBean(SessionStats aSessionStats) {
		ObjectName sessStatsMBeanName = null;
		String name = null;
		try {
			name = MBeanRegistry.getNamePrefix(
					MBeanRegistry.Product.IDENTITY_DRIVEN_MGR,
					"SessionAccounting");

			sessStatsMBeanName = MBeanRegistry.getRegistry().registerMBean(aSessionStats,
					name);
		} catch (Exception aMBeanRegEx) {
			aMBeanRegEx.printStackTrace(System.err);
			getTracer().stackTrace(3,
					"Failed to register MBean \"" + name + "\"", aMBeanRegEx);
			sessStatsMBeanName = null;
		}
		return sessStatsMBeanName;
	}

	private static void unRegisterMBean(ObjectName aSessStatsMBeanName) {
		if (aSessStatsMBeanName != null) {
			try {
				MBeanRegistry.getRegistry().unRegisterMBean(aSessStatsMBeanName);
			} catch (Exception aMBeanUnregEx) {
				aMBeanUnregEx.printStackTrace(System.err);
				getTracer().stackTrace(3,
						"Failed to unregister MBean \"" + aSessStatsMBeanName
								+ "\"", aMBeanUnregEx);
			}
		}
	}

    /**
     * Shares the tracer of AgentEventListenerComponent, so trace levels are controlled there.
     */
    public static Tracer getTracer(){
        return AgentEventListenerComponent.getTracer();
    }

	/**
	 * Non-null while a resource test is running; resourceTestStart and resourceTestStop use it to
	 * refuse a second tester and to find the running one.
	 */
	ResourceTester resourceTester = null;

	private MultiTimer sessionExpirationTimer;
	IdmSessionManager sessionManager = null;

	/**
	 * Every tracked session, keyed by Session.getKey. Its monitor guards this map and
	 * sessionsBySessionID together.
	 */
	private Map<String, Session> sessionsByKey = new HashMap<String, Session>();
	/**
	 * Holds only sessions that have passed through sessionStart, keyed by their accounting session
	 * ID. Lookups try this map before falling back to the computed key.
	 */
	private Map<String, Session> sessionsBySessionID = new HashMap<String, Session>();

	private static LocalEventServer eventServer;
	private RealmCreatedListener realmCreatedListener;
	private IdmAppEventProcessor eventProcessor;
	private CPRListener cprListener;
	private ObjectName mbeanName;

	/**
	 * Collects response timings for access requests, starts, updates and ends. initialize
	 * registers a sample of it as an MBean.
	 */
	private SessionMeas instrumentation = new SessionMeas();

	/**
	 * Runs first in initialize. It loads histories through getSessionHistoriesByActiveExpired with
	 * the current time and passes each to sessionHistoryExpire, which lowers its server's
	 * logged-in count and closes it with a timeout cause.
	 */
	private void cleanUpSessionHistory() {
		StorableList<SessionHistory> sessions = SessionHistory.getSessionHistoriesByActiveExpired(new Date().getTime());

		Iterator iter = sessions.iterator();
		while (iter.hasNext()) {
			SessionHistory sessionHistory = ((SessionHistory) iter.next());

			sessionHistoryExpire(sessionHistory);
		}
	}

	/**
	 * Builds the history but does not store it; both callers set their own fields and call store
	 * afterwards. isActive mirrors success, so failed requests are recorded as inactive.
	 */
	private SessionHistory createSessionHistory(AccessRequestInfo ari,
			RadiusServer rs, User user, Realm realm) {
		SessionHistory sessionHistory = new SessionHistory();
		sessionHistory.setAccessPolicyGroup(user.getAccessPolicyGroup());
		sessionHistory.setRadiusServer(rs);
		sessionHistory.setUser(user);
		sessionHistory.setRealm(realm);
		sessionHistory.setSuccess(ari.success);
		sessionHistory.setIsActive(ari.success);
		sessionHistory.setAccessRequestTime(ari.when.getTime());
		// expirationTime is added to the request time in milliseconds: a request at 1,000,000 with
		// expirationTime 3,600,000 expires at 4,600,000. Zero or a negative value stores -1.
		sessionHistory.setExpirationTime(ari.expirationTime > 0 ? ari.when.getTime() + ari.expirationTime : -1);
		sessionHistory.setPort(ari.port);
		sessionHistory.setNasIp(ari.nasIP);
		// Both the MAC and the IP address are taken from the calling station ID string.
		sessionHistory.setUserMacAddress(new CallingStationID(
				ari.callingStationID).getMacAddress());
		sessionHistory.setUserIPAddress(new CallingStationID(
				ari.callingStationID).getIPAddress());
		sessionHistory.setLocation(ari.location);
		sessionHistory.setAccessPolicyRuleUsed(ari.accessPolicyRuleUsed);
		sessionHistory.setClientHiState(ari.clientHiState);
		sessionHistory.setAcl(ari.acl);
		sessionHistory.setInputOctets(0);
		sessionHistory.setOutputOctets(0);
		sessionHistory.setInputPackets(0);
		sessionHistory.setOutputPackets(0);
        // Null SSID values are stored as empty strings.
        sessionHistory.setBssid(ari.bssid == null ? "" : ari.bssid);
        sessionHistory.setSssid(ari.ssid == null ? "" : ari.ssid);
        sessionHistory.setMitigated(ari.isMitigationRuleApplied);
        // The mitigator, reason and expiry are copied only for mitigated requests; otherwise they
        // keep the defaults of a new SessionHistory.
        if (sessionHistory.getMitigated()) {
            sessionHistory.setMitigator(ari.mitigatorName);
            sessionHistory.setMitigationReason(ari.mitigationReason);
            sessionHistory.setMitigationExpireTime(ari.mitigationExpireTime);
        }

        // The port string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. A match on NAS IP and interface index stores the device's port
        // name and a link to it; with no match the raw port string becomes the port name.
        Port port = Port.getPortByParentDeviceIPAndIFIndex(ari.nasIP, Integer.valueOf(ari.port));
        if (port != null) {
            sessionHistory.setPortName(port.getPortName());
            sessionHistory.setNasPort(port);
        } else {
            sessionHistory.setPortName(ari.port);
        }
		return sessionHistory;
	}

	/**
	 * An unknown Dbid is traced and skipped. Otherwise, under the map lock, it drops the realm's
	 * in-memory sessions, lowers the login counts of servers with active sessions in it, deletes
	 * its histories, deletes the realm, and reports a major event.
	 */
	private void deleteRealm(Dbid realmID) {
		Realm realm = (Realm) StorableObject.load(realmID);
		if (realm == null) {
			getTracer().trace1("DeleteRealm got an invalid DBID, this shouldn't have happened");
			return;
		}

		synchronized (sessionsByKey) {
			ArrayList<String> sessionsToRemove = new ArrayList<String>();
			for (String key : sessionsByKey.keySet()) {
				Session sess = sessionsByKey.get(key);

				// Sessions match the realm by name, ignoring case.
				if (sess.getRealm().equalsIgnoreCase(realm.getName())) {
					sessionsToRemove.add(key);
					if (sess.getSessionID() != null) {
						sessionsBySessionID.remove(
								sess.getSessionID());
					}
				}
			}

			for (String key : sessionsToRemove) {
				sessionsByKey.remove(key);
			}


			// The active histories must be read before deleteByRealm removes them. A server with
			// three active sessions in the realm is decremented and stored three times, ending
			// three lower.
			StorableList<SessionHistory> radiusServers = SessionHistory
					.getActiveSessionHistoriesByRealm(realm);
			Iterator it = radiusServers.iterator();
			while (it.hasNext()) {
				SessionHistory sh = (SessionHistory) it.next();
				RadiusServer rs = sh.getRadiusServer();
				if (rs == null)
					continue;
				rs.setCurrentlyLoggedInCount(rs.getCurrentlyLoggedInCount() - 1);
				rs.store();
			}

			// delete the session history table entires associated with this realm
			SessionHistory.deleteByRealm(realm);
			realm.delete();
			IdmEventReporter.instance().majorEvent(
							IdmEventReporter.getText("REALM_DELETED", realm
									.getName()), null);
		}
	}

	public void deleteRealms(ArrayList<Dbid> realmDbidList) {
		for (Iterator iter = realmDbidList.iterator(); iter.hasNext();) {
			Dbid realm = (Dbid) iter.next();

			deleteRealm(realm);
		}
	}

	/**
	 * Modified servers and groups go into the caller's maps instead of being stored here;
	 * deleteUsers stores each one once, even when several histories point at the same server.
	 */
	private void deleteUser(User user,
			HashMap<RadiusServer, RadiusServer> radiusServers,
			HashMap<AccessPolicyGroup, AccessPolicyGroup> policyGroups) {
		synchronized (sessionsByKey) {
			// remove the sessions
			ArrayList<String> sessionsToRemove = new ArrayList<String>();
			for (String sessKey : sessionsByKey.keySet()) {
				Session sess = sessionsByKey.get(sessKey);

				// A session matches only when both user name and realm name agree, ignoring case.
				if (sess.getUserName().equalsIgnoreCase(user.getName())
						&& sess.getRealm().equalsIgnoreCase(
								user.getRealm().getName())) {
					sessionsToRemove.add(sessKey);
					if (sess.getSessionID() != null) {
						sessionsBySessionID.remove(
								sess.getSessionID());
					}
				}
			}

			for (String key : sessionsToRemove) {
				sessionsByKey.remove(key);
			}


			// set login count and end the active session histories of the
			// deleted user
			StorableList<SessionHistory> sessionHistories = SessionHistory
					.getActiveSessionHistoriesByUser(user);
			Iterator it = sessionHistories.iterator();
			while (it.hasNext()) {
				SessionHistory sh = (SessionHistory) it.next();
				RadiusServer rs = sh.getRadiusServer();
				// Histories without a server skip the count change but are still closed below.
				if (rs != null) {
					rs.setCurrentlyLoggedInCount(rs
							.getCurrentlyLoggedInCount() - 1);
					radiusServers.put(rs, rs);
				}

				String shDescription = IdmEventReporter.getText(
						"SESSION_TERMINATED_USER_DELETED", sh.getUser()
								.getName()
								+ "@"
								+ sh.getRealm().getName()
								+ "("
								+ sh.getAccessRequestTime() + ")");
				// Session time is now minus the access request time, in seconds as at session end.
				sh.setIsActive(false);
				sh.setSessionEndTime(new Date().getTime());
				// Sessions ended by a user deletion are closed with ADMIN_RESET as their
				// termination cause.
				sh.setTerminateCause(RadiusSessionTerminationCausesConsts.ADMIN_RESET);
				sh.setSessionTime((new Date().getTime()
						- sh.getAccessRequestTime()) / 1000);
				sh.setTerminateDetail(shDescription);
				sh.store();

				// One info event per closed history, tied to that history by its Dbid.
				IdmEventReporter.instance().radiusServerInfoEvent(
						sh.getRadiusServer(), shDescription, sh.getDbid());
			}

			// The user is removed from its group before user.delete(), and the group is queued so
			// deleteUsers can store it.
			if (user.getAccessPolicyGroup() != null) {
				AccessPolicyGroup apg = user.getAccessPolicyGroup();
				apg.removeUser(user);
				policyGroups.put(apg, apg);
			}
			user.delete();
		}
	}

	/**
	 * Invalid Dbids are traced and skipped. Each valid user is deleted and its servers and groups
	 * stored. One warning event then lists all deleted names separated by " \n", and it is sent
	 * even when the list is empty.
	 */
	public void deleteUsers(ArrayList<Dbid> userDbidList) {
		StringBuilder deletedUsersSB = new StringBuilder();
		for (Iterator iter = userDbidList.iterator(); iter.hasNext();) {
			Dbid userDbid = (Dbid) iter.next();
			User user = (User) StorableObject.load(userDbid);

			if (user == null) {
				getTracer().trace1(
						"DeleteUsers got an invalid DBID, this shouldn't have happened");
				continue;
			}
			HashMap<RadiusServer, RadiusServer> radiusServers = new HashMap<RadiusServer, RadiusServer>();
			HashMap<AccessPolicyGroup, AccessPolicyGroup> policyGroups = new HashMap<AccessPolicyGroup, AccessPolicyGroup>();
			deleteUser(user, radiusServers, policyGroups);

			for (RadiusServer radiusServer : radiusServers.keySet()) {
				radiusServer.store();
			}

			for (AccessPolicyGroup accessPolicyGroup : policyGroups.keySet()) {
				accessPolicyGroup.store();
			}

			deletedUsersSB.append(user.getName()).append(" \n");
		}
		String deletedUsers = deletedUsersSB.toString();

		IdmEventReporter.instance().warningEvent(
				IdmEventReporter.getText("USERS_DELETED", deletedUsers), null);
	}

	public String getName() {
		return "SessionManagerComponent";
	}

	/**
	 * Returns null when IdmSessionManager construction threw RemoteException in initialize.
	 */
	public Remote getServerInterface() {
		return sessionManager;
	}

	SessionMeas getMeasurement() {
		return instrumentation;
	}

	/**
	 * Looks up by session ID first and falls back to the computed key for sessions that never had
	 * a session start. Callers must hold the sessionsByKey lock.
	 */
	private Session getSession(SessionEndInfo sessionEndInfo) {
		Session session = sessionsBySessionID.get(
				sessionEndInfo.sessionID);
		if (session == null) {
			session = sessionsByKey.get(Session.getKey(sessionEndInfo));
		}

		return session;
	}

	/**
	 * Setup order matters: expired histories are closed first, then the properties server,
	 * automation capabilities, cleanup policies, the expiration timer, the event server and the
	 * session manager are set up. After that propertyDB is switched to IDMConfig, listeners are
	 * attached, the default realm is ensured and the MBean is registered last.
	 */
	public void initialize(ComponentInfo ci, ComponentMgr cm) {
        super.initialize(ci, cm);
        LocalLoggerService lls = LocalLoggerService.getLocalLoggerService(cm);
        // Without a logger service the archive tracer stays null, and getArchiveTracer returns
        // null.
        if (lls != null) {
            archiveCSVTracer = (FormattedTracer)lls.getTracer("ArchivedIDMEvents",
                    "EventMgr.Server.ArchivedIDMEvents", "ArchivedEvents");
        }
        cleanUpSessionHistory();

		// cpr must be set before any property read below, including the archiveEvents flag and
		// both subtree lookups.
		cpr = (PropertiesRemoteServer) cm.getServerInterface("CommonPropertiesServerComponent");
        archiveEvents = cpr.getSubTree("Global.Events").getBoolean(null,
                "ARCHIVE_IDM_EVENTS", true);

		s_this = this;
		try {
			// we register our capability with the Automation Server
			AutomationServer.addCapability(new StatisticsCleanupActionServerCapability());
			AutomationServer.addCapability(new DailyCleanupActionServerCapability());
		} catch (InvalidContributionException e) {
			System.out.println(e);
		}

        // Create default automations for Daily and Statistics cleanup
        createCleanupPolicies();

		// A missing Global.IDMSession subtree is created empty and stored, so the default period
		// below applies.
		propertyDB = cpr.getSubTree("Global.IDMSession");
        if (propertyDB == null) {
            propertyDB = new PropertyDB("Global.IDMSession");
            cpr.storeSubTree("Global.IDMSession", propertyDB);
        }

        // The key is read exactly as spelled. The default of 10,800,000 ms is three hours between
        // expiration scans, and each firing starts its own ExpirationThread.
        long sessionCleanupPeriod = propertyDB.getLong(null, "SessionExpirationCleaneuPeriod",
                10800000L);
		sessionExpirationTimer = new MultiTimer(sessionCleanupPeriod,
				new TimerListener() {
					public void timerFired(EventObject e) {

						Thread t = new Thread(new ExpirationThread(),
								"SessionExpirationThread");
						t.start();
					}
				});

        // Register listener for idm configuration changes
		eventServer = (LocalEventServer)cm.getInterface("EVENT_SERVER");

		// A RemoteException is only printed and leaves sessionManager null.
		try {
			sessionManager = new IdmSessionManager(eventServer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// From here on propertyDB is the IDMConfig tree. When it is missing, the component's own
		// IDMConfig subkey is attached under Global and stored, so later CPR events for
		// Global.IDMConfig can be reloaded from it.
		propertyDB = cpr.getSubTree("Global.IDMConfig");
		if (propertyDB == null) {
			propertyDB = ci.getSubkeyDB("IDMConfig");
			PropertyDB pdb = cpr.getSubTree("Global");
			pdb.addSubkey(propertyDB);
			cpr.storeSubTree("Global", pdb);
		}

		cprListener = new CPRListener();
		eventServer.addListener("PropertiesLocalEvents",
				cprListener);

		// Read from IDMConfig, default true. When set, every in-memory session and persisted login
		// state from before the restart is cleared.
		if (getResetAccountingOnServerStart()) {
			resetAccounting();
		}

		realmCreatedListener = new RealmCreatedListener();
		ModelEventDispatcher.addListener(false, realmCreatedListener,
				Realm.class);

		// Create the default realm before the event processor is created
		if (Realm.getDefaultRealm() == null) {
			SelfDiscoveryHelper.findOrCreateRealm(getDefaultRealmName());
		}

		eventProcessor = new IdmAppEventProcessor(cm);
        NacJMSEventProcessor nacJMSProcessorListener = new NacJMSEventProcessor();
        AgentMgrComponent agtMgrComp = (AgentMgrComponent)cm.getInterface("AgentMgrComponent");
        // Without an AgentMgrComponent the NAC JMS processor is created but not subscribed; the
        // failure is only traced.
        if(agtMgrComp != null) {
            DispatcherIF m_txport = agtMgrComp.getDispatcherIF();
            m_txport.subscribe("CategoryNacJMSEvents", nacJMSProcessorListener);
        } else {
            NacEventLogger.safeTrace("componentMgr can't get reference to AgentMgrComponent.  Can't subscribe to NAC_JMS");
        }

		// Registered last, so a failure earlier in initialize leaves no MBean behind.
		mbeanName = registerMBean(instrumentation.getSample(null));
	}

	/**
	 * The previous state counts as off when propertyDB is still null. Only a change triggers work:
	 * on to off calls turnAccountingOff, which deletes all history, and off to on only reports an
	 * event.
	 */
	private synchronized void loadPropertyDB() {
		boolean prevAccountingState = false;

		if (propertyDB != null) {
			prevAccountingState = getAccountingEnabled();
		}

		propertyDB = cpr.getSubTree("Global.IDMConfig");

		if (prevAccountingState && !getAccountingEnabled()) {
			turnAccountingOff();
		} else if (!prevAccountingState && getAccountingEnabled()) {
			turnAccountingOn();
		}
	}

	/**
	 * Timing is closed in finally, so a failed registration is still measured. Failed requests are
	 * recorded but always return null.
	 */
	public Session registerSession(AccessRequestInfo ari) {
		long internalResponseTime = getMeasurement().startAccessRequest();
		try {

			if (ari.success) {
				return registerSuccessfulSession(ari);
			} else {
				registerUnsuccessfulSession(ari);
				return null;
			}
		} finally {
			getMeasurement().endAccessRequest(internalResponseTime);
		}
	}

	private Session registerSuccessfulSession(AccessRequestInfo ari) {

		// An empty or missing realm falls back to the default realm name.
		if (ari.realm == null || ari.realm.length() == 0) {
			ari.realm = getDefaultRealmName();
		}

		Realm realm = null;

		realm = SelfDiscoveryHelper.findOrCreateRealm(ari.realm);
		// The realm name in ari is replaced by the stored name, so every later key and lookup uses
		// the stored spelling.
		ari.realm = realm.getName();

		// The flag is read once so the whole registration follows one setting even if the
		// configuration reloads meanwhile.
		boolean accountingEnabled = getAccountingEnabled();
		boolean newProfileOnly = false; // need to know right away, it
										// determines whether we store
										// another row in SESSION HISTORY.

		Session session = null;

		synchronized (sessionsByKey) {

			String sessKeyWithProfile = Session.getKeyForAnyProfile(ari);
			String sessionKey = Session.getKey(ari);

			getTracer().trace8("regSuccSess with existing session key: " + sessKeyWithProfile);
			getTracer().trace8("regSuccSess with session key: " + sessionKey);
			/*
			 * Returning session cases: 1) returning on same profile (re-auth) 2) returning on
			 * new profile 3) return not on new profile (existing behavior)
			 */
			if (sessKeyWithProfile != null && sessKeyWithProfile.equals(sessionKey)) {
				// re-authentication
				session = sessionsByKey.get(sessionKey);
				// Re-authentication returns here, before any user, server or history update and
				// without a login report. If no session exists under the key, registration
				// continues as a new login.
				if (session != null) {
					session.updateForReAuth(ari);
					getTracer().trace8("Re-authentication with key: " + sessionKey);
					getTracer().trace(1, "Re-authentication: " + sessionKey);
					return session;
				} else {
					getTracer().trace8("ODD!?  Re-authentication with no session for key: "
									+ sessionKey);
				}
			} else if ((sessKeyWithProfile != null) && accountingEnabled) {
				// A changed profile only counts when accounting is on. The old entry is removed
				// and is put back under its new key further down.
				session = sessionsByKey.get(sessKeyWithProfile);
				if (session != null) {
					getTracer().trace8("new profile login, old key was: " + sessKeyWithProfile);
					newProfileOnly = true;
					sessionsByKey.remove(sessKeyWithProfile);
					// TODO remove session from sessionsBySessionID?
					getTracer().trace8("login-AF: sessionsByKey.size()=" + sessionsByKey.size());
				} else {
					getTracer().trace8("ODD!?  New profile only with no session for key: "
									+ sessKeyWithProfile);
				}
			}

			User user = null;
			RadiusServer rs = null;

			// Both user and server are created on first sight, so any successful login adds them
			// to the model.
			user = SelfDiscoveryHelper.findOrCreateUser(ari.userName, realm);

			rs = SelfDiscoveryHelper.findOrCreateRadiusServer(ari.radiusServerIP);

			user.setLastSystem(new CallingStationID(ari.callingStationID).getMacAddress());
			user.setLastAccessPolicyGroup(ari.accessPolicyGroup);
			user.setLastAccessProfile(ari.accessProfileUsed);
			user.setLastLoginBW(ari.bw);
			user.setLastLoginLocationDevice(ari.nasIP);
			user.setLastLoginLocationName(ari.location);
			user.setLastLoginLocationPort(ari.port);
			user.setLastLoginQoS(ari.qos);
			user.setLastLoginRadiusServer(ari.radiusServerIP);
			user.setLastLoginTime(ari.when.getTime());
			user.setLastLoginVlan(ari.vlan);
	        user.setLastEgressRateLimit(ari.egressRateLimit);
            user.setLastSsid(ari.ssid);
            user.setLastBssid(ari.bssid);

            // Records the calling station's MAC on the user if it is not yet listed.
            addObservedMAC(ari, user);

			// The daily login count rises on every registration that gets this far, profile
			// changes included.
			rs.setTodayLoginCount(rs.getTodayLoginCount() + 1);
			rs.setLastLoginTime(ari.when.getTime());
			rs.setLastLoginUser(ari.userName);
			rs.setLastLoginLocationName(ari.location);

			// Login counts rise only for genuinely new logins with accounting on, so a profile
			// change does not count the user or server twice.
			if (accountingEnabled && !newProfileOnly) {
                if (ari.isMitigationRuleApplied) {
                    user.setIsCurrentlyMitigated(true);
                } else {
                    SessionHistory.setUserLoginState(user);
                }
				user.setLoginCount(user.getLoginCount() + 1);
				rs.setCurrentlyLoggedInCount(rs.getCurrentlyLoggedInCount() + 1);
			}

			SelfDiscoveryHelper.checkAttachment(rs, realm);

			// commit changes to user and radius server to db
			user.store();
			rs.store();

			if (accountingEnabled) {
				SessionHistory sessionHistory = null;

				String sessionID = null;
				// A profile change keeps the existing session ID and updates that session's
				// history in place. When there is no ID or no history, sessionHistory stays null
				// and the fields below are skipped.
				if (newProfileOnly && session != null) {
					sessionID = session.getSessionID(); // preserve existing
														// sessionID
					if (sessionID != null) {
						sessionHistory = SessionHistory.getSessionHistoryBySessionId(sessionID);
						if (sessionHistory != null) {
							updateSessionHistory(ari, sessionHistory);
						}
					}
				} else {
					// Every new login gets a new history row; a null profile is recorded as the
					// name of the default access profile.
					sessionHistory = createSessionHistory(ari, rs, user, realm);
					/*
					 * accessProfileUsed in ari can be null. In this case, we
					 * set the access profile to the Default Access Profile.
					 */
					if (ari.accessProfileUsed == null) {
						getTracer().trace8("in regSuccSess:  ari.accessProfileUsed came in null.");
						sessionHistory
								.setAccessProfileUsed(AccessProfile.getDefaultAccessProfile()
										.getName());
					} else {
						sessionHistory.setAccessProfileUsed(ari.accessProfileUsed);
					}
				}

				if (sessionHistory != null) {
					sessionHistory.setBw(ari.bw);
					sessionHistory.setQos(ari.qos);
					sessionHistory.setVlan(ari.vlan);
					sessionHistory.setTaggedvlans(ari.taggedVlans);
					sessionHistory.setEgressBw(ari.egressRateLimit == null ? "" : ari.egressRateLimit);
					sessionHistory.store();
				}

				// newProfileOnly is only set when an old session was found, so the else branch is
				// the new-login path, where sessionHistory was just created and is not null.
				if (newProfileOnly && session != null) {
					session.updateForNewProfile(ari);
				} else {
					session = new Session(ari, sessionHistory.getDbid());
				}


				// The key is read from the session after updateForNewProfile, so a profile change
				// is filed under its new key. With accounting off nothing is added, and null is
				// returned unless a re-authentication found a session.
				String sessString = session.getKey();
				sessionsByKey.put(sessString, session);
			}

			// Every path that did not return early reports the login, checks device capabilities
			// and notifies the session manager.
			IdmEventReporter.instance().accessRequest(ari, rs,
					IdmEventReporter.getText("USER_LOGGED_IN", ari.userName));
			checkDeviceCaps(rs, ari);

			this.sessionManager.reportLogin(ari);

			getTracer().trace8("login: sessionsByKey.size()=" + sessionsByKey.size());
			getTracer().trace8("login: sessionsBySessionID.size()=" + sessionsBySessionID.size());
			getTracer().trace8("login: arsessions2acctsessions.size()=" + Session.getProfileMap().size());

		}
		return session;
	}

    /**
     * Adds mac address to user history object if it is not already present
     *
     * @param ari
     * @param user
     */
    private void addObservedMAC(AccessRequestInfo ari, User user) {
        // A null MAC from the calling station ID leaves the user unchanged.
        String mac = new CallingStationID(ari.callingStationID).getMacAddress();
        if (mac != null) {
            boolean found = false;
            // The MAC is upper-cased and stripped of '-', '|' and ':', so "aa-bb-cc-dd-ee-ff"
            // becomes "AABBCCDDEEFF". Stored entries are compared after upper-casing only.
            mac = mac.toUpperCase().replaceAll("[\\-|:]", "");
            String[] macs = user.getMacAddresses();
            for (String mac1 : macs) {
                if (mac1.toUpperCase().equals(mac)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                user.addMacAddress(mac);
            }
        }
    }

    /**
     * Skipped entirely when IGNORE_DEVICE_CAPABILITY_WARNINGS is set. A warning is built only when
     * at least one capability flag is set; with bwIncap and vlanIncap it begins "(Ingress Rate
     * Limit VLAN)".
     */
    private void checkDeviceCaps(RadiusServer rs, AccessRequestInfo ari) {
		// Send out an event if we attempted to enforce capabilities that the
		// device doesn't support.
		if (ignoreDeviceCapabilityWarnings())
			return;

		if (ari.bwIncap || ari.qosIncap || ari.aclIncap || ari.vlanIncap) {

			StringBuilder buff = new StringBuilder(
					"Attempted to enforce device capabilities in a device that does not support them (");
			buff	.append(ari.bwIncap ? "Ingress Rate Limit " : "")
					.append(ari.qosIncap ? "QOS " : "")
					.append(ari.aclIncap ? "ACL " : "").append(ari.vlanIncap ? "VLAN" : "")
					.append(")").append("\n \nRealm : ")
					.append(ari.realm)
					.append(" \nAccess Policy Group : ")
					.append(ari.accessPolicyGroup == null ? "none"
									: ari.accessPolicyGroup)
					.append(" \nAccess Policy Rule Used : ")
					.append(ari.accessPolicyRuleUsed < 0 ? "none"
									: Integer.toString(ari.accessPolicyRuleUsed))
					.append(" \nAccess Profile Used : ")
					.append(ari.accessProfileUsed == null ? "none"
									: ari.accessProfileUsed)
					.append(" \nExpiration Time : ")
					.append(ari.expirationTime == 0 ? "none"
									: Long.toString(ari.expirationTime))
					.append(" \nCalling Station ID : ").append(ari.callingStationID)
					.append(" \nLocation : ")
					.append(ari.location == null ? "" : ari.location)
					.append(" \nnas IP : ").append(ari.nasIP).append(" \nport : ")
					.append(ari.port);

			// Reason details are appended only when either the code or its source is non-zero.
			if (ari.reasonCode != 0 || ari.reasonCodeSource != 0) {
				final String reasonDetail = AccessRequestFailureMsg
						.getFailureMsg(ari.reasonCodeSource, ari.reasonCode);

				buff.append(" \nReason Code : ").append(ari.reasonCode)
						.append(" \nReason Code Source : ")
						.append(ari.reasonCodeSource).append(" \nReason Detail : ")
						.append(reasonDetail);
			}

			buff.append("\nVLAN = ")
					.append((ari.vlan == null ? "default" : ari.vlan))
					.append(" \nBandwidth = ").append(ari.bw == null ? "" : ari.bw)
					.append(" \nQOS = ").append(ari.qos);
			IdmEventReporter.instance().radiusServerWarningEvent(rs,
					buff.toString(), null);
		}
	}

	/**
	 * Failures whose reason source is IDM_DM create the realm, user and server as on success. Any
	 * other failure only looks them up, so unknown names or servers are never created by a failed
	 * login.
	 */
	private void registerUnsuccessfulSession(AccessRequestInfo ari) {
		User user = null;
		RadiusServer rs = null;
		Realm realm = null;
		String detail = AccessRequestFailureMsg.getFailureMsg(
				ari.reasonCodeSource, ari.reasonCode);
		String logMsgConst = "USER_FAILED_LOGIN";

		if (ari.realm == null || ari.realm.length() == 0) {
			ari.realm = getDefaultRealmName();
		}

		if (ari.reasonCodeSource == AccessRequestFailureCodesIF.IDM_DM) {
			realm = SelfDiscoveryHelper.findOrCreateRealm(ari.realm);
			ari.realm = realm.getName();

			user = SelfDiscoveryHelper.findOrCreateUser(ari.userName, realm);
			rs = SelfDiscoveryHelper.findOrCreateRadiusServer(ari.radiusServerIP);

			SelfDiscoveryHelper.checkAttachment(rs, realm);

		} else {
			rs = RadiusServer.getRadiusServerByIpAddress(ari.radiusServerIP);

			// An unknown server produces this extra event, and the general failure event below is
			// still sent, so that request yields two events.
			if (rs == null)
				IdmEventReporter.instance().accessRequest(ari, rs,
								IdmEventReporter.getText("USER_FAILED_LOGIN_BAD_RADIUS_SERVER", ari.userName));

			realm = Realm.getRealmByName(ari.realm);
			user = User.getUserByNameAndRealmNameIgnoreCase(ari.userName, ari.realm);

			// Without a matching user the message switches to the bad-username text, and no
			// history is written below.
			if (user == null)
				logMsgConst = "USER_FAILED_LOGIN_BAD_USERNAME";
		}

		if (user != null) {
			user.setLastFailedLoginTime(ari.when.getTime());
            user.setLastFailedLoginReason(detail);
            // A failed login can set the mitigated flag but never clears it here.
            if (ari.isMitigationRuleApplied) {
                user.setIsCurrentlyMitigated(true);
            }
            addObservedMAC(ari, user);
			user.store();
		}

		if (rs != null) {
			rs.setTodayLoginFailed(rs.getTodayLoginFailed() + 1);
			rs.setLastLoginFailureReason(detail);
			rs.setLastLoginFailureTime(ari.when.getTime());
			rs.setLastLoginFailureUser(ari.userName);
			rs.store();
		}

		IdmEventReporter.instance().accessRequest(
				ari, rs, IdmEventReporter.getText(logMsgConst, ari.userName));

		// The history is closed at request time with HOST_REQUEST as its cause; since success is
		// false it is already inactive.
		if (user != null) {
			SessionHistory sessionHistory = createSessionHistory(ari, rs, user, realm);

			sessionHistory.setReasonCode(ari.reasonCode);
			sessionHistory.setReasonCodeSource(ari.reasonCodeSource);
			sessionHistory.setReasonDetail(detail);
			sessionHistory.setSessionEndTime(ari.when.getTime());
			sessionHistory.setTerminateCause(RadiusSessionTerminationCausesConsts.HOST_REQUEST);
			sessionHistory.store();
		}

		this.sessionManager.reportLogin(ari);
	}

	/**
	 * Clears both maps and marks every history, user and server as logged off, then reports a
	 * warning and posts an event with ID 4096 to the common category, all under the map lock.
	 */
	public void resetAccounting() {
		synchronized (sessionsByKey) {
			sessionsByKey.clear();
			sessionsBySessionID.clear();

			SessionHistory.logOffAll();
			User.logOffAll();
			RadiusServer.logOffAll();

			IdmEventReporter.instance().warningEvent(
					IdmEventReporter.getText("ACCOUNTING_RESET"), null);
			eventServer.postEvent(new SEvent(
					"COMMON_IDM_EVENTS_CATEGORY",
					4096L, null));
		}
	}

	/**
	 * Only one tester runs at a time; a second start is ignored. The thread is a daemon so an
	 * unfinished test does not keep the JVM alive.
	 */
	public void resourceTestStart(ResourceTestStartInfo rtsi) {
		if (resourceTester != null)
			return;

		resourceTester = new ResourceTester(rtsi.testPeriod, rtsi.filename,
				rtsi.testTitle);

		Thread rtThrd = new Thread(resourceTester, "ResourceTester");
		rtThrd.setDaemon(true);
		rtThrd.start();
	}

	/**
	 * The stopped tester still spends about 62 s writing its final samples. The reference is
	 * cleared at once, so a new test can start and open its own file meanwhile.
	 */
	public void resourceTestStop(ResourceTestStopInfo rtsi) {
		if (resourceTester == null)
			return;

		resourceTester.requestStop();
		resourceTester = null;
	}

	public void sessionEnd(SessionEndInfo sessionEndInfo) {
		long internalResponseTime = getMeasurement().startSessionEnd();
        // With accounting off the packet is only logged as an error; nothing in memory or storage
        // changes.
        if (!getAccountingEnabled()) {
            String errMsg = "Received a session end event even though accounting is off";
            getTracer().trace1(errMsg);
            getMeasurement().setError(errMsg);
            getMeasurement().endSessionEnd(internalResponseTime);
            return;
        }

		if (sessionEndInfo.realm == null
				|| sessionEndInfo.realm.length() == 0) {
			sessionEndInfo.realm = getDefaultRealmName();
		}

		User user = null;
		RadiusServer rs = null;
		Realm realm = null;

        // The session and the user are looked up only when the realm exists, matched ignoring
        // case.
        realm = Realm.getRealmByNameIgnoreCase(sessionEndInfo.realm);
        if (realm != null) {
            sessionEndInfo.realm = realm.getName();

            Session s = null;
            // This first lookup only checks for a user-name mismatch. The lock is released and the
            // session is looked up again below.
            synchronized (sessionsByKey) {
                s = getSession(sessionEndInfo);
            }
            // On a mismatch the session's identity wins: an end for "bob" carrying the session ID
            // started by "alice" is processed as alice in alice's realm.
            if (s != null && s.getUserName() != null && sessionEndInfo.userName != null
                    && !s.getUserName().equals(sessionEndInfo.userName)) {
                getTracer().trace8("IDM encountered an accounting anomaly, the session end packet contains the same session ID as a previously encountered session start packet but the user names are different. IDM will attempt to fix the issue by using the usename in the session and Realm recieved in start packet. This defect is caused by a misinterpretation of  accounting packets on the NAS.\n" + "Session start usename = "
                        + s.getUserName()
                        + "\nSession end"
                        + "\nUsername = "
                        + sessionEndInfo.userName
                        + "\nSession ID = "
                        + sessionEndInfo.sessionID);
                sessionEndInfo.userName = s.getUserName();
                sessionEndInfo.realm = s.getRealm();
            }

			user = User.getUserByNameAndRealmNameIgnoreCase(
					sessionEndInfo.userName, sessionEndInfo.realm);
		}

		// The server is looked up regardless of the realm, because the warnings below need it.
		rs = RadiusServer.getRadiusServerByIpAddress(sessionEndInfo.radiusServerIP);

		// Each missing realm, user or server gets its own warning, and only when
		// REPORT_SESSION_EVENTS is on.
		if (realm == null && getReportSessionEvents()) {
			IdmEventReporter.instance().radiusServerWarningEvent(
					rs,
					IdmEventReporter.getText("SESSION_END_UNKNOWN_REALM",
							sessionEndInfo.toString()), null);
		}

		if (user == null && getReportSessionEvents()) {
			IdmEventReporter.instance().radiusServerWarningEvent(
					rs,
					IdmEventReporter.getText("SESSION_END_UNKNOWN_USER",
							sessionEndInfo.toString()), null);
		}

		if (rs == null && getReportSessionEvents()) {
			IdmEventReporter
					.instance()
					.warningEvent(
							IdmEventReporter.getText(
									"SESSION_END_UNKNOWN_RADIUS_SERVER",
									sessionEndInfo.toString()), null);
		}

		synchronized (sessionsByKey) {
			Session s = null;
			s = getSession(sessionEndInfo);
			// An untracked end has three outcomes. An existing history with that session ID is
			// closed and the method returns. Otherwise, with user, server and realm known, a new
			// closed history is created. Otherwise nothing is stored, but the warning below is
			// still sent.
			if (s == null) {
				SessionHistory sessHist = SessionHistory.getSessionHistoryBySessionId(sessionEndInfo.sessionID);
				if (sessHist != null)
                {
					updateSessionHistory(sessionEndInfo, sessHist);
                    if (getReportSessionEvents())
                    {
                        IdmEventReporter.instance().radiusServerWarningEvent(
                            rs,
                            IdmEventReporter.getText(
                                "SESSION_END_AFTER_EXPIRATION",
                                sessionEndInfo.toString()), sessHist.getDbid());
                    }
	                 // This early return skips the measurement call at the end, so it closes the
	                 // measurement itself.
	                 getMeasurement().endSessionEnd(internalResponseTime);
					return;
                }
                else if(user != null && rs != null && realm != null){
                    sessHist = new SessionHistory();
                    sessHist.setSessionId(sessionEndInfo.sessionID);
                    sessHist.setNasIp(sessionEndInfo.nasIP);
                    sessHist.setPort(sessionEndInfo.port);
                    sessHist.setUserMacAddress(new CallingStationID(sessionEndInfo.callingStationID).getMacAddress());
                    sessHist.setUserIPAddress(new CallingStationID(sessionEndInfo.callingStationID).getIPAddress());
                    sessHist.setUser(user);
                    sessHist.setRealm(realm);
                    sessHist.setAccessPolicyGroup(user.getAccessPolicyGroup());
                    sessHist.setRadiusServer(rs);
                    sessHist.setLocation("Unknown");
                    sessHist.setSuccess(true);
                    sessHist.setAcl("");
                    sessHist.setInputOctets(0);
                    sessHist.setOutputOctets(0);
                    sessHist.setInputPackets(0);
                    sessHist.setOutputPackets(0);

                    // The request time is worked back from the end: an end at 10:00:00 with
                    // sessionTime 600 gives 09:50:00.
                    sessHist.setAccessRequestTime(new Date(sessionEndInfo.sessionEndTime.getTime() - sessionEndInfo.sessionTime*1000).getTime());

                    // The port must parse as an integer, or this throws NumberFormatException.
                    Port port = Port.getPortByParentDeviceIPAndIFIndex(sessionEndInfo.nasIP, Integer.valueOf(sessionEndInfo.port));
                    if (port != null)
                    {
                        sessHist.setPortName(port.getPortName());
                        sessHist.setNasPort(port);
                    }
                    else
                    {
                        sessHist.setPortName(sessionEndInfo.port);
                    }
                    updateSessionHistory(sessionEndInfo, sessHist);
                }

				// An end with no tracked session counts as a login for the server's daily total.
				if (rs != null) {
					rs.setTodayLoginCount(rs.getTodayLoginCount() + 1);
					rs.store();
				}
                if (getReportSessionEvents()) {
                    IdmEventReporter.instance().radiusServerWarningEvent(
                        rs,
                        IdmEventReporter.getText(
                            "SESSION_END_WITHOUT_ACCESS_REQUEST",
                            sessionEndInfo.toString()), sessHist != null? sessHist.getDbid():null);
                }
			} else {
				// The client state of the history is copied into eiState for the caller.
				SessionHistory sessionHistory = s.getSessionHistory();
				if (sessionHistory == null) {
					String logMsg = "Error: The session history object associated with a session has been deleted. " + s;

					getTracer().stackTrace(1, logMsg, new Exception());
					getMeasurement().setError(logMsg);
				} else {
					updateSessionHistory(sessionEndInfo, sessionHistory);
					sessionEndInfo.eiState = sessionHistory.getClientHiState();
				}

	            // Missing entries are only traced; removal below proceeds either way.
	            if(!sessionsByKey.containsKey(s.getKey())){
	                getTracer().trace8("LEAK? Session not found in sessionsByKey" + s);
	            }

	            if(!sessionsBySessionID.containsKey(s.getSessionID())){
	                getTracer().trace8("LEAK? Session not found in sessionsBySessionID" + s);
	            }

				sessionsByKey.remove(s.getKey());
				sessionsBySessionID.remove(s.getSessionID());
				// Session.removeSession is called as well, so the static map that
				// Session.getProfileMap returns is cleared of this session alongside the two local
				// maps.
				Session.removeSession(sessionEndInfo);

				if (user != null) {
					// The user's login state is recomputed from the remaining histories after this
					// one has been closed.
					SessionHistory.setUserLoginState(user);
					user.store();
				}

				if (rs != null) {
					rs.setCurrentlyLoggedInCount(rs
							.getCurrentlyLoggedInCount() - 1);
					// The count is clamped at zero: a server at 0 would drop to -1, so it is reset
					// to 0 and traced.
					if (rs.getCurrentlyLoggedInCount() < 0) {
						rs.setCurrentlyLoggedInCount(0);
						getTracer().trace1("RADIUS server login count would have been less than zero. Reset to zero. User ("
										+ sessionEndInfo.userName + ")");
					}
					rs.store();
				}
				if (getReportSessionEvents()) {
					IdmEventReporter.instance().radiusServerInfoEvent(
									rs,
									IdmEventReporter.getText("SESSION_END",
											sessionEndInfo.toString()),
									sessionHistory == null ? null : sessionHistory.getDbid());
				}
			}
			getTracer().trace8("end: sessionsByKey.size()=" + sessionsByKey.size());
			getTracer().trace8("end: sessionsBySessionID.size()=" + sessionsBySessionID.size());
			getTracer().trace8("end: arsessions2acctsessions.size()=" + Session.getProfileMap().size());
		}
		getMeasurement().endSessionEnd(internalResponseTime);
	}

	public void sessionInterimUpdate(
			SessionInterimUpdateInfo sessionInterimUpdateInfo) {
		long internalResponseTime = getMeasurement().startSessionUpdate();

        // As in sessionEnd, updates are dropped with a logged error while accounting is off.
        if (!getAccountingEnabled()) {
            String errMsg = "Received a session interim update event even though accounting is off";
            getTracer().trace1(errMsg);
            getMeasurement().setError(errMsg);
            getMeasurement().endSessionUpdate(internalResponseTime);
            return;
        }

        getTracer().trace8("Received a session interim update event: "+sessionInterimUpdateInfo);


		if (sessionInterimUpdateInfo.realm == null
				|| sessionInterimUpdateInfo.realm.length() == 0) {
			sessionInterimUpdateInfo.realm = getDefaultRealmName();
		}

		Realm realm = null;
        realm = Realm.getRealmByNameIgnoreCase(sessionInterimUpdateInfo.realm);
        if(realm != null){
            sessionInterimUpdateInfo.realm = realm.getName();
        }

		synchronized (sessionsByKey) {
			Session s = null;
			s = getSession(sessionInterimUpdateInfo);

			SessionHistory sessHist = null;
			// An unknown session is found by its history first. Failing that, with user, server
			// and realm known, a login and a start are synthesized so later packets for this
			// session ID are tracked.
			if(s == null){
				sessHist = SessionHistory.getSessionHistoryBySessionId(sessionInterimUpdateInfo.sessionID);
			    if(sessHist == null){
    				User user = null;
    				if (realm != null) {
    					user = User.getUserByNameAndRealmNameIgnoreCase(
    							sessionInterimUpdateInfo.userName,
    							sessionInterimUpdateInfo.realm);
    				}

    				RadiusServer rs = RadiusServer.getRadiusServerByIpAddress(sessionInterimUpdateInfo.radiusServerIP);

    				if (user != null && rs != null
    						&& realm != null) {
    					// An interim update arrived for a session that was
    					// never registered through an access request.

    					if (getReportSessionEvents()) {
    						IdmEventReporter
    								.instance()
    								.radiusServerWarningEvent(
    										rs,
    										IdmEventReporter
    												.getText(
    														"SESSION_INTERIM_UPDATE_WITHOUT_ACCESS_REQUEST",
    														sessionInterimUpdateInfo.toString()), null);
    					}

    					// register the session, then start it
    					AccessRequestInfo ari = new AccessRequestInfo();
    					ari.radiusServerIP = sessionInterimUpdateInfo.radiusServerIP;
    					ari.port = sessionInterimUpdateInfo.port;
    					ari.nasIP = sessionInterimUpdateInfo.nasIP;
    					ari.userName = sessionInterimUpdateInfo.userName;
    					ari.realm = sessionInterimUpdateInfo.realm;
    					ari.callingStationID = sessionInterimUpdateInfo.callingStationID;
    					ari.ssid = sessionInterimUpdateInfo.ssid;
    					ari.bssid = sessionInterimUpdateInfo.bssid;

    					ari.acl = "";
    					ari.aclDel = "|";
    					ari.success = true;
    					// The synthesized login is dated when the update arrives, not when the
    					// session began.
    					ari.when = new Date();
    					ari.clientHiState = HI_UNKNOWN;

    					// The lock is held here, and registerSession and sessionStart lock
    					// sessionsByKey again; Java monitors are re-entrant, so this does not
    					// block.
    					s = registerSession(ari);

                        SessionStartInfo ssi = new SessionStartInfo();
                        ssi.radiusServerIP = sessionInterimUpdateInfo.radiusServerIP;
                        ssi.port = sessionInterimUpdateInfo.port;
                        ssi.nasIP = sessionInterimUpdateInfo.nasIP;
                        ssi.userName = sessionInterimUpdateInfo.userName;
                        ssi.realm = sessionInterimUpdateInfo.realm;
                        ssi.callingStationID = sessionInterimUpdateInfo.callingStationID;
                        ssi.sessionID = sessionInterimUpdateInfo.sessionID;
                        ssi.ssid = sessionInterimUpdateInfo.ssid;
                        ssi.bssid = sessionInterimUpdateInfo.bssid;

    					// now session exists
    					s = sessionStart(ssi);

                        sessHist = s.getSessionHistory();
				    }
                }
            }
			else{
                sessHist = s.getSessionHistory();
            }

			// Null means either the session's history was deleted or none could be found or built;
			// both cases log the same error.
			if(sessHist == null){
				String logMsg = "Error: The session history object associated with a session has been deleted. " + s;

				getTracer().stackTrace(1, logMsg, new Exception());
				getMeasurement().setError(logMsg);
			}
			else {
				// Counters are replaced with the packet's totals, not added to them.
				updateSessionHistory(sessionInterimUpdateInfo, sessHist);
			}
		}
		getMeasurement().endSessionUpdate(internalResponseTime);
	}

	/**
	 * The last interim update time comes from the local clock, not from the packet.
	 */
	private void updateSessionHistory(
			SessionInterimUpdateInfo sessionInterimUpdateInfo,
			SessionHistory sessionHistory) {
		sessionHistory.setInputOctets(sessionInterimUpdateInfo.inputOctets);
		sessionHistory.setInputPackets(sessionInterimUpdateInfo.inputPackets);
		sessionHistory.setOutputOctets(sessionInterimUpdateInfo.outputOctets);
		sessionHistory.setOutputPackets(sessionInterimUpdateInfo.outputPackets);
		sessionHistory.setLastInterimUpdateTime(new Date().getTime());
		sessionHistory.store();
	}

	/**
	 * Does not store; registerSuccessfulSession stores the history afterwards. The profile is
	 * overwritten even when the request carries null.
	 */
	private void updateSessionHistory(AccessRequestInfo aInfo,
			SessionHistory history) {

		history.setLocation(aInfo.location); // AccessRequestInfo may
												// have new location
												// info...update it.
		history.setAccessProfileUsed(aInfo.accessProfileUsed);
		history.setClientHiState(aInfo.clientHiState);
		history.setAcl(aInfo.acl);
	}

	/**
	 * Same lookup order as the SessionEndInfo overload; callers hold the sessionsByKey lock.
	 */
	private Session getSession(
			SessionInterimUpdateInfo sessionInterimUpdateInfo) {
		Session s;
		s = sessionsBySessionID.get(sessionInterimUpdateInfo.sessionID);
		if(s == null){
			s = sessionsByKey.get(Session.getKey(sessionInterimUpdateInfo));
		}
		return s;
	}

	private void sessionHistoryExpire(SessionHistory sh) {
		User us = sh.getUser();
		// An unknown user only triggers a warning; the history is still closed and counted down.
		if (us == null) {
			IdmEventReporter.instance().radiusServerWarningEvent(
					sh.getRadiusServer(),
					IdmEventReporter.getText("SESSION_EXPIRED_UNKNOWN_USER",
							""), sh.getDbid());
		}

		RadiusServer rs = sh.getRadiusServer();
		// Histories without a server skip the count change.
		if (rs != null) {
			rs
					.setCurrentlyLoggedInCount(rs
							.getCurrentlyLoggedInCount() - 1);
			rs.store();
		}

		sh.setIsActive(false);
		sh.setSessionEndTime(new Date().getTime());
		sh.setTerminateCause(RadiusSessionTerminationCausesConsts.SESSION_TIMEOUT);
		// The session time is taken from the expiration time, not from when the expiry was
		// noticed, in seconds as at session end.
		sh.setSessionTime((sh.getExpirationTime() - sh.getAccessRequestTime()) / 1000);

		sh.setTerminateDetail(AgentEventListenerComponent.getText("SESSION_EXPIRED_DETAILS"));
		sh.store();

		SessionHistory.setUserLoginState(us);
		if (us != null)
			us.store();

		// The stored user name stands in when the user object is gone.
		String shDescription = (us == null ? sh.getUserName() : us.getName()) + "@"
				+ sh.getRealm().getName() + "(" + sh.getAccessRequestTime()
				+ ")";
		IdmEventReporter.instance().radiusServerInfoEvent(sh.getRadiusServer(),
				IdmEventReporter.getText("SESSION_EXPIRED", shDescription), sh.getDbid());
	}

	public Session sessionStart(SessionStartInfo sessionStartInfo) {
		long internalResponseTime = getMeasurement().startSessionStart();
		// The server is looked up before the accounting check but is only used for the events
		// below.
		RadiusServer rs = RadiusServer.getRadiusServerByIpAddress(sessionStartInfo.radiusServerIP);
        if (!getAccountingEnabled()) {
            String errMsg = "Received a session start event even though accounting is off";
            getTracer().trace1(errMsg);
            getMeasurement().setError(errMsg);
            getMeasurement().endSessionStart(internalResponseTime);
            return null;
        }

		if (sessionStartInfo.realm == null
				|| sessionStartInfo.realm.length() == 0) {
			sessionStartInfo.realm = getDefaultRealmName();
		}

		Realm realm = null;
        realm = Realm.getRealmByNameIgnoreCase(sessionStartInfo.realm);
        if(realm != null){
            sessionStartInfo.realm = realm.getName();
        }

		Session session = null;

		synchronized (sessionsByKey) {

			// Lookup uses only the computed key; a session known only by session ID is not matched
			// here.
			Object sessionKey = Session.getKey(sessionStartInfo);
			session = sessionsByKey.get(sessionKey);
			if (session == null) {


                // A session start with no prior login is turned into a successful access request
                // dated at the reported start time and registered as a new login.
                AccessRequestInfo ari = new AccessRequestInfo();
                ari.acl = "";
                ari.aclDel = "|";
                ari.callingStationID = sessionStartInfo.callingStationID;
                ari.nasIP = sessionStartInfo.nasIP;
                ari.port = sessionStartInfo.port;
                ari.radiusServerIP = sessionStartInfo.radiusServerIP;
                ari.success = true;
                ari.userName = sessionStartInfo.userName;
                ari.realm = sessionStartInfo.realm;
                ari.when = new Date(sessionStartInfo.sessionStartTime);
                ari.clientHiState = HI_UNKNOWN;
                ari.bssid = sessionStartInfo.bssid;
                ari.ssid = sessionStartInfo.ssid;

				session = registerSession(ari);

                if (getReportSessionEvents()) {

                    IdmEventReporter.instance().radiusServerWarningEvent(
                        rs,
                        IdmEventReporter.getText(
                            "SESSION_START_WITHOUT_ACCESS_REQUEST",
                            sessionStartInfo.toString()), null);
                }
			}

			// Session.update runs before getSessionID, so the session ID is read back from the
			// session afterwards and used to index it.
			session.update(sessionStartInfo);

			sessionsBySessionID.put(session.getSessionID(), session);
			SessionHistory sh = session.getSessionHistory();
			if (sh == null) {
				getTracer()
						.stackTrace(
								1,
								"Error: The session history object associated with a session has been deleted. "
										+ session, new Exception());
            } else {
                // The session ID is copied into the history so a later end or update can find it
                // after the in-memory session is gone.
                sessionStartInfo.eiState = sh.getClientHiState();
                // Store the session ID reported with the session start.
                sh.setSessionId(session.getSessionID());
                sh.store();
            }

			if (getReportSessionEvents()) {
				IdmEventReporter
						.instance()
						.radiusServerInfoEvent(
								rs,
								IdmEventReporter.getText("SESSION_START",
										sessionStartInfo.toString()),
						        sh == null ? null : sh.getDbid());
			}

			getTracer().trace8("start: sessionsByKey.size()=" + sessionsByKey.size());
			getTracer().trace8("start: sessionsBySessionID.size()="	+ sessionsBySessionID.size());
			getTracer().trace8("start: arsessions2acctsessions.size()=" + Session.getProfileMap().size());
		}
		
		getMeasurement().endSessionStart(internalResponseTime);
		
		return session;
	}

	/**
	 * Undoes initialize: listeners are removed, the timer stopped, the event processor destroyed
	 * and the MBean unregistered before the superclass shuts down.
	 */
	public void shutdown() {
		ModelEventDispatcher.removeListener(realmCreatedListener, Realm.class);
		eventServer.removeListener("PropertiesLocalEvents",
				cprListener);

		if(sessionExpirationTimer != null){
			sessionExpirationTimer.stop();
		}

		eventProcessor.destroy();

		unRegisterMBean(mbeanName);

		super.shutdown();
	}

	/**
	 * Destructive: every session history is deleted, user login counts are emptied and every
	 * server's logged-in count is set to 0. loadPropertyDB calls it when ACCOUNTING_ENABLED
	 * changes from true to false.
	 */
	public void turnAccountingOff() {
		synchronized (sessionsByKey) {
			sessionsByKey.clear();
			sessionsBySessionID.clear();

			SessionHistory.deleteAll();
			User.emptyLoginCounts();
			Vector<RadiusServer> radiusServers = StorableObject
					.loadAll(RadiusServer.class);

			for (RadiusServer radiusServer : radiusServers) {
				radiusServer.setCurrentlyLoggedInCount(0);
				radiusServer.store();
			}

			IdmEventReporter.instance().majorEvent(
					IdmEventReporter.getText("TURNING_ACCOUNTING_OFF"), null);
		}
	}

	/**
	 * Only reports the change; no state is rebuilt, so sessions already in progress are tracked
	 * only after their next access request.
	 */
	public void turnAccountingOn() {

		IdmEventReporter.instance().majorEvent(
				IdmEventReporter.getText("TURNING_ACCOUNTING_ON"), null);
	}

	/**
	 * Closes the history with the packet's counters, end time, cause and duration, which is stored
	 * as sessionTime without conversion.
	 */
	private void updateSessionHistory(SessionEndInfo SessionEndInfo,
			SessionHistory sessionHistory) {
		sessionHistory.setInputOctets(SessionEndInfo.inputOctets);
		sessionHistory.setInputPackets(SessionEndInfo.inputPackets);
		sessionHistory.setOutputOctets(SessionEndInfo.outputOctets);
		sessionHistory.setOutputPackets(SessionEndInfo.outputPackets);
		sessionHistory.setIsActive(false);
		sessionHistory.setSessionEndTime(SessionEndInfo.sessionEndTime.getTime());
		sessionHistory.setTerminateCause(SessionEndInfo.terminateCause);
		sessionHistory.setSessionTime(SessionEndInfo.sessionTime);
		sessionHistory.setTerminateDetail(SessionEndInfo.terminateDetail);

		sessionHistory.store();
	}

    /**
     * executeDailyCleanupForAutomation creates one of these per run, so its date format is never
     * shared between runs.
     */
    private class DailyCleanupAutomation {

        /**
         * Produces a twelve-digit year-to-minute stamp for archive file names.
         */
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmm");

        public DailyCleanupAutomation() {
        }

        /**
         * Resets each server's daily counters and sends an event per server, archives histories
         * when ARCHIVE_TIME is zero or more, and finally deletes archived histories older than
         * that many days. With ARCHIVE_TIME at -1 no CSV is written and the deletion uses 30 days.
         */
        public void execute() throws RuntimeException, IOException {
            try{
            Vector<RadiusServer> radiusServers = StorableObject.loadAll(RadiusServer.class);

            // reset the daily login counters
            for (RadiusServer radiusServer : radiusServers) {
                radiusServer.setTodayLoginCount(0);
                radiusServer.setTodayLoginFailed(0);
                radiusServer.store();

                IdmEventReporter.instance().radiusServerInfoEvent(
                        radiusServer, IdmEventReporter.getText("DAILY_CLEANUP"), null);
            }

            int days = getArchiveTime();
            if (days < 0) {
                getTracer().trace4("Session history archiving is off.");
            } else {
                archiveSessionHistories(days);
            }

	        SessionHistory.deleteArchivedSessionHistories(days < 0 ? 30 : days);
        }catch(RuntimeException e){
            e.printStackTrace();
            throw e;
        }catch(IOException e){
            e.printStackTrace();
            throw e;
        }
        }

        private void archiveSessionHistories(int daysToArchive) throws IOException {
            getTracer().trace4("Daily Statistics Cleanup, archiving sessions older than "+daysToArchive+" days.");
            getTracer().trace4("About to request session histories ");

            // Histories are paged 5000 at a time by offset. With 12,000 rows, queries start at 0,
            // 5000 and 10000, the last returning 2000, and the query at 12000 returns nothing and
            // ends the loop.
            final int LIMIT = 5000;
            int offset=0;

            StorableList<SessionHistory> archivableSessionHistories;

            // We'll retrieve session histories in chunks of LIMIT, the offset value keeps where
            // in the query result we are today
            archivableSessionHistories = SessionHistory.getSessionHistoriesForArchive(daysToArchive,LIMIT,offset);
            getTracer().trace4("Query successful: iterator size reports: "+archivableSessionHistories.size());

            // The file is created only when the first page has rows, so an empty day writes no
            // file.
            if (archivableSessionHistories.size() > 0) {

                // ASSERT: We now have between 1 and LIMIT records.  Begin file creation.
                String archivePath = getArchivePath();
                // A separator is added unless the path already ends with '/' or the platform
                // separator. An empty path writes into the working directory.
                if (archivePath.length() > 0 && !archivePath.endsWith("/") && !archivePath.endsWith(File.separator)) {
                    archivePath = archivePath + File.separator;
                }
                String filenamePath = null;
                String csvFileName = "sessions";
                String csvFileExtension = ".csv";

                // Build the file name according to the timestamp option
                int assignedOption = getArchiveTimestampOption();
                // Option 1 gives "<stamp>_sessions.csv" and option 2 gives "sessions_<stamp>.csv".
                // Option 3 reuses "sessions.csv", so each run overwrites the last. Any other value
                // throws before a file is opened.
                switch (assignedOption) {

                    case 1:
                        filenamePath = archivePath + df.format(new Date()) + "_" + csvFileName + csvFileExtension;
                        break;

                    case 2:
                        filenamePath = archivePath + csvFileName + "_" + df.format(new Date()) + csvFileExtension;
                        break;

                    case 3:
                        filenamePath = archivePath + csvFileName + csvFileExtension;
                        break;

                    default:
                        throw new RuntimeException("Invalid archive Timestamp Option");
                }

                getTracer().trace4("Creating file: "+filenamePath);
                // The writer flushes on every println, and FileWriter truncates an existing file
                // of the same name.
                PrintWriter out = new PrintWriter(new FileWriter(filenamePath), true);
                // The header's column order must match the fields written for each row below.
                out.println("User, Realm, Radius Server IP, Device IP, Port Name,User MAC address,User IP address,Access Profile, Location, Success, Reason Code, Reason Code Source, Reason Detail, Access Request Time, Session End Time, Input Bytes, Output Bytes, Input Packets, Output Packets, Termination Cause, Termination Detail, Acess Policy Rule,Bandwidth, QOS, VLAN, Client Endpoint Integrity State");

                // Now move all the data out of archivableSessionHistories and into the new file.
                do {

                    getTracer().trace4("Archiving a chunk of "+archivableSessionHistories.size()+" items");
                    // Each row advances offset, which sets where the next page query starts. Octet
                    // counts are masked to 32 bits, so a stored -1 is written as 4294967295. A
                    // null user falls back to the stored name, and a null realm or server leaves
                    // the field empty.
                    for (SessionHistory sessionHistory : archivableSessionHistories) {
                        ++offset;
                        // Write each sessionHistory line to the file.
                        // Note that User, Realm and Radius Server are tested for NULL.
                        out.println(
                                (sessionHistory.getUser() == null ? toCVS(sessionHistory.getUserName()) : toCVS(sessionHistory.getUser().getName())) + "," +
                                (sessionHistory.getRealm() == null ? "" : toCVS(sessionHistory.getRealm().getName())) + "," +
                                (sessionHistory.getRadiusServer() == null ? "" : toCVS(sessionHistory.getRadiusServer().getIpAddress())) + "," +
      	                        toCVS(sessionHistory.getNasIp()) + "," +
      	                        toCVS(sessionHistory.getPortName()) + "," +
      	                        toCVS(sessionHistory.getUserMacAddress()) + "," +
          	                    toCVS(sessionHistory.getUserIPAddress()) + "," +
      	                        toCVS(sessionHistory.getAccessProfileUsed()) + "," +
      	                        toCVS(sessionHistory.getLocation()) + "," +
      	                        toCVS(sessionHistory.getSuccess()) + "," +
      	                        toCVS(sessionHistory.getReasonCode()) + "," +
      	                        toCVS(sessionHistory.getReasonCodeSource()) + "," +
      	                        toCVS(sessionHistory.getReasonDetail())   + "," +
      	                        toCVS(new Date(sessionHistory.getAccessRequestTime())) + "," +
      	                        toCVS(new Date(sessionHistory.getSessionEndTime())) + "," +
                                toCVS(sessionHistory.getInputOctets() & 0xFFffFFffL) + "," +
                                toCVS(sessionHistory.getOutputOctets() & 0xFFffFFffL) + "," +
                                toCVS(sessionHistory.getInputPackets())   + "," +
                                toCVS(sessionHistory.getOutputPackets()) + "," +
                                toCVS(sessionHistory.getTerminateCause()) + "," +
                                toCVS(sessionHistory.getTerminateDetail()) + "," +
                                toCVS(sessionHistory.getAccessPolicyRuleUsed()) + "," +
                                toCVS(sessionHistory.getBw()) + "," +
                                toCVS(sessionHistory.getQos()) + "," +
                                toCVS(sessionHistory.getVlan()) + "," +
                                toCVS(sessionHistory.getClientHiState()));

            // offset has already been incremented, so this traces the first nine rows, at offsets
            // 1 to 9.
            if(offset < 10)
            {
              getTracer().trace4("Tracing first 10 session histories, current count is "+offset+" session histories");
            }

                    }

                    // Create the next list
                    getTracer().trace4("Retrieving next ("+LIMIT+") session histories, starting at "+offset);
                    // The loop ends as soon as a page comes back empty.
                    archivableSessionHistories = SessionHistory.getSessionHistoriesForArchive(daysToArchive,LIMIT,offset);

                } while (archivableSessionHistories.size() > 0);

                // Make sure the whole file gets written.
                out.flush();
                out.close();

            } else {
                getTracer().trace4("No session histories to archive today");
            }
        }

        private String toCVS(long val)      { return Long.toString(val); }
        /**
         * Strings are quoted with inner quotes doubled, so ab"c becomes "ab""c", and null becomes
         * "".
         */
        private String toCVS(String val)	{ return val==null ? "\"\"" : "\""+val.replaceAll("\"", "\"\"")+"\""; }

        /**
         * Dates are quoted in the JVM's default locale date-time format.
         */
        private String toCVS(Date val)		{ return "\""+DateFormat.getDateTimeInstance().format(val)+"\""; }
        private String toCVS(int val)		{ return Integer.toString(val); }
        private String toCVS(boolean val)	{ return Boolean.toString(val); }
    }

    public void executeDailyCleanupForAutomation() throws IOException, RuntimeException {
        DailyCleanupAutomation dca = new DailyCleanupAutomation();
        dca.execute();
    }

    /**
     * Create Daily and Statistics cleanup policies as long as they do not already exist
     *
     */
    private void createCleanupPolicies() {

        Automation dailyCleanupPolicy = null;
        Automation statisticsCleanupPolicy = null;

        // Existing automations are matched by exact name; only a missing daily or statistics
        // policy is created.
        Vector<Automation> policies = StorableObject.loadAll(Automation.class);

        for (Automation policy : policies) {
            if (policy.getName().equals(DEFAULT_DAILY_CLEANUP_POLICY_NAME)) {
                dailyCleanupPolicy = policy;
            }
            else if (policy.getName().equals(DEFAULT_STATISTICS_CLEANUP_POLICY_NAME)) {
                statisticsCleanupPolicy = policy;
            }
        }

        // Create Daily Cleanup Policy if it does not exist
        if (dailyCleanupPolicy == null) {
            AutomationDescriptor ad = new AutomationDescriptor(
                    DEFAULT_DAILY_CLEANUP_POLICY_NAME,
                    getText(DEFAULT_DAILY_CLEANUP_POLICY_DESC),
                    AUTOMATION_CREATOR_NAME, true, false, false, false, false,
                    -1L, 0, false, false, null, null);
            try {
                // The first daily run is at the next local midnight; starting at 15:30 schedules
                // tomorrow at 00:00.
                GregorianCalendar cal = new GregorianCalendar();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                SchedulerSpec spec = SchedulerSpec.createDailySchedulerSpec(cal
                        .getTime().getTime(), false, -1L,
                        -1,
                        1, false);

                Log.outMinor("createDailyCleanupAutomation() - Schedule spec = "
                        + spec.getSpecString());

                ad.addTriggerScheduleDriven(
                        getText(DEFAULT_DAILY_CLEANUP_TRIGGER_NAME),
                        getText(DEFAULT_DAILY_CLEANUP_TRIGGER_DESC),
                        spec.getSpecString());

                PropertyDB props = new PropertyDB(
                        "ActionConfigurationDb");

                // The action is created with type 1027 and an empty ActionConfigurationDb property
                // set.
                ad.addAction(getText(DEFAULT_DAILY_CLEANUP_ACTION_NAME),
                        getText(DEFAULT_DAILY_CLEANUP_ACTION_DESC),
                        1027, props, false);

                // Exceptions below are only logged and startup continues. If creation fails, the
                // name is still absent at the next start, so creation is tried again.
                Dbid id = AutomationServerComponent.getAutomationServer()
                        .findOrCreateAutomation(ad);

                Log.outMinor("createDailyCleanupAutomation()() - enabling automation with id = "
                        + id);
                AutomationServerComponent.getAutomationServer().enableAutomation(
                        id);
            } catch (SchedulerSpecException e) {
                e.printStackTrace();
                Log.outMajor("createDailyCleanupAutomation()() - got scheduler spec exception= "
                        + e.getMessage());
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.outMajor("createDailyCleanupAutomation()() - got remote exception= "
                        + e.getMessage());
            } catch (InvalidAutomationException e) {
                e.printStackTrace();
                Log.outMajor("createDailyCleanupAutomation()() - got invalid automation exception= "
                        + e.getMessage());
            }
        }

        // Create Statistics Cleanup Policy if it does not exist
        if (statisticsCleanupPolicy == null) {
            AutomationDescriptor ad = new AutomationDescriptor(
                    DEFAULT_STATISTICS_CLEANUP_POLICY_NAME,
                    getText(DEFAULT_STATISTICS_CLEANUP_POLICY_DESC),
                    AUTOMATION_CREATOR_NAME, false, true, false, false, false,
                    -1L, 0, false, false, null, null);
            try {
                GregorianCalendar cal = new GregorianCalendar();
                // The month is advanced before the day is set to 1, so starting on the 20th
                // schedules the first run for the 1st of next month at 00:00.
                cal.add(Calendar.MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                SchedulerSpec spec = SchedulerSpec.createMonthlySchedulerSpec(
                        cal.getTime().getTime(), false, -1L,
                        -1,
                        1, false);
                Log.outMinor("createStatisticsCleanupAutomation() - Schedule spec = "
                        + spec.getSpecString());
                ad.addTriggerScheduleDriven(
                        getText(DEFAULT_STATISTICS_CLEANUP_TRIGGER_NAME),
                        getText(DEFAULT_STATISTICS_CLEANUP_TRIGGER_DESC),
                        spec.getSpecString());
                PropertyDB props = new PropertyDB(
                        "ActionConfigurationDb");
                // Same shape as the daily action, with type 1026 and an empty property set.
                ad.addAction(getText(DEFAULT_STATISTICS_CLEANUP_ACTION_NAME),
                        getText(DEFAULT_STATISTICS_CLEANUP_ACTION_DESC),
                        1026, props, false);
                Dbid id = AutomationServerComponent.getAutomationServer()
                        .findOrCreateAutomation(ad);
                Log.outMinor("createStatisticsCleanupAutomation()() - enabling automation with id = "
                        + id);
                AutomationServerComponent.getAutomationServer().enableAutomation(
                        id);
            } catch (SchedulerSpecException e) {
                e.printStackTrace();
                Log.outMajor("createDailyCleanupAutomation()() - got scheduler spec exception= "
                        + e.getMessage());
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.outMajor("createDailyCleanupAutomation()() - got remote exception= "
                        + e.getMessage());
            } catch (InvalidAutomationException e) {
                e.printStackTrace();
                Log.outMajor("createDailyCleanupAutomation()() - got invalid automation exception= "
                        + e.getMessage());
            }
        }
    }

}
