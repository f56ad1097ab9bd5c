/*
 * Turns a delete-users event into queued work. processEvent casts the payload to a list of user
 * Dbids and gives a Work to the processor. addWork queues it only if validate throws no
 * ValidationException, and otherwise reports the failure. The processor thread later calls
 * process, which passes the list to the session manager's deleteUsers.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.Dbid;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;

import java.util.ArrayList;

public class DeleteUsersListener extends AgentEventListener
{

    public DeleteUsersListener(AgentEventProcessor processor)
    {
        super( processor, AccountingEventMap.DELETE_USERS );
    } // constructor


    public class Work implements AgentEventProcessorWork
    {
        private final SessionManagerComponent sessionManager;
        private final ArrayList<Dbid> userDbidList;

        public Work(SessionManagerComponent sessionManager, ArrayList<Dbid> userDbidList)
            {
                this.sessionManager = sessionManager;
                this.userDbidList = userDbidList;
            }

            public void process()
            {
                sessionManager.deleteUsers( userDbidList );
            }

            public void validate() throws ValidationException
            {
                validateNotNull(userDbidList, "UserDeleteListener: User Dbid List is null");
            }
    }


    /**
     * Overriding abstract method defined in LocalEventListener
     * @param event
     */ public void processEvent(SEvent event)
    {
        // Raw cast: a payload that is not an ArrayList throws ClassCastException here, before any
        // work reaches the processor.
        processor.addWork( new Work( processor.getSessionManager(), (ArrayList)event.getPayload() ) );
    }

} // class DeleteUsersListener ends
