/*
 * A Swing panel that lists DeviceHolder objects in a sortable table, with a combo box above it
 * that filters the rows by device model. The DeviceHolderModelClassifier holds the full device set
 * and its grouping by model. shownDevices holds only the rows for the selected combo entry and
 * backs the table model. Mutators update the classifier first, then either patch shownDevices
 * directly or rebuild it through addDeviceModels. The DeviceModelSelector listener reloads the
 * rows when another entry is picked, and the first combo entry, the localized all-devices text,
 * means no filter.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.idm.idmtreecomponent.util.DeviceHolderModelClassifier;
import com.hp.nis.idm.idmtreecomponent.util.DeviceHolderTableCellComparator;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class DeviceHolderModelClassifierView extends JPanel {

   /**
    * Resource keys for the combo's no-filter entry and for the two column headings read by
    * DeviceHolderTableFormat.
    */
   public static final String All_DEVICES_TEXT_KEY = "allDevicesText";
   public static final String DEVICE_COLUMN_TEXT_KEY = "deviceColumnText";
   public static final String MODEL_COLUMN_TEXT_KEY = "modelColumnText";

   private DeviceHolderModelClassifier deviceClassifier;
   /**
    * Rows currently displayed, kept in comparator order; because this list backs the table model,
    * table row indices are used directly as indices into it.
    */
   private SortedList<DeviceHolder> shownDevices;
   private RemovablePopupItemsNavObjectTable tblDevices;
   private PropertyDB properties;

   /**
    * Only controls whether the combo is visible; filtering logic runs the same either way.
    */
   private boolean showModels;
   private Resource resource;

   private String allDevicesText;
   private Comparator comparator;
   private JComboBox cbxDeviceModels;
   private JPanel pnlDevices;

   /**
    * resource, properties and allDevicesText must be set before initComponents, because the table
    * format reads resource, the table takes properties and the combo is seeded with
    * allDevicesText.
    */
   public DeviceHolderModelClassifierView(Resource resource, boolean showModels,
      PropertyDB properties,
      String... popupItemNamesToRemove) {

      this.resource = resource;
      this.showModels = showModels;
      this.properties = properties;

      allDevicesText = resource.getString(All_DEVICES_TEXT_KEY);
      deviceClassifier = new DeviceHolderModelClassifier();
      initComponents(popupItemNamesToRemove);
   }

   
   /**
    * Builds the empty view, then loads the devices through setDevices, which also fills the combo
    * and the table.
    */
   public DeviceHolderModelClassifierView(Resource resource, boolean showModels,
      Set<DeviceHolder> devices,
      PropertyDB properties,
      String... popupItemNamesToRemove) {

      this(resource, showModels, properties, popupItemNamesToRemove);
      setDevices(devices);

   }

   private void initComponents(String... popupItemNamesToRemove) {

      comparator = new DeviceHolderTableCellComparator();
      // Sorted by the same comparator that DeviceHolderTableFormat returns for every column, so
      // initial order and header sorting agree.
      shownDevices = new SortedList<DeviceHolder>(new BasicEventList<DeviceHolder>(), comparator);
      EventTableModel<DeviceHolder> tableModel =
         new EventTableModel<DeviceHolder>(shownDevices, new DeviceHolderTableFormat());

      tblDevices = new RemovablePopupItemsNavObjectTable(tableModel, properties,
         TreeComponent.getTreeComponent().getBaseUI().getNavSelector(), popupItemNamesToRemove);
      // Header clicks re-sort shownDevices itself in single-column mode, and the appended
      // comparator makes the device column the initial ascending sort.
      TableComparatorChooser<DeviceHolder> tableComparatorChooser =
         new TableComparatorChooser<DeviceHolder>(tblDevices, shownDevices, false);
      tableComparatorChooser.appendComparator(DeviceHolderTableFormat.DEVICE, 0, false);

      cbxDeviceModels = new JComboBox();
      pnlDevices = new JPanel();

      CellConstraints cc = new CellConstraints();
      // One growing column; the rows are the combo, a line gap, and the table row, which fills and
      // takes all extra vertical space through its weight of 1.
      this.setLayout(
         new FormLayout(
         ColumnSpec.decodeSpecs("default:grow"),
         new RowSpec[]{
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.LINE_GAP_ROWSPEC,
            new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1)}));

      this.add(cbxDeviceModels, cc.xy(1, 1));

      pnlDevices.setLayout(new BorderLayout());
      this.add(pnlDevices, cc.xy(1, 3));

      tblDevices.setPreferredScrollableViewportSize(new Dimension(150, 100));
      pnlDevices.add(NetMgmtWidgets.scrollPane(tblDevices), BorderLayout.CENTER);
      tblDevices.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // The custom renderer applies only to the device column; the model column keeps the table's
      // default rendering.
      tblDevices.setCellRenderer(new DeviceHolderTableCellRenderer(),
         DeviceHolderTableFormat.DEVICE);

      cbxDeviceModels.addActionListener(new DeviceModelSelector());
      cbxDeviceModels.setVisible(showModels);
      // The combo starts with just the all-devices entry, so a selection exists before any devices
      // arrive; addDevices and removeDevice call equals on it without a null check.
      Vector<String> deviceModels = new Vector<String>(1);
      deviceModels.add(allDevicesText);
      cbxDeviceModels.setModel(new DefaultComboBoxModel(deviceModels));
   }

   public JTable getDevicesTable() {
      return tblDevices;
   }

   public int getDevicesCount() {
      return deviceClassifier.getDevicesCount();
   }

   public Set<DeviceHolder> getDevices() {
      return deviceClassifier.getDevices();
   }

   public void setDevices(Set<DeviceHolder> devices) {
      // After handing the set to the classifier, addDeviceModels rebuilds the combo from the
      // classifier's models and reloads the rows for the selected entry.
      deviceClassifier.setDevices(devices, false);
      addDeviceModels(deviceClassifier.getDeviceModels());
   }

   public boolean containsDevice(DeviceHolder deviceHolder) {
      return deviceClassifier.containsDevice(deviceHolder);
   }

   /**
    * Adds each device to the classifier but appends to the table only those matching the current
    * filter, and rebuilds the combo only when an unseen model appears. Example: with "X" selected,
    * adding one X and one new Y device shows the X row at once, then addDeviceModels adds "Y" to
    * the combo, keeps "X" selected and reloads the rows.
    */
   public void addDevices(Set<DeviceHolder> devices) {
      Set<String> addedDeviceModels = new HashSet<String>();
      Set<String> deviceModels = deviceClassifier.getDeviceModels();
      String selectedDeviceModel = (String) cbxDeviceModels.getSelectedItem();
      for(DeviceHolder deviceHolder : devices) {
         
         deviceClassifier.addDevice(deviceHolder);

         String deviceModel = deviceHolder.getModel();
         addedDeviceModels.add(deviceModel);

         if(selectedDeviceModel.equals(deviceModel) ||
            selectedDeviceModel.equals(allDevicesText)) {
            shownDevices.add(deviceHolder);
         }
      }

      if(!deviceModels.containsAll(addedDeviceModels)) {
         addDeviceModels(addedDeviceModels);
      }
   }

   public Collection<DeviceHolder> getSelectedDevices() {
      Collection<DeviceHolder> selectedDevices = new ArrayList<DeviceHolder>();
      // Selected row indices map straight to shownDevices positions because that list is the table
      // model's source.
      int[] selectedRows = tblDevices.getSelectedRows();
      if(selectedRows != null && selectedRows.length > 0) {
         for(int index : selectedRows) {
            selectedDevices.add(shownDevices.get(index));
            
         }
      }
      return selectedDevices;
   }

   public DeviceHolder getDeviceHolder(DeviceHolder deviceHolder) {
      return deviceClassifier.getDeviceHolder(deviceHolder);
   }
   
   /**
    * Returns the removed holders after dropping them from both the table and the classifier; the
    * combo entries are not rebuilt here.
    */
   public Set<DeviceHolder> removeSelectedDevices() {
      Set<DeviceHolder> selectedDevices = new HashSet<DeviceHolder>();
      int[] selectedRows = tblDevices.getSelectedRows();
      if(selectedRows != null && selectedRows.length > 0) {
         // remove from the last row backwards so the remaining indices stay valid
         for(int index = selectedRows.length - 1; index >= 0; index--) {
            DeviceHolder deviceHolder = shownDevices.remove(selectedRows[index]);
            selectedDevices.add(deviceHolder);
            deviceClassifier.removeDevice(deviceHolder, false);
         }
      }

      return selectedDevices;
   }

   public void removeDevice(DeviceHolder deviceHolder) {
      deviceClassifier.removeDevice(deviceHolder, false);
      String selectedDeviceModel = cbxDeviceModels.getSelectedItem().toString();
      // The table is touched only if the device could be visible under the current filter: either
      // no filter or the device's own model.
      if(selectedDeviceModel.equals(allDevicesText) ||
         selectedDeviceModel.equals(deviceHolder.getModel())) {
         shownDevices.remove(deviceHolder);
      }
   }

   /**
    * Merges the models into the classifier, rebuilds the combo in sorted order, restores the
    * previous selection if it still exists, and reloads the rows for that selection.
    */
   public void addDeviceModels(Set<String> deviceModels) {
      deviceClassifier.addDeviceModels(deviceModels);

      String selectedDeviceModel = (String) cbxDeviceModels.getSelectedItem();
      // A missing selection is treated as the no-filter entry.
      selectedDeviceModel = selectedDeviceModel != null ?
         selectedDeviceModel : allDevicesText;

      Vector<String> _deviceModels = 
         sortDeviceModels(deviceClassifier.getDeviceModels());
      cbxDeviceModels.setModel(new DefaultComboBoxModel(_deviceModels));
      // Example: if "B" was selected but the rebuilt list holds only the all-devices entry, "A"
      // and "C", the selection falls back to all devices.
      if(!_deviceModels.contains(selectedDeviceModel)) {
         selectedDeviceModel = allDevicesText;
      }
      cbxDeviceModels.setSelectedItem(selectedDeviceModel);

      shownDevices.clear();
      shownDevices.addAll(selectedDeviceModel.equals(allDevicesText) ?
         deviceClassifier.getDevices() :
         deviceClassifier.getClassifiedDevices().get(selectedDeviceModel));
   }
   
   public Set<String> getDeviceModels() {
      return deviceClassifier.getDeviceModels();
   }
   
   /**
    * Removes the no-filter text if present, sorts the rest in natural String order, then puts it
    * back at index 0 so it always heads the list. Example: {"Z","A"} becomes [all-devices text,
    * "A", "Z"].
    */
   private Vector<String> sortDeviceModels(Collection<String> deviceModels) {
      Vector<String> sortedDeviceModels = new Vector<String>(deviceModels);
      sortedDeviceModels.remove(allDevicesText);
      Collections.sort(sortedDeviceModels);
      sortedDeviceModels.add(0, allDevicesText);

      return sortedDeviceModels;
   }

   /**
    * Defines the two table columns; every column reports String as its class and sorts with the
    * panel's shared comparator.
    */
   private class DeviceHolderTableFormat implements AdvancedTableFormat<DeviceHolder> {

      private final String[] columnNames = {
         resource.getString(DEVICE_COLUMN_TEXT_KEY),
         resource.getString(MODEL_COLUMN_TEXT_KEY)
      };

      private static final int DEVICE = 0;
      private static final int MODEL = 1;

      private NavObjectRepository navObjectRepository;

      public DeviceHolderTableFormat() {
         navObjectRepository = new NavObjectRepository();
      }

      public int getColumnCount() {
         return columnNames.length;
      }

      public String getColumnName(int column) {
         return columnNames[column];
      }

      @Override
      public Object getColumnValue(DeviceHolder deviceHolder, int column) {
         Object value;
         switch(column) {
            case DEVICE:
               value = null;
               if(deviceHolder.holdsAnInterconnectDevice()) {
                  value = navObjectRepository.getNavObjectTableCell(
                     deviceHolder.getDevice());
               } else {
                  value = deviceHolder.getDevice();
               }
               break;
            case MODEL:
               value = deviceHolder.getModel();
               break;
            default:
               value = null;
         }

         return value;
      }

      public Class getColumnClass(int column) {
         return String.class;
      }

      public Comparator getColumnComparator(int column) {
         return comparator;
      }

   }

   /**
    * Reloads shownDevices when the combo's selected index differs from the last one seen; the
    * starting value of -1 makes the first event always reload, and repeated events for the same
    * index are ignored.
    */
   private class DeviceModelSelector implements ActionListener {

      private int lastSelectedIndex = -1;

      @Override
      public void actionPerformed(ActionEvent ae) {
         JComboBox cbxDeviceModels = (JComboBox) ae.getSource();
         if(cbxDeviceModels.getSelectedIndex() != lastSelectedIndex) {
            lastSelectedIndex = cbxDeviceModels.getSelectedIndex();
            String deviceModel = (String) cbxDeviceModels.getSelectedItem();
            shownDevices.clear();
            shownDevices.addAll(deviceModel.equals(allDevicesText) ?
               deviceClassifier.getDevices() :
               deviceClassifier.getClassifiedDevices().get(deviceModel));
         }
      }

   }

}
