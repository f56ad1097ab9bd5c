// Stand-in for the host's com.hp.jcore.framework.ClientComponentMgr: the client's registry of
// local services; server interfaces are looked up in the server's RMI registry.
package com.hp.jcore.framework;

public class ClientComponentMgr extends ComponentMgr {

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
