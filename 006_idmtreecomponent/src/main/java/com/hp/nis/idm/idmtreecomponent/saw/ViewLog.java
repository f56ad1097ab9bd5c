/*
 * Shows a dialog table of numbered log entries, each tied to a settings applicator; other code
 * fills it through addLogEntry and empties it through clear. Entries go into an event list that
 * feeds a sorted list. The sorted list feeds a filter list driven by the text typed in the filter
 * field, and a table model turns each remaining entry into four columns. Entry numbers come from a
 * counter that addLogEntry and clear share, so numbering restarts at 1 after each clear. Writes to
 * the list take the list's write lock because the sorted, filtered and table views all read the
 * same list.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmtreecomponent.saw.util.AbstractSettingsApplicator;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawNavObjectTable;
import com.hp.nis.idm.idmtreecomponent.util.gui.AlignedTableCellRenderer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ViewLog extends BaseDialog {
    private static final Resource   res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.ApplicationStep");
    private Saw                     saw;
    JPanel                          contentPanel;
    private BasicEventList<LogEntry>   logEntries;
    /**
     * Number given to the next entry: it starts at 1, grows by one per addLogEntry and goes back
     * to 1 on clear.
     */
    private int                     index = 1;
    
    private SawNavObjectTable       tblLogEntry;
    private JLabel                  lblFilterDesc;
    private JTextField              txtFilter;
    private JScrollPane             scroll;
    
    
    /** Creates a new instance of ViewLog */
    public ViewLog(Saw saw) {
        // Dialog settings are kept under the "viewLogDialog" subkey of the wizard's property
        // store.
        super(saw.getPropertyDB().getSubkeyDB("viewLogDialog"), saw.getParentWindow(), res.getString("viewLogTitle"), 1, false, false);
        this.saw = saw;
        // The panel must exist before initComponents runs, because that method sets its layout and
        // fills it.
        contentPanel = new JPanel();
        initComponents();
        init();
    }
    
    private void initComponents() {
        PropertyDB  pSaw = saw.getPropertyDB();
        
        // The table built below reads its settings from the "viewLogTable" subkey, so the subkey
        // is created first when missing and the values are then stored through saw.
        if (pSaw.getSubkeyDB("viewLogTable") == null) {
            pSaw.addSubkey(new PropertyDB("viewLogTable"));
            saw.storeLastValues();
        }
        
        logEntries = new BasicEventList<LogEntry>();
        // Sorting sits under filtering, so a sort reorders the whole list and the filter only
        // hides rows from the sorted result.
        SortedList<LogEntry> sortedList = new SortedList<LogEntry>(logEntries, new LogEntryComparator());
        
        txtFilter = new JTextField();
        txtFilter.addFocusListener(new TextFieldFocusListener());
        // Each edit of txtFilter re-matches every entry against the strings that
        // LogEntryTextFilterator returns for it.
        FilterList<LogEntry> filteredLogEntries = new FilterList<LogEntry>(sortedList, new TextComponentMatcherEditor(txtFilter, new LogEntryTextFilterator()));
        
        EventTableModel<LogEntry>   model = new EventTableModel<LogEntry>(filteredLogEntries, new LogEntryTableFormat());
        tblLogEntry = new SawNavObjectTable(model, saw.getPropertyDB().getSubkeyDB("viewLogTable"), saw.getBaseUI().getNavSelector());
        // Header clicks on the table set the ordering of sortedList, and the boolean allows
        // sorting by more than one column.
        new TableComparatorChooser<LogEntry>(tblLogEntry, sortedList, true);
        
        lblFilterDesc = new JLabel(res.getString("viewLogDesc"));
        scroll = new JScrollPane();
        
        CellConstraints cc = new CellConstraints();
        
        // Rows 1, 3 and 5 hold the label, the filter field and the table, and only row 5 grows, so
        // extra height goes to the table. The filter field spans columns 1 to 3 and leaves column
        // 5 empty; column 5 has half the growth weight of column 3.
        contentPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0.0), //Col 1
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, //Col 2
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0), //Col 3
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, //Col 4
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 0.5) //Col 5
            }, 
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC, //Row 1
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0) //Row 5
            }
        ));   
        contentPanel.add(lblFilterDesc, cc.xywh(1,1,5,1));
        contentPanel.add(txtFilter, cc.xywh(1,3,3,1));
        scroll.setViewportView(tblLogEntry);
        contentPanel.add(scroll, cc.xywh(1,5,5,1));
        
        // Renderer column numbers match LogEntryTableFormat: column 1 is the device cell, and
        // columns 0 (index) and 2 (model) are centred.
        tblLogEntry.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 1);
        TableCellRenderer renderer = new AlignedTableCellRenderer(SwingConstants.CENTER);
        tblLogEntry.setCellRenderer(renderer, 0);
        tblLogEntry.setCellRenderer(renderer, 2);
        
        setShouldPack(false);
    }
    
    protected JComponent getDialogContentPanel() {
        return contentPanel;
    }
    
    /**
     * Resets the numbering and the filter text, then empties the list under its write lock so the
     * sorted, filtered and table views see a single change.
     */
    public void clear() {
        index = 1;
        txtFilter.setText("");
        logEntries.getReadWriteLock().writeLock().lock();
        try {
            logEntries.clear();
        }
        finally {
            logEntries.getReadWriteLock().writeLock().unlock();
        }
    }
    
    public void addLogEntry(AbstractSettingsApplicator device, String description) {
        logEntries.getReadWriteLock().writeLock().lock();
        try {
            // Post-increment gives this entry the current counter value, so after a clear the
            // first entry gets 1 and the next gets 2.
            logEntries.add(new LogEntry(index++, device, description));
        }
        finally {
            logEntries.getReadWriteLock().writeLock().unlock();
        }
    }
    
    /**
     * OK and Cancel only close the dialog, and the log keeps its entries until clear is called.
     */
    protected void okBtnWorkCompleted(Object data) {
        close();
    }
    
    protected void cancelBtnWorkCompleted(Object data) {
        close();
    }
    
    protected void helpBtnWorkCompleted(Object data) {
    }
    
    /**
     * One log row: its number, its description, and the applicator that supplies the device object
     * and model on each call instead of storing them.
     */
    private class LogEntry {
        private int index;
        private String  description;
        private AbstractSettingsApplicator  settingsApplicator;
        
        
        public LogEntry(int index, AbstractSettingsApplicator settingsApplicator, String description) {
            this.index = index;
            this.description = description;
            this.settingsApplicator = settingsApplicator;
        }
        
        public int getIndex() {
            return index;
        }
        
        public NavObject getNavObject() {
            return settingsApplicator.getNavObject();
        }
        
        public String getDeviceModel() {
            return settingsApplicator.getDeviceModel();
        }
        
        public String getDescription() {
            return description;
        }
    }
    
    private class LogEntryTableFormat implements TableFormat<LogEntry> {
        private final String[] COLUMN_NAMES = {res.getString("colIndex"), res.getString("colDevice"), res.getString("colModel"), res.getString("colDescription")};
        private static final int INDEX = 0;
        private static final int DEVICE = 1;
        private static final int MODEL = 2;
        private static final int DESCRIPTION = 3;
        
        
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }
        
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }
        
        /**
         * Column numbers follow the order of COLUMN_NAMES. The device column wraps the object in a
         * NavObjectTableCell for the primary context, and any column number outside 0 to 3 gives
         * null.
         */
        public Object getColumnValue(LogEntry logEntry, int column) {
            switch (column) {
                case INDEX:
                    return logEntry.getIndex();
                case DEVICE:
                    return new NavObjectTableCell(logEntry.getNavObject(), TreeComponent.getPrimaryContext());
                case MODEL:
                    return logEntry.getDeviceModel();
                case DESCRIPTION:
                    return logEntry.getDescription();
                default:
                    return null;
            }
        }
    }
    
    public class LogEntryTextFilterator implements TextFilterator<LogEntry> {
        /**
         * Supplies the index, device name, model and description as the texts the filter field is
         * matched against. For example, typing 12 keeps entry 12 and any entry whose other texts
         * contain 12.
         */
        public void getFilterStrings(List baseList, LogEntry logEntry) {
            baseList.add(Integer.valueOf(logEntry.getIndex()));
            baseList.add(logEntry.getNavObject().getName());
            baseList.add(logEntry.getDeviceModel());
            baseList.add(logEntry.getDescription());
        }
    }
    
    /**
     * Compares Strings, Integers and NavObjectTableCells by their own ordering, casting the second
     * argument to the type of the first. Any other kind of object compares as equal (0).
     */
    private class LogEntryComparator implements Comparator {
        public int compare(Object first, Object second) {
            if (first instanceof String) {
                return ((String)first).compareTo((String)second);
            }
            if (first instanceof Integer) {
                return ((Integer)first).compareTo((Integer)second);
            }
            if (first instanceof NavObjectTableCell) {
                return ((NavObjectTableCell)first).compareTo(second);
            }
            return 0;
        }
    }
}
