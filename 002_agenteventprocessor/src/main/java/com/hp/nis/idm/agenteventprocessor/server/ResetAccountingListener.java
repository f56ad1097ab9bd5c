/*
 * Handles RESET_ACCOUNTING events by queuing a Work that calls resetAccounting on the session
 * manager. The manager is fetched from the processor when the event arrives and kept in the Work,
 * and validate accepts every event.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;

public class ResetAccountingListener extends AgentEventListener
{

	public class Work implements AgentEventProcessorWork
	{
	    private final SessionManagerComponent sessionManager;
	
		public Work(SessionManagerComponent sessionManager) {
            this.sessionManager = sessionManager;
        }
	
		public void process()
		{
			sessionManager.resetAccounting();
		}
	
		public void validate() throws ValidationException {}
	}

	public ResetAccountingListener(AgentEventProcessor processor) {
		super(processor, AccountingEventMap.RESET_ACCOUNTING);
	}
	
	public void processEvent(SEvent event) {
		this.processor
		.addWork
		   (new Work(this.processor
		             .getSessionManager()));
	}
}
