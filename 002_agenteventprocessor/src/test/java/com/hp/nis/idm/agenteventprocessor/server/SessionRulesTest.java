/*
 * Checks the rules the session jobs rest on by posting AccessRequestInfo (event 8),
 * SessionStartInfo (event 32) and SessionEndInfo (event 16) payloads straight onto the event
 * server. Each test then counts the user's history rows through histories(). The cleanup tests
 * write archive settings into Global.IDMConfig, run the daily cleanup policy by name, and reset
 * the archive time afterwards. User and realm names come from System.nanoTime(), while one fixed
 * MAC is shared by every test.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.ari;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.await;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.count;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.clay.StorableObject;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesRemoteServer;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.SessionEndInfo;
import com.hp.nis.idm.common.SessionStartInfo;
import com.hp.nis.model.Automation;
import com.procurve.netmgmt.automation.server.AutomationServerComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** The rules the session jobs rest on: returning logins, accounting without a request, bad events. */
class SessionRulesTest {
    private final String user = "u" + System.nanoTime();
    private final String realm = "r" + System.nanoTime();
    /**
     * The MAC is the same in every test, so rows are kept apart by the user name that histories()
     * filters on.
     */
    private static final String MAC = "02-aa-bb-cc-dd-ee";

    /**
     * The condition is pasted into the SQL after "and", with the history table aliased h and the
     * user table aliased u. Only the user name is a bound parameter.
     */
    private long histories(String condition) {
        return count("select count(*) from sessionhistorytable h join usertable u on h.userId = u.userId where u.name = ? and " + condition, user);
    }

    private static SessionStartInfo start(String user, String realm) {
        SessionStartInfo start = new SessionStartInfo();
        start.userName = user;
        start.realm = realm;
        // The session id equals the user name, so tests can find the history by sessionId.
        start.sessionID = user;
        start.callingStationID = MAC;
        start.nasIP = "10.0.0.2";
        start.port = "1";
        start.radiusServerIP = "127.0.0.1";
        start.sessionStartTime = System.currentTimeMillis();
        return start;
    }

    @Test
    void returningLoginsKeepOneHistory() throws Exception {
        AccessRequestInfo ari = ari(user, realm, MAC);
        ari.accessProfileUsed = "first";
        // The same request is posted twice and then the session starts. Neither the repeat nor the
        // start may add a second history.
        post(8, ari);
        post(8, ari);
        post(32, start(user, realm));
        AccessRequestInfo other = ari(user, realm, MAC);
        other.accessProfileUsed = "second";
        // A later request with another access profile must update the existing history rather than
        // add one, leaving one active row that carries "second".
        post(8, other);
        await("the new profile", () -> histories("h.accessProfileUsed = 'second'") == 1);
        assertEquals(1L, histories("h.isActive"));
    }

    @Test
    void accountingWithoutAccessRequestMakesTheHistory() throws Exception {
        SessionStartInfo start = start(user, realm);
        // No access request comes before this start, so the server must create the login itself.
        // The history is then found by the session id the start carries.
        start.port = "4";
        post(32, start);
        await("the made-up login", () -> histories("h.isActive and h.sessionId = '" + user + "'") == 1);

        SessionEndInfo end = new SessionEndInfo();
        end.userName = user;
        end.realm = realm;
        // This end's session id and port match no started session.
        end.sessionID = user + "x";
        end.callingStationID = MAC;
        end.nasIP = "10.0.0.2";
        end.port = "5";
        end.radiusServerIP = "127.0.0.1";
        end.sessionTime = 600;
        end.sessionEndTime = new Date();
        post(16, end);
        // The row must span exactly 600000 ms from access request to end. An end at time t
        // therefore gives an access request time of t minus the 600-second session time.
        await("the ended session", () -> histories("not h.isActive and h.sessionEndTime - h.accessRequestTime = 600000") == 1);
    }

    @Test
    void invalidEventIsReportedAndDropped() throws Exception {
        AccessRequestInfo ari = ari(user, realm, MAC);
        // An empty port fails validation. The server reports it in IdmEvent with severity 4 and a
        // description ending "port was null or empty", then drops the event, so no user row is
        // created.
        ari.port = "";
        post(8, ari);
        await("the report", () -> count("select count(*) from IdmEvent where severity = 4 and description like '%port was null or empty'") > 0);
        assertEquals(0L, count("select count(*) from usertable where name = ?", user));
    }

    @Test
    void dailyCleanupArchivesTheEndedSessionsWhenAskedTo() throws Exception {
        endedFailure();
        Path folder = Files.createTempDirectory("archive");
        // The path ends with "/", so sessions.csv is written inside the temp folder.
        archive(folder + "/");
        assertTrue(Files.readString(folder.resolve("sessions.csv")).contains(user));
        // After archiving, the ended history is deleted while the active login stays.
        assertEquals(0L, histories("not h.isActive"));
        assertEquals(1L, histories("h.isActive"));
    }

    /** A path written as the default one is, without a closing separator, names the folder. */
    @Test
    void dailyCleanupArchivesIntoAFolderNamedWithoutSeparator() throws Exception {
        endedFailure();
        Path folder = Files.createTempDirectory("archive");
        archive(folder.toString());
        assertTrue(Files.readString(folder.resolve("sessions.csv")).contains(user));
    }

    /** A successful login and a failed one, whose session history is ended at once. */
    private void endedFailure() throws Exception {
        post(8, ari(user, realm, MAC));
        AccessRequestInfo failed = ari(user, realm, MAC);
        failed.success = false;
        post(8, failed);
        // Exactly one ended history shows that the failure was handled while the first login stays
        // active.
        await("the failure", () -> histories("not h.isActive") == 1);
    }

    /** Runs the daily cleanup with archiving into the path, then turns archiving off again. */
    private static void archive(String path) throws Exception {
        PropertiesRemoteServer cpr = (PropertiesRemoteServer) ServerFixture.server().getComponentMgr().getServerInterface("CommonPropertiesServerComponent");
        PropertyDB config = cpr.getSubTree("Global.IDMConfig");
        // The three settings are stored together before the cleanup runs, because the archive path
        // and options are taken from Global.IDMConfig.
        config.setInteger(null, "ARCHIVE_TIME", 0);
        config.setInteger(null, "ARCHIVE_TIMESTAMP_OPTION", 3);
        config.setString(null, "ARCHIVE_PATH", path);
        cpr.storeSubTree("Global.IDMConfig", config);
        try {
            // Every automation with that exact name is run, not only the first.
            for (Automation a : StorableObject.loadAll(Automation.class)) {
                if (a.getName().equals("Default IDM Daily Cleanup")) {
                    AutomationServerComponent.getAutomationServer().executeAutomation(a.getDbid());
                }
            }
        } finally {
            // This is in finally, so even a failing cleanup leaves ARCHIVE_TIME at -1 for the
            // tests that follow.
            config.setInteger(null, "ARCHIVE_TIME", -1);
            cpr.storeSubTree("Global.IDMConfig", config);
        }
    }
}
