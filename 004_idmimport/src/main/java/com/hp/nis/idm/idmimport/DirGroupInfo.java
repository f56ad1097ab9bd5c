package com.hp.nis.idm.idmimport;

import java.io.Serializable;

/**
 * Contains directory groups (AD or ELDAP) information.
*/
public class DirGroupInfo implements Serializable
{
	/**
	 * Equality rests on id16 alone, so two instances with the same id16 are equal even when name,
	 * description or distinguishedName differ.
	 */
	private final String name;
	private final String description;
	private final String distinguishedName;
	private final String id16;

	public String toString()
	{
		return "name=\""+name+"\" description=\""+description+"\" "+
			 "distinguishedName=\""+distinguishedName+"\" id16=\""+id16+"\"";
	}

	/**
	 * Picked at compile time when the argument is typed DirGroupInfo. Both id16 and the argument
	 * must be non-null here.
	 */
	public boolean equals(DirGroupInfo aComparedTo)
	{
		if (this == aComparedTo)
			return true;
		return id16.equals(aComparedTo.id16);
	}

	public boolean equals(Object aComparedTo)
	{
		if (this == aComparedTo)
			return true;
		// A null argument fails instanceof, so equals(null) returns false.
		if (!(aComparedTo instanceof DirGroupInfo))
			return false;
		final DirGroupInfo comparedTo = (DirGroupInfo)aComparedTo;
		return equals(comparedTo);
	}

	public int hashCode()
	{
		return id16 == null ? 0 : id16.hashCode();
	}

	/**
	 * create group info.
	 *
	 * @param aName - group name.
	 * @param aDesc - group description.
	 * @param aDn - group distinguished name.
	 * @param aId16 - id of the group.
	 */
	public DirGroupInfo(String aName, String aDesc, String aDn, String aId16)
	{
		name = aName;
		description = aDesc;
		distinguishedName = aDn;
		id16 = aId16;
	}
	
	/**
	 * @return group name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return group description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return group distinguished name.
	 */
	public String getDistinguishedName()
	{
		return distinguishedName;
	}

	/**
	 * @return id16 of the group.
	 */
	public String getId16()
	{
		return id16;
	}
}
