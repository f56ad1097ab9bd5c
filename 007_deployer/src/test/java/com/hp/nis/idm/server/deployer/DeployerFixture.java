package com.hp.nis.idm.server.deployer;

import static org.junit.jupiter.api.Assertions.fail;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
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
import java.util.function.BooleanSupplier;

/**
 * The server program, started once per test run from config/server.ccp on a free RMI port with the store
 * of idm.db.url and a working folder of its own; the agent stand-in runs as its own process.
 */
final class DeployerFixture {
    static int port;
    static File working;
    private static JCoreFramework server;
    /** The server events of category Deployer seen by this process since the start. */
    static final List<SEvent> deployerEvents = new CopyOnWriteArrayList<>();

    static synchronized JCoreFramework server() throws Exception {
        if (server == null) {
            working = Files.createTempDirectory("deployer").toFile();
            System.setProperty("idm.working.folder", working.getPath());
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("idm.rmi.port", String.valueOf(port));
            server = JCoreFramework.start(new File("../config/server.ccp").getCanonicalPath());
            events().addServerListener("Deployer", new LocalEventListener() {
                public void processEvent(SEvent e) {
                    deployerEvents.add(e);
                }
            });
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

    /** The text of the first file in the folder whose name holds the part, or null. */
    static String file(File folder, String part) throws Exception {
        File[] files = folder.listFiles((d, n) -> n.contains(part));
        return files == null || files.length == 0 ? null : Files.readString(files[0].toPath());
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    static boolean seen(long id, java.util.function.Predicate<Object> payload) {
        return deployerEvents.stream().anyMatch(e -> e.getID() == id && payload.test(e.getPayload()));
    }
}
