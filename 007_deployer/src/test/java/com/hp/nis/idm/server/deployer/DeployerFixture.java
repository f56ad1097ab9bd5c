package com.hp.nis.idm.server.deployer;

import static org.junit.jupiter.api.Assertions.fail;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.model.MachineMitigationRule;
import com.hp.nis.tornado.txport.Msg;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The server program, started once per test run from config/server.ccp on a free RMI port with the store
 * of idm.db.url and a working folder of its own; the agent stand-in runs as its own process.
 */
final class DeployerFixture {
    static int port;
    static File working;
    private static JCoreFramework server;
    /** The events of the categories Deployer and CommonIDMJCoreEvents seen by this process since the start. */
    static final List<SEvent> seen = new CopyOnWriteArrayList<>();
    /** Set before the start: mitigation rules that expired an hour ago. */
    static long expiredRules;

    static synchronized JCoreFramework server() throws Exception {
        if (server == null) {
            working = Files.createTempDirectory("deployer").toFile();
            System.setProperty("idm.working.folder", working.getPath());
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("idm.rmi.port", String.valueOf(port));
            MachineMitigationRule expired = new MachineMitigationRule();
            expired.setMacAddress("00-11-22-33-44-55");
            expired.setExpirationTime(System.currentTimeMillis() - 3600000);
            expired.store();
            expiredRules = expired.getDbid().longValue();
            server = JCoreFramework.start(new File("../config/server.ccp").getCanonicalPath());
            LocalEventListener recorder = new LocalEventListener() {
                public void processEvent(SEvent e) {
                    seen.add(e);
                }
            };
            events().addListener("Deployer", recorder);
            events().addListener("CommonIDMJCoreEvents", recorder);
        }
        return server;
    }

    static LocalEventServer events() throws Exception {
        return (LocalEventServer) server().getComponentMgr().getInterface("EVENT_SERVER");
    }

    static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /** A realm with one group and one user, served by the RADIUS server of the address. */
    static Realm realm(String name, String ip, String userName) throws Exception {
        server();
        Realm realm = new Realm();
        realm.setName(name);
        realm.store();
        AccessPolicyGroup apg = new AccessPolicyGroup();
        apg.setName(name + "-group");
        apg.setRealm(realm);
        apg.store();
        User user = new User();
        user.setName(userName);
        user.setPassword("secret");
        user.setRealm(realm);
        user.setAccessPolicyGroup(apg);
        user.store();
        if (ip != null) {
            RadiusServer rs = RadiusServer.findOrCreateRadiusServer(ip);
            rs.setIsActive(true);
            rs.addRealm(realm);
            rs.store();
        }
        return realm;
    }

    /** Runs the agent stand-in at the address; its files go to the folder. */
    static Process agent(String ip, File folder) throws Exception {
        server();
        Path events = Files.createTempFile("agent", ".events");
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Didm.agent.folder=" + folder,
                "stubs.agent.IdmAgent", "localhost:" + port, events.toString(), ip).inheritIO().start();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Whether an event of the category and ID whose payload passes came after the first `from` events. */
    static boolean seen(int from, String category, long id, Predicate<Object> payload) {
        return seen.subList(from, seen.size()).stream()
                .anyMatch(e -> e.getCategory().equals(category) && e.getID() == id && payload.test(e.getPayload()));
    }

    /** Asks the deployer over the agent transport, as an agent does, and returns the answer's payload. */
    static Object request(long dataLong, Object payload) throws Exception {
        Msg msg = new Msg("Deployer", dataLong, payload);
        msg.setReplyTo(unique("reply"));
        BlockingQueue<Msg> answers = new LinkedBlockingQueue<>();
        events().addServerListener(msg.getReplyTo(), new LocalEventListener() {
            public void processEvent(SEvent e) {
                answers.add((Msg) e.getPayload());
            }
        });
        events().postServerEvent(new SEvent("TxportMsg", 1L, msg));
        return answers.poll(30, TimeUnit.SECONDS).getPayload();
    }

    /** Sets a property of Global.IDMConfig, as a client of the CPR does. */
    static void setProperty(String key, String value) throws Exception {
        LocalPropertiesIF cpr = (LocalPropertiesIF) server().getComponentMgr().getInterface("CommonPropertiesServerComponent");
        PropertyDB tree = cpr.getSubTree("Global.IDMConfig");
        tree.setString(null, key, value);
        cpr.storeSubTree("Global.IDMConfig", tree);
    }

    static long count(String sql, Object... params) {
        try (java.sql.PreparedStatement ps = com.hp.clay.Repository.getCurrentContext().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            java.sql.ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getLong(1);
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
