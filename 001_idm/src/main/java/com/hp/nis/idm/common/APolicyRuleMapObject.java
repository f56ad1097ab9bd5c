/*
 * Reads and writes the fields of an AccessPolicyRule that are kept as named StorableAttribute
 * values rather than typed properties. Location, time and access profile are stored as the decimal
 * dbid of the referenced object and loaded back with StorableObject.load, while system and SSID
 * are stored as plain strings. Each setter removes the old attribute before adding the new one.
 * The location, time and profile setters also keep the rule's any-location, any-time and reject
 * flags in step. Client states are converted between their int codes and names.
 */
package com.hp.nis.idm.common;

import com.hp.clay.Dbid;
import com.hp.clay.StorableAttribute;
import com.hp.clay.StorableObject;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;

public class APolicyRuleMapObject
{
	public static final String CLIENT_STATE_ANY = "ANY"; 
	public static final String CLIENT_STATE_FAIL = "FAIL"; 
	public static final String CLIENT_STATE_PASS = "PASS"; 
	public static final String CLIENT_STATE_UNKNOWN = "UNKNOWN"; 
	public static final String CLIENT_STATE_INFECTED = "INFECTED";
	public static final String ANY_SYSTEM = "ANY";
	public static final String OWN_SYSTEM = "OWN";
	public static final String ANY_LOCATION = "ANY";
	public static final String ANY_TIME = "ANY";
	public static final String ANY_WLAN = "ANY";
	public static final String REJECT = "REJECT";
	public static final int LOC_IDX = 0;
	public static final int TIME_IDX = 1;
	public static final int SYSTEM_IDX = 1;
	public static final int  ACCESS_PROFILE_IDX = 2;
	public static final String LOCATION_ATTR = "LOCATION_ATTR";
	public static final String TIME_ATTR = "TIME_ATTR";
	public static final String ACCESSPROFILE_ATTR =  "ACCESSPROFILE_ATTR";
	public static final String SYSTEM_ATTR = "SYSTEM_ATTR";
	private static final String SSID_ATTR = "SSID";

	/**
	 * Returns null instead of a rule when there is no default access profile. Otherwise the rule
	 * matches any location, time and client state, and stores the literal system value ANY.
	 */
	public static AccessPolicyRule createDefaultAccessPolicyRule()
	{
		AccessPolicyRule apr = new AccessPolicyRule();
		AccessProfile ap =AccessProfile.getDefaultAccessProfile();
		if (ap == null)
		{
			apr = null;
		} 
		else
		{
			setLocationAttribute(apr,  "ANY");
			setAccessProfileAttribute(apr, ap);
			setSystemAttribute(apr,  "ANY");
			setTimeAttribute(apr,  "ANY");
			// client state ANY
			apr.setClientState(2);
		}
		return apr;
	}
	
	public static String getClientStateString(int clientState)
	{
		// Numeric client states: -1 unknown, 0 fail, 1 pass, 2 any, 3 infected
		String s = null;
		// Any other value falls through the switch and returns null: 5 gives null, while 3 gives
		// INFECTED.
		switch(clientState)
		{
			case -1  :
				s =  CLIENT_STATE_UNKNOWN;
				break;
			case 0  : 
				s =  CLIENT_STATE_FAIL;
				break;
			case 1  :
				s =  CLIENT_STATE_PASS;
				break;
			case 2  :
				s =  CLIENT_STATE_ANY;
				break;
			case 3  :
				s = CLIENT_STATE_INFECTED;
				break;
		}
		return s;
	}
	
	public static int getClientStateInt(String str)
	{
		int cs = -1;
		// ANY, PASS and FAIL match regardless of case, but UNKNOWN and INFECTED must match
		// exactly. Anything else, such as infected in lower case, yields -1, the same code as
		// UNKNOWN. A null argument throws NullPointerException.
		if (str.equalsIgnoreCase(CLIENT_STATE_ANY))
		{
			cs = 2;
			
		}
		else if (str.equalsIgnoreCase(CLIENT_STATE_PASS))
		{
			cs = 1;
		}
		else if (str.equalsIgnoreCase(CLIENT_STATE_FAIL))
		{
			cs = 0;
		}
		else if (str.equals(CLIENT_STATE_UNKNOWN))
		{
			cs = -1;
		}
		else if (str.equals(CLIENT_STATE_INFECTED))
		{
			cs = 3;
		}
		return cs;
	}

	public static void setRuleAttributes(AccessPolicyRule aRule,  Location location, IdmTime time, String system, AccessProfile accessProfile)
	{
		// A null rule is ignored, but a null location or profile is not: the setters below turn it
		// into any location or reject.
		if (aRule != null)
		{
			setLocationAttribute( aRule, location);
			setTimeAttribute(aRule, time);
			setSystemAttribute(aRule, system);
			setAccessProfileAttribute(aRule, accessProfile);
		}
	}

	/**
	 * Same as the five-argument form, but leaves the rule's time attribute and any-time flag
	 * untouched.
	 */
	public static void setRuleAttributes(AccessPolicyRule aRule,  Location location, String system, AccessProfile accessProfile)
	{
		if (aRule != null)
		{
			setLocationAttribute( aRule, location);
			setSystemAttribute(aRule, system);
			setAccessProfileAttribute(aRule, accessProfile);
		}
	}
		
	public static void setLocationAttribute( AccessPolicyRule rule, Object location)
	{
		// A String other than ANY, or an object of another type, only removes the attribute and
		// leaves the any-location flag as it was.
		rule.removeAttribute(LOCATION_ATTR);
		
		if (location != null)
		{
			if (location instanceof Location)
			{
				rule.addAttribute(new StorableAttribute(LOCATION_ATTR, Long.toString(((Location)location).getDbid().longValue())));
				rule.setIsAnyLocation(false);
			}
			else if (location instanceof String)
			{
				if (((String)location).equalsIgnoreCase(ANY_LOCATION))
				{
					rule.setIsAnyLocation(true);
				}
			}
		}
		else
		{
			rule.setIsAnyLocation(true);
		}
	}
	
	public static void setSSIDAttribute(AccessPolicyRule rule, String ssid)
	{
		rule.removeAttribute(SSID_ATTR);
		
		if (ssid != null)
		{
			rule.addAttribute(new StorableAttribute(SSID_ATTR, ssid));
		}
	}
		
	/**
	 * Null and the string REJECT both mark the rule as reject. An AccessProfile clears that flag
	 * and stores its dbid.
	 */
	public static void setAccessProfileAttribute( AccessPolicyRule rule, Object accessProfile)
	{
		rule.removeAttribute(ACCESSPROFILE_ATTR);
		
		if (accessProfile != null)
		{
			if (accessProfile instanceof AccessProfile)
			{
				rule.addAttribute(new StorableAttribute(ACCESSPROFILE_ATTR,Long.toString( ((AccessProfile)accessProfile).getDbid().longValue())));
				rule.setIsReject(false);
			}	
			else if (accessProfile instanceof String)
			{
				if (((String)accessProfile).equalsIgnoreCase(REJECT))
				{
					rule.setIsReject(true);
				}
			}
		}
		else
		{
			rule.setIsReject(true);
		}
	}

	/**
	 * Follows the same rules as the location setter: an IdmTime is stored, and ANY or null sets
	 * the any-time flag.
	 */
	public static void setTimeAttribute( AccessPolicyRule rule, Object time)
	{
		rule.removeAttribute(TIME_ATTR);
		
		if (time != null)
		{
			if (time instanceof IdmTime)
			{
				rule.addAttribute(new StorableAttribute(TIME_ATTR, Long.toString(((IdmTime)time).getDbid().longValue())));
				rule.setIsAnyTime(false);
			}
			else if (time instanceof String)
			{
				if (((String)time).equalsIgnoreCase(ANY_TIME))
				{
					rule.setIsAnyTime(true);
				}
			}	
		}
		else
		{
			rule.setIsAnyTime(true);
		}
	}

	/**
	 * No flag is kept for system. ANY is stored as attribute text like any other value, and null
	 * just removes the attribute.
	 */
	public static void setSystemAttribute(AccessPolicyRule rule, String system)
	{
		rule.removeAttribute(SYSTEM_ATTR);
		
		if ( system != null)
		{
			rule.addAttribute(new StorableAttribute(SYSTEM_ATTR, system));
		}
	}

	/**
	 * Like the other getters, returns null for a null rule or an absent attribute.
	 */
	public static String getSSIDAttribute(AccessPolicyRule rule)
	{
		String ssid = null;
		if (rule != null)
		{
			StorableAttribute sa = (StorableAttribute) rule.getAttribute(SSID_ATTR);
			if (sa != null)
			{
				ssid = sa.toString();
			}
		}
		return ssid;
	}

	public static AccessProfile getAccessProfileAttribute(AccessPolicyRule aRule)
	{
		AccessProfile ap = null;
		if (aRule != null)
		{
			StorableAttribute sa = (StorableAttribute) aRule.getAttribute(ACCESSPROFILE_ATTR);
			if (sa != null)
			{
				// The attribute text must parse as a long, or NumberFormatException escapes to the
				// caller.
				Dbid d = new Dbid(Long.parseLong(sa.toString()));
				ap = (AccessProfile) StorableObject.load(d);
			}
			
		}
		return ap;
	}	
	
	public static Location getLocationAttribute(AccessPolicyRule aRule)
	{
		Location loc = null;
		if (aRule != null)
		{
			StorableAttribute sa = (StorableAttribute) aRule.getAttribute(LOCATION_ATTR);
			if (sa != null)
			{
				Dbid d = new Dbid(Long.parseLong(sa.toString()));
				loc = (Location) StorableObject.load(d);
			}
		}
		return loc;
	}
	
	public static String getSystemAttribute(AccessPolicyRule aRule)
	{
		String str = null;
		
		if (aRule != null)
		{
			StorableAttribute sa = (StorableAttribute) aRule.getAttribute(SYSTEM_ATTR);
			if (sa != null)
			{
				str = sa.toString();
			}
		}
		return str;
	}

	public static IdmTime getTimeAttribute(AccessPolicyRule aRule)
	{
		IdmTime t = null;
		if (aRule != null)
		{	
			StorableAttribute sa = (StorableAttribute) aRule.getAttribute(TIME_ATTR);
			if (sa != null)
			{
				Dbid d = new Dbid(Long.parseLong(sa.toString()));
				t = (IdmTime) StorableObject.load(d);
			}
		}
		return t;
	}



}
