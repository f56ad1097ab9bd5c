// Stand-in for the host's com.hp.nis.gui.PrintFactoryIF: what a table report prints.
package com.hp.nis.gui;

public interface PrintFactoryIF {
    String getTitle();

    int getRowCount();

    int getColumnCount();

    String getColumnName(int col);

    Object getCellValue(int row, int col);
}
