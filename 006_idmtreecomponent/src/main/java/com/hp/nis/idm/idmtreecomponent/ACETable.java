/*
 * Displays access control entries in a grid-less table with no cell spacing. It installs one
 * renderer each on the action, resource and accounting columns, using the column indices from
 * ACETableModel. Action cells show "Allow" or "Deny" from a Boolean, and resource cells show a
 * NetworkResource's name. Accounting cells either keep the inherited Boolean rendering or show
 * "on"/"off" text, depending on the flag given at construction.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.model.NetworkResource;
import com.hp.nis.util.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ACETable
  extends StandardTable
{
  /**
   * Chosen at construction and read by BooleanRenderer each time a cell is painted, so it applies
   * to every accounting cell. True passes the Boolean through unchanged; false turns it into text.
   */
  boolean _useCheckBoxes;

  /**
   * Uses the inherited Boolean rendering for the accounting column.
   */
  public ACETable(SortableTableModel model, PropertyDB config)
  {
    super(model);
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0,0));
    // The renderers only read _useCheckBoxes when a cell is painted, so setting the flag after
    // installing them is harmless.
    setupCellRenderers();
    _useCheckBoxes = true;
  }
  
  /**
   * Same setup as the other constructor, except that the caller picks how the accounting column is
   * shown.
   */
  public ACETable(SortableTableModel model, PropertyDB config, boolean useCheckBoxes)
  {
    super(model);
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0,0));
    setupCellRenderers();
    _useCheckBoxes = useCheckBoxes;
  }

  /**
   * Binds renderers by column index, so these constants must match the order in which
   * ACETableModel fills its cells.
   */
  private void setupCellRenderers()
  {
    // Set the cell renderers
    setCellRenderer(new ACEActionCellRenderer(), ACETableModel.ACTION_COL);
    setCellRenderer(new ResourceCellRenderer(), ACETableModel.RESOURCE_COL);
    setCellRenderer(new BooleanRenderer(), ACETableModel.ACCOUNT_COL);
  }

  /**
   * Colours the cell only while the table has rows. Selected cells use the JTable selection colour
   * fields; all other cells become black on white, whatever the table's own colours are.
   */
  private void setCellColor(Component c, boolean selected, JTable table) 
  {
    // only color the cell while the table has rows
    if (table.getRowCount() > 0)
      {
        if (selected) 
          {
            c.setBackground(selectionBackground);
            c.setForeground(selectionForeground);
          } 
        else 
          {
            c.setForeground(Color.BLACK);
            c.setBackground(Color.WHITE);
          }
      }
  }

  /**
   * Renders the accounting column. The inherited renderer is given either the original Boolean or
   * a replacement string.
   */
  public class BooleanRenderer extends SortableTableCellRenderer 
  {                                                                                        
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, int row, int column) 
    {
      JComponent retVal = null;
      if (_useCheckBoxes)
        {
          retVal =  (JComponent)super.getTableCellRendererComponent(table,
                                                                    value, isSelected, hasFocus, row, column ); 
        }
      else
        {
          // The value must be a non-null Boolean here: true is passed on as "on" and false as
          // "off".
          retVal =  (JComponent)super.getTableCellRendererComponent(table,
                                                                    ((Boolean)value).booleanValue() ? "on" : "off", isSelected, hasFocus, row, column ); 
        }
      return retVal;
    }                                
  }
  
  /**
   * Render priority.  Data is stored 0-base, UI is 1-based
   */
  public class PriCellRenderer
    extends JLabel
    implements TableCellRenderer
  {                                                                                        
    /**
     * Opaque, so the background set by setCellColor is actually painted.
     */
    public PriCellRenderer() 
    {
      setOpaque(true); 
    }                                                                                
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, int row, int column) 
    {                                                                                    
      // Priorities are stored from 0 but shown from 1, so a stored 0 displays as "1" and a stored
      // 4 as "5". The value must be an Integer.
      setText( Integer.toString(((Integer)value).intValue()+1));
      
      setCellColor(this, isSelected, table);
             
      return this;                                                                     
    }                                                                                
    
  }
  
  /**
   * Shows the entry's allow flag as a word instead of a check box.
   */
  private class ACEActionCellRenderer
    extends SortableTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                            boolean isSelected, 
                                            boolean hasFocus, int row, int column)
    {
      // The value comes from the model's ACTION_COL cell, an AccessControlEntry's allow flag; true
      // shows "Allow", false "Deny".
      final Boolean b = (Boolean) value;
      ((JLabel) m_renderer).setText(b.booleanValue() ? "Allow" : "Deny");
      setCellColor(m_renderer, row, isSelected, table);
      return m_renderer;
    }
  }

  /**
   * Shows the network resource by name only.
   */
  private class ResourceCellRenderer
    extends SortableTableCellRenderer
  {
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                            boolean isSelected, 
                                            boolean hasFocus, int row, int column)
    {
      // The cell holds the NetworkResource object itself, copied from the entry by
      // ACETableModel.fillRow.
      final NetworkResource nr = (NetworkResource) value;
      ((JLabel) m_renderer).setText(nr.getName());  
      setCellColor(m_renderer, row, isSelected, table);
      return m_renderer;
    }
  }
  
}
