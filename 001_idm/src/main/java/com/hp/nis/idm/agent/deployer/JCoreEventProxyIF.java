/*
 * The instance-level contract of JCoreEventProxy: posting events locally or to the server, and
 * adding listeners by category on either side.
 */
package com.hp.nis.idm.agent.deployer;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;

public interface JCoreEventProxyIF
{
	public void sendServerEvent(SEvent event);

	public void sendLocalEvent(SEvent event);

	public void addServerListener(String category, LocalEventListener listener);

	public void addLocalListener(String category, LocalEventListener listener);

}
