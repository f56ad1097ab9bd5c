/*
 * Builds a Swing panel that shows numbered log entries in a table the user can sort and filter.
 * Each entry is added to a thread-safe Glazed Lists event list. It then passes through a
 * SortedList, which sorts when a column header is clicked, and a FilterList driven by the filter
 * text field, and reaches the JTable through an EventTableModel. Column titles, renderers and
 * popup item names come from the constructor's properties map, with resource-bundle or built-in
 * defaults. initProperties must run before initComponents, because the table, the table format and
 * the renderers read the fields it sets.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.util.DefaultComparator;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The panel owns the whole list pipeline; callers only add entries, clear them or hide columns.
 */
public class GuiLogger extends JPanel
{
    //-----------------------------------------------------------------
    // Public Constants
    //-----------------------------------------------------------------
    public static final Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.resource.guiLogger");

    //-----------------------------------------------------------------
    // Property Constants
    //-----------------------------------------------------------------
    public static final String PROPERTY_DB_CONFIG_KEY = "GuiLogger.propertyDbConfig";
    /**
     * Keys into the constructor's properties map. The text keys also name the resource-bundle
     * entries used as defaults when a key is absent.
     */
    public static final String INDEX_COLUMN_TEXT_KEY = "GuiLogger.indexColumnText";
    public static final String ENTITY_COLUMN_TEXT_KEY = "GuiLogger.entityColumnText";
    public static final String CATEGORY_COLUMN_TEXT_KEY = "GuiLogger.categoryColumnText";
    public static final String MESSAGE_COLUMN_TEXT_KEY = "GuiLogger.messageColumnText";
    /**
     * Values under the renderer keys must be TableCellRenderer instances, because initProperties
     * casts them without a check.
     */
    public static final String INDEX_COLUMN_RENDERER_KEY = "GuiLogger.indexColumnRenderer";
    public static final String ENTITY_COLUMN_RENDERER_KEY = "GuiLogger.entityColumnRenderer";
    public static final String CATEGORY_COLUMN_RENDERER_KEY = "GuiLogger.categoryColumnRenderer";
    public static final String MESSAGE_COLUMN_RENDERER_KEY = "GuiLogger.messageColumnRenderer";
    /**
     * The value under this key must be a String[], because it is cast directly and handed to the
     * table.
     */
    public static final String POPUP_ITEM_NAMES_TO_REMOVE_KEY = "GuiLogger.popupItemNamesToRemove";

    /**
     * Model column positions. They must match the order of LogEntryTableFormat.columnNames and the
     * branches of getColumnValue, or titles and values will not line up.
     */
    public static final int INDEX_COLUMN = 0;
    public static final int ENTITY_COLUMN = 1;
    public static final int CATEGORY_COLUMN = 2;
    public static final int MESSAGE_COLUMN = 3;

    //-----------------------------------------------------------------
    // Property Variables
    //-----------------------------------------------------------------
    private PropertyDB propertyDbConfig;
    private String indexColumnText;
    private String entityColumnText;
    private String categoryColumnText;
    private String messageColumnText;
    private TableCellRenderer indexColumnRenderer;
    private TableCellRenderer entityColumnRenderer;
    private TableCellRenderer categoryColumnRenderer;
    private TableCellRenderer messageColumnRenderer;
    private String[] popupItemNamesToRemove;

    //-----------------------------------------------------------------
    // GUI Variables
    //-----------------------------------------------------------------
    private Map<String, Object> properties;
    private JTextField txtFilter;
    private RemovablePopupItemsNavObjectTable tblLogEntry;
    /**
     * Source list that every entry is added to and that clear empties. The sorted and filtered
     * views built on it in initComponents follow its changes.
     */
    private EventList<LogEntry> logEntries;

    //-----------------------------------------------------------------
    // Working Variables
    //-----------------------------------------------------------------
    private int messageIndex = 1;
    private JPanel pnlFilter;
    private JPanel pnlTable;

    //-----------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------
    public GuiLogger(Map<String, Object> properties)
    {
        // The map has to be stored before initProperties runs, because that method reads every
        // setting from it.
        this.properties = properties;

        // The order matters: initComponents reads the renderers and popup names that
        // initProperties sets, and LogEntryTableFormat copies the column titles when it is
        // created.
        initProperties();
        initComponents();
    }

    //-----------------------------------------------------------------
    // Initialization Methods
    //-----------------------------------------------------------------
    private void initProperties()
    {
        // A single StandardTableCellRenderer instance is the default for the entity, category and
        // message columns. The index column gets a right-aligned renderer instead.
        TableCellRenderer tableCellRenderer = new StandardTable.StandardTableCellRenderer();

        // The key is tested with containsKey, so a key that is present wins over the fresh
        // "GuiLoggerProperties" database even if its value is null.
        this.propertyDbConfig =
                properties.containsKey(PROPERTY_DB_CONFIG_KEY) ?
                        (PropertyDB)properties.get(PROPERTY_DB_CONFIG_KEY) :
                        new PropertyDB("GuiLoggerProperties");
        // Any object under the key is turned into the column title with toString. Without the key,
        // the resource bundle entry of the same name is used.
        this.indexColumnText =
                properties.containsKey(INDEX_COLUMN_TEXT_KEY) ?
                        properties.get(INDEX_COLUMN_TEXT_KEY).toString() :
                        RESOURCE.getString(INDEX_COLUMN_TEXT_KEY);
        this.entityColumnText =
                properties.containsKey(ENTITY_COLUMN_TEXT_KEY) ?
                        properties.get(ENTITY_COLUMN_TEXT_KEY).toString() :
                        RESOURCE.getString(ENTITY_COLUMN_TEXT_KEY);
        this.categoryColumnText =
                properties.containsKey(CATEGORY_COLUMN_TEXT_KEY) ?
                        properties.get(CATEGORY_COLUMN_TEXT_KEY).toString() :
                        RESOURCE.getString(CATEGORY_COLUMN_TEXT_KEY);
        this.messageColumnText =
                properties.containsKey(MESSAGE_COLUMN_TEXT_KEY) ?
                        properties.get(MESSAGE_COLUMN_TEXT_KEY).toString() :
                        RESOURCE.getString(MESSAGE_COLUMN_TEXT_KEY);
        // By default, index numbers are right-aligned.
        this.indexColumnRenderer =
                properties.containsKey(INDEX_COLUMN_RENDERER_KEY) ?
                        (TableCellRenderer)properties.get(INDEX_COLUMN_RENDERER_KEY) :
                        new AlignedTableCellRenderer(SwingConstants.RIGHT);
        this.entityColumnRenderer =
                properties.containsKey(ENTITY_COLUMN_RENDERER_KEY) ?
                        (TableCellRenderer)properties.get(ENTITY_COLUMN_RENDERER_KEY) :
                        tableCellRenderer;
        this.categoryColumnRenderer =
                properties.containsKey(CATEGORY_COLUMN_RENDERER_KEY) ?
                        (TableCellRenderer)properties.get(CATEGORY_COLUMN_RENDERER_KEY) :
                        tableCellRenderer;
        this.messageColumnRenderer =
                properties.containsKey(MESSAGE_COLUMN_RENDERER_KEY) ?
                        (TableCellRenderer)properties.get(MESSAGE_COLUMN_RENDERER_KEY) :
                        tableCellRenderer;
        // The default is an empty array, so no popup items are removed.
        this.popupItemNamesToRemove =
                properties.containsKey(POPUP_ITEM_NAMES_TO_REMOVE_KEY) ?
                        (String[])properties.get(POPUP_ITEM_NAMES_TO_REMOVE_KEY) :
                        new String[0];
    }

    /**
     * Wires source list to sorted list to filtered list to table model to table. It then lays out
     * the filter field in the top-left cell and the table across the full width below it.
     */
    private void initComponents()
    {
        // check the subkey exists, and create it if it doesn't
        if (propertyDbConfig.getSubkeyDB("GuiLoggerTable") == null)
            propertyDbConfig.addSubkey(new PropertyDB("GuiLoggerTable"));

        // The subkey is read again, so tableProperties is the existing subkey or the one just
        // added.
        PropertyDB tableProperties = propertyDbConfig.getSubkeyDB("GuiLoggerTable");
        logEntries = GlazedLists.threadSafeList(new BasicEventList<LogEntry>());
        // DefaultComparator is only the initial order. The TableComparatorChooser below replaces
        // the comparator when headers are clicked.
        SortedList<LogEntry> sortedLogEntries = new SortedList<LogEntry>(logEntries, new DefaultComparator());

        txtFilter = new JTextField();
        txtFilter.addFocusListener(new TextFieldFocusListener());
        // Filtering sits above sorting, so the table shows the sorted entries that match the
        // filter text. The matcher editor refilters whenever the text in txtFilter changes.
        FilterList<LogEntry> filteredLogEntries =
                new FilterList<LogEntry>(sortedLogEntries,
                        new TextComponentMatcherEditor<LogEntry>(txtFilter,
                                new LogEntryTextFilterator()));
        EventTableModel<LogEntry> model =
                new EventTableModel<LogEntry>(filteredLogEntries,
                        new LogEntryTableFormat());
        // The anonymous subclass changes only how the table fills its scroll viewport.
        tblLogEntry = new RemovablePopupItemsNavObjectTable(model, tableProperties,
                IDMTreeComponent.getBaseUI().getNavSelector(),
                popupItemNamesToRemove)
        {
            //-----------------------------------------------------------------
            // Overrides
            //-----------------------------------------------------------------
            @Override
            public boolean getScrollableTracksViewportWidth()
            {
                // This branch takes effect because initComponents sets AUTO_RESIZE_OFF further
                // down.
                if (autoResizeMode == JTable.AUTO_RESIZE_OFF)
                {
                    Container p = getParent();
                    if (p instanceof JViewport)
                    {
                        // If the viewport is 800 pixels wide and the table prefers 600, this
                        // returns true and the table is stretched to 800. At a viewport width of
                        // 500 it returns false, the table keeps its 600 pixels and scrolls
                        // horizontally.
                        return (p.getSize().getWidth() > getPreferredSize().getWidth());
                    }
                }

                // With other resize modes, or when the table is not inside a viewport, the
                // inherited behaviour applies.
                return super.getScrollableTracksViewportWidth();
            }
        };
        // Header clicks on tblLogEntry re-sort sortedLogEntries.
        TableComparatorChooser<LogEntry> tableComparatorChooser =
                new TableComparatorChooser<LogEntry>(tblLogEntry, sortedLogEntries, true);
        // The initial sort uses the index column's first comparator, not reversed, so entries
        // first appear in ascending index order.
        tableComparatorChooser.appendComparator(INDEX_COLUMN, 0, false);

        pnlFilter = new JPanel();
        pnlTable = new JPanel();

        CellConstraints cc = new CellConstraints();

        // The three columns are the filter column (weight 1), a gap and a side column (weight
        // 0.5). Of 300 spare pixels, 200 go to column 1 and 100 to column 3. The third row has
        // weight 1, so it takes all spare height.
        this.setLayout(new FormLayout(
                new ColumnSpec[]{
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 0.5)
                },
                new RowSpec[]{
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)
                }
        ));

        pnlFilter.setLayout(new BorderLayout());
        this.add(pnlFilter, cc.xy(1, 1));

        pnlTable.setLayout(new BorderLayout());
        // The table panel spans columns 1 to 3 in the growing row. The filter panel takes only
        // column 1.
        this.add(pnlTable, cc.xywh(1, 3, 3, 1));

        // Renderers are assigned by the model column constants above.
        tblLogEntry.setCellRenderer(indexColumnRenderer, INDEX_COLUMN);
        tblLogEntry.setCellRenderer(entityColumnRenderer, ENTITY_COLUMN);
        tblLogEntry.setCellRenderer(categoryColumnRenderer, CATEGORY_COLUMN);
        tblLogEntry.setCellRenderer(messageColumnRenderer, MESSAGE_COLUMN);
        // Columns keep their own widths instead of being squeezed to fit, which is why the
        // getScrollableTracksViewportWidth override is needed.
        tblLogEntry.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        pnlTable.add(NetMgmtWidgets.scrollPane(tblLogEntry), BorderLayout.CENTER);

        pnlFilter.add(txtFilter, BorderLayout.CENTER);
    }

    /**
     * Resets numbering so the next entry is 1. It empties the filter text so new entries are not
     * hidden by an old filter, and clears the source list, which empties the sorted and filtered
     * views.
     */
    public void clear()
    {
        this.messageIndex = 1;
        txtFilter.setText("");
        logEntries.clear();
    }

    /**
     * The number is taken under a lock on this, so concurrent callers get distinct consecutive
     * indexes. The add happens outside the lock, so list order can differ from index order; the
     * index sort hides that difference.
     */
    public void addLogEntry(Object entity, Object category, Object message)
    {
        int index;
        synchronized (this)
        {
            // A post-increment: the first call after construction or clear gets 1 and leaves the
            // counter at 2.
            index = messageIndex++;
        }
        logEntries.add(new LogEntry(index, entity, category, message));
    }

    public void setColumnVisible(int column, boolean isVisible)
    {
        // Column numbers outside 0 to getColumnCount()-1 are ignored. Inside that range, the
        // column's name is looked up and passed to setColumnsVisible.
        if ((column >= 0) && (column < tblLogEntry.getColumnCount()))
            tblLogEntry.setColumnsVisible(isVisible, tblLogEntry.getColumnName(column));
    }

    //-----------------------------------------------------------------
    // Inner Classes
    //-----------------------------------------------------------------
    public class LogEntry
    {
        /**
         * The fields have no setters, so an entry does not change after it is created. index is
         * the sequence number from addLogEntry.
         */
        private int index;
        private Object entity;
        private Object category;
        private Object message;

        public LogEntry(int index, Object entity, Object category, Object message)
        {
            this.index = index;
            this.entity = entity;
            this.category = category;
            this.message = message;
        }

        public int getIndex()
        {
            return index;
        }

        public Object getEntity()
        {
            return entity;
        }

        public Object getCategory()
        {
            return category;
        }

        public Object getMessage()
        {
            return message;
        }
    }

    private class LogEntryTableFormat implements TableFormat<LogEntry>
    {
        /**
         * The titles are copied from the outer fields when the format is created in
         * initComponents.
         */
        public String[] columnNames =
                new String[]{
                        indexColumnText,
                        entityColumnText,
                        categoryColumnText,
                        messageColumnText
                };

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        /**
         * Maps a model column to the matching getter. The int index is autoboxed, and any other
         * column number yields null.
         */
        public Object getColumnValue(LogEntry logEntry, int column)
        {
            Object value = null;

            if (column == INDEX_COLUMN)
                value = logEntry.getIndex();
            else if (column == ENTITY_COLUMN)
                value = logEntry.getEntity();
            else if (column == CATEGORY_COLUMN)
                value = logEntry.getCategory();
            else if (column == MESSAGE_COLUMN)
                value = logEntry.getMessage();

            return value;
        }
    }

    /**
     * Supplies the values that TextComponentMatcherEditor compares with the filter text, one for
     * each of the four columns.
     */
    public class LogEntryTextFilterator implements TextFilterator<LogEntry>
    {
        public void getFilterStrings(List baseList, LogEntry logEntry)
        {
            // baseList is a raw List, so the index is added as a boxed Integer rather than a
            // String.
            baseList.add(logEntry.getIndex());
            baseList.add(logEntry.getEntity().toString());
            baseList.add(logEntry.getCategory().toString());
            baseList.add(logEntry.getMessage().toString());
        }
    }
}
