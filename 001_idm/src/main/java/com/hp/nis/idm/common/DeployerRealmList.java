package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Hashtable;

/**
* This class defines the class which contains the realm names and whether they are applied or not
* among the Radius clients
*/
public class DeployerRealmList implements Serializable 
{
	/**
	 * Maps realm name to whether it is applied. Hashtable rejects null keys and values. The table
	 * is held by reference, not copied.
	 */
	private Hashtable<String, Boolean> m_realms;
	private String m_ip = null;

	public DeployerRealmList(Hashtable<String, Boolean> realms, String ip)
	{
		m_realms = realms;
		m_ip = ip;
	}
	
	public Hashtable<String, Boolean> getRealms()
	{
		return m_realms;
	}
	
	public String getIp()
	{
		return m_ip;
	}

}
