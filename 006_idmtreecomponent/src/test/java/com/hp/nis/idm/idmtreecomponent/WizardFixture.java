package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.DeviceSecurityInfo;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.Port;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.WirelessSystem;
import com.hp.nis.model.WlanConfig;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The client program of ClientFixture, its IDM tree populated as with a licence, with this run's
 * RADIUS servers (one per wizard, in a realm) and devices; agent stand-ins run as their own processes.
 */
final class WizardFixture {
    private static final Random RANDOM = new Random();
    static RadiusServer sawServer, arcServer;
    static InterconnectDevice sawSwitch, arcSwitch, plainSwitch, accessPoint;

    static synchronized void client() throws Exception {
        if (sawServer == null) {
            ClientFixture.licensed();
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
            await("the RADIUS servers in the tree", () -> IDMTreeComponent.findRadiusServerNavObject(sawServer.getIpAddress()) != null
                    && IDMTreeComponent.findRadiusServerNavObject(arcServer.getIpAddress()) != null);
        }
    }

    static <T> T onEdt(Callable<T> work) throws Exception {
        return ClientFixture.onEdt(work);
    }

    static void await(String what, BooleanSupplier condition) throws Exception {
        ClientFixture.await(what, condition);
    }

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
        DeviceSecurityInfo security = new DeviceSecurityInfo();
        security.store();
        d.setDeviceSecurityInfo(security);
        for (int i = 1; i <= 4; i++) {
            Port port = new Port();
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
        WlanConfig wlan = new WlanConfig();
        wlan.setIdx(1);
        wlan.setSsidName("corp");
        wlan.setState(1);
        wlan.store();
        WirelessSystem system = new WirelessSystem();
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

    /**
     * Runs the agent stand-in at the address keeping its RADIUS clients in the file, with README's classpath from the
     * project folder; returns once it has joined the server's events.
     */
    static Process agent(String ip, File clients) throws Exception {
        File events = File.createTempFile("agent", ".events");
        File root = new File("..").getCanonicalFile();
        StringBuilder cp = new StringBuilder("stubs/target/classes:stubs/agent/target/classes");
        for (String module : root.list((dir, name) -> name.startsWith("0")))
            cp.append(':').append(module).append("/target/classes");
        cp.append(':').append(Files.readString(root.toPath().resolve("stubs/target/classpath.txt")).trim());
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Didm.agent.clients=" + clients, "-cp", cp.toString(), "stubs.agent.IdmAgent",
                "localhost:" + System.getProperty("idm.rmi.port"), events.toString(), ip).directory(root).redirectErrorStream(true).start();
        CountDownLatch joined = new CountDownLatch(1);
        Thread out = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;)
                    if (line.startsWith("Agent " + ip))
                        joined.countDown();
            } catch (Exception e) {
                // the agent has gone
            }
        });
        out.setDaemon(true);
        out.start();
        if (!joined.await(30, TimeUnit.SECONDS))
            throw new AssertionError("the agent did not join");
        return p;
    }
}
