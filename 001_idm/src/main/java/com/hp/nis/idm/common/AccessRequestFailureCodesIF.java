/*
 * Codes describing why an access request failed. A source code says which side failed, and a
 * failure code is read within that source, so equal values mean different things: RADIUS_REJECTED
 * and INVALID_PORT are both 1.
 */
package com.hp.nis.idm.common;

public interface AccessRequestFailureCodesIF
{
	// Failure Source Codes
	public static final int IDM_DM = 1;
	public static final int RADIUS_ERROR = 2;

	// Radius servers errors
	public static final int RADIUS_REJECTED = 1;

	// General DM Failure codes
	public static final int INVALID_PORT = 1;
	public static final int INVALID_SWITCH_IP = 2;
	public static final int INVALID_USER_NAME = 3;
	public static final int REALM_NOT_FOUND = 4;
	public static final int REALM_CACHE_NOT_FOUND = 5;
	public static final int APG_NOT_FOUND = 6;
	public static final int NO_RULES_IN_APG = 7;
	public static final int TIME_DOES_NOT_PERMIT = 8;
	public static final int LOCATION_DOES_NOT_PERMIT = 9;
	public static final int UNKNOWN_USER = 10;
	public static final int NO_RULES_MATCH = 11;
	public static final int REJECT_PROFILE = 12;
	public static final int HI_VIOLATION = 13;
	/**
	 * Values 14 to 19 are unassigned.
	 */
	public static final int UNKNOWN_REASON = 20;
}
