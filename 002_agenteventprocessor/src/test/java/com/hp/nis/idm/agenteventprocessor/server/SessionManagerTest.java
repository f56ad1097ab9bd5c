/*
 * Exercises the session manager through the routes other code uses. These are events posted on the
 * event server as the agents' gateway hands them over, stored model objects, automation policies
 * run by name, the common properties server, the RMI interface in the registry and the platform
 * JMX server. Most tests log a user in with login() first, then poll the database with await(),
 * because events are handled on other threads. Names and the MAC come from System.nanoTime(), so
 * tests sharing the one server and database do not see each other's rows.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.ari;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.await;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.count;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.events;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.post;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesRemoteServer;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.IdmAgentStatus;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Automation;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;
import com.hp.nis.tornado.txport.Msg;
import com.procurve.netmgmt.automation.server.AutomationServerComponent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import org.junit.jupiter.api.Test;

/** The session manager's jobs, reached as the other parts, the host and remote clients reach them. */
class SessionManagerTest {
    private final String user = "u" + System.nanoTime();
    private final String realm = "r" + System.nanoTime();
    /**
     * Each octet comes from its own System.nanoTime() call, shifted and masked to 0..255 and
     * printed as two hex digits, which gives an address such as 02-00-00-1a-2b-3c.
     */
    private final String mac = String.format("02-00-00-%02x-%02x-%02x", (System.nanoTime() >> 16) & 255, (System.nanoTime() >> 8) & 255, System.nanoTime() & 255);

    /** Logs the user in and waits for the active history. */
    private void login(AccessRequestInfo ari) throws Exception {
        // Posts event 8 with the AccessRequestInfo, then waits until the user has exactly one
        // active history. A second active row for the same user would keep the wait from ever
        // ending.
        post(8, ari);
        await("the login", () -> count("select count(*) from sessionhistorytable h join usertable u on h.userId = u.userId where u.name = ? and h.isActive", ari.userName) == 1);
    }

    /**
     * server() runs first so the fixture has picked the RMI port before the registry is looked up.
     */
    private static IdmSessionManagerIF remote() throws Exception {
        server();
        return (IdmSessionManagerIF) LocateRegistry.getRegistry("localhost", ServerFixture.port).lookup("SessionManagerComponent");
    }

    /**
     * Returns the id of the first stored automation whose name matches exactly, or null when none
     * does. executeAutomation then receives that null as is.
     */
    private static Dbid policy(String name) {
        for (Automation a : StorableObject.loadAll(Automation.class)) {
            if (a.getName().equals(name)) {
                return a.getDbid();
            }
        }
        return null;
    }

    @Test
    void expirySweepEndsSessionsPastTheirExpiry() throws Exception {
        AccessRequestInfo ari = ari(user, realm, mac);
        // The login is dated 600000 ms (ten minutes) back with a 60000 ms expiry, so it is already
        // overdue when the sweep next runs, which the fixture sets to every second.
        ari.when = new Date(System.currentTimeMillis() - 600000);
        ari.expirationTime = 60000;
        post(8, ari);
        // The stored session time must be 60 seconds, the expiry, not the 600 seconds that have
        // passed since the login.
        await("the expiry", () -> count("select count(*) from sessionhistorytable h join usertable u on h.userId = u.userId where u.name = ? and not h.isActive and h.terminateCause = 5 and h.sessionTime = 60", user) == 1);
    }

    @Test
    void deleteUsersEndsTheirSessionsAndDeletesThem() throws Exception {
        AccessRequestInfo ari = ari(user, realm, mac);
        ari.when = new Date(System.currentTimeMillis() - 600000);
        login(ari);
        User u = User.getUserByNameAndRealmNameIgnoreCase(user, realm);
        // Event 256 carries the Dbids of the users to delete. The user is loaded first because its
        // id is needed for the history query after its row is gone.
        post(256, new ArrayList<Dbid>(List.of(u.getDbid())));
        await("the user gone", () -> count("select count(*) from usertable where name = ?", user) == 0);
        // The history outlives the user. It ends with cause 6 and a session time of the 600
        // seconds since login, with 60 seconds of slack for the test's own run time.
        assertEquals(1L, count("select count(*) from sessionhistorytable where userId = ? and not isActive and terminateCause = 6 and sessionTime between 600 and 660", u.getDbid().longValue()));
    }

    /** The realm goes with its history and what it holds: groups with their rules, users, global and user mitigation rules; the shared RADIUS server only leaves it. */
    @Test
    void deleteRealmsDeletesRealmAndHistory() throws Exception {
        login(ari(user, realm, mac));
        Realm r = Realm.getRealmByName(realm);
        // The realm and group ids are read before the delete, because the deleted realm can no
        // longer be loaded for them.
        long id = r.getDbid().longValue();
        long group = r.getDefaultAccessPolicyGroup().getDbid().longValue();
        GlobalRule global = new GlobalRule();
        r.addGlobalRule(global);
        global.store();
        UserMitigationRule mitigation = new UserMitigationRule();
        mitigation.setUserName(user);
        mitigation.setRealm(r);
        mitigation.store();
        assertEquals(1L, count("select count(*) from radiusservertable2realmtable where realmId = ?", id));
        post(512, new ArrayList<Dbid>(List.of(r.getDbid())));
        await("the realm gone", () -> count("select count(*) from realmtable where name = ?", realm) == 0);
        assertEquals(0L, count("select count(*) from sessionhistorytable where realmId = ?", id));
        assertEquals(0L, count("select count(*) from accesspolicygrouptable where realmId = ?", id));
        assertEquals(0L, count("select count(*) from accesspolicyruletable where accessPolicyGroupId = ?", group));
        assertEquals(0L, count("select count(*) from usertable where realmId = ?", id));
        assertEquals(0L, count("select count(*) from globalruletable where realmId = ?", id));
        assertEquals(0L, count("select count(*) from usermitigationruletable where realmId = ?", id));
        assertEquals(0L, count("select count(*) from radiusservertable2realmtable where realmId = ?", id));
        assertEquals(1L, count("select count(*) from radiusservertable where ipAddress = ?", "127.0.0.1"));
    }

    @Test
    void resetAccountingLogsEveryoneOffAndTellsTheListeners() throws Exception {
        login(ari(user, realm, mac));
        // The listener runs on the event server's thread while the test thread reads the list, so
        // the list is a CopyOnWriteArrayList.
        List<SEvent> heard = new CopyOnWriteArrayList<>();
        events().addServerListener("COMMON_IDM_EVENTS_CATEGORY", new LocalEventListener() {
            public void processEvent(SEvent e) {
                heard.add(e);
            }
        });
        // Event 1024 has no payload. It must end every active session, not only this test's, so
        // the wait counts active rows across the whole table.
        post(1024, null);
        await("the reset", () -> count("select count(*) from sessionhistorytable where isActive") == 0);
        await("the reset event", () -> heard.stream().anyMatch(e -> e.getID() == 4096));
    }

    @Test
    void turningAccountingOffDeletesTheHistory() throws Exception {
        login(ari(user, realm, mac));
        // The subtree is read, changed and stored back whole through the common properties server,
        // and the session manager reacts to the stored change.
        PropertiesRemoteServer cpr = (PropertiesRemoteServer) server().getComponentMgr().getServerInterface("CommonPropertiesServerComponent");
        PropertyDB config = cpr.getSubTree("Global.IDMConfig");
        config.setBoolean(null, "ACCOUNTING_ENABLED", false);
        cpr.storeSubTree("Global.IDMConfig", config);
        try {
            await("the history gone", () -> count("select count(*) from sessionhistorytable") == 0);
        } finally {
            // Accounting is switched back on even when the wait fails, because the other tests
            // need it. The last wait makes sure the component has taken the change before the next
            // test posts events.
            config.setBoolean(null, "ACCOUNTING_ENABLED", true);
            cpr.storeSubTree("Global.IDMConfig", config);
        }
        await("accounting on", () -> SessionManagerComponent.getAccountingEnabled());
    }

    @Test
    void selfDiscoveryGivesEveryRealmADefaultPolicyGroup() throws Exception {
        // Ensures the shared server is up before the default realm is read.
        server();
        Realm d = Realm.getDefaultRealm();
        assertNotNull(d);
        assertEquals("default", d.getAlias());
        assertEquals(1L, count("select count(*) from accesspolicyruletable where accessPolicyGroupId = ?", d.getDefaultAccessPolicyGroup().getDbid().longValue()));
        Realm r = new Realm();
        r.setName(realm);
        r.store();
        // Each poll reloads the realm, because the in-memory r does not see the default group that
        // the server adds to the stored realm.
        await("its default group", () -> {
            AccessPolicyGroup g = ((Realm) StorableObject.load(r.getDbid())).getDefaultAccessPolicyGroup();
            return g != null && g.getIsDefaultAPG();
        });
    }

    @Test
    void nacEventFillsTheEndpointOfTheSession() throws Exception {
        login(ari(user, realm, mac));
        // The device event is tied to the logged-in session through its mac element, which is this
        // test's MAC.
        String xml = "<DeviceChangeEvent><originalTimeStamp>" + (System.currentTimeMillis() + 1000)
                + "</originalTimeStamp><device><mac>" + mac + "</mac><ip>10.9.8.7</ip><netbiosName>PC1</netbiosName>"
                + "<domainFromNMB>LAB</domainFromNMB></device></DeviceChangeEvent>";
        // NAC events arrive as a transport Msg in category CategoryNacJMSEvents, wrapped in a
        // TxportMsg server event.
        events().postServerEvent(new SEvent("TxportMsg", 1, new Msg("CategoryNacJMSEvents", 1, xml)));
        await("the endpoint", () -> count("select count(*) from sessionhistorytable where userMacAddress = ? and userIPAddress = '10.9.8.7' and userNetBiosName = 'PC1' and userDomainName = 'LAB'", mac) == 1);
        // Text with an entity reference comes in several pieces and is kept whole.
        events().postServerEvent(new SEvent("TxportMsg", 1, new Msg("CategoryNacJMSEvents", 1, xml.replace("PC1", "R&amp;D-PC"))));
        await("the whole name", () -> count("select count(*) from sessionhistorytable where userMacAddress = ? and userNetBiosName = 'R&D-PC'", mac) == 1);
    }

    @Test
    void remoteEventReporterWritesTheEventLog() throws Exception {
        // The leading wildcard in the query expects the stored description to end with the user
        // name. Because that name is unique, exactly one row must match.
        remote().getEventReporter().infoEvent(user, null);
        await("the event", () -> count("select count(*) from IdmEvent where description like ?", "%" + user) == 1);
    }

    @Test
    void hostEventsListedInTheJceFilesBecomeIdmEvents() throws Exception {
        server();
        // IdmEvent is shared by all tests, so the count is taken before posting and the wait looks
        // for exactly one more.
        long before = count("select count(*) from IdmEvent where description like '%An IDM agent connected or disconnected'");
        events().postServerEvent(new SEvent("IdmEventAgentConnectCat", 1, new IdmAgentStatus("127.0.0.9", 64)));
        await("the event", () -> count("select count(*) from IdmEvent where description like '%An IDM agent connected or disconnected'") == before + 1);
    }

    @Test
    void dailyCleanupResetsTodaysCounts() throws Exception {
        login(ari(user, realm, mac));
        assertTrue(count("select todayLoginCount from radiusservertable where ipAddress = '127.0.0.1'") > 0);
        // The assertions follow the call directly, so they rely on executeAutomation having
        // finished the cleanup when it returns.
        AutomationServerComponent.getAutomationServer().executeAutomation(policy("Default IDM Daily Cleanup"));
        assertEquals(0L, count("select todayLoginCount from radiusservertable where ipAddress = '127.0.0.1'"));
        assertTrue(count("select count(*) from actionexecutiondescriptortable where actionResultText like 'Succeeded%' and progress = 100 and actionTypeId = 1027") > 0);
    }

    @Test
    void sessionHistoryCleanupDeletesTheEndedSessions() throws Exception {
        login(ari(user, realm, mac));
        AccessRequestInfo failed = ari(user, realm, mac);
        failed.success = false;
        // A failed request for the same user gives a second, already ended history, while the
        // first login stays active.
        post(8, failed);
        await("the failure", () -> count("select count(*) from sessionhistorytable h join usertable u on h.userId = u.userId where u.name = ? and not h.isActive", user) == 1);
        AutomationServerComponent.getAutomationServer().executeAutomation(policy("Default IDM Session Cleanup"));
        // Every ended history in the table must be gone, not only this user's.
        assertEquals(0L, count("select count(*) from sessionhistorytable where not isActive"));
    }

    @Test
    void chartDataIsPushedToTheListenersCategory() throws Exception {
        // The same string is both the event category listened on here and the listener name given
        // to the data manager, so chart data pushed for that listener reaches this list.
        String category = "127.0.0.1\u00a1" + user + "\u00a1LoginsPerHourDataManagerId!LoginsPerHourGlobalContext";
        List<SEvent> heard = new CopyOnWriteArrayList<>();
        events().addServerListener(category, new LocalEventListener() {
            public void processEvent(SEvent e) {
                heard.add(e);
            }
        });
        IdmSessionManagerIF manager = remote();
        assertTrue(manager.existsDataManager("LoginsPerHourDataManagerId"));
        manager.addDataListener("LoginsPerHourDataManagerId", category);
        manager.resumeDataListener("LoginsPerHourDataManagerId", category);
        assertTrue(manager.isDataListenerActive("LoginsPerHourDataManagerId", category));
        // The first event heard must carry a non-null payload, the chart data.
        await("the chart data", () -> !heard.isEmpty() && heard.get(0).getPayload() != null);
        manager.removeDataListener("LoginsPerHourDataManagerId", category);
        assertFalse(manager.containsDataListener("LoginsPerHourDataManagerId", category));
    }

    @Test
    void loginsAreCountedPerGmtHour() throws Exception {
        IdmSessionManagerIF manager = remote();
        // Login slots are indexed by the hour of day in GMT, whatever the host's time zone.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // Earlier tests in the run add to the same hour slot, so the checks below look for one
        // more than these baselines.
        int ok = manager.getSuccessfulLogins(hour);
        int failed = manager.getUnsuccessfulLogins(hour);
        AccessRequestInfo bad = ari(user + "x", realm, mac);
        bad.success = false;
        // The next hour of the day was last run yesterday: a failure of two days ago is no longer
        // its count, one of 23 hours ago is.
        int next = (hour + 1) % 24;
        AccessRequestInfo old = ari(user + "y", realm, mac);
        old.success = false;
        // Worked example: at 14:30 GMT, next is 15, and 47 hours earlier is 15:30 two days back.
        old.when = new Date(System.currentTimeMillis() - 47 * 3600000L);
        login(ari(user, realm, mac));
        post(8, old);
        post(8, bad);
        await("the counts", () -> {
            try {
                return manager.getSuccessfulLogins(hour) == ok + 1 && manager.getUnsuccessfulLogins(hour) == failed + 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(0, manager.getUnsuccessfulLogins(next));
        // The same object is reused with a time 23 hours back, which at 14:30 is 15:30 yesterday,
        // so exactly one failure must land in slot next.
        old.when = new Date(System.currentTimeMillis() - 23 * 3600000L);
        post(8, old);
        await("yesterday's count", () -> {
            try {
                return manager.getUnsuccessfulLogins(next) == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void reportedEventsAreArchivedOnlyWhileArchivingIsSwitchedOn() throws Exception {
        IdmSessionManagerIF manager = remote();
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Archived events show up on System.err as lines starting with "ArchivedEvents ", which
        // the fixture enables through EventMgr.Server.ArchivedIDMEvents. The stream is swapped for
        // a buffer and restored in the finally block.
        System.setErr(new PrintStream(archive, true));
        try {
            manager.setEventArchiving(false);
            manager.getEventReporter().infoEvent(user + " while off", null);
            manager.setEventArchiving(true);
            // Both reports happen inside the capture, so the test relies on archiving being done
            // by the time each remote call returns.
            manager.getEventReporter().infoEvent(user + " while on", null);
        } finally {
            System.setErr(err);
        }
        List<String> archived = archive.toString().lines().filter(l -> l.startsWith("ArchivedEvents ")).toList();
        assertTrue(archived.stream().anyMatch(l -> l.endsWith(user + " while on")), archived::toString);
        // contains is used rather than endsWith, so the "while off" event fails the test wherever
        // it appears in an archived line.
        assertFalse(archived.stream().anyMatch(l -> l.contains(user + " while off")), archived::toString);
    }

    @Test
    void sessionStatisticsAreServedOverJmx() throws Exception {
        login(ari(user, realm, mac));
        MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
        // Takes the first MBean in any domain whose name includes name=SessionAccounting. next()
        // throws if none is registered.
        ObjectName name = jmx.queryNames(new ObjectName("*:name=SessionAccounting,*"), null).iterator().next();
        // The test waits just over a second before each read, relying on the statistics showing
        // the login, and later the reset, by then.
        Thread.sleep(1100);
        assertTrue((Integer) jmx.getAttribute(name, "AccessRequestCount") > 0);
        jmx.invoke(name, "reset", null, null);
        Thread.sleep(1100);
        assertEquals(0, jmx.getAttribute(name, "AccessRequestCount"));
    }

    @Test
    void usersLoggedInAreCountedEveryMinute() throws Exception {
        login(ari(user, realm, mac));
        // The current time is floored to the whole minute, so 125400 ms gives 120000, and any row
        // written for this minute or a later one matches.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        await65("the minute's count", () -> count("select count(*) from usersloggedin where minute >= ?", minute) > 0);
    }

    /**
     * Works like the fixture's await, but polls every 500 ms for up to 65 seconds, enough for one
     * full minute of counting plus a margin.
     */
    private static void await65(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 65000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            if (condition.getAsBoolean()) {
                return;
            }
        }
        org.junit.jupiter.api.Assertions.fail("timed out waiting for " + what);
    }
}
