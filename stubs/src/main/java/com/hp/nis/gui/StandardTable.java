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
}
