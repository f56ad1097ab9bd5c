/*
 * Lists locations in a table whose columns come from LocationTableModel. One constructor creates
 * an empty model and the other takes a supplied one. Both then install the cell renderers.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardTable;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.Dialog;
import java.awt.Window;

public class LocationTable extends NavObjectTable {

  protected Dialog m_parent;
  protected Resource m_res;

  public LocationTable(Window parent, NavSelector ns, PropertyDB config, Resource res) {
  	super(new LocationTableModel(), config, ns);
  	init(parent, res);
  }

  public LocationTable(Window parent, NavSelector ns, PropertyDB config,
  										 Resource res, LocationTableModel mod) {
  	super(mod, config, ns);
  	init(parent, res);
  }

  protected void init(Window parent, Resource res) {
  	setColumnWidths();
    setCellRenderers();
  }

  protected void setColumnWidths() {

  }

  protected void setCellRenderers() {
		// The name column holds NavObjectTableCell values, so it needs the nav-object renderer,
		// while the plain description text uses the standard one.
		setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), LocationTableModel.NAME_COL);
  	setCellRenderer(new StandardTable.StandardTableCellRenderer(), LocationTableModel.DESC_COL);
 	}

}
