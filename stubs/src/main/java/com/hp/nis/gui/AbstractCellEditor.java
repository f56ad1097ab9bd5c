// Stand-in for the host's com.hp.nis.gui.AbstractCellEditor: the base of the console's cell editors.
package com.hp.nis.gui;

import javax.swing.table.TableCellEditor;

public abstract class AbstractCellEditor extends javax.swing.AbstractCellEditor implements TableCellEditor {
}
