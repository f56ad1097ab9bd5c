/*
 * Tracks which servers in a fixed list of addresses answer an alive request. The constructor marks
 * every server dead and registers an AliveMessageListener for the "Deployer" category.
 * startPolling stores the timeout and posts one AgentAliveRequest per server. Each
 * AgentAliveResponse that arrives goes through the listener into addAliveServer. Callers then read
 * the result through getAliveServers and getDeadServers, which return the manager's own lists
 * rather than copies.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.ObjectQueue;
import com.hp.jcore.util.Timer;
import com.hp.jcore.util.TimerListener;
import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.idm.common.deployer.AgentAliveRequest;
import com.hp.nis.idm.common.deployer.AgentAliveResponse;

import java.util.ArrayList;
import java.util.EventObject;

public class DeployManager
{
    private ArrayList m_servers;
    private ArrayList m_aliveservers = null;
    private ArrayList m_deadservers = null;
    private LocalEventServer m_localEventServer;
    private AliveMessageListener m_aliveListener = null;
    private boolean m_done = false;
    private TimerThread m_tt = null;
    private int m_timeout = 10000;
        
    /**
     * The list passed in is kept by reference, so later changes to it change which servers are
     * polled and which count as dead.
     */
    public DeployManager(ArrayList servers, LocalEventServer localEventServer)
    {
        m_aliveservers = new ArrayList();
        m_deadservers = new ArrayList();
        
        m_servers = servers;
        // Until responses arrive, every server is listed as dead; getDeadServers rebuilds this
        // list on each call.
        m_deadservers.addAll(m_servers);
        m_localEventServer = localEventServer;
        m_aliveListener = new AliveMessageListener(this);
        m_localEventServer.addServerListener("Deployer", m_aliveListener);
    }
    
    /**
     * Returns the live list, which keeps growing as responses arrive.
     */
    public ArrayList getAliveServers()
    {
        return m_aliveservers;
    }
    
    /**
     * Recomputes the dead servers as the configured servers missing from the alive list, in
     * configured order. For example, servers [A, B, C] with alive [B] give [A, C]. The same list
     * object is cleared and refilled on each call, so a list returned earlier changes as well.
     */
    public ArrayList getDeadServers()
    {
        m_deadservers.clear();
        
        for(int i=0; i < m_servers.size(); i++)
        {
            String server = (String) m_servers.get(i);
            
            if(m_aliveservers.indexOf(server) < 0)
                m_deadservers.add(server);
        }
        
        return m_deadservers;
    }
    
    public void startPolling(int timeout)
    {
        // Only stores the timeout; sendAliveMessages posts the requests and returns without
        // waiting for responses.
        m_timeout = timeout;
        sendAliveMessages();
    }
    
    public boolean getDonePolling()
    {
        return true;
    }
    
    public boolean allServersAlive()
    {
        return true;
    }
    
    //method called by the Listener as matching packets come in
    protected void addAliveServer(String server)
    {
        // A repeated response is ignored, so each address is counted once.
        if(m_aliveservers.indexOf(server) < 0)
            m_aliveservers.add(server);
        
        // The sizes become equal only once every configured server has answered, because
        // duplicates are filtered out above.
        if(m_servers.size() == m_aliveservers.size())
            m_done = true;
        
    }
    
    public void sendAliveMessages()
    {
        m_serverqueue = new ObjectQueue();
        for(int i=0; i < m_servers.size(); i++)
        {
            // A server leaves the dead list only if a response's address exactly equals this
            // configured string.
            AgentAliveRequest aar = new AgentAliveRequest((String)m_servers.get(i));
            m_localEventServer.postServerEvent(new SEvent("Deployer", 
                    DeployerEventMap.DEPLOYER_AGENT_ALIVE_REQUEST, aar));
        }
    }
    
    public void halt()
    {
        m_done = true;
    }
    
    private ObjectQueue m_serverqueue = null;
    
    class AliveMessageListener extends LocalEventListener
    {
        DeployManager m_parent = null;
        
        public AliveMessageListener(DeployManager parent)
        {
            m_parent = parent;
        }
        
        public void processEvent(SEvent event)
        {
            // Only Deployer-category alive responses get through; other Deployer events, including
            // the requests this manager posts, are ignored.
            if (!event.getCategory().equalsIgnoreCase("Deployer"))
                return;
            
            if (event.getID() != 
                DeployerEventMap.DEPLOYER_AGENT_ALIVE_RESPONSE)
                return;
            
            AgentAliveResponse aar = (AgentAliveResponse) event.getPayload();
            
            m_parent.addAliveServer(aar.getAddress());
        }
    }
    
    public class TimerThread extends Thread
    {
        DeployManager m_parent = null;
        private int m_timeout = 0;
        
        public TimerThread(DeployManager parent, int timeout)
        {
            m_parent = parent;
            m_timeout = timeout;
        }
        
        public void run()
        {
            Timer timer = new Timer(
                    m_timeout, 
                    new TimeoutListener(m_parent));
            timer.run();
        }
    }
    
    //halts the parent when the timer fires
    public class TimeoutListener implements TimerListener
    {
        DeployManager m_parent = null;
        
        public TimeoutListener(DeployManager parent)
        {
            m_parent = parent;
        }
        
        public void timerFired(EventObject obj)
        {
            m_parent.halt();
        }
    }
    
}
