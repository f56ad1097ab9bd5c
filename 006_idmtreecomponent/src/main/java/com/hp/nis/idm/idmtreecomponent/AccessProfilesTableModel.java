/*
 * Table model for access profiles with five fixed columns. Localized headers are read once from a
 * resource bundle, and the rows are sorted by name at construction. Each row pairs an
 * AccessProfile with its NavObject in an AccessProfileTableRow, which copies the profile's fields
 * into its cols array through fillRow. buildData and addObject both feed rows into the superclass
 * through addRows or addRow, and updateObject swaps in a new profile and refills the row.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.common.QosMapObject;
import com.hp.nis.model.AccessProfile;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class AccessProfilesTableModel extends ObjectTableModel
{

  /**
   * Must equal the number of headers and stay above the highest column index (4), because each row
   * allocates exactly this many cells.
   */
  static public final int MAX_COLS = 5;
  static public final int NAME_COL = 0;
  static public final int VLAN_COL = 1;
  static public final int QOS_COL = 2;
  static public final int INGRESS_COL = 3;
  static public final int EGRESS_COL = 4;

  /**
   * Static initializers run in textual order, so this must stay above COL_HEADERS, which reads
   * from it. Moved below, it would still be null when the headers are built.
   */
  private static Resource m_res = 
  new Resource("com.hp.nis.idm.idmtreecomponent.resource.accessProfileTableModel");

  private static final String[] COL_HEADERS = {
    m_res.getString("accessProfile_nameCol"),
    m_res.getString("accessProfile_vlanCol"),
    m_res.getString("accessProfile_qosCol"),
    m_res.getString("accessProfile_ingressCol"),
    m_res.getString("accessProfile_egressCol")
  };

  public AccessProfilesTableModel()
  {
    init();
  }

  public AccessProfilesTableModel(Collection c) 
  {
    init();
    buildData(c);
  }

  public void removeListeners() {}

  protected void init() 
  {
    setHeaders(COL_HEADERS);
    // The headers must be set before sorting so that the sort column index refers to a known
    // column.
    sort(NAME_COL, true);
  }

  protected void buildData(Collection c)
  {
    // A null or empty collection adds nothing. Otherwise every element must be a NavObject whose
    // getModel returns the AccessProfile.
    if ((c != null) && (c.size() > 0)) {
      Iterator it = c.iterator();
      Vector v = new Vector(c.size());
      while(it.hasNext()) {
        NavObject no = (NavObject)it.next();
        v.add(new AccessProfileTableRow(no.getModel(), no));
      }
      // The whole batch is handed over in one addRows call rather than row by row.
      addRows(v, true);
    }
  }

  public void addObjects(Collection c)
  {
    buildData(c);
  }

  public void addObject(Object obj, NavObject no)
  {
    addRow(new AccessProfileTableRow(obj, no), true);
  }

  /**
   * Holds object for table entry
   */
  protected class AccessProfileTableRow
    extends ObjectTableRow
  {
    private boolean m_modified;

    public AccessProfileTableRow( Object o, NavObject no)
    {
      super(AccessProfilesTableModel.this, o, no);
      cols = new Object[MAX_COLS];
      fillRow();
      // New rows start out marked as modified. updateObject refills the cells but leaves this flag
      // unchanged.
      m_modified = true;
    }

    public void updateObject(Object obj)
    {
      m_obj = obj;
      fillRow();
    }

    /**
     * The name cell is a NavObjectTableCell and the QoS cell is already mapped to text, while VLAN
     * and the two bandwidths are stored as returned. m_obj must be an AccessProfile, or the casts
     * throw ClassCastException.
     */
    public void fillRow()
    {
        cols[AccessProfilesTableModel.NAME_COL] = 
	     new NavObjectTableCell(m_no, "IDM_CONFIG", true);
        cols[AccessProfilesTableModel.VLAN_COL] = 
	     ((AccessProfile)m_obj).getVlan();
        cols[AccessProfilesTableModel.QOS_COL] = 
	     QosMapObject.mapQosIntToString(((AccessProfile)m_obj).getQos());
        cols[AccessProfilesTableModel.INGRESS_COL] = 
	     ((AccessProfile)m_obj).getBw();
        cols[AccessProfilesTableModel.EGRESS_COL] = 
	     ((AccessProfile)m_obj).getEgressBw();
    }

    public boolean isModified() { return m_modified; }
    public void setModified(boolean b) { m_modified = b; }
  }
}
