// Stand-in for the host's com.hp.nis.gui.AbstractCellEditor: the base of the console's cell editors.
package com.hp.nis.gui;

import javax.swing.table.TableCellEditor;

public abstract class AbstractCellEditor extends javax.swing.AbstractCellEditor implements TableCellEditor {

    // ---- members of the configurator (part 003)

    /** The mouse clicks that start editing. */
    protected int m_clickCount = 1;
    private Object m_value;

    public void setClickCount(int count) {
        m_clickCount = count;
    }

    public int getClickCount() {
        return m_clickCount;
    }

    public boolean isCellEditable(java.util.EventObject e) {
        return !(e instanceof java.awt.event.MouseEvent) || ((java.awt.event.MouseEvent) e).getClickCount() >= getClickCount();
    }

    public void setCellEditorValue(Object value) {
        m_value = value;
    }

    public Object getCellEditorValue() {
        return m_value;
    }
}
