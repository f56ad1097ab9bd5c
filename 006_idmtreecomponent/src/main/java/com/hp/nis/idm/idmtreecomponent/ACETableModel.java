/*
 * Holds access control entries as table rows. Each added object becomes an ACETableRow whose three
 * cells are copied from the entry's allow flag, network resource and logging flag, in the column
 * order ACETable's renderers use. Rows compare by the entry's priority.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.AccessControlEntry;
import com.hp.phluid.NavObject;

public class ACETableModel
  extends ObjectTableModel
{

  public static final int MAX_COLS = 3;

  public static final int ACTION_COL = 0;
  public static final int RESOURCE_COL = 1;
  public static final int ACCOUNT_COL = 2;
  
  private static final String[] HEADERS = 
  {
    "Action",
    "Resource",
    "Accounting"
  };

  public ACETableModel()
  {
    setHeaders(HEADERS);

    sort(ACTION_COL, true);
    
  }

  /**
   * The object must be an AccessControlEntry, because fillRow casts it.
   */
  public void addObject(Object obj, NavObject navObj)
  {
    final ACETableRow newRow = new ACETableRow(obj, navObj);
    addRow(newRow, true);
  }
  
  public class ACETableRow
    extends ObjectTableRow
  {
    public ACETableRow(Object obj, NavObject navObj)
    {
        super(ACETableModel.this, obj, navObj);
        // The array is sized before fillRow writes indices 0 to 2 into it.
        cols = new Object[MAX_COLS];
        fillRow();
    }

    public int compareTo(Object obj)
    {
      final ACETableRow row2 = (ACETableRow)obj;
      final AccessControlEntry rule1 = (AccessControlEntry)getObject();
      final AccessControlEntry rule2 = (AccessControlEntry)row2.getObject();
      
      // Compares numerically through Integer, with no subtraction to overflow: priorities 1 and 3
      // give a negative result, so priority 1 comes first.
      return Integer.valueOf(rule1.getPriority()).compareTo(
        Integer.valueOf(rule2.getPriority()));
    }

    /**
     * Replaces the entry and recopies all three cells, so the row shows the new entry's values.
     */
    public void updateObject(Object obj)
    {
        m_obj = obj;
        fillRow();
    }

    private void fillRow()
    {
        final AccessControlEntry e = (AccessControlEntry)m_obj;
        cols[ACTION_COL] = e.getIsAllowAccess();
        cols[RESOURCE_COL] = e.getNetworkResource();
        cols[ACCOUNT_COL] = e.getIsLogging();
        }
  }
}
