// Stand-in for the host's com.hp.nis.gui.ObjectTableSelectionListenerIF: told how many rows of a
// table nav object's table (one per clone) are selected.
package com.hp.nis.gui;

public interface ObjectTableSelectionListenerIF {
    void selectionChanged(ObjectTableNavObject no, int cloneID, int selectedRows);
}
