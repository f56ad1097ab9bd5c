/*
 * Lets a client that finds it in the RMI registry under the name SessionManagerComponent reach the
 * session manager. Each chart listener is addressed by the pair of data manager name and listener
 * name. As a Remote interface, every method throws RemoteException.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.nis.idm.agenteventprocessor.util.IdmEventReporterIF;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The session manager's remote interface, served by SessionManagerComponent.getServerInterface():
 * the chart data managers' listeners, the login counts per hour, the event reporter and the event
 * archiving switch.
 */
public interface IdmSessionManagerIF extends Remote {
    void addDataListener(String dataManagerName, String listenerName) throws RemoteException;

    boolean containsDataListener(String dataManagerName, String listenerName) throws RemoteException;

    boolean existsDataManager(String dataManagerName) throws RemoteException;

    IdmEventReporterIF getEventReporter() throws RemoteException;

    /**
     * The hour is an hour of the day from 0 to 23, counted in GMT, as the tests read it. The
     * unsuccessful count takes the same index.
     */
    int getSuccessfulLogins(int hour) throws RemoteException;

    int getUnsuccessfulLogins(int hour) throws RemoteException;

    boolean isDataListenerActive(String dataManagerName, String listenerName) throws RemoteException;

    boolean isDataListenerStopped(String dataManagerName, String listenerName) throws RemoteException;

    void removeDataListener(String dataManagerName, String listenerName) throws RemoteException;

    /**
     * The tests add a listener and then resume it before they check that it is active.
     */
    void resumeDataListener(String dataManagerName, String listenerName) throws RemoteException;

    void setEventArchiving(boolean archive) throws RemoteException;

    void stopDataListener(String dataManagerName, String listenerName) throws RemoteException;
}
