/*
 * Handles "Deployer" events from the local event server. An event with ID 1 carries a
 * DeployConfigInfo, and its realm and RADIUS server list are passed to createConfig on the
 * DeployerServer singleton. When that call returns null, the listener asks the same server for the
 * realm's RADIUS servers and posts one failure status event per server, each with the reason
 * "timeout". An event with ID 256 carries a DMConfigParseResult. DeployerServerComponent builds
 * this listener in initialize and registers it for the "Deployer" category.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.util.ThreadPool;
import com.hp.nis.idm.common.DMConfigParseResult;
import com.hp.nis.idm.common.DeployConfigInfo;
import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.idm.common.DeployerDeployFailed;

import java.util.ArrayList;

public class DeployConfigurationListener extends LocalEventListener
{
    public static final int NUM_THREADS = 5;
    
    LocalEventServer m_localEventServer;
    ThreadPool m_buildConfigThreadPool;
    ComponentMgr m_mgr = null;
    
    public DeployConfigurationListener(LocalEventServer localEventServer, ComponentMgr mgr)
    {
        DeployerServerComponent.getTracer().trace8(
                this.getClass().getName() + ":constructor:");
        m_localEventServer = localEventServer;
        m_mgr  = mgr;
        m_buildConfigThreadPool = new ThreadPool(
            "DeployConfigurationListener_BuildPool", NUM_THREADS );
    }
    
    //a new configuration has come in; get the realm and RADIUS servers out of it
    public void processEvent(SEvent event)
    {
        // Categories are compared ignoring case, so "deployer" also passes; any other category is
        // dropped before its payload is cast.
        if (!event.getCategory().equalsIgnoreCase("Deployer"))
            return;
        
        // getID is narrowed to int for the switch; IDs other than 1 and 256 are ignored.
        switch ((int) event.getID())
        {             
            case 1:               
                DeployConfigInfo configInfo = 
                    (DeployConfigInfo) event.getPayload();
                configInfo.getRadiusServerList();
                
                // Only the deployment calls are guarded; the payload cast above is outside the
                // try. An exception from createConfig or from a status post is printed and
                // swallowed, and any failure events not yet posted are lost.
                try{
                    DeployerServer server = DeployerServer.getInstance();
                    // A null result counts as a send timeout for the whole realm; a non-null list
                    // is not inspected here.
                    ArrayList al = server.createConfig(configInfo.getRealm(),
                            configInfo.getRadiusServerList());
                    if(al == null)
                    {
                        //timeout sending config
                        ArrayList servers = 
                            server.getRadiusServersforRealm(configInfo.getRealm()); 
                            
                        // Example: if the realm's servers are A and B, two DEPLOYER_STATUS_UPDATE
                        // events are posted, one naming A and one naming B, both with the reason
                        // "timeout".
                        for(int i= 0; i < servers.size(); i++)
                        {
                            DeployerDeployFailed ddf = 
                                new DeployerDeployFailed(configInfo.getRealm(), (String)servers.get(i),
                                        "timeout");
                             DeployerServerComponent.getEventServer().postServerEvent(
                                     new SEvent("Deployer", 
                                             DeployerEventMap.DEPLOYER_STATUS_UPDATE,
                                             ddf));
                        } 
                        
                    }              
                }catch(Exception e){e.printStackTrace();}      
         
                
                break;
                
            case 256: 
                DMConfigParseResult dmpr = 
                    (DMConfigParseResult) event.getPayload();
                if (! dmpr.success)
                {
                    //DMC failed to parse the data sent to it
                }
                break;
        }
    }
}
