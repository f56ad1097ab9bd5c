package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.ResourceTestStartInfo;

public class ResourceTestStartListener extends AgentEventListener
{

	public ResourceTestStartListener(AgentEventProcessor processor) {

		super(processor, 1152921504606846976L);
	}
	
	public void processEvent(SEvent event)
	{
		// Handled directly on the listener call, not queued as work like the other listeners.
		processor
			.getSessionManager()
			.resourceTestStart((ResourceTestStartInfo)event.getPayload());
	}
}
