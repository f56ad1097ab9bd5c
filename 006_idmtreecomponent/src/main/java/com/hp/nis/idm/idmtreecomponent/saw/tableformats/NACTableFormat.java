/*
 * Table format that shows RADIUS servers of one realm in nine columns. Headings are fixed English
 * strings. Cell values come from the server's getters, the realm given at construction, and the
 * server's service-information PropertyDB for three boolean flags. When that database is absent,
 * the flags read as false.
 */
package com.hp.nis.idm.idmtreecomponent.saw.tableformats;

import ca.odell.glazedlists.gui.TableFormat;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.widget.table.NavObjectTableCell;

/**
 * Custom table format.
 */
public class NACTableFormat implements TableFormat<RadiusServer> {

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
   * This is the column count, one past the last index, so a new column needs this raised too.
   */
  public static final int MAX_COLS = 9;
  // The realm the servers belong to
  private Realm realm;

  /**
   * Construct a configured NACTableFormat.
   *
   * @param r
   */
  public NACTableFormat(Realm r) {
    // The realm supplies the name for every row and scopes the navigation-object lookup.
    realm = r;
  }

  /**
   * Number of columns.
   */
  public int getColumnCount() {
    return MAX_COLS;
  }

  /**
   * Returns string based on what column was given
   *
   * @param col column
   * @return <CODE>String</CODE> of the column
   */
  public String getColumnName(int col) {
    // Any column outside 0 to 8 returns null.
    String s = null;

    switch (col) {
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

  public Object getColumnValue(RadiusServer r, int col) {
    Object s = null;
    // Fetched once per call for all columns; only the three flag columns use it, and each guards
    // against null.
    PropertyDB db = r.getServiceInformation();
    switch (col) {
      case STATUS_COL:
        s = r.getIsActive();
        break;

      case DISPLAY_NAME_COL:
        // Finds the server's navigation object by its dbid within this realm, bound to the IDM
        // tree context.
        s = new NavObjectTableCell(
                IDMTreeComponent.getInstance().findRadiusServerNavObject(r.getDbid(), realm),
                IDMTreeComponent.getIDMTreeCompContext());
        break;

      case HOST_NAME_COL:
        s = r.getHostName();
        break;
      case IP_ADDRESS_COL:
        s = r.getIpAddress();
        break;
  
     case REALM_COL:
        s = realm.getName();
        break;

      case LAD_COL:
          // Without service information the cell shows false. Otherwise a missing key also
          // defaults to false. The same section is read by the next two columns.
          s = (db == null) ? Boolean.FALSE : db.getBoolean("ProCurveNAC.ProNAC_LAD", "LADEnabled", false);
        break;

      case RADIUS_INSTALLED_COL:
        s = (db == null) ? Boolean.FALSE : db.getBoolean("ProCurveNAC.ProNAC_LAD", "RADIUSInstalled", false);
        break;

      case RADIUS_ENABLED_COL:
        s = (db == null) ? Boolean.FALSE : db.getBoolean("ProCurveNAC.ProNAC_LAD", "RADIUSEnabled", false);
        break;

      case USERS_COL:
        // Negative counts are clamped, so -1 shows as 0. The value is boxed to Integer.
        s = (r.getCurrentlyLoggedInCount() < 0) ? 0 : r.getCurrentlyLoggedInCount();
        break;

    }

    // Unmatched columns leave s null.
    return s;
  }
}
