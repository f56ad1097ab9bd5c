package com.hp.nis.idm.idmconfigurator;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.nis.idm.idmconfigurator.model.MitigationRuleInterface;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * This class is used to eliminate any GlazedList specifics from the view
 * itself. It maintains the sorted list, selection model and table model of the
 * rule manager's rules. Basically, all the GlazedList stuff is wrapped here as
 * well as GUI actions normally handled by the view.
 */
public class UserMitigationViewModel {
    
    /**
     * Resource bundle used for the internationalization.
     */
    private static final Resource resourceBundle = new Resource("com.hp.nis.idm.idmconfigurator.dialogs.resources.showMitigationsDialog");
    
    /**
     * The order must match the COLUMN_ constants below. The column count is taken from the length
     * of this array.
     */
    private static final String[] TABLE_HEADERS = {
            resourceBundle.getString("col1.text"),
            resourceBundle.getString("col2.text"),
            resourceBundle.getString("col3.text") };
    
    /**
     * These indexes select a header, a class, a comparator and a value in RuleTableFormat. The
     * view also uses them to attach its renderers.
     */
    public static final int COLUMN_TARGET = 0;
    
    public static final int COLUMN_ACCESS_ALLOWED = 1;
    
    public static final int COLUMN_DATE = 2;
    
    /**
     * Turns on sorting for the table; created only once.
     */
    private TableComparatorChooser<MitigationRuleInterface> compChooser;
    
    /**
     * Selection model of the list of mitigations - trying to keep the
     * GlazedList glue contained.
     */
    private final EventSelectionModel<MitigationRuleInterface> selectionModel;
    
    /**
     * The GlazedList instance that actually defines the sort order, used to
     * map table indices to rules.
     */
    private final SortedList<MitigationRuleInterface> sortedRules;
    
    /**
     * Table model of the list of mitigations - trying to keep the GlazedList
     * glue contained.
     */
    private final EventTableModel<MitigationRuleInterface> ruleTableModel;
    
    private final AbstractAction deleteSelected;
    
    private final AbstractAction selectAll;
    
    private final AbstractAction deselectAll;
    
    private final MitigationRuleManagerInterface ruleManager;
    
    /**
     * Parent of the confirmation dialog shown before deleting rules.
     */
    private final Frame parentFrame;
    
    /**
     * The table model, the selection model and ruleAtIndex all wrap the same sorted list, so row,
     * selection and rule indexes always agree. Until a column header is used, rules are sorted by
     * ascending expiration time.
     */
    public UserMitigationViewModel(final Frame frame,
            final MitigationRuleManagerInterface mgr) {
        this.parentFrame = frame;
        this.ruleManager = mgr;
        
        // Create sorted list, table model and selection model
        sortedRules =
                new SortedList<MitigationRuleInterface>(
                        mgr.getRuleList(), new RuleDateComparator());
        ruleTableModel =
                new EventTableModel<MitigationRuleInterface>(sortedRules,
                        new RuleTableFormat());
        selectionModel =
                new EventSelectionModel<MitigationRuleInterface>(sortedRules);
        // GlazedLists defensive multiple interval selection mode
        selectionModel.setSelectionMode(103);
        
        selectAll = new SelectAllAction();
        deselectAll = new DeselectAllAction();
        // The delete action starts disabled. RuleListListener enables it once something is
        // selected.
        deleteSelected = new DeleteSelectionAction();
        
        // Update delete button UI with selection
        selectionModel.addListSelectionListener(new RuleListListener());
        
    }
    
    /**
     * Returns the rule managed by this model at the specified sorted index.
     * 
     * @param idx
     *            the index of the rule within the sorted rule list
     */
    public MitigationRuleInterface ruleAtIndex(final int idx) {
        // The index is a row in the current sort order, not a position in the manager's list.
        return sortedRules.get(idx);
    }
    
    public void makeTableSortable(final JTable table) {
        // Only the first table passed in gets sort support. Later calls do nothing.
        if (compChooser == null) {
            compChooser =
                    new TableComparatorChooser<MitigationRuleInterface>(
                            table, sortedRules, false);
        }
    }
    
    public TableModel ruleTableModel() {
        return ruleTableModel;
    }
    
    public ListSelectionModel selectionModel() {
        return selectionModel;
    }
    
    public AbstractAction deleteSelectionAction() {
        return deleteSelected;
    }
    
    public AbstractAction selectAllAction() {
        return selectAll;
    }
    
    public AbstractAction delselectAllAction() {
        return deselectAll;
    }
    
    /**
     * Returns a copy, so the caller's list does not change along with the selection.
     */
    public List<MitigationRuleInterface> getSelectedRules() {
        return new ArrayList<MitigationRuleInterface>(
                selectionModel.getSelected());
    }
    
    /**
     * Loads the rules through the rule manager on a background thread.
     */
    public void loadRules() {
        // A daemon thread, so it does not keep the JVM running. Because the task is a SwingWorker,
        // running it on this thread calls doInBackground here and done on the event thread.
        final Thread t =
                Executors.defaultThreadFactory().newThread(new LoadRulesTask());
        t.setName("UserMitigationView.loadRules");
        t.setDaemon(true);
        t.start();
    }
    
    MitigationRuleManagerInterface getRuleManager() {
        return ruleManager;
    }
    
    /**
     * An empty selection starts no thread. Deletion runs in the background and leaves the
     * selection as it is.
     */
    void deleteSelectedRules() {
        final List<MitigationRuleInterface> rules = getSelectedRules();
        if (rules.size() > 0) {
            final Thread t =
                    Executors.defaultThreadFactory().newThread(
                            new DeleteRulesTask(rules));
            t.setName("Delete Selected Mitigations by User");
            t.setDaemon(true);
            t.start();
        }
    }
    
    /**
     * Initializes the selection after the rule list loads. This is needed so
     * that the details will show up if there's anything to show.
     */
    public void initSelection() {
        // True whenever the list has any rows, selected or not. In that case the first sorted row
        // is selected so the details get filled in. An empty list leaves the selection untouched.
        if (selectionModel.getSelected().size() > 0
                || selectionModel.getDeselected().size() > 0) {
            selectionModel.setSelectionInterval(0, 0);
        }
    }
    
    private class DeleteRulesTask implements Runnable {
        
        private final ArrayList<MitigationRuleInterface> ruleList;
        
        public DeleteRulesTask(final List<MitigationRuleInterface> rules) {
            // Copied so that later selection changes do not alter which rules get deleted.
            ruleList = new ArrayList<MitigationRuleInterface>(rules);
        }
        
        public void run() {
            getRuleManager().deleteRules(ruleList);
        }
    }
    
    private class LoadRulesTask extends SwingWorker {
        
        public LoadRulesTask() {
        }
        
        @Override
        public void done() {
            // Runs on the event thread after doInBackground, even if it threw. A load failure is
            // printed here.
            try {
                get();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            initSelection();
        }
        
        @Override
        protected Object doInBackground() throws Exception {
            getRuleManager().loadRules();
            return null;
        }
    }
    
    private final class DeselectAllAction extends AbstractAction {
        public DeselectAllAction() {
            super(resourceBundle.getString("deselectAll.text"));
        }
        
        public void actionPerformed(final ActionEvent e) {
            selectionModel.clearSelection();
        }
    }
    
    private final class SelectAllAction extends AbstractAction {
        public SelectAllAction() {
            super(resourceBundle.getString("selectAll.text"));
        }
        
        public void actionPerformed(final ActionEvent e) {
            // Selects rows 0 through count minus 1, in table order.
            selectionModel.setSelectionInterval(0,
                    ruleTableModel.getRowCount() - 1);
        }
    }
    
    private final class DeleteSelectionAction extends AbstractAction {
        public DeleteSelectionAction() {
            super(resourceBundle.getString("deleteSelection.text"));
            setEnabled(false);
        }
        
        public void actionPerformed(final ActionEvent e) {
            // Only YES deletes. NO, CANCEL or closing the dialog does nothing.
            final int result = JOptionPane.showConfirmDialog(
                        parentFrame, resourceBundle.getString("confirmDelete.text"),
                        resourceBundle.getString("confirmDeleteTitle.text"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                deleteSelectedRules();
            }
        }
    }
    
    private final class RuleListListener implements ListSelectionListener {
        
        public void valueChanged(final ListSelectionEvent e) {
            final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (!lsm.getValueIsAdjusting()) {
                // Enables delete exactly when the finished selection is non-empty.
                deleteSelected.setEnabled(!lsm.isSelectionEmpty());
            }
        }
    }
    
    private final class RuleTableFormat implements
            AdvancedTableFormat<MitigationRuleInterface> {
        /**
         * An unknown column index returns null here and in the methods below.
         */
        public Class getColumnClass(final int col) {
            Class c = null;
            switch (col) {
                case COLUMN_TARGET:
                    c = String.class;
                    break;
                case COLUMN_ACCESS_ALLOWED:
                    c = Boolean.class;
                    break;
                case COLUMN_DATE:
                    c = Date.class;
                    break;
            }
            return c;
        }
        
        public Comparator getColumnComparator(final int col) {
            Comparator comparer = null;
            switch (col) {
                case COLUMN_TARGET:
                    comparer = GlazedLists.caseInsensitiveComparator();
                    break;
                case COLUMN_ACCESS_ALLOWED:
                    comparer = GlazedLists.booleanComparator();
                    break;
                case COLUMN_DATE:
                    comparer = GlazedLists.comparableComparator();
                    break;
            }
            return comparer;
        }
        
        public int getColumnCount() {
            return TABLE_HEADERS.length;
        }
        
        public String getColumnName(final int col) {
            return TABLE_HEADERS[col];
        }
        
        public Object getColumnValue(final MitigationRuleInterface rule,
                final int col) {
            Object value = null;
            switch (col) {
                case COLUMN_TARGET:
                    value = rule.target();
                    break;
                case COLUMN_ACCESS_ALLOWED:
                    // Holds the reject flag, not whether access is allowed. The view's renderer
                    // inverts it for display.
                    value = rule.isReject();
                    break;
                case COLUMN_DATE:
                    // The expiration time is wrapped as a Date, so the view treats zero or less as
                    // "Never".
                    value = new Date(rule.expirationTime());
                    break;
            }
            return value;
        }
    }
    
    private final class RuleDateComparator implements
            Comparator<MitigationRuleInterface> {
        
        public int compare(final MitigationRuleInterface rule1,
                final MitigationRuleInterface rule2) {
            // Sorts ascending, so the rule that expires earliest comes first.
            return Long.valueOf(rule1.expirationTime()).compareTo(
                    rule2.expirationTime());
        }
    }
}
