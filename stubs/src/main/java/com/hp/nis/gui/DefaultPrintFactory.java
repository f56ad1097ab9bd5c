// Stand-in for the host's com.hp.nis.gui.DefaultPrintFactory: prints a table's cells as shown.
package com.hp.nis.gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class DefaultPrintFactory implements PrintFactoryIF {
    protected JTable m_table;
    protected TableModel m_model;
    private final String m_title;

    public DefaultPrintFactory(JTable table, String title) {
        m_table = table;
        m_model = table.getModel();
        m_title = title;
    }

    public String getTitle() {
        return m_title;
    }

    public int getRowCount() {
        return m_model.getRowCount();
    }

    public int getColumnCount() {
        return m_model.getColumnCount();
    }

    public String getColumnName(int col) {
        return m_model.getColumnName(col);
    }

    public Object getCellValue(int row, int col) {
        return m_model.getValueAt(row, col);
    }
}
