package com.hp.nis.idm.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class defines the class which can be sent across EventBus interface
 * which contains the data on an EventBus new object event to deploy a config
 */
public class DeployConfigInfo implements Serializable 
{
	/**
	 * The list is held by reference, not copied, so later changes by the caller show up here.
	 */
	private Vector<String> m_radiusServerList = null;
	private String m_realm = null;
	
	public DeployConfigInfo(String realm, Vector<String> radiusServerList)
	{
		m_radiusServerList = radiusServerList;
		m_realm = realm;
	}

	/**
	 * Returns the same Vector; changing it changes this message.
	 */
	public Vector<String> getRadiusServerList()
	{
		return m_radiusServerList;
	}
	
	public String getRealm()
	{
		return m_realm;
	}
}
