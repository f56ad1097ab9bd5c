/*
 * Draws a table cell's numeric value as a progress bar, reusing one bar for every cell it renders
 * and resetting its value each time.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell's <code>Integer</code> value, 0 to 100, as a progress bar.
 */
public class ProgressBarRenderer extends JProgressBar implements TableCellRenderer {

    public ProgressBarRenderer() {
        super(0, 100);
        setStringPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Non-numbers, null included, show as 0, and a value like 42.9 is cut to 42.
        setValue(value instanceof Number ? ((Number) value).intValue() : 0);
        return this;
    }
}
