/*
 * Shows the ports of one wired device in a sortable, editable table so the user can choose which
 * ports stay selected. setVisible(boolean, WiredDevice) loads the device's ports into the event
 * list and copies each port's selected flag into temporalSelection, a working copy that the
 * checkbox column reads and writes, while selectedPortCounter counts its true entries. The
 * select-all button and checkPorts keep the button label and selectAllState in step with that
 * counter. Only okBtnWorkCompleted writes the working copy back to the ports and asks the device
 * to regenerate its port list; cancel just hides the dialog and leaves the ports untouched.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.accessmgr.client.AccMgrQosMap;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.model.PortAuthInfo;
import com.hp.nis.model.PortSecurityInfo;
import com.hp.nis.model.PortUserSession;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class PortSelectionDialog extends BaseDialog {
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PortSelection");

    private Saw saw;
    private NavObjectTable tblPort;
    private EventList<WiredDevice.SawPort> list;
    private SawPortComparator comparator;
    /**
     * Working copy of each port's selected flag, keyed by port; table edits and select-all land
     * here and reach the ports only on OK.
     */
    private Hashtable<WiredDevice.SawPort, Boolean> temporalSelection;
    private WiredDevice device;
    private JButton selectAll;
    /**
     * Value the select-all button passes to selectAll on its next click: true selects every port,
     * false clears them all.
     */
    private boolean selectAllState;
    /**
     * Number of true entries in temporalSelection; OK refuses to close while it is 0.
     */
    private int selectedPortCounter;
    private JPanel contentPanel;
    private JScrollPane scpPortTable;

    public PortSelectionDialog(Saw saw) {
        super(saw.getParentWindow(), res.getString("dialogTitle"), 4, true, false);
        this.saw = saw;
        // contentPanel is created before initComponents, which lays the port table into it.
        contentPanel = new JPanel();
        temporalSelection = new Hashtable<WiredDevice.SawPort, Boolean>();
        init();
        initComponents();
    }

    private void initComponents() {
        PropertyDB pSaw = saw.getPropertyDB();
        // Creates and stores the "portSelTable" settings subkey on first use, so the
        // NavObjectTable below gets a non-null PropertyDB for its table settings.
        if (pSaw.getSubkeyDB("portSelTable") == null) {
            pSaw.addSubkey(new PropertyDB("portSelTable"));
            saw.storeLastValues();
        }
        list = new BasicEventList<WiredDevice.SawPort>();
        comparator = new SawPortComparator();
        // Data flows from list through the SortedList to the EventTableModel, so setVisible only
        // has to fill list and the sorted view and table follow.
        SortedList<WiredDevice.SawPort> sortedList = new SortedList<WiredDevice.SawPort>(list, comparator);
        EventTableModel<WiredDevice.SawPort> model = new EventTableModel<WiredDevice.SawPort>(sortedList, new PortTableFormat());
        tblPort = new NavObjectTable(model, saw.getPropertyDB().getSubkeyDB("portSelTable"), saw.getBaseUI().getNavSelector());
        scpPortTable = NetMgmtWidgets.scrollPane(tblPort);
        contentPanel.setLayout(new BorderLayout());
        scpPortTable.setViewportView(tblPort);
        contentPanel.add(scpPortTable, BorderLayout.CENTER);
        // Enables header-click sorting; the chooser takes per-column comparators from
        // PortTableFormat, which returns the same SawPortComparator for every column.
        new TableComparatorChooser(tblPort, sortedList, false);
        // One renderer serves both icon columns and picks the icon by model column index.
        TableCellRenderer renderer = new PortIconRenderer(2);
        tblPort.setCellRenderer(renderer, PortTableFormat.STATUS);
        tblPort.setCellRenderer(renderer, PortTableFormat.AUTH_STATUS);
        // Widens the scrollable viewport to the table's full preferred width while keeping its
        // default height.
        Dimension scrollableSize = tblPort.getPreferredScrollableViewportSize();
        Dimension preferredSize = tblPort.getPreferredSize();
        tblPort.setPreferredScrollableViewportSize(new Dimension(preferredSize.width, scrollableSize.height));

    }

    /**
     * Needs selectAll to exist, since it sets that button's label. Clearing list and
     * temporalSelection first means reopening for another device keeps no ports from the previous
     * one.
     */
    public void setVisible(boolean isVisible, WiredDevice dev) {
        device = dev;
        list.clear();
        temporalSelection.clear();
        selectedPortCounter = 0;

        for (Iterator it = dev.getSawPorts().iterator(); it.hasNext();) {
            WiredDevice.SawPort port = (WiredDevice.SawPort) it.next();
            list.add(port);
            temporalSelection.put(port, port.isSelected());
            if (port.isSelected()) {
                selectedPortCounter++;
            }
        }
        // If every port is already selected the button offers "unselect all", otherwise "select
        // all". A device with no ports gives 0 == 0 and takes the first branch.
        if (selectedPortCounter == temporalSelection.size()) {
            selectAll.setText(res.getString("unselectAll"));
            selectAllState = false;
        } else {
            selectAll.setText(res.getString("selectAll"));
            selectAllState = true;
        }

        setTitle(dev.getNavObject().getName() + " - " + res.getString("dialogTitle"));
        setVisible(isVisible);
    }

    /**
     * With no port checked it shows an error and stays open; otherwise it copies each working flag
     * onto its port before generatePortList, so the device builds its list from the new selection.
     */
    public void okBtnWorkCompleted(Object data) {
        if (selectedPortCounter == 0) {
            JOptionPane.showMessageDialog(this, res.getString("emptyPortList"), res.getString("errorDialogTitle"), JOptionPane.ERROR_MESSAGE);
        } else {
            Enumeration<WiredDevice.SawPort> keys = temporalSelection.keys();
            WiredDevice.SawPort sawPort = null;
            while (keys.hasMoreElements()) {
                sawPort = keys.nextElement();
                sawPort.setSelected((temporalSelection.get(sawPort)).booleanValue());
            }
            device.generatePortList();
            setVisible(false);
        }
    }

    public void cancelBtnWorkCompleted(Object data) {
        setVisible(false);
    }

    protected JComponent getDialogContentPanel() {
        return contentPanel;
    }

    protected Collection<JButton> createCustomButtons() {
        ArrayList<JButton> buttons = new ArrayList<JButton>();
        selectAll = new JButton();
        // The listener reads selectAllState at click time, so the same button alternates between
        // selecting and clearing as that field changes.
        selectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll(selectAllState);
            }
        });
        buttons.add(selectAll);
        return buttons;
    }

    /**
     * Sets every working flag to state and resets the counter to match, e.g. with 5 ports
     * selectAll(true) gives 5 and selectAll(false) gives 0. fireTableDataChanged repaints the
     * checkboxes because temporalSelection changed outside the event list; selectAllState then
     * becomes !state so the next click does the opposite.
     */
    public void selectAll(boolean state) {
        Enumeration<WiredDevice.SawPort> keys = temporalSelection.keys();
        while (keys.hasMoreElements()) {
            temporalSelection.put(keys.nextElement(), state);
        }
        if (state) {
            selectAll.setText(res.getString("unselectAll"));
            selectedPortCounter = temporalSelection.size();
        } else {
            selectAll.setText(res.getString("selectAll"));
            selectedPortCounter = 0;
        }
        ((EventTableModel) tblPort.getModel()).fireTableDataChanged();
        selectAllState = !state;
    }

    /**
     * Runs after each checkbox edit: switches to "unselect all" once the counter reaches the port
     * count and back to "select all" once it falls to 0; in between the button keeps its label and
     * state.
     */
    private void checkPorts() {
        if (selectedPortCounter == temporalSelection.size() && selectAllState) {
            selectAll.setText(res.getString("unselectAll"));
            selectAllState = false;
        } else if (selectedPortCounter == 0 && !selectAllState) {
            selectAll.setText(res.getString("selectAll"));
            selectAllState = true;
        }
    }

    /**
     * Column constants index both COLUMN_NAMES and CLASS_TYPES, so all three must stay in the same
     * order.
     */
    private class PortTableFormat extends DefaultTableModel implements AdvancedTableFormat<WiredDevice.SawPort>, WritableTableFormat<WiredDevice.SawPort> {
        private final String[] COLUMN_NAMES = {res.getString("columnSelected"), res.getString("columnIndex"),
            res.getString("columnPort"), res.getString("columnStatus"), res.getString("columnAuthType"),
            res.getString("columnAuthStatus"), res.getString("columnLearnMode"), res.getString("columnUsers"),
            res.getString("columnQoS"), res.getString("columnBwLimit"), res.getString("columnRadiusAcl")};
        private final Class[] CLASS_TYPES = {Boolean.class, Integer.class, String.class, Integer.class, String.class,
            Integer.class, String.class, Integer.class, String.class, String.class, String.class};

        private static final int SELECTED = 0;
        private static final int INDEX = 1;
        private static final int PORT = 2;
        private static final int STATUS = 3;
        private static final int AUTH_TYPE = 4;
        private static final int AUTH_STATUS = 5;
        private static final int LEARN_MODE = 6;
        private static final int USERS = 7;
        private static final int QOS = 8;
        private static final int BANDWIDTH_LIMIT = 9;
        private static final int RADIUS_ACL = 10;

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        /**
         * The first six handled columns read straight from the port or the working selection; the
         * rest need the port's PortSecurityInfo, and a port without it shows the "na" text in each
         * of them.
         */
        public Object getColumnValue(WiredDevice.SawPort sawPort, int column) {
            if (column == SELECTED) {
                return temporalSelection.get(sawPort);
            } else if (column == INDEX) {
                return sawPort.getPort().getIfIndex();
            } else if (column == PORT) {
                return sawPort.getPort().getPortName();
            } else if (column == STATUS) {
                return sawPort.getPort().getState();
            } else if (column == QOS) {
                return AccMgrQosMap.mapQosIntToString(sawPort.getPort().getQos());
            } else if (column == BANDWIDTH_LIMIT) {
                return getBandwidthLimit(sawPort.getPort().getRateLimit());
            } else {
                PortSecurityInfo ps = sawPort.getPort().getPortSecurityInfo();
                if (ps != null) {
                    Iterator<PortAuthInfo> authIt = sawPort.getPort().getPortAuthInfos().iterator();
                    if (column == AUTH_TYPE) {

                        String authType = null;

                        while (authIt.hasNext()) {
                            int authentication = authIt.next().getAuthType();
                            // Joins the names of all auth types with "/", e.g. types 1 then 2 give
                            // the 8021x text, a slash, then the macAuth text; no entries give the
                            // authTypeNone text.
                            authType = (authType != null) ? authType + "/" + getAuthenticationPerPort(authentication) : getAuthenticationPerPort(authentication);

                        }
                        return (authType != null) ? authType : res.getString("authTypeNone");

                    } else if (column == AUTH_STATUS) {
                        // Defaults to 4, which PortIconRenderer shows as the insecured icon;
                        // otherwise the status of the first auth entry whose type is not 0 is
                        // used, returned as text because the renderer compares strings.
                        int authState = 4;
                        int authentication;
                        while (authIt.hasNext()) {
                            PortAuthInfo pa = authIt.next();
                            authentication = pa.getAuthType();
                            if (authentication != 0) {
                                authState = pa.getAuthStatus();
                                break;
                            }
                        }
                        return String.valueOf(authState);
                    } else if (column == RADIUS_ACL) {
                        // Yes if any auth entry reports an ACL; the loop stops at the first one.
                        boolean acl = false;
                        while (authIt.hasNext()) {
                            acl = authIt.next().getHasAcl();
                            if (acl) {
                                break;
                            }
                        }
                        return acl ? res.getString("aclYes") : res.getString("aclNo");
                    } else if (column == USERS) {
                        return getActiveUserNum(sawPort.getPort().getPortUserSessions());
                    } else if (column == LEARN_MODE) {
                        return getPortLearnMode(ps.getLearnMode());
                    }
                } else {
                    return res.getString("na");
                }


                // Reached only for a column index outside the constants handled above.
                return null;
            }
        }

        public boolean isEditable(WiredDevice.SawPort port, int column) {
            if (column == SELECTED) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Only SELECTED is editable, so value is the checkbox Boolean. A call that changes the
         * value counts as a toggle: true adds one, false takes one away.
         */
        public WiredDevice.SawPort setColumnValue(WiredDevice.SawPort port, Object value, int column) {
            Boolean state = (Boolean) value;
            Boolean previous = temporalSelection.put(port, state);
            if (!state.equals(previous)) {
                selectedPortCounter += (state.booleanValue() ? 1 : -1);
            }
            checkPorts();
            return port;
        }

        public Class getColumnClass(int column) {
            return CLASS_TYPES[column];
        }

        /**
         * Every column sorts with the same comparator, which orders values by their runtime type.
         */
        public Comparator getColumnComparator(int column) {
            return comparator;
        }

        /**
         * Auth type codes 1, 2 and 3 get localized names; any other code, 0 included, gives the
         * authNone text.
         */
        public String getAuthenticationPerPort(int auth) {
            switch (auth) {
                case 1: {
                    return res.getString("8021x");
                }

                case 2: {
                    return res.getString("macAuth");
                }

                case 3: {
                    return res.getString("webAuth");
                }

                default: {
                    return res.getString("authNone");
                }
            }
        }

        /**
         * Codes 2 and 3 both show as static; 5 and any unlisted code give the literal "Unknown",
         * the only result not read from the resource bundle.
         */
        public String getPortLearnMode(int learn) {
            switch (learn) {
                case 1: {
                    return res.getString("continuous");
                }

                case 2:
                case 3: {
                    return res.getString("static");
                }

                case 4: {
                    return res.getString("configured");
                }

                case 6: {
                    return res.getString("limitedContinuous");
                }

                default: {
                    return "Unknown";
                }
            }

        }

        /**
         * Values 1 to 100 show as the number, e.g. 40 gives "40"; -2, -3 and -4 have their own
         * texts, and anything else, such as 0, -1 or 101, gives the unknown text.
         */
        public String getBandwidthLimit(int bw) {
            if (bw > 0 && bw <= 100) {
                return String.valueOf(bw);
            }
            if (bw == -2) {
                return res.getString("notSupported");
            }
            if (bw == -3) {
                return res.getString("noOverride");
            }
            if (bw == -4) {
                return res.getString("disable");
            }
            return res.getString("unknown");
        }

        /**
         * Counts sessions whose status is "in-progress" or "authenticated", ignoring case; a null
         * list counts 0. E.g. Authenticated, failed, IN-PROGRESS give 2.
         */
        public int getActiveUserNum(StorableList<PortUserSession> userSession) {

            int numActive = 0;
            if (userSession == null) {
                return numActive;
            }
            String status = null;

            for (Iterator<PortUserSession> it = userSession.iterator(); it.hasNext();) {
                status = it.next().getStatus();
                if (status.compareToIgnoreCase("in-progress") == 0 || status.compareToIgnoreCase("authenticated") == 0) {
                    numActive++;
                }
            }

            return numActive;
        }

    }

    /**
     * Same-type String, Boolean or Integer values compare by natural order. For mixed types a
     * String first sorts after the other value, a Boolean first sorts before it, and any other
     * pairing counts as equal.
     */
    private class SawPortComparator implements Comparator {

        public int compare(Object first, Object second) {
            if (first instanceof String && second instanceof String) {
                return ((String) first).compareTo((String) second);
            }
            if (first instanceof Boolean && second instanceof Boolean) {
                return ((Boolean) first).compareTo((Boolean) second);
            }
            if (first instanceof Integer && second instanceof Integer) {
                return ((Integer) first).compareTo((Integer) second);
            }
            if (first instanceof String) {
                return 1;
            }
            if (first instanceof Boolean) {
                return -1;
            }
            return 0;
        }

    }

    static final ImageIcon openedPort = res.getImage("openedPort");
    static final ImageIcon closedPort = res.getImage("closedPort");
    static final ImageIcon failedPort = res.getImage("failedPort");

    static final ImageIcon openedPortAuth = res.getImage("openedPortAuth");
    static final ImageIcon closedPortAuth = res.getImage("closedPortAuth");
    static final ImageIcon authenticatingPortAuth = res.getImage("authenticatingPortAuth");
    static final ImageIcon insecuredPortAuth = res.getImage("insecuredPortAuth");
    static final ImageIcon failedPortAuth = res.getImage("failedPortAuth");

    public class PortIconRenderer extends SortableTable.DefaultImageRenderer {

        public PortIconRenderer(int alignment) {
            super(alignment);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            ImageIcon image = null;
            String colortip = "";
            // Uses the model index so the mapping stays right after the user drags columns to new
            // positions.
            int modelColumn = table.convertColumnIndexToModel(column);

            if (modelColumn == PortTableFormat.STATUS) {
                int portStat = ((Integer) value).intValue();
                // State 2 shows the up icon and 1 the down icon; any other value shows the failed
                // icon with the unknown tooltip.
                if (portStat == 2) {
                    image = openedPort;
                    colortip = res.getString("up");
                } else if (portStat == 1) {
                    image = closedPort;
                    colortip = res.getString("down");
                } else {
                    image = failedPort;
                    colortip = res.getString("unknown");
                }
            } else if (modelColumn == PortTableFormat.AUTH_STATUS) {
                String stringValue = (String) value;
                // Texts "1" to "4" each pick their own icon and tooltip; anything else falls to
                // the failed icon.
                if (stringValue.toString().equalsIgnoreCase("1")) {
                    image = openedPortAuth;
                    colortip = res.getString("open");
                } else if (stringValue.toString().equalsIgnoreCase("2")) {
                    image = closedPortAuth;
                    colortip = res.getString("closed");
                } else if (stringValue.toString().equalsIgnoreCase("3")) {
                    image = authenticatingPortAuth;
                    colortip = res.getString("authenticating");
                } else if (stringValue.toString().equalsIgnoreCase("4")) {
                    image = insecuredPortAuth;
                    colortip = res.getString("insecured");
                } else {
                    image = failedPortAuth;
                    colortip = res.getString("unknown");
                }
            }
            // Hands the chosen icon, not the cell value, to the image renderer, then attaches the
            // tooltip describing that icon.
            JLabel component = (JLabel) super.getTableCellRendererComponent(table, image, isSelected, hasFocus, row, column);
            component.setToolTipText(colortip);
            return component;
        }
    }

}
