package com.hp.nis.idm.idmimport.client;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.TableColumn;

/**
 * Table for the user data
 */
class UserTable extends SortableTable {

  public UserTable(ObjectTableModel model) {
    super(model);
    setColumnWidths();
    setupCellEditors();
  }

  /*
   * cell editors needs to be set up for each column
   * We need to use an Editor for the "select column" because otherwise
   * changes will not be recorded until the focus goes out of this column
   */
  private void setupCellEditors() {
    JCheckBox checkBox = new JCheckBox();
    checkBox.setHorizontalAlignment(JLabel.CENTER);
    // Registered for the Boolean class rather than a column. It reaches the select column because
    // the model reports Boolean there.
    setDefaultEditor(Boolean.class, new DefaultCellEditor(checkBox));
  }

  protected void setColumnWidths() {
    // set width of the select column
    TableColumn tc = getColumnModel().getColumn(0);
    tc.setMinWidth(0);
    tc.setMaxWidth(70);
  }
}
