/*
 * Holds one read-only row per IdmTime, with a name column that links back to the row's nav object
 * and a description column. Rows come from a collection of nav objects whose models are IdmTime,
 * or from addObject; headers and the sort column are set before any data is loaded.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.IdmTime;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class TimeTableModel extends ObjectTableModel {

    public static int MAX_COLS = 2;
    public static int NAME_COL = 0;
    /**
     * Derived from MAX_COLS: 2 - 1 = 1, so the description is the last column.
     */
    public static int DESC_COL = MAX_COLS - 1;
    
    /**
     * Declared before COL_HEADERS because static fields initialise in order and the headers read
     * their text from it.
     */
    private static Resource m_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.timesTableModel");
    private static final String[] COL_HEADERS = { m_res.getString("time_nameCol"),
                                                  m_res.getString("time_descCol") };


    public TimeTableModel() {
        init(null);
    }

    public TimeTableModel(Collection c) {
        init(c);
    }

    /**
     * No cell can be edited, whatever the row or column.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void addObject(Object arg0, NavObject arg1) {
        addRow(new TimeTableRow(arg0, arg1), true);
    }

    /**
     * Adds a row with no nav object, so its name cell wraps null.
     */
    public void addObject(Object arg0) {
        addRow(new TimeTableRow(arg0, null), true);
    }

    public void addObjects(Collection c) {
        buildData(c);
    }

    protected void init(Collection c) {
        setHeaders(COL_HEADERS);
        sort(NAME_COL, true);
        if (c != null)
            buildData(c);
    }

    /**
     * Null or empty input adds nothing; otherwise each element must be a NavObject, and the rows
     * are added in one batch.
     */
    protected void buildData(Collection c) {
        if (c != null && c.size() > 0) {
            Iterator it = c.iterator();
            Vector rows = new Vector(c.size());
            while (it.hasNext()) {
            	NavObject no = (NavObject)it.next();
            	Object o = no.getModel();
                rows.add(new TimeTableRow(o, no));
            }
            addRows(rows, true);
        }
    }

    public class TimeTableRow extends ObjectTableModel.ObjectTableRow {

        public TimeTableRow(Object o, NavObject no) {
            super(TimeTableModel.this, o, no);
            cols = new Object[MAX_COLS];
            fillRow(o);
        }

        public void updateObject(Object o) {
            m_obj = o;
            fillRow(o);
        }

        /**
         * o must be an IdmTime; the name cell is built from the row's nav object rather than from
         * the time's name.
         */
        public void fillRow(Object o) {
        	IdmTime lto = (IdmTime)o;
            cols[NAME_COL] = new NavObjectTableCell(m_no, TemplateWindow.IDM_CONFIG_TREE_CONTEXT);
            cols[DESC_COL] = lto.getDescription();
        }
    }
}
