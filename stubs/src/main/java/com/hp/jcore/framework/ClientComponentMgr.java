// Stand-in for the host's com.hp.jcore.framework.ClientComponentMgr: the client's registry of
// local services; server interfaces are looked up in the server's RMI registry.
package com.hp.jcore.framework;

public class ClientComponentMgr extends ComponentMgr {
}
