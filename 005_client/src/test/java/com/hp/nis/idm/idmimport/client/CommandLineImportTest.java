/*
 * Runs the import command line in a separate JVM. It uses this JVM's classpath and database URL,
 * the RMI port it is given, and a root folder as its working directory. It then checks the
 * process's exit code, with the merged output as the failure message. One test imports a file
 * without and then with -remove against a server process. The other aims at a port where nothing
 * listens.
 */
package com.hp.nis.idm.idmimport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The import command line of the README against the server of config/server.ccp. */
class CommandLineImportTest
{
    private static String run(File root, String... args) throws Exception
    {
        // Uses this JVM's idm.rmi.port and expects a clean exit.
        return run(root, System.getProperty("idm.rmi.port"), 0, args);
    }

    /** Runs the command line against the RMI port and checks its exit code. */
    private static String run(File root, String port, int exit, String... args) throws Exception
    {
        // The java binary of the running JDK, so both processes share the same runtime.
        List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Didm.rmi.port=" + port,
                "-Didm.db.url=" + System.getProperty("idm.db.url"), IDMImportCommandLineInterface.class.getName()));
        command.addAll(List.of(args));
        // Errors are merged into standard output, so a single read captures everything and shows
        // it when the exit code is wrong.
        Process p = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so a full pipe cannot keep the process from
        // finishing.
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(exit, p.waitFor(), output);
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
            // stale is not in the file, so only an import with -remove may delete it.
            User stale = new User();
            stale.setName("stale");
            stale.setRealm(group.getRealm());
            stale.setAccessPolicyGroup(group);
            stale.store();
            Path xml = Files.writeString(Files.createTempFile("users", ".xml"), "<DirData><Domain name=\"" + realm + "\">"
                    + "<User name=\"ann\" password=\"pw\"/><User name=\"bob\"/>"
                    + "<Group name=\"Staff\"><Member name=\"ann\"/><Member name=\"bob\"/></Group></Domain></DirData>");

            // Without -remove the file's users are added and stale is left alone.
            run(root, "-file", xml.toString());
            assertEquals("Staff", User.getUserByNameAndRealmNameIgnoreCase("ann", realm).getAccessPolicyGroup().getName());
            assertNotNull(User.getUserByNameAndRealmNameIgnoreCase("stale", realm));

            // -f is accepted like -file, and -remove deletes the single user missing from the
            // file.
            assertTrue(run(root, "-f", xml.toString(), "-remove").contains("1 users removed"));
            assertNull(User.getUserByNameAndRealmNameIgnoreCase("stale", realm));
            assertNotNull(User.getUserByNameAndRealmNameIgnoreCase("bob", realm));
        }
        finally
        {
            // The server process is destroyed even when an assertion fails.
            server.destroy();
        }
    }

    @Test
    void commandLineImportExitsWithAnErrorWhenItCannotLogOn() throws Exception
    {
        // No server listens on the port: the logon fails, and scripts see it in the exit code.
        String port;
        // The socket is closed before the command line runs, leaving a port no server listens on.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = String.valueOf(s.getLocalPort());
        }
        assertTrue(run(new File("..").getCanonicalFile(), port, 1, "-file", "users.xml").contains("Error logging in"));
    }
}
