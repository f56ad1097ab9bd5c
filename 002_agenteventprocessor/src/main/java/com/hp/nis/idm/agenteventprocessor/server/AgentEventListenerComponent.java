/*
 * Starts the IDM agent event handling. initialize builds an AgentEventProcessor on the session
 * manager and runs it and a connection-status processor on two daemon threads. It then registers
 * one listener per agent event ID plus the accounting and connection listeners, and marks every
 * stored radius server inactive. Agent events go from listeners into the processor's work queue,
 * while connect and disconnect statuses go from ClientConnectionListener into
 * ClientConnectionProcessor's queue, which counts connections per IP to set each radius server
 * active or inactive. registerListeners must run before anything uses eventServer, and shutdown
 * removes every listener initialize added.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.IdmAgentStatus;
import com.hp.nis.model.RadiusServer;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AgentEventListenerComponent extends ServerComponent
{

    /**
     * Shared by every listener in the listeners map; it is built before createListeners because
     * each listener takes it in its constructor.
     */
    private AgentEventProcessor eventProcessor;
    /**
     * Assigned in registerListeners, so it is null until that runs; initialize uses it afterward
     * for the connect listener and the transport status listener.
     */
    private LocalEventServer eventServer;
    public static final String NAME = "IDMAgentEventListenerComponent";


    public String getName()
    {
        return NAME;
    }

    public void initialize( ComponentInfo componentInfo, ComponentMgr component_mgr )
    {
        super.initialize( componentInfo, component_mgr );
        LocalLoggerService lls = LocalLoggerService.getLocalLoggerService(component_mgr);
        if (lls != null) {
            // Left null when no logger service is found, so getTracer then returns null.
            tracer = lls.getTracer(componentInfo.getString(null, "TRACER_CATEGORY"),
                                   componentInfo.getString(null, "TRACER_PROPERTY"),
                                   componentInfo.getString(null, "TRACER_NAME"));
        }

        SessionManagerComponent sessionManager =
        (SessionManagerComponent)component_mgr.getInterface(
                                        "SessionManagerComponent");



        // Create Event Processor
         eventProcessor = new AgentEventProcessor( sessionManager );

         // Create and start event processor thread
         Thread workerThread = new Thread( eventProcessor );
         // Daemon threads do not keep the JVM running; both run loops never return on their own.
         workerThread.setDaemon( true );
         workerThread.setName( "IDMAgentEventProcessor" );
         workerThread.start();
         
	 //ClientConnectionProcessor thread
		clientConnectionProcessor = new ClientConnectionProcessor();
		// The variable is reused; the first thread is already started and keeps running.
		workerThread =  new Thread(clientConnectionProcessor);
		workerThread.setName("IDMClientConnectionProcessor");
		workerThread.setDaemon(true);
		workerThread.start();
        // Register listeners to handle Agent Server events
        createListeners();
        // Sets eventServer, which the connect listener and the transport status listener below
        // depend on.
        registerListeners(component_mgr);

        // Reset all the Active ones to InActive...
        setRadiusServersInactive();

        // Created after clientConnectionProcessor is assigned, so the listener's offer always
        // finds the queue.
        clientConnectionListener = new ClientConnectionListener();
        // Server listener in the category AgentTXPortStatusListener posts to, so the statuses it
        // builds arrive here.
        eventServer.addServerListener(
        		"IdmEventAgentConnectCat",
        		clientConnectionListener);
        
        IdmEventReporter.instance().infoEvent(
                IdmEventReporter.getText("COMPONENT_START"), null);


      // Its constructor subscribes itself to MsgXportStatus; this field keeps it for removal at
      // shutdown.
      agentTxPortStatusListener =
          new AgentTXPortStatusListener(eventServer);

    } // initialize ends

    /**
     * Marks every stored radius server as inactive
     */
    private void setRadiusServersInactive() {
        // Each stored server is stored again with the flag cleared, so the persisted flags start
        // in line with ClientConnectionProcessor's empty reference counts.
        Vector<RadiusServer> vector =
        StorableObject.loadAll(RadiusServer.class);
        for (RadiusServer radiusServer : vector) {
            radiusServer.setIsActive(false);
            radiusServer.store();
        }
    }

    
    /**
     * Consumes queued agent statuses on its own thread; radiusServerReferences is touched only
     * from run, so the plain HashMap is read and written by this one thread.
     */
    private class ClientConnectionProcessor implements Runnable
    {
        
        /**
         * Unbounded, so the listener's offer never fails for capacity, and take blocks until a
         * status arrives.
         */
        private final BlockingQueue<IdmAgentStatus> eventQueue = new LinkedBlockingQueue<IdmAgentStatus>();
        /**
         * Per agent IP, the number of connect statuses not yet matched by a disconnect; an absent
         * key means zero.
         */
        private final HashMap<String,Integer> radiusServerReferences = new HashMap<String,Integer>();
        public void run()
        {
           while (true)
            {
                try
                {
                    IdmAgentStatus agtStatus = eventQueue.take();
                    String ip = agtStatus.getAgentIp();
                    long agtConnectionStatus = agtStatus.getStatus();
                    // 16 and 8 are handled as disconnects: 16 is reported as Logoff, 8 as
                    // Unexpected Termination; AgentTXPortStatusListener posts 8 for event ID 2.
                    if ((agtConnectionStatus == 16L) ||
                            (agtConnectionStatus == 8L))
                    {
                        // Decremented before the server lookup, so the count drops even when no
                        // radius server matches the IP.
                        decrementReferenceCount(ip);
                        String terminationCause = (agtConnectionStatus == 16L) ? "Logoff" : "Unexpected Termination";
                        RadiusServer radiusServer = RadiusServer.getRadiusServerByIpAddress(ip);
                        if (radiusServer == null)
                        	IdmEventReporter.instance().infoEvent(
                        			IdmEventReporter.getText("UNKNOWN_RADIUSSERVER_DIED", ip, terminationCause), null);
                        else 
                        {
                        // Mark the radius server inactive once no references remain
                    	Integer refCount = radiusServerReferences.get(ip);
                    	// Null means the last connection for this IP is gone. Example: two 64
                    	// statuses for one IP make the count 2; the first disconnect leaves 1 and
                    	// the server stays active; the second removes the entry and marks it
                    	// inactive.
                    	if (refCount == null)
                    	{
                            radiusServer.setIsActive( false );
                            radiusServer.store();
                            IdmEventReporter.instance().radiusServerCriticalEvent(
                                radiusServer,
                                IdmEventReporter.getText("RADIUS_SERVER_STOPPED" , terminationCause),
                                null);
                        }}
                    }
                    else if (agtConnectionStatus == 64L) 
                    {
                        // Find or create the radius server for this IP address
                        RadiusServer radiusServer =
                            SelfDiscoveryHelper.findOrCreateRadiusServer(ip);
                        // 64 is the status AgentTXPortStatusListener posts for event ID 1; the
                        // server is found or created, then stored active before its count is
                        // raised.
                        radiusServer.setIsActive(true);
                        radiusServer.store();
                        IdmEventReporter.instance().radiusServerInfoEvent(
                            radiusServer,
                            IdmEventReporter.getText("RADIUS_SERVER_STARTED"),
                            null);
                        // Counted after the store, so an exception in the steps above leaves the
                        // count unchanged.
                        incrementReferenceCount(ip);
                    }
                } catch (Throwable e)
                {
                    // Caught per status, so one failing status does not end the loop; the next
                    // take continues.
                    e.printStackTrace();
                }
            }
        }
        
        private void incrementReferenceCount(String ip)
        {
        	Integer refCount = radiusServerReferences.get(ip);
        	// The first connect stores 1; each later one adds 1.
        	radiusServerReferences.put( ip, refCount == null ? 1 : refCount + 1 );
        }
        
        private void decrementReferenceCount(String ip)
        {
        	// Removing first and re-putting only when above 1 means a count of 1, or a missing
        	// key, ends with no entry rather than 0 or a negative number.
        	Integer count = radiusServerReferences.remove( ip);
        	if (count != null && count > 1)
        	{
        		radiusServerReferences.put( ip, count - 1);
        	}
        	
        }

    }
    private ClientConnectionProcessor clientConnectionProcessor;
    
    /**
     * This class acts as a local event listener for events thrown by the
     * agent thread.
     *
     *
     */
    private class ClientConnectionListener extends LocalEventListener
    {

        /**
         * Constructor
         */
        public ClientConnectionListener()
        {
                // Listens for the STATUS event ID that AgentTXPortStatusListener posts.
                super(EventMap.STATUS);
        }



        /**
         * Overriding the abstract method
         */
        public void processEvent( SEvent event )
        {
        	IdmAgentStatus agtStatus = (IdmAgentStatus)event.getPayload();
        	// A null payload is dropped; LinkedBlockingQueue does not accept null elements.
        	if(agtStatus != null) {
        		// Only hands the status to the queue, so the event thread never waits on the
        		// database work done in run.
        		clientConnectionProcessor.eventQueue.offer(agtStatus);
        	}
        }

    } // class ClientConnectionListener ends

    private ClientConnectionListener clientConnectionListener;

    private AgentTXPortStatusListener agentTxPortStatusListener;

    /**
     *class for accounting updated listener
     *
     */
    public class AccountingUpdatedListener extends LocalEventListener
    {
            /**
             * Overriding the abstract method
             */
    public void processEvent(SEvent event) {
      if (event.getID() == EventMap.ACCOUNTING_UPDATED) {

      }
    } // processEvent ends
  } // innerclass AccountingUpdatedListener ends





    private void createListeners()
    {
        // Keyed by event ID as a Long, so a repeated key would replace the earlier listener; each
        // listener holds eventProcessor and queues work on it.
        listeners.put(new Long( AccountingEventMap.ACCESS_REQUEST ), new AccessRequestListener( eventProcessor ) );
      listeners.put(new Long(AccountingEventMap.SESSION_END),
                    new SessionEndListener(eventProcessor));
      listeners.put(new Long(AccountingEventMap.SESSION_START),
                    new SessionStartListener(eventProcessor));
      listeners.put(new Long(AccountingEventMap.RADIUS_SERVER_CONFIGURATION_CHANGED),
                    new RadiusServerConfigurationChangedListener(eventProcessor));

      // Add a listener for user deletion
      listeners.put(new Long(AccountingEventMap.DELETE_USERS),
                    new DeleteUsersListener(eventProcessor));
      // Add a listener for Realm deletion
      listeners.put(new Long(AccountingEventMap.DELETE_REALMS),
                    new DeleteRealmsListener(eventProcessor));
      // Add a listener for Reset All Accounting Information
      listeners.put(new Long(AccountingEventMap.RESET_ACCOUNTING),
                    new ResetAccountingListener(eventProcessor));
        listeners.put( new Long( AccountingEventMap.SESSION_INTERIM_UPDATE ), new SessionInterimUpdateListener( eventProcessor ) );
        listeners.put( new Long( AccountingEventMap.RESOURCE_TEST_START ), new ResourceTestStartListener( eventProcessor ) );
        listeners.put( new Long( AccountingEventMap.RESOURCE_TEST_STOP ), new ResourceTestStopListener( eventProcessor ) );

    } // method



    /**
     * Looks up the event server first, then subscribes each listener under IDMAgentEvents in
     * HashMap iteration order, not insertion order.
     */
    private void registerListeners(ComponentMgr component_mgr)
    {
        eventServer = (LocalEventServer)component_mgr.getInterface("EVENT_SERVER");

        Iterator iter = listeners.keySet().iterator();
        while ( iter.hasNext()  )
        {
            AgentEventListener listener = (AgentEventListener)listeners.get( iter.next() );
            eventServer.addListener("IDMAgentEvents",listener);
        }


     //Accounting updated listener
     accountingUpdatedListener=new AccountingUpdatedListener();
     // A different category from the agent listeners; unregisterListeners removes it from the same
     // one.
     eventServer.addListener("CommonIDMJCoreEvents", accountingUpdatedListener);


    } // registerListeners ends


    // Process shutting down of the agent event processor component
    public void shutdown()
    {
        unregisterListeners();
        super.shutdown();
    }

   // Removes listeners..
    private void unregisterListeners()
    {
        Iterator iter = listeners.keySet().iterator();
        while ( iter.hasNext()  )
        {
            AgentEventListener listener = (AgentEventListener)listeners.get( iter.next() );
            eventServer.removeListener("IDMAgentEvents",listener);
        }


     // Remove AccountingUpdatedListener
     eventServer.removeListener("CommonIDMJCoreEvents",
                                accountingUpdatedListener);

     // Remove the agent connect listener and the transport status listener
     eventServer.removeServerListener("IdmEventAgentConnectCat",
                                clientConnectionListener);
     // The same category the AgentTXPortStatusListener constructor used to subscribe itself.
     eventServer.removeListener("MsgXportStatus", agentTxPortStatusListener);

    }

    private AccountingUpdatedListener accountingUpdatedListener;


   // Hash Map listeners created for different types of event listeners
    private HashMap listeners = new HashMap();



   // tracer object..
  private static Tracer tracer;
  /**
   * Returns null if initialize found no logger service or has not run.
   */
  public static Tracer getTracer()
  {
      return tracer;
  }


  /**
   * Get text for the specified key
   * @param key
   * @return
   */
  public static String getText(String key)
  {
    // Throws MissingResourceException when the key is absent, as the overloads below do too.
    return resourceBundle.getString(key);
  }

  /**
   * Get text for key and set the arg0 field
   * @param key
   * @param arg0
   * @return
   */
  public static String getText(String key, String arg0)
  {
    // Builds a MessageFormat on each call; the pattern's {0} takes arg0, so a pattern "{0}
    // stopped" with "a" gives "a stopped".
    MessageFormat mf = new MessageFormat(resourceBundle.getString(key));
    Object[] obj = new Object[]
        {
        arg0};
    return mf.format(obj);
  }

  /**
   * Get text for key and set the arg0 and arg1 field
   * @param key
   * @param arg0
   * @param arg1
   * @return
   */
  public static String getText(String key, String arg0, String arg1)
  {
    // {0} takes arg0 and {1} takes arg1; a placeholder with no matching argument is left as
    // written.
    MessageFormat mf = new MessageFormat(resourceBundle.getString(key));
    Object[] obj = new Object[]
        {
        arg0, arg1};
    return mf.format(obj);
  }

  /**
   * Loaded once at class initialization, before any getText call can run; a missing bundle makes
   * class initialization fail.
   */
  private static ResourceBundle resourceBundle =
      ResourceBundle.
      getBundle(
        "com.hp.nis.idm.agenteventprocessor.resource.idmagenteventprocessor");

  // New User Description...
  public static final String AUTODISCOVERED_USERDESCRIPTION =
      "AUTODISCOVERED_USERDESCRIPTION";

  // New Radius server name
  public static final String AUTODISCOVERED_RADIUSSERVER_NAME =
      "AUTODISCOVERED_RADIUSSERVER_NAME";

  // New Realm
  public static final String AUTODISCOVERED_REALM_DESCRIPTION =
      "AUTODISCOVERED_REALM_DESCRIPTION";

  // New radius server
  public static final String AUTODISCOVERED_RADIUSSERVER_DESCRIPTION =
      "AUTODISCOVERED_RADIUSSERVER_DESCRIPTION";

  // Prefix for session detail on the user description.
  public static final String SESSION_EXPIRED_DETAILS =
      "SESSION_EXPIRED_DETAILS";





} // class AgentEventListenerComponent ends
