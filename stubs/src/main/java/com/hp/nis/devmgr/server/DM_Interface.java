// Stand-in for the host's device-manager remote interface: commands sent to devices.
package com.hp.nis.devmgr.server;

import com.hp.clay.Dbid;

import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DM_Interface extends Remote
{
    void enablePort(Dbid device, int port, boolean enable) throws RemoteException, UnknownHostException;
}
