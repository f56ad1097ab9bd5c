/*
 * Gives the agent one shared entry point to the jcore event services. getInstance lazily builds a
 * single proxy from the manager that JCoreEventProxyComponent.initialize stored, so initialize
 * must run first. Server events and server listeners go through the JCoreEventGateway interface,
 * which is looked up anew on each call, while local listeners are added on the EVENT_SERVER
 * interface. The constructor subscribes to MsgXportStatus so that a TRANSPORT_READY status is
 * reposted as a local MsgFrameworkEventMap.CATEGORY event. The static methods route every call
 * through the singleton.
 */
package com.hp.nis.idm.agent.deployer;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.nis.tornado.jeg.JEGateway;

public class JCoreEventProxy implements JCoreEventProxyIF
{
	/**
	 * Set only by getInstance, and guarded by that method's class lock.
	 */
	private static JCoreEventProxy instance;
	private ComponentMgr componentMgr;

	private class StartupListener extends LocalEventListener
	{
		public void processEvent(SEvent event)
		{
			if (event.getID() == MsgFrameworkEventMap.TRANSPORT_READY)
			{
				System.out.println("StartupListener: connection is connected");

				// Reposts the event with null data and the same ID under the framework category,
				// so local listeners on that category learn that the transport is up.
				JCoreEventProxy.getInstance().sendLocalEvent(
					new SEvent(MsgFrameworkEventMap.CATEGORY, MsgFrameworkEventMap.TRANSPORT_READY, null));
			}
		}
	}

	/**
	 * A null manager throws NullPointerException here. That leaves instance null, so the next
	 * getInstance call tries again.
	 */
	JCoreEventProxy(ComponentMgr mgr)
	{
		componentMgr = mgr;
		
		// Listen for transport status changes so the framework
		// can be told once the connection is up
		JEGateway localEventServerJEG = 
			(JEGateway) componentMgr.getInterface("JCoreEventGateway");

		// Without a gateway the proxy is still built, but it never hears transport status.
		if (localEventServerJEG != null)
		{
			localEventServerJEG.addListener
				("MsgXportStatus", new StartupListener());
		}
	}

	public static final synchronized JCoreEventProxy getInstance()
	{
		if (instance == null)
		{
			instance = new JCoreEventProxy(JCoreEventProxyComponent.getComponentManager());
		}

		return instance;
	}

	/**
	 * Every failure, including a missing gateway, is caught and printed, so callers cannot tell
	 * whether the event was posted.
	 */
	public void sendServerEvent(SEvent event)
	{
		try
		{
			// Register the posted category with the cache before posting
			getLocalEventServer().addCachedCategory(event.getCategory());
			getLocalEventServer().postServerEvent(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void sendLocalEvent(SEvent event)
	{
		try
		{
			getLocalEventServer().postEvent(event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the send methods, failures here propagate to the caller.
	 */
	public void addServerListener(String category, LocalEventListener listener)
	{
		getLocalEventServer().addCachedCategory(category);
		getLocalEventServer().addServerListener(category, listener);
	}

	public void addLocalListener(String category, LocalEventListener listener)
	{
		LocalEventServer localEventServer =
			(LocalEventServer)componentMgr.getInterface("EVENT_SERVER");
		localEventServer.addListener(category, listener);
	}

	//	---------------------------- Static Convenience methods ---------------------------------

	public static final void publishLocalEvent(SEvent event)
	{
		getInstance().sendLocalEvent(event);
	}

	public static final void publishServerEvent(SEvent event)
	{
		getInstance().sendServerEvent(event);
	}

	public static final void registerLocalListener(String category, LocalEventListener listener)
	{
		getInstance().addLocalListener(category, listener);
	}

	public static final void registerServerListener(String category, LocalEventListener listener)
	{
		getInstance().addServerListener(category, listener);
	}

	public static final void unregisterServerListener(String category, LocalEventListener listener)
	{
		getInstance().removeServerListener(category, listener);
	}

	private void removeServerListener(String category, LocalEventListener listener)
	{
		getLocalEventServer().removeServerListener(category, listener);
	}

	// ======================================================================
	// Helper method to get the JEgateway for both client and server access
	// ======================================================================

	private JEGateway getLocalEventServer()
	{
		JEGateway localEventServerJEG =
			(JEGateway)componentMgr.getInterface("JCoreEventGateway");
		return localEventServerJEG;
	}
}
