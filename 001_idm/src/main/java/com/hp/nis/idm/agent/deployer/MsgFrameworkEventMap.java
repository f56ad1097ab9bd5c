/*
 * Category and event ID for the transport-ready event that JCoreEventProxy matches and reposts.
 */
package com.hp.nis.idm.agent.deployer;

public class MsgFrameworkEventMap
{
	public static final String CATEGORY = "MsgFrameworkEventMap";
	public static final long TRANSPORT_READY = 1;
}
