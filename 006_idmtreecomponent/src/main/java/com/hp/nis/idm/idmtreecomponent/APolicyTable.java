/*
 * Shows the access policy group list using APolicyTableModel's column indices. The name column
 * gets a nav-object renderer, and the description and user-count columns get a tooltip renderer.
 * Every renderer builds its tooltip from the row's name (column 0) and description (column 2).
 * Selected rows take the table's selection colours; other rows are drawn black on white.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.NavSelector;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class APolicyTable extends NavObjectTable {

    public APolicyTable(ObjectTableModel tableModel, 
                        NavSelector sel, PropertyDB db) {

        super(tableModel, db, sel);
        init();
    }

    protected void init() {
        setCellRenderers();
    }

    /**
     * Only the user-count column (index 1) gets limits: preferred width 40, shrinkable to 0, at
     * most 70. Every other column keeps its default width.
     */
    protected void setColumnWidths() {
        for(int i = 0; i < getModel().getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);

            switch(i) {
            case APolicyTableModel.NUM_USERS_COL:
                tc.setPreferredWidth(40);
                tc.setMinWidth(0);
                tc.setMaxWidth(70);
                break;
            }
        }
    }

    protected void setCellRenderers() {
        //Name col
        setCellRenderer(new APolicyRenderer(), APolicyTableModel.NAME_COL);

        //Description and num users cols
        setCellRenderer(new ToolTipRenderer(), APolicyTableModel.DESC_COL);
        setCellRenderer(new ToolTipRenderer(), APolicyTableModel.NUM_USERS_COL);
    }

    /**
     * Colours are set only when the table has at least one row; with no rows, the component's
     * colours are left unchanged.
     */
    protected void setCellColor( int row, Component c, boolean selected, JTable table ) {
        if (table.getRowCount() > 0) {
            // set selected or unselected object disply behavior      
            if( selected ) {
                c.setBackground( selectionBackground );
                c.setForeground( selectionForeground );
            }
            else {
                c.setForeground(Color.BLACK);
                c.setBackground(Color.WHITE);
            }
        }
    }

    /**
     * For example, name "Staff" with description "Lab" gives "<html><b>Name:</b>
     * Staff<br><b>Description:</b><br>Lab". A null or blank description gives only the name part.
     * The capacity of 6 is just an initial size, since StringBuffer grows as needed.
     */
    protected String createTooltip(String name, String desc) {
        StringBuffer sb = new StringBuffer(6);

        sb.append("<html>");
        sb.append("<b>Name:</b> " + name);

        if(desc != null && !desc.trim().equals("")) {
            sb.append("<br>");
            sb.append("<b>Description:</b>");
            sb.append("<br>");
            sb.append(desc);
        }

        return sb.toString();
    }

    /**
     * Formats a Date cell as a short date and time, or shows "Never" when the row group's realm
     * has a last deploy date of zero or less.
     */
    protected class DateRenderer extends ToolTipRenderer {
        protected DateRenderer() {
        }

        public Component getTableCellRendererComponent( JTable table, 
                                                        Object value, 
                                                        boolean isSelected, 
                                                        boolean hasFocus, 
                                                        int row, 
                                                        int col) {
            
            Component c = 
                super.getTableCellRendererComponent(table, value, isSelected,
                                                    hasFocus, row, col );
            Date d = (Date) value;
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                           DateFormat.SHORT);

            APolicyTableModel model = (APolicyTableModel) table.getModel();
            AccessPolicyGroup g = (AccessPolicyGroup) model.getObjectForRow(row);
            // The "Never" case depends on the realm's deploy date, not on the cell value; the row
            // object must be an AccessPolicyGroup with a realm.
            long ld = g.getRealm().getLastDeployDate();

            ((JLabel)c).setText(ld <= 0 ? "Never" : df.format(d));
            return( c );
        }
    }

    protected class ToolTipRenderer extends 
        SortableTable.SortableTableCellRenderer {

        public Component getTableCellRendererComponent( JTable table, 
                                                        Object value, 
                                                        boolean isSelected, 
                                                        boolean hasFocus, 
                                                        int row, 
                                                        int col) {
            
            Component c = 
                super.getTableCellRendererComponent(table, value, isSelected,
                                                    hasFocus, row, col );
            
            JComponent jc = (JComponent) c;
            // Column 2 is DESC_COL and column 0 is NAME_COL; the name cell's toString supplies the
            // tooltip name.
            Object desc = table.getModel().getValueAt(row, 2); // hard-coded value (col 2 is desc)

            jc.setToolTipText(createTooltip(table.getModel().getValueAt(row, 0).toString(),
                                            desc == null ? null : desc.toString()));

            return( c );
        }
    }

    /**
     * Keeps the nav-object rendering for the name column and adds the same name and description
     * tooltip.
     */
    protected class APolicyRenderer extends NavObjectTableCellRenderer {

        public Component getTableCellRendererComponent( JTable table, 
                                                        Object value, 
                                                        boolean isSelected, 
                                                        boolean hasFocus, 
                                                        int row, 
                                                        int col) {
            
            Component c = 
                super.getTableCellRendererComponent(table, value, isSelected,
                                                    hasFocus, row, col );
            Object desc = table.getModel().getValueAt(row, 2);
            ((JLabel)c).setToolTipText(createTooltip(table.getModel().getValueAt(row, 0).toString(),
                                                     desc == null ? null : desc.toString()));
            return( c );
        }
    }
}
