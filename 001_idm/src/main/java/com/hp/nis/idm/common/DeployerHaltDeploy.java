package com.hp.nis.idm.common;

import java.io.Serializable;

/**
* This class defines the class which can be sent across EventBus interface
* which contains the data regarding the halting of a deploy event
*/
public class DeployerHaltDeploy implements Serializable 
{
	String m_realm = null;
	String m_reason = null;
	
	/**
	 * Package-private, so only classes in this package can create this event.
	 */
	DeployerHaltDeploy(String realm, String reason)
	{
		m_realm = realm;
		m_reason = reason;
	}
	
	public String getRealm()
	{
		return m_realm;
	}
}
