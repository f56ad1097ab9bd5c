package com.hp.nis.idm.common;

import com.hp.nis.util.MacFormatter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Calling Station ID parsing class. Has methods to check if the id is a mac
 * address or IP address or unknown.
 */
public class CallingStationID
{
	private String id;

	/**
	 * Constructor
	 *
	 * @param id the calling station id
	 */
	public CallingStationID( String id )
	{
		this.id = id;
	}
	/**
	 * Returns the calling station id.
	 *
	 * @return the calling station string.
	 */
	public String getID()
	{
		return id;
	}
	/**
	 * Returns the calling station id as a mac address if it qualifies as one.
	 *
	 * @return the mac address. returns null otherwise
	 */
	public String getMacAddress()
	{
		if( isMacAddress() )
			return id;
		return null;
	}
	/**
	 * Returns the calling station id as an IP address if it qualifies as one.
	 *
	 * @return the IP address. returns null otherwise.
	 */
	public String getIPAddress()
	{
		if( isIPAddress() )
			return id;
		return null;
	}
	/**
	 * Returns if the given calling station id is a mac address.
	 *
	 * @return true if mac address, false otherwise.
	 */
	public boolean isMacAddress()
	{
		return MacFormatter.isValidMac( id );
	}
	/**
	 * Returns if the given calling station id is an IP address.
	 *
	 * @return true if IP address, false otherwise.
	 */
	public boolean isIPAddress()
	{
		byte ipBytes[] = new byte[4];

		// A MAC is checked first, so a MAC-format id never also counts as an IP.
		if( isMacAddress() )
			return false;

		StringTokenizer st = new StringTokenizer( id, "." );

		int i = 0;
        if (st.countTokens() > 1)
        {
            for (; st.hasMoreTokens(); )
            {
                // more parts than an IPv4 address holds
                if (i >= ipBytes.length)
                    return false;
                try
                {
                    int part = Integer.parseInt(st.nextToken());
                    if (part < 0 || part > 255)
                        return false;
                    ipBytes[i++] = (byte) part;
                }
                catch( NumberFormatException e )
                {
                    return false;
                }
            }
            // fewer parts than an IPv4 address holds
            if (i < ipBytes.length)
                return false;
        }
        else
        {
        	// An id with no dot, such as a username, is no IPv4 address.
        	return false;
        }
		try
		{
			// getByAddress throws only when the length is not 4 or 16; the dotted branch always
			// has 4 bytes.
			InetAddress.getByAddress(ipBytes);
		}
		catch( UnknownHostException e )
		{
			return false;
		}
		return true;
	}
	/**
	 * Returns if the given calling station id is neither an IP nor MAC address.
	 * Types of callingstation IDs include username, etc.
	 *
	 * @return true if unknown, false otherwise.
	 */
	public boolean isUnknownAddressType()
	{
		// isIPAddress already rejects MACs, so the two tests never both hold.
		return ! (isMacAddress() || isIPAddress());
	}
}
