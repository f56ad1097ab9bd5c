/*
 * Carries the progress of a deploy for one RADIUS server and realm as a percentage plus a task
 * description, and turns that percentage into a display message. The normal steps run from 5 to
 * 100, while the negative values mark the halted and failed end states. Status text given to the
 * five-argument constructor takes the place of the mapped message.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * This class defines the class which gives details on the status of a deploy
 */
public class DeployerStatusInfo implements Serializable 
{
	/**
	 * The halted and failed codes are negative, so they can never match a real progress step from
	 * 0 to 100.
	 */
	public static final int DEPLOY_HALTED_PCT = -2;
	public static final String DEPLOY_HALTED_TEXT = "Deploy halted by user";
	
	public static final int FAILED_CONFIG_PCT = -1;
	public static final String FAILED_CONFIG_TEXT = "Deploy failed!";
	
	public static final int POLLING_AGENTS_PCT = 5;
	public static final String POLLING_AGENTS_TEXT = "Polling agents for availibility";

	public static final int CREATING_CONFIG_PCT = 10;
	public static final String CREATING_CONFIG_TEXT = "Creating config...";

	public static final int CONFIG_CREATED_PCT = 20;
	public static final String CONFIG_CREATED_TEXT = "Config Created..";
	
	public static final int BEGINNING_CONFIG_DOWNLOAD_PCT = 30;
	public static final String BEGINNING_CONFIG_DOWNLOAD_TEXT = "Starting config download...";

	public static final int COMPLETED_CONFIG_DOWNLOAD_PCT = 80;
	public static final String COMPLETED_CONFIG_DOWNLOAD_TEXT = "Finished config download";

	public static final int COMPLETED_CONFIG_APPLIED_PCT = 100;
	public static final String COMPLETED_CONFIG_APPLIED_TEXT = "Config applied to agent. Deploy is successful";

	public static final String ALL_SERVERS = "ALL";
	
	private String m_radiusServer;
	private int m_percentDone;
	private String m_taskCompleted;
	private String m_realm = null;
	private String m_statusText = null;
	
	/**
	 * Leaves every field unset, so the percentage is 0 and getStatusText returns "UNKNOWN".
	 */
	public DeployerStatusInfo(){ }
	
	/**
	 * The custom text stays null here, so getStatusText falls back to the message mapped from the
	 * percentage.
	 */
	public DeployerStatusInfo(String radiusServer, String realm, int percentDone, String taskCompleted)
	{
		m_radiusServer = radiusServer;
		m_percentDone = percentDone;
		m_taskCompleted = taskCompleted;
		m_realm = realm;
		m_statusText = null;
	}

	public DeployerStatusInfo(String radiusServer, String realm, int percentDone, String taskCompleted, String statusText)
	{
		m_radiusServer = radiusServer;
		m_percentDone = percentDone;
		m_taskCompleted = taskCompleted;
		m_realm = realm;
		m_statusText = statusText;
	}
	
	/**
	 * Custom text wins whenever it is non-null. Otherwise the percentage must equal one of the
	 * step constants exactly: 30 gives the download-start message, -1 gives the failure message,
	 * and an in-between value such as 50 falls through to "UNKNOWN".
	 */
	public String getStatusText()
	{
		// if we have a custom status, use that
		if(m_statusText != null)
		{
			return m_statusText;
		}
		
		if(m_percentDone == POLLING_AGENTS_PCT)
			return POLLING_AGENTS_TEXT;
		if(m_percentDone == CREATING_CONFIG_PCT)
			return CREATING_CONFIG_TEXT;
		if(m_percentDone == CONFIG_CREATED_PCT)
			return CONFIG_CREATED_TEXT;
		if(m_percentDone == BEGINNING_CONFIG_DOWNLOAD_PCT)
			return BEGINNING_CONFIG_DOWNLOAD_TEXT;
		if(m_percentDone == COMPLETED_CONFIG_DOWNLOAD_PCT)
			return COMPLETED_CONFIG_DOWNLOAD_TEXT;
		if(m_percentDone == COMPLETED_CONFIG_APPLIED_PCT)
			return COMPLETED_CONFIG_APPLIED_TEXT;
		if(m_percentDone == DEPLOY_HALTED_PCT)
			return DEPLOY_HALTED_TEXT;
		if(m_percentDone == FAILED_CONFIG_PCT)
			return FAILED_CONFIG_TEXT;
		return "UNKNOWN";
	}
	
	public String getRadiusServer()
	{
		return m_radiusServer;
	}
	
	public int getPercentDone()
	{
		return m_percentDone;
	}
	
	public String getTaskCompleted()
	{
		return m_taskCompleted;
	}
	
	public String getRealm()
	{
		return m_realm;
	}
}
