/*
 * Answers agents' realm lookups over the transport dispatcher. The constructor subscribes to
 * "Deployer", processMsg handles only GET_REALMS_FOR_RADIUS_SERVER requests, and destroy
 * unsubscribes. DeployerServerComponent creates this listener and calls destroy at shutdown.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.tornado.txport.DispatcherIF;
import com.hp.nis.tornado.txport.Msg;
import com.hp.nis.tornado.txport.MsgListener;

import java.util.ArrayList;

/**
 * This class is used for responding to Realm requests.
 */
public class RealmRequestListener implements MsgListener {

	private final DispatcherIF dispatcher;
    private final DeployerServer server;
	
	public RealmRequestListener(DeployerServer server, DispatcherIF dispatcher) {
        this.server = server;
		this.dispatcher = dispatcher;
		this.dispatcher.subscribe("Deployer", this);
	}
	public void destroy() {
		if (dispatcher != null){
			dispatcher.unsubscribe("Deployer", this);
		}
	}
	
	public void processMsg(Msg msg) {
		if (msg == null) {
			return;
		}
		// The payload is the RADIUS server's address. On any exception, the error is printed and
		// no response is sent.
		if (msg.getDataLong() == DeployerEventMap.GET_REALMS_FOR_RADIUS_SERVER)
		{
            ArrayList realms = null;
            
            try
            {
                String radiusServer = (String) msg.getPayload();
                
                realms = server.getRealmsforRadiusServer(radiusServer);
                dispatcher.respond(msg, DeployerEventMap.GET_REALMS_FOR_RADIUS_SERVER,
                        realms);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}
	}
 
}
