/*
 * Shows global rules in a Swing table and turns each model cell into label text with one renderer
 * per column: Location, AccessProfile and IdmTime show their names, client-state integers show a
 * descriptive string, other values show toString, and null shows a placeholder. The constructor
 * sets up the grid and renderers first, then hides or shows the WLAN and endpoint-integrity
 * columns according to IDMConfigComponent flags. Both column setters find their column by counting
 * back from the end of the view. Each therefore depends on the other's visibility flag and on the
 * access-profile column staying last.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardCustomizedTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.idmtreecomponent.APolicyRulesTable;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.util.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class GlobalRuleTable extends StandardCustomizedTable {

    /**
     * Tracks whether the endpoint-integrity column is in the view; both flags start true, so a
     * setter changes the columns only when asked to hide them or to show them again after hiding.
     */
    protected boolean hiColVisible = true;
    protected boolean wlanColVisible = true;

    public GlobalRuleTable(SortableTableModel dm, PropertyDB cfg) {
        super(dm, cfg);
        init();

        // Runs after init(). Because both flags start true, these calls only remove a column when
        // its feature is disabled.
        setHostIntegrityColumnVisible(IDMConfigComponent.isHostIntegrityEnbaled());
        setWLANColumnVisible(IDMConfigComponent.isWirelessSupportEnabled());
    }

    /**
     * Right-clicking a row outside the current selection moves the selection to that row before
     * the popup is handled, so a context menu acts on what is under the pointer.
     */
    public void processMouseEvent(MouseEvent e) {
        if (e.isPopupTrigger()) {
            int row = rowAtPoint(e.getPoint());
            // Example: rows 2 to 4 selected, right-click on row 3 keeps the three-row selection;
            // right-click on row 7, or on any row when at most one is selected, selects just that
            // row; a click below the last row (row -1) changes nothing.
            if ((row >= 0) && ((getSelectedRowCount() <= 1) ||
                    (!isRowSelected(row))))
                setRowSelectionInterval(row, row);
        }
        // Always forwarded, so the normal mouse handling and popup dispatch still run after the
        // selection change.
        super.processMouseEvent(e);
    }

    /**
     * Keeps WLAN just before endpoint integrity, or just before the last column when that is
     * hidden. The view is Target, Location, Time, System, WLAN, EI, Access Profile. With EI shown
     * the count is 7 and WLAN is at 7-3=4; with EI hidden the count is 6 and WLAN is at 6-2=4.
     */
    public void setWLANColumnVisible(boolean b) {
        if (b != wlanColVisible) {
            wlanColVisible = b;
            if (b) {
                // Bound to model column WLAN_COL and given the standard header renderer so it
                // looks like the other headers.
                TableColumn tc = new TableColumn(GlobalRuleTableModel.WLAN_COL);
                tc.setHeaderRenderer(new StandardTable.StandardTableHeaderRenderer());
                tc.setHeaderValue("WLAN");
                addColumn(tc);
                if (hiColVisible) {
                   // After addColumn the new column is last: with 7 columns it moves from index 6
                   // to 4, ahead of EI and Access Profile.
                   moveColumn(getColumnCount() - 1, getColumnCount() - 3);
                } else {
                   // Without EI the count is 6, so the column moves from index 5 to 4, just before
                   // Access Profile.
                   moveColumn(getColumnCount() - 1, getColumnCount() - 2);
                }
            } else {
                if (hiColVisible) {
                    removeColumn(getColumnModel().getColumn(getColumnCount() - 3));
                } else {
                    removeColumn(getColumnModel().getColumn(getColumnCount() - 2));
                }
            }
        }
    }

    /**
     * Endpoint integrity always sits second from last, before Access Profile, whether or not WLAN
     * is shown. Adding it moves the new last column back one place; removing it takes the column
     * at count-2.
     */
    public void setHostIntegrityColumnVisible(boolean b) {
        if (b != hiColVisible) {
            hiColVisible = b;
            if (b) {
                TableColumn tc = new TableColumn(GlobalRuleTableModel.HI_COL);
                tc.setHeaderRenderer(new StandardTable.StandardTableHeaderRenderer());
                tc.setHeaderValue(GlobalRuleTableModel.HI_COL_TITLE);
                addColumn(tc);
                moveColumn(getColumnCount() - 1, getColumnCount() - 2);
            } else {
                removeColumn(getColumnModel().getColumn(getColumnCount() - 2));
            }
        }
    }

    /**
     * Turns off grid lines and sets zero spacing so rows draw as solid bands, then registers the
     * per-column renderers.
     */
    private void init() {
        setShowVerticalLines(false);
        setShowHorizontalLines(false);
        setIntercellSpacing(new Dimension(0, 0));
        setupCellRenderers();
    }

    /**
     * Selected cells take the table's selection colours and other cells are black on white;
     * nothing is changed when the table has no rows.
     */
    protected void setCellColor(int row, Component c, boolean selected, JTable table) {
        if (table.getRowCount() > 0) {
            if (selected) {
                c.setBackground(selectionBackground);
                c.setForeground(selectionForeground);
            } else {
                c.setForeground(Color.BLACK);
                c.setBackground(Color.WHITE);
            }
        }
    }

    /**
     * Renderers are keyed by model column constant. Target and System each get their own
     * SystemCellRenderer instance.
     */
    private void setupCellRenderers() {
        setCellRenderer(new AccessProfileCellRenderer(), GlobalRuleTableModel.AP_COL);
        setCellRenderer(new LocationCellRenderer(), GlobalRuleTableModel.LOC_COL);
        setCellRenderer(new TimeCellRenderer(), GlobalRuleTableModel.TIME_COL);
        setCellRenderer(new SystemCellRenderer(), GlobalRuleTableModel.SYS_COL);
        setCellRenderer(new SystemCellRenderer(), GlobalRuleTableModel.TARGET_COL);
        setCellRenderer(new ClientStateCellRenderer(), GlobalRuleTableModel.HI_COL);
        setCellRenderer(new APolicyRulesTable.WLANCellRenderer(), GlobalRuleTableModel.WLAN_COL);
    }

    public class LocationCellRenderer extends SortableTable.SortableTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            String name;

            // The model stores the string "ANY" when a rule has no location but allows any. That
            // string takes the toString branch; a null cell shows the prompt.
            if (value instanceof Location) {
                name = ((Location)value).getName();
            } else if (value != null) {
                name = value.toString();
            } else {
                name = "Select a value";
            }
            ((JLabel)m_renderer).setText(name);
            setCellColor(m_renderer, row, isSelected, table);
            return m_renderer;
        }
    }

    public class AccessProfileCellRenderer extends SortableTable.SortableTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            String name;

            // The model stores "REJECT" when a rule has no access profile. That string is shown
            // through toString.
            if (value instanceof AccessProfile) {
                name = ((AccessProfile)value).getName();
            } else if (value != null) {
                name = value.toString();
            } else {
                name = "Select a value";
            }
            ((JLabel)m_renderer).setText(name);
            setCellColor(m_renderer, row, isSelected, table);
            return m_renderer;
        }
    }

    public class PriCellRenderer extends SortableTable.SortableTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            ((JLabel)m_renderer).setText(Integer.toString(((Integer)value).intValue() + 1));
            setCellColor(m_renderer, row, isSelected, table);
            ((JLabel)m_renderer).setHorizontalTextPosition(SwingConstants.LEFT);
            return m_renderer;
        }
    }

    public class SystemCellRenderer extends SortableTable.SortableTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            String name;
            // Used for the Target and System columns, which the model fills with plain strings.
            name = (value == null) ? "Select a value" : value.toString();
            ((JLabel)m_renderer).setText(name);
            setCellColor(m_renderer, row, isSelected, table);
            return m_renderer;
        }
    }

    public class TimeCellRenderer extends SortableTable.SortableTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            String name;
            // Same choice as for locations; the model's "ANY" string covers rules that allow any
            // time.
            if (value instanceof IdmTime) {
                name = ((IdmTime)value).getName();
            } else if (value != null) {
                name = value.toString();
            } else {
                name = "Select a value";
            }
            ((JLabel)m_renderer).setText(name);
            setCellColor(m_renderer, row, isSelected, table);
            return m_renderer;
        }
    }

    public class ClientStateCellRenderer extends SortableTable.SortableTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            ((JLabel)m_renderer).setText(APolicyRuleMapObject.getClientStateString((Integer)value));
            setCellColor(m_renderer, row, isSelected, table);
            return m_renderer;
        }
    }
}
