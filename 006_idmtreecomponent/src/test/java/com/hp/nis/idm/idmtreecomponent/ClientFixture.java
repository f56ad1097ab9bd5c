/*
 * Starts, on the first call to client(), one server JVM and one logged-on client for the whole
 * test run, and seeds the store with a realm, two RADIUS servers, a group with a rule and a user.
 * Later calls return the cached client, and licensed() depends on client() having run. The
 * remaining helpers find tree nodes, read label texts, run code on the event thread and poll
 * conditions there, which the test classes use to drive the client's Swing tree and tabs.
 */
package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.ViewPanelTab;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The client program of config/client.ccp, logged on once per test run to a server program (its
 * own process, on a free RMI port, with the properties, core server, automation, session manager
 * and agent event components) with the store of idm.db.url. The licence refuses, so the component
 * shows its placeholder; licensed() puts the component's home and realm nodes back and populates
 * them, as the component does with a licence.
 */
final class ClientFixture {
    /**
     * Set only after logon returned 0, so it also marks a completed start.
     */
    static ClientFramework client;
    private static Process server;
    /**
     * Makes licensed() add the nodes to the tree only once.
     */
    private static boolean licensed;
    /** The stored realm of the licensed tree: a RADIUS server, a NAC server, a group with a rule and a user. */
    static Realm realm;
    static com.hp.nis.model.RadiusServer radius;
    static com.hp.nis.model.RadiusServer nac;
    static com.hp.nis.model.AccessPolicyGroup group;

    /**
     * Synchronized so that test classes calling it at the same time share one server and client.
     */
    static synchronized ClientFramework client() throws Exception {
        if (client == null) {
            // The project root is the parent of the working folder.
            File root = new File("..").getCanonicalFile();
            System.setProperty("idm.working.folder", root.getPath());
            int port;
            // Port 0 lets the system pick a free port; the socket is closed so the server can bind
            // it.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            // Component configuration for the server: one section per component with its CLASS,
            // plus default properties.
            Path ccp = Files.createTempFile("server", ".ccp");
            Files.write(ccp, List.of("server", "[CommonPropertiesServerComponent]",
                    "CLASS=com.hp.nis.cpr.CommonPropertiesServerComponent",
                    "[CommonPropertiesServerComponent.DEFAULTS.Global.IDMConfig]", "DEFAULT_REALM=default",
                    "[CommonPropertiesServerComponent.DEFAULTS.Global.Events]", "ARCHIVE_IDM_EVENTS=true", "[CoreServerComponent]",
                    "CLASS=com.hp.nis.coreserver.CoreServerComponent", "[AccessMgrServerComponent]",
                    "CLASS=com.hp.nis.accessmgr.server.AccessMgrServerComponent", "[AutomationServerComponent]",
                    "CLASS=com.procurve.netmgmt.automation.server.AutomationServerComponent", "[SessionManagerComponent]",
                    "CLASS=com.hp.nis.idm.agenteventprocessor.server.SessionManagerComponent", "[IDMAgentEventListenerComponent]",
                    "CLASS=com.hp.nis.idm.agenteventprocessor.server.AgentEventListenerComponent", "TRACER_CATEGORY=IDM",
                    "TRACER_PROPERTY=IDM.AgentEventProcessor", "TRACER_NAME=IDMAgentEventProcessor"));
            // redirectErrorStream merges stderr into stdout, so the one reader thread drains both
            // and the pipe cannot fill and block the server.
            server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    System.getProperty("java.class.path"), "-Didm.rmi.port=" + port,
                    "-Didm.db.url=" + System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt"),
                    "com.hp.jcore.framework.JCoreFramework", ccp.toString()).redirectErrorStream(true).start();
            // Destroys the server when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            CountDownLatch started = new CountDownLatch(1);
            // The reader keeps reading after the start line so the output keeps draining; it is a
            // daemon thread so it cannot keep the JVM alive.
            Thread out = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                    for (String line; (line = in.readLine()) != null;)
                        if (line.startsWith("Server started"))
                            started.countDown();
                } catch (Exception e) {
                    // the server has gone
                }
            });
            out.setDaemon(true);
            out.start();
            if (!started.await(60, TimeUnit.SECONDS))
                fail("the server did not start");
            // Set after the start so that the client and program() both use this port.
            System.setProperty("idm.rmi.port", String.valueOf(port));
            // A base-36 nanoTime id makes every stored name of this run unique in the shared
            // store.
            String id = Long.toString(System.nanoTime(), 36);
            realm = realm("realm-" + id);
            // realm is assigned above, before radius() reads it.
            radius = radius(freeAddress("10.1."), "radius-" + id, false);
            nac = radius(freeAddress("10.2."), "nac-" + id, true);
            group = new com.hp.nis.model.AccessPolicyGroup();
            group.setName("group-" + id);
            group.setRealm(realm);
            group.store();
            // A rule for any location and any time, attached to the group.
            com.hp.nis.model.AccessPolicyRule rule = new com.hp.nis.model.AccessPolicyRule();
            rule.setIsAnyLocation(true);
            rule.setIsAnyTime(true);
            rule.setAccessPolicyGroup(group);
            rule.store();
            com.hp.nis.model.User user = new com.hp.nis.model.User();
            user.setName("user-" + id);
            user.setRealm(realm);
            user.setAccessPolicyGroup(group);
            user.store();
            ProfileDictionary profile = new ProfileDictionary();
            profile.setStringValue("COMPONENT_DB", "config/client.ccp");
            ClientFramework f = new ClientFramework(profile, new ServiceDescriptor());
            // waitForLogon returns 0 on a successful logon.
            assertEquals(0, f.waitForLogon());
            client = f;
            // Without a licence, the tree node named "Identity Management" is the placeholder.
            await("the unlicensed placeholder", () -> find(null, "Identity Management") instanceof NoLicenseHomeNavObject);
        }
        return client;
    }

    /** The component's home and realms back in the tree, populated from the store. */
    static synchronized IDMHomeNavObject licensed() throws Exception {
        client();
        IDMHomeNavObject home = IDMTreeComponent.getIDMHomeNavObject();
        if (!licensed) {
            licensed = true;

            onEdt(() -> {
                NavContainer nc = nav();
                String ctx = IDMTreeComponent.getIDMTreeCompContext();
                // as the component does, the objects it saw at its start are not announced again
                nc.removeNavContainerListener(IDMTreeComponent.getInstance());
                nc.addToNav(ctx, null, home, false);
                nc.addToNav(ctx, home, IDMTreeComponent.getRealmGroupNavObject(), false);
                nc.addNavContainerListener(IDMTreeComponent.getInstance());
                return null;
            });
            // Populates the home node from the store outside the event thread.
            home.populate(null, 0);
        }
        return home;
    }

    /** Runs the main class with the arguments in its own process, with the server's port and store, from the project folder. */
    static Process program(Class<?> main, String... args) throws Exception {
        // Gives the child the same classpath, RMI port and store URL as the server and tests.
        List<String> command = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "-Didm.rmi.port=" + System.getProperty("idm.rmi.port"),
                "-Didm.db.url=" + System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt"), main.getName()));
        Collections.addAll(command, args);
        return new ProcessBuilder(command).directory(new File("..")).inheritIO().start();
    }

    static NavContainer nav() {
        return IDMTreeComponent.getBaseUI().getNavContainer();
    }

    /** The nav object of that name below parent (anywhere in the tree when parent is null). */
    static NavObject find(NavObject parent, String name) {
        // A null parent searches every node breadth first; otherwise only direct children. The
        // first name match wins, null if none.
        Vector v = parent == null ? allNodes() : nav().getChildren(IDMTreeComponent.getIDMTreeCompContext(), parent);
        for (Object o : v)
            if (name.equals(((NavObject) o).getName()))
                return (NavObject) o;
        return null;
    }

    private static Vector allNodes() {
        Vector v = new Vector();
        javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) nav()
                .getContext(IDMTreeComponent.getIDMTreeCompContext()).getTreeModel().getRoot();
        for (java.util.Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            // Only nodes whose user object is a NavObject are collected.
            Object o = ((javax.swing.tree.DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (o instanceof NavObject)
                v.add(o);
        }
        return v;
    }

    static Realm realm(String name) {
        Realm r = new Realm();
        r.setName(name);
        r.setDescription("realm " + name);
        r.store();
        return r;
    }

    /** An address of the prefix that no stored RADIUS server has (the test classes share the store). */
    static String freeAddress(String prefix) {
        // Starts at nanoTime % 200 and steps up modulo 250; for example from 249 it goes on to 0.
        for (long n = System.nanoTime() % 200; ; n = (n + 1) % 250)
            if (com.hp.nis.model.RadiusServer.getRadiusServerByIpAddress(prefix + n + ".1") == null)
                return prefix + n + ".1";
    }

    static com.hp.nis.model.RadiusServer radius(String ip, String host, boolean nac) {
        com.hp.nis.model.RadiusServer rs = new com.hp.nis.model.RadiusServer();
        rs.setName(host);
        rs.setHostName(host);
        rs.setIpAddress(ip);
        // Adds the fixture's static realm, which must already be set.
        rs.getRealms().add(realm);
        if (nac) {
            com.hp.jcore.util.PropertyDB info = new com.hp.jcore.util.PropertyDB("ServiceInformation");
            // Marks the server as NAC in its ServiceInformation.
            info.setBoolean("ProCurveNAC", "ProNACEnabled", true);
            rs.setServiceInformation(info);
        }
        rs.store();
        return rs;
    }

    /** The texts of the labels in the component. */
    static String texts(java.awt.Component c) {
        // Depth first, each label's text followed by '|'; labels "A" then "B" give "A|B|".
        StringBuilder sb = new StringBuilder();
        if (c instanceof javax.swing.JLabel)
            sb.append(((javax.swing.JLabel) c).getText()).append('|');
        if (c instanceof java.awt.Container)
            for (java.awt.Component k : ((java.awt.Container) c).getComponents())
                sb.append(texts(k));
        return sb.toString();
    }

    /** Selects the node as a click in the tree does and gives the shown tabs. */
    static JTabbedPane select(NavObject no) throws Exception {
        // Runs the selection on the event thread and returns the content panel's tabbed pane.
        return onEdt(() -> {
            IDMTreeComponent.getBaseUI().getNavSelector().fireNavObjectSelection(
                    new NavObjectSelectionEvent(ClientFixture.class, no, IDMTreeComponent.getIDMTreeCompContext(), false));
            return IDMTreeComponent.getBaseUI().getContentPanel().getTabbedPane();
        });
    }

    static Vector tabs(NavObject no) throws Exception {
        // Builds the node's tabs on the event thread, as the content panel would.
        return onEdt(() -> no.getViewPanelTabs(IDMTreeComponent.getBaseUI().getNavSelector(), null,
                IDMTreeComponent.getIDMTreeCompContext(), IDMTreeComponent.getBaseUI().getConfig(), null));
    }

    static String tabName(Object tab) {
        return ((ViewPanelTab) tab).getName();
    }

    /**
     * Waits until the call has run on the event thread and rethrows its exception on the caller;
     * SwingUtilities.invokeAndWait cannot be used from the event thread itself.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null)
            throw error[0];
        return (T) result[0];
    }

    /**
     * Checks the condition on the event thread every 100 ms for up to 20 s, then fails naming what
     * was awaited.
     */
    static void await(String what, BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (onEdt(() -> condition.getAsBoolean()))
                return;
        }
        fail("timed out waiting for " + what);
    }
}
