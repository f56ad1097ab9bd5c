/*
 * Event data naming a stopped server's host and address; toString reports only the address.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public class RadiusServerStoppedInfo 
	extends IDMAgentEventInfo 
	implements Serializable
{
	public String hostName;
	public String ipAddress;	

	@Override
	public String toString()
	{
	    return "Server Stopped: Address=" + ipAddress;
	}
}
