/*
 * Checks the agent's event proxy once it is initialized with a component manager that holds one
 * gateway under both interface names. The proxy relays only transport-ready status events to local
 * listeners, and it relays server events to registered listeners until they unregister.
 */
package com.hp.nis.idm.agent.deployer;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.nis.tornado.jeg.JEGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** S19: the agent's event facade relays transport-ready and carries server events. */
class JCoreEventProxyTest {

	@Test
	void proxyRelaysTransportReadyAndServerEvents() {
		JEGateway gateway = new JEGateway();
		ComponentMgr manager = new ComponentMgr();
		manager.addInterface("JCoreEventGateway", gateway);
		// Both interface names point at the same gateway, so events posted on it directly and
		// events published through the proxy share one bus, as the category check below shows.
		manager.addInterface("EVENT_SERVER", gateway);
		new JCoreEventProxyComponent().initialize(new ComponentInfo(), manager);

		List<SEvent> heard = new ArrayList<SEvent>();
		LocalEventListener listener = new LocalEventListener() {
			public void processEvent(SEvent event) {
				heard.add(event);
			}
		};
		JCoreEventProxy.registerLocalListener(MsgFrameworkEventMap.CATEGORY, listener);
		// A status event whose ID is not TRANSPORT_READY is posted first; the size check after the
		// next post shows it was not relayed.
		gateway.postEvent(new SEvent("MsgXportStatus", 2, null));
		gateway.postEvent(new SEvent("MsgXportStatus", MsgFrameworkEventMap.TRANSPORT_READY, null));
		assertEquals(1, heard.size());
		assertEquals(MsgFrameworkEventMap.TRANSPORT_READY, heard.get(0).getID());

		JCoreEventProxy.registerServerListener("Deployer", listener);
		JCoreEventProxy.publishServerEvent(new SEvent("Deployer", 2048L, "10.0.0.4"));
		// Publishing leaves the category in the gateway's cache, and the listener receives the
		// payload as its second event.
		assertTrue(gateway.getCachedCategories().contains("Deployer"));
		assertEquals("10.0.0.4", heard.get(1).getPayload());
		JCoreEventProxy.unregisterServerListener("Deployer", listener);
		// After unregistering, a further publish must not reach the listener, so the count stays
		// at two.
		JCoreEventProxy.publishServerEvent(new SEvent("Deployer", 2048L, "again"));
		assertEquals(2, heard.size());
	}
}
