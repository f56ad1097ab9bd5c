/*
 * Turns a delete-realms event into queued work. processEvent casts the payload to a list of realm
 * Dbids and passes a Work to the processor, whose addWork queues it only if validate throws no
 * ValidationException. The processor thread later calls process, which hands the list to the
 * session manager's deleteRealms.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.Dbid;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;

import java.util.ArrayList;

public class DeleteRealmsListener extends AgentEventListener
{

    public DeleteRealmsListener(AgentEventProcessor processor)
    {
        super(processor, AccountingEventMap.DELETE_REALMS);


    } // constructor


    public class Work implements AgentEventProcessorWork
    {
        private final SessionManagerComponent sessionManager;
        private ArrayList<Dbid> realmDbidList;


        public Work(SessionManagerComponent sessionManager, ArrayList<Dbid> realmDbidList)
        {
            this.sessionManager = sessionManager;
            this.realmDbidList = realmDbidList;

        }

            public void process() {
                sessionManager.deleteRealms(realmDbidList);
            }

            public void validate() throws ValidationException
            {
                validateNotNull(realmDbidList, "deleteRealms: realmArray was null");
            }
    }


    /**
     * Overriding abstract method defined in LocalEventListener
     * @param event
     */
    public void processEvent(SEvent event)
    {
        // Raw cast: a payload that is not an ArrayList throws ClassCastException here, and no work
        // is created.
        processor.addWork( new Work( processor.getSessionManager(), (ArrayList)event.getPayload() ) );
    }

} // class
