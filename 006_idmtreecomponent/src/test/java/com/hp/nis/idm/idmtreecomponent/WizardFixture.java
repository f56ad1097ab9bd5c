package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.fail;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.EventLink;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.accessmgr.client.AccessMgrClientComponent;
import com.hp.nis.cfgui.ConfigUIRegistry;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.model.DeviceSubnet;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.policymgr.client.PolicyMgrClientComponent;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.BaseUI;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;

/**
 * The server program from config/server.ccp on a free RMI port, a client joined to its events with
 * the tree and IDM tree components and the access manager's client, and agent stand-ins run as their
 * own processes.
 */
final class WizardFixture {
    static int port;
    private static BaseUI base;
    /** This run's stored objects, made before the client starts so that its trees show them: a RADIUS server and a switch for each wizard. */
    static RadiusServer sawServer, arcServer;
    static InterconnectDevice sawSwitch, arcSwitch, plainSwitch, accessPoint;

    static synchronized BaseUI client() throws Exception {
        if (base == null) {
            Realm realm = new Realm();
            realm.setName("realm-" + ip());
            realm.store();
            sawServer = radiusServer(ip(), realm);
            arcServer = radiusServer(ip(), realm);
            sawSwitch = wiredDevice(ip(), "saw-switch");
            arcSwitch = wiredDevice(ip(), "arc-switch");
            plainSwitch = wiredDevice(ip(), "plain-switch");
            plainSwitch.setSysOID(".1.3.6.1.4.1.11.2.3.7.11.98");
            plainSwitch.store();
            accessPoint = accessPoint(ip(), "access-point");
            System.setProperty("idm.working.folder", new File("..").getCanonicalPath());
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            System.setProperty("idm.rmi.port", String.valueOf(port));
            JCoreFramework.start("config/server.ccp");
            EventLink[] link = new EventLink[1];
            LocalEventServer events = new LocalEventServer() {
                protected void forward(SEvent event) {
                    link[0].send(event);
                }
            };
            link[0] = new EventLink("localhost:" + port, events);
            link[0].join("Client", "127.0.0.1");
            ClientComponentMgr mgr = new ClientComponentMgr();
            mgr.remoteLookup = link[0]::lookup;
            mgr.addInterface("CLIENT_EVENT_SERVER", events);
            mgr.addInterface("PropertiesClientComponent", PropertiesClient.start(events));
            mgr.addInterface("ConfigUIComponent", new ConfigUIRegistry());
            PolicyMgrClientComponent policies = new PolicyMgrClientComponent();
            policies.initialize(new ComponentInfo(), mgr);
            mgr.addInterface("PolicyMgrClientComponent", policies);
            new AccessMgrClientComponent().initialize(new ComponentInfo(), mgr);
            TreeComponent tree = new TreeComponent();
            tree.initialize(new ComponentInfo(), mgr);
            IDMTreeComponent idm = new IDMTreeComponent();
            PropertyDB entry = new PropertyDB("IDMTreeComponent");
            entry.addSubkey("IDMWarnings").setBoolean(null, "SHOW_SYSTEM_WARNING", true);
            entry.addSubkey("IDMDeployStatus");
            idm.initialize(new ComponentInfo(entry), mgr);
            base = onEdt(() -> new BaseUI("test"));
            onEdt(() -> {
                tree.registerNavContainerListeners(base.getNavContainer());
                idm.registerNavContainerListeners(base.getNavContainer());
                tree.registerUI(base);
                idm.registerUI(base);
                // the licence stand-in always refuses; behind its check the IDM tree is populated
                IDMTreeComponent.getIDMHomeNavObject().populate();
                return null;
            });
        }
        return base;
    }

    static <T> T onEdt(Callable<T> work) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = work.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        return (T) result[0];
    }

    static void await(String what, BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (onEdt(condition::getAsBoolean))
                return;
        }
        fail("timed out waiting for " + what);
    }

    private static final java.util.Random RANDOM = new java.util.Random();

    /** An address not used by an earlier run. */
    static String ip() {
        return "10." + (100 + RANDOM.nextInt(100)) + "." + RANDOM.nextInt(250) + "." + (1 + RANDOM.nextInt(250));
    }

    /** A stored wired switch of the device map's 802.1X switch kind, with four ports and no RADIUS server set. */
    static InterconnectDevice wiredDevice(String ip, String name) {
        InterconnectDevice d = new InterconnectDevice();
        d.setIpAddress(ip);
        d.setFriendlyName(name);
        d.setSysOID(".1.3.6.1.4.1.11.2.3.7.11.99");
        d.setProductName("Switch");
        d.setFirmwareRevision("K.15.01");
        d.setUniqueId("dev" + ip);
        com.hp.nis.model.DeviceSecurityInfo security = new com.hp.nis.model.DeviceSecurityInfo();
        security.store();
        d.setDeviceSecurityInfo(security);
        for (int i = 1; i <= 4; i++) {
            com.hp.nis.model.Port port = new com.hp.nis.model.Port();
            port.setPortName(String.valueOf(i));
            port.setIfIndex(i);
            port.setState(1);
            port.store();
            d.getPorts().add(port);
        }
        d.store();
        return d;
    }

    /** A stored access point (AP 530 kind) whose one wireless system has the enabled SSID "corp" at index 1. */
    static InterconnectDevice accessPoint(String ip, String name) {
        InterconnectDevice d = wiredDevice(ip, name);
        d.setSysOID(".1.3.6.1.4.1.11.2.14.11.6.4.1.2");
        d.setFirmwareRevision("2.1.0");
        com.hp.nis.model.WlanConfig wlan = new com.hp.nis.model.WlanConfig();
        wlan.setIdx(1);
        wlan.setSsidName("corp");
        wlan.setState(1);
        wlan.store();
        com.hp.nis.model.WirelessSystem system = new com.hp.nis.model.WirelessSystem();
        system.getWlanConfigs().add(wlan);
        system.store();
        d.getWirelessSystems().add(system);
        d.store();
        return d;
    }

    /** A stored active RADIUS server of the realm whose agent runs on Windows. */
    static RadiusServer radiusServer(String ip, Realm realm) {
        RadiusServer r = new RadiusServer();
        r.setIpAddress(ip);
        r.setHostName("radius-" + ip);
        r.setName("radius-" + ip);
        r.setIsActive(true);
        PropertyDB info = new PropertyDB("ServiceInformation");
        info.setString(null, "OS", "Windows Server");
        r.setServiceInformation(info);
        r.addRealm(realm);
        r.store();
        return r;
    }

    /** Runs the agent stand-in at the address keeping its RADIUS clients in the file. */
    static Process agent(String ip, File clients) throws Exception {
        File events = File.createTempFile("agent", ".events");
        Files.writeString(events.toPath(), "");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Didm.agent.clients=" + clients, "-cp", System.getProperty("java.class.path"),
                "stubs.agent.IdmAgent", "localhost:" + port, events.toString(), ip).inheritIO().start();
        return p;
    }
}
