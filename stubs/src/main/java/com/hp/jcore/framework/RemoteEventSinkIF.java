// Stand-in part of the host framework's remote event service: where a joined process receives server events.
package com.hp.jcore.framework;

import com.hp.jcore.eventserver.SEvent;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteEventSinkIF extends Remote {
  void deliver(SEvent event) throws RemoteException;
}
