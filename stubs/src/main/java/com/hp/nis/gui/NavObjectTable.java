// Stand-in for the host's com.hp.nis.gui.NavObjectTable: a table whose link cells
// (NavObjectTableCell) select their nav object when double-clicked.
package com.hp.nis.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavSelector;
import com.hp.phluid.widget.table.NavObjectTableCell;

public class NavObjectTable extends StandardTable {
    protected NavSelector m_navSel;

    public NavObjectTable(TableModel model, PropertyDB config, NavSelector sel) {
        this(model, config, sel, 0);
    }

    public NavObjectTable(TableModel model, PropertyDB config, NavSelector sel, int linkCol) {
        super(model, config);
        m_navSel = sel;
        setDefaultRenderer(NavObjectTableCell.class, new NavObjectTableCellRenderer());
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2 || m_navSel == null)
                    return;
                int row = rowAtPoint(e.getPoint());
                int col = columnAtPoint(e.getPoint());
                Object v = row < 0 || col < 0 ? null : getValueAt(row, col);
                if (v instanceof NavObjectTableCell) {
                    NavObjectTableCell c = (NavObjectTableCell) v;
                    m_navSel.fireNavObjectSelection(new NavObjectSelectionEvent(NavObjectTable.this, c.getNavObject(), c.getContext(), false));
                }
            }
        });
    }

    public NavSelector getNavSelector() {
        return m_navSel;
    }

    /** Shows a link cell as its nav object's icon and name. */
    public static class NavObjectTableCellRenderer extends StandardTableCellRenderer {
        public NavObjectTableCellRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {
            JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            if (value instanceof NavObjectTableCell) {
                NavObjectTableCell c = (NavObjectTableCell) value;
                l.setIcon(c.getNavObject() == null ? null : c.getNavObject().getIcon(false));
                if (!isSelected)
                    l.setForeground(Color.BLUE.darker());
            }
            return l;
        }
    }
}
