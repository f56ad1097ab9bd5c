/*
 * Holds dotted permission key strings as public constants for callers to compare or look up; each
 * starts with IdentityManagement, and the seven report keys add an IDMReports segment before the
 * report name.
 */
package com.hp.nis.idm.common;

/***********************************************************************
 * PermissionMap holds the idm permission keys.
 */
public final class PermissionMap {
	
	/**
	 * The only key without the IDMReports segment; callers must match the string exactly, case
	 * included.
	 */
	public static final String ANY_IDM_FEATURE_PERMISSION_KEY = "IdentityManagement.AnyIdmFeature";
	
	public static final String EndpointIntegrity_KEY = "IdentityManagement.IDMReports.EndpointIntegrity";
	
	public static final String Configuration_KEY = "IdentityManagement.IDMReports.Configuration";
	
	public static final String SessionHistoryDetails_KEY = "IdentityManagement.IDMReports.SessionHistoryDetails";
	
	public static final String UserMACAddresses_KEY = "IdentityManagement.IDMReports.UserMACAddresses";
	
	public static final String IDMStatistics_KEY = "IdentityManagement.IDMReports.IDMStatistics";
	
	public static final String UserBandwidthUsage_KEY = "IdentityManagement.IDMReports.UserBandwidthUsage";
	
	public static final String UnsuccessfulLogins_KEY = "IdentityManagement.IDMReports.UnsuccessfulLogins";
    
}
