/*
 * Drives the import server through an XML file the way a review would. performXMLImport is awaited
 * through its file event; then, realm by realm, the groups, the users to add and the users to
 * remove are generated and read back from their event queues. Each list is handed back as the
 * selection, then the data is committed and the statistics read. Every queue is opened with
 * ImportServerFixture.listen before the call whose events it must catch. Realm names carry
 * System.nanoTime(), so each run's realms stay apart from data that earlier runs left in the
 * shared store.
 */
package com.hp.nis.idm.idmimport.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportUserGroupListInfo;
import com.hp.nis.idm.idmimport.IDMImportUserRealmInfo;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

/** An XML file imported, reviewed and committed realm by realm, and its statistics; the file that XMLFileGen writes. */
class ImportServerTest
{
    @Test
    void xmlImportIsCommittedRealmByRealmWithItsStatistics() throws Exception
    {
        IDMImportIF server = ImportServerFixture.start();
        // Both names get their own nanoTime suffix, so neither realm exists in the store before
        // this run.
        String east = "east" + System.nanoTime() + ".example", west = "west" + System.nanoTime() + ".example";
        // A user of the west realm that the directory no longer has.
        Realm westRealm = Realm.findOrCreateRealm(west);
        AccessPolicyGroup oldGroup = new AccessPolicyGroup();
        oldGroup.setName("Old");
        oldGroup.setRealm(westRealm);
        oldGroup.store();
        // "gone" is not in the file's west domain, so the remove step lists it and the commit must
        // delete it.
        User old = new User();
        old.setName("gone");
        old.setRealm(westRealm);
        old.setAccessPolicyGroup(oldGroup);
        old.store();
        // A user of each realm (the server takes them in either order) that moves from Blue to the file's group.
        for (String realm : List.of(east, west))
        {
            // Each realm gets a Blue group and a cleo in it; the file puts cleo in Staff in east
            // and in Sales in west, so the commit has to move her rather than add her.
            AccessPolicyGroup blue = new AccessPolicyGroup();
            blue.setName("Blue");
            blue.setRealm(Realm.findOrCreateRealm(realm));
            blue.store();
            User cleo = new User();
            cleo.setName("cleo");
            cleo.setRealm(blue.getRealm());
            cleo.setAccessPolicyGroup(blue);
            cleo.store();
        }
        // East holds ann, bob and cleo in Staff, with a description. West holds wes and cleo in
        // Sales, without a description.
        Path xml = Files.writeString(Files.createTempFile("import", ".xml"), "<DirData>"
                + "<Domain name=\"" + east + "\"><User name=\"ann\" password=\"pw\" displayName=\"Ann\"/><User name=\"bob\"/><User name=\"cleo\"/>"
                + "<Group name=\"Staff\" description=\"all\"><Member name=\"ann\"/><Member name=\"bob\"/><Member name=\"cleo\"/></Group></Domain>"
                + "<Domain name=\"" + west + "\"><User name=\"wes\"/><User name=\"cleo\"/><Group name=\"Sales\"><Member name=\"wes\"/><Member name=\"cleo\"/></Group></Domain>"
                + "</DirData>");
        // The queues collect only events sent after listen, so all six are opened before the
        // import starts.
        LinkedBlockingQueue<SEvent> file = ImportServerFixture.listen("IDMImportServer_XMLFile");
        LinkedBlockingQueue<SEvent> groups = ImportServerFixture.listen("IDMImportServer_Group");
        LinkedBlockingQueue<SEvent> adds = ImportServerFixture.listen("IDMImportServer_AddUser");
        LinkedBlockingQueue<SEvent> removes = ImportServerFixture.listen("IDMImportServer_RemoveUser");
        LinkedBlockingQueue<SEvent> commit = ImportServerFixture.listen("IDMImportServer_DataCommit");
        LinkedBlockingQueue<SEvent> stats = ImportServerFixture.listen("IDMImportServer_ImportStats");

        server.performXMLImport(xml.toString());
        // Waits up to 30 seconds for the first event with id 4, 8 or 16, and fails unless it is 4.
        assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());
        // The file has two Domain elements, hence two realms.
        assertEquals(2, server.getRealmCount().intValue());
        while (server.isAnyMoreRealms())
        {
            // The name is read before nextRealm, so the lists built in this pass carry the realm
            // the server is on.
            String realm = server.getCurrentRealmName();
            server.generateGroupsData();
            // Every group the server found is selected for adding.
            List<IDMImportGroupInfo> found = (List<IDMImportGroupInfo>) ImportServerFixture.next(groups, 2).getPayload();
            server.setAddGroupsList(found);
            server.generateAddUsersData();
            List<IDMImportUserGroupInfo> toAdd = new ArrayList<IDMImportUserGroupInfo>();
            // Each user goes to the first group of its list; bob, for example, is put in Staff for
            // east.
            for (IDMImportUserGroupListInfo u : (List<IDMImportUserGroupListInfo>) ImportServerFixture.next(adds, 2).getPayload())
                toAdd.add(new IDMImportUserGroupInfo(u.getUserName(), u.getGroupList().get(0), realm));
            server.setAddUsersList(toAdd);
            server.generateRemoveUsersData();
            List<IDMImportUserRealmInfo> toRemove = new ArrayList<IDMImportUserRealmInfo>();
            // Every user the server offers for removal is accepted, which in west includes gone.
            for (IDMImportUserGroupInfo u : (List<IDMImportUserGroupInfo>) ImportServerFixture.next(removes, 2).getPayload())
                toRemove.add(new IDMImportUserRealmInfo(u.getUserName(), realm));
            server.setRemoveUsersList(toRemove);
            // Moves the server on to the next realm; the loop stops once isAnyMoreRealms returns
            // false.
            server.nextRealm();
        }
        server.performDataCommit();
        // The commit must end with id 1; an event with id 8 first fails the test.
        assertEquals(1L, ImportServerFixture.next(commit, 1 | 8).getID());

        // Both realms' selections are committed, their moves too, and the removal in the second is awaited.
        assertEquals("Staff", User.getUserByNameAndRealmNameIgnoreCase("bob", east).getAccessPolicyGroup().getName());
        assertEquals("Sales", User.getUserByNameAndRealmNameIgnoreCase("wes", west).getAccessPolicyGroup().getName());
        // Exactly two cleo rows across the two realms: the moves changed her group without adding
        // a copy.
        assertEquals(2, StorableObject.getCount(User.class,
                "name = 'cleo' and realmId in (select realmId from realmtable where name in (?, ?))", east, west));
        assertNull(User.getUserByNameAndRealmNameIgnoreCase("gone", west));
        // A group without a description takes none from the group before it in the file.
        assertNull(AccessPolicyGroup.getAccessPolicyGroupByNameAndRealm("Sales", west).getDescription());

        // The expected payloads agree with the data: two domains, three users new to the store
        // (ann, bob and wes, since cleo exists in both realms) and one user removed.
        server.generateImportStats();
        assertEquals(2, ImportServerFixture.next(stats, 1).getPayload());
        assertEquals(3, ImportServerFixture.next(stats, 4).getPayload());
        assertEquals(1, ImportServerFixture.next(stats, 8).getPayload());
    }

    @Test
    void aCommitFailingOnAUserAlreadyRemovedLeavesTheNextCommitWorking() throws Exception
    {
        IDMImportIF server = ImportServerFixture.start();
        // A realm of one user, used for both commits.
        String realm = "rm" + System.nanoTime() + ".example";
        Path xml = Files.writeString(Files.createTempFile("import", ".xml"),
                "<DirData><Domain name=\"" + realm + "\"><User name=\"ann\"/><Group name=\"Staff\"><Member name=\"ann\"/></Group></Domain></DirData>");
        LinkedBlockingQueue<SEvent> file = ImportServerFixture.listen("IDMImportServer_XMLFile");
        LinkedBlockingQueue<SEvent> commit = ImportServerFixture.listen("IDMImportServer_DataCommit");
        // The first commit names a user for removal that is gone from the store by then; the second removes none.
        for (List<IDMImportUserRealmInfo> toRemove : List.of(List.of(new IDMImportUserRealmInfo("zed", realm)), List.<IDMImportUserRealmInfo>of()))
        {
            server.performXMLImport(xml.toString());
            assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());
            // Adds and removals are set with empty lists, so only the removal list differs between
            // the two passes.
            server.setAddGroupsList(new ArrayList<IDMImportGroupInfo>());
            server.setAddUsersList(new ArrayList<IDMImportUserGroupInfo>());
            server.setRemoveUsersList(toRemove);
            server.nextRealm();
            server.performDataCommit();
            // With zed listed, an event with id 8 comes before the one with id 1. On the second
            // pass only id 1 comes, which shows the earlier failure did not stop the commit from
            // working.
            if (!toRemove.isEmpty())
                assertEquals(8L, ImportServerFixture.next(commit, 1 | 8).getID());
            assertEquals(1L, ImportServerFixture.next(commit, 1 | 8).getID());
        }
    }

    @Test
    void xmlFileGenWritesAFileTheServerImports() throws Exception
    {
        IDMImportIF server = ImportServerFixture.start();
        LinkedBlockingQueue<SEvent> file = ImportServerFixture.listen("IDMImportServer_XMLFile");
        LinkedBlockingQueue<SEvent> groups = ImportServerFixture.listen("IDMImportServer_Group");
        // XMLFileGen writes test.xml into the working directory, which the next line imports by
        // its absolute path.
        XMLFileGen.main(new String[0]);
        server.performXMLImport(Path.of("test.xml").toAbsolutePath().toString());
        assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());
        // The generated file's first realm is x.y, and it holds 100 groups.
        assertEquals("x.y", server.getCurrentRealmName());
        server.generateGroupsData();
        assertEquals(100, ((List<IDMImportGroupInfo>) ImportServerFixture.next(groups, 2).getPayload()).size());
    }
}
