package com.hp.nis.idm.common;

import java.io.Serializable;

/**
* This class defines the class which can be sent across EventBus interface
* which contains the data regarding the commit of a deploy event
*/
public class DeployerCommitDeploy implements Serializable 
{
	/**
	 * Package-private fields, so other classes in this package can set them directly.
	 */
	String m_realm = null;
	String m_server = null;
	
	public DeployerCommitDeploy(String realm, String server)
	{
		m_realm = realm;
		m_server = server;
	}
	
	public String getRealm()
	{
		return m_realm;
	}
	
	public String getServer()
	{
		return m_server;
	}
}
