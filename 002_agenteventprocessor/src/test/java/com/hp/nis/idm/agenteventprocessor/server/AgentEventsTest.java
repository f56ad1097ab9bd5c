/*
 * Drives the server through the agent program that agent() launches, which sends one event line
 * per entry and stays joined until it is destroyed. Each test then polls the shared database with
 * await() until the rows its events should produce appear. Each test instance takes fresh user and
 * realm names. Every test destroys its agent process in a finally block, so a failed assertion
 * neither leaves the process running nor keeps its RADIUS server joined.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.agent;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.await;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.count;
import static com.hp.nis.idm.agenteventprocessor.server.ServerFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** The jobs the RADIUS agents' events start, posted by the agent stand-in program. */
class AgentEventsTest {
    /**
     * System.nanoTime() makes the names unique per instance. The server and its database are
     * started once and shared by every test in the run, so rows from earlier tests never match
     * these queries.
     */
    private final String user = "u" + System.nanoTime();
    private final String realm = "r" + System.nanoTime();
    /**
     * Every event line ends with this tail, so both users of a test share the realm, NAS address,
     * port and calling station.
     */
    private final String common = " realm=" + realm + " nasIP=10.0.0.2 port=3 callingStationID=00-11-22-33-44-55";

    @Test
    void accessRequestsRecordLoginsAndFailures() throws Exception {
        Process p = agent("127.0.0.1",
                "ACCESS_REQUEST userName=" + user + common + " success=true",
                "ACCESS_REQUEST userName=" + user + "x" + common + " success=false reasonCode=3 reasonCodeSource=1");
        try {
            // The two requests are for different users (the second adds "x"), so the wait counts
            // by realm to see both histories.
            await("both requests", () -> count("select count(*) from sessionhistorytable h join realmtable r on h.realmId = r.realmId where r.name = ?", realm) == 2);
            assertEquals(1L, count("select count(*) from sessionhistorytable h join usertable u on h.userId = u.userId where u.name = ? and h.success and h.isActive", user));
            // count() returns the first column of the first row, so this reads the failed login's
            // terminate cause instead of counting rows. The server must store 18 there.
            assertEquals(18L, count("select h.terminateCause from sessionhistorytable h join realmtable r on h.realmId = r.realmId where r.name = ? and not h.success", realm));
        } finally {
            p.destroy();
        }
    }

    @Test
    void sessionStartLinksTheAccountingSession() throws Exception {
        Process p = agent("127.0.0.1",
                "ACCESS_REQUEST userName=" + user + common + " success=true",
                "SESSION_START userName=" + user + common + " sessionID=" + user);
        try {
            await("the session id", () -> count("select count(*) from sessionhistorytable where sessionId = ? and isActive", user) == 1);
        } finally {
            p.destroy();
        }
    }

    @Test
    void interimUpdateOverwritesTheCounters() throws Exception {
        Process p = agent("127.0.0.1",
                "ACCESS_REQUEST userName=" + user + common + " success=true",
                "SESSION_START userName=" + user + common + " sessionID=" + user,
                "SESSION_INTERIM_UPDATE userName=" + user + common + " sessionID=" + user + " inputOctets=700 outputOctets=900 inputPackets=7");
        try {
            await("the update", () -> count("select count(*) from sessionhistorytable where sessionId = ? and inputOctets = 700 and outputOctets = 900 and inputPackets = 7", user) == 1);
        } finally {
            p.destroy();
        }
    }

    @Test
    void sessionEndClosesTheHistory() throws Exception {
        Process p = agent("127.0.0.1",
                "ACCESS_REQUEST userName=" + user + common + " success=true",
                "SESSION_START userName=" + user + common + " sessionID=" + user,
                "SESSION_END userName=" + user + common + " sessionID=" + user + " inputOctets=1500 sessionTime=60 terminateCause=1");
        try {
            await("the end", () -> count("select count(*) from sessionhistorytable where sessionId = ? and not isActive and sessionEndTime > 0 and inputOctets = 1500 and sessionTime = 60 and terminateCause = 1", user) == 1);
            // When the session ends, the user's loginCount must be back to zero. If the user row
            // were missing, value() would return null and count() would fail with a
            // NullPointerException instead of returning zero.
            assertEquals(0L, count("select loginCount from usertable where name = ?", user));
        } finally {
            p.destroy();
        }
    }

    @Test
    void configurationDeployedNoticeDatesRealmAndServer() throws Exception {
        Process p = agent("127.0.0.1",
                "ACCESS_REQUEST userName=" + user + common + " success=true",
                "RADIUS_SERVER_CONFIGURATION_CHANGED realmName=" + realm);
        try {
            await("the deploy date", () -> count("select count(*) from realmtable where name = ? and lastDeployDate > 0", realm) == 1);
            await("the server's deploy date", () -> value("select lastDeployDate from radiusservertable where ipAddress = '127.0.0.1' and lastDeployDate > 0") != null);
        } finally {
            p.destroy();
        }
    }

    @Test
    void radiusServerIsActiveWhileItsAgentIsJoined() throws Exception {
        // With no event lines, the agent only joins from its own address, which no other test
        // uses.
        Process p = agent("127.0.0.7");
        try {
            await("the server up", () -> count("select count(*) from radiusservertable where ipAddress = '127.0.0.7' and isActive") == 1);
        } finally {
            p.destroy();
        }
        // This wait runs after the destroy in the finally block, so it checks that the server row
        // turns inactive once the agent has left.
        await("the server down", () -> count("select count(*) from radiusservertable where ipAddress = '127.0.0.7' and not isActive") == 1);
    }

    @Test
    void resourceTestWritesItsReport() throws Exception {
        Path report = Files.createTempFile("resource", ".txt");
        // The report goes to a fresh temp file, which starts empty, so any content shows that the
        // resource test wrote it.
        Process p = agent("127.0.0.1", "RESOURCE_TEST_START testPeriod=100 testTitle=t filename=" + report);
        try {
            await("the report", () -> report.toFile().length() > 0);
        } finally {
            p.destroy();
        }
    }
}
