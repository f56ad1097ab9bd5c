package com.hp.nis.idm.common;

import java.io.Serializable;

/**
* This class defines the class which can be sent across EventBus interface
* which contains the data on an EventBus new object event to delete a realm.
*/
public class DeleteRealm implements Serializable 
{
	/**
	 * Stored as given, without checks; it may be null.
	 */
	private String m_realm;
	private boolean m_isDefault = false;
	
	/**
	 * isDefault marks whether the realm being deleted is the default one.
	 */
	public DeleteRealm(String realm, boolean isDefault)
	{
		m_realm = realm;
		m_isDefault = isDefault;
	}
	
	public String getRealm()
	{
		return m_realm;
	}
	
	public boolean getIsDefault()
	{
		return m_isDefault;
	}
}
