/*
 * Turns transport status events for IDM agents into connection status events. Each Long payload is
 * an agent address, which is looked up to an Agent. For IDM agents, event ID 1 posts status 64 and
 * event ID 2 posts status 8 in IdmEventAgentConnectCat under EventMap.STATUS.
 * AgentEventListenerComponent's ClientConnectionListener receives those and sets radius server
 * activity.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.agentmgr.common.AgentMgrUtil;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.IdmAgentStatus;
import com.hp.nis.model.Agent;

public class AgentTXPortStatusListener extends LocalEventListener
{

  private LocalEventServer eventserver;

  /**
   * Static, so shared by all instances; incremented for every Long payload, including addresses
   * with no known agent.
   */
  private static long messagesProcessed = 0;

  public AgentTXPortStatusListener(LocalEventServer eventserver)
  {
    this.eventserver = eventserver;
    this.eventserver.addListener("MsgXportStatus", this);
  }

  public void processEvent(SEvent event)
  {
    Object payload = event.getPayload();
	// Non-Long payloads are ignored.
	if( payload instanceof Long) {
		long agtAddr = ((Long) payload).longValue();
		messagesProcessed++;

		Agent agt = AgentMgrUtil.getAgentByAgentAddress(agtAddr);
		// Unknown addresses are logged and skipped without posting anything.
		if (agt == null){
			System.err.println( this.getClass().getName() +
					": received unknown agtAddr" + agtAddr );
			return;
		}


		try
		{
            AgentEventListenerComponent.getTracer().trace1(
            	"Processed this many messages (so far): " + messagesProcessed);
			String agtType = agt.getType();
           System.out.println("Type="+agtType);
			// Other agent types, and event IDs other than 1 and 2, post nothing.
			if ( agtType.equals( "IDM" )) {
                String agentIp = agt.getAgentIp();

            	AgentEventListenerComponent.getTracer().trace1(
                	"Sending event:" );
                long status;
                if(event.getID() == 1L)
                {
                	AgentEventListenerComponent.getTracer().trace1(
                    	"com.hp.jcore.framework.EventMap.CLIENTRUNNING" );
                    status = 64L;
                    IdmAgentStatus idmAgtStatus = new IdmAgentStatus( agentIp, status );
                    SEvent sevent = new SEvent( "IdmEventAgentConnectCat" ,
                					EventMap.STATUS, idmAgtStatus );
                    eventserver.postServerEvent( sevent );
                }
                else if(event.getID() == 2L)
                {
                	AgentEventListenerComponent.getTracer().trace1(
                    	"com.hp.jcore.framework.EventMap.CLIENTLOGOFF" );
                    status = 8L;
                    IdmAgentStatus idmAgtStatus = new IdmAgentStatus( agentIp, status );
                    SEvent sevent = new SEvent( "IdmEventAgentConnectCat" ,
                					EventMap.STATUS, idmAgtStatus );
                    eventserver.postServerEvent( sevent );
                }
            }
		}
		catch ( Exception e )
		{
			System.err.println( this.getClass().getName() + ": error processing this agent address"
					+ agtAddr);
			AgentEventListenerComponent.getTracer().trace1(
                   	": error processing this agent address" + agtAddr );

			// An exception ends only this event; the listener stays subscribed for the next one.
			e.printStackTrace();

		}
	}
  }

}
