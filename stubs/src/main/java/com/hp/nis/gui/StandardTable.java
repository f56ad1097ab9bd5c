// Stand-in for the host's com.hp.nis.gui.StandardTable: the console's plain sortable table.
package com.hp.nis.gui;

import javax.swing.table.TableModel;

import com.hp.jcore.util.PropertyDB;

public class StandardTable extends SortableTable {
    public StandardTable(TableModel model) {
        super(model);
    }

    public StandardTable(TableModel model, PropertyDB config) {
        super(model, config);
    }

    public static class StandardTableCellRenderer extends SortableTableCellRenderer {
        public StandardTableCellRenderer() {
        }
    }

    /** The header cells: bold names on the header's colours. */
    public static class StandardTableHeaderRenderer extends javax.swing.table.DefaultTableCellRenderer {
        public StandardTableHeaderRenderer() {
            setHorizontalAlignment(CENTER);
        }

        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {
            super.getTableCellRendererComponent(table, value, false, false, row, col);
            setFont(getFont().deriveFont(java.awt.Font.BOLD));
            setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    }

    public StandardTable() {
        this(new javax.swing.table.DefaultTableModel());
    }
}
