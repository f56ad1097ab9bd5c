/*
 * Serializable holder for a list of realms; the no-argument constructor starts with an empty list
 * instead of null.
 */
package com.hp.nis.idm.common;

import com.hp.nis.model.Realm;

import java.io.Serializable;
import java.util.ArrayList;

public class DeployerUIMsg implements Serializable {

	ArrayList<Realm> m_realms = null;
	public DeployerUIMsg(ArrayList<Realm> realms)
	{
		m_realms = realms;
	}

	public DeployerUIMsg()
	{
		m_realms = new ArrayList<Realm>();
	}
	
	public ArrayList<Realm> getRealms()
	{
		return m_realms;
	}
}
