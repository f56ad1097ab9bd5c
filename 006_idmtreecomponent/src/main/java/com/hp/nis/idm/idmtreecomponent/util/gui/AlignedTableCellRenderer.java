package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.gui.StandardTable;

import javax.swing.JLabel;

/**
 * Table cell renderer with given horizontal alignment.
 * 
 */
public class AlignedTableCellRenderer extends StandardTable.StandardTableCellRenderer {

    /**
     * Creates a new AlignedTableCellRenderer with the given horizontal alignment.
     *
     * @param horizontalAlignment The desired horizontal alignment. See {@link javax.swing.SwingConstants}.
     */
    public AlignedTableCellRenderer(int horizontalAlignment) {
        ((JLabel) m_renderer).setHorizontalAlignment(horizontalAlignment);
    }

    
}
