/*
 * Forwards RESOURCE_TEST_STOP events straight to the session manager's resourceTestStop inside
 * processEvent, without queuing a Work; the payload must be a ResourceTestStopInfo.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.ResourceTestStopInfo;

public class ResourceTestStopListener extends AgentEventListener
{

	public ResourceTestStopListener(AgentEventProcessor processor) {

		super(processor, AccountingEventMap.RESOURCE_TEST_STOP);
	}
	
	public void processEvent(SEvent event)
	{
		processor.getSessionManager().resourceTestStop((ResourceTestStopInfo)event.getPayload());
	}
}
