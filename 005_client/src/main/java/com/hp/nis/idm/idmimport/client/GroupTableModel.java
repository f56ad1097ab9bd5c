package com.hp.nis.idm.idmimport.client;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;
import com.hp.phluid.NavObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

class GroupTableModel extends ObjectTableModel {

    // Number of columns in the group table
    private static final int MAX_COLS = 2;

    /**
     * Order must match SELECTED_COL and GROUPNAME_COL and the cells set in fillRow; MAX_COLS must
     * equal this length.
     */
    private static final String[] COL_HEADERS = new String[]{IDMImportResourceLoader.SELECTED_COLUMN_LABEL,
            IDMImportResourceLoader.GROUP_COLUMN_LABEL};

    static final int SELECTED_COL = 0;
    static final int GROUPNAME_COL = 1;

    GroupTableModel() {
        init();
    }

    /**
     * The GUI does not allow the user to select groups that already exist in
     * IDM To indicate this to the user, the cell will NOT be editable
     *
     * @param row The row to query
     * @param column The column to query
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        IDMImportGroupInfo info = (IDMImportGroupInfo) getObjectForRow(row);
        // Only the selection column can be edited, and only for groups not already in IDM.
        if (column == SELECTED_COL) {
            if (info.isExistInIDM()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the class data type requested by column
     *
     * @param c The column to query
     */
    @Override
    public Class<?> getColumnClass(int c) {
        // Takes the type from row 0, so the table must hold at least one row when this is asked.
        return getValueAt(0, c).getClass();
    }

    /**
     * Initialize the table
     */
    protected void init() {
        setHeaders(COL_HEADERS);
        // Rows are kept sorted on the group-name column.
        sort(GROUPNAME_COL, true);
    }

    protected void buildData(Collection<IDMImportGroupInfo> c) {
        Iterator<IDMImportGroupInfo> it = c.iterator();
        Vector<GroupTableRow> v = new Vector<GroupTableRow>(c.size());
        while (it.hasNext()) {
            v.add(this.new GroupTableRow(it.next()));
        }
        addRows(v, true);
    }

    /**
     * Rows come only from addObjects, so calls here add nothing.
     */
    public synchronized void addObject(Object object, NavObject navObject) {
        // not used by the group table
    }

    public void addObjects(Collection<IDMImportGroupInfo> c) {
        buildData(c);
    }

    // Inner class used to represent a table row
    public class GroupTableRow extends ObjectTableModel.ObjectTableRow {
        public GroupTableRow(Object o) {
            super(GroupTableModel.this, o);
            cols = new Object[MAX_COLS];
            fillRow(o);
        }

        public void updateObject(Object o) {
            // Replaces the row's object and rebuilds both cells from it.
            m_obj = o;
            fillRow(o);
        }

        public void fillRow(Object o) {
            GroupData d = this.new GroupData((IDMImportGroupInfo) o);
            // Cell indexes must stay in line with SELECTED_COL and GROUPNAME_COL.
            cols[SELECTED_COL] = d.getSelectedState();
            cols[GROUPNAME_COL] = d.getName();
        }

        // inner class used to holds the data in a group table row
        class GroupData {
            private SelectedColState selected;
            private String name;
            private boolean bInIDM;

            GroupData(IDMImportGroupInfo groupInfo) {
                name = groupInfo.getName();
                bInIDM = groupInfo.isExistInIDM();
                selected = new SelectedColState(bInIDM);
            }

            SelectedColState getSelectedState() {
                return selected;
            }

            String getName() {
                return name;
            }

            boolean isInIDM() {
                return bInIDM;
            }
        }
    }

}
