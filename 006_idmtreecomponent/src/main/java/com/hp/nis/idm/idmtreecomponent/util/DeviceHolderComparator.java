package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.model.InterconnectDevice;

import java.util.Comparator;

/**
 * Holders without an InterconnectDevice sort first and are compared by toString. Interconnect
 * devices sort after them, ordered by IP address.
 */
public class DeviceHolderComparator implements Comparator<DeviceHolder>
{

	/**
	 * This is a helper method for sorting device holders tree node.
	 * <p>
	 * When a device is compared with another return:
	 * <ul>
	 * <li>the comparison of the IP addresses if both devices are instances of <code>InterconnectDevice</code>
	 * <li>1 if only the first device is an instance of <code>InterconnectDevice</code>
	 * <li>-1 if only the second device is an instance of <code>InterconnectDevice</code>
	 * <li>the comparison of the string representations of the devices otherwise
	 * </ul>
	 * 
	 * @param deviceHolderA
	 * @param deviceHolderB
	 * @return
	 */
	public int compare(DeviceHolder deviceHolderA, DeviceHolder deviceHolderB)
	{
		int result = 0;
		Object deviceA = deviceHolderA.getDevice();
		Object deviceB = deviceHolderB.getDevice();
		if (deviceA instanceof InterconnectDevice)
		{
			if (deviceB instanceof InterconnectDevice)
			{
				// Both holders must return a non-null IP address here.
				result = deviceHolderA.getIpAddress().compareTo(deviceHolderB.getIpAddress());
			}
			else
			{
				result = 1;
			}
		}
		else
		{
			if (deviceB instanceof InterconnectDevice)
			{
				result = -1;
			}
			else
			{
				// Both devices must be non-null, since toString is called on each.
				result = deviceA.toString().compareTo(deviceB.toString());
			}
		}
		return result;
	}
}
