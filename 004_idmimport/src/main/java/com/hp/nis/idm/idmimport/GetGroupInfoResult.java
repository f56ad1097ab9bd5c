package com.hp.nis.idm.idmimport;

import java.io.Serializable;
import java.util.List;

/**
 * Server response to getDirGroups and getSelectedGroups commands. 
 * This result is directory service (AD or ELDAP) independent.
 * The information from the returned object is for checking 
 * and information purpose only for the calling application.
 */
public class GetGroupInfoResult implements Serializable
{
	final Integer context;
	final String realmName;
	/**
	 * The list is stored and returned as given, so changes made through either reference show up
	 * in the other.
	 */
	final List<DirGroupInfo> groups;

	public GetGroupInfoResult(Integer aRequestContext, 
		String aRealmName, List<DirGroupInfo> aGroupsList)
	{
		context = aRequestContext;
		realmName = aRealmName;
		groups = aGroupsList;
	}

	/**
	 * @return true if this result is reply of the call with the same context.
	 * @param aRequestContext the context of the call.
	 */
	public boolean isResultOf(Object aRequestContext)
	{
		// context must be non-null. Only an Integer with the same value matches.
		return context.equals(aRequestContext);
	}

	/**
	 * @return the name of the realm for the result.
	 */
	public String getRealmName()
	{
		return realmName;
	}

	/**
	 * @return the groups of the result.
	 */	
	public List<DirGroupInfo> getGroups()
	{
		return groups;
	}
}
