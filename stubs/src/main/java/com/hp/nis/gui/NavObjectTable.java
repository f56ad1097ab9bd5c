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
                if (v instanceof NavObjectTableCell && ((NavObjectTableCell) v).isLink()) {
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
        private final boolean m_showIcon;

        public NavObjectTableCellRenderer() {
            this(true);
        }

        public NavObjectTableCellRenderer(boolean showIcon) {
            m_showIcon = showIcon;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {
            JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            if (value instanceof NavObjectTableCell) {
                NavObjectTableCell c = (NavObjectTableCell) value;
                l.setIcon(c.getNavObject() == null || !m_showIcon ? null : c.getNavObject().getIcon(false));
                if (!isSelected && c.isLink())
                    l.setForeground(Color.BLUE.darker());
            }
            return l;
        }
    }

    /** The popup items of the row's nav object, from its popup contributors. */
    protected java.util.Vector<javax.swing.JMenuItem> getPopupItems(com.hp.phluid.NavObject o, String currentTreePath) {
        java.util.Vector<javax.swing.JMenuItem> items = new java.util.Vector<javax.swing.JMenuItem>();
        for (Object pc : o.getPopupContributors()) {
            java.util.Vector contribution = ((com.hp.phluid.PopupContributor) pc).getPopupContribution(o);
            if (contribution != null)
                for (Object item : contribution)
                    items.add(item instanceof javax.swing.Action ? new javax.swing.JMenuItem((javax.swing.Action) item) : (javax.swing.JMenuItem) item);
        }
        return items;
    }

    {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
    }

    /** Shows the popup of the nav object in the row under the mouse. */
    private void popup(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        if (!e.isPopupTrigger() || row < 0)
            return;
        for (int col = 0; col < getColumnCount(); col++) {
            Object v = getValueAt(row, col);
            if (v instanceof NavObjectTableCell && ((NavObjectTableCell) v).getNavObject() != null) {
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                for (javax.swing.JMenuItem item : getPopupItems(((NavObjectTableCell) v).getNavObject(), ((NavObjectTableCell) v).getContext()))
                    menu.add(item);
                if (menu.getComponentCount() > 0)
                    menu.show(this, e.getX(), e.getY());
                return;
            }
        }
    }

    /** Shows or hides the column with the given header text. */
    public void setColumnsVisible(boolean visible, String column) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            javax.swing.table.TableColumn c = getColumnModel().getColumn(i);
            if (column.equals(c.getHeaderValue())) {
                c.setMinWidth(visible ? 15 : 0);
                c.setMaxWidth(visible ? Integer.MAX_VALUE : 0);
                c.setPreferredWidth(visible ? 75 : 0);
            }
        }
    }
}
