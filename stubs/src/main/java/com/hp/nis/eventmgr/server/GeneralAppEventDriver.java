// Stand-in for the host's com.hp.nis.eventmgr.server.GeneralAppEventDriver: the event manager's driver that makes an
// event log entry of a framework event from its .jce entry ("category-id" or "category").
package com.hp.nis.eventmgr.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.eventmgr.common.IEventInfo;
import com.hp.nis.eventmgr.common.IEventMessage;
import com.hp.nis.eventmgr.common.JCEMessage;

public class GeneralAppEventDriver {
  public IEventInfo handleMessage(IEventMessage message) {
    SEvent evt = ((JCEMessage) message).getSEvent();
    return (IEventInfo) EventMgrServerComp.getInstance().processJCEvent(evt, evt.getCategory() + "-" + evt.getID());
  }

  public long getUid(long agentId) { return agentId; }
}
