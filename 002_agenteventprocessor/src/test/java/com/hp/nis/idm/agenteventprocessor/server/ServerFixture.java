package com.hp.nis.idm.agenteventprocessor.server;

import static org.junit.jupiter.api.Assertions.fail;

import com.hp.clay.Repository;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesRemoteServer;
import com.hp.nis.idm.common.AccessRequestInfo;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The server program, started once per test run from config/server.ccp on a free RMI port with the
 * store of idm.db.url, the expiry sweep every second, the archived events traced; and the agent stand-in run as
 * its own process.
 */
final class ServerFixture {
    static int port;
    private static JCoreFramework server;

    static synchronized JCoreFramework server() throws Exception {
        if (server == null) {
            System.setProperty("idm.working.folder", new File("..").getCanonicalPath());
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("idm.rmi.port", String.valueOf(port));
            System.setProperty("EventMgr.Server.ArchivedIDMEvents", "9");
            PropertyDB session = new PropertyDB("IDMSession");
            session.setString(null, "SessionExpirationCleaneuPeriod", "1000");
            new PropertiesRemoteServer(new LocalEventServer()).storeSubTree("Global.IDMSession", session);
            server = JCoreFramework.start("config/server.ccp");
        }
        return server;
    }

    static LocalEventServer events() throws Exception {
        return (LocalEventServer) server().getComponentMgr().getInterface("EVENT_SERVER");
    }

    /** Posts an agent event as the agents' gateway hands it to the server. */
    static void post(long id, Object payload) throws Exception {
        events().postServerEvent(new SEvent("IDMAgentEvents", id, payload));
    }

    static AccessRequestInfo ari(String user, String realm, String mac) {
        AccessRequestInfo ari = new AccessRequestInfo();
        ari.userName = user;
        ari.realm = realm;
        ari.success = true;
        ari.callingStationID = mac;
        ari.nasIP = "10.0.0.2";
        ari.port = "1";
        ari.radiusServerIP = "127.0.0.1";
        ari.when = new Date();
        return ari;
    }

    /** Runs the agent stand-in at the address with the event lines; it stays joined until destroyed. */
    static Process agent(String ip, String... lines) throws Exception {
        server();
        Path file = Files.createTempFile("agent", ".events");
        Files.write(file, List.of(lines));
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "stubs.agent.IdmAgent", "localhost:" + port,
                file.toString(), ip).inheritIO().start();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The first column of the first row of the query, or null. */
    static Object value(String sql, Object... params) {
        try (PreparedStatement ps = Repository.getCurrentContext().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long count(String sql, Object... params) {
        return ((Number) value(sql, params)).longValue();
    }
}
