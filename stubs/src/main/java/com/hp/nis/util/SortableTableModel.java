// Stand-in for the host's com.hp.nis.util.SortableTableModel: a table model of rows that sorts on
// one column.
package com.hp.nis.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SortableTableModel extends AbstractTableModel {
    protected List m_rows = new ArrayList();
    protected String[] m_headers = new String[0];
    protected int m_sortCol = -1;
    protected boolean m_reverse;

    public void setHeaders(String[] headers) {
        m_headers = headers;
        fireTableStructureChanged();
    }

    public void setData(Collection rows, String[] headers) {
        m_headers = headers;
        m_rows = new ArrayList(rows);
        sortRows();
        fireTableStructureChanged();
    }

    public int getRowCount() {
        return m_rows.size();
    }

    public int getColumnCount() {
        return m_headers.length;
    }

    public String getColumnName(int col) {
        return m_headers[col];
    }

    public Object getValueAt(int row, int col) {
        TableRow r = getRowAt(row);
        return r == null || r.cols == null || col >= r.cols.length ? null : r.cols[col];
    }

    /** Sets a cell of the row (the table's editors and the row's users call this). */
    public void setValueAt(Object value, int row, int col) {
        getRowAt(row).cols[col] = value;
        fireTableCellUpdated(row, col);
    }

    public TableRow getRowAt(int row) {
        return row < 0 || row >= m_rows.size() ? null : (TableRow) m_rows.get(row);
    }

    public void addRow(TableRow r, boolean sort) {
        m_rows.add(r);
        if (sort)
            sortRows();
        fireTableDataChanged();
    }

    public void addRows(Collection rows, boolean sort) {
        m_rows.addAll(rows);
        if (sort)
            sortRows();
        fireTableDataChanged();
    }

    public void removeRow(int row) {
        m_rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void removeRow(TableRow r) {
        int i = m_rows.indexOf(r);
        if (i >= 0)
            removeRow(i);
    }

    public void removeRows(Collection rows) {
        m_rows.removeAll(rows);
        fireTableDataChanged();
    }

    /** Removes the rows at those indexes. */
    public void removeRows(int[] rows) {
        java.util.List gone = new ArrayList();
        for (int r : rows)
            if (r >= 0 && r < m_rows.size())
                gone.add(m_rows.get(r));
        removeRows(gone);
    }

    public void removeAllRows() {
        m_rows.clear();
        fireTableDataChanged();
    }

    public void sort(int col, boolean ascending) {
        m_sortCol = col;
        m_reverse = !ascending;
        sortRows();
        fireTableDataChanged();
    }

    public int getSortColumn() {
        return m_sortCol;
    }

    public boolean isReverse() {
        return m_reverse;
    }

    protected void sortRows() {
        if (m_sortCol < 0)
            return;
        Collections.sort(m_rows);
    }

    /** Compares two cell values: comparables by their order, others by their text. */
    public static int compareValues(Object a, Object b) {
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            try {
                return ((Comparable) a).compareTo(b);
            } catch (ClassCastException e) {
                // falls through to the text order
            }
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    public class TableRow implements Comparable {
        public Object[] cols;

        public TableRow() {
        }

        public Object getValueAt(int col) {
            return cols[col];
        }

        public int compareTo(Object o) {
            if (m_sortCol < 0 || !(o instanceof TableRow) || cols == null || ((TableRow) o).cols == null
                    || m_sortCol >= cols.length)
                return 0;
            return directed(compareValues(cols[m_sortCol], ((TableRow) o).cols[m_sortCol]));
        }

        /** The order of two cell values in the sort direction (rows sort themselves). */
        protected int directed(int order) {
            return m_reverse ? -order : order;
        }

        protected int compareStrings(String a, String b) {
            return directed(compareValues(a, b));
        }

        protected int compareBooleans(boolean a, boolean b) {
            return directed(Boolean.compare(a, b));
        }
    }
}
