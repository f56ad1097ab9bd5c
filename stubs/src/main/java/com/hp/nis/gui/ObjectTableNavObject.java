// Stand-in for the host's com.hp.nis.gui.ObjectTableNavObject: a nav object whose model is the
// table model of its children; its tab views register their tables so the selection can be read
// per clone.
package com.hp.nis.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

import com.hp.phluid.BaseUI;
import com.hp.phluid.NavContainer;
import com.hp.phluid.Resource;

public abstract class ObjectTableNavObject extends NetMgmtNavObject {
    private final Map m_tables = new HashMap();
    private final List m_selListeners = new ArrayList();

    public ObjectTableNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        super(base, model, navCon, res);
    }

    public void createTableModel(Vector v) {
    }

    public String getTableLayoutKey() {
        return getClass().getName();
    }

    public void updateObject(Object o) {
        if (getModel() instanceof ObjectTableModel)
            ((ObjectTableModel) getModel()).updateObject(o);
    }

    public void addSelectionListener(ObjectTableSelectionListenerIF l) {
        synchronized (m_selListeners) {
            if (!m_selListeners.contains(l))
                m_selListeners.add(l);
        }
    }

    public void removeSelectionListener(ObjectTableSelectionListenerIF l) {
        synchronized (m_selListeners) {
            m_selListeners.remove(l);
        }
    }

    /** Called by the tab view of that clone: remembers its table and passes on its selection. */
    public void registerTable(final JTable t, final int cloneID) {
        m_tables.put(Integer.valueOf(cloneID), t);
        t.getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting())
                return;
            List ls;
            synchronized (m_selListeners) {
                ls = new ArrayList(m_selListeners);
            }
            for (Object l : ls)
                ((ObjectTableSelectionListenerIF) l).selectionChanged(this, cloneID, t.getSelectedRowCount());
        });
    }

    public Object[] getSelectedObjects(int cloneID) {
        return selected(cloneID, false);
    }

    public Object[] getSelectedNavObjects(int cloneID) {
        return selected(cloneID, true);
    }

    private Object[] selected(int cloneID, boolean nav) {
        JTable t = (JTable) m_tables.get(Integer.valueOf(cloneID));
        if (t == null || !(t.getModel() instanceof ObjectTableModel))
            return new Object[0];
        ObjectTableModel m = (ObjectTableModel) t.getModel();
        int[] rows = t.getSelectedRows();
        Object[] r = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            int row = t.convertRowIndexToModel(rows[i]);
            r[i] = nav ? m.getNavObjectForRow(row) : m.getObjectForRow(row);
        }
        return r;
    }
}
