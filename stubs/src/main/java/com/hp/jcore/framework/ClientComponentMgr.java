// Stand-in for the host's com.hp.jcore.framework.ClientComponentMgr: the client's registry of
// local services, and the server's remote objects looked up by name.
package com.hp.jcore.framework;

public class ClientComponentMgr extends ComponentMgr {
    private final ServerLookup m_server;

    /** Finds a remote object of the server by its name. */
    public interface ServerLookup {
        Object lookup(String name);
    }

    public ClientComponentMgr(ServerLookup server) {
        m_server = server;
    }

    public Object getServerInterface(String name) {
        return m_server == null ? null : m_server.lookup(name);
    }

    /** The client framework that runs this manager; its id tells this client from the others. */
    public Framework getFramework() {
        return m_framework;
    }

    private final Framework m_framework = new Framework();

    /** The running framework: its id is unique per client process. */
    public static class Framework {
        private final long m_id = ProcessHandle.current().pid();

        public long getFrameworkID() {
            return m_id;
        }
    }
}
