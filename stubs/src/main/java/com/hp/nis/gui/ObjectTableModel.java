// Stand-in for the host's com.hp.nis.gui.ObjectTableModel: a sortable table whose rows each hold
// a model object and the nav object that shows it.
package com.hp.nis.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.nis.util.SortableTableModel;
import com.hp.phluid.NavObject;

public class ObjectTableModel extends SortableTableModel {

    public void addObject(Object o, NavObject no) {
        addRow(new ObjectTableRow(o, no), true);
    }

    /** Refills the row that holds the object with the same Dbid (or the same object). */
    public void updateObject(Object o) {
        int i = o instanceof StorableObject ? findRowIndex(((StorableObject) o).getDbid()) : findRowIndex(o);
        if (i >= 0) {
            ((ObjectTableRow) getRowAt(i)).updateObject(o);
            fireTableRowsUpdated(i, i);
        }
    }

    public void removeObject(Object o) {
        int i = o instanceof Dbid ? findRowIndex((Dbid) o) : findRowIndex(o);
        if (i >= 0)
            removeRow(i);
    }

    public ObjectTableRow findRow(Dbid d) {
        return (ObjectTableRow) getRowAt(findRowIndex(d));
    }

    public ObjectTableRow findRow(Object o) {
        return (ObjectTableRow) getRowAt(o instanceof Dbid ? findRowIndex((Dbid) o) : findRowIndex(o));
    }

    public int findRowIndex(Dbid d) {
        for (int i = 0; i < m_rows.size(); i++) {
            Object o = ((ObjectTableRow) m_rows.get(i)).m_obj;
            if (o instanceof StorableObject && d != null && d.equals(((StorableObject) o).getDbid()))
                return i;
        }
        return -1;
    }

    public int findRowIndex(Object o) {
        if (o instanceof Dbid)
            return findRowIndex((Dbid) o);
        for (int i = 0; i < m_rows.size(); i++) {
            Object r = ((ObjectTableRow) m_rows.get(i)).m_obj;
            if (r == o || (r != null && r.equals(o)))
                return i;
        }
        return -1;
    }

    public Object getObjectForRow(int row) {
        ObjectTableRow r = (ObjectTableRow) getRowAt(row);
        return r == null ? null : r.m_obj;
    }

    public NavObject getNavObjectForRow(int row) {
        ObjectTableRow r = (ObjectTableRow) getRowAt(row);
        return r == null ? null : r.m_no;
    }

    public List getObjects() {
        List l = new ArrayList();
        for (Iterator i = m_rows.iterator(); i.hasNext();)
            l.add(((ObjectTableRow) i.next()).m_obj);
        return l;
    }

    public void destroy() {
        removeAllRows();
    }

    public class ObjectTableRow extends SortableTableModel.TableRow {
        protected Object m_obj;
        protected NavObject m_no;

        public ObjectTableRow(Object o, NavObject no) {
            m_obj = o;
            m_no = no;
        }

        public ObjectTableRow(ObjectTableModel model, Object o, NavObject no) {
            this(o, no);
        }

        public ObjectTableRow(ObjectTableModel model, Object o) {
            this(o, null);
        }

        public Object getObject() {
            return m_obj;
        }

        public NavObject getNavObject() {
            return m_no;
        }

        public void updateObject(Object o) {
            m_obj = o;
        }

        // ---- members of the configurator (part 003)

        public ObjectTableRow(Object o) {
            this(o, null);
        }
    }
}
