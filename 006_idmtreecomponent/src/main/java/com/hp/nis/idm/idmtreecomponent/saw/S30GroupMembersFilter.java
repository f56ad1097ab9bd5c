/*
 * Wizard step that checks, in the background, which of the selected devices with group support
 * belong to a configuration group, shows the outcome in a sortable table and lets the user choose
 * one master per group. start() seeds one pending row per device and launches MyThread. The worker
 * asks the access manager about each row and records each group's first reached device as its
 * master in masterDevices. It also marks the group's other selected members as done, so they are
 * not asked again. When it ends, the master checkbox becomes editable for successful rows. next()
 * then drops non-master group members and failed rows from the wizard's device lists.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.clay.Dbid;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.accessmgr.client.AccessMgrClientComponent;
import com.hp.nis.accessmgr.common.GroupConfigInfo;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessDevice;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawNavObjectTable;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Shows information about members of each group and allow user to choose one member as master for each group.
 */
public class S30GroupMembersFilter extends AbstractJPanel implements WizardStepIF {

    final static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.S30GroupMembersFilter"); //$NON-NLS-1$
    /**
     * Row status codes. The worker moves each row from PENDING through the checking and retrieving
     * states to one of the final states, and getStatusAsString maps each code to its message.
     */
    private final static int PENDING = 0;
    private final static int CHECKING_GROUP_CFG = 1;
    private final static int NOT_GROUP_CFG = 2;
    private final static int RETRIEVING_GROUP_CFG = 3;
    private final static int SUCCESSFUL_OPERATION = 4;
    private final static int FAILED_OPERATION = 5;
    private final static String PENDING_MESSAGE = res.getString("pendingMessage"); //$NON-NLS-1$
    private final static String CHECKING_GROUP_CFG_MESSAGE = res.getString("checkingMessage"); //$NON-NLS-1$
    private final static String NOT_GROUP_CFG_MESSAGE = res.getString("notGroupConfigMessage"); //$NON-NLS-1$
    private final static String RETRIEVING_GROUP_CFG_MESSAGE = res.getString("retrievingMessage"); //$NON-NLS-1$
    private final static String SUCCESSFUL_OPERATION_MESSAGE = res.getString("successfulMessage"); //$NON-NLS-1$
    private final static String FAILED_OPERATION_MESSAGE = res.getString("failedMessage"); //$NON-NLS-1$
    /**
     * WAITING is the group text before a row is checked; NONE is used when no group could be
     * assigned.
     */
    private final static String WAITING = res.getString("waiting"); //$NON-NLS-1$
    private final static String NONE = res.getString("none"); //$NON-NLS-1$
    private Saw saw;
    private boolean initiated;
    private String title;
    private String desc;
    private EventList<S30DeviceInfo> devicesList;
    /**
     * Rows keyed by device IP address, so the worker can find a group's members from the IP list
     * the access manager returns.
     */
    Hashtable<String, S30DeviceInfo> devicesInfo;
    /**
     * Current master row of each group, keyed by group name; getEnabledButtons compares its size
     * with groupCount.
     */
    Hashtable<String, S30DeviceInfo> masterDevices;
    private DeviceComparator comparator;
    /**
     * Number of distinct groups the worker found; each one was given a master when it was first
     * seen.
     */
    private int groupCount;
    /**
     * Number of devices whose group configuration is reported as disabled.
     */
    private int lonelyDevicesCount;
    /**
     * Set only by the worker's done(), so editing and the finished button set wait until every row
     * has been visited.
     */
    private boolean finished;
    private SawNavObjectTable tblDevices;
    private JScrollPane scpTable;
    private JProgressBar pgbStatus;

    public S30GroupMembersFilter (Saw saw) {
        this.saw = saw;
        title = res.getString("title"); //$NON-NLS-1$
        desc = res.getString("description"); //$NON-NLS-1$
    }

    @Override
    protected void initComponents () {
        // The table stores its settings under the "s30DevTable" subkey, so the subkey is created,
        // and the values stored, before the table is built with it.
        PropertyDB pSaw = saw.getPropertyDB();
        if (pSaw.getSubkeyDB("s30DevTable") == null) { //$NON-NLS-1$
            pSaw.addSubkey(new PropertyDB("s30DevTable")); //$NON-NLS-1$
            saw.storeLastValues();
        }

        devicesList = new BasicEventList<S30DeviceInfo>();
        comparator = new DeviceComparator();
        // The comparator returns 0 for two row objects, so it sets no order of its own among rows
        // until a column is chosen for sorting.
        SortedList<S30DeviceInfo> sortedList = new SortedList<S30DeviceInfo>(devicesList, comparator);

        EventTableModel<S30DeviceInfo> model = new EventTableModel<S30DeviceInfo>(sortedList, new S30DevicesTableFormat());
        tblDevices = new SawNavObjectTable(model, saw.getPropertyDB().getSubkeyDB("s30DevTable"), //$NON-NLS-1$
                saw.getBaseUI().getNavSelector());
        scpTable = new JScrollPane();
        pgbStatus = new JProgressBar();

        // create some stuff to use while setting up the GUI
        CellConstraints cc = new CellConstraints();

        // layout this JPanel
        setBorder(Borders.DIALOG_BORDER);
        // One column; row 1 grows and holds the table, row 2 is a gap and row 3 holds the progress
        // bar.
        setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), new RowSpec[] { //$NON-NLS-1$
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1d), FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC }));

        // configure stuff within this JPanel
        scpTable.setViewportView(tblDevices);

        // add stuff to this JPanel
        add(scpTable, cc.xy(1, 1));
        add(pgbStatus, cc.xy(1, 3));

        // Clicking a column header sorts sortedList; with false as the last argument, Glazed Lists
        // sorts by one column at a time.
        new TableComparatorChooser(tblDevices, sortedList, false);
        // Column indices match S30DevicesTableFormat: 1 is the device cell, while 0, 2 and 3 use
        // the standard renderer.
        tblDevices.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 1);
        TableCellRenderer renderer = new StandardTable.StandardTableCellRenderer();
        tblDevices.setCellRenderer(renderer, 0);
        tblDevices.setCellRenderer(renderer, 2);
        tblDevices.setCellRenderer(renderer, 3);
    }

    @Override
    public void start () {
        // The UI and both maps are built only on the first call; each later call reuses them.
        if (!initiated) {
            init();
            devicesInfo = new Hashtable<String, S30DeviceInfo>();
            masterDevices = new Hashtable<String, S30DeviceInfo>();
            initiated = true;
        }

        // Every visit to the step resets the counters and rows, so going back and returning runs
        // the whole check again.
        groupCount = 0;
        lonelyDevicesCount = 0;
        finished = false;
        pgbStatus.setValue(0);
        // The worker reports progress as a percentage of the rows, counting every row it reaches,
        // including rows it skips as group members.
        pgbStatus.setMaximum(100);
        // Called after finished is cleared, so the wizard reads the not-finished button set while
        // the worker runs.
        saw.changeButtons();
        devicesList.clear();
        devicesInfo.clear();
        masterDevices.clear();
        // Each call creates fresh rows, so masters chosen on an earlier visit are not kept.
        for (InterconnectDevice device : saw.getSawConfig().getSelected530DevicesWithGroupSupport()) {
            // Master and group stay unknown until the worker has asked the
            // device.
            S30DeviceInfo deviceInfo = new S30DeviceInfo(device, false, PENDING, WAITING); // i don't know at the moment if these devices
                                                             // are master or not
            devicesList.add(deviceInfo);
            // If two devices share an IP address, the later row replaces the earlier one in this
            // map, though both stay in the table.
            devicesInfo.put(device.getIpAddress(), deviceInfo);
        }
        // The new worker walks devicesList, which has just been filled.
        new MyThread().execute();
    }

    public String validateStep () {
        return null;
    }

    public void back () {
    // No functionality at moment.
    }

    public String getTitle () {
        return title;
    }

    public void dispose (int exitType) {
    // No functionality at moment
    }

    public String getDescription () {
        return desc;
    }

    public int getExitType () {
        return 1;
    }

    public int getNextStep () {
        return Saw.AUTHENTICATION_METHOD_SELECTION;
    }

    public int getPreviousStep () {
        return Saw.DEVICE_SELECTION;
    }

    public JComponent getScreenView () {
        return this;
    }

    public int getStepNumber () {
        return Saw.S30_GROUP_MEMBERS_FILTER;
    }

    public void next () {
        // Master rows are taken out of devicesList first, so the loop below sees only non-master
        // rows. Example: group G with master A and member B, plus C with group configuration
        // disabled; afterwards devicesList holds B and C, B is removed from both wizard lists and
        // C is kept. Failed and still pending rows are removed as well.
        devicesList.removeAll(masterDevices.values());
        Vector<SawDevice> selectedSawDevices = saw.getSawConfig().getSelectedSawDevices();
        Vector<WirelessDevice> wirelessDevices = saw.getSawConfig().getWirelessDevices();
        Hashtable<InterconnectDevice, SawDevice> sawDevices = saw.getSawConfig().getSawDevices();
        for (S30DeviceInfo deviceInfo : devicesList) {
            // Only devices that report group configuration as disabled stay selected; every other
            // non-master row is dropped.
            if (deviceInfo.getStatus() != NOT_GROUP_CFG) {
                selectedSawDevices.remove(sawDevices.get(deviceInfo.getDevice()));
                wirelessDevices.remove(sawDevices.get(deviceInfo.getDevice()));
            }
        }
    }

    public int getEnabledButtons () {
        // The finished set needs the worker done and every group with a master. It also needs a
        // group or a non-group device found, or more selected devices overall than this step
        // lists.
        if (finished && masterDevices.size() == groupCount
                && (groupCount > 0 || lonelyDevicesCount > 0 || saw.getSawConfig().getSelectedSawDevices().size() > devicesList.size())) {
            return 22;
        }
        return 10;
    }

    public void returned () {
    }

    @Override
    public String getHelpID() {
        return res.getString("helpId"); //$NON-NLS-1$
    }

    /**
     * Runs the group checks off the event thread and relays its progress back to the progress bar
     * and table.
     */
    private class MyThread extends SwingWorker<Object, Integer> implements PropertyChangeListener {

        @Override
        public Object doInBackground () {
            // The worker listens to its own property changes so that propertyChange can update the
            // bar and table.
            this.addPropertyChangeListener(this);
            // Rows already settled as members of a group whose master was reached earlier; the
            // loop skips their remote calls.
            HashSet<S30DeviceInfo> omitedDevices = new HashSet<S30DeviceInfo>();
            int deviceCounter = 0;
            for (S30DeviceInfo deviceInfo : devicesList) {
                if (!omitedDevices.contains(deviceInfo)) {
                    Dbid dbId = deviceInfo.getDevice().getDbid();
                    GroupConfigInfo groupConfigInfo = null;
                    Boolean groupConfigEnabled = null;

                    deviceInfo.setStatus(CHECKING_GROUP_CFG);
                    try {
                        // A failed call is printed and leaves groupConfigEnabled null, which ends
                        // in FAILED_OPERATION below.
                        groupConfigEnabled = AccessMgrClientComponent.getRemAccessMgr().isGroupConfigEnabled(dbId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (groupConfigEnabled != null && groupConfigEnabled) {
                        deviceInfo.setStatus(RETRIEVING_GROUP_CFG);
                        try {
                            groupConfigInfo = AccessMgrClientComponent.getRemAccessMgr().getGroupConfigInfo(dbId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (groupConfigInfo != null) {
                            deviceInfo.setGroup(groupConfigInfo.getGroupName());
                            deviceInfo.setStatus(SUCCESSFUL_OPERATION);

                            // The first device reached in a group becomes its master. A later
                            // device of the same group that was not in the earlier member list
                            // only gets SUCCESSFUL_OPERATION and stays non-master.
                            if (!masterDevices.containsKey(groupConfigInfo.getGroupName())) {
                                groupCount++;
                                deviceInfo.setMaster(true);
                                masterDevices.put(groupConfigInfo.getGroupName(), deviceInfo);
                                Vector<String> membersIps = groupConfigInfo.getGroupMembers();
                                for (String memberIp : membersIps) {
                                    // The master's own IP address is skipped, compared without
                                    // case.
                                    if (!deviceInfo.getDevice().getIpAddress().equalsIgnoreCase(memberIp)) {
                                        S30DeviceInfo devInfo = devicesInfo.get(memberIp);
                                        // Member IP addresses that belong to no row, such as
                                        // unselected devices, are ignored.
                                        if (devInfo != null) {
                                            devInfo.setGroup(groupConfigInfo.getGroupName());
                                            devInfo.setStatus(SUCCESSFUL_OPERATION);
                                            omitedDevices.add(devInfo);
                                        }
                                    }
                                }
                            }
                        } else {
                            deviceInfo.setStatus(FAILED_OPERATION);
                            deviceInfo.setGroup(NONE);
                        }
                    } else if (groupConfigEnabled != null && !groupConfigEnabled) {
                        // Counted as lonely, and kept by next() as a device with group
                        // configuration disabled.
                        lonelyDevicesCount++;
                        deviceInfo.setStatus(NOT_GROUP_CFG);
                        deviceInfo.setGroup(NONE);
                    } else if (groupConfigEnabled == null) {
                        deviceInfo.setStatus(FAILED_OPERATION);
                        deviceInfo.setGroup(NONE);
                    }
                }
                // Counts skipped rows too, so progress ends at 100 percent.
                deviceCounter++;
                // Integer division: with 3 rows the progress goes 33, 66, 100. With no rows the
                // loop body never runs, so there is no division by zero.
                setProgress(deviceCounter * 100 / devicesList.size());
            }
            return null;
        }

        @Override
        protected void done () {
            // Marks the step finished and asks the wizard to re-read getEnabledButtons.
            finished = true;
            saw.changeButtons();
        }

        @SuppressWarnings("unchecked")
        public void propertyChange (PropertyChangeEvent evt) {
            if ("progress".equals(evt.getPropertyName())) { //$NON-NLS-1$
                // SwingWorker delivers property changes on the event thread; refiring the data
                // lets the table show the status and group changes the worker made.
                pgbStatus.setValue((Integer) evt.getNewValue());
                ((EventTableModel<S30DeviceInfo>) tblDevices.getModel()).fireTableDataChanged();
            }
        }
    }

    /**
     * One table row: the device, its master flag shown as a checkbox, a status code and the group
     * text (WAITING, NONE or a group name).
     */
    private class S30DeviceInfo {
        private InterconnectDevice device;
        private Boolean isMaster;
        private int status;
        private String group;

        public S30DeviceInfo (InterconnectDevice device, Boolean isMaster, int status, String group) {
            this.device = device;
            this.isMaster = isMaster;
            this.status = status;
            this.group = group;
        }

        public InterconnectDevice getDevice () {
            return device;
        }

        public void setDevice (InterconnectDevice device) {
            this.device = device;
        }

        public Boolean isMaster () {
            return isMaster;
        }

        public void setMaster (Boolean isMaster) {
            this.isMaster = isMaster;
        }

        public int getStatus () {
            return status;
        }

        public void setStatus (int status) {
            this.status = status;
        }

        public String getGroup () {
            return group;
        }

        public void setGroup (String group) {
            this.group = group;
        }

        /**
         * Any code outside the six known ones shows the failed message.
         */
        public String getStatusAsString () {
            String result = ""; //$NON-NLS-1$
            switch (status) {
            case S30GroupMembersFilter.PENDING:
                result = PENDING_MESSAGE;
                break;
            case S30GroupMembersFilter.CHECKING_GROUP_CFG:
                result = CHECKING_GROUP_CFG_MESSAGE;
                break;
            case S30GroupMembersFilter.NOT_GROUP_CFG:
                result = NOT_GROUP_CFG_MESSAGE;
                break;
            case S30GroupMembersFilter.RETRIEVING_GROUP_CFG:
                result = RETRIEVING_GROUP_CFG_MESSAGE;
                break;
            case S30GroupMembersFilter.SUCCESSFUL_OPERATION:
                result = SUCCESSFUL_OPERATION_MESSAGE;
                break;
            case S30GroupMembersFilter.FAILED_OPERATION:
                result = FAILED_OPERATION_MESSAGE;
                break;
            default:
                result = FAILED_OPERATION_MESSAGE;
                break;
            }
            return result;
        }
    }

    private class S30DevicesTableFormat extends DefaultTableModel implements AdvancedTableFormat<S30DeviceInfo>,
            WritableTableFormat<S30DeviceInfo> {

        /**
         * The order of names and types must match the index constants below and the renderer
         * indices set in initComponents.
         */
        private final String[] COLUMN_NAMES = { res.getString("colMaster"), res.getString("colDevice"), res.getString("colStatus"), res.getString("colGroup") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        private final Class[] COLUMN_TYPES = { Boolean.class, String.class, String.class, String.class };
        private static final int IS_MASTER = 0;
        private static final int DEVICE = 1;
        private static final int STATUS = 2;
        private static final int GROUP = 3;

        public int getColumnCount () {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName (int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Class getColumnClass (int column) {
            return COLUMN_TYPES[column];
        }

        public Object getColumnValue (S30DeviceInfo deviceInfo, int column) {
            switch (column) {
            case IS_MASTER:
                return deviceInfo.isMaster();
            case DEVICE:
                // The device cell is looked up by IP address each time the value is read, and
                // wrapped with the primary context for the navigation renderer.
                NavObject no = TreeComponent.getTreeComponent().findDeviceNavObject(deviceInfo.getDevice().getIpAddress());
                return new NavObjectTableCell(no, TreeComponent.getPrimaryContext());
            case STATUS:
                return deviceInfo.getStatusAsString();
            case GROUP:
                return deviceInfo.getGroup();
            default:
                return null;
            }
        }

        public boolean isEditable (S30DeviceInfo deviceInfo, int column) {
            // Only the master checkbox of successfully resolved rows is editable, and only after
            // the worker has finished.
            if (finished && column == IS_MASTER && deviceInfo.getStatus() == SUCCESSFUL_OPERATION) return true;
            return false;
        }

        /**
         * Only the master column is editable, so the value is always that checkbox's Boolean.
         */
        public S30DeviceInfo setColumnValue (S30DeviceInfo deviceInfo, Object value, int column) {
            Boolean master = (Boolean) value;
            // The group's current master, which may be this row, is cleared first, so a group
            // never has two masters. Unchecking leaves the group without a master, and
            // getEnabledButtons then holds back the finished set.
            if (masterDevices.containsKey(deviceInfo.getGroup())) {
                masterDevices.get(deviceInfo.getGroup()).setMaster(false);
                masterDevices.remove(deviceInfo.getGroup());
            }
            if (master) {
                deviceInfo.setMaster(true);
                masterDevices.put(deviceInfo.getGroup(), deviceInfo);
            }
            ((EventTableModel<S30DeviceInfo>) tblDevices.getModel()).fireTableDataChanged();
            saw.changeButtons();
            return deviceInfo;
        }

        /**
         * One shared comparator serves every column; it dispatches on the type of the values it is
         * given.
         */
        public Comparator getColumnComparator (int column) {
            return comparator;
        }

    }

    private class DeviceComparator implements Comparator<Object> {

        /**
         * The second value is cast to the first one's type; Booleans sort false before true, and
         * any other type compares as equal.
         */
        public int compare (Object o1, Object o2) {
            if (o1 instanceof String) {
                return ((String) o1).compareToIgnoreCase((String) o2);
            } else if (o1 instanceof Boolean) {
                return ((Boolean) o1).compareTo((Boolean) o2);
            } else if (o1 instanceof NavObjectTableCell) {
                return ((NavObjectTableCell) o1).compareTo(o2);
            } else {
                return 0;
            }
        }
    }
}
