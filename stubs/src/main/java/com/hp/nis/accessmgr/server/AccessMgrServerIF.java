// Stand-in for the host's access-manager remote interface: reads and sets the access settings of devices.
package com.hp.nis.accessmgr.server;

import com.hp.clay.Dbid;
import com.hp.nis.accessmgr.common.GroupConfigInfo;
import com.hp.nis.accessmgr.common.SecureAccessResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Vector;

public interface AccessMgrServerIF extends Remote
{
    SecureAccessResult setAccessParametersForDevice(Dbid device, Map settings) throws RemoteException;

    /** @return a result whose payload is a DevSecInfo when its type is 1 */
    SecureAccessResult getRadiusConfigInfo(Dbid device) throws RemoteException;

    boolean isGroupConfigEnabled(Dbid device) throws RemoteException;

    GroupConfigInfo getGroupConfigInfo(Dbid device) throws RemoteException;

    /** Asks for the access data of the devices to be read again. */
    void getDeviceAccessData(Vector<Dbid> devices, int frameworkId) throws RemoteException;
}
