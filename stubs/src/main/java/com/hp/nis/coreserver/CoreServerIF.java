// Stand-in for the host's com.hp.nis.coreserver.CoreServerIF: the core server's remote interface.
package com.hp.nis.coreserver;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.hp.clay.Dbid;

public interface CoreServerIF extends Remote {
    void logDeviceEntry(Dbid device, String text, int level) throws RemoteException;
}
