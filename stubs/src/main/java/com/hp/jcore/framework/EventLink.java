// Stand-in part of the host framework: a client or agent process's link to the server's events. Joins the
// server's EventHub over RMI, carries this process's server events and store changes there, and hands the
// events of the other processes to the given event server. Joining is posted locally as MsgXportStatus 1.
package com.hp.jcore.framework;

import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class EventLink implements RemoteEventSinkIF {
  public static final String HUB_NAME = "EventHub";

  private final Registry registry;
  private final RemoteEventHubIF hub;
  private final LocalEventServer events;
  private long address;

  /** host:port of the server's RMI registry. */
  public EventLink(String server, LocalEventServer events) throws Exception {
    int colon = server.lastIndexOf(':');
    registry = LocateRegistry.getRegistry(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
    hub = (RemoteEventHubIF) registry.lookup(HUB_NAME);
    this.events = events;
  }

  /** Joins as a process of the given type from the given address. */
  public long join(String type, String ip) throws RemoteException {
    address = hub.join(type, ip, (RemoteEventSinkIF) UnicastRemoteObject.exportObject(this, 0));
    ModelEventDispatcher.forwarder = e -> send(new SEvent(EventHub.MODEL_CATEGORY, 1, e));
    events.deliver(new SEvent("MsgXportStatus", 1, address), false);
    return address;
  }

  public void leave() {
    try {
      hub.leave(address);
      UnicastRemoteObject.unexportObject(this, true);
    } catch (RemoteException e) {
      // the server has gone
    }
  }

  /** The remote object that the server registered under the name. */
  public Object lookup(String name) {
    try {
      return registry.lookup(name);
    } catch (Exception e) {
      return null;
    }
  }

  public void send(SEvent event) {
    try {
      hub.post(address, event);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  public void deliver(SEvent event) {
    if (EventHub.MODEL_CATEGORY.equals(event.getCategory())) {
      ModelEventDispatcher.deliverRemote((RepositoryEvent) event.getPayload());
    } else {
      events.deliver(event, true);
    }
  }
}
