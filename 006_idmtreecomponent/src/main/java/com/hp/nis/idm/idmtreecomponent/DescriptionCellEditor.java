/*
 * Table cell editor that edits text in a separate popup window instead of inside the cell. When
 * editing starts, the cell shows a borderless button and the popup is placed above the cell.
 * Clicking the button loads the current text into the popup and shows it. The popup's Ok handler
 * stores the edited text and stops editing; Cancel stops editing and leaves the saved value as it
 * was.
 */
package com.hp.nis.idm.idmtreecomponent;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DescriptionCellEditor extends AbstractCellEditor
        implements TableCellEditor, ActionListener {

  protected String m_origVal;
  protected DescriptionWindow m_dWin;
  protected Window m_parent;
  protected JButton m_butt;

  protected static final String EDIT = "edit";



  /**
   * Must be a Dialog because init casts the parent back to Dialog to own the popup.
   */
  public DescriptionCellEditor(Dialog parent) {

    m_parent = parent;
    init();

  }

  
  protected void init() {

    m_butt = new JButton();
    m_butt.setActionCommand(EDIT);
    m_butt.setBorderPainted(false);

    m_butt.addActionListener(this);
  
    m_dWin = new DescriptionWindow((Dialog)m_parent,
                                 new OkHandler(),
                                 new CancelHandler());

  }


  public Component getTableCellEditorComponent(JTable table,
          Object value,
          boolean isSelected,
          int row,
          int col) {
    // Stored as a string, so getCellEditorValue returns a String whatever type the model held.
    m_origVal = value.toString();

    Point p = table.getLocationOnScreen();

    Rectangle r = table.getCellRect(row, col, true);

    // place the description window centered above the cell
    m_dWin.setLocation(r.x + p.x + r.width / 2 - m_dWin.getWidth() / 2, r.y + p.y - r.height);
    
    // return the table cell
    return  m_butt;
  }


  /**
   * Holds the text captured when editing began until the Ok handler replaces it.
   */
  public Object getCellEditorValue() {
    return  m_origVal;
  }


  public boolean isCellEditable(EventObject e) {
    return  true;
  }


  public boolean shouldSelectCell(EventObject e) {
    return  true;
  }

  public void actionPerformed(ActionEvent e) {
    if (EDIT.equals(e.getActionCommand())) {

      //The user has clicked the cell, so
      //show the dialog.
      m_dWin.setText(m_origVal);
      m_dWin.setVisible(true);
    }
  }

  protected class OkHandler
          implements ActionListener {

    public void actionPerformed(ActionEvent e) {

      m_origVal = m_dWin.getText();
      fireEditingStopped();
    }
  }


  protected class CancelHandler
          implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      fireEditingStopped();
    }
  }
}
