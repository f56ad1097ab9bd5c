package com.hp.nis.idm.common;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.RadiusServer;

/**
 * This class provides utility methods for use with any agent type.
 */
public class AgentValidator
{
	//	General
	public final static String OS = "OS";
	/**
	 * Lower case because the OS string is lowercased before the substring test.
	 */
	public final static String LINUX = "linux";
	public final static String WINDOWS = "windows";
	public final static String LOOP_BACK_IP_ADDRESS = "127.0.0.1";
	public final static String LOCAL_HOST_NAME = "localhost";

	//	IDM Linux Agent
	public final static String IDM_RADIUS_AGENT = "IDM_RADIUS_Agent";

	//	ProNAC Agent	
	public final static String PROCURVE_NAC = "ProCurveNAC";
	public final static String PRONAC_ENABLED = "ProNACEnabled";
	/**
	 * Same text as CPRMap.NAC_MS_IP; both name the Management Server address and must stay equal.
	 */
	public final static String NACMS_IP = "NacMsIp";

	/**
	 * Static helpers only, so there is no instance to create.
	 */
	private AgentValidator()
	{}

	/**
	 * This method returns true if the server information specifies an agent
	 * running on a Linux platform that is not also a ProNAC agent
	 * @param radiusServer The RadiusServer details
	 * @return True if the server is a Linux agent, false if not.
	 */
	public static boolean isLinuxAgent(RadiusServer radiusServer)
	{
		// A Linux host with ProNAC enabled is left out here, so it gets ProNAC handling instead.
		return (runsOnLinux(radiusServer) && !isProNacAgent(radiusServer));
	}

	/**
	 * This method returns true if the server information specifies an agent
	 * running on a Windows platform.
	 * @param radiusServer The RadiusServer details
	 * @return True if the server is a Windows agent, false if not.
	 */
	public static boolean isWindowsAgent(RadiusServer radiusServer)
	{
		// Substring match, so any OS text containing "windows" in any case counts. With no service
		// information the OS is "", which gives false.
		return(getOs(radiusServer).toLowerCase().contains(WINDOWS));
	}

	/**
	 * This method returns true if the server information specifies an agent
	 * is a ProNAC agent
	 * @param radiusServer The RadiusServer details
	 * @return True if the server is a ProNAC agent, false if not.
	 */
	public static boolean isProNacAgent(RadiusServer radiusServer)
	{
		return isProNacAgent(radiusServer.getServiceInformation());
	}

	/**
	 * Takes the PropertyDB so callers can read it once and reuse it. A null PropertyDB gives
	 * false, which also guards the reads that follow in the callers.
	 */
	private static boolean isProNacAgent(PropertyDB serviceInfo)
	{
		boolean result = false;
		if(serviceInfo != null)
		{
			// The flag is accepted from either section; a missing key counts as false.
			result = serviceInfo.getBoolean(IDM_RADIUS_AGENT, PRONAC_ENABLED, false) ||
				serviceInfo.getBoolean(PROCURVE_NAC, PRONAC_ENABLED, false);
		}
		return result;
	}

	/**
	 * This method returns the OS string from the RadiusServer details.
	 * @param radiusServer The RadiusServer details
	 * @return The OS string
	 */
	public static String getOs(RadiusServer radiusServer)
	{
		String os = "";
		PropertyDB serviceInfo = radiusServer.getServiceInformation();
		if(serviceInfo != null)
		{
			// OS is read with a null section, unlike the ProNAC keys, which use a named section.
			os = serviceInfo.getString(null, OS, "");
		}
		return os;
	}

	/**
	 * Helper method to see if the server is running on a linux platform.
	 * @param radiusServer The RadiusServer details
	 * @return True if the agent is running on Linux False means we don't know or it's not linux.
	*/
	public static boolean runsOnLinux(RadiusServer radiusServer)
	{
		return getOs(radiusServer).toLowerCase().contains(LINUX);
	}

	/**
	 * This method returns true if the server information indicates that the
	 * agent acts as an Enforcement Server
	 * @param radiusServer The RadiusServer details
	 * @return True if the agent is an Enforcement Server
	 */
	public static boolean isEnforcementServer(RadiusServer radiusServer)
	{
		boolean result = false;
		PropertyDB serviceInfo = radiusServer.getServiceInformation();
		if(isProNacAgent(serviceInfo))
		{
			String msIpAddress = serviceInfo.getString(PROCURVE_NAC, NACMS_IP, "");
			// Exact text match only: "LOCALHOST" or an empty address count as remote. For a ProNAC
			// agent this is always the opposite of isManagementServer.
			result = ! (msIpAddress.equals(LOOP_BACK_IP_ADDRESS) || msIpAddress.equals(LOCAL_HOST_NAME));
		}
		return result;
	}

	/**
	 * This method returns true if the server information indicates that the
	 * agent acts as a Management Server
	 * @param radiusServer The RadiusServer details
	 * @return True if the agent is a Management Server
	 */
	public static boolean isManagementServer(RadiusServer radiusServer)
	{
		boolean result = false;
		PropertyDB serviceInfo = radiusServer.getServiceInformation();
		if(isProNacAgent(serviceInfo))
		{
			String msIpAddress = serviceInfo.getString(PROCURVE_NAC, NACMS_IP, "");
			result = (msIpAddress.equals(LOOP_BACK_IP_ADDRESS) || msIpAddress.equals(LOCAL_HOST_NAME));
		}
		return result;
	}

	/**
	 * This method returns the Management Server's IP address. It will return the
	 * loopback address if the MS is on the same machine as the Enforcement Server
	 * @param radiusServer The RadiusServer details
	 * @return The IP Address
	 */
	public static String getMsIpAddress(RadiusServer radiusServer)
	{
		String msIpAddress = "";
		PropertyDB serviceInfo = radiusServer.getServiceInformation();
		if(serviceInfo != null)
		{
			// No ProNAC check: a value is returned for any agent, or "" when absent.
			msIpAddress = serviceInfo.getString(PROCURVE_NAC, NACMS_IP, "");
		}
		return msIpAddress;
	}
}
