package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.util.ObjectQueue;

/* *  This class runs in its own thread and processes units of work
 * that are held in a queue. The work is sent from the local agent's listeners.
 */
public class AgentEventProcessor implements Runnable
{

    /**
     * Reads the measurement object immediately, so sessionManager must not be null.
     */
    AgentEventProcessor( SessionManagerComponent sessionManager)
    {
        this.sessionManager = sessionManager;
        instrumentation = sessionManager.getMeasurement();
    }

    public void run()
    {
        SessionManagerComponent.getTracer().trace1(
        		"AgentEventProcessor thread started");
        while (true)
        {
            try
            {
                // Only work that passed validate in addWork is ever posted here.
                AgentEventProcessorWork work = (AgentEventProcessorWork)objectPool.waitForObject();
                instrumentation.deQueue();
                work.process();
            }
            catch (Exception e)
            {
                System.err.println( "Exception in IDM's AgentEventProcessor: " + e );
                e.printStackTrace();
            }


        } // while
    } // run method ends


    /**
     * Runs on the caller's thread. Invalid work is reported as a major event and dropped, never
     * queued.
     */
    public void addWork( AgentEventProcessorWork work )
    {
        try
        {
            work.validate();
            objectPool.postObject(work);
            // Counted only after a successful post; run counts the matching deQueue.
            instrumentation.enQueue();
        }
        catch (ValidationException e)
        {
            IdmEventReporter.instance().majorEvent(e, null );
        }
    }

    public SessionManagerComponent getSessionManager()
    {
        return sessionManager;
    }
   public int getWorkQueueSize(){
      return objectPool.getSize();
   }


    private SessionManagerComponent sessionManager;
    private SessionMeas instrumentation;

    private ObjectQueue objectPool = new ObjectQueue();

} // class AgentEventProcessor ends
