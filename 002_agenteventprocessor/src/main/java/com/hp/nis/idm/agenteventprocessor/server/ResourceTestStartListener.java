/*
 * Forwards RESOURCE_TEST_START events straight to the session manager's resourceTestStart inside
 * processEvent, without queuing a Work; the payload must be a ResourceTestStartInfo.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.ResourceTestStartInfo;

public class ResourceTestStartListener extends AgentEventListener
{

	public ResourceTestStartListener(AgentEventProcessor processor) {

		super(processor, AccountingEventMap.RESOURCE_TEST_START);
	}
	
	public void processEvent(SEvent event)
	{
		processor
			.getSessionManager()
			.resourceTestStart((ResourceTestStartInfo)event.getPayload());
	}
}
