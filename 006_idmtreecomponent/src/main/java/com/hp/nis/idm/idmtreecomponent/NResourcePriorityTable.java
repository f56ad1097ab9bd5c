package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTable;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Evaluation order of the resource access rules in the ACL wizard: one rule per row, column 0
 * shows Allow or Deny and column 1 the network resource. One row is selected at a time, so the
 * wizard can move it up or down.
 */
public class NResourcePriorityTable extends StandardTable {

    public NResourcePriorityTable(NResourcePriorityTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    protected void setCellRenderers() {
        setCellRenderer(new ActionCellRenderer(), NResourcePriorityTableModel.ACTION_COL);
        setCellRenderer(new SortableTable.SortableTableCellRenderer(), NResourcePriorityTableModel.RESOURCE_COL);
    }

    public class ActionCellRenderer extends StandardTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Values of ACTION_COL are the entries' Boolean allow flags.
            Boolean b = (Boolean)value;
            return super.getTableCellRendererComponent(table,
                    (b.booleanValue() ? "Allow" : "Deny"), isSelected, hasFocus, row,
                    column);
        }
    }
}
