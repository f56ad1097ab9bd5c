/*
 * Shows one wizard step as a table of RADIUS client wrappers, where the user marks which devices
 * become RADIUS clients and edits each client's friendly name. Wrappers from the Saw configuration
 * are loaded into a plain event list. A sorted view of that list feeds the table model, so
 * renderer row indexes refer to the sorted view. Edits go through
 * DevicesTableFormat.setColumnValue, which updates the wrapper, reruns its checks and then calls
 * checkDevices. checkDevices syncs the select-all button in the custom header and asks Saw to
 * refresh the wizard buttons. The custom header splits each column in two: clicks in the top half
 * are passed to the Glazed Lists sort listeners, and clicks in the bottom half trigger select-all.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.SortableRenderer;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardCustomizedTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusClientWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawNavObjectTable;
import com.hp.nis.idm.idmtreecomponent.util.gui.FixedLengthDocument;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.SubtleBevelBorder;
import com.hp.phluid.widget.table.NavObjectTableCell;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Fields are created in initComponents, and start() runs init() on its first call, so start() must
 * run before the list, table or headers are used.
 */
public class RadiusClientSelection extends AbstractJPanel implements WizardStepIF
{
    /**
     * Supplies every user-visible string here: the title, the description, column names, the
     * select and unselect button labels, the help id and the subnet-client text.
     */
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.RadiusClientSelection");
    private Saw saw;
    /**
     * Source list that start() and returned() refill. The select-all loop walks this list
     * directly, because row order does not matter there.
     */
    private EventList<RadiusClientWrapper> list;
    /**
     * Sorted view of list through the shared comparator. The table model reads this view, so
     * sortedList.get(row) maps a table row to its wrapper.
     */
    private SortedList<RadiusClientWrapper> sortedList;
    private SawNavObjectTable tblRadiusClient;
    private RadiusClientComparator comparator;
    /**
     * Number of wrappers loaded by start(). checkDevices marks the select-all button as selected
     * only when the count of selected clients equals this number.
     */
    private int radiusClientsLimit;
    /**
     * Default header of the table, kept so start() can switch back to it when there are fewer than
     * two rows.
     */
    private JTableHeader singleDevTableHeader;
    /**
     * Two-row header holding the select-all button, used when more than one wrapper is shown.
     */
    private RadiusClientTableHeader multipleDevTableHeader;
    /**
     * Set after the first start() so that init() runs only once.
     */
    private boolean initiated;
    private String title;

    public RadiusClientSelection(Saw saw)
    {
        this.saw = saw;
        title = res.getString("title");
    }

    protected void initComponents()
    {
        // Cache one NavObjectTableCell per device and per server, so getColumnValue searches the
        // tree once per key instead of on every repaint.
        deviceNavObjectsCells = new HashMap<InterconnectDevice, NavObjectTableCell>();
        serverNavObjectsCells = new HashMap<RadiusServer, NavObjectTableCell>();

        PropertyDB pSaw = saw.getPropertyDB();
        // The table is built below with the "radiusClientsTable" sub-key, so that key is created
        // first and saved through storeLastValues if it is missing.
        if (pSaw.getSubkeyDB("radiusClientsTable") == null)
        {
            pSaw.addSubkey(new PropertyDB("radiusClientsTable"));
            saw.storeLastValues();
        }
        
        list = new BasicEventList();
        comparator = new RadiusClientComparator();
        // Every column uses the same comparator, both here and through getColumnComparator.
        sortedList = new SortedList<RadiusClientWrapper>(list, comparator);
        
        EventTableModel<RadiusClientWrapper> model = new EventTableModel<RadiusClientWrapper>(sortedList,
                                                                                              new DevicesTableFormat());
        // The table receives the "radiusClientsTable" property sub-key that was ensured above,
        // together with the navigation selector of the base UI.
        tblRadiusClient = new SawNavObjectTable(model, saw.getPropertyDB().getSubkeyDB("radiusClientsTable"), saw.getBaseUI().getNavSelector());
        scpRadiusClientTable = new JScrollPane();
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout("default:grow", "fill:default:grow"));

        scpRadiusClientTable.setViewportView(tblRadiusClient);
        add(scpRadiusClientTable, cc.xy(1, 1));

        // Creating headers for tables.
        singleDevTableHeader = tblRadiusClient.getTableHeader();
        // Built on the same column model as the table, so the header's getColumnIndexAtX matches
        // the table's columns.
        multipleDevTableHeader = new RadiusClientTableHeader(tblRadiusClient.getColumnModel());
        
        // The custom header is installed before the sort chooser is created. Any Glazed Lists
        // mouse listener the chooser adds to the header is then caught by
        // RadiusClientTableHeader.addMouseListener and runs only for clicks in the top half.
        tblRadiusClient.setTableHeader(multipleDevTableHeader);
        tblRadiusClient.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        // The chooser also drives sort arrows through HeaderCellRenderer, which implements
        // SortableRenderer.
        new TableComparatorChooser(tblRadiusClient, sortedList, false);

        // Setting cell renderers for columns.
        GenericCellRenderer genericCellRenderer = new GenericCellRenderer();
        // One renderer instance serves all four columns. It switches on the column index to pick a
        // delegate for each column.
        tblRadiusClient.setCellRenderer(genericCellRenderer, 0);
        tblRadiusClient.setCellRenderer(genericCellRenderer, 1);
        tblRadiusClient.setCellRenderer(genericCellRenderer, 2);
        tblRadiusClient.setCellRenderer(genericCellRenderer, 3);
        
        // Setting cell editor for Friendly Names
        JTextField tf = new JTextField();
        // Friendly-name edits are typed into a text field backed by a FixedLengthDocument.
        tf.setDocument(new FixedLengthDocument());
        // Registered for String.class, but isEditable allows only the friendly-name column among
        // the String columns, so in practice this editor only edits friendly names.
        tblRadiusClient.setDefaultEditor(String.class, new DefaultCellEditor(tf));
    }
    
    public void back()
    {
    }

    public void dispose( int exitType)
    {
    }

    /**
     * Builds the description text followed by the IP address of every configured RADIUS server,
     * separated by ", ". For servers A and B this gives description + "A, B". With no servers only
     * the description is returned.
     */
    public String getDescription()
    {
        int serverCount = 0;
        StringBuilder sb = new StringBuilder();
        sb.append(res.getString("description"));
        for (RadiusServerWrapper rs : saw.getSawConfig().getRadiusServersWrappers())
        {
            // The separator is written only before the second and later addresses, so the list has
            // no leading or trailing comma.
            if (serverCount > 0)
            {
                sb.append(", ");
            }
            sb.append(rs.getRadiusServer().getIpAddress());
            serverCount ++;
        }
        return sb.toString();
    }

    public int getEnabledButtons()
    {
        return 22;
    }

    @Override
    public String getHelpID()
    {
        return res.getString("helpId");
    }

    /**
     * Step order: RADIUS shared secret comes before this step, and saving the configuration comes
     * after it.
     */
    public int getNextStep()
    {
        return Saw.SAVE_CONFIGURATION;
    }

    public int getPreviousStep()
    {
        return Saw.RADIUS_SHARED_SECRET;
    }

    public JComponent getScreenView()
    {
        return this;
    }

    public int getStepNumber()
    {
        return Saw.RADIUS_CLIENTS;
    }

    public String getTitle()
    {
        return title;
    }

    public void next()
    {
    }

    public void start()
    {
        // Builds the components only on the first visit. Later visits only reload the data.
        if (!initiated)
        {
            init();
            initiated = true;
        }
        // Reloads the rows from the current configuration, so wrappers changed in earlier steps
        // are shown fresh.
        list.clear();
        list.addAll(saw.getSawConfig().getRadiusClientsWrappers());
        // More than one row gets the select-all header. Zero or one row gets the plain default
        // header. For example, a single wrapper shows the plain header.
        if (list.size() > 1)
        {
            tblRadiusClient.setTableHeader(multipleDevTableHeader);
        }
        else
        {
            tblRadiusClient.setTableHeader(singleDevTableHeader);
        }
        // Recorded after the reload, so the select-all check compares against the current row
        // count.
        radiusClientsLimit = list.size();
        checkDevices(true);
    }

    public int getExitType()
    {
        return 1;
    }

    public String validateStep()
    {
        return null;
    }

    /**
     * Reloads the rows and reruns checkConfig on every wrapper, so error flags are recomputed. The
     * header choice and radiusClientsLimit from start() are kept unchanged.
     */
    public void returned()
    {
        list.clear();
        list.addAll(saw.getSawConfig().getRadiusClientsWrappers());
        for (RadiusClientWrapper clientWrapper : saw.getSawConfig().getRadiusClientsWrappers())
        {
            clientWrapper.checkConfig();
        }
    }

    /**
     * Counts the wrappers marked as RADIUS clients. It sets the select-all button to unselected
     * when none are marked, and to selected when all loaded wrappers are marked. Any count in
     * between leaves the button as it was. For example, with a limit of 3 and 2 marked, nothing
     * changes. saw.changeButtons is always called, whatever the argument.
     */
    public void checkDevices(boolean changeHeaderButtons)
    {
        // Updating the select-all button in the multiple devices table header.
        int radiusClientsCounter = 0;
        for (RadiusClientWrapper deviceWrapper : list)
        {
            if (deviceWrapper.isRadiusClient())
                radiusClientsCounter++;
        }
        if (changeHeaderButtons)
        {    
            // Radius Clients button
            if (radiusClientsCounter == 0)
            {
                // Zero is tested first, so with zero rows (limit 0) the button ends up unselected
                // rather than selected.
                multipleDevTableHeader.updateButton(multipleDevTableHeader.getRadiusClientsButton(), false);
            }
            else if (radiusClientsCounter == radiusClientsLimit)
            {
                multipleDevTableHeader.updateButton(multipleDevTableHeader.getRadiusClientsButton(), true);
            }
            // Repaints the header so the new button text and state show up.
            multipleDevTableHeader.updateUI();
        }
        // Changing bottom buttons
        saw.changeButtons();
    }

    /**
     * Compares by the type of the first argument and assumes the second argument has the same
     * type. Strings, NavObjectTableCells and Booleans use their own compareTo. Any other type
     * counts as equal (0), so sorting leaves such values in an undefined order.
     */
    private class RadiusClientComparator implements Comparator<Object>
    { 
        public int compare(Object first, Object second)
        {
            if (first instanceof String)
                return ((String)first).compareTo((String)second);
            else if (first instanceof NavObjectTableCell)
                return ((NavObjectTableCell)first).compareTo(second);
            else if (first instanceof Boolean)
                return ((Boolean)first).compareTo((Boolean)second);
            else
                return 0;
        }
    }

    private class DevicesTableFormat implements AdvancedTableFormat<RadiusClientWrapper>,
            WritableTableFormat<RadiusClientWrapper>
    {
        /**
         * Index order here must match the SELECTED through TARGET_RADIUS_SERVER constants and the
         * column switches in both renderers.
         */
        private final String[] COLUMN_NAMES = { res.getString("colSelected"),
                                                res.getString("colRadiusClientName"),
                                                res.getString("colFriendlyName"), 
                                                res.getString("colTargetRadiusServer")};
        
        
        private static final int SELECTED = 0;
        private static final int RADIUS_CLIENT_NAME = 1;
        private static final int FRIENDLY_NAME = 2;
        private static final int TARGET_RADIUS_SERVER = 3;
        
        // Custom class types for cells.
        private final Class[] CLASS_TYPES = { Boolean.class, String.class, String.class, String.class };
        
        // Table support methods.
        public int getColumnCount()
        {
            return COLUMN_NAMES.length;
        }

        public String getColumnName( int column)
        {
            return COLUMN_NAMES[column];
        }

        /**
         * Column 0 reports Boolean, so the JTable uses its default Boolean check-box editor there.
         * The other columns report String, which routes editing to the FixedLengthDocument editor.
         */
        public Class getColumnClass( int column)
        {
            return CLASS_TYPES[column];
        }

        public Comparator<Object> getColumnComparator( int column)
        {
            return comparator;
        }

        /**
         * Only two cells are editable. The check box is editable when the wrapper can be added.
         * The friendly name is editable when the wrapper's server was retrieved successfully. All
         * other columns are read-only.
         */
        public boolean isEditable( RadiusClientWrapper device, int column)
        {
            switch (column)
            {
                case SELECTED:
                    if (device.isAbleToBeAdded())
                    {
                        return true;
                    }
                    else
                    {
                        return false; // Disabling of checkbox adding
                    }

                case FRIENDLY_NAME:
                    if (device.getRadiusServerWrapper().isSuccessfullyRetrieved())
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                default:
                    return false;
            }
        }

        /**
         * Selected yields a Boolean and friendly name yields a String. The client name and target
         * server columns yield cached NavObjectTableCells, which GenericCellRenderer draws with
         * the nav-object renderer.
         */
        public Object getColumnValue( RadiusClientWrapper deviceWrapper, int column)
        {
            switch (column)
            {
                case SELECTED:
                    return deviceWrapper.isRadiusClient();
                    
                case RADIUS_CLIENT_NAME:
                    // The cache is keyed by the InterconnectDevice object. The first lookup finds
                    // the tree node by the device's IP address, and every later call reuses that
                    // cell.
                    if (!deviceNavObjectsCells.containsKey(deviceWrapper.getSawDevice().getDevice()))
                    {
                        NavObject no = TreeComponent.getTreeComponent()
                        .findDeviceNavObject(deviceWrapper.getSawDevice().getDevice().getIpAddress());
                        NavObjectTableCell notc = new NavObjectTableCell(no, TreeComponent.getPrimaryContext());
                        deviceNavObjectsCells.put(deviceWrapper.getSawDevice().getDevice(), notc);
                    }
                    return deviceNavObjectsCells.get(deviceWrapper.getSawDevice().getDevice());

                case FRIENDLY_NAME:
                    return deviceWrapper.getRadiusClientFriendlyName();
                    
                case TARGET_RADIUS_SERVER:
                    // Same lazy caching, keyed by RadiusServer, but the node is looked up through
                    // IDMTreeComponent and uses its own context instead of the primary tree
                    // context.
                    if (!serverNavObjectsCells.containsKey(deviceWrapper.getRadiusServer()))
                    {
                        IDMTreeComponent.getInstance();
                        NavObject no = IDMTreeComponent.findRadiusServerNavObject(deviceWrapper.getRadiusServer().getIpAddress());
                        serverNavObjectsCells.put(deviceWrapper.getRadiusServer(), 
                                                 new NavObjectTableCell(no, 
                                                                        IDMTreeComponent.getIDMTreeCompContext()));
                    }
                    return serverNavObjectsCells.get(deviceWrapper.getRadiusServer());

                default:
                    return null;
            }
        }

        /**
         * The value type decides which field is updated. A Boolean comes from the check-box
         * column, and a String comes from the friendly-name editor. Either way checkDevices runs
         * afterwards, so the header button and wizard buttons follow the edit. The same wrapper is
         * returned.
         */
        public RadiusClientWrapper setColumnValue( RadiusClientWrapper deviceWrapper, Object value, int column)
        {
            if (Boolean.class.isInstance(value))
            {    
                Boolean state = (Boolean)value;
                deviceWrapper.setIsRadiusClient(state.booleanValue());
            }
            else if (String.class.isInstance(value))
            {
                String friendlyName = (String)value;
                deviceWrapper.getRadiusClientFriendlyName();
                deviceWrapper.setRadiusClientFriendlyName(friendlyName);
                deviceWrapper.checkConfig();
                // The friendly-name checks are rerun for every client of the same server, not just
                // the edited one. Their error flags can change too, so the whole table is
                // refreshed below instead of a single row.
                for (RadiusClientWrapper clientWrapper : deviceWrapper.getRadiusServerWrapper().getRadiusClients())
                {
                    clientWrapper.checkConfig();
                }
                ((EventTableModel<RadiusClientWrapper>)tblRadiusClient.getModel()).fireTableDataChanged();
            }
            // Recounts the selected clients after each edit. For example, ticking the last
            // unticked box turns the header button to "unselect all".
            checkDevices(true);
            return deviceWrapper;
        }
    }
    
    /**
     * Check-box delegate for column 0. GenericCellRenderer calls it only for wrappers that can be
     * added, and shows the red X for all others.
     */
    public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
        protected RadiusClientWrapper clientWrapper;
        
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            // Row is used as an index into sortedList, which is the list the table model shows.
            clientWrapper = sortedList.get(row);
            if (((Boolean)value).booleanValue())
                setSelected(true);
            else
                setSelected(false);
            // The check box is drawn disabled when the wrapper cannot be added, matching
            // isEditable.
            if (clientWrapper.isAbleToBeAdded())
            {    
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        }
    }

    //------------- ICONS ---------------

    static final ImageIcon redX = ValidationResultViewFactory.getErrorIcon();
    /**
     * Scroll pane that holds the table, filling the panel's single grow cell.
     */
    private JScrollPane scpRadiusClientTable;
    
    /**
     * Ignores the cell value and always shows the centered error icon. It stands in for the check
     * box when a wrapper cannot be added.
     */
    public class RedXRenderer extends JLabel implements TableCellRenderer
    {
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column)
        {
            setIcon(redX);
            setHorizontalAlignment(SwingConstants.CENTER);

            return this;
        }        
    }

    /**
     * Column-aware renderer that picks a delegate per column, adds error icons from the wrapper's
     * flags, and applies a shared tooltip and row striping to every cell.
     */
    public class GenericCellRenderer extends JComponent implements TableCellRenderer
    {
        protected RedXRenderer redXCellRenderer;
        protected NavObjectTable.NavObjectTableCellRenderer navObjCellRenderer;
        protected CheckBoxRenderer checkBoxCellRenderer;
        protected TableCellRenderer tableCellRenderer;

        /**
         * Delegates are created once and reused for every cell, so any icon a delegate sets stays
         * on it until it is set again.
         */
        public GenericCellRenderer()
        {
            redXCellRenderer = new RedXRenderer();
            navObjCellRenderer = new NavObjectTable.NavObjectTableCellRenderer();
            checkBoxCellRenderer = new CheckBoxRenderer();
            tableCellRenderer = new StandardTable.StandardTableCellRenderer();
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int col)
        {
            JComponent rendererComponent;
            // Looks up the wrapper through sortedList by view row, so the error flags belong to
            // the row being painted.
            RadiusClientWrapper clientWrapper = sortedList.get(row);

            // Switches on the view column index. This matches the model index only because the
            // header turns off column reordering.
            switch (col)
            {
                case 0:
                    // Wrappers that cannot be added show the red X instead of a check box.
                    if (clientWrapper.isAbleToBeAdded())
                    {
                        rendererComponent = (JComponent) checkBoxCellRenderer.getTableCellRendererComponent(table, value, isSelected, 
                                                                                                hasFocus, row, col);
                    }
                    else
                    {
                        rendererComponent = (JComponent)redXCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                        
                    }
                    break;
                    
                case 1:
                    rendererComponent = (JComponent)navObjCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                    JLabel label = (JLabel)rendererComponent;
                    // The icon is set on the label returned by the nav-object delegate, alongside
                    // its text.
                    if (clientWrapper.isErrorInClientNameOrIpAddress())
                    {
                        label.setIcon(redX);
                    }
                    // Subnet clients replace the cell text with the client address, the
                    // "aditionalInterface" resource text and the device's IP address, so the row
                    // shows which interface it refers to.
                    if (clientWrapper.isSubnetClient())
                    {
                        StringBuilder sb = new StringBuilder();
                        sb.append(clientWrapper.getRadiusClientAddress())
                          .append(res.getString("aditionalInterface"))
                          .append(clientWrapper.getSawDevice().getDevice().getIpAddress());
                        
                        label.setText(sb.toString());
                    }
                    break;
                    
                case 2:    
                    rendererComponent = (JComponent)tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                    // Both branches set the icon because the standard delegate's label is shared
                    // by all rows. Without the else branch, one red X would carry over to later
                    // rows.
                    if (clientWrapper.isErrorInFriendlyName())
                    {
                        ((JLabel)rendererComponent).setIcon(redX);
                    }
                    else
                    {
                        // Clear any error icon left from a previous rendering.
                        ((JLabel)rendererComponent).setIcon(null);
                    }
                    break;
                    
                case 3:    
                    // The target server column shares the nav-object delegate with column 1, and
                    // marks server errors with the red X.
                    rendererComponent = (JComponent)navObjCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                    if (clientWrapper.isErrorInRadiusServer())
                    {
                        ((JLabel)rendererComponent).setIcon(redX);
                    }
                    break;

                default:
                    return null;
            }

            // Every cell in a row gets that wrapper's message as its tooltip.
            rendererComponent.setToolTipText(clientWrapper.getMessage());
            // Each 2nd row's background is set to light blue
            if (isSelected)
            {
                rendererComponent.setBackground(table.getSelectionBackground());
                rendererComponent.setForeground(table.getSelectionForeground());
            }
            else
            {
                rendererComponent.setForeground(Color.BLACK);
                // Odd rows get ODD_COLOR and even rows get white. For example, row 3 (3 & 1 = 1)
                // is tinted and row 2 is white. Row 0 is even, so the "row != 0" part never
                // changes the result.
                if (row != 0 && (row & 1) != 0) // Every second line and not the first one
                {
                    // set background color of odd rows
                    rendererComponent.setBackground(StandardCustomizedTable.ODD_COLOR);
                }
                else
                {
                    rendererComponent.setBackground(Color.WHITE);
                }
            }
            // Set opaque so the background chosen above is actually painted, since a JLabel is
            // transparent by default.
            rendererComponent.setOpaque(true);
            return rendererComponent;
        }
    }

    /**
     * Table header whose cells have two rows. The top row holds the column title and takes sort
     * clicks. The bottom row holds the select-all toggle in column 0 and blank labels in the other
     * columns.
     */
    private class RadiusClientTableHeader extends JTableHeader
    {
        /**
         * Stays null during the superclass constructor. Listeners added by the UI delegate at that
         * point are therefore registered normally, and only listeners added after init() can be
         * diverted here.
         */
        private Vector<MouseListener> listeners; // Backup list of original listeners.
        private JLabel lblRadiusClientName;
        private JLabel lblFriendlyName;
        private JLabel lblTargetRadiusServer;
        private JLabel lblSelectAll;
        private JLabel lblBlank;
        private JToggleButton btnRadiusClients;
        /**
         * The select-all button's preferred size. It sets the header size and the minimum size of
         * each half.
         */
        private Dimension dimension; // Predefined size for minimum sizing of the headers.
        private TableColumnModel columnModel;

        /**
         * addMouseListener sends any listener whose class name contains "glazedlists" into the
         * listeners vector, once that vector exists. Those listeners run only when processEvent
         * passes them a top-half click. All other listeners are registered with the header as
         * usual.
         */
        RadiusClientTableHeader(TableColumnModel columnModel)
        {
            // Handle super class constructor.
            super(columnModel);
            // Save reference to column model.
            this.columnModel = columnModel;
            init();
        }

        // Override addMouseListener to intercept GL listeners.
        public void addMouseListener(MouseListener ml)
        {
            // Check for received listener for header.
            if (listeners != null && ml.getClass().toString().indexOf("glazedlists") > -1)
                // Add GL listeners to backup array.
                listeners.add(ml);
            else
                // Proceed with other listeners.
                super.addMouseListener(ml);
        }

        // Here we init our header with component and listeners.
        private void init()
        {
            // Setting custom mouse listener.
            addMouseListener(new MouseAdapter()
            {
                // Every header click goes to processEvent. A click at or above half the header
                // height is handed to the stored Glazed Lists listeners. A lower click goes to
                // selectAll for the column under the cursor. For example, in a 40-pixel header, y
                // = 15 sorts and y = 30 selects.
                public void mouseClicked(MouseEvent me)
                {
                    // Handle received mouse event.
                    processEvent(me);
                }
            });
            // Backup list for Glazed Lists mouse listeners.
            listeners = new Vector<MouseListener>();
            // Create all needed labels and buttons
            lblRadiusClientName = new JLabel(res.getString("colRadiusClientName"));
            lblFriendlyName = new JLabel(res.getString("colFriendlyName"));
            lblTargetRadiusServer = new JLabel(res.getString("colTargetRadiusServer"));
            lblBlank = new JLabel();
            lblSelectAll = new JLabel(res.getString("colSelected"));
            // The toggle's label switches between "select all" and "unselect all" in updateButton.
            btnRadiusClients = new JToggleButton(res.getString("colSelectAll"));
            btnRadiusClients.setBackground(StandardCustomizedTable.ODD_COLOR);
            // Retrieve specific size of button as base size.
            dimension = btnRadiusClients.getPreferredSize();
            // Customize visual representation of button.
            btnRadiusClients.setHorizontalAlignment(SwingConstants.CENTER);
            // The header's preferred size is set to twice the button's width and twice its height,
            // so each half is one button tall. For example, an 80x20 button gives a 160x40 header.
            Border border = new EmptyBorder(0, 2, 0, 0);
            btnRadiusClients.setBorder(border);
            btnRadiusClients.setOpaque(true);
            // Customize renderer of header for desired display.
            setDefaultRenderer(new HeaderCellRenderer());
            // Set initial size of buttons.
            setPreferredSize(new Dimension(dimension.width * 2, dimension.height * 2));
            // Disable column reordering that could lead to unexpected bugs and errors.
            setReorderingAllowed(false);
        }

        // Method that process mouse clicked event on the header.
        public void processEvent(MouseEvent me)
        {
            // Retrieve Y of click.
            int y = me.getY();
            // Retrieve column under the cursor.
            int column = columnModel.getColumnIndexAtX(me.getX());
            // Check if click was in top half of Y axis to transfer this situation further to GL.
            if (y <= getSize().height / 2)
                // Process by Glazed Lists.
                for (MouseListener listener : listeners)
                {
                    listener.mouseClicked(me);
                }

            else
                // Select all checkboxes in column if one of columns was clicked.
                selectAll(column);
        }

        // This method transfers all selections on checkboxes in the table.
        private void selectAll( int column)
        {
            // Only column 0 has a bulk action. Clicks in the bottom half of other columns just
            // repaint and recheck.
            int columnIndex = column;
            switch (columnIndex)
            {
                case 0:
                    // doClick flips the toggle first, so isSelected() below gives the new target
                    // state.
                    btnRadiusClients.doClick();
                    // Only wrappers that can be added are changed. The others keep their current
                    // state, matching the read-only check box.
                    for (RadiusClientWrapper deviceWrapper : list)
                        if (deviceWrapper.isAbleToBeAdded())
                            deviceWrapper.setIsRadiusClient(btnRadiusClients.isSelected());
                    updateButton(btnRadiusClients,btnRadiusClients.isSelected());
                    break;
            }
            updateUI();
            // Uses the table field inherited from JTableHeader to repaint the rows with the new
            // check-box values.
            table.updateUI();
            // Setting next step button
            checkDevices(true);
        }

        // Updates the selection state and text of the select-all button.
        public void updateButton( JToggleButton button, boolean selected)
        {
            // Keeps the button's state and text in step. The text names the action the next click
            // will perform.
            button.setSelected(selected);
            if (selected)
            {
                button.setText(res.getString("colUnselectAll"));
            }    
            else
            {
                button.setText(res.getString("colSelectAll"));
            }    
        }
        
        public JToggleButton getRadiusClientsButton()
        {
            return btnRadiusClients;
        }

        // Glazed Lists Interface implemented.
        class HeaderCellRenderer extends JPanel implements TableCellRenderer, SortableRenderer
        {
            /**
             * Holds the column title. It has a bevel border and the default background.
             */
            private JPanel topPanel;

            private JPanel bottomPanel;

            /**
             * Stored from the last render call.
             */
            private JTable table;

            // Init table renderer in the system.
            private HeaderCellRenderer()
            {
                // One renderer instance draws every header column. Each call swaps the components
                // inside its two panels.
                init();
            }

            // Initializing.
            private void init()
            {
                // Set empty border on the header.
                Border border = new EmptyBorder(0, 0, 0, 0);
                setBorder(border);
                setMinimumSize(dimension);
                // Init top panel and set custom border and layouts.
                topPanel = new JPanel();
                topPanel.setBorder(border);
                topPanel.setMinimumSize(dimension);
                topPanel.setPreferredSize(dimension);
                topPanel.setBorder(BorderFactory.createCompoundBorder(new SubtleBevelBorder(this,
                                                                                            0), null));
                // Init bottom panel with the same setup as top ones and set it
                // backgound to little blueish.
                bottomPanel = new JPanel();
                bottomPanel.setBorder(border);
                bottomPanel.setMinimumSize(dimension);
                bottomPanel.setPreferredSize(dimension);
                // The bottom half uses ODD_COLOR, matching the select-all button's background.
                bottomPanel.setBackground(StandardCustomizedTable.ODD_COLOR);
                // Make main panel with two layers of panels inside.
                setLayout(new GridLayout(2, 1, 0, 0));
                // A single 1x1 GridLayout is shared by both panels. Each panel holds exactly one
                // child, which is stretched to fill it.
                GridLayout layout = new GridLayout(1, 1, 0, 0);
                // Set grid layouts for both panels to align elements as in
                // other tables.
                topPanel.setLayout(layout);
                add(topPanel);
                bottomPanel.setLayout(layout);
                add(bottomPanel);
            }

            // Interface method that perform all rendering according to
            // understated placements.
            public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                            boolean hasFocus, int row, int column)
            {
                // Store reference to table.
                this.table = table;
                // Prepare two components.
                JComponent topComponent = null;
                JComponent bottomComponent = null;
                // Based on view index we execute renders accordingly.
                int columnIndex = column;
                // Switches on the view column index, which equals the model index because
                // reordering is off.
                switch (columnIndex)
                {

                    case 0:
                        topComponent = lblSelectAll;
                        bottomComponent = btnRadiusClients;
                        break;

                    case 1:
                        topComponent = lblRadiusClientName;
                        bottomComponent = lblBlank;
                        break;

                    case 2:
                        topComponent = lblFriendlyName;
                        bottomComponent = lblBlank;
                        break;
                        
                    case 3:
                        topComponent = lblTargetRadiusServer;
                        bottomComponent = lblBlank;
                        break;
                }
                try
                {
                    // Removes the previous column's components before adding new ones. On the
                    // first call the panels are empty, remove(0) throws
                    // ArrayIndexOutOfBoundsException, and that exception is only traced.
                    topPanel.remove(0);
                    bottomPanel.remove(0);
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    IDMTreeComponent.getTracer().trace(7, e.getMessage());
                }
                // Set renderers to cells top one as label and bottom one
                // dynamically changed.
                topPanel.add(topComponent);
                // lblBlank is shared by columns 1 to 3. Adding it here moves it out of any earlier
                // parent, which works because only one column is rendered at a time.
                bottomPanel.add(bottomComponent);
                return this;
            }

            // Glazed Lists Interface implemented.
            // This method set arrow next to column title.
            public void setSortIcon( Icon sortIcon)
            {
                // The same icon goes on all four title labels. The chooser sets the icon before
                // each column is painted, and only the label for the column being painted is
                // placed in the top panel.
                lblRadiusClientName.setIcon(sortIcon);
                lblRadiusClientName.setHorizontalTextPosition(SwingConstants.LEADING);
                lblFriendlyName.setIcon(sortIcon);
                lblFriendlyName.setHorizontalTextPosition(SwingConstants.LEADING);
                lblSelectAll.setIcon(sortIcon);
                lblSelectAll.setHorizontalTextPosition(SwingConstants.LEADING);
                lblTargetRadiusServer.setIcon(sortIcon);
                lblTargetRadiusServer.setHorizontalTextPosition(SwingConstants.LEADING);
            }
        }
    }
    /**
     * Filled lazily by getColumnValue and never cleared, so a cell built for a device is reused
     * across start() calls.
     */
    private Map<InterconnectDevice, NavObjectTableCell> deviceNavObjectsCells;
    private Map<RadiusServer, NavObjectTableCell> serverNavObjectsCells;
}
