package com.hp.nis.idm.idmimport.client;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.idmimport.IDMImportUserGroupInfo;
import com.hp.phluid.NavObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Model for user table
 */


class UserTableModel extends ObjectTableModel {
  private static final int MAX_COLS = 3;
  private static final String COL_HEADERS[] = {
     IDMImportResourceLoader.SELECTED_COLUMN_LABEL,
     IDMImportResourceLoader.USER_COLUMN_LABEL,
     IDMImportResourceLoader.GROUP_COLUMN_LABEL
  };
  static final int SELECTED_COL = 0;
  static final int USERNAME_COL = 1;
  static final int GROUPNAME_COL = 2;


  /**
   * Constructor
   */
  UserTableModel() {
    init();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // only the select column is editable
    if (column == SELECTED_COL) {
      return true;
    }
    return false;
  }

  @Override
  public Class<?> getColumnClass(int c) {
    // The class comes from the first row's value. Column 0 reports Boolean, which picks the
    // Boolean editor in UserTable.
    return getValueAt(0, c).getClass();
  }

  /**
   * Initialize this model
   */
  protected void init() {
    // Set up the headers
    setHeaders(COL_HEADERS);
    // Sort order
    sort(GROUPNAME_COL, true);
    sort(USERNAME_COL, true);
  }


  /**
   * Method to store the collection of user information objects
   * in this table model by converting them to row objects
   */
  protected void buildData(Collection<IDMImportUserGroupInfo> c) {
    Iterator<IDMImportUserGroupInfo> it = c.iterator();
    // Presized to the collection size, since each element becomes exactly one row.
    Vector<UserTableRow> v = new Vector<UserTableRow>(c.size());
    while (it.hasNext()) {
      v.add(new UserTableRow(it.next()));
    }
    addRows(v, true);
  }

  /**
   * This Method we are ignoring
   */
  public synchronized void addObject(Object object, NavObject navObject) {
  }

  // fill the table
  public void addObjects(Collection<IDMImportUserGroupInfo> c) {
    buildData(c);
  }


  /*
   * Inner class to define the format of a table row
   */
  public class UserTableRow extends ObjectTableRow {
    /**
     * Constructor
     */
    public UserTableRow(Object o) {
      super(UserTableModel.this, o);
      // Sized MAX_COLS (3); the column indices 0 to 2 must stay below it.
      cols = new Object[MAX_COLS];
      fillRow(o);
    }


    public void updateObject(Object o) {
      // Replaces the object and rebuilds every column, which resets the select flag to false.
      m_obj = o;
      fillRow(o);
    }

    public void fillRow(Object o) {
      UserInfo d = new UserInfo((IDMImportUserGroupInfo) o);
      cols[SELECTED_COL] = d.isSelected();
      cols[USERNAME_COL] = d.getUserName();
      cols[GROUPNAME_COL] = d.getGroupName();
    }

    /*
     * Inner class to define what each row consists of
     */
    class UserInfo {
      /**
       * Every new or refilled row starts unselected.
       */
      private Boolean selected = new Boolean(false);
      private String userName, groupName;

      UserInfo(IDMImportUserGroupInfo userGroupInfo) {
        userName = userGroupInfo.getUserName();
        groupName = userGroupInfo.getGroupName();
      }

      Boolean isSelected() {
        return selected;
      }

      String getUserName() {
        return userName;
      }

      String getGroupName() {
        return groupName;
      }
    }
  }
}
