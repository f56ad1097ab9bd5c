/*
 * Shows every RADIUS server from the wizard config in a sortable table with a checkbox column, and
 * records which servers the user selects. Enforcement servers are grouped into clusters keyed by
 * their management server IP, and at most one server per cluster stays selected. Checking a second
 * member replaces the first. Checkbox edits go through the table format to selectRadiusServer,
 * which updates the selection maps and then refreshes the table and the shortcut button. The
 * button toggles between select-all and unselect-all, and next() passes the selected set to
 * ArcConfig.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.AgentValidator;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.util.DefaultComparator;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.idm.idmtreecomponent.util.gui.RemovablePopupItemsNavObjectTable;
import com.hp.nis.model.RadiusServer;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/** Step where is created the table of all the possible Radius Servers. */
public class RadiusServerSelectionStep extends AbstractJPanel implements
    WizardStepIF {

  /**
   * The two values held by action, which performShorcutAction reads to decide whether to refill
   * the selection after clearing it.
   */
  private static final int SELECT_ALL = 0;

  private static final int UNSELECT_ALL = 1;

  private static final String TITLE_TEXT = ArcWizardController.RESOURCE
      .getString("serverSelection.titleText");

  private static final String DESCRIPTION_TEXT =
      ArcWizardController.RESOURCE.getString("serverSelection.descriptionText");

  private static final String SELECT_ALL_BUTTON_TEXT =
      ArcWizardController.RESOURCE
          .getString("serverSelection.selectAllButtonText");

  private static final String UNSELECT_ALL_BUTTON_TEXT =
      ArcWizardController.RESOURCE
          .getString("serverSelection.unselectAllButtonText");

  private static final String SELECTED_COLUMN_TEXT =
      ArcWizardController.RESOURCE
          .getString("serverSelection.selectedColumnText");

  private static final String IP_COLUMN_TEXT =
      ArcWizardController.RESOURCE.getString("serverSelection.ipColumnText");

  private static final String HOSTNAME_COLUMN_TEXT =
      ArcWizardController.RESOURCE
          .getString("serverSelection.hostnameColumnText");

  private static final String ES_COLUMN_TEXT =
      ArcWizardController.RESOURCE.getString("serverSelection.esColumnText");

  private static final String MS_COLUMN_TEXT =
      ArcWizardController.RESOURCE.getString("serverSelection.msColumnText");

  private static final String NA_TEXT =
      ArcWizardController.RESOURCE.getString("serverSelection.naText");

  private ArcWizardController arcwc;

  /**
   * Ensures start() builds the components and loads the servers only on the first visit; later
   * visits keep the user's selection.
   */
  private boolean initiated;

  private String title;

  private String desc;

  /**
   * Thread-safe source list behind the sorted table model. It is filled once in start().
   */
  private EventList<RadiusServer> radiusServers;

  private RemovablePopupItemsNavObjectTable tblRadiusServers;

  private NavObjectRepository navObjectRepository;

  /** Contains the RadiusServers which are selected. */
  private Set<RadiusServer> selectedRadiusServers;

  /**
   * One DefaultComparator serves both the SortedList and every column's comparator.
   */
  private Comparator comparator;

  // keeps track of what kind of action to perform when you press the shortcut
  // button.
  private int action = SELECT_ALL;

  // Contains all the RadiusServers that are part of an Enforcement Server.
  private Map<RadiusServer, String> enforcementServers;

  // Contains for each Management Server IP address (key), all the Enforcement
  // servers that belong to the cluster.
  private Map<String, Set<RadiusServer>> nacClusters;

  // Contains for each Management Server IP address (key), the single selected
  // Radius Server in the cluster.
  private Map<String, RadiusServer> selectedClusters;

  private JPanel pnlButtons;

  private JButton btnSelectAll;

  public RadiusServerSelectionStep(ArcWizardController arcwc) {
    this.arcwc = arcwc;

    this.title = TITLE_TEXT;
    this.desc = DESCRIPTION_TEXT;
    selectedRadiusServers = new HashSet<RadiusServer>();
    enforcementServers = new HashMap<RadiusServer, String>();
    nacClusters = new HashMap<String, Set<RadiusServer>>();
    selectedClusters = new HashMap<String, RadiusServer>();
  }

  /**
   * Creates the table's property subkey on first use so that tableProperties is never null when
   * handed to the table.
   */
  protected void initComponents() {
    PropertyDB properties = arcwc.getProperties();
    if (arcwc.getProperties().getSubkeyDB("radiusServerSelectionTable") == null) {
      properties
          .addSubkey(new PropertyDB("radiusServerSelectionTable"));
    }
    PropertyDB tableProperties =
        properties.getSubkeyDB("radiusServerSelectionTable");

    radiusServers = GlazedLists.threadSafeList(new BasicEventList());
    comparator = new DefaultComparator();
    SortedList<RadiusServer> sortedList =
        new SortedList(radiusServers, comparator);
    EventTableModel<RadiusServer> model =
        new EventTableModel(sortedList, new RadiusServerTableFormat());

    tblRadiusServers =
        new RemovablePopupItemsNavObjectTable(model, tableProperties,
            IDMTreeComponent.getBaseUI().getNavSelector());
    TableComparatorChooser<RadiusServer> tableComparatorChooser =
        new TableComparatorChooser(tblRadiusServers, sortedList, true);
    // Sorts the table initially by the IP column, using that column's first comparator, not
    // reversed.
    tableComparatorChooser.appendComparator(RadiusServerTableFormat.IP_ADDRESS, 0,
        false);

    pnlButtons = new JPanel();
    btnSelectAll = new JButton();

    CellConstraints cc = new CellConstraints();

    setBorder(Borders.DIALOG_BORDER);
    setLayout(new BorderLayout());

    pnlButtons
        .setLayout(new FormLayout(
            new ColumnSpec[] { FormFactory.BUTTON_COLSPEC },
            new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC }));

    btnSelectAll.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        performShorcutAction();
      }
    });
    pnlButtons.add(btnSelectAll, cc.xy(1, 1));

    add(pnlButtons, BorderLayout.NORTH);
    btnSelectAll.setText(SELECT_ALL_BUTTON_TEXT);

    add(NetMgmtWidgets.scrollPane(tblRadiusServers), BorderLayout.CENTER);

    // Add custom renderers.
    tblRadiusServers.setCellRenderer(new RadiusServerIpTableCellRenderer(),
        RadiusServerTableFormat.IP_ADDRESS);
  }

  // don't need to implement
  public void back() {
  }

  // don't need to implement
  public void dispose(int exitType) {
  }

  public String getDescription() {
    return desc;
  }

  public int getEnabledButtons() {
    // Picks one button mask when at least one server is selected and the other when none is.
    return checkSelectedRadiusServersCount() ? 22 : 10;
  }

  public String getHelpID() {
    return ArcWizardController.RESOURCE.getString("serverSelection.helpId");
  }

  public int getNextStep() {
    return ArcWizardController.DEVICE_SELECTION_STEP;
  }

  public int getPreviousStep() {
    return ArcWizardController.WELCOME_STEP;
  }

  public JComponent getScreenView() {
    return this;
  }

  public int getStepNumber() {
    return ArcWizardController.RADIUS_SERVER_SELECTION_STEP;
  }

  public String getTitle() {
    return title;
  }

  /** Set into the current state of the wizard all the selected radiusServers. */
  public void next() {
    arcwc.getArcConfig().setSelectedRadiusServers(selectedRadiusServers);
  }

  /**
   * Each server is classified before it is added to the list, so the enforcement and management
   * columns already have data when its row appears.
   */
  public void start() {
    if (!initiated) {
      init();
      initiated = true;

      navObjectRepository = arcwc.getNavObjectRepository();
      for (RadiusServer radiusServer : arcwc.getArcConfig().getRadiusServers()) {
        classifyRadiusServer(radiusServer);
        radiusServers.add(radiusServer);
      }

      // Sets the button text and action to match the selection present at this point.
      changeShorcutButton();
    }
  }

  public int getExitType() {
    return 1;
  }

  // don't need to implement
  public void returned() {
  }

  public String validateStep() {
    return null;
  }

  /**
   * Replaces the current selection with the given servers, classifying each one. Inactive servers
   * are skipped, and the GUI is not refreshed for each server.
   */
  public void setSelectedRadiusServers(Set<RadiusServer> selectedRadiusServers) {
    this.selectedRadiusServers.clear();

    for (RadiusServer radiusServer : selectedRadiusServers) {
      classifyRadiusServer(radiusServer);

      if (radiusServer.getIsActive()) {
        selectRadiusServer(radiusServer, true, false);
      }
    }
  }

  /**
   * Only enforcement servers are recorded, mapped to their management server IP and added to that
   * IP's cluster set. Repeated calls for the same server change nothing, because put and add are
   * idempotent here.
   */
  private void classifyRadiusServer(RadiusServer radiusServer) {
    if (AgentValidator.isEnforcementServer(radiusServer)) {
      String msIp = AgentValidator.getMsIpAddress(radiusServer);
      enforcementServers.put(radiusServer, msIp);
      if (!nacClusters.containsKey(msIp)) {
        nacClusters.put(msIp, new HashSet<RadiusServer>());
      }
      nacClusters.get(msIp).add(radiusServer);
    }
  }

  /**
   * Checks if the number of selected Radius Servers is greater than 0.
   */
  private boolean checkSelectedRadiusServersCount() {
    return selectedRadiusServers.size() > 0;
  }

  /* Change the shortcut button text according to what it does. */
  private void changeShorcutButton() {
    // An empty selection always offers select-all.
    if (selectedRadiusServers.isEmpty()) {
      btnSelectAll.setText(SELECT_ALL_BUTTON_TEXT);
      action = SELECT_ALL;
    } else {
      // Here we check that the number of elements in the "Selected" column
      // checked must be the same than the number of active radiusServers.

      int activeCount = 0;
      Set<String> clusters = new HashSet<String>();
      // Counting the un-clusters active RadiusServers plus the number of
      // cluster which are active. If we will have selected one RadiusServer
      // for each cluster plus all the radiusServer which are not part of a
      // cluster it means that all the active RadiusServers are selected.
      for (RadiusServer radiusServer : radiusServers) {
        if (radiusServer.getIsActive()) {
          if (enforcementServers.containsKey(radiusServer)) {
            // Adding the cluster (Management Server IP) to the list of clusters
            // in the Set. Only one RadiusServer for each cluster is selected
            // but all the rest shouldn't be selected.
            clusters.add(enforcementServers.get(radiusServer));
          } else {
            activeCount++;
          }
        }
      }

      // For example, active servers A and B outside any cluster plus C and D in one cluster give 2
      // + 1 = 3. Selecting {A, B, C} switches the button to unselect-all.
      activeCount += clusters.size();

      // Any other count leaves the button's current text and action unchanged.
      if (selectedRadiusServers.size() == activeCount) {
        btnSelectAll.setText(UNSELECT_ALL_BUTTON_TEXT);
        action = UNSELECT_ALL;
      }
    }

    // The wizard buttons depend on the selection count, so they are refreshed after every
    // selection change.
    arcwc.updateButtons();
  }

  /*
   * Performs the action which triggered according to the text that the button
   * was showing at pressing time.
   */
  private void performShorcutAction() {
    // Clearing both collections is all that unselect-all needs. Select-all then adds each active
    // server; within a cluster each later member replaces the earlier one, so the last member in
    // list order stays selected.
    selectedRadiusServers.clear();
    selectedClusters.clear();
    if (action == SELECT_ALL) {
      for (RadiusServer radiusServer : radiusServers) {
        if (radiusServer.getIsActive()) {
          selectRadiusServer(radiusServer, true, false);
        }
      }
    }

    updateTableAndButton();
  }

  private void selectRadiusServer(RadiusServer radiusServer,
      boolean isSelected, boolean changeGui) {
    // Null for servers outside any cluster, which skips the cluster bookkeeping below.
    String msIp = enforcementServers.get(radiusServer);

    if (isSelected) {
      if (msIp != null) {
        // Drops the cluster's previous pick so only one member stays selected. On a cluster's
        // first pick the lookup is null, and removing null from the HashSet changes nothing.
        selectedRadiusServers.remove(selectedClusters.get(msIp));
        selectedClusters.put(msIp, radiusServer);
      }

      selectedRadiusServers.add(radiusServer);
    } else {
      if (msIp != null) {
        // Removing the RadiusServer of the cluster from the list.
        selectedClusters.remove(msIp);
      }
      // Removing the Radius Server from the selected Radius Servers.
      selectedRadiusServers.remove(radiusServer);
    }

    // Table edits pass true for an immediate refresh. The bulk paths pass false and refresh once
    // at the end.
    if (changeGui) {
      updateTableAndButton();
    }
  }

  /**
   * A full data-changed event makes the table re-read the checkbox column from
   * selectedRadiusServers, which also shows a cluster member that was deselected indirectly.
   */
  private void updateTableAndButton() {
    ((EventTableModel) tblRadiusServers.getModel()).fireTableDataChanged();

    changeShorcutButton();
  }

  /**
   * Column indexes match the order of columnNames and columnTypes.
   */
  private class RadiusServerTableFormat implements
      AdvancedTableFormat<RadiusServer>, WritableTableFormat<RadiusServer> {

    private static final int SELECTED = 0;

    private static final int IP_ADDRESS = 1;

    private static final int HOSTNAME = 2;

    private static final int ENFORCEMENT_SERVER = 3;

    private static final int MS_ADDRESS = 4;

    private String[] columnNames = { SELECTED_COLUMN_TEXT, IP_COLUMN_TEXT,
        HOSTNAME_COLUMN_TEXT, ES_COLUMN_TEXT, MS_COLUMN_TEXT };

    private Class[] columnTypes = { Boolean.class, String.class, String.class,
        Boolean.class, String.class };

    public boolean isEditable(RadiusServer baseObject, int column) {
      // Only the checkbox of an active server can be edited.
      return (column == SELECTED) && baseObject.getIsActive();
    }

    public RadiusServer setColumnValue(RadiusServer baseObject, Object editedValue,
        int column) {
      if (column == SELECTED) {
        Boolean isSelected = (Boolean) editedValue;
        // The value comes from the Boolean column's checkbox editor and is unboxed here.
        selectRadiusServer(baseObject, isSelected, true);
      }

      return baseObject;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }

    public Object getColumnValue(RadiusServer baseObject, int column) {
      Object value = null;

      if (column == SELECTED) {
        // The checkbox state is derived from the selection set on every read, not stored in the
        // server.
        value = selectedRadiusServers.contains(baseObject);
      } else if (column == IP_ADDRESS) {
        value = baseObject.getIpAddress();
      } else if (column == HOSTNAME) {
        value = baseObject.getHostName();
      } else if (column == ENFORCEMENT_SERVER) {
        value = enforcementServers.containsKey(baseObject);
      } else if (column == MS_ADDRESS) {
        if (enforcementServers.containsKey(baseObject)) {
          value = enforcementServers.get(baseObject);
        } else {
          // Servers outside any cluster show the NA text instead of a management address.
          value = NA_TEXT;
        }
      }

      return value;
    }

    public Class getColumnClass(int column) {
      return columnTypes[column];
    }

    public Comparator getColumnComparator(int column) {
      // Every column sorts with the same comparator.
      return comparator;
    }

  }

  /**
   * Renders the IP column with the icon of the navigation object registered under that IP string.
   * It relies on navObjectRepository, which start() assigns right after init().
   */
  private class RadiusServerIpTableCellRenderer extends
      StandardTable.StandardTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
      label.setIcon(navObjectRepository.getNavObject(value.toString())
          .getIcon());

      return label;
    }
  }
}
