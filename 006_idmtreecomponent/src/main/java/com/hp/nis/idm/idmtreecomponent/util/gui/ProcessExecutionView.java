/*
 * Shows a set of per-entity jobs as rows in a sortable table, with an overall progress bar and an
 * optional right-aligned row of contributed buttons underneath. Headers, renderers, the settings
 * store and the popup items to remove come from a properties map, with built-in defaults for
 * absent keys. Callers add one Process per entity and then update it by entity key. Each Process
 * setter fires a property change, which the Glazed Lists chain (thread-safe list, then observable
 * list, then sorted list, then table model) turns into a row refresh. Construction must run
 * initProperties before the table format and renderers are built.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.util.DefaultComparator;
import com.hp.phluid.Resource;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.table.TableCellRenderer;

public class ProcessExecutionView extends AbstractJPanel {

    /**
     * Supplies the default header text: when the map lacks a column text key, that same key is
     * looked up here.
     */
    public static final Resource RESOURCE = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.processExecutionView");

    // property keys

    public static final String PROPERTY_DB_CONFIG_KEY = "ProcessExecutionView.propertyDbConfig";

    /**
     * Each text key is both the key in the properties map and the resource key for the fallback
     * header.
     */
    public static final String ENTITY_COLUMN_TEXT_KEY = "ProcessExecutionView.entityColumnText";
    public static final String PROGRESS_COLUMN_TEXT_KEY = "ProcessExecutionView.progressColumnText";
    public static final String STATUS_COLUMN_TEXT_KEY = "ProcessExecutionView.statusColumnText";
    public static final String MESSAGE_COLUMN_TEXT_KEY = "ProcessExecutionView.messageColumnText";

    /**
     * Values stored under these keys are cast to TableCellRenderer, so any other type fails with a
     * ClassCastException when the view is built.
     */
    public static final String ENTITY_COLUMN_RENDERER_KEY = "ProcessExecutionView.entityColumnRenderer";
    public static final String PROGRESS_COLUMN_RENDERER_KEY = "ProcessExecutionView.progressColumnRenderer";
    public static final String STATUS_COLUMN_RENDERER_KEY = "ProcessExecutionView.statusColumnRenderer";
    public static final String MESSAGE_COLUMN_RENDERER_KEY = "ProcessExecutionView.messageColumnRenderer";

    /**
     * The value stored here is cast to String[]; when the key is absent an empty array is used.
     */
    public static final String POPUP_ITEM_NAMES_TO_REMOVE_KEY = "ProcessExecutionView.popupItemNamesToRemove";

    // column constants

    public static final int ENTITY_COLUMN = 0;
    /**
     * Indices 0 to 3 must follow the order of ProcessTableFormat.columnNames and the branches of
     * getColumnValue, because headers, values and renderers are all addressed by these numbers.
     */
    public static final int PROGRESS_COLUMN = 1;
    public static final int STATUS_COLUMN = 2;
    public static final int MESSAGE_COLUMN = 3;

    // properties

    private Map<String, Object> properties;

    // properties - config

    private PropertyDB propertyDbConfig;

    // properties - table

    private String entityColumnText;
    /**
     * The header fields are read by the ProcessTableFormat constructor, so they must be set before
     * the table model is created.
     */
    private String progressColumnText;
    private String statusColumnText;
    private String messageColumnText;

    /**
     * Entity, status and message default to one shared StandardTableCellRenderer instance, and
     * progress defaults to a ProgressBarRenderer.
     */
    private TableCellRenderer entityColumnRenderer;
    private TableCellRenderer progressColumnRenderer;
    private TableCellRenderer statusColumnRenderer;
    private TableCellRenderer messageColumnRenderer;

    private String[] popupItemNamesToRemove;

    /**
     * This is the source list of the sorting and observing chain. Adds and clears go through the
     * Glazed Lists thread-safe wrapper.
     */
    private EventList<Process> processes;
    /**
     * Maps each entity to its Process for the setters. Adding a second process for an equal entity
     * replaces the map entry, so later updates reach only the newest row while the older row stays
     * in the list.
     */
    private Map<Object, Process> entities;

    private RemovablePopupItemsNavObjectTable tblProcesses;
    private AbstractButton[] contributedButtons;

    private JPanel pnlTable;
    private JProgressBar pgbOverallProgress;

    private JPanel pnlButtons;

    /**
     * Both fields are assigned before init() so that initComponents, which reads them, sees them
     * set.
     */
    public ProcessExecutionView(Map<String, Object> properties, AbstractButton... contributedButtons) {
        this.properties = properties;
        this.contributedButtons = contributedButtons;

        init();
    }

    /**
     * Each setting is taken from the map when containsKey finds it and otherwise from a default.
     */
    private void initProperties() {

        TableCellRenderer tableCellRenderer = new StandardTable.StandardTableCellRenderer();

        // Without a supplied store, a fresh PropertyDB named ProcessExecutionViewProperties is
        // used to hold the table settings.
        this.propertyDbConfig = properties.containsKey(PROPERTY_DB_CONFIG_KEY) ?
            (PropertyDB) properties.get(PROPERTY_DB_CONFIG_KEY) :
            new PropertyDB("ProcessExecutionViewProperties");

        this.entityColumnText = properties.containsKey(ENTITY_COLUMN_TEXT_KEY) ?
            properties.get(ENTITY_COLUMN_TEXT_KEY).toString() :
            RESOURCE.getString(ENTITY_COLUMN_TEXT_KEY);
        this.progressColumnText = properties.containsKey(PROGRESS_COLUMN_TEXT_KEY) ?
            properties.get(PROGRESS_COLUMN_TEXT_KEY).toString() :
            RESOURCE.getString(PROGRESS_COLUMN_TEXT_KEY);
        this.statusColumnText = properties.containsKey(STATUS_COLUMN_TEXT_KEY) ?
            properties.get(STATUS_COLUMN_TEXT_KEY).toString() :
            RESOURCE.getString(STATUS_COLUMN_TEXT_KEY);
        this.messageColumnText = properties.containsKey(MESSAGE_COLUMN_TEXT_KEY) ?
            properties.get(MESSAGE_COLUMN_TEXT_KEY).toString() :
            RESOURCE.getString(MESSAGE_COLUMN_TEXT_KEY);

        this.entityColumnRenderer = properties.containsKey(ENTITY_COLUMN_RENDERER_KEY) ?
            (TableCellRenderer) properties.get(ENTITY_COLUMN_RENDERER_KEY) : tableCellRenderer;
        this.progressColumnRenderer = properties.containsKey(PROGRESS_COLUMN_RENDERER_KEY) ?
            (TableCellRenderer) properties.get(PROGRESS_COLUMN_RENDERER_KEY) : new ProgressBarRenderer();
        this.statusColumnRenderer = properties.containsKey(STATUS_COLUMN_RENDERER_KEY) ?
            (TableCellRenderer) properties.get(STATUS_COLUMN_RENDERER_KEY) : tableCellRenderer;
        this.messageColumnRenderer = properties.containsKey(MESSAGE_COLUMN_RENDERER_KEY) ?
            (TableCellRenderer) properties.get(MESSAGE_COLUMN_RENDERER_KEY) : tableCellRenderer;

        // An empty array means no popup items are removed.
        this.popupItemNamesToRemove = properties.containsKey(POPUP_ITEM_NAMES_TO_REMOVE_KEY) ? (String[]) properties
            .get(POPUP_ITEM_NAMES_TO_REMOVE_KEY) : new String[0];
    }

    /**
     * initProperties must come first, because ProcessTableFormat and the setCellRenderer calls
     * below read the fields it fills.
     */
    protected void initComponents() {

        initProperties();

        // Creates the table's settings subkey on first use so that the lookup below returns a
        // store for the table.
        if ((propertyDbConfig.getSubkeyDB("ProcessExecutionViewTable") == null)) {
            propertyDbConfig.addSubkey(new PropertyDB("ProcessExecutionViewTable"));
        }

        PropertyDB tableProperties = propertyDbConfig.getSubkeyDB("ProcessExecutionViewTable");

        entities = new HashMap<Object, Process>();

        // The chain is: source list, then ObservableElementList, then SortedList, then
        // EventTableModel. The bean connector registers on each Process through its
        // add/removePropertyChangeListener methods, so a setter call refreshes and re-sorts that
        // row without the list being edited.
        processes = GlazedLists.threadSafeList(new BasicEventList<Process>());
        ObservableElementList.Connector<Process> connector = GlazedLists.beanConnector(Process.class);
        EventList<Process> observedList = new ObservableElementList<Process>(processes, connector);
        SortedList<Process> sortedList = new SortedList<Process>(observedList, new DefaultComparator());
        EventTableModel<Process> model = new EventTableModel<Process>(sortedList, new ProcessTableFormat());
        tblProcesses = new RemovablePopupItemsNavObjectTable(model, tableProperties, IDMTreeComponent.getBaseUI()
            .getNavSelector(), popupItemNamesToRemove);
        // Lets header clicks choose the sort. The initial sort is the entity column's first
        // comparator, ascending (the reverse flag is false).
        TableComparatorChooser<Process> tableComparatorChooser = new TableComparatorChooser<Process>(tblProcesses,
            sortedList, true);
        tableComparatorChooser.appendComparator(ENTITY_COLUMN, ENTITY_COLUMN, false);

        pnlTable = new JPanel();
        pgbOverallProgress = new JProgressBar();
        pnlButtons = new JPanel();

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        // The single column grows with the panel. Row 1 holds the table and takes any extra height
        // (grow weight 1), row 2 is a gap, row 3 holds the overall progress bar and row 4 holds
        // the buttons, which is why the bar goes at xy(1, 3).
        setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), new RowSpec[] {
            new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1), FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC}));

        pnlTable.setLayout(new BorderLayout());
        add(pnlTable, cc.xy(1, 1));
        add(pgbOverallProgress, cc.xy(1, 3));
        pnlButtons.setLayout(new BorderLayout());
        add(pnlButtons, cc.xy(1, 4));

        // A small preferred viewport keeps the table's minimum request modest. The growing row
        // then gives it whatever height is left.
        tblProcesses.setPreferredScrollableViewportSize(new Dimension(150, 100));
        pnlTable.add(NetMgmtWidgets.scrollPane(tblProcesses), BorderLayout.CENTER);
        // Renderers are set by model column index, using the constants that ProcessTableFormat
        // follows.
        tblProcesses.setCellRenderer(entityColumnRenderer, ENTITY_COLUMN);
        tblProcesses.setCellRenderer(progressColumnRenderer, PROGRESS_COLUMN);
        tblProcesses.setCellRenderer(statusColumnRenderer, STATUS_COLUMN);
        tblProcesses.setCellRenderer(messageColumnRenderer, MESSAGE_COLUMN);

        addContributedButtons(contributedButtons);

    }

    /**
     * Adding to the list fires a list event, and the table shows the new row at its sorted
     * position.
     */
    public void addProcess(Object entity, int progress, Object status, Object message) {
        Process process = new Process(entity, progress, status, message);
        processes.add(process);
        entities.put(entity, process);
    }

    /**
     * Updates for entities that were never added, or that were removed by clear, are ignored. The
     * Process setter fires the change that the table listens for.
     */
    public void setProgress(Object entity, int progress) {
        if (entities.containsKey(entity)) {
            entities.get(entity).setProgress(progress);
        }
    }

    public void setStatus(Object entity, Object status) {
        if (entities.containsKey(entity)) {
            entities.get(entity).setStatus(status);
        }
    }

    public void setMessage(Object entity, Object message) {
        if (entities.containsKey(entity)) {
            entities.get(entity).setMessage(message);
        }
    }

    /**
     * A JProgressBar built with the default constructor has range 0 to 100, so callers pass a
     * percentage.
     */
    public void setOverallProgress(int progress) {
        pgbOverallProgress.setValue(progress);
    }

    /**
     * Empties the list and the entity map together so the setters cannot reach rows that are gone,
     * then resets the bar.
     */
    public void clear() {
        this.processes.clear();
        this.entities.clear();
        this.pgbOverallProgress.setValue(0);
    }

    public int getProcessCount() {
        return this.processes.size();
    }

    /**
     * Indices outside the table's current column count are ignored. A valid index is turned into
     * that column's header name, which is what setColumnsVisible receives.
     */
    public void setColumnVisible(int column, boolean isVisible) {
        if (column >= 0 && column < this.tblProcesses.getColumnCount()) {
            this.tblProcesses.setColumnsVisible(isVisible, this.tblProcesses.getColumnName(column));
        }
    }

    /**
     * Builds one layout column of glue followed by a gap and a button column per button, so the
     * glue pushes the buttons to the right. Example with 2 buttons: columnCount = 4 and the array
     * has 5 entries; the loop at i = 1 and i = 3 fills [glue, gap, button, gap, button].
     */
    private void addContributedButtons(AbstractButton... contributedButtons) {
        if (contributedButtons != null && contributedButtons.length > 0) {
            int columnCount = contributedButtons.length * 2;
            ColumnSpec[] columSpec = new ColumnSpec[columnCount + 1];
            columSpec[0] = FormFactory.GLUE_COLSPEC;
            for (int i = 1; i < columnCount; i += 2) {
                columSpec[i + 1] = FormFactory.BUTTON_COLSPEC;
                columSpec[i] = FormFactory.LABEL_COMPONENT_GAP_COLSPEC;
            }
            FormLayout formLayout = new FormLayout(columSpec, new RowSpec[] {FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,});
            DefaultFormBuilder buttonsBuilder = new DefaultFormBuilder(formLayout);
            // Row 1 is the line gap, so nextLine moves the cursor to row 2, column 1.
            buttonsBuilder.nextLine();
            for (int i = 0; i < contributedButtons.length; i++) {
                // Two steps per button skip the gap column. From column 1 the buttons land in
                // layout columns 3 and 5, the BUTTON_COLSPEC columns.
                buttonsBuilder.nextColumn();
                buttonsBuilder.nextColumn();
                buttonsBuilder.add(contributedButtons[i]);
            }
            pnlButtons.add(buttonsBuilder.getPanel(), BorderLayout.CENTER);
        }
    }

    /**
     * Holds one row's data. The entity is fixed at creation, while progress, status and message
     * are bound properties whose setters report changes to registered listeners.
     */
    public class Process {

        private Object entity;
        private int progress;
        private Object status;
        private Object message;
        private PropertyChangeSupport propertySupport;

        public Process(Object entity, int progress, Object status, Object message) {
            this.entity = entity;
            this.progress = progress;
            this.status = status;
            this.message = message;
            this.propertySupport = new PropertyChangeSupport(this);
        }

        public Object getEntity() {
            return entity;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * PropertyChangeSupport sends no event when the old and new values are equal and non-null,
         * so setting the same progress again does not refresh the row.
         */
        public void setProgress(int progress) {
            int oldProgress = getProgress();
            this.progress = progress;
            this.propertySupport.firePropertyChange("progress", oldProgress, progress);
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            Object oldStatus = getStatus();
            this.status = status;
            this.propertySupport.firePropertyChange("status", oldStatus, status);
        }

        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            Object oldMessage = getMessage();
            this.message = message;
            this.propertySupport.firePropertyChange("message", oldMessage, message);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            this.propertySupport.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            this.propertySupport.removePropertyChangeListener(listener);
        }

    }

    /**
     * Maps a Process to the four table columns. The header names are copied when the format is
     * constructed, so later changes to the text fields do not reach the table.
     */
    private class ProcessTableFormat implements TableFormat<Process> {

        public String[] columnNames;

        public ProcessTableFormat() {
            this.columnNames = new String[] {entityColumnText, progressColumnText, statusColumnText, messageColumnText};
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Progress comes back as a boxed Integer. Any index outside the four constants returns
         * null.
         */
        public Object getColumnValue(Process process, int column) {
            Object value = null;
            if (column == ENTITY_COLUMN) {
                value = process.getEntity();
            } else if (column == PROGRESS_COLUMN) {
                value = process.getProgress();
            } else if (column == STATUS_COLUMN) {
                value = process.getStatus();
            } else if (column == MESSAGE_COLUMN) {
                value = process.getMessage();
            }
            return value;
        }

    }

}
