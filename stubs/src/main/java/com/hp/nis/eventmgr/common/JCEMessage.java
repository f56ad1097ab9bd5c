// Stand-in for the host's com.hp.nis.eventmgr.common.JCEMessage: a framework event (SEvent) as a message to the event manager's drivers.
package com.hp.nis.eventmgr.common;

import com.hp.jcore.eventserver.SEvent;

public class JCEMessage implements IEventMessage {
  private final SEvent event;

  public JCEMessage(SEvent event) { this.event = event; }

  public SEvent getSEvent() { return event; }
}
