package com.hp.nis.idm.idmtreecomponent.table.tableformat;

import ca.odell.glazedlists.gui.TableFormat;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.widget.table.NavObjectTableCell;

/**
 * Column layout for a table of RADIUS servers in one realm. The index constants must match the
 * switch cases in getColumnName and getColumnValue.
 */
public class NACTableFormat implements TableFormat<RadiusServer>
{

	// Table column indexes
	public static final int STATUS_COL = 0;
	public static final int DISPLAY_NAME_COL = 1;
	public static final int HOST_NAME_COL = 2;
	public static final int IP_ADDRESS_COL = 3;
	public static final int REALM_COL = 4;
	public static final int LAD_COL = 5;
	public static final int RADIUS_INSTALLED_COL = 6;
	public static final int RADIUS_ENABLED_COL = 7;
	public static final int USERS_COL = 8;
	/**
	 * MAX_COLS is one past the last index (USERS_COL is 8). Adding a column means raising it.
	 */
	public static final int MAX_COLS = 9;

	private Realm realm;

	/**
	 * Creates a new <code>NACTableFormat</code> instance for the given realm.
	 *
	 */
	public NACTableFormat(Realm r)
	{
		this.realm = r;
	}

	/**
	 * Get the number of columns (<code>MAX_COLS</code>).
	 *
	 * @return maximum number of columns
	 */
	public int getColumnCount()
	{
		return MAX_COLS;
	}

	/**
	 * Returns the column header of the column specified by the index value.
	 * @param col the column index
	 * @return string representing the column header
	 */
	public String getColumnName(int col)
	{
		// An index outside 0..8 matches no case and yields null.
		String s = null;
		switch (col)
		{

		case STATUS_COL:
			s = "Status";
			break;
		case DISPLAY_NAME_COL:
			s = "Display Name";
			break;
		case HOST_NAME_COL:
			s = "Host Name";
			break;
		case IP_ADDRESS_COL:
			s = "IP Address";
			break;
		case REALM_COL:
			s = "Realm";
			break;
		case LAD_COL:
			s = "Local Auth. Enabled";
			break;
		case RADIUS_INSTALLED_COL:
			s = "Radius Installed";
			break;
		case RADIUS_ENABLED_COL:
			s = "Radius Enabled";
			break;
		case USERS_COL:
			s = "# of Users";
			break;
		}
		return s;
	}

	/**
	 * Returns the column data specified by the column and radius server arguments.
	 *
	 * @param r the radius server
	 * @param col the column index
	 *
	 * @return column data object
	 */
	public Object getColumnValue(RadiusServer r, int col)
	{
		Object s = null;
		// Service information may be null. The three Boolean columns then show false instead of
		// reading the property DB.
		PropertyDB db = r.getServiceInformation();
		switch (col)
		{
		case STATUS_COL:
			s = r.getIsActive();
			break;
		case DISPLAY_NAME_COL:
			IDMTreeComponent.getInstance();
			s = new NavObjectTableCell(IDMTreeComponent
					.findRadiusServerNavObject(r
							.getDbid(), realm), IDMTreeComponent
					.getIDMTreeCompContext());
			break;
		case HOST_NAME_COL:
			s = r.getHostName();
			break;
		case IP_ADDRESS_COL:
			s = r.getIpAddress();
			break;
		case REALM_COL:
			// Always shows the realm given to the constructor, not one read from the server.
			s = realm.getName();
			break;
		case LAD_COL:
			// The primitive result is autoboxed, so the cell value is a Boolean.
			s = db == null ? Boolean.FALSE.booleanValue() : db.getBoolean(
					"ProCurveNAC.ProNAC_LAD", "LADEnabled", false);
			break;
		case RADIUS_INSTALLED_COL:
			s = db == null ? Boolean.FALSE.booleanValue() : db.getBoolean(
					"ProCurveNAC.ProNAC_LAD", "RADIUSInstalled", false);
			break;
		case RADIUS_ENABLED_COL:
			s = db == null ? Boolean.FALSE.booleanValue() : db.getBoolean(
					"ProCurveNAC.ProNAC_LAD", "RADIUSEnabled", false);
			break;
		case USERS_COL:
			// A negative logged-in count is shown as 0; for example, -1 gives 0 and 7 stays 7.
			s = r.getCurrentlyLoggedInCount() < 0 ? 0 : r
					.getCurrentlyLoggedInCount();
			break;
		}
		return s;
	}

}
