/*
 * Shows a sortable table of session history records above a tabbed detail panel that describes
 * whichever record is selected. Records come from a DataProvider with which the panel registers as
 * a receiver. update replaces the whole list and hides the loading bar, while the add and set
 * methods change the list without touching the bar. All records live in one Glazed Lists event
 * list wrapped by a sorted view. The table model, the column-header sorter and the selection
 * handler all read that sorted view, so a selected row index is an index into it. Selecting a row
 * fills four tabs of labels, some of them links into the navigation tree; clearing the selection
 * blanks them, and destroy detaches the panel from its provider.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.nis.gui.NavObjectLabel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.idm.common.QosMapObject;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.SessionHistoryDataReceiver;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The panel has two roles: it receives data from a DataProvider and it listens to its own table's
 * selection model. The two roles meet in sessionHistories, which the first fills and the second
 * reads through sortedList.
 */
public class SessionHistoryDetailsView extends JPanel implements SessionHistoryDataReceiver, ListSelectionListener {

    /**
     * Every label, title and placeholder text below is read from this bundle once, when the class
     * is initialized.
     */
    public static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.sessionHistoryDetailsView");
    public static final String SESSIONS_SEPARATOR = res.getString("sessionsSeparator");
    public static final String SESSION_DETAILS_SEPARATOR = res.getString("sessionDetailsSeparator");
    /**
     * Template for the row-count label; setSessionCount swaps each <value> token in it for the
     * current count.
     */
    public static final String TOTAL_ROWS_LABEL = res.getString("totalRowsLabel");
    public static final String LOADING_SESSIONS_TEXT = res.getString("loadingSessionsText");

    public static final String USER_PROPERTIES_TAB_TITLE = res.getString("userPropertiesTabTitle");
    public static final String REALM_LABEL = res.getString("realmLabel");
    public static final String USERNAME_LABEL = res.getString("usernameLabel");
    public static final String FRIENDLY_NAME_LABEL = res.getString("friendlyNameLabel");
    public static final String MAC_ADDRESS_LABEL = res.getString("macAddressLabel");
    public static final String LAST_LOGIN_TIME_LABEL = res.getString("lastLoginTimeLabel");
    public static final String LOGIN_COUNT_LABEL = res.getString("loginCountLabel");

    public static final String SESSION_INFORMATION_TAB_TITLE = res.getString("sessionInformationTabTitle");
    public static final String IS_ACTIVE_LABEL = res.getString("isActiveLabel");
    public static final String RADIUS_SERVER_LABEL = res.getString("radiusServerLabel");
    public static final String LOGIN_SUCCESSFUL_LABEL = res.getString("loginSuccessfulLabel");
    public static final String ACCESS_REQUEST_TIME_LABEL = res.getString("accessRequestTimeLabel");
    public static final String SESSION_END_TIME_LABEL = res.getString("sessionEndTimeLabel");
    public static final String TERMINATION_CAUSE_LABEL = res.getString("terminationCauseLabel");
    public static final String INPUT_OCTETS_LABEL = res.getString("inputOctetsLabel");
    public static final String OUTPUT_OCTETS_LABEL = res.getString("outputOctetsLabel");
    public static final String SSID_LABEL = res.getString("ssidLabel");

    public static final String LOCATION_INFORMATION_TAB_TITLE = res.getString("locationInformationTabTitle");
    public static final String LOCATION_NAME_LABEL = res.getString("locationNameLabel");
    public static final String DEVICE_ADDRESS_LABEL = res.getString("deviceAddressLabel");
    public static final String ETHERNET_PORT_LABEL = res.getString("ethernetPortLabel");
    public static final String BSSID_LABEL = res.getString("bssidLabel");

    public static final String ACCESS_INFORMATION_TAB_TITLE = res.getString("accessInformationTabTitle");
    public static final String APG_NAME_LABEL = res.getString("apgNameLabel");
    public static final String ACCESS_PROFILE_LABEL = res.getString("accessProfileLabel");
    public static final String QOS_ASSIGNED_LABEL = res.getString("qosAssignedLabel");
    public static final String INGRESS_RATE_LIMIT_LABEL = res.getString("ingressRateLimitLabel");
    public static final String VLAN_ASSIGNED_LABEL = res.getString("vlanAssignedLabel");
    public static final String ACL_LABEL = res.getString("aclLabel");

    /**
     * Fallback texts shown in the detail tabs when a value is missing, non-positive or blank;
     * displaySessionHistoryDetails decides which field uses which.
     */
    public static final String NEVER_TEXT = res.getString("neverText");
    public static final String STILL_ACTIVE_TEXT = res.getString("stillActiveText");
    public static final String NA_TEXT = res.getString("naText");
    public static final String NONE_TEXT = res.getString("noneText");
    public static final String NO_OVERRIDE_TEXT = res.getString("noOverrideText");

    // column names, in the order of the columns of SessionHistoryTableFormat
    public static final String ACTIVE_COLUMN = res.getString("activeColumn");
    public static final String USERNAME_COLUMN = res.getString("usernameColumn");
    public static final String LOGIN_TIME_COLUMN = res.getString("loginTimeColumn");
    public static final String LOGIN_SUCCESS_COLUMN = res.getString("loginSuccessColumn");
    public static final String LOCATION_COLUMN = res.getString("locationColumn");
    public static final String ACCESS_PROFILE_COLUMN = res.getString("accessProfileColumn");

    /**
     * Kept only so destroy can unregister this panel; stays null when the panel is built without a
     * provider.
     */
    private DataProvider dataProvider;
    /**
     * Source list holding records in arrival order; every add and clear goes here, never to
     * sortedList.
     */
    private EventList<SessionHistory> sessionHistories;
    /**
     * Sorted view over sessionHistories that backs the table model and the header sorter; row
     * indices from tblSession index into this list, not into sessionHistories.
     */
    private SortedList<SessionHistory> sortedList;
    /**
     * Read by initComponents to decide whether the indeterminate loading bar starts visible; false
     * unless a boolean constructor passes true.
     */
    private boolean showLoadingBar;

    /**
     * Widgets are built before the table model because initTable installs its model on the
     * tblSession that initComponents creates.
     */
    public SessionHistoryDetailsView() {
        initComponents();
        initTable();
    }

    /**
     * Registration happens after this() has built every component, so any later update call finds
     * the table and loading bar in place.
     */
    public SessionHistoryDetailsView(DataProvider dataProvider) {
        this();
        setDataProvider(dataProvider);
    }

    /**
     * The flag is stored before initComponents runs because initComponents reads it to set the
     * loading bar's visibility; storing it afterwards would leave the bar hidden.
     */
    public SessionHistoryDetailsView(boolean showLoadingBar) {
        this.showLoadingBar = showLoadingBar;
        initComponents();
        initTable();
    }

    /**
     * Same build order as the provider-only constructor, but with showLoadingBar true the bar
     * stays visible until the first update hides it.
     */
    public SessionHistoryDetailsView(DataProvider dataProvider, boolean showLoadingBar) {
        this(showLoadingBar);
        setDataProvider(dataProvider);
    }

    /**
     * Creates and lays out every widget: a vertical split whose top holds a separator, the
     * scrolling session table and a right-aligned row count. Its bottom holds a separator over
     * four tabs of label/value pairs, and the loading bar sits above the split. Value labels get
     * their texts later from displaySessionHistoryDetails.
     */
    private void initComponents() {
        // Created as a StandardTable even though the field is typed JTable; initTable casts it
        // back to set per-column renderers.
        tblSession = new StandardTable();
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        pnlContent = new JSplitPane();
        pnlSessions = new JPanel();
        sprSessions = compFactory.createSeparator(SESSIONS_SEPARATOR);
        scrTable = new JScrollPane();
        lblSessionCount = new JLabel();
        pnlSessionDetails = new JPanel();
        sprSessionDetails = compFactory.createSeparator(SESSION_DETAILS_SEPARATOR);
        tabbedPane = new JTabbedPane();
        pnlUserProps = new JPanel();
        lblRealm = new JLabel();
        lblRealmValue = new NavObjectLabel();
        lblUsername = new JLabel();
        lblUsernameValue = new JLabel();
        lblFriendlyName = new JLabel();
        lblFriendlyNameValue = new JLabel();
        lblMac = new JLabel();
        lblMacValue = new JLabel();
        lblLoginTime = new JLabel();
        lblLoginTimeValue = new JLabel();
        lblLoginCount = new JLabel();
        lblLoginCountValue = new JLabel();
        pnlSessionInfo = new JPanel();
        lblIsActive = new JLabel();
        lblIsActiveValue = new JLabel();
        lblRadiusServer = new JLabel();
        lblRadiusServerValue = new NavObjectLabel();
        lblLoginResult = new JLabel();
        lblLoginResultValue = new JLabel();
        lblSessionStart = new JLabel();
        lblSessionStartValue = new JLabel();
        lblSessionEndTime = new JLabel();
        lblSessionEndTimeValue = new JLabel();
        lblTermination = new JLabel();
        lblTerminationValue = new JLabel();
        lblInputOctets = new JLabel();
        lblInputOctetsValue = new JLabel();
        lblOutputOctets = new JLabel();
        lblOutputOctetsValue = new JLabel();
        lblSsid = new JLabel();
        lblSsidValue = new JLabel();
        pnlLocationInfo = new JPanel();
        lblLocation = new JLabel();
        lblLocationValue = new JLabel();
        lblDeviceAddress = new JLabel();
        lblDeviceAddressValue = new NavObjectLabel();
        lblPort = new JLabel();
        lblPortValue = new JLabel();
        lblBssid = new JLabel();
        lblBssidValue = new JLabel();
        pnlAccessInfo = new JPanel();
        lblApgName = new JLabel();
        lblApgNameValue = new NavObjectLabel();
        lblAccessProfile = new JLabel();
        lblAccessProfileValue = new JLabel();
        lblQos = new JLabel();
        lblQosValue = new JLabel();
        lblIngressRate = new JLabel();
        lblIngressRateValue = new JLabel();
        lblVlan = new JLabel();
        lblVlanValue = new JLabel();
        lblAcl = new JLabel();
        lblAclValue = new JLabel();
        pgbLoading = new JProgressBar();

        // One CellConstraints object is reused for every add call below; each xy call sets its
        // column and row just before the add that uses it.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setLayout(new BorderLayout());

        //======== pnlContent ========
        pnlContent.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // One-touch arrows let the user collapse either the table or the detail tabs entirely.
        pnlContent.setOneTouchExpandable(true);

        //======== pnlSessions ========
        pnlSessions.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"),
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        // Rows 1, 3 and 5 hold separator, table and count, with line gaps in rows 2 and 4. Only
        // row 3 has a grow weight of 1.0, so extra height goes to the table.
        pnlSessions.add(sprSessions, cc.xy(1, 1));

        //======== tblSession ========
        tblSession.setModel(new DefaultTableModel());
        // A preferred viewport of 450 by 150 pixels sets the table's starting size inside the
        // split; the model set just above is only a placeholder until initTable replaces it.
        tblSession.setPreferredScrollableViewportSize(new Dimension(450, 150));

        //======== scrTable ========
        scrTable.setViewportView(tblSession);

        pnlSessions.add(scrTable, cc.xy(1, 3));
        lblSessionCount.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlSessions.add(lblSessionCount, cc.xy(1, 5));
        pnlContent.setTopComponent(pnlSessions);

        //======== pnlSessionDetails ========
        pnlSessionDetails.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"),
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0)
            }));
        // Row 3 grows, so the tab pane takes all height below the separator.
        pnlSessionDetails.add(sprSessionDetails, cc.xy(1, 1));

        //======== tabbedPane ========
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        //======== pnlUserProps ========
        pnlUserProps.setBorder(Borders.DIALOG_BORDER);
        // Each tab uses the same grid: labels in column 1, a label gap in column 2 and values in
        // column 3, with content on odd rows and line gaps on even rows. The six pairs here occupy
        // rows 1 to 11.
        pnlUserProps.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        pnlUserProps.add(lblRealm, cc.xy(1, 1));
        pnlUserProps.add(lblRealmValue, cc.xy(3, 1));
        pnlUserProps.add(lblUsername, cc.xy(1, 3));
        pnlUserProps.add(lblUsernameValue, cc.xy(3, 3));
        pnlUserProps.add(lblFriendlyName, cc.xy(1, 5));
        pnlUserProps.add(lblFriendlyNameValue, cc.xy(3, 5));
        pnlUserProps.add(lblMac, cc.xy(1, 7));
        pnlUserProps.add(lblMacValue, cc.xy(3, 7));
        pnlUserProps.add(lblLoginTime, cc.xy(1, 9));
        pnlUserProps.add(lblLoginTimeValue, cc.xy(3, 9));
        pnlUserProps.add(lblLoginCount, cc.xy(1, 11));
        pnlUserProps.add(lblLoginCountValue, cc.xy(3, 11));
        tabbedPane.addTab(USER_PROPERTIES_TAB_TITLE, pnlUserProps);

        //======== pnlSessionInfo ========
        pnlSessionInfo.setBorder(Borders.DIALOG_BORDER);
        // Nine label/value pairs fill odd rows 1 to 17; adding a pair means adding both a gap row
        // and a content row to this spec.
        pnlSessionInfo.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        pnlSessionInfo.add(lblIsActive, cc.xy(1, 1));
        pnlSessionInfo.add(lblIsActiveValue, cc.xy(3, 1));
        pnlSessionInfo.add(lblRadiusServer, cc.xy(1, 3));
        pnlSessionInfo.add(lblRadiusServerValue, cc.xy(3, 3));
        pnlSessionInfo.add(lblLoginResult, cc.xy(1, 5));
        pnlSessionInfo.add(lblLoginResultValue, cc.xy(3, 5));
        pnlSessionInfo.add(lblSessionStart, cc.xy(1, 7));
        pnlSessionInfo.add(lblSessionStartValue, cc.xy(3, 7));
        pnlSessionInfo.add(lblSessionEndTime, cc.xy(1, 9));
        pnlSessionInfo.add(lblSessionEndTimeValue, cc.xy(3, 9));
        pnlSessionInfo.add(lblTermination, cc.xy(1, 11));
        pnlSessionInfo.add(lblTerminationValue, cc.xy(3, 11));
        pnlSessionInfo.add(lblInputOctets, cc.xy(1, 13));
        pnlSessionInfo.add(lblInputOctetsValue, cc.xy(3, 13));
        pnlSessionInfo.add(lblOutputOctets, cc.xy(1, 15));
        pnlSessionInfo.add(lblOutputOctetsValue, cc.xy(3, 15));
        pnlSessionInfo.add(lblSsid, cc.xy(1, 17));
        pnlSessionInfo.add(lblSsidValue, cc.xy(3, 17));
        tabbedPane.addTab(SESSION_INFORMATION_TAB_TITLE, pnlSessionInfo);

        //======== pnlLocationInfo ========
        pnlLocationInfo.setBorder(Borders.DIALOG_BORDER);
        // Four pairs on odd rows 1 to 7.
        pnlLocationInfo.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        pnlLocationInfo.add(lblLocation, cc.xy(1, 1));
        pnlLocationInfo.add(lblLocationValue, cc.xy(3, 1));
        pnlLocationInfo.add(lblDeviceAddress, cc.xy(1, 3));
        pnlLocationInfo.add(lblDeviceAddressValue, cc.xy(3, 3));
        pnlLocationInfo.add(lblPort, cc.xy(1, 5));
        pnlLocationInfo.add(lblPortValue, cc.xy(3, 5));
        pnlLocationInfo.add(lblBssid, cc.xy(1, 7));
        pnlLocationInfo.add(lblBssidValue, cc.xy(3, 7));
        tabbedPane.addTab(LOCATION_INFORMATION_TAB_TITLE, pnlLocationInfo);

        //======== pnlAccessInfo ========
        pnlAccessInfo.setBorder(Borders.DIALOG_BORDER);
        // Six pairs on odd rows 1 to 11; the ACL value can span several lines because
        // displaySessionHistoryDetails sets it as HTML.
        pnlAccessInfo.setLayout(new FormLayout(
            new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC
            },
            new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
            }));
        pnlAccessInfo.add(lblApgName, cc.xy(1, 1));
        pnlAccessInfo.add(lblApgNameValue, cc.xy(3, 1));
        pnlAccessInfo.add(lblAccessProfile, cc.xy(1, 3));
        pnlAccessInfo.add(lblAccessProfileValue, cc.xy(3, 3));
        pnlAccessInfo.add(lblQos, cc.xy(1, 5));
        pnlAccessInfo.add(lblQosValue, cc.xy(3, 5));
        pnlAccessInfo.add(lblIngressRate, cc.xy(1, 7));
        pnlAccessInfo.add(lblIngressRateValue, cc.xy(3, 7));
        pnlAccessInfo.add(lblVlan, cc.xy(1, 9));
        pnlAccessInfo.add(lblVlanValue, cc.xy(3, 9));
        pnlAccessInfo.add(lblAcl, cc.xy(1, 11));
        pnlAccessInfo.add(lblAclValue, cc.xy(3, 11));
        tabbedPane.addTab(ACCESS_INFORMATION_TAB_TITLE, pnlAccessInfo);

        pnlSessionDetails.add(tabbedPane, cc.xy(1, 3));
        pnlContent.setBottomComponent(pnlSessionDetails);
        add(pnlContent, BorderLayout.CENTER);

        //======== pgbLoading ========
        pgbLoading.setIndeterminate(true);
        // Placed NORTH so the bar spans the width above the split; being indeterminate, it
        // animates without progress values.
        add(pgbLoading, BorderLayout.NORTH);

        //======== this OTHER STUFF ========
        pnlContent.setBorder(BorderFactory.createEmptyBorder());

        //---- lblRealm ----
        lblRealm.setText(REALM_LABEL);

        //---- lblUsername ----
        lblUsername.setText(USERNAME_LABEL);

        //---- lblFriendlyName ----
        lblFriendlyName.setText(FRIENDLY_NAME_LABEL);

        //---- lblMac ----
        lblMac.setText(MAC_ADDRESS_LABEL);

        //---- lblLoginTime ----
        lblLoginTime.setText(LAST_LOGIN_TIME_LABEL);

        //---- lblLoginCount ----
        lblLoginCount.setText(LOGIN_COUNT_LABEL);

        //---- lblIsActive ----
        lblIsActive.setText(IS_ACTIVE_LABEL);

        //---- lblRadiusServer ----
        lblRadiusServer.setText(RADIUS_SERVER_LABEL);

        //---- lblLoginResult ----
        lblLoginResult.setText(LOGIN_SUCCESSFUL_LABEL);

        //---- lblSessionStart ----
        lblSessionStart.setText(ACCESS_REQUEST_TIME_LABEL);

        //---- lblSessionEndTime ----
        lblSessionEndTime.setText(SESSION_END_TIME_LABEL);

        //---- lblTermination ----
        lblTermination.setText(TERMINATION_CAUSE_LABEL);

        //---- lblInputOctets ----
        lblInputOctets.setText(INPUT_OCTETS_LABEL);

        //---- lblOutputOctets ----
        lblOutputOctets.setText(OUTPUT_OCTETS_LABEL);

        //---- lblSsid ----
        lblSsid.setText(SSID_LABEL);

        //---- lblLocation ----
        lblLocation.setText(LOCATION_NAME_LABEL);

        //---- lblDeviceAddress ----
        lblDeviceAddress.setText(DEVICE_ADDRESS_LABEL);

        //---- lblPort ----
        lblPort.setText(ETHERNET_PORT_LABEL);

        //---- lblBssid ----
        lblBssid.setText(BSSID_LABEL);

        //---- lblApgName ----
        lblApgName.setText(APG_NAME_LABEL);

        //---- lblAccessProfile ----
        lblAccessProfile.setText(ACCESS_PROFILE_LABEL);

        //---- lblQos ----
        lblQos.setText(QOS_ASSIGNED_LABEL);

        //---- lblIngressRate ----
        lblIngressRate.setText(INGRESS_RATE_LIMIT_LABEL);

        //---- lblVlan ----
        lblVlan.setText(VLAN_ASSIGNED_LABEL);

        //---- lblAcl ----
        lblAcl.setText(ACL_LABEL);

        //---- pgbLoading ----
        pgbLoading.setString(LOADING_SESSIONS_TEXT);
        pgbLoading.setStringPainted(true);
        // Visibility comes from showLoadingBar, which the boolean constructors set before this
        // method runs; update later hides the bar.
        pgbLoading.setVisible(showLoadingBar);

        // set a navigation selector on the realm and radius server labels so we can establish links
        lblRealmValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        lblRealmValue.setContextName(IDMTreeComponent.getIDMTreeCompContext());
        lblRadiusServerValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        lblRadiusServerValue.setContextName(IDMTreeComponent.getIDMTreeCompContext());

        lblDeviceAddressValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        // The device label alone uses the primary tree context, matching the TreeComponent lookup
        // that displaySessionHistoryDetails uses to find devices. The realm, RADIUS server and
        // access policy group links use the IDM tree context.
        lblDeviceAddressValue.setContextName(TreeComponent.getPrimaryContext());
        lblApgNameValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        lblApgNameValue.setContextName(IDMTreeComponent.getIDMTreeCompContext());

        // Shows a count of 0 until records arrive, so the label is never blank.
        setSessionCount(0);
    }

    /**
     * Builds the list pipeline BasicEventList, then SortedList, then EventTableModel. Changes to
     * sessionHistories flow through the sorted view to the table, so callers only touch the source
     * list.
     */
    private void initTable() {

        sessionHistories = new BasicEventList<SessionHistory>();

        // SessionHistoryComparator is only the starting sort; the header chooser attached below
        // can replace it when a column header is clicked.
        sortedList = new SortedList<SessionHistory>(sessionHistories, new SessionHistoryComparator());

        EventTableModel<SessionHistory> model = new EventTableModel<SessionHistory>(sortedList, new SessionHistoryTableFormat());

        tblSession.setModel(model);

        // The chooser hooks itself onto the table header and the sorted list, so the object is not
        // stored; false asks for single-column sorting.
        new TableComparatorChooser(tblSession, sortedList, false);
        // Single selection guarantees that getSelectedRow names the only selected record in
        // valueChanged.
        tblSession.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblSession.getSelectionModel().addListSelectionListener(this);

        // Columns 0, 1, 3, 4 and 5 share one standard renderer. Column 2, the login time, gets
        // DateRenderer because its cell value is a millisecond Long rather than text.
        StandardTable.StandardTableCellRenderer renderer = new StandardTable.StandardTableCellRenderer();
        // The cast holds only because initComponents creates tblSession as a StandardTable.
        StandardTable table = (StandardTable)tblSession;
        table.setCellRenderer(renderer, 0);
        table.setCellRenderer(renderer, 1);
        table.setCellRenderer(renderer, 3);
        table.setCellRenderer(renderer, 4);
        table.setCellRenderer(renderer, 5);
        table.setCellRenderer(new DateRenderer(), 2);
    }

    /**
     * The argument must be non-null, since it is dereferenced to register this view as a receiver.
     */
    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        dataProvider.addDataReceiver(this);
    }

    // implements SessionHistoryDataReceiver
    public void update(Observable dataProvider, Object sessionHistories) {
        // The provider's full result set is cast to an Iterable of SessionHistory and replaces all
        // current rows. An argument that isn't an Iterable throws ClassCastException, and null
        // fails in the loop of addSessionHistories; either way the bar stays visible.
        setSessionHistories((Iterable<SessionHistory>)sessionHistories);
        // Only this path hides the bar; the add and set methods leave it as is.
        pgbLoading.setVisible(false);
    }

    // implements SessionHistoryDataReceiver
    public void addSessionHistories(Iterable<SessionHistory> sessionHistories) {
        // Each element is added on its own, so the table receives one change per record; the count
        // is refreshed once after the loop.
        for (SessionHistory sessionHistory : sessionHistories) {
            this.sessionHistories.add(sessionHistory);
        }

        // Counts the source list, which always has the same size as the sorted view.
        setSessionCount(this.sessionHistories.size());
    }

    /**
     * Appends one record. The sorted view places it by the current comparator, so it need not
     * appear as the last table row.
     */
    public void addSessionHistory(SessionHistory sessionHistory) {
        sessionHistories.add(sessionHistory);
        setSessionCount(sessionHistories.size());
    }

    public void setSessionHistories(Iterable<SessionHistory> sessionHistories) {
        // Clearing first makes the new iterable the complete contents; for example, 40 rows
        // followed by a set of 3 leaves 3 rows and a count of 3.
        this.sessionHistories.clear();
        addSessionHistories(sessionHistories);
    }

    public void setSessionHistory(SessionHistory sessionHistory) {
        // Same replace-all pattern as setSessionHistories, leaving exactly one row and a count of
        // 1.
        sessionHistories.clear();
        addSessionHistory(sessionHistory);
    }

    public void destroy() {
        // Guards against panels built by a constructor that takes no provider.
        if (dataProvider != null) {
            dataProvider.removeDataReceiver(this);
        }
    }

    // implements ListSelectionListener
    public void valueChanged(ListSelectionEvent lse) {
        // The cast holds because initTable registers this listener only on tblSession's selection
        // model.
        ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
        // Skips intermediate events while a selection is still changing, such as during a mouse
        // drag, so details are filled once per final selection.
        if (!lsm.getValueIsAdjusting()) {
            if (!lsm.isSelectionEmpty()) {
                // getSelectedRow is a table row, and it indexes sortedList because the table model
                // reads from sortedList. Indexing sessionHistories instead would show the wrong
                // record once the table is sorted.
                displaySessionHistoryDetails(sortedList.get(tblSession.getSelectedRow()));
            } else {
                // An empty selection, for example after the rows are cleared, blanks every detail
                // label.
                displayDefaultValues();
            }
        }
    }

    /**
     * Fills all four tabs from one record. Realm, user and the user's access policy group are
     * dereferenced without checks, so they must be non-null; a missing RADIUS server is tolerated.
     * Linkable values are looked up as tree nav objects and shown as links when found, otherwise
     * as plain text with no icon.
     */
    private void displaySessionHistoryDetails(SessionHistory sessionHistory) {
        Realm realm = sessionHistory.getRealm();
        User user = sessionHistory.getUser();
        RadiusServer radiusServer = sessionHistory.getRadiusServer();
        AccessPolicyGroup apg = user.getAccessPolicyGroup();

        // The realm is looked up by database id; when it isn't in the tree, the label falls back
        // to the realm name.
        NavObject no = IDMTreeComponent.getInstance().findRealmNavObject(realm.getDbid());
        lblRealmValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        if (no != null) {
            lblRealmValue.setNavObject(no);
        } else {
            lblRealmValue.setText(realm.getName());
            lblRealmValue.setIcon(null);
        }
        lblUsernameValue.setText(user.getName());
        lblFriendlyNameValue.setText(user.getFriendlyName());
        lblMacValue.setText(sessionHistory.getUserMacAddress());
        long lastLoginTime = user.getLastLoginTime();
        // A non-positive last-login time means the user has never logged in. For example, 0 shows
        // NEVER_TEXT, while any positive millisecond value is printed through Date.toString in the
        // default time zone.
        lblLoginTimeValue.setText((lastLoginTime <= 0) ? NEVER_TEXT : new Date(lastLoginTime).toString());
        lblLoginCountValue.setText(Integer.toString(user.getLoginCount()));
        lblIsActiveValue.setText(Boolean.toString(sessionHistory.getIsActive()));

        NetMgmtNavObject rno = null;
        // The RADIUS server lookup also takes the realm. Without a server, rno stays null and the
        // fallback shows an empty string.
        if (radiusServer != null)
            rno = IDMTreeComponent.getInstance().findRadiusServerNavObject(radiusServer.getDbid(), realm);
        lblRadiusServerValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        if (rno != null) {
            lblRadiusServerValue.setNavObject(rno);
        } else {
            lblRadiusServerValue.setText(radiusServer != null ? radiusServer.getIpAddress() : "");
            lblRadiusServerValue.setIcon(null);
        }
        lblLoginResultValue.setText(Boolean.toString(sessionHistory.getSuccess()));
        // The start time always prints through Date.toString, in a different format from the
        // table's login-time column.
        lblSessionStartValue.setText(new Date(sessionHistory.getAccessRequestTime()).toString());
        long endTime = sessionHistory.getSessionEndTime();
        // An end time of 0 or less means the session hasn't ended; for example, -1 shows
        // STILL_ACTIVE_TEXT.
        lblSessionEndTimeValue.setText((endTime <= 0) ? STILL_ACTIVE_TEXT : new Date(endTime).toString());
        // Active sessions show NA_TEXT instead of a termination detail, whatever the record holds.
        lblTerminationValue.setText(sessionHistory.getIsActive() ? NA_TEXT : sessionHistory.getTerminateDetail());
        // octet counters are shown as unsigned 32-bit values
        lblInputOctetsValue.setText(Long.toString(sessionHistory.getInputOctets() & 0xffffffffL));
        lblOutputOctetsValue.setText(Long.toString(sessionHistory.getOutputOctets() & 0xffffffffL));
        String ssid = sessionHistory.getSssid();
        // Null, empty and whitespace-only SSIDs all show NA_TEXT; for example, a value of three
        // spaces trims to empty.
        lblSsidValue.setText(ssid == null || ssid.trim().equals("") ? NA_TEXT : ssid);
        String location = sessionHistory.getLocation();
        // Unlike the SSID, only null maps to NA_TEXT here; an empty location is shown as empty.
        lblLocationValue.setText(location == null ? NA_TEXT : location);
        // Devices are found by the NAS IP in the main tree, not the IDM tree; when no device is
        // found, the raw IP is shown.
        NavObject dno = TreeComponent.getTreeComponent().findDeviceNavObject(sessionHistory.getNasIp());
        lblDeviceAddressValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        if (dno != null) {
            lblDeviceAddressValue.setNavObject(dno);
        } else {
            lblDeviceAddressValue.setText(sessionHistory.getNasIp());
            lblDeviceAddressValue.setIcon(null);
        }
        String portName = sessionHistory.getPortName();
        // A null port name falls back to the raw port value.
        if (portName == null)
            lblPortValue.setText(sessionHistory.getPort());
        else
            lblPortValue.setText(portName);
        String bssid = sessionHistory.getBssid();
        lblBssidValue.setText(bssid == null || bssid.trim().equals("") ? NA_TEXT : bssid);
        // The access policy group comes from the user, not the session record. When no tree node
        // matches, NONE_TEXT is shown rather than the group's name.
        NetMgmtNavObject ano = IDMTreeComponent.getInstance().findAPGNavObject(apg.getDbid());
        lblApgNameValue.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
        if (ano != null) {
            lblApgNameValue.setNavObject(ano);
        } else {
            lblApgNameValue.setText(NONE_TEXT);
            lblApgNameValue.setIcon(null);
        }
        String accessProfile = sessionHistory.getAccessProfileUsed();
        lblAccessProfileValue.setText(accessProfile == null ? NONE_TEXT : accessProfile);
        // The numeric QoS value is mapped to text first; null or blank text counts as no override.
        String qos = QosMapObject.mapQosIntToString(sessionHistory.getQos());
        lblQosValue.setText(qos == null || qos.trim().equals("") ? NO_OVERRIDE_TEXT : qos);
        String bw = sessionHistory.getBw();
        // For rate and VLAN only null counts as no override; an empty string is displayed as is.
        lblIngressRateValue.setText(bw == null ? NO_OVERRIDE_TEXT : bw);
        String vlan = sessionHistory.getVlan();
        lblVlanValue.setText(vlan == null ? NO_OVERRIDE_TEXT : vlan);
        // ACL text is wrapped in HTML so the label can show several lines, with each newline
        // turned into <br>. For example, two rules separated by one newline render on two lines.
        if (sessionHistory.getAcl() != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("<html><p>");
            sb.append(sessionHistory.getAcl().replaceAll("\n", "<br>"));
            sb.append("</p></html>");
            lblAclValue.setText(sb.toString());
        } else {
            lblAclValue.setText(NO_OVERRIDE_TEXT);
        }
    }

    /**
     * Blanks every value label and clears the icons on the four link labels, so no part of a
     * previous record remains when nothing is selected.
     */
    private void displayDefaultValues() {
        lblRealmValue.setText("");
        lblRealmValue.setIcon(null);
        lblUsernameValue.setText("");
        lblFriendlyNameValue.setText("");
        lblMacValue.setText("");
        lblLoginTimeValue.setText("");
        lblLoginCountValue.setText("");
        lblIsActiveValue.setText("");
        lblRadiusServerValue.setText("");
        lblRadiusServerValue.setIcon(null);
        lblLoginResultValue.setText("");
        lblSessionStartValue.setText("");
        lblSessionEndTimeValue.setText("");
        lblTerminationValue.setText("");
        lblInputOctetsValue.setText("");
        lblOutputOctetsValue.setText("");
        lblSsidValue.setText("");
        lblLocationValue.setText("");
        lblDeviceAddressValue.setText("");
        lblDeviceAddressValue.setIcon(null);
        lblPortValue.setText("");
        lblBssidValue.setText("");
        lblApgNameValue.setText("");
        lblApgNameValue.setIcon(null);
        lblAccessProfileValue.setText("");
        lblQosValue.setText("");
        lblIngressRateValue.setText("");
        lblVlanValue.setText("");
        lblAclValue.setText("");
    }

    private void setSessionCount(int count) {
        // Every <value> token in the template is replaced with the decimal count; for example, a
        // count of 12 puts 12 where the token stood. replaceAll treats the pattern as a regex,
        // which here matches literally because < and > carry no special meaning.
        lblSessionCount.setText(TOTAL_ROWS_LABEL.replaceAll("<value>", String.valueOf(count)));
    }


    /**
     * Raw comparator for three value types: Strings compare ignoring case, Booleans put false
     * before true, Longs compare numerically, and any other first argument gives 0. The second
     * argument must share the first's type, or the cast throws ClassCastException. As the starting
     * comparator of sortedList it receives SessionHistory elements, which take the last branch.
     */
    private class SessionHistoryComparator implements Comparator {

        public int compare(Object a, Object b) {
            if (a instanceof String) {
                return ((String)a).compareToIgnoreCase((String)b);
            }
            else if (a instanceof Boolean) {
                return ((Boolean)a).compareTo((Boolean)b);
            }
            else if (a instanceof Long) {
                return ((Long)a).compareTo((Long)b);
            }
            else {
                return 0;
            }
        }
    }


    /**
     * Maps a record to the six table columns. The index constants, COLUMN_NAMES and the renderer
     * setup in initTable must agree; for example, column 2 returns the access-request time as a
     * boxed long, which DateRenderer expects.
     */
    private class SessionHistoryTableFormat implements TableFormat<SessionHistory> {

        // column names
        private final String[] COLUMN_NAMES = {ACTIVE_COLUMN, USERNAME_COLUMN, LOGIN_TIME_COLUMN, LOGIN_SUCCESS_COLUMN, LOCATION_COLUMN, ACCESS_PROFILE_COLUMN};

        // column constants (= column numbers), 0-based
        private static final int ACTIVE               = 0;
        private static final int USERNAME             = 1;
        private static final int LOGIN_TIME           = 2;
        private static final int LOGIN_SUCCESS        = 3;
        private static final int LOCATION             = 4;
        private static final int ACCESS_PROFILE       = 5;

        private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";
        private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

        public SessionHistoryTableFormat() {
        }

        /**
         * The column count follows the name array, so adding a name adds a column that
         * getColumnValue must also handle.
         */
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
            return COLUMN_NAMES[column];
        }

        /**
         * Primitive results are autoboxed, booleans to Boolean and the request time to Long, which
         * are types SessionHistoryComparator tests for. Indices past 5 give null.
         */
        public Object getColumnValue(SessionHistory sessionHistory, int column) {
            switch(column) {
                case ACTIVE:       return sessionHistory.getIsActive();
                // Reads through the user, so a record with no user fails here just as it does in
                // the detail view.
                case USERNAME:     return sessionHistory.getUser().getName();
                case LOGIN_TIME:   return sessionHistory.getAccessRequestTime();
                case LOGIN_SUCCESS:return sessionHistory.getSuccess();
                case LOCATION:     return sessionHistory.getLocation();
                case ACCESS_PROFILE:return sessionHistory.getAccessProfileUsed();
                default: return null;
            }
        }
    }


    /**
     * Renders column 2: the superclass supplies the label, then its text is replaced with the
     * millisecond value formatted as month/day/year and 12-hour time with an AM/PM marker.
     */
    private class DateRenderer extends StandardTable.StandardTableCellRenderer {

        private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";
        private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        /**
         * One Date is reused for every cell and overwritten by setTime on each call, so the
         * renderer keeps no per-row state.
         */
        private Date date = new Date();

        public DateRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // The cast relies on the superclass returning a JLabel; its styling for selection and
            // focus is kept and only the text changes.
            JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // The value must be a non-null Long; a null cell would fail when unboxing.
            date.setTime((Long)value);
            label.setText(dateFormat.format(date));
            return label;
        }
    }


    // field declarations
    private JSplitPane pnlContent;
    private JPanel pnlSessions;
    private JComponent sprSessions;
    private JScrollPane scrTable;
    /**
     * Always holds the StandardTable built in initComponents.
     */
    private JTable tblSession;
    private JLabel lblSessionCount;
    private JPanel pnlSessionDetails;
    private JComponent sprSessionDetails;
    private JTabbedPane tabbedPane;
    private JPanel pnlUserProps;
    private JLabel lblRealm;
    /**
     * The NavObjectLabel value fields (realm, RADIUS server, device address and access policy
     * group) can show either a tree link or plain text.
     */
    private NavObjectLabel lblRealmValue;
    private JLabel lblUsername;
    private JLabel lblUsernameValue;
    private JLabel lblFriendlyName;
    private JLabel lblFriendlyNameValue;
    private JLabel lblMac;
    private JLabel lblMacValue;
    private JLabel lblLoginTime;
    private JLabel lblLoginTimeValue;
    private JLabel lblLoginCount;
    private JLabel lblLoginCountValue;
    private JPanel pnlSessionInfo;
    private JLabel lblIsActive;
    private JLabel lblIsActiveValue;
    private JLabel lblRadiusServer;
    private NavObjectLabel lblRadiusServerValue;
    private JLabel lblLoginResult;
    private JLabel lblLoginResultValue;
    private JLabel lblSessionStart;
    private JLabel lblSessionStartValue;
    private JLabel lblSessionEndTime;
    private JLabel lblSessionEndTimeValue;
    private JLabel lblTermination;
    private JLabel lblTerminationValue;
    private JLabel lblInputOctets;
    private JLabel lblInputOctetsValue;
    private JLabel lblOutputOctets;
    private JLabel lblOutputOctetsValue;
    private JLabel lblSsid;
    private JLabel lblSsidValue;
    private JPanel pnlLocationInfo;
    private JLabel lblLocation;
    private JLabel lblLocationValue;
    private JLabel lblDeviceAddress;
    private NavObjectLabel lblDeviceAddressValue;
    private JLabel lblPort;
    private JLabel lblPortValue;
    private JLabel lblBssid;
    private JLabel lblBssidValue;
    private JPanel pnlAccessInfo;
    private JLabel lblApgName;
    private NavObjectLabel lblApgNameValue;
    private JLabel lblAccessProfile;
    private JLabel lblAccessProfileValue;
    private JLabel lblQos;
    private JLabel lblQosValue;
    private JLabel lblIngressRate;
    private JLabel lblIngressRateValue;
    private JLabel lblVlan;
    private JLabel lblVlanValue;
    private JLabel lblAcl;
    private JLabel lblAclValue;
    /**
     * Hidden by update once a full result set arrives.
     */
    private JProgressBar pgbLoading;
}
