/*
 * Shows times in a NavObjectTable whose name column uses the nav-object renderer and whose
 * description column uses the standard renderer. A popup trigger first fixes the selection and
 * cancels any edit before the event passes on.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardTable;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

public class TimeTable extends NavObjectTable {

    protected Dialog m_parent;
    protected Resource m_res;

    public TimeTable(Window parent, NavSelector ns, PropertyDB config, Resource res) {
        super(new TimeTableModel(), config, ns);
        init(parent, res);
    }
    
    public TimeTable(Window parent, NavSelector ns, PropertyDB config, Resource res, TimeTableModel mod) {
        super(mod, config, ns);
        init(parent, res);
    }
    
    public void processMouseEvent(MouseEvent e) {
        if (e.isPopupTrigger()) { // select the row under the mouse
            Point pt = e.getPoint();
            int row = rowAtPoint(pt);
            columnAtPoint(pt);
            // Right-clicking inside an existing multi-row selection keeps it; otherwise only the
            // clicked row becomes selected, so a popup acts on what was clicked.
            if ((getSelectedRowCount() <= 1) || !isRowSelected(row)) { // select the row under the mouse if its not selected and/or
                                                                       // if there is only one row selected
                setRowSelectionInterval(row, row);
            }

            TableCellEditor editor = getCellEditor();
            // A running cell edit is cancelled so the popup does not leave an editor open.
            if (editor != null) { // inhibit cell editing
                editor.cancelCellEditing();
            }
        }
        super.processMouseEvent(e); // propagate the event
    }

    /**
     * Calls setColumnWidths and then setCellRenderers, both of which subclasses can override.
     */
    protected void init(Window parent, Resource res) {
        setColumnWidths();
        setCellRenderers();
    }

    protected void setColumnWidths() {
    }

    /**
     * Column indexes match TimeTableModel.NAME_COL and DESC_COL.
     */
    protected void setCellRenderers() {
        setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 0);
        setCellRenderer(new StandardTable.StandardTableCellRenderer(), 1);
    }
}
