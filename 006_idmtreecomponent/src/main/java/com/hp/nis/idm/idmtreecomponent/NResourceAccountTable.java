/*
 * Table that lists access rules: column 0 shows Allow or Deny, and the other two columns use
 * sortable renderers. Check box editors are set as defaults for both Boolean and String columns.
 * The model reports its columns as String, so the String registration is what attaches the check
 * box to the editable Accounting column. setCellColor gives editor cells the same selection and
 * striped row colours the renderers use.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.AbstractCellEditor;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class NResourceAccountTable extends StandardTable {

    public NResourceAccountTable(TableModel model) {
        super(model);
        setCellEditors();
    }

    /**
     * A selected cell uses the focused selection colour when the table or its parent has focus,
     * and the non-focus colour otherwise. Unselected cells alternate by row: row 4 is white and
     * row 3 gets ODD_COLOR.
     */
    private void setCellColor(JComponent comp, int row, boolean isSelected,
            JTable table) {
        boolean hasFocus = table.hasFocus() || table.getParent().hasFocus();
        if (isSelected) {
            if (hasFocus) {
                comp.setBackground(selectionBackground);
            } else {
                comp.setBackground(selectionBackgroundNonFocus);
            }
            comp.setForeground(selectionForeground);
        } else {
            comp.setForeground(Color.BLACK);

            if ((row == 0) || ((row % 2) == 0)) {
                comp.setBackground(Color.WHITE);
            } else {
                comp.setBackground(SortableTable.ODD_COLOR);
            }
        }
    }

    protected void setCellRenderers() {
        super.setCellRenderers();
        // These renderers are applied after the superclass defaults, so they replace whatever the
        // superclass set for columns 0 to 2.
        setCellRenderer(new SortableTable.SortableTableCellRenderer() , 2);
        setCellRenderer(new SortableTable.SortableTableCellRenderer() , 1);
        setCellRenderer(new ActionCellRenderer() , 0);
    }

    private void setCellEditors() {
        setDefaultEditor(Boolean.class, new BooleanEditor());
        setDefaultEditor(String.class, new BooleanEditor());
    }

    public class BooleanEditor extends AbstractCellEditor {
        private JCheckBox m_box;

        public BooleanEditor() {
            m_box = new JCheckBox();
            m_box.setHorizontalAlignment(SwingConstants.CENTER);
            m_box.setOpaque(true);
            m_box.setBackground(Color.WHITE);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // The cell value is expected to be a Boolean. isSelected is always passed as true, so
            // the cell being edited is drawn with selection colours.
            m_box.setSelected(((Boolean)value).booleanValue());
            setCellColor((JComponent)m_box, row, true, table);
            return m_box;
        }

        public Object getCellEditorValue() {
            // Autoboxed, so the edited value goes back to the model as a Boolean.
            return m_box.isSelected();
        }
    }

    public class PriCellRenderer extends StandardTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Shows the row's index in place of the cell value, so row 4 displays "4".
            return super.getTableCellRendererComponent(table, Integer.toString(row),
                    isSelected, hasFocus, row, column);
        }
    }

    public class ActionCellRenderer extends StandardTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The value must be a Boolean: true renders as "Allow" and false as "Deny".
            Boolean b = (Boolean)value;
            return super.getTableCellRendererComponent(table,
                    (b.booleanValue() ? "Allow" : "Deny"), isSelected, hasFocus, row,
                    column);
        }
    }

}
