// Stand-in for the host's JCoreFramework: the framework's working folder (setting idm.working.folder, default the current folder), and the server start (main: the components of a .ccp file, served over RMI).
package com.hp.jcore.framework;

public class JCoreFramework
{
    public static String getWorkingFolder()
    {
        return System.getProperty("idm.working.folder", System.getProperty("user.dir"));
    }

    // ---- the server start: reads a .ccp component list, starts the components in order, serves them over RMI

    private static JCoreFramework server;
    private final ComponentMgr componentMgr = new ComponentMgr();
    private final java.util.List<ServerComponent> components = new java.util.ArrayList<ServerComponent>();
    private java.rmi.registry.Registry registry;
    private EventHub hub;

    /** Starts the server of the given .ccp file (default config/server.ccp); stops it on exit. */
    public static void main(String[] args) throws Exception
    {
        JCoreFramework framework;
        try
        {
            framework = start(args.length > 0 ? args[0] : "config/server.ccp");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
            return;
        }
        Runtime.getRuntime().addShutdownHook(new Thread(framework::shutdown));
        System.out.println("Server started on RMI port " + System.getProperty("idm.rmi.port", "1099"));
    }

    /** The RMI registry's port is the setting idm.rmi.port (default 1099). */
    public static synchronized JCoreFramework start(String ccpFile) throws Exception
    {
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", getLocalHost().getHostAddress());
        JCoreFramework f = new JCoreFramework();
        server = f;
        f.registry = java.rmi.registry.LocateRegistry.createRegistry(Integer.getInteger("idm.rmi.port", 1099));
        f.hub = new EventHub();
        f.componentMgr.addInterface("EVENT_SERVER", f.hub);
        f.componentMgr.setFramework(f);
        f.registry.rebind(EventLink.HUB_NAME, java.rmi.server.UnicastRemoteObject.exportObject(f.hub, 0));
        java.io.File file = new java.io.File(ccpFile);
        if (!file.isAbsolute())
            file = new java.io.File(getWorkingFolder(), ccpFile);
        com.hp.jcore.util.PropertyDB ccp;
        try (java.io.Reader in = new java.io.FileReader(file))
        {
            ccp = new com.hp.jcore.util.PropertyDB(in);
        }
        for (String name : ccp.getSubkeys(null))
        {
            com.hp.jcore.util.PropertyDB entry = ccp.getSubkeyDB(name);
            Class<?> type;
            try
            {
                type = Class.forName(entry.getString(null, "CLASS", null));
            }
            catch (ClassNotFoundException e)
            {
                // a part that is not on this program's class path (e.g. a module's tests without the later parts)
                System.err.println("Component " + name + " left out: no class " + e.getMessage());
                continue;
            }
            ServerComponent c = (ServerComponent) type.getDeclaredConstructor().newInstance();
            f.componentMgr.addInterface(c.getName(), c);
            c.initialize(new ComponentInfo(entry), f.componentMgr);
            f.components.add(c);
            java.rmi.Remote remote = c.getServerInterface();
            if (remote != null)
            {
                f.componentMgr.addServerInterface(c.getName(), remote);
                try
                {
                    remote = java.rmi.server.RemoteObject.toStub(remote);
                }
                catch (java.rmi.NoSuchObjectException e)
                {
                    remote = java.rmi.server.UnicastRemoteObject.exportObject(remote, 0);
                }
                f.registry.rebind(c.getName(), remote);
            }
        }
        return f;
    }

    public static JCoreFramework getServer()
    {
        return server;
    }

    public ComponentMgr getComponentMgr()
    {
        return componentMgr;
    }

    /** Shuts the components down in reverse order and stops serving. */
    public synchronized void shutdown()
    {
        for (int i = components.size() - 1; i >= 0; i--)
        {
            try
            {
                components.get(i).shutdown();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
        components.clear();
        try
        {
            java.rmi.server.UnicastRemoteObject.unexportObject(hub, true);
            java.rmi.server.UnicastRemoteObject.unexportObject(registry, true);
        }
        catch (java.rmi.NoSuchObjectException e)
        {
            // already stopped
        }
    }

    /** This machine's address as the framework uses it: the setting idm.host, default the loopback address. */
    public static java.net.InetAddress getLocalHost() throws java.net.UnknownHostException
    {
        try
        {
            return java.net.InetAddress.getByName(System.getProperty("idm.host", "127.0.0.1"));
        }
        catch (java.net.UnknownHostException e)
        {
            return java.net.InetAddress.getLoopbackAddress();
        }
    }
}
