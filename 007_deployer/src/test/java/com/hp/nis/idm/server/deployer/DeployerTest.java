/*
 * Exercises the deployer end to end inside the server: tests store realms, users, rules and
 * devices or post Deployer events, then wait for the events the deployer posts back, for files an
 * agent process writes into its temporary folder, or for database changes. Each test instance
 * draws its own realm name, server address and folder, so a predicate that matches on name and
 * address picks out this test's notices even when it scans events recorded by earlier tests. A
 * scan starts either at zero or at the recorded event count taken just before the action; the
 * second form is used when only events caused by that action may count. Every agent process a test
 * starts is destroyed in a finally block, so a failed wait does not leave it running.
 */
package com.hp.nis.idm.server.deployer;

import static com.hp.nis.idm.server.deployer.DeployerFixture.agent;
import static com.hp.nis.idm.server.deployer.DeployerFixture.await;
import static com.hp.nis.idm.server.deployer.DeployerFixture.events;
import static com.hp.nis.idm.server.deployer.DeployerFixture.realm;
import static com.hp.nis.idm.server.deployer.DeployerFixture.request;
import static com.hp.nis.idm.server.deployer.DeployerFixture.seen;
import static com.hp.nis.idm.server.deployer.DeployerFixture.setProperty;
import static com.hp.nis.idm.server.deployer.DeployerFixture.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.nis.idm.common.DMConfigParseResult;
import com.hp.nis.idm.common.DeployConfigInfo;
import com.hp.nis.idm.common.DeployerDeployFailed;
import com.hp.nis.idm.common.DeployerRealmList;
import com.hp.nis.idm.common.DeployerUIMsg;
import com.hp.nis.idm.common.DeviceCap;
import com.hp.nis.idm.common.GetNewConfigInfo;
import com.hp.nis.idm.common.RequestNewConfigInfo;
import com.hp.nis.idm.common.SynchronizeRealmPayload;
import com.hp.nis.idm.common.idmConfigFile;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.Location;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Radio;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;
import com.hp.nis.model.WirelessDeviceLocation;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The deployer, run in the server program with the agent stand-in. */
class DeployerTest {
    private final String name = unique("r");
    /**
     * Each of the two nanoTime calls is taken modulo a bound, which keeps the third octet in
     * 0..199 and the fourth in 1..250; for example, remainders 37 and 12 give 10.7.37.13.
     */
    private final String ip = "10.7." + (System.nanoTime() % 200) + "." + (System.nanoTime() % 250 + 1);
    /**
     * JUnit Jupiter makes a new instance for each test method by default, so every test gets a
     * fresh temporary directory as well as a fresh name and address.
     */
    private final File folder = newFolder();

    private static File newFolder() {
        try {
            return Files.createTempDirectory("agent").toFile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a file of the agent's folder whose name and text hold the parts. */
    private void awaitFile(String namePart, String... textParts) throws InterruptedException {
        // Polls until some file whose name contains namePart also contains every text part; an
        // empty textParts array matches on the name alone.
        await(namePart + " in the agent's folder", () -> {
            // listFiles returns null when the folder cannot be listed, which is why the loop below
            // substitutes an empty array.
            File[] files = folder.listFiles((d, n) -> n.contains(namePart));
            for (File f : files == null ? new File[0] : files) {
                try {
                    String text = Files.readString(f.toPath());
                    if (java.util.Arrays.stream(textParts).allMatch(text::contains))
                        return true;
                } catch (Exception e) {
                    // still being written
                }
            }
            // Reaching this point means no file matched yet, and await calls the check again.
            return false;
        });
    }

    /** Stores the realm and waits until its own full deploy went out. */
    private Realm deployedRealm(String user) throws Exception {
        Realm realm = realm(name, ip, user);
        // The scan starts at zero because the realm name and address are unique to this instance,
        // so only this realm's own full-deploy notice can match.
        await("the new realm's deploy", () -> seen(0, "Deployer", 4L, this::configNotice));
        return realm;
    }

    /**
     * Casts without checking the type, so it assumes every Deployer event with ID 4 carries a
     * GetNewConfigInfo.
     */
    private boolean configNotice(Object o) {
        return ip.equals(((GetNewConfigInfo) o).getRadiusServer()) && name.equals(((GetNewConfigInfo) o).getRealm());
    }

    @Test
    void agentRequestGetsAConfigFilePerRealm() throws Exception {
        realm(name, ip, "alice" + name);
        Process p = agent(ip, folder);
        try {
            // The "__name_" part narrows the search to this realm's config file, and the closing
            // tag only appears once the whole model was written.
            awaitFile("__" + name + "_", "<realmName>" + name, "alice" + name, "</idm_information_model>");
        } finally {
            p.destroy();
        }
    }

    @Test
    void deployEventSendsTheRealmToTheChosenServers() throws Exception {
        // The realm is stored with no server address, so nothing is deployed until the deploy
        // event below names a server explicitly.
        realm(name, null, "carol" + name);
        Process p = agent(ip, folder);
        try {
            // Waiting for the agent's configuration request first ensures the agent is connected
            // and listening before the notice the deploy event triggers goes out.
            await("the agent's request", () -> seen(0, "Deployer", 0x6000L, o -> ip.equals(((RequestNewConfigInfo) o).getIpAddress())));
            events().postServerEvent(new SEvent("Deployer", 1L, new DeployConfigInfo(name, new Vector<>(List.of(ip)))));
            awaitFile("__" + name + "_", "carol" + name);
        } finally {
            p.destroy();
        }
    }

    @Test
    void deployMessageOfTheDialogDeploysTheNamedRealmsOrAll() throws Exception {
        Realm realm = deployedRealm("lena" + name);
        // The first message names the realm and the second names none; both must lead to a fresh
        // full-deploy notice for this realm.
        for (DeployerUIMsg msg : List.of(new DeployerUIMsg(new ArrayList<>(List.of(realm))), new DeployerUIMsg())) {
            // Taken anew in each pass, so the notice from the first message cannot satisfy the
            // second wait.
            int from = DeployerFixture.seen.size();
            events().postServerEvent(new SEvent("Deployer", 4096L, msg)); // as HIProgressDialog's Deploy button posts it
            await("the deploy of " + msg.getRealms().size() + " named realms", () -> seen(from, "Deployer", 4L, this::configNotice));
        }
    }

    @Test
    void switchingAutoDeployBackOnRedeploysAll() throws Exception {
        deployedRealm("dave" + name);
        int from = DeployerFixture.seen.size();
        // Turning the setting off and then on again is expected to trigger a redeploy of all
        // realms, which yields a new notice for this realm.
        setProperty("DISABLE_AUTO_DEPLOY", "true");
        setProperty("DISABLE_AUTO_DEPLOY", "false");
        await("the redeploy", () -> seen(from, "Deployer", 4L, this::configNotice));
    }

    @Test
    void realmSynchronisationPausesAutoDeploy() throws Exception {
        deployedRealm("erin" + name);
        String domain = "dom" + name;
        // Event 256 of CommonIDMJCoreEvents starts a synchronisation for the domain, and event 512
        // with the same domain string ends it.
        events().postEvent(new SEvent("CommonIDMJCoreEvents", 256L, new SynchronizeRealmPayload(domain, "dc")));
        int from = DeployerFixture.seen.size();
        User erin = User.getUserByNameAndRealmNameIgnoreCase("erin" + name, name);
        erin.setPassword("during sync");
        erin.store();
        Thread.sleep(5500); // longer than the batches' longest delay
        // No snippet (Deployer 0x5000) of any kind may appear while the synchronisation is in
        // progress, even though a user was changed.
        assertFalse(seen(from, "Deployer", 0x5000L, o -> true));
        events().postEvent(new SEvent("CommonIDMJCoreEvents", 512L, domain));
        // After the synchronisation ends, the paused change comes out as a full deploy of the
        // realm rather than as a snippet.
        await("the redeploy", () -> seen(from, "Deployer", 4L, this::configNotice));
    }

    @Test
    void userChangeReachesTheAgentAsSnippet() throws Exception {
        Realm realm = deployedRealm("bob" + name);
        Process p = agent(ip, folder);
        try {
            awaitFile("__" + name + "_", "bob" + name);
            User bob = User.getUserByNameAndRealmNameIgnoreCase("bob" + name, name);
            bob.setPassword("changed" + name);
            bob.store();
            // The snippet file must name the User handler class, this realm and the new password
            // text.
            awaitFile("snippet", "handlerClass=\"com.hp.nis.model.User\"", "realm=\"" + realm.getName() + "\"", "changed" + name);
        } finally {
            p.destroy();
        }
    }

    @Test
    void deployedConfigStaysReadableForItsServer() throws Exception {
        deployedRealm("olga" + name);
        DeployerServer server = DeployerServer.getInstance();
        synchronized (server) { // addResult, which posted the notice, has returned
            // getResult is looked up by server address and getConfig by address and realm name; an
            // address that was never deployed returns null.
            assertTrue(server.getResult(ip).contains("__" + name + "_"));
            assertTrue(server.getConfig(ip, name).contains("<realmName>" + name));
            assertNull(server.getConfig(ip + "9", name)); // a server not deployed yet
        }
    }

    @Test
    void configFilesAreServedFromTheDataFolderOnly() throws Exception {
        DeployerFixture.server();
        File inside = new File(idmConfigFile.getDataDir(), name + ".xml");
        Files.writeString(inside.toPath(), "<x/>");
        File outside = new File(DeployerFixture.working, name + ".xml");
        Files.writeString(outside.toPath(), "<x/>");
        File empty = new File(idmConfigFile.getDataDir(), name + "-empty.xml");
        Files.writeString(empty.toPath(), "");
        // Event 0x8000 streams a file's bytes; the file inside the data folder is returned
        // unchanged, while the same content outside it yields null.
        assertEquals("<x/>", new String((byte[]) request(0x8000L, inside.getPath())));
        assertNull(request(0x8000L, outside.getPath()));
        // An empty file inside the data folder must come back as a zero-length array, and within
        // ten seconds rather than hanging.
        assertEquals(0, assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> (byte[]) request(0x8000L, empty.getPath())).length);
    }

    @Test
    void agentIsToldItsRealms() throws Exception {
        realm(name, ip, "frank" + name);
        // Event 0x10000 asks which realms the given server address serves, and the answer is a
        // list of realm names.
        assertEquals(new ArrayList<>(List.of(name)), request(0x10000L, ip));
    }

    @Test
    void parseResultEndsTheDeployAndTimeoutFailsIt() throws Exception {
        String lab = "lab_east_" + name; // "_" in the name, as between the fields of its file name
        realm(lab, ip, "gina" + name);
        Process p = agent(ip, folder);
        try {
            // The parse result (Deployer 256) is matched by success and file name; file names
            // contain "__realm_", so the underscores in this realm's name must not break the
            // match.
            await("the agent's parse result", () -> seen(0, "Deployer", 256L,
                    o -> ((DMConfigParseResult) o).success && ((DMConfigParseResult) o).xmlFileName.contains("__" + lab + "_")));
            // The timer map is private and keyed by realm name, so it is read by reflection on the
            // singleton.
            java.lang.reflect.Field timers = DeployerServer.class.getDeclaredField("m_timers2servers");
            timers.setAccessible(true);
            await("the timers stopped", () -> !((Map<?, ?>) getField(timers)).containsKey(lab));
        } finally {
            p.destroy();
        }
        int from = DeployerFixture.seen.size();
        // Firing the timeout by hand after the timers stopped must still post DeployerDeployFailed
        // for the realm; it is checked without waiting, so the failure has to be recorded before
        // timerFired returns.
        DeployerServer.getInstance().new TimeoutListener(ip, lab).timerFired(null);
        assertTrue(seen(from, "Deployer", 2L, o -> o instanceof DeployerDeployFailed && lab.equals(((DeployerDeployFailed) o).getRealm())));
    }

    @Test
    void answersOfTwoServersOfARealmStopBothTimers() throws Exception {
        DeployerFixture.server();
        // Each server is linked to the realm by storing the RadiusServer, so full deploys come
        // only from the requests posted below.
        Realm realm = new Realm(); // without a group, storing it deploys nothing by itself
        realm.setName(name);
        realm.store();
        List<String> servers = List.of(ip, ip + "1");
        for (String server : servers) {
            RadiusServer rs = RadiusServer.findOrCreateRadiusServer(server);
            rs.addRealm(realm);
            rs.store();
        }
        java.lang.reflect.Field map = DeployerServer.class.getDeclaredField("m_timers2servers");
        map.setAccessible(true);
        java.util.Set<Object> timers = new java.util.HashSet<>();
        List<GetNewConfigInfo> notices = new ArrayList<>();
        for (String server : servers) { // each agent asks in turn, before either answers
            int from = DeployerFixture.seen.size();
            events().postServerEvent(new SEvent("Deployer", 0x6000L, new RequestNewConfigInfo(server)));
            await("the notice to " + server, () -> seen(from, "Deployer", 4L, o -> server.equals(((GetNewConfigInfo) o).getRadiusServer())));
            // Keeps the first Deployer 4 notice after this request that names this server; its
            // file name is needed for the answer later.
            notices.add((GetNewConfigInfo) DeployerFixture.seen.subList(from, DeployerFixture.seen.size()).stream()
                    .filter(e -> e.getID() == 4L && server.equals(((GetNewConfigInfo) e.getPayload()).getRadiusServer()))
                    .findFirst().get().getPayload());
            // The timer objects are collected while both are still registered under the realm,
            // before any answer removes them.
            timers.addAll(((Map<String, List<?>>) getField(map)).get(name));
        }
        for (GetNewConfigInfo n : notices) {
            // Answers as an agent does: success, no error text, the notice's file name and the
            // answering server address.
            events().postServerEvent(new SEvent("Deployer", 256L, new DMConfigParseResult(true, null, n.getFilename(), n.getRadiusServer())));
        }
        await("the realm's timers done", () -> !((Map<?, ?>) getField(map)).containsKey(name));
        // Two servers must have produced two distinct timer objects, not one shared timer.
        assertEquals(2, timers.size());
        for (Object t : timers) { // a stopped timer returns at once, a running one would fire its failure later
            assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), ((DeployerServer.TimerWrapper) t)::run,
                    "the timer of " + ((DeployerServer.TimerWrapper) t).getServer() + " still runs");
        }
    }

    /**
     * Reads the given field on the deployer singleton and rethrows an access failure unchecked so
     * it can be used inside lambdas.
     */
    private static Object getField(java.lang.reflect.Field f) {
        try {
            return f.get(DeployerServer.getInstance());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void deviceCapabilitiesGoOutAsAFile() throws Exception {
        DeployerFixture.server();
        int from = DeployerFixture.seen.size();
        // Maps this test's address to a capability record, which the deployer is expected to write
        // out as a device-capabilities file.
        events().postEvent(new SEvent("DeviceCaps", 1L, new HashMap<>(Map.of(ip, new DeviceCap(true, false, true, false)))));
        await("the device-caps notice", () -> seen(from, "Deployer", 8L, o -> {
            try {
                String xml = Files.readString(new File(((GetNewConfigInfo) o).getFilename()).toPath());
                // The broadcast file (Deployer 8) must contain the device's address and this
                // host's name; unreadable files count as no match so the wait keeps polling.
                return xml.contains(ip) && xml.contains("<hostName>" + JCoreFramework.getLocalHost().getHostName() + "<");
            } catch (Exception e) {
                return false;
            }
        }));
        // The same capabilities must also be kept in the data folder under a fixed file name.
        assertTrue(Files.readString(new File(idmConfigFile.getDataDir(), "idm_current_device_caps.xml").toPath()).contains(ip));
    }

    @Test
    void deletingTheLastRadioRemovesItsLocation() throws Exception {
        DeployerFixture.server();
        Radio radio = new Radio();
        radio.store();
        WirelessDeviceLocation wdl = new WirelessDeviceLocation();
        wdl.addRadio(radio);
        wdl.store();
        Location location = new Location();
        location.setName(name);
        location.addWirelessDeviceLocation(wdl);
        location.store();
        Dbid id = location.getDbid();
        int from = DeployerFixture.seen.size();
        // The radio is the only one in the only wireless device location of the location, so
        // deleting it should cascade to removing the location.
        radio.delete();
        await("the location's removal", () -> StorableObject.load(id) == null);
        // Event 128 of CommonIDMJCoreEvents must carry a string naming the removed location.
        assertTrue(seen(from, "CommonIDMJCoreEvents", 128L, o -> ((String) o).contains(name)));
    }

    @Test
    void deletingARadiusServerRechecksLadRealms() throws Exception {
        Realm realm = realm(name, ip, "hank" + name);
        // The realm is marked LAD and stored, so the recheck triggered by deleting another server
        // has a flag to clear.
        realm.setIsLad(true);
        realm.store();
        // A second server, at the address with "9" appended, is created and deleted, and only that
        // deletion should lead the deployer to reload and clear the realm's LAD flag.
        RadiusServer other = RadiusServer.findOrCreateRadiusServer(ip + "9");
        other.store();
        other.delete();
        await("the LAD flag cleared", () -> {
            realm.load();
            return !realm.getIsLad();
        });
    }

    @Test
    void expiredMitigationRulesArePurgedAtStart() throws Exception {
        DeployerFixture.server();
        // The rule id comes from the fixture, and after server start the record must no longer
        // load.
        assertNull(StorableObject.load(new Dbid(DeployerFixture.expiredRules)));
    }

    @Test
    void agentMessagesReachTheEventLog() throws Exception {
        realm(name, ip, "kim" + name);
        Process p = agent(ip, folder);
        try {
            await("the event log entry", () -> DeployerFixture.count("select count(*) from IdmEvent where description like ?",
                    ip + ": applied %\\_\\_" + name + "\\_%") > 0);
        } finally {
            p.destroy();
        }
    }

    // ---- the rules of the dynamic deploy

    private static boolean snippetHolds(Object notice, String... parts) {
        // Reads the file a notice names and checks that it contains every part; an unreadable or
        // missing file yields false, so callers' waits simply poll again.
        try {
            String xml = Files.readString(new File(((GetNewConfigInfo) notice).getFilename()).toPath());
            return java.util.Arrays.stream(parts).allMatch(xml::contains);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void deletedUserGoesOutAsDeleteSnippet() throws Exception {
        deployedRealm("ivan" + name);
        User ivan = User.getUserByNameAndRealmNameIgnoreCase("ivan" + name, name);
        String dbid = ivan.getDbid().toString();
        int from = DeployerFixture.seen.size();
        ivan.delete();
        // The snippet for a deleted user must be a delete for the User handler that carries the
        // deleted user's Dbid.
        await("the delete snippet", () -> seen(from, "Deployer", 0x5000L,
                o -> snippetHolds(o, "handlerClass=\"com.hp.nis.model.User\"", "<delete>", "<Dbid>" + dbid + "<")));
    }

    @Test
    void ruleChangesInTwoGroupsOfARealmGoOutAsBothGroups() throws Exception {
        Realm realm = deployedRealm("kim" + name);
        AccessPolicyGroup other = new AccessPolicyGroup();
        other.setName(name + "-other");
        other.setRealm(realm);
        other.store();
        // Storing a second group in the realm must itself produce a snippet naming that group
        // before the rule changes are made.
        await("the new group's snippet", () -> seen(0, "Deployer", 0x5000L, o -> snippetHolds(o, name + "-other")));
        int from = DeployerFixture.seen.size();
        // A rule is added to every group of the realm, which here means the original group and the
        // one just stored.
        for (AccessPolicyGroup apg : realm.loadAccessPolicyGroups()) {
            AccessPolicyRule rule = new AccessPolicyRule();
            rule.setAccessPolicyGroup(apg);
            rule.store();
        }
        // The original group is expected to be named with the "-group" suffix; both groups must
        // show up in snippets after the rule changes.
        await("both groups' snippets", () -> seen(from, "Deployer", 0x5000L, o -> snippetHolds(o, name + "-group"))
                && seen(from, "Deployer", 0x5000L, o -> snippetHolds(o, name + "-other")));
    }

    /** Stores a user mitigation rule for the user in the realm of the names, in its own process joined to the server's events; with no user, deletes the realm unheard. */
    static class RuleRun {
        /**
         * args[0] is the server's event address; when ruleRun passes only a realm name, args has
         * two entries, so args[1] is that realm and it is deleted before joining any events.
         */
        public static void main(String[] args) throws Exception {
            if (args.length < 3) {
                Realm.getRealmByName(args[1]).delete();
                System.exit(0);
            }
            // The event link is joined only in the rule branch, so the rule's store is heard by
            // the server while the realm delete above is not.
            new com.hp.jcore.framework.EventLink(args[0], new com.hp.jcore.eventserver.LocalEventServer()).join("test", "127.0.0.1");
            UserMitigationRule rule = new UserMitigationRule();
            rule.setUserName(args[1]);
            rule.setRealm(Realm.getRealmByName(args[2]));
            // The rule expires one hour (3,600,000 ms) after it is stored.
            rule.setExpirationTime(System.currentTimeMillis() + 3600000);
            rule.store();
            System.exit(0);
        }
    }

    private void ruleRun(String... args) throws Exception {
        // Starts a new JVM with this JVM's java binary, class path and database URL, pointing
        // RuleRun at the server's event port on localhost.
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "-Didm.db.url=" + System.getProperty("idm.db.url"), RuleRun.class.getName(), "localhost:" + DeployerFixture.port));
        command.addAll(List.of(args));
        // Output goes to this process's console, and any exit code other than zero fails the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * A user mitigation rule stored by another process reaches the deployer with its realm and
     * goes out as a snippet, also where the realm was deleted by another process and stored
     * again by the server.
     */
    @Test
    void mitigationRuleOfAnotherProcessGoesOutAsSnippet() throws Exception {
        Realm realm = deployedRealm("lena" + name);
        // Deletes the realm in another process, which the server does not hear of; the next line
        // stores it again from the server's own copy.
        ruleRun(name);
        realm.store();
        // Stores a mitigation rule for the user lena plus the realm name, with the realm looked up
        // again by name in the other process.
        ruleRun("lena" + name, name);
        await("the rule's snippet", () -> seen(0, "Deployer", 0x5000L, o -> snippetHolds(o, "<mitigatedUsername>lena" + name + "<")));
    }

    @Test
    void renamedRealmIsDeployedInFull() throws Exception {
        Realm realm = deployedRealm("judy" + name);
        int from = DeployerFixture.seen.size();
        realm.setName(name + "x");
        realm.store();
        // After the rename, a full deploy notice must name the new realm name.
        await("the full deploy", () -> seen(from, "Deployer", 4L, o -> (name + "x").equals(((GetNewConfigInfo) o).getRealm())));
        // The rename must not also go out as a snippet carrying the new realm name.
        assertFalse(seen(from, "Deployer", 0x5000L, o -> snippetHolds(o, "<realmName>" + name + "x<")));
    }
}
