package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.AccountingEventMap;

/** * This class will accept the AccessRequest event from
 * local Agent Server and adde it to the queue of work to be done.
 */
class AccessRequestListener extends AgentEventListener
{

    /**
     * Constructor
     *
     */
    public AccessRequestListener( AgentEventProcessor processor )
    {
            // Passes 8 as the id mask, the same id createListeners uses as this listener's key.
            super( processor, AccountingEventMap.ACCESS_REQUEST );

    } // constructor ends

    /**
     * Overriding abstract method in LocalEventListener
     * @param event
     */
    public void processEvent(SEvent event)
    {

        // Assertions run only when the JVM enables them. Otherwise an event with another id
        // reaches the cast below unchecked.
        assert( event.getID() == AccountingEventMap.ACCESS_REQUEST );

        // A payload that is not an AccessRequestInfo throws ClassCastException here, on the event
        // server's thread, before any work is queued.
        processor.addWork( new Work( processor.getSessionManager(), (AccessRequestInfo)event.getPayload() ) );

    } // processEvent ends



    /**
     * Inner class for handling the AccessREquest object
     *
     */
    private static class Work implements AgentEventProcessorWork
    {
            /**
             * Registers the session with the session manager
             */
            public void process()
            {
                // Runs later on the processor thread, and only after validate passed in addWork.
                sessionManager.registerSession(info);
            }



            /**
             * Constructor
             * @param sessionManager
             * @param info
             */
            public Work(
 SessionManagerComponent sessionManager,AccessRequestInfo info )
            {
                this.sessionManager = sessionManager;
                this.info = info;
            }

            /**
             * Overriding abstract method
             * @throws ValidationException
             */
            public void validate() throws ValidationException
            {
                // Checks run in order and the first failure throws, so each event reports at most
                // one problem.
                validateNotNullOrEmpty( info.userName, "AccessRequestInfo: username was null or empty" );
                validateNotNullOrEmpty( info.radiusServerIP, "AccessRequestInfo: radius server IP was null or empty" );
                validateNotNullOrEmpty( info.nasIP, "AccessRequestInfo: NAS IP was null or empty" );
                validateNotNullOrEmpty( info.port, "AccessRequestInfo: port was null or empty" );
                validateNotNullOrEmpty( info.callingStationID, "AccessRequestInfo: callingStationID was null or empty" );

                // The date only has to be present; it has no emptiness check.
                validateNotNull( info.when, "AccessRequestInfo: date was null" );
            }

            private SessionManagerComponent sessionManager;
            AccessRequestInfo info;


   } // innerclass AccessRequestListener.Work ends


} // class AccessRequestListener ends
