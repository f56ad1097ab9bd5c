/*
 * Shows RADIUS servers in a Swing table and sets how each column is drawn. The constructor passes
 * the model, selector and property store to the superclass. It then installs a renderer on each
 * column, using the column indices from RadiusServerTableModel. The display-name and plain-text
 * renderers read the row's address and host-name cells and attach an HTML tooltip built by
 * createTooltip. The status column shows one of two icons, picked by whether the row's
 * RadiusServer is active. setCellColor gives rows the selection colours when selected and black on
 * white otherwise.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table for Radius Servers
 */

public class RadiusServerTable extends NavObjectTable {
  /**
   * Resource bundle for this table; the two status icons below are read from it.
   */
  private static final Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.radiusServerTable");

  /**
   * Icon that BooleanRenderer shows for an active server; m_radiusbad is the one for an inactive
   * server.
   */
  private ImageIcon m_radiusGood = s_res.getImage("radiusGoodIcon");
  private ImageIcon m_radiusbad = s_res.getImage("radiusBadIcon");

  public RadiusServerTable(final ObjectTableModel model, final NavSelector sel, final PropertyDB p)
  {
    super(model, p, sel);
    // Renderers are installed only after the superclass constructor returns. By then the icon
    // fields above are set, because Java runs field initializers right after super(...).
    initTable();
  }

  protected void initTable()
  {
    setCellRenderers();
  }

  /**
   * Only column 0, which is STATUS_COL, gets limits: preferred 40, min 0, max 70. Every other
   * column keeps its default width.
   */
  protected void setColumnWidths()
  {
    for (int i=0; i<getModel().getColumnCount(); i++) {
      TableColumn tc = getColumnModel().getColumn(i);
      switch (i) {
        case 0:
        {
          tc.setPreferredWidth(40);
          tc.setMinWidth(0);
          tc.setMaxWidth(70);
          break;
        }
        default:
          break;
      }
    }
  }

  /**
   * The display-name column gets RadiusRenderer and the status column gets BooleanRenderer.
   * Address, host name, user count and realm get ToolTipRenderer.
   */
  protected void setCellRenderers()
  {
    setCellRenderer(new RadiusRenderer(), RadiusServerTableModel.DISPLAY_NAME_COL);
    setCellRenderer(new ToolTipRenderer(), RadiusServerTableModel.ADDRESS_COL);
    setCellRenderer(new ToolTipRenderer(), RadiusServerTableModel.HOST_NAME_COL);
    setCellRenderer(new BooleanRenderer(), RadiusServerTableModel.STATUS_COL);
    setCellRenderer(new ToolTipRenderer(), RadiusServerTableModel.NUM_USERS_COL);
    setCellRenderer(new ToolTipRenderer(), RadiusServerTableModel.REALM_COL);
  }

  /**
   * Nothing is coloured when the table has no rows. A selected cell takes the inherited selection
   * colours.
   */
  protected void setCellColor(int row, Component c, boolean selected, JTable table)
  {
    if (table.getRowCount() > 0) {
      if (selected) {
        c.setBackground(selectionBackground);
        c.setForeground(selectionForeground);
      }
      else {
        c.setForeground(Color.BLACK);
        c.setBackground(Color.WHITE);
      }
    }
  }

  protected String createTooltip(String address, String name,
                                       String desc)
  {
    // The initial capacity is only a starting size; the buffer grows as text is appended.
    StringBuffer sb = new StringBuffer(6);
    sb.append("<html>");
    sb.append("<b>IP Address:</b> "+address);
    sb.append("<br>");
    if (name != null && !name.equals("")) {
      sb.append("<b>Host Name:</b> "+name);
      sb.append("<br>");
    }
    return sb.toString();
  }

  /**
   * Renderer for the display-name column. It keeps the superclass's cell, adds the server tooltip
   * and then clears any icon on the label.
   */
  protected class RadiusRenderer
          extends NavObjectTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int col) {
      JComponent c = (JComponent) super.getTableCellRendererComponent(table,
                      value, isSelected, hasFocus, row, col);

      // The row index is passed straight to the model's getObjectForRow, and the result is cast to
      // RadiusServer.
      RadiusServer rs = (RadiusServer) ((ObjectTableModel)getModel()).getObjectForRow(row);

      // Both cells are always non-null strings here, because fillRow puts the IP address in the
      // host-name cell when there is no host name.
      c.setToolTipText(createTooltip(table.getValueAt(row, RadiusServerTableModel.ADDRESS_COL).toString(),
                                     table.getValueAt(row, RadiusServerTableModel.HOST_NAME_COL).toString(),
                                     rs.getDescription()));

      ((JLabel)c).setIcon(null);

      return c;
    }
  }

  /**
   * Renderer for plain text columns. It draws the cell as the sortable-table renderer does and
   * adds the same address and host-name tooltip.
   */
  protected class ToolTipRenderer
          extends SortableTable.SortableTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int col) {
      JComponent c = (JComponent) super.getTableCellRendererComponent(table,
                      value, isSelected, hasFocus, row, col);

      RadiusServer rs = (RadiusServer) ((ObjectTableModel)getModel()).getObjectForRow(row);
      c.setToolTipText(createTooltip(table.getValueAt(row, RadiusServerTableModel.ADDRESS_COL).toString(),
                                     table.getValueAt(row, RadiusServerTableModel.HOST_NAME_COL).toString(),
                                     rs.getDescription()));

      return c;
    }
  }

  /**
   * Status-column renderer. It overrides the whole method without calling ToolTipRenderer, so it
   * sets only an icon and colours and adds no tooltip.
   */
  protected class BooleanRenderer extends ToolTipRenderer
  {
    protected BooleanRenderer()
    {
      super();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int col)
    {
      // The model is taken from the table argument rather than the enclosing table. The inherited
      // m_renderer label is reused for every status cell.
      ObjectTableModel model = (ObjectTableModel)table.getModel();
      RadiusServer u = (RadiusServer)model.getObjectForRow(row);

      ((JLabel)m_renderer).setIcon((u.getIsActive() ? m_radiusGood : m_radiusbad ));

      // This four-argument setCellColor is an inherited overload, with a different argument order
      // from the one defined above.
      setCellColor(m_renderer, row, isSelected, table);
      return m_renderer;
    }
  }

}
