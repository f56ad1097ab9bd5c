/*
 * Starts an in-memory LDAP directory with one domain, one user and one group, on a free port, and
 * points IDMImportUtil.Port at it. It then imports from it anonymously, with a good and a bad
 * simple bind, with EXTERNAL, and again after adding a group with a non-ASCII name. Each import
 * first sends an XMLFile event with id 1 or 2, which is read before waiting for id 4. The
 * directory is shut down in finally, whatever fails.
 */
package com.hp.nis.idm.idmimport.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.IDMImportUserGroupListInfo;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;

/** An import from a local LDAP server, anonymous and with a simple bind; EXTERNAL asks the server for it. */
class LdapImportTest
{
    @Test
    void ldapImportReadsUsersAndGroupsWithNoneAndSimpleAuthentication() throws Exception
    {
        IDMImportIF server = ImportServerFixture.start();
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=org");
        config.addAdditionalBindCredentials("cn=admin,dc=example,dc=org", "secret");
        // Port 0 lets the listener take any free port; getListenPort reports it once listening
        // starts.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        ldap.add("dn: dc=example,dc=org", "objectClass: domain", "dc: example");
        ldap.add("dn: uid=jdoe,dc=example,dc=org", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe", "displayName: John");
        ldap.add("dn: cn=Staff,dc=example,dc=org", "objectClass: groupOfNames", "cn: Staff", "description: all", "member: uid=jdoe,dc=example,dc=org");
        ldap.startListening();
        // The import takes its port from this static field, so it is set before the first import
        // call.
        IDMImportUtil.Port = ldap.getListenPort();
        String realm = "ldap" + System.nanoTime() + ".example";
        LinkedBlockingQueue<SEvent> file = ImportServerFixture.listen("IDMImportServer_XMLFile");
        LinkedBlockingQueue<SEvent> groups = ImportServerFixture.listen("IDMImportServer_Group");
        LinkedBlockingQueue<SEvent> adds = ImportServerFixture.listen("IDMImportServer_AddUser");
        try
        {
            server.performNoAuthLDAPImport("localhost", realm, "dc=example,dc=org", false);
            // The connect outcome with id 1 comes first, then the event with id 4.
            assertEquals(1L, ImportServerFixture.next(file, 1 | 2).getID());
            assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());
            assertEquals(realm, server.getCurrentRealmName());
            server.generateGroupsData();
            assertEquals("Staff", ((List<IDMImportGroupInfo>) ImportServerFixture.next(groups, 2).getPayload()).get(0).getName());
            // Only Staff is selected, so the add step lists jdoe with Staff as his only group.
            server.setAddGroupsList(List.of(new IDMImportGroupInfo("Staff", realm, false)));
            server.generateAddUsersData();
            IDMImportUserGroupListInfo user = ((List<IDMImportUserGroupListInfo>) ImportServerFixture.next(adds, 2).getPayload()).get(0);
            assertEquals("jdoe", user.getUserName());
            // The group list comes from Staff's member attribute, which names jdoe's DN.
            assertEquals(List.of("Staff"), user.getGroupList());

            // The bind DN and password match the credentials given to the directory config, so the
            // import gets as far as id 4.
            server.performSimpleAuthLDAPImport("localhost", realm, "dc=example,dc=org", "cn=admin,dc=example,dc=org", "secret", false);
            assertEquals(1L, ImportServerFixture.next(file, 1 | 2).getID());
            assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());

            // A wrong password yields id 2 with a connect error payload, and no id 4 is awaited.
            server.performSimpleAuthLDAPImport("localhost", realm, "dc=example,dc=org", "cn=admin,dc=example,dc=org", "wrong", false);
            SEvent refused = ImportServerFixture.next(file, 1 | 2);
            assertEquals(2L, refused.getID());
            assertEquals("IDM_LDAP_CONNECT_ERROR", refused.getPayload());

            // EXTERNAL binds with SASL EXTERNAL, which this server does not offer.
            server.performExternalAuthLDAPImport("localhost", realm, "dc=example,dc=org", "client.jks", "secret", "JKS", false);
            SEvent external = ImportServerFixture.next(file, 1 | 2);
            assertEquals(2L, external.getID());
            assertEquals("IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR", external.getPayload());

            // A name with a non-ASCII letter reaches the import unchanged.
            String zoe = "Zo\u00eb";
            // The group is added while the directory is listening, so the next anonymous import
            // finds it next to Staff.
            ldap.add("dn: cn=" + zoe + ",dc=example,dc=org", "objectClass: groupOfNames", "cn: " + zoe, "member: uid=jdoe,dc=example,dc=org");
            server.performNoAuthLDAPImport("localhost", realm, "dc=example,dc=org", false);
            assertEquals(4L, ImportServerFixture.next(file, 4 | 8 | 16).getID());
            server.generateGroupsData();
            List<String> names = ((List<IDMImportGroupInfo>) ImportServerFixture.next(groups, 2).getPayload()).stream().map(IDMImportGroupInfo::getName).toList();
            // The collected names are the failure message, so a changed spelling of the name shows
            // up in the report.
            assertTrue(names.contains(zoe), names.toString());
        }
        finally
        {
            // true also closes the connections still open to the directory.
            ldap.shutDown(true);
        }
    }
}
