/*
 * Turns session-start accounting events into queued work for the session manager. processEvent
 * casts the payload and queues a Work item. validate rejects starts lacking the RADIUS server,
 * session ID, user, NAS, port or calling station, and process calls sessionStart with the info.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.SessionStartInfo;

class SessionStartListener extends AgentEventListener {
  private static class Work implements AgentEventProcessorWork {
    private SessionManagerComponent sessionManager;

    SessionStartInfo info;

    public void process() {
      sessionManager.sessionStart(info);
    }

    public Work(SessionManagerComponent sessionManager, SessionStartInfo info) {
      this.sessionManager = sessionManager;
      this.info = info;
    }

    public void validate() throws ValidationException {
        AgentEventListener.validateNotNullOrEmpty(info.radiusServerIP, "Session Start: radiusServerIP null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.sessionID, "Session Start: session id null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.userName, "Session Start: username null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.nasIP, "AccessRequestInfo: NAS IP was null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.port, "AccessRequestInfo: port was null or empty");
        AgentEventListener.validateNotNullOrEmpty(info.callingStationID, "AccessRequestInfo: calling station ID was null or empty");
    }
  }

  public SessionStartListener(AgentEventProcessor processor) {
    super(processor, AccountingEventMap.SESSION_START);
  }

  /**
   * Only queues; the start is applied later, when the processor runs the work, so no session
   * changes during this call. The assert checks the event ID only when assertions are enabled.
   */
  public void processEvent(SEvent event) {
    assert event.getID() == AccountingEventMap.SESSION_START;

    processor.addWork(new Work(processor.getSessionManager(),
            (SessionStartInfo) event.getPayload()));
  }

}
