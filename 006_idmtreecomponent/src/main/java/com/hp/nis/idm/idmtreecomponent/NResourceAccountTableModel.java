/*
 * Table model with one row per access control entry. Each row shows the entry's allow flag, its
 * network resource name, and its logging flag. Rows are ordered by entry priority, and only the
 * Accounting column is editable, and only when the model was built as editable.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.AccessControlEntry;
import com.hp.phluid.NavObject;

public class NResourceAccountTableModel extends ObjectTableModel {
    public static final int MAX_COLS = 3;

    public static final int ACTION_COL = 0;

    public static final int RESOURCE_COL = 1;

    public static final int ACCOUNT_COL = 2;

    private static final String[] HEADERS = { "Action", "Name", "Accounting" };

    private static final Class[] s_classes = { String.class, String.class,
            String.class, Boolean.class };

    private boolean m_editable;

    public NResourceAccountTableModel(boolean editable) {
        super();
        setHeaders(HEADERS);
        // Sorts on the action column from the start. The ordering itself comes from
        // CntTableRow.compareTo, which compares priorities.
        sort(ACTION_COL, true);
        m_editable = editable;
    }

    public void addObject(Object obj, NavObject navObj) {
        addRow(new CntTableRow(obj, navObj), true);
    }

    public boolean isCellEditable(int r, int c) {
        // For example, with editable true, only cells in column 2 report as editable.
        return (c == ACCOUNT_COL) && m_editable;
    }

    public class CntTableRow extends ObjectTableModel.ObjectTableRow {

        public CntTableRow(Object o, NavObject no) {
            super(NResourceAccountTableModel.this, o, no);
            cols = new Object[MAX_COLS];
            fillRow();
        }

        /**
         * Orders rows by ascending priority, so an entry with priority 2 comes before one with
         * priority 5.
         */
        public int compareTo(Object obj) {
            CntTableRow row2 = (CntTableRow)obj;
            AccessControlEntry rule1 = (AccessControlEntry)getObject();
            AccessControlEntry rule2 = (AccessControlEntry)row2.getObject();
            return (Integer.valueOf(rule1.getPriority()))
                    .compareTo(Integer.valueOf(rule2.getPriority()));
        }

        /**
         * Replaces the wrapped entry and refills the cells, so the displayed values follow the new
         * object.
         */
        public void updateObject(Object obj) {
            m_obj = obj;
            fillRow();
        }

        /*
         * @see com.hp.nis.gui.ObjectTableModel.ObjectTableRow#fillRow()
         */
        protected void fillRow() {
            // The wrapped object must be an AccessControlEntry with a non-null network resource,
            // or filling the row fails.
            AccessControlEntry ace = (AccessControlEntry)m_obj;
            cols[ACTION_COL] = ace.getIsAllowAccess();
            cols[RESOURCE_COL] = ace.getNetworkResource().getName();
            cols[ACCOUNT_COL] = ace.getIsLogging();
        }
    }

    public Class getColumnClass(int columnIndex) {
        return s_classes[columnIndex];
    }

}
