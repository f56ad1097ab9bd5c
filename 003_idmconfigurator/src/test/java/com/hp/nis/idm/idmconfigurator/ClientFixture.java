package com.hp.nis.idm.idmconfigurator;

import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;
import com.hp.clay.StorableObject;
import com.hp.nis.model.InterconnectDevice;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The server of config/server.ccp, in its own process, and the client of config/client.ccp, started
 * once per test JVM on a free port, with the window on the display of the tests (Xvfb).
 */
final class ClientFixture
{
    /** The address of the NAC appliance of the device tree: this machine. */
    static final String NAC_IP = "127.0.0.1";
    private static ClientFramework client;

    static InterconnectDevice nacDevice()
    {
        for (InterconnectDevice d : StorableObject.loadAll(InterconnectDevice.class))
            if (NAC_IP.equals(d.getIpAddress()) && IDMConfigComponent.PRONAC_OID.equals(d.getSysOID()))
                return d;
        return null;
    }

    /** Selects the node in the tree, as a click on it does (without waiting: a prompt may open). */
    static void select(NavObject no)
    {
        later(() -> client.getBaseUI().getNavSelector().fireNavObjectSelection(new NavObjectSelectionEvent(client, no, BaseUI.MAIN_CONTEXT, false)));
    }

    static synchronized ClientFramework start() throws Exception
    {
        if (client == null)
        {
            // A store of its own: the NAC appliance below joins the device tree of every client.
            System.setProperty("idm.db.url", System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt") + "_configurator");
            try (ServerSocket s = new ServerSocket(0))
            {
                System.setProperty("idm.rmi.port", String.valueOf(s.getLocalPort()));
            }
            File root = new File("..").getCanonicalFile();
            System.setProperty("idm.working.folder", root.getPath());
            // The server program in its own process, as the README starts it; its output in target/server.log.
            File log = new File("target/server.log");
            Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), "-Didm.rmi.port=" + System.getProperty("idm.rmi.port"),
                "-Didm.db.url=" + System.getProperty("idm.db.url"), "-Didm.working.folder=" + root,
                "com.hp.jcore.framework.JCoreFramework", "config/server.ccp").redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            await("the server", () -> new String(Files.readAllBytes(log.toPath())).contains("Server started"));
            if (nacDevice() == null)
            {
                InterconnectDevice d = new InterconnectDevice();
                d.setIpAddress(NAC_IP);
                d.setSysOID(IDMConfigComponent.PRONAC_OID);
                d.store();
            }
            ProfileDictionary profile = new ProfileDictionary();
            profile.setStringValue("COMPONENT_DB", "config/client.ccp");
            client = new ClientFramework(profile, new ServiceDescriptor());
            if (client.waitForLogon() != ClientFramework.LOGON_OK)
                throw new AssertionError("the client did not log on");
        }
        return client;
    }

    /** Runs the work on the event thread without waiting (a modal dialog may block it). */
    static void later(Runnable work)
    {
        SwingUtilities.invokeLater(work);
    }

    static <T> T onEdt(Callable<T> work) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(work.call());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** The value once it is not null or true; fails after 30 seconds. */
    static <T> T await(String what, Callable<T> value) throws Exception
    {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100))
        {
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The showing window of that type. */
    static <T extends Window> T window(Class<T> type) throws Exception
    {
        return await("a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    /** The first component below c that is of that type and passes the test. */
    static <T> T find(Container c, Class<T> type, Predicate<T> test)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static void click(Container c, String text) throws Exception
    {
        onEdt(() -> {
            find(c, AbstractButton.class, b -> text.equals(b.getText())).doClick();
            return null;
        });
    }
}
