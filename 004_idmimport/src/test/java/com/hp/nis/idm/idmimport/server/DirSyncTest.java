/*
 * Drives the import server started by ImportServerFixture against a small LDIF directory that each
 * test writes into a domain of its own, and reads the server's answers as events from queues that
 * are opened before each call. The first test serves that file through an in-memory LDAP server
 * and checks the AD import and the group list it produces. The second goes through directory sync
 * for one realm: a credential check, enabling, following a removed member, the JMX counters, the
 * chosen groups, stopping and starting all sync, and disabling. The tests share the system
 * property idm.adsync.directory, the stored realms and the CPR setting under
 * Global.ADSynchronization, so the second test's finally block leaves sync off.
 */
package com.hp.nis.idm.idmimport.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.cpr.PropertiesServer;
import com.hp.nis.idm.idmimport.DirGroupInfo;
import com.hp.nis.idm.idmimport.DirSyncControlResult;
import com.hp.nis.idm.idmimport.GetGroupInfoResult;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/** The AD import and directory sync through the stand-in of the native AD libraries. */
class DirSyncTest
{
    /**
     * Starts with a blank line so it becomes a separate LDIF record when it is appended after
     * bob's entry; DC is the same placeholder the template uses.
     */
    private static final String ANN = "\n\ndn: cn=Ann,cn=Users,DC\nobjectClass: user\nsAMAccountName: ann\nobjectGUID: 0a02\nprimaryGroupID: 513";

    /** A directory in a new domain: the admin, the group Staff (token 513) and its members bob and ann. */
    private static String directory(String dc, boolean withAnn) throws Exception
    {
        String ldif = "dn: DC\nobjectClass: domain\n\ndn: cn=Users,DC\nobjectClass: container\n\ndn: cn=Staff,cn=Users,DC\nobjectClass: group\nsAMAccountName: Staff\n"
                + "objectGUID: 0a01\nprimaryGroupToken: 513\nmember: cn=Bob,cn=Users,DC\nmember: cn=Ann,cn=Users,DC\n\n"
                + "dn: cn=Admin,cn=Users,DC\nobjectClass: user\nsAMAccountName: Admin\nobjectGUID: 0a00\nuserPassword: admin\n\n"
                + "dn: cn=Bob,cn=Users,DC\nobjectClass: user\nsAMAccountName: bob\nobjectGUID: 0a03\nmemberOf: cn=Staff,cn=Users,DC"
                + (withAnn ? ANN : "");
        // There is one file per domain, and calling directory again for the same dc overwrites it,
        // which is how the sync test removes ann from the directory.
        Path file = Path.of("directory-" + dc + ".ldif");
        // For dc "sync42", DC becomes dc=sync42,dc=example and objectGUID 0a01 becomes sync420a01,
        // so each run's GUIDs differ from those of other domains.
        Files.writeString(file, ldif.replace("DC", "dc=" + dc + ",dc=example").replace("objectGUID: ", "objectGUID: " + dc));
        System.setProperty("idm.adsync.directory", file.toAbsolutePath().toString());
        // The returned name is the realm name the assertions use, "sync42.example" in the example
        // above.
        return dc + ".example";
    }

    private static void await(Callable<Boolean> condition) throws Exception
    {
        // The condition is checked before the first sleep, so a condition that already holds
        // returns at once; otherwise it is polled every 200 ms until 30 s have passed.
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(200))
            assertTrue(System.currentTimeMillis() < end, "condition not met in 30 s");
    }

    @Test
    void adImportReadsTheDirectory() throws Exception
    {
        IDMImportIF server = ImportServerFixture.start();
        // nanoTime keeps the domain and its realm apart from those left by earlier runs.
        String dc = "ad" + System.nanoTime();
        String domain = directory(dc, true);
        // This time the directory is served by a local LDAP server.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=" + dc + ",dc=example");
        // Without a schema the server accepts AD attributes such as sAMAccountName and objectGUID.
        config.setSchema(null);
        // Port 0 lets the system pick a free port, which is read back on the next lines to build
        // the URL.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        // Loads the file that directory just wrote, clearing any entries first; the property is
        // then switched from the file path to the LDAP URL.
        ldap.importFromLDIF(true, System.getProperty("idm.adsync.directory"));
        ldap.startListening();
        System.setProperty("idm.adsync.directory", "ldap://localhost:" + ldap.getListenPort() + "/dc=" + dc + ",dc=example");
        LinkedBlockingQueue<SEvent> file = ImportServerFixture.listen("IDMImportServer_XMLFile");
        LinkedBlockingQueue<SEvent> groups = ImportServerFixture.listen("IDMImportServer_Group");
        try
        {
            server.performADImport(0x8000000FL);
            // Two events arrive on the file queue in this order, with IDs 1 and then 4.
            assertEquals(1L, ImportServerFixture.next(file, 1 | 2).getID());
            assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());
            assertEquals(domain, server.getCurrentRealmName());
            server.generateGroupsData();
            assertEquals("Staff", ((List<IDMImportGroupInfo>) ImportServerFixture.next(groups, 2).getPayload()).get(0).getName());
        }
        finally
        {
            // Runs even when an assertion fails, so the listener and its port are released.
            ldap.shutDown(true);
        }
    }

    @Test
    void dirSyncFollowsTheChosenGroupsOfTheDirectory() throws Exception
    {
        IDMImportIF server = ImportServerFixture.start();
        String dc = "sync" + System.nanoTime();
        String domain = directory(dc, true);
        // Only this test's realm has sync enabled, so that starting all sync waits for no other directory.
        for (Realm other : Realm.getRealms("where isDirSynchEnabled = 1", null))
        {
            other.setIsDirSynchEnabled(false);
            // The change is only kept once the realm is stored.
            other.store();
        }
        LinkedBlockingQueue<SEvent> dirGroups = ImportServerFixture.listen("IDMImportServer_getDirGroups");
        LinkedBlockingQueue<SEvent> control = ImportServerFixture.listen("IDMImportServer_control");
        LinkedBlockingQueue<SEvent> selected = ImportServerFixture.listen("IDMImportServer_getSelectedGroups");

        try
        {
            // The groups to choose from, for valid credentials only.
            server.getDirGroups(domain, "Admin", "wrong", null);
            // The wrong password gives an event with ID 4 and no group list; the correct password
            // on the next call returns Staff.
            assertEquals(4L, ImportServerFixture.next(dirGroups, 2 | 4).getID());
            server.getDirGroups(domain, "Admin", "admin", null);
            List<DirGroupInfo> found = ((GetGroupInfoResult) ImportServerFixture.next(dirGroups, 2 | 4).getPayload()).getGroups();
            assertEquals("Staff", found.get(0).getName());

            // Enabling imports the members of the chosen group, then follows the directory's changes.
            server.enableDirSync(domain, "Admin", "admin", null, found, true);
            assertEquals(null, ((DirSyncControlResult) ImportServerFixture.next(control, 1).getPayload()).getErrorMsg());
            // Sync imports the users in the background, so the test polls until both members of
            // Staff exist in the realm.
            await(() -> User.getUserByNameAndRealmNameIgnoreCase("ann", domain) != null && User.getUserByNameAndRealmNameIgnoreCase("bob", domain) != null);
            assertEquals("Staff", User.getUserByNameAndRealmNameIgnoreCase("bob", domain).getAccessPolicyGroup().getName());
            // The realm's status.
            await(() -> "Listening for updates".equals(server.getDirSyncCurrentStatus(domain).getStatus()));
            // Rewrites the directory without ann; the sync has to notice her removal and delete
            // the user.
            directory(dc, false);
            await(() -> User.getUserByNameAndRealmNameIgnoreCase("ann", domain) == null);

            // The realm's counters over JMX.
            ObjectName mbean = new ObjectName("com.hp.nis:product=IDENTITY_DRIVEN_MGR,name=DirSync,realm=" + domain);
            // The MBean name carries the realm, so only this realm's counter is read.
            assertTrue((Integer) ManagementFactory.getPlatformMBeanServer().getAttribute(mbean, "SynchronizationStarts") >= 1);

            // The realm's chosen groups.
            server.getSelectedGroups(domain);
            assertEquals("Staff", ((GetGroupInfoResult) ImportServerFixture.next(selected, 2).getPayload()).getGroups().get(0).getName());

            // Stopping and starting all sync keeps the setting in the CPR.
            server.stopDirSync();
            // Stopping must both set the CPR value to 2 and end the listening status, and starting
            // sets it back to 1.
            await(() -> PropertiesServer.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0) == 2
                    && !"Listening for updates".equals(server.getDirSyncCurrentStatus(domain).getStatus()));
            server.startDirSync();
            await(() -> PropertiesServer.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0) == 1
                    && "Listening for updates".equals(server.getDirSyncCurrentStatus(domain).getStatus()));

            server.disableDirSync(domain, true);
            await(() -> StorableObject.getCount(Realm.class, "name = ? and isDirSynchEnabled = 0", domain) == 1);
        }
        finally
        {
            // Sync stays off for the next start of the server.
            server.disableDirSync(domain, true);
            server.stopDirSync();
            await(() -> StorableObject.getCount(Realm.class, "name = ? and isDirSynchEnabled = 0", domain) == 1
                    && PropertiesServer.getLocalPropertiesServer().getSubTree("Global.ADSynchronization").getInteger(null, "ActiveDirectorySynchronization", 0) == 2);
        }
    }
}
