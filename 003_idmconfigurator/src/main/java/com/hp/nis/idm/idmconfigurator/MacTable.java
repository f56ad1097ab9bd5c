/*
 * Editable one-column table of MAC addresses backed by MACTableModel. Values are kept as twelve
 * hex digits without separators. The renderer inserts "-" after every second character for
 * display, and the editor accepts only exactly twelve hex digits. validEntries and
 * writeChangesToModel work on the table's current cell values independently. The first checks that
 * no row is empty or still holds the placeholder; the second replaces each row object with its
 * cell string.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.AbstractCellEditor;
import com.hp.nis.gui.FixedWidthTextField;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MacTable extends SortableTable {

    /**
     * String.matches must match the whole text, so "0011aabbccdd" passes while "00-11-aa-bb-cc-dd"
     * or eleven digits fail.
     */
    private static final String MAC_REGEX = "[a-fA-F0-9]{12}";
    private static final String MAC_DELIM = "-";

    public MacTable() {
        super(new MACTableModel());
        init();
    }

    public MacTable(MACTableModel model) {
        super(model);
        init();
    }

    /****************
     * MAC Table methods
     ***************/
    public boolean validEntries() {
        // An empty table counts as valid. Otherwise the loop stops at the first invalid row.
        boolean valid = true;

        int rowCnt = getRowCount();
        if (rowCnt > 0) {
            valid = true;
            for (int i = 0; i < rowCnt && valid; i++)
                valid = validateEntry(i);
        }
        return valid;
    }

    public void writeChangesToModel() {
        ObjectTableModel model = (ObjectTableModel)getModel();

        // Each row object is replaced by the cell's String, so after this call the model holds
        // strings rather than the objects it was built from.
        for (int i = 0; i < getRowCount(); i++) {
            String s = (String)getValueAt(i, MACTableModel.MAC_COL);
            ((ObjectTableModel.ObjectTableRow)model.getRowAt(i)).updateObject(s);
        }
    }


    /******************** JTable methods *******************************/
    /**
     * override for the uneditable background; switch to set the background
     * for all non-selected cells -> make them white
     */
    protected void setCellColor(int row, Component c, boolean selected, JTable table) {
        if (table.getRowCount() > 0) {
            if (selected) {
                // A selected cell uses the dimmer non-focus background only when neither the table
                // nor its parent container has focus.
                if (!(table.hasFocus()) && !(table.getParent().hasFocus()))
                {
                    c.setBackground(selectionBackgroundNonFocus);
                }
                else
                {
                    c.setBackground(selectionBackground);
                }

                c.setForeground(selectionForeground);
            } else {
                c.setForeground(Color.BLACK);
                c.setBackground(Color.WHITE);
            }
        }
    }

    protected void setCellBorder(boolean hasFocus, JComponent jc, boolean isSelected, boolean tableHasFocus) {
        // Precedence: the focused cell gets the line border, then selected cells get a border that
        // depends on table focus, and all others get none.
        if (hasFocus)
            jc.setBorder(lineBorder);
        else if (isSelected && tableHasFocus)
            jc.setBorder(selectedBorder);
        else if (isSelected && !tableHasFocus)
            jc.setBorder(selectedBorderNonFocus);
        else
            jc.setBorder(noBorder);
    }

    /*******************
     * init methods
     ******************/
    private void init() {
        setCellRenderers();
        setCellEditors();
    }

    protected void setCellRenderers() {
        setCellRenderer(new StringCellRenderer(), MACTableModel.MAC_COL);
    }

    private void setCellEditors() {
        setDefaultEditor(String.class, new MacCellEditor());
    }

    /**************
     * Validation Methods
     *************/
    private boolean validateEntry(int row) {
        boolean valid;
        String mac = (String)getValueAt(row, MACTableModel.MAC_COL);

        // Only null, the empty string and the placeholder fail. The format is not rechecked here
        // because the editor enforces it when editing stops.
        valid = (mac != null && !mac.equals("") && !mac.equals(MACTableModel.DEFAULT_STRING));

        return valid;
    }

    /****************************
     * String Cell Renderer
     ***************************/
    public class StringCellRenderer extends StandardTable.StandardTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row, int col)
        {
            // The cell value must be non-null; MACTableModel replaces null objects with its
            // placeholder.
            return super.getTableCellRendererComponent(table, formatMAC(value.toString()), isSelected, hasFocus, row, col);
        }

        /**
         * Adds the delimiter after each even-numbered character except the last, so "0011aabbccdd"
         * becomes "00-11-aa-bb-cc-dd". A null string gives "".
         */
        private String formatMAC(String s) {
            StringBuffer sb = new StringBuffer();
            int count = 1;
            if (s != null) {
                for (int i = 0; i < s.length(); i++) {
                    sb.append(s.charAt(i));
                    if ((i + 1)%2 == 0 && i != s.length() - 1)
                        sb.append(MAC_DELIM);
                }
            }
            return sb.toString();
        }
    }

    /****************************
     * Mac String Cell Editor
     ***************************/
    private class MacCellEditor extends AbstractCellEditor {

        private JTextField m_macField;

        public MacCellEditor() {
            super();
            // Editing starts only on a double click.
            setClickCount(2);
        }

        public int getClickCount() {
            // Forces the value back to 2 on every query, so the threshold cannot drift from the
            // two-click rule.
            m_clickCount = 2;
            return m_clickCount;
        }

        /**
         * Returns false and keeps the editor open when the text is not twelve hex digits, so
         * invalid input never reaches the cell. On a match it stores the text and notifies
         * listeners.
         */
        public boolean stopCellEditing() {
            boolean b = false;
            String s = m_macField.getText();
            b = (s == null | s.toString().matches(MAC_REGEX));
            if (b) {
                setCellEditorValue(s);
                fireEditingStopped();
            }
            return b;
        }

        public Component getTableCellEditorComponent(JTable table,
                                        Object value,
                                        boolean isSelected,
                                        int row, int col)
        {
            // Created once on first use and reused for every later edit.
            if (m_macField == null) {
                m_macField = new FixedWidthTextField(12, 20);
            }
            // A null cell or the placeholder opens as an empty field, so the prompt text never
            // ends up as the edited value.
            m_macField.setText((value == null | value.equals(MACTableModel.DEFAULT_STRING))? "" : value.toString());
            return m_macField;
        }
    }
}
