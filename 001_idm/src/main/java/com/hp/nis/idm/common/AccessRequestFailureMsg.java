/*
 * Maps a failure source and code to a localized message from the AccessRequestFailureMsg bundle,
 * loaded once when the class initializes. The IDM_DM source picks a key for each failure code. The
 * RADIUS_ERROR source gives the rejected-user message whatever the code, and any other source gets
 * the unknown-reason message.
 */
package com.hp.nis.idm.common;

import java.util.ResourceBundle;

public class AccessRequestFailureMsg
{
	private static ResourceBundle resource;
	static
	{	
		// A missing bundle fails class initialization, so getFailureMsg can never run without it.
		resource = 
			ResourceBundle.getBundle
				("com.hp.nis.idm.common.resource.AccessRequestFailureMsg");
	}

	public static String getFailureMsg(int source, int failureCode)
	{
		switch(source)
		{
			case AccessRequestFailureCodesIF.IDM_DM :
			{
				switch(failureCode)
				{
					case AccessRequestFailureCodesIF.INVALID_PORT:
					{
						return resource.getString("dm_invalid_port");
					}

					case AccessRequestFailureCodesIF.INVALID_SWITCH_IP:
					{
						return resource.getString("dm_invalid_switch");
					}

					case AccessRequestFailureCodesIF.INVALID_USER_NAME:
					{
						return resource.getString("dm_invalid_user");
					}

					case AccessRequestFailureCodesIF.REALM_NOT_FOUND:
					{
						return resource.getString("dm_realm_not_found");
					}

					case AccessRequestFailureCodesIF.REALM_CACHE_NOT_FOUND:
					{
						return resource.getString("dm_realm_cache_not_found");
					}

					case AccessRequestFailureCodesIF.APG_NOT_FOUND:
					{
						return resource.getString("dm_apg_not_found");
					}

					case AccessRequestFailureCodesIF.NO_RULES_IN_APG:
					{
						return resource.getString("dm_no_rules_in_apg");
					}

					case AccessRequestFailureCodesIF.TIME_DOES_NOT_PERMIT:
					{
						return resource.getString("dm_time_denied");
					}

					case AccessRequestFailureCodesIF.LOCATION_DOES_NOT_PERMIT:
					{
						return resource.getString("dm_location_denied");
					}

					case AccessRequestFailureCodesIF.UNKNOWN_USER:
					{
						return resource.getString("dm_unknown_user");
					}

					case AccessRequestFailureCodesIF.NO_RULES_MATCH:
					{
						return resource.getString("dm_no_rules_match");
					}

					case AccessRequestFailureCodesIF.REJECT_PROFILE:
					{
						return resource.getString("reject_profile");
					}

					case AccessRequestFailureCodesIF.HI_VIOLATION:
					{
						return resource.getString("hi_violation");
					}

					case AccessRequestFailureCodesIF.UNKNOWN_REASON:
					// Codes outside the listed ones, such as source 1 with code 14, land here.
					// Every branch returns, so control never falls into the RADIUS case.
					default:
					{
						return resource.getString("unknown_reason");
					}
				}
			}

			case AccessRequestFailureCodesIF.RADIUS_ERROR:
			{
				return resource.getString("radius_rejected_user");
			}
		}

		// Reached only for sources other than 1 and 2. For example, getFailureMsg(5, 1) gives the
		// unknown-reason text.
		return resource.getString("unknown_reason");
	}
}
