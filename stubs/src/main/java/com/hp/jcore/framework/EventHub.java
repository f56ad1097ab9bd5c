// Stand-in part of the host framework: the server's event server. Other processes join it over RMI; a
// server event posted anywhere reaches the server's listeners and every joined process, and on the server
// postEvent does the same. Joining and leaving are posted as MsgXportStatus 1 / 2 with the Long address.
package com.hp.jcore.framework;

import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class EventHub extends LocalEventServer implements RemoteEventHubIF {
  /** Store changes travel between processes as server events of this category. */
  static final String MODEL_CATEGORY = "ClayModelEvents";

  /** A joined process. */
  public static class Joined {
    public final String type;
    public final String ip;
    final RemoteEventSinkIF sink;
    final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "EventHubSender");
      t.setDaemon(true);
      return t;
    });

    Joined(String type, String ip, RemoteEventSinkIF sink) {
      this.type = type;
      this.ip = ip;
      this.sink = sink;
    }
  }

  private static final Map<Long, Joined> joined = new ConcurrentHashMap<>();
  private final AtomicLong nextAddress = new AtomicLong(1);

  public EventHub() {
    ModelEventDispatcher.forwarder = e -> send(0, new SEvent(MODEL_CATEGORY, 1, e));
    ModelEventDispatcher.forwardFirst = true;
  }

  public static Joined getJoined(long address) {
    return joined.get(address);
  }

  public void postEvent(SEvent event) {
    postServerEvent(event);
  }

  protected void forward(SEvent event) {
    send(0, event);
  }

  public long join(String type, String ip, RemoteEventSinkIF sink) {
    long address = nextAddress.getAndIncrement();
    joined.put(address, new Joined(type, ip, sink));
    deliver(new SEvent("MsgXportStatus", 1, address), true);
    return address;
  }

  public void leave(long address) {
    Joined j = joined.get(address);
    if (j != null) {
      deliver(new SEvent("MsgXportStatus", 2, address), true);
      joined.remove(address);
      j.sender.shutdown();
    }
  }

  /** The others have the event queued before the server's listeners act on it, so what they do from it reaches them after it. */
  public void post(long from, SEvent event) {
    send(from, event);
    if (MODEL_CATEGORY.equals(event.getCategory())) {
      ModelEventDispatcher.deliverRemote((RepositoryEvent) event.getPayload());
    } else {
      deliver(event, true);
    }
  }

  private void send(long from, SEvent event) {
    for (Map.Entry<Long, Joined> e : joined.entrySet()) {
      if (e.getKey() == from) continue;
      long address = e.getKey();
      Joined j = e.getValue();
      try {
        j.sender.execute(() -> {
          try {
            j.sink.deliver(event);
          } catch (java.rmi.ServerException | java.rmi.ServerError failedThere) {
            // a listener of the process failed on the event: the process is still there
          } catch (RemoteException gone) {
            leave(address);
          }
        });
      } catch (java.util.concurrent.RejectedExecutionException left) {
        // it has just left
      }
    }
  }
}
