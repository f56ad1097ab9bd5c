package com.hp.nis.idm.idmimport;

import java.io.Serializable;
import java.util.Date;

/**
 * Status message of a directory service (AD or ELDAP) sync.
 * The message is for calling application status information displays purpose only.
 */
public class DirSyncStatus implements Serializable
{
	private final String realmName;
	private final String hostName;
	private final Date date;
	private final int count;
	private final String message;
	private final String status;

	/**
	 * Create transport object with all the relevant data.
	 * 
	 * @param aRealmName the realm name the import is done for.
	 * @param sampleCount the counter of the displayed message.
	 * @param sampleTime the time the message was sent.
	 * @param sampleMessage the directory service message. Can be shown to the user.
	 * @param statusMessage the status message shown in the directory service UI.
	 * @param aHostName the directory service server name.
	 */
	public DirSyncStatus(String aRealmName, int sampleCount, Date sampleTime, String sampleMessage,
			String statusMessage, String aHostName)
	{
		// Parameters arrive in a different order from the fields: count second, time third, host
		// last.
		realmName = aRealmName;
		count = sampleCount;
		message = sampleMessage;
		// The Date is kept by reference, and getDate returns that same object.
		date = sampleTime;
		hostName = aHostName;
		status = statusMessage;
	}

    /**
     * @return the name of the realm the status is for.
     */
	public String getRealmName()
	{
		return realmName;
	}

    /**
     * @return the name of the directory service server.
     */
	public String getHostName()
	{
		return hostName;
	}
	
    /**
     * @return the time for latest message.
     */
	public Date getDate()
	{
		return date;
	}
	
    /**
     * @return the counter of the displayed message.
	 *  See getMessage for the latest message.
     */
	public int getCount()
	{
		return count;
	}
	
    /**
     * @return the latest message sent by the directory service.
     */
	public String getMessage()
	{
		return message;
	}

    /**
     * @return the status message.
     * 
     * The message is for calling application status 
	 * information displays purpose only.
     */
    public String getStatus() { return status; }

    /**
     * @return a summary of all the status data.
     */
	public String toString()
	{
		// Null fields print as "null". Example output: "The Realm Name: r1, HostName: h1, Status:
		// s, Time of Message: <Date.toString()>, Message Count: 3", then the platform line
		// separator, then "Message: m".
		StringBuilder sb = new StringBuilder();
		sb.append("The Realm Name: " + realmName);
		sb.append(", HostName: " + hostName);
		sb.append(", Status: " + status);
		sb.append(", Time of Message: " + date);
		sb.append(", Message Count: " + count);
		// The message goes on its own line after the platform-specific separator.
		sb.append(System.getProperty("line.separator"));
		sb.append("Message: " + message);
		return sb.toString();
	}
}
