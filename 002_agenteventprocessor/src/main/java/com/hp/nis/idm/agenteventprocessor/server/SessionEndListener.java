/*
 * Turns session-end accounting events into queued work for the session manager. processEvent casts
 * the payload and hands a Work item to the processor. validate rejects events missing the RADIUS
 * server, session ID, user, NAS, port or calling station, and process passes the info to
 * sessionEnd.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.SessionEndInfo;

class SessionEndListener extends AgentEventListener {
  private static class Work implements AgentEventProcessorWork {
    private SessionManagerComponent sessionManager;

    SessionEndInfo info;

    public void process() {
      sessionManager.sessionEnd(info);
    }

    public Work(SessionManagerComponent sessionManager, SessionEndInfo info) {
      this.sessionManager = sessionManager;
      this.info = info;
    }

    public void validate() throws ValidationException {
        AgentEventListener.validateNotNullOrEmpty(info.radiusServerIP, "Session End: radiusServerIP null or empty");
    	AgentEventListener.validateNotNullOrEmpty(info.sessionID, "Session End: session id null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.userName, "Session End: username null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.nasIP, "AccessRequestInfo: NAS IP was null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.port, "AccessRequestInfo: port was null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.callingStationID, "AccessRequestInfo: calling station ID was null or empty");
    }
  }

  public SessionEndListener(AgentEventProcessor processor) {
    super(processor, AccountingEventMap.SESSION_END);
  }

  /**
   * Only queues work; the session manager acts on it later, when the processor runs the item. The
   * cast relies on this listener being built for SESSION_END, as the constructor passes.
   */
  public void processEvent(SEvent event) {
    assert event.getID() == AccountingEventMap.SESSION_END;

    processor.addWork(new Work(processor.getSessionManager(),
            (SessionEndInfo) event.getPayload()));
  }

}
