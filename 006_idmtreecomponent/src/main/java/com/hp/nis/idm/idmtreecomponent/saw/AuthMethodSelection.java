/*
 * Runs a wizard step that lists the selected devices in a sortable table, where the user ticks the
 * _8021x, web and MAC authentication flags for each device. start() builds the components once,
 * refills the shared event list from the SawConfig's selected devices, picks a table header by
 * device count, recounts per-method limits and calls checkDevices. Cell edits (through
 * setColumnValue) and the header's select-all buttons write the flags onto the SawDevice objects
 * and then call checkDevices. checkDevices rewrites the SawConfig wired and wireless flags, syncs
 * the header buttons and decides whether the step may continue. next() derives client mode from
 * the wired devices before the wizard moves on.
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
import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardCustomizedTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawNavObjectTable;
import com.hp.nis.idm.idmtreecomponent.util.gui.AlignedTableCellRenderer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.BrowserLauncher;
import com.hp.phluid.widget.SubtleBevelBorder;
import com.hp.phluid.widget.table.NavObjectTableCell;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class AuthMethodSelection extends AbstractJPanel implements WizardStepIF {

    /**
     * Resource bundle that supplies every label, button text, the title, the description and the
     * help id used by this step.
     */
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.AuthMethodSelection");
    private Saw saw;
    /**
     * Set once start() has run init(), so the components are built only on the first visit to the
     * step.
     */
    private boolean initiated;
    private String title;
    private String desc;
    /**
     * Source list shared by the table model (through the SortedList) and by the loops in
     * checkDevices, initAuthsLimits and selectAll; start() refills it on every visit.
     */
    private EventList<SawDevice> list;
    private SAWDeviceComparator comparator;
    /**
     * Recomputed by each checkDevices call and read by getEnabledButtons.
     */
    private boolean canContinue;
    /**
     * Per-method counts of listed devices that support the method, set by initAuthsLimits;
     * checkDevices compares its selection counters against them to decide when a select-all button
     * shows as selected.
     */
    private int _8021xLimit;
    private int webAuthLimit;
    private int macAuthLimit;
    private SawNavObjectTable tblAuthMethods;
    /**
     * Default header kept aside so start() can switch back to it when one device or none is
     * listed.
     */
    private JTableHeader singleDevTableHeader;
    private AuthMethodTableHeader multipleDevTableHeader;
    private JScrollPane spAuthMethods;
    private JLabel lblDeviceCapabilities;

    /**
     * Only reads strings here; the table and header are built later, when start() first runs
     * init().
     */
    public AuthMethodSelection(Saw saw) {
        desc = res.getString("description");
        this.saw = saw;
        title = res.getString("title");
        desc = res.getString("description");
    }

    protected void initComponents() {

        PropertyDB pSaw = saw.getPropertyDB();
        // The table is given this subkey at construction, so it must exist first; it is created
        // and stored once if an earlier run left none.
        if (pSaw.getSubkeyDB("authMethodSelTable") == null) {
            pSaw.addSubkey(new PropertyDB("authMethodSelTable"));
            saw.storeLastValues();
        }

        // Raw BasicEventList; list edits flow through the SortedList into the EventTableModel, so
        // clearing or adding here updates the table.
        list = new BasicEventList();

        comparator = new SAWDeviceComparator();
        //Sort data
        SortedList<SawDevice> sortedList = new SortedList<SawDevice>(list, comparator);
        // The table format is also writable, so cell edits are routed to
        // AuthMethodsTableFormat.setColumnValue, which updates the device and re-runs
        // checkDevices.
        EventTableModel<SawDevice> model = new EventTableModel(sortedList,
                new AuthMethodsTableFormat());

        tblAuthMethods = new SawNavObjectTable(model,
                saw.getPropertyDB().getSubkeyDB("authMethodSelTable"),
                saw.getBaseUI().getNavSelector());

        // Clickable label that opens a document in the system browser; a failure to launch is only
        // printed and the step carries on.
        lblDeviceCapabilities = new DynamicHyperLinkLabel(res.getString("deviceCapabilities")) {
            public void performAction(MouseEvent me) {
                try {
                    BrowserLauncher.openURL("http://docs.example/manuals/supported_devices.pdf");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        spAuthMethods = new JScrollPane();


        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        // One growing column and three rows: the table fills row 1, row 2 is a gap, and the
        // hyperlink label sits left-aligned in row 3.
        setLayout(new FormLayout(
                ColumnSpec.decodeSpecs("261dlu:grow"),
                new RowSpec[]{
                        //Row  1
                        new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1),

                        //Row  2
                        FormFactory.LINE_GAP_ROWSPEC,

                        //Row  3
                        FormFactory.DEFAULT_ROWSPEC,
                })

        );

        // Keeps the scroll pane's preferred height small (400 by 100) so the form does not size
        // itself to every row.
        tblAuthMethods.setPreferredScrollableViewportSize(new Dimension(400, 100));
        spAuthMethods.setViewportView(tblAuthMethods);

        add(spAuthMethods, cc.xy(1, 1));
        add(lblDeviceCapabilities, cc.xywh(1, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));

        // The table's own header is saved before replacement so both headers stay available for
        // start() to swap between.
        singleDevTableHeader = tblAuthMethods.getTableHeader();
        multipleDevTableHeader = new AuthMethodTableHeader(tblAuthMethods.getColumnModel());
        // The custom header is installed before the TableComparatorChooser is created, so a
        // listener the chooser adds to the header passes through the overridden addMouseListener
        // and is set aside for clicks on the upper half.
        tblAuthMethods.setTableHeader(multipleDevTableHeader);

        tblAuthMethods.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // The false argument turns off multiple-column sorting, so a click sorts on one column at
        // a time.
        new TableComparatorChooser(tblAuthMethods, sortedList, false);

        //TABLE RENDERING:
        // table NavObject column has NavObjectTableCellRenderer
        TableCellRenderer renderer = new NavObjectTable.NavObjectTableCellRenderer();
        // Column 0 holds NavObjectTableCell values from getColumnValue, so it needs the NavObject
        // renderer.
        tblAuthMethods.setCellRenderer(renderer, 0);

        // 3 - 5 columns have no left align
        AlignedTableCellRenderer alignedRenderer = new AlignedTableCellRenderer(SwingConstants.CENTER);
        // Columns 3 to 5 are the three auth-method columns and are centered.
        tblAuthMethods.setCellRenderer(alignedRenderer, 3);
        tblAuthMethods.setCellRenderer(alignedRenderer, 4);
        tblAuthMethods.setCellRenderer(alignedRenderer, 5);
    }

    public void back() { //empty

    }

    public void dispose(int exitType) { //empty

    }

    public String getDescription() {
        return desc;
    }

    public int getEnabledButtons() {
        // Returns one of two button codes, depending on whether the last checkDevices call found
        // every listed device with at least one method selected.
        return canContinue ? 22 : 10;
    }

    public String getHelpID() {
        return res.getString("helpId");
    }

    public int getNextStep() {
        // Wired devices need a port selection step next; otherwise the wizard goes straight to
        // SSID selection.
        if (saw.getSawConfig().hasWiredDevices())
            return Saw.PORT_SELECTION;
        return Saw.SSID_SELECTION;
    }

    public int getPreviousStep() {
        return Saw.DEVICE_SELECTION;
    }

    public JComponent getScreenView() {
        return this;
    }

    public int getStepNumber() {
        return Saw.AUTHENTICATION_METHOD_SELECTION;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Every wired device gets its default ports updated. Client mode turns on as soon as one wired
     * device has _8021x selected and either multiple _8021x or more than one auth method; for
     * example, _8021x plus web auth on one switch is enough.
     */
    public void next() {
        boolean clientMode = false;

        //process wired devices
        for (WiredDevice wiredDevice : saw.getSawConfig().getWiredDevices()) {
            wiredDevice.updateDefaultSelectedPorts();
            // Once client mode is set the test is skipped, but the port update above still runs
            // for each remaining wired device.
            if (!clientMode) {
                if (wiredDevice.is_8021xAuth() && (wiredDevice.hasMultiple8021x() || wiredDevice.getAuthMethodsCount() > 1))
                    clientMode = true;
            }
        }

        // Written even when false, so a client mode left from an earlier pass is cleared.
        saw.getSawConfig().setClientMode(clientMode);
    }

    public void start() {
        // Components are built only on the first start(); later visits reuse them.
        if (!initiated) {
            init();
            initiated = true;
        }

        // Clear-then-add makes the table reflect the current device selection when the user comes
        // back from the device selection step.
        list.clear();
        list.addAll(saw.getSawConfig().getSelectedSawDevices());

        // The select-all header appears only for two or more devices; with one device (or none)
        // the plain header is used.
        if (list.size() > 1) {
            tblAuthMethods.setTableHeader(multipleDevTableHeader);
        } else {
            tblAuthMethods.setTableHeader(singleDevTableHeader);
        }

        // Limits must be counted before checkDevices, which compares its counters against them.
        initAuthsLimits();
        checkDevices(true);
    }

    public int getExitType() {
        return 1;
    }

    public String validateStep() {
        return null;
    }

    public void returned() { //empty
    }

    /**
     * Recomputes the SawConfig method flags and the continue state from the current list;
     * changeHeaderButtons controls whether the select-all buttons are resynced.
     */
    public void checkDevices(boolean changeHeaderButtons) {
        SawConfig sawCfg = saw.getSawConfig();

        // All six flags are cleared first, so each one ends up true only if some listed device
        // sets it in the loop below.
        sawCfg.setWired8021x(false);
        sawCfg.setWireless8021x(false);
        sawCfg.setWiredWebAuth(false);
        sawCfg.setWirelessWebAuth(false);
        sawCfg.setWiredMacAuth(false);
        sawCfg.setWirelessMacAuth(false);

        // Starts true, so an empty list allows continuing; a single device with no method selected
        // turns it false.
        boolean _canContinue = true;
        int _8021xCounter = 0;
        int webAuthCounter = 0;
        int macAuthCounter = 0;

        for (SawDevice sawDevice : list) {
            boolean wired = sawDevice instanceof WiredDevice;
            boolean _8021x = sawDevice.is_8021xAuth();
            boolean webAuth = sawDevice.isWebAuth();
            boolean macAuth = sawDevice.isMacAuth();

            if (!_8021x && !webAuth && !macAuth)
                _canContinue = false;

            // Wired devices count each selected method unconditionally.
            if (wired) {
                if (_8021x) {
                    sawCfg.setWired8021x(true);
                    _8021xCounter++;
                }

                if (webAuth) {
                    sawCfg.setWiredWebAuth(true);
                    webAuthCounter++;
                }

                if (macAuth) {
                    sawCfg.setWiredMacAuth(true);
                    macAuthCounter++;
                }
            } else {
                if (_8021x) {
                    sawCfg.setWireless8021x(true);
                    _8021xCounter++;
                }
                if (webAuth) {
                    // A wireless device's selected web auth counts only if the device map does not
                    // mark it as a controller, or if it is a controller with firmware at least 2.0
                    // or with web auth support. Example: a controller at 1.5 without web auth
                    // support adds nothing to the flag or the counter. A missing property reads as
                    // false.
                    boolean isWLControllor = saw.getDevMap().getBooleanProperty(sawDevice.getDevice().getSysOID(), "Capabilities.isWLControllor", false);
                    if ((isWLControllor && sawDevice.compareFirmwareRevision(2.0) >= 0) ||
                            (isWLControllor && sawDevice.hasWebAuth()) ||
                            !isWLControllor) {
                        sawCfg.setWirelessWebAuth(true);
                        webAuthCounter++;
                    }
                }
                if (macAuth) {
                    // Same controller test as above, applied to MAC auth with hasMacAuth.
                    boolean isWLControllor = saw.getDevMap().getBooleanProperty(sawDevice.getDevice().getSysOID(), "Capabilities.isWLControllor", false);
                    if ((isWLControllor && sawDevice.compareFirmwareRevision(2.0) >= 0) ||
                            (isWLControllor && sawDevice.hasMacAuth()) ||
                            !isWLControllor) {
                        sawCfg.setWirelessMacAuth(true);
                        macAuthCounter++;
                    }
                }
            }
        }

        // Each button goes to unselected when no device has that method and to selected when every
        // supporting device has it. Example: with a limit of 3 and 2 selected, the button keeps
        // its current state.
        if (changeHeaderButtons) {
            if (_8021xCounter == 0)
                multipleDevTableHeader.updateButton(multipleDevTableHeader.get8021xButton(), false);
            else if (_8021xCounter == _8021xLimit)
                multipleDevTableHeader.updateButton(multipleDevTableHeader.get8021xButton(), true);

            if (webAuthCounter == 0)
                multipleDevTableHeader.updateButton(multipleDevTableHeader.getWebAuthButton(), false);
            else if (webAuthCounter == webAuthLimit)
                multipleDevTableHeader.updateButton(multipleDevTableHeader.getWebAuthButton(), true);

            if (macAuthCounter == 0)
                multipleDevTableHeader.updateButton(multipleDevTableHeader.getMacAuthButton(), false);
            else if (macAuthCounter == macAuthLimit)
                multipleDevTableHeader.updateButton(multipleDevTableHeader.getMacAuthButton(), true);

            multipleDevTableHeader.updateUI();
        }

        // canContinue is assigned before saw.changeButtons() is called, so the new value is
        // already in place when that call runs.
        canContinue = _canContinue;
        saw.changeButtons();
    }

    /**
     * Counts supporting devices per method over the current list, resetting each count to zero
     * first so an earlier visit's devices do not carry over.
     */
    private void initAuthsLimits() {
        _8021xLimit = 0;
        webAuthLimit = 0;
        macAuthLimit = 0;

        for (SawDevice sawDevice : list) {
            if (sawDevice.has8021x()) _8021xLimit++;
            if (sawDevice.hasWebAuth()) webAuthLimit++;
            if (sawDevice.hasMacAuth()) macAuthLimit++;
        }
    }

    /**
     * Column format for the EventTableModel: it maps a SawDevice to six column values and writes
     * edits back. It extends DefaultTableModel, but only its AdvancedTableFormat and
     * WritableTableFormat methods are used here.
     */
    private class AuthMethodsTableFormat extends DefaultTableModel
            implements AdvancedTableFormat<SawDevice>, WritableTableFormat<SawDevice> {

        /**
         * The order must match the index constants below and the cases in HeaderCellRenderer.
         */
        private final String[] COLUMN_NAMES = {
                res.getString("colDevice"), res.getString("colModel"), res.getString("colSwVersion"), res.getString("col8021x"),
                res.getString("colWebAuth"), res.getString("colMacAuth")
        };
        private final Class[] CLASS_TYPES = {String.class, String.class, String.class, Boolean.class, Boolean.class, Boolean.class};

        private static final int NAME = 0;
        private static final int MODEL = 1;
        private static final int SW_VERSION = 2;
        private static final int _8021X_AUTH = 3;
        private static final int WEB_AUTH = 4;
        private static final int MAC_AUTH = 5;

        private final String NOT_SUPPORTED = res.getString("notSupported");

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        /**
         * For the three auth columns, returns a Boolean when the device supports the method and
         * the NOT_SUPPORTED string otherwise, so one column can hold both types;
         * SAWDeviceComparator orders that mix.
         */
        public Object getColumnValue(SawDevice sawDevice, int column) {
            switch (column) {
                case NAME:
                    return new NavObjectTableCell(sawDevice.getNavObject(), TreeComponent.getPrimaryContext());
                case MODEL:
                    return sawDevice.getDeviceModel();
                case SW_VERSION:
                    return sawDevice.getDevice().getFirmwareRevision();
                case _8021X_AUTH:
                    return sawDevice.has8021x() ? sawDevice.is_8021xAuth() : NOT_SUPPORTED;
                case WEB_AUTH:
                    return sawDevice.hasWebAuth() ? sawDevice.isWebAuth() : NOT_SUPPORTED;
                case MAC_AUTH:
                    return sawDevice.hasMacAuth() ? sawDevice.isMacAuth() : NOT_SUPPORTED;
                default:
                    break;
            }
            return null;
        }

        /**
         * Only the auth columns of devices that support the method are editable, so the cell
         * showing the not-supported text cannot be edited.
         */
        public boolean isEditable(SawDevice sawDevice, int column) {
            switch (column) {
                case _8021X_AUTH:
                    if (sawDevice.has8021x()) return true;
                    break;
                case WEB_AUTH:
                    if (sawDevice.hasWebAuth()) return true;
                    break;
                case MAC_AUTH:
                    if (sawDevice.hasMacAuth()) return true;
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * The value is cast to Boolean; the editable check keeps this to auth columns that hold
         * Booleans.
         */
        public SawDevice setColumnValue(SawDevice sawDevice, Object value, int column) {
            Boolean bool = (Boolean) value;
            switch (column) {
                case _8021X_AUTH:
                    sawDevice.set_8021xAuth(bool);
                    break;
                case WEB_AUTH:
                    sawDevice.setWebAuth(bool);
                    break;
                case MAC_AUTH:
                    sawDevice.setMacAuth(bool);
                    break;
                default:
                    break;
            }
            // Every cell edit recounts the flags and resyncs the header buttons, so the SawConfig
            // and the continue state follow each click.
            checkDevices(true);
            return sawDevice;
        }

        public Class getColumnClass(int column) {
            return CLASS_TYPES[column];
        }

        @Override
        public Comparator getColumnComparator(int column) {
            // One comparator serves every column, because it dispatches on the runtime type of the
            // values.
            return comparator;
        }
    }

    /**
     * Orders mixed column values: strings among themselves, Booleans with false before true, and
     * NavObjectTableCell by its own compareTo; any other pair counts as equal.
     */
    private class SAWDeviceComparator implements Comparator {
        public int compare(Object a, Object b) {
            if (a instanceof String && b instanceof String)
                return ((String) a).compareTo((String) b);
            if (a instanceof Boolean && b instanceof Boolean)
                return ((Boolean) a).compareTo((Boolean) b);

            // A Boolean sorts before a String; for example, true, the not-supported text and false
            // sort as false, true, then the not-supported text.
            if (a instanceof String) return 1;
            if (a instanceof Boolean) return -1;

            if (a instanceof NavObjectTableCell) {
                return ((NavObjectTableCell) a).compareTo(b);
            }

            return 0;
        }
    }

    /**
     * Two-row header: the upper half shows column titles and sorts, and the lower half carries a
     * select-all toggle under each auth column.
     */
    private class AuthMethodTableHeader extends JTableHeader {

        /**
         * Holds the glazedlists sorting listeners so processEvent can forward only upper-half
         * clicks to them.
         */
        private Vector<MouseListener> listeners;

        private JLabel lblDevice;
        private JLabel lblModel;
        private JLabel lblSwVersion;
        private JLabel lblBlank;
        private JLabel lblSelectAll;
        private JLabel lbl8021x;
        private JLabel lblWebAuth;
        private JLabel lblMacAuth;

        private JToggleButton btn8021x;
        private JToggleButton btnWebAuth;
        private JToggleButton btnMacAuth;

        private Dimension dimension;
        private TableColumnModel columnModel;

        AuthMethodTableHeader(TableColumnModel columnModel) {
            super(columnModel);
            this.columnModel = columnModel;
            init();
        }

        // glazedlists sorting listeners are kept aside and only get clicks on the upper header half
        public void addMouseListener(MouseListener ml) {
            // The null check sends any listener added before init creates the vector (such as
            // during the superclass constructor) straight to the component.
            if (listeners != null && ml.getClass().toString().indexOf("glazedlists") > -1)
                listeners.add(ml);
            else
                super.addMouseListener(ml);
        }

        private void init() {
            // The adapter's class name does not contain glazedlists, so it is registered on the
            // header itself and receives every click.
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    processEvent(me);
                }
            });
            listeners = new Vector<MouseListener>();

            lblDevice = new JLabel(res.getString("colDevice"));
            lblModel = new JLabel(res.getString("colModel"));
            lblSwVersion = new JLabel(res.getString("colSwVersion"));
            lblBlank = new JLabel();
            lblSelectAll = new JLabel();
            lbl8021x = new JLabel(res.getString("col8021x"));
            lblWebAuth = new JLabel(res.getString("colWebAuth"));
            lblMacAuth = new JLabel(res.getString("colMacAuth"));

            btn8021x = new JToggleButton(res.getString("colSelectAll"));
            btn8021x.setBackground(StandardCustomizedTable.ODD_COLOR);
            btnWebAuth = new JToggleButton(res.getString("colSelectAll"));
            btnWebAuth.setBackground(StandardCustomizedTable.ODD_COLOR);
            btnMacAuth = new JToggleButton(res.getString("colSelectAll"));
            btnMacAuth.setBackground(StandardCustomizedTable.ODD_COLOR);

            // The toggle's preferred size sets the cell size; the header below is twice that width
            // and height, giving room for the title row and the button row.
            dimension = btn8021x.getPreferredSize();

            lblSelectAll.setHorizontalAlignment(SwingConstants.CENTER);
            btn8021x.setHorizontalAlignment(SwingConstants.CENTER);
            btnWebAuth.setHorizontalAlignment(SwingConstants.CENTER);
            btnMacAuth.setHorizontalAlignment(SwingConstants.CENTER);
            Border border = new EmptyBorder(0, 2, 0, 0);
            btn8021x.setBorder(border);
            btnWebAuth.setBorder(border);
            btnMacAuth.setBorder(border);

            setDefaultRenderer(new HeaderCellRenderer());
            setPreferredSize(new Dimension(dimension.width * 2, dimension.height * 2));
            // Reordering is off because the renderer and selectAll pick components by column
            // index, which must keep matching the format constants.
            setReorderingAllowed(false);
        }

        // upper half sorts, lower half toggles "select all" for the column
        public void processEvent(MouseEvent me) {
            // Clicks at or above half the header height go to the sorting listeners, and clicks
            // below go to selectAll; with a height of 40, y 20 sorts and y 21 toggles.
            int y = me.getY();
            int column = columnModel.getColumnIndexAtX(me.getX());

            if (y <= getSize().height / 2) {
                for (MouseListener listener : listeners)
                    listener.mouseClicked(me);
            } else {
                selectAll(column);
            }
        }

        public JToggleButton get8021xButton() {
            return btn8021x;
        }

        public JToggleButton getWebAuthButton() {
            return btnWebAuth;
        }

        public JToggleButton getMacAuthButton() {
            return btnMacAuth;
        }

        /**
         * doClick flips the toggle, and the new state is written to the matching flag of every
         * listed device, whatever its support for that method. Then the label text is updated and
         * checkDevices recounts. A column outside the three auth columns changes no flags but
         * still repaints and recounts.
         */
        private void selectAll(int column) {
            switch (column) {
                case AuthMethodsTableFormat._8021X_AUTH:
                    btn8021x.doClick();
                    for (SawDevice sawDevice : list)
                        sawDevice.set_8021xAuth(btn8021x.isSelected());
                    updateButton(btn8021x, btn8021x.isSelected());
                    break;
                case AuthMethodsTableFormat.WEB_AUTH:
                    btnWebAuth.doClick();
                    for (SawDevice sawDevice : list)
                        sawDevice.setWebAuth(btnWebAuth.isSelected());
                    updateButton(btnWebAuth, btnWebAuth.isSelected());
                    break;
                case AuthMethodsTableFormat.MAC_AUTH:
                    btnMacAuth.doClick();
                    for (SawDevice sawDevice : list)
                        sawDevice.setMacAuth(btnMacAuth.isSelected());
                    updateButton(btnMacAuth, btnMacAuth.isSelected());
                    break;
            }
            updateUI();
            table.updateUI();
            // checkDevices can set the button again from the actual counts after the toggle above.
            checkDevices(true);
        }

        /**
         * The toggle's text follows its state, showing unselect-all while selected and select-all
         * otherwise.
         */
        public void updateButton(JToggleButton button, boolean selected) {
            button.setSelected(selected);
            if (selected)
                button.setText(res.getString("colUnselectAll"));
            else
                button.setText(res.getString("colSelectAll"));
        }

        /**
         * A single panel instance renders every header cell; each call swaps the title component
         * into the top panel and the button or blank label into the bottom panel.
         */
        class HeaderCellRenderer extends JPanel implements TableCellRenderer, SortableRenderer {

            private JPanel topPanel;
            private JPanel bottomPanel;

            private HeaderCellRenderer() {
                init();
            }

            private void init() {
                Border border = new EmptyBorder(0, 0, 0, 0);
                setBorder(border);
                setMinimumSize(dimension);

                topPanel = new JPanel();
                topPanel.setBorder(border);
                topPanel.setMinimumSize(dimension);
                topPanel.setPreferredSize(dimension);
                topPanel.setBorder(BorderFactory.createCompoundBorder(new SubtleBevelBorder(this,
                        0), null));

                bottomPanel = new JPanel();
                bottomPanel.setBorder(border);
                bottomPanel.setMinimumSize(dimension);
                bottomPanel.setPreferredSize(dimension);
                bottomPanel.setBackground(StandardCustomizedTable.ODD_COLOR);

                // The outer grid stacks the top and bottom panels as equal halves; each inner
                // panel holds one component that fills it.
                setLayout(new GridLayout(2, 1, 0, 0));
                GridLayout layout = new GridLayout(1, 1, 0, 0);
                topPanel.setLayout(layout);
                add(topPanel);

                bottomPanel.setLayout(layout);
                add(bottomPanel);
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JComponent topComponent = null, bottomComponent = null;

                switch (column) {
                    case AuthMethodsTableFormat.NAME:
                        topComponent = lblDevice;
                        bottomComponent = lblSelectAll;
                        break;
                    case AuthMethodsTableFormat.MODEL:
                        topComponent = lblModel;
                        bottomComponent = lblBlank;
                        break;
                    case AuthMethodsTableFormat.SW_VERSION:
                        topComponent = lblSwVersion;
                        bottomComponent = lblBlank;
                        break;
                    case AuthMethodsTableFormat._8021X_AUTH:
                        topComponent = lbl8021x;
                        bottomComponent = btn8021x;
                        break;
                    case AuthMethodsTableFormat.WEB_AUTH:
                        topComponent = lblWebAuth;
                        bottomComponent = btnWebAuth;
                        break;
                    case AuthMethodsTableFormat.MAC_AUTH:
                        topComponent = lblMacAuth;
                        bottomComponent = btnMacAuth;
                        break;
                }

                try {
                    // On the first call the panels are empty, so remove(0) throws and the
                    // exception is ignored on purpose.
                    topPanel.remove(0);
                    bottomPanel.remove(0);
                } catch (Exception e) {
                }

                // Adding a component moves it from any earlier parent, as Swing allows one parent
                // per component, so the shared lblBlank used by columns 1 and 2 moves between
                // calls.
                topPanel.add(topComponent);
                bottomPanel.add(bottomComponent);

                return this;
            }

            /**
             * The same icon is set on all six title labels, so whichever label the next render
             * call picks up carries it.
             */
            public void setSortIcon(Icon sortIcon) {
                lblDevice.setIcon(sortIcon);
                lblDevice.setHorizontalTextPosition(SwingConstants.LEADING);

                lblModel.setIcon(sortIcon);
                lblModel.setHorizontalTextPosition(SwingConstants.LEADING);

                lblSwVersion.setIcon(sortIcon);
                lblSwVersion.setHorizontalTextPosition(SwingConstants.LEADING);

                lbl8021x.setIcon(sortIcon);
                lbl8021x.setHorizontalTextPosition(SwingConstants.LEADING);

                lblWebAuth.setIcon(sortIcon);
                lblWebAuth.setHorizontalTextPosition(SwingConstants.LEADING);

                lblMacAuth.setIcon(sortIcon);
                lblMacAuth.setHorizontalTextPosition(SwingConstants.LEADING);
            }
        }
    }
}
