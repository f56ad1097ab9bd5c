package com.hp.nis.idm.idmimport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J7: the import command line of the README against the server of config/server.ccp. */
class CommandLineImportTest
{
    private static String run(File root, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Didm.rmi.port=" + System.getProperty("idm.rmi.port"),
                "-Didm.db.url=" + System.getProperty("idm.db.url"), IDMImportCommandLineInterface.class.getName()));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), output);
        return output;
    }

    @Test
    void commandLineImportAddsTheFileAndRemovesOnlyWhenAsked() throws Exception
    {
        Process server = ImportPrograms.server();
        File root = new File("..").getCanonicalFile();
        try
        {
            String realm = "cli" + System.nanoTime() + ".example";
            AccessPolicyGroup group = new AccessPolicyGroup();
            group.setName("Staff");
            group.setRealm(Realm.findOrCreateRealm(realm));
            group.store();
            User stale = new User();
            stale.setName("stale");
            stale.setRealm(group.getRealm());
            stale.setAccessPolicyGroup(group);
            stale.store();
            Path xml = Files.writeString(Files.createTempFile("users", ".xml"), "<DirData><Domain name=\"" + realm + "\">"
                    + "<User name=\"ann\" password=\"pw\"/><User name=\"bob\"/>"
                    + "<Group name=\"Staff\"><Member name=\"ann\"/><Member name=\"bob\"/></Group></Domain></DirData>");

            run(root, "-file", xml.toString());
            assertEquals("Staff", User.getUserByNameAndRealmNameIgnoreCase("ann", realm).getAccessPolicyGroup().getName());
            assertNotNull(User.getUserByNameAndRealmNameIgnoreCase("stale", realm));

            assertTrue(run(root, "-f", xml.toString(), "-remove").contains("1 users removed"));
            assertNull(User.getUserByNameAndRealmNameIgnoreCase("stale", realm));
            assertNotNull(User.getUserByNameAndRealmNameIgnoreCase("bob", realm));
        }
        finally
        {
            server.destroy();
        }
    }
}
