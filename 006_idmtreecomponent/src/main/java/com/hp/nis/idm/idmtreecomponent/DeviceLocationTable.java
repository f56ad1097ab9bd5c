/*
 * Table of device locations backed by a device-location table model. It uses a table configuration
 * from the properties client and the navigation selector from the tree component's base UI. After
 * construction it installs port renderers on the begin and end port columns and a
 * navigation-object renderer on the device name column. validEntries checks whether the table is
 * filled in.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.DeviceLocation;
import com.hp.phluid.Resource;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

public class DeviceLocationTable extends NavObjectTable
{
  protected Window m_parent;
  protected Resource m_res;

  public DeviceLocationTable()
  {
    super( new DeviceLocationTableModel(),
           PropertiesClient.findOrCreateLocalConfig("Tables",
           "WiredLocations"),
           IDMTreeComponent.getBaseUI().getNavSelector() );
    init();
  }

  public DeviceLocationTable(DeviceLocationTableModel mod)
  {
    super( mod,
           PropertiesClient.findOrCreateLocalConfig("Tables",
           "WireLocations"),
           IDMTreeComponent.getBaseUI().getNavSelector() );
           
    init();
  }

  /**
   * An empty table is invalid, and the loop stops at the first failing row; for example, if row 1
   * still shows the placeholder in its end port, the result is false after checking rows 0 and 1
   * only.
   */
  public boolean validEntries()
  {

    int rowCnt = getRowCount();
    boolean valid = false;

    if( rowCnt > 0 )
    {
      valid = true;

      for( int i = 0; i < rowCnt && valid; i++ )
      {
        valid = validateEntry(i);
      }
    }

    return valid;
  }

  private boolean validateEntry(int row)
  {
    // A value counts as filled only when it is non-null, non-empty and not the model's placeholder
    // prompt.
    String ip = (String)getValueAt(row,0);
    String bPort = (String)getValueAt(row,1);
    String ePort = (String)getValueAt(row,2);

    boolean valid = false;

    valid = ip != null && !ip.equals("") && !ip.equals(
            DeviceLocationTableModel.DEFAULT_BLANK_VALUE ) &&
             bPort!= null && !bPort.equals("")&& !bPort.equals(DeviceLocationTableModel.DEFAULT_BLANK_VALUE ) &&
            ePort != null && !ePort.equals("") && !ePort.equals(
            DeviceLocationTableModel.DEFAULT_BLANK_VALUE );

    System.out.println("2 Validation is " + valid );
    
    return valid;
  }

  protected void init()
  {
    setColumnWidths();
    setCellRenderers();
  }

  protected void setColumnWidths()
  {
  }

  protected void setCellRenderers()
  {
    setCellRenderer( new PortCellRenderer(), DeviceLocationTableModel.BEGIN_PORT_COL );
    setCellRenderer( new NavObjectTable.NavObjectTableCellRenderer(), DeviceLocationTableModel.DEVICE_NAME_COL );
    setCellRenderer( new PortCellRenderer(), DeviceLocationTableModel.END_PORT_COL );
  }

  public class PortCellRenderer extends SortableTable.SortableTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col)
    {

      DeviceLocation dl =
              (DeviceLocation) ( (DeviceLocationTableModel) table.getModel()).
              getObjectForRow(row);
      
      String name = null;
      
      // A location covering all ports shows "Any Port" in both port columns whatever is stored;
      // otherwise the cell's own text goes to the sortable renderer for styling.
      if (dl.getIsAllPorts()) {
        name = "Any Port";
      }
      else {
        name = value.toString();
      }

      Component c = super.getTableCellRendererComponent(table, name, isSelected,
              hasFocus, row, col);
      return c;
    }
  }
}
