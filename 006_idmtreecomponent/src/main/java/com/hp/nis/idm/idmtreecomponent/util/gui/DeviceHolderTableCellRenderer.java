/*
 * Renders the device column: values that are NavObjectTableCell go to the inherited
 * navigation-object renderer, and any other value goes to a standard table renderer and gets a
 * fixed flat device icon. The flat icon is loaded once for the class from a resource bundle.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardTable;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class DeviceHolderTableCellRenderer extends NavObjectTable.NavObjectTableCellRenderer {

   public static final Icon FLAT_DEVICE_ICON =
      new Resource("com.hp.nis.idm.idmtreecomponent.resource.deviceModelClassifierView").
         getImage("flatDeviceIcon");

   private StandardTable.StandardTableCellRenderer standardRenderer;

   public DeviceHolderTableCellRenderer() {
      standardRenderer = new StandardTable.StandardTableCellRenderer();
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {

      Component component;

      // Interconnect devices arrive here as NavObjectTableCell values from the table format, so
      // they keep the navigation rendering.
      if(value instanceof NavObjectTableCell) {
         component = super.getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);
      } else {
         // The cast assumes the standard renderer returns a JLabel; the icon is set on every call
         // so each plain device cell shows it.
         JLabel label = (JLabel) standardRenderer.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
         label.setIcon(FLAT_DEVICE_ICON);
         component = label;
      }

      return component;
   }

}
