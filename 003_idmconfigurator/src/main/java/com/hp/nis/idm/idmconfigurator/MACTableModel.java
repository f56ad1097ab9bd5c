/*
 * Single-column model of strings, one row per object, each showing its toString or "Enter a value"
 * when the object is null. Rows come from a collection at construction or from addObject one at a
 * time. updateObject replaces a row's object and recomputes its text, which is how MacTable writes
 * edited values back.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.ObjectTableModel;
import com.hp.phluid.NavObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class MACTableModel extends ObjectTableModel {

    /***********************
     * constants
     **********************/

    public static final int MAC_COL = 0;
    public static final String DEFAULT_STRING = "Enter a value";
    protected static final int MAX_COLS = 1;

    protected static final String[] COL_HEADERS = {
        "User's Systems",
    };

    /**********************
     * c'tors
     *********************/
    public MACTableModel() {
        // With no collection the model starts empty but still has its header and sort set.
        init(null);
    }

    public MACTableModel(Collection c) {
        init(c);
    }

    /**********************
     * ObjectTableModel implementation
     **********************/
    public Class getColumnClass(int col) {
        // Every cell reports String, which lets MacTable attach its MAC editor through
        // setDefaultEditor(String.class, ...).
        return String.class;
    }

    public Class getColumnClasses() {
        return String.class;
    }

    protected void init(Collection c) {
        setHeaders(COL_HEADERS);
        if (c != null)
            buildData(c);
        sort(MAC_COL, true);
    }

    protected void buildData(Collection c) {
        // A null or empty collection adds nothing. Otherwise all rows are gathered first and added
        // in one addRows call.
        if (c != null && c.size() > 0) {
            Vector rows = new Vector(c.size());
            Iterator it = c.iterator();

            while (it.hasNext())
                rows.add(new MACTableRow(it.next()));
            addRows(rows, true);
        }
    }

    public void addObject(Object o, NavObject navObj) {
        addRow(new MACTableRow(o), true);
    }

    /*********************
     * MAC table row
     ********************/
    protected class MACTableRow extends ObjectTableRow {

        public MACTableRow(Object o) {
            super(MACTableModel.this, o);
            cols = new Object[MAX_COLS];
            fillRow(o);
        }

        public void updateObject(Object o) {
            m_obj = o;
            fillRow(o);
        }

        private void fillRow(Object o) {
            // The placeholder stands in for a missing value. MacTable's validation rejects it, and
            // its editor opens with an empty field instead.
            if (o == null)
                cols[MAC_COL] = DEFAULT_STRING;
            else
                cols[MAC_COL] = o.toString();
        }
    }
}
