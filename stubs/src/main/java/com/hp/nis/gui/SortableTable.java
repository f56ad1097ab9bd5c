// Stand-in for the host's com.hp.nis.gui.SortableTable: a JTable that sorts its SortableTableModel
// on a header click, with striped renderers and per-column renderer setting.
package com.hp.nis.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.util.SortableTableModel;

public class SortableTable extends JTable {
    public static final Color ODD_COLOR = new Color(240, 240, 248);

    protected Color selectionBackgroundNonFocus = new Color(210, 210, 220);
    protected PropertyDB m_config;

    public SortableTable(TableModel model) {
        this(model, null);
    }

    public SortableTable(TableModel model, PropertyDB config) {
        super(model);
        m_config = config;
        setAutoCreateColumnsFromModel(false);
        setDefaultRenderer(Object.class, new SortableTableCellRenderer());
        setCellRenderers();
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!(getModel() instanceof SortableTableModel))
                    return;
                int col = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
                SortableTableModel m = (SortableTableModel) getModel();
                if (col >= 0)
                    m.sort(col, m.getSortColumn() == col ? m.isReverse() : true);
            }
        });
    }

    /** Keeps the column layout (and its renderers) when the model only changes its rows. */
    public void tableChanged(javax.swing.event.TableModelEvent e) {
        if (e != null && e.getFirstRow() == javax.swing.event.TableModelEvent.HEADER_ROW
                && getModel().getColumnCount() != getColumnCount()) {
            createDefaultColumnsFromModel();
        }
        super.tableChanged(e);
    }

    public void setModel(TableModel m) {
        super.setModel(m);
        if (getColumnModel().getColumnCount() != m.getColumnCount())
            createDefaultColumnsFromModel();
    }

    /** Lets go of what the table holds. */
    public void destroy() {
    }

    /** Puts the subclass's renderers on its columns (called when the table is made). */
    protected void setCellRenderers() {
    }

    /** What a report of this table prints. */
    protected PrintFactoryIF createPrintFactory() {
        return new DefaultPrintFactory(this, "");
    }

    public PropertyDB getConfig() {
        return m_config;
    }

    public void setCellRenderer(TableCellRenderer r, int col) {
        if (col < getColumnModel().getColumnCount())
            getColumnModel().getColumn(col).setCellRenderer(r);
    }

    public void setColumnWidths(int[] widths) {
        for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++)
            getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
    }

    /** Colours a cell for its row: the selection colours, or white and ODD_COLOR stripes. */
    protected void setCellColor(int row, Component c, boolean isSelected, JTable table) {
        if (isSelected) {
            c.setBackground(table.hasFocus() ? table.getSelectionBackground() : selectionBackgroundNonFocus);
            c.setForeground(table.getSelectionForeground());
        } else {
            c.setBackground((row & 1) != 0 ? ODD_COLOR : Color.WHITE);
            c.setForeground(table.getForeground());
        }
    }

    /** Renders a cell as a label in the colours the table gives the row. */
    public static class SortableTableCellRenderer implements TableCellRenderer {
        protected Component m_renderer;

        public SortableTableCellRenderer() {
            JLabel l = new JLabel();
            l.setOpaque(true);
            l.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            m_renderer = l;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {
            JLabel l = (JLabel) m_renderer;
            l.setIcon(value instanceof Icon ? (Icon) value : null);
            l.setText(value == null || value instanceof Icon ? "" : value.toString());
            setCellColor(m_renderer, row, isSelected, table);
            return m_renderer;
        }

        public void setHorizontalAlignment(int alignment) {
            ((JLabel) m_renderer).setHorizontalAlignment(alignment);
        }

        protected void setCellColor(Component c, int row, boolean isSelected, JTable table) {
            if (table instanceof SortableTable) {
                ((SortableTable) table).setCellColor(row, c, isSelected, table);
            } else {
                c.setBackground(isSelected ? table.getSelectionBackground() : (row & 1) != 0 ? ODD_COLOR : Color.WHITE);
                c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            }
        }
    }

    public static class DefaultImageRenderer extends SortableTableCellRenderer {
        public DefaultImageRenderer(int alignment) {
            setHorizontalAlignment(alignment);
        }
    }

    // ---- members of the configurator (part 003)

    protected javax.swing.border.Border lineBorder = BorderFactory.createLineBorder(Color.DARK_GRAY);
    protected javax.swing.border.Border selectedBorder = BorderFactory.createLineBorder(getSelectionBackground());
    protected javax.swing.border.Border selectedBorderNonFocus = BorderFactory.createLineBorder(selectionBackgroundNonFocus);
    protected javax.swing.border.Border noBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
}
