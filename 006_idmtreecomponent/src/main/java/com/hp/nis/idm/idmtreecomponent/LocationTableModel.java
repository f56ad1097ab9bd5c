/*
 * Provides a read-only, two-column table model with one row per navigation node whose model is a
 * Location. Headers come from a resource bundle, and the name column is set as the sort column
 * before any rows arrive. Each row keeps its Location and node, and it rebuilds its cells whenever
 * the object is replaced. An empty location shows an error message in place of its description.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.Location;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class LocationTableModel extends ObjectTableModel {

	 /**
	  * Loaded once when the class initialises, before COL_HEADERS reads its strings.
	  */
	 private static Resource m_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.locationsTableModel");
	 private static final String[] COL_HEADERS = { m_res.getString("locations_nameCol"),
																								m_res.getString("locations_descCol")
																							  };
   protected static int MAX_COLS = 2;
   public static int NAME_COL = 0;
   public static int PORT_COL = -1;
   /**
    * With MAX_COLS = 2, DESC_COL is 1, so the name sits in column 0 and the description in column
    * 1.
    */
   public static int DESC_COL = MAX_COLS - 1;

  public LocationTableModel() { init(null); }

  public LocationTableModel(Collection c) { init(c); }

	protected void init(Collection c) {
   setHeaders(COL_HEADERS);
   sort(NAME_COL, true);

   if ( c != null ) {
    buildData(c);
   }

  }

  protected void buildData(Collection c) {
  	// A null or empty collection adds no rows, and every element must be a NavObject or the cast
  	// fails.
  	if ( c != null && c.size() > 0 )  {
      Iterator it = c.iterator();
      Vector v = new Vector(c.size());

      while ( it.hasNext() ) {
				NavObject no = (NavObject) it.next();
				v.add(new LocationTableRow(no.getModel(), no));
      }

 			// All rows are added in one call rather than one by one.
 			addRows(v, true);
    }
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public void addObject(Object arg0, NavObject arg1) { addRow( new LocationTableRow(arg0, arg1), true); }

  public void addObjects(Collection c) {
  	buildData(c);
  }


	public class LocationTableRow extends ObjectTableModel.ObjectTableRow {

  	public LocationTableRow(Object o, NavObject no) {
 			super(o, no);
 			// The column array must exist before fillRow writes into it.
 			cols = new Object[MAX_COLS];

 			fillRow(o);
 		}

  	/**
  	 * The name cell is rebuilt from the stored node, not from the new object.
  	 */
  	public void updateObject(Object o) {
  		m_obj = o;
 			fillRow(o);
 		}

 		public void fillRow(Object o) {
  		Location lto = (Location)o;

			cols[NAME_COL] = new NavObjectTableCell(m_no, "IDM_CONFIG");
 			// An empty location replaces its description with the error text.
 			if(lto.isEmpty()){
				cols[DESC_COL] = "ERROR: no devices in this location";
 			}
 			else {
				cols[DESC_COL] = lto.getDescription();
 			}
 		}
 	}

}
