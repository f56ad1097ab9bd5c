package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Event info for a change of an agent's device capabilities
 * */
public class AgentDeviceCapsChangedInfo extends IDMAgentEventInfo implements Serializable
{
	public String radiusServerIP;
	public Date deployedDate;
	public int noOfDevices;
}
