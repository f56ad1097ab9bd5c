package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class defines the class which can be sent across EventBus interface
 * which contains the data regarding the failure of a deploy event
 */
public class DeployerDeployFailed implements Serializable 
{
	String m_realm = null;
	String m_server = null;
	/**
	 * Free text from the sender; it may be null.
	 */
	String m_reason = null;
	
	public DeployerDeployFailed(String realm, String server, String reason)
	{
		m_realm = realm;
		m_server = server;
		m_reason = reason;
	}
	
	public String getRealm()
	{
		return m_realm;
	}
	
	public String getServer()
	{
		return m_server;
	}

	public String getReason()
	{
		return m_reason;
	}
}
