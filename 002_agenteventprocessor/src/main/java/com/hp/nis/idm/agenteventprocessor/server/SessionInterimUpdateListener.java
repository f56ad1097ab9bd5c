/*
 * Turns interim-update accounting events into queued work that calls sessionInterimUpdate on the
 * session manager. Unlike the start and end listeners in this package, validate does not require a
 * session ID; it checks user, RADIUS server, NAS, port and calling station only.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.SessionInterimUpdateInfo;

public class SessionInterimUpdateListener extends AgentEventListener {
    private static class Work implements AgentEventProcessorWork {
        private final SessionManagerComponent component;

        private final SessionInterimUpdateInfo info;

        public Work(SessionManagerComponent component, SessionInterimUpdateInfo info) {
            this.component = component;
            this.info = info;
        }

        public void process() {
            component.sessionInterimUpdate(info);
        }

        public void validate() throws ValidationException {
            AgentEventListener.validateNotNullOrEmpty(info.userName, "AccessRequestInfo: username was null or empty");
            AgentEventListener.validateNotNullOrEmpty(info.radiusServerIP, "AccessRequestInfo: radius server IP was null or empty");
            AgentEventListener.validateNotNullOrEmpty(info.nasIP, "AccessRequestInfo: NAS IP was null or empty");
            AgentEventListener.validateNotNullOrEmpty(info.port, "AccessRequestInfo: port was null or empty");
            AgentEventListener.validateNotNullOrEmpty(info.callingStationID, "AccessRequestInfo: calling station ID was null or empty");
        }
    }

    public SessionInterimUpdateListener(AgentEventProcessor processor) {
        super(processor, AccountingEventMap.SESSION_INTERIM_UPDATE);
    }

    /**
     * Only casts the payload and queues a Work item bound to the current session manager. The
     * update itself is applied later, when the processor runs the work, not during this call.
     */
    public void processEvent(SEvent event) {
        assert event.getID() == AccountingEventMap.SESSION_INTERIM_UPDATE;
        processor.addWork(new Work(processor.getSessionManager(), (SessionInterimUpdateInfo) event.getPayload()));
    }
}
