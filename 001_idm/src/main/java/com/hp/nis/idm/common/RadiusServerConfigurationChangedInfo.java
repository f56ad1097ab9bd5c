/*
 * Event data holding a RADIUS server address, realm name and deployment date.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Date;

public class RadiusServerConfigurationChangedInfo 
	extends IDMAgentEventInfo
	implements Serializable
{
	public String radiusServerIP;
	public String realmName;
	public Date deployedDate;
}
