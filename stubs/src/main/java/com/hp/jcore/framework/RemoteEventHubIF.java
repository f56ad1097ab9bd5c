// Stand-in part of the host framework's remote event service: the server side that other processes join.
package com.hp.jcore.framework;

import com.hp.jcore.eventserver.SEvent;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteEventHubIF extends Remote {
  /** Joins a process of the given type ("IDM" for an agent) and address; returns its transport address. */
  long join(String type, String ip, RemoteEventSinkIF sink) throws RemoteException;

  void leave(long address) throws RemoteException;

  /** A server event posted in the process with the given address: reaches the server and the other processes. */
  void post(long from, SEvent event) throws RemoteException;
}
