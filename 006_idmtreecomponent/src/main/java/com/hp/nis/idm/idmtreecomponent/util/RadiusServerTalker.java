/*
 * Sends RADIUS client configuration requests (get, add or remove clients) to a set of RADIUS
 * servers through the local event server, and passes their progress replies on to observers. One
 * of the three static factories builds an instance, and run then does the work and blocks the
 * calling thread. For each active server, run posts one message and registers one reply listener
 * on a reply category for that server. It then waits on a latch sized to the number of replies
 * expected. Each reply reaches observers as a server/message pair; when the latch reaches zero or
 * the timeout expires, the listeners are removed and observers receive FINISHED.
 */
package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.config.RadiusClientMessage;
import com.hp.nis.idm.common.radius.config.RadiusProgressMessage;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.RadiusServer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RadiusServerTalker extends EdtObservable implements Runnable {

    /**
     * Base wait in seconds; each expected reply adds one more second to it.
     */
    public static final int TIMEOUT = 20;
    /**
     * Sent to observers as the last notification of run, after the listeners have been removed.
     */
    public static final Integer FINISHED = 0;
    /**
     * Stays an empty map in retrieving instances, which use radiusServersForRetrieving instead.
     */
    private Map<RadiusServer, Collection<RadiusClientElement>> radiusServersForModifying = Collections.emptyMap();
    private Collection<RadiusServer> radiusServersForRetrieving;
    private int cloneId;
    // 0 = adding, 1 = getting, 2 = removing
    private int operationType;
    /**
     * Number of replies run waits for: the total number of clients across all servers when adding
     * or removing, or the number of servers when getting.
     */
    private int count;
    private int timeout;

    /**
     * Shared by adding and removing. Example: two servers holding 3 and 4 clients give count 7 and
     * a timeout of 20 + 7 = 27 seconds.
     */
    private RadiusServerTalker(Map<RadiusServer, Collection<RadiusClientElement>> radiusServers, int operationType, int cloneId) {
        this.radiusServersForModifying = radiusServers;
        this.operationType = operationType;
        this.cloneId = cloneId;
        for (Collection<RadiusClientElement> radiusClients : radiusServersForModifying.values()) {
            this.count += radiusClients.size();
        }

        this.timeout = TIMEOUT + count;
    }

    private RadiusServerTalker( Collection<RadiusServer> radiusServers, int cloneId) {
        this.radiusServersForRetrieving = radiusServers;
        this.cloneId = cloneId;
        this.operationType = RadiusClientMessage.GET_CLIENTS;
        // Getting expects one reply per server, so three servers give count 3 and a timeout of 23
        // seconds.
        this.count = radiusServers.size();
        this.timeout =  TIMEOUT + count;
    }

    public static RadiusServerTalker createForClientsAdding(Map<RadiusServer, Collection<RadiusClientElement>> radiusServers, int cloneId) {
        return new RadiusServerTalker(radiusServers, RadiusClientMessage.ADD_CLIENTS, cloneId);
    }

    public static RadiusServerTalker createForClientsRemoving(Map<RadiusServer, Collection<RadiusClientElement>> radiusServers, int cloneId) {
        return new RadiusServerTalker(radiusServers, RadiusClientMessage.REMOVE_CLIENTS, cloneId);
    }

    public static RadiusServerTalker createForClientsRetrieving( Collection<RadiusServer> radiusServers, int cloneId) {
        return new RadiusServerTalker(radiusServers, cloneId);
    }

    public void run() {
        // The latch is counted down once per received reply, and for an inactive server once per
        // reply it would have sent: one when getting, one per client when adding or removing.
        final CountDownLatch doneSignal = new CountDownLatch(count);
        Map<RadiusServer, RadiusServerTalker.ProgressMessageListener> listeners = new  HashMap<RadiusServer, RadiusServerTalker.ProgressMessageListener>();
        // When adding or removing, only the servers that are keys of the map are contacted.
        Collection<RadiusServer> radiusServers = (operationType == RadiusClientMessage.GET_CLIENTS) ? radiusServersForRetrieving : radiusServersForModifying.keySet();
        LocalEventServer eventServer = IDMTreeComponent.getEventServer();
        String ipAddress = EventMap.getLocalIp();

        for (RadiusServer radiusServer : radiusServers) {
            if (radiusServer.getIsActive()) {
                ProgressMessageListener listener = new ProgressMessageListener(radiusServer, doneSignal );
                listeners.put(radiusServer, listener);
                // Reply category built from the local address, the server address and cloneId; the
                // cleanup loop rebuilds it from the same values to find the listener again.
                String clientCategory = EventMap.getRadiusConfigCategory(ipAddress, radiusServer.getIpAddress(), cloneId);
                String xml = "";
                if (operationType == RadiusClientMessage.ADD_CLIENTS || operationType == RadiusClientMessage.REMOVE_CLIENTS){
                    try {
                        xml = RadiusXMLProxy.createRadiusClientXML( radiusServersForModifying.get(radiusServer));
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                }
                RadiusClientMessage message = new RadiusClientMessage(clientCategory, xml, operationType);
                String serverCategory = EventMap.getRadiusConfigCategory(radiusServer.getIpAddress());
                SEvent event = new SEvent(serverCategory, 1024L, message);
                // The listener is registered before the event is posted, so it is already in place
                // when the request goes out.
                eventServer.addServerListener(clientCategory, listener);
                eventServer.postServerEvent(event);
                IDMTreeComponent.getTracer().trace(5,"Posted message for " + getTypeText(operationType)
                        + " to the Radius server " + radiusServer.getIpAddress());
            } else {
                int replies = (operationType == RadiusClientMessage.GET_CLIENTS) ? 1 : radiusServersForModifying.get(radiusServer).size();
                for (int i = 0; i < replies; i++) {
                    doneSignal.countDown();
                }
            }
        }
        try {
            // Returns once the latch reaches zero or after timeout seconds; which of the two
            // happened is not checked, so cleanup and FINISHED follow in both cases.
            doneSignal.await(  timeout, TimeUnit.SECONDS);  
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        // Only active servers received a listener, so only those are unregistered.
        for (RadiusServer radiusServer : listeners.keySet()) {
            String clientCategory = EventMap.getRadiusConfigCategory(ipAddress, radiusServer.getIpAddress(), cloneId);
            eventServer.removeServerListener(clientCategory, listeners.get(radiusServer));
        }
        notifyObservers(FINISHED);
        setNotifying(false);
    }

    public int getTimeout() {
         return timeout;
    } 

    /**
     * Gives the trace label for an operation code; any other code yields an empty string.
     */
    public String getTypeText(int type) { 
        String text = "";
        if (type == RadiusClientMessage.GET_CLIENTS){
            text = "GETTING";
        } else if (type == RadiusClientMessage.ADD_CLIENTS){
            text = "ADDING";
        } else if (type == RadiusClientMessage.REMOVE_CLIENTS){
            text = "REMOVING";
        }
        return text;
    }

    /**
     * Handles the replies for one server and counts down the latch that run shares with every
     * listener; it calls the outer instance's notifyObservers and getTypeText.
     */
    private class ProgressMessageListener extends LocalEventListener {
        private RadiusServer radiusServer;
        private CountDownLatch doneSignal;

        public ProgressMessageListener(RadiusServer radiusServer, CountDownLatch doneSignal) {
            super(2048L);
            this.radiusServer = radiusServer;
            this.doneSignal = doneSignal;
        }

        public void processEvent(SEvent evt) {
            RadiusProgressMessage radiusMessage = (RadiusProgressMessage) evt.getPayload();
            Pair<RadiusServer, RadiusProgressMessage> pair = Pair.create(radiusServer, radiusMessage);
            IDMTreeComponent.getTracer().trace(5,"Received message of " + getTypeText(radiusMessage.getOperationType())
                    + " from " + radiusServer.getIpAddress());
            // notifyObservers is called before countDown, so the last reply is handed over before
            // run can continue to cleanup and FINISHED.
            notifyObservers(pair); 
            doneSignal.countDown();
        }
    }
}
