package com.hp.nis.idm.idmimport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The programs as README starts them: the server of config/server.ccp in its own process (free RMI
 * port, the import tests' store), and in this process the client framework with the import's
 * client component; and what a user sees of the client's windows.
 */
final class ImportPrograms
{
    /** Starts the server program with the extra settings (-D...) and returns once it has started. */
    static Process server(String... settings) throws Exception
    {
        // A store of its own: the remove step reads every user, and other parts' tests leave users without a realm.
        String url = System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt");
        System.setProperty("idm.db.url", url.endsWith("_import") ? url : url + "_import");
        try (ServerSocket s = new ServerSocket(0))
        {
            System.setProperty("idm.rmi.port", String.valueOf(s.getLocalPort()));
        }
        File root = new File("..").getCanonicalFile();
        System.setProperty("idm.working.folder", root.getPath());
        List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Didm.rmi.port=" + System.getProperty("idm.rmi.port"),
                "-Didm.db.url=" + System.getProperty("idm.db.url"), "-Djava.library.path=" + System.getProperty("java.library.path")));
        command.addAll(List.of(settings));
        command.add(JCoreFramework.class.getName());
        Process server = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        CountDownLatch started = new CountDownLatch(1);
        Thread out = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream())))
            {
                for (String line; (line = in.readLine()) != null; )
                {
                    System.out.println("server: " + line);
                    if (line.startsWith("Server started"))
                        started.countDown();
                }
            }
            catch (Exception e)
            {
                // the server has gone
            }
        });
        out.setDaemon(true);
        out.start();
        assertTrue(started.await(60, TimeUnit.SECONDS), "the server did not start");
        return server;
    }

    /** Logs the client on to the server, with the import's client component. */
    static ClientFramework client() throws Exception
    {
        Path ccp = Files.writeString(Files.createTempFile("client", ".ccp"), "client\n[IDMImportClientComp]\nCLASS=" + IDMImportClientComp.class.getName() + "\n");
        ProfileDictionary profile = new ProfileDictionary();
        profile.setStringValue("COMPONENT_DB", ccp.toString());
        ServiceDescriptor service = new ServiceDescriptor();
        service.setStringValue("SERVER_HOST", "localhost");
        ClientFramework client = new ClientFramework(profile, service);
        assertEquals(0, client.waitForLogon());
        return client;
    }

    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && match.test(type.cast(child)))
                return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type, match) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Clicks the shown button of that text, as a user does: it must be there and enabled. */
    static void click(Container window, String text) throws Exception
    {
        onEdt(() -> {
            AbstractButton b = find(window, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
            assertNotNull(b, text + " is not shown");
            assertTrue(b.isEnabled(), text + " is disabled");
            b.doClick();
            return null;
        });
    }

    /** The shown window of that title, if one is open. */
    static Window window(String title)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && (w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())))
                return w;
        return null;
    }

    static <T> T onEdt(Callable<T> call) throws Exception
    {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result[0] = call.call();
            }
            catch (Exception e)
            {
                error[0] = e;
            }
        });
        if (error[0] != null)
            throw error[0];
        return (T) result[0];
    }

    /** Waits, asking on the event thread, up to 30 s. */
    static void await(String what, Callable<Boolean> condition) throws Exception
    {
        for (long end = System.currentTimeMillis() + 30000; !onEdt(condition); Thread.sleep(200))
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
    }
}
