/*
 * Event data naming a started server's host and address; toString reports only the address.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public class RadiusServerStartedInfo 
	extends IDMAgentEventInfo 
	implements Serializable
{
	public String hostName;
	public String ipAddress;

	@Override
	public String toString()
	{
	    return "Server Started:Address=" + ipAddress;
	}
}
