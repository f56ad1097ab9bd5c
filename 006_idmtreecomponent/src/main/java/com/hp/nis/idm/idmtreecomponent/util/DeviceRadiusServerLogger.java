package com.hp.nis.idm.idmtreecomponent.util;

import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.idm.idmtreecomponent.util.gui.GuiLogger;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Map;

/**
 * Wraps GuiLogger so that each entry is tied to a nav-object cell for a device or RADIUS server.
 */
public class DeviceRadiusServerLogger
{

	private GuiLogger guiLogger;
	private NavObjectRepository navObjectRepository;

	/**
	 * Creates a logger with a new nav object repository
	 * 
	 * @param properties
	 */
	public DeviceRadiusServerLogger(Map<String, Object> properties)
	{
		this(properties, null);
	}
	
	public DeviceRadiusServerLogger(Map<String, Object> properties, NavObjectRepository navObjectRepository)
	{
		this.navObjectRepository = navObjectRepository;
		// A null repository is replaced by a new one, so navObjectRepository is never null.
		if (navObjectRepository == null)
		{
			this.navObjectRepository = new NavObjectRepository();
		}
		// The caller's map is written to, so it must be mutable. An existing value for this key is
		// replaced before GuiLogger reads the map.
		properties.put("GuiLogger.entityColumnRenderer", new NavObjectTable.NavObjectTableCellRenderer());
		guiLogger = new GuiLogger(properties); 
	}

	public GuiLogger getGuiLogger()
	{
		return guiLogger;
	}

	/**
	 * Log entry for a <code>Device</code> object
	 * 
	 * @param device
	 *            the device for which the entry is recorded
	 * @param log
	 *            text to be added in the log
	 */
	public void addLogEntry(InterconnectDevice device, String log)
	{
		NavObjectTableCell tableCell = navObjectRepository.getNavObjectTableCell(device);
		// Devices are labelled by product name, while RADIUS servers are labelled by IP address.
		guiLogger.addLogEntry(tableCell, device.getProductName(), log);
	}

	/**
	 * Log entry for a <code>RadiusServer</code> object
	 * 
	 * @param radiusServer
	 *            the device for which the entry is recorded
	 * @param log
	 *            text to be added in the log
	 */
	public void addLogEntry(RadiusServer radiusServer, String log)
	{
		NavObjectTableCell tableCell = navObjectRepository.getNavObjectTableCell(radiusServer);
		guiLogger.addLogEntry(tableCell, radiusServer.getIpAddress(), log);
	}

	/**
	 * Log entry for an <code>InterconnectDevice</code> or <code>RadiusServer</code> object
	 * <p>
	 * If the object is of neither of above types, no operation is performed.
	 * 
	 * @param object
	 *            the object for which the entry is recorded, must be an instance of either <code>InterconnectDevice</code> or <code>RadiusServer</code>. Otherwise, no operation.
	 * @param log
	 *            text to be added in the log
	 */
	public void addLogEntry(Object object, String log)
	{
		// Objects of any other type, and null, are ignored without error.
		if (object instanceof InterconnectDevice)
		{
			addLogEntry((InterconnectDevice) object, log);
		}
		else if (object instanceof RadiusServer)
		{
			addLogEntry((RadiusServer) object, log);
		}
	}

	/**
	 * Clear all log entries.
	 */
	public void clear()
	{
		guiLogger.clear();
	}
}
