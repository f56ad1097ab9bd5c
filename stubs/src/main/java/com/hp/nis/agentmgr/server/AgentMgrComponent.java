// Stand-in for the host's com.hp.nis.agentmgr.server.AgentMgrComponent: the agent manager. It keeps the
// agents that have joined the server's events and the transport dispatcher. Transport messages that other
// processes post as server events in category "TxportMsg" (payload a Msg) reach the dispatcher's listeners.
package com.hp.nis.agentmgr.server;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.nis.tornado.txport.DispatcherIF;
import com.hp.nis.tornado.txport.Msg;
import com.hp.nis.tornado.txport.MsgListener;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgentMgrComponent extends ServerComponent implements DispatcherIF {
  public static final String TXPORT_CATEGORY = "TxportMsg";

  private final Map<String, List<MsgListener>> listeners = new ConcurrentHashMap<>();

  public String getName() { return "AgentMgrComponent"; }

  public void initialize(ComponentInfo ci, ComponentMgr cm) {
    super.initialize(ci, cm);
    ((LocalEventServer) cm.getInterface("EVENT_SERVER")).addServerListener(TXPORT_CATEGORY, new LocalEventListener() {
      public void processEvent(SEvent e) {
        send((Msg) e.getPayload());
      }
    });
  }

  public DispatcherIF getDispatcherIF() { return this; }

  public void subscribe(String category, MsgListener listener) {
    listeners.computeIfAbsent(category, k -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public void unsubscribe(String category, MsgListener listener) {
    List<MsgListener> l = listeners.get(category);
    if (l != null) l.remove(listener);
  }

  public void send(Msg msg) {
    for (MsgListener l : listeners.getOrDefault(msg.getCategory(), List.of())) l.processMsg(msg);
  }

  // ---- request and response with the agents (part 007)

  public void respond(Msg request, long dataLong, Object payload) {
    LocalEventServer events = (LocalEventServer) com.hp.jcore.framework.JCoreFramework.getServer().getComponentMgr().getInterface("EVENT_SERVER");
    events.postServerEvent(new SEvent(request.getReplyTo(), dataLong, new Msg(request.getCategory(), dataLong, payload)));
  }
}
