package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportGroupInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * panel to show group data and let the user select the groups to import.
 * The selected groups are sent to the server when moving to the next step.
 */

class IDMImportShowGroupsPanel extends IDMImportContentPanel implements ActionListener {
  private IDMImportWizardController m_controller;
  private GroupTableModel m_model;
  private GroupTable m_table;
  protected boolean m_bAllDataProcessed = false;
  // event server
  private GroupDataReadyListener m_listener = null;

  /**
   * Registers for "IDMImportServer_Group" events here; the same listener is removed in
   * removeServerListeners.
   */
  IDMImportShowGroupsPanel(IDMImportWizardController controller) {
    super(IDMImportResourceLoader.SHOW_GROUPS_DETAILS, controller.getRemoteIF());
    m_controller = controller;
    m_model = new GroupTableModel();
    m_table = new GroupTable(m_model);
    // add group data ready listener
    LocalEventServer eventSvr = m_controller.getLocalEventServer();
    m_listener = new GroupDataReadyListener();
    // The channel name must match the one used in removeServerListeners, or the listener is never
    // removed.
    eventSvr.addServerListener("IDMImportServer_Group", m_listener);
    createPanels();
  }

  private void createPanels() {
    super.createContentPanels();
    m_selectAll.addActionListener(this);
    m_deselectAll.addActionListener(this);
    //Create the scroll pane and add the table to it.
    JScrollPane jsp = new JScrollPane(m_table);
    m_contentPanel.add(jsp, BorderLayout.CENTER);
    add(m_contentPanel, BorderLayout.CENTER);
  }

  @Override
  void showData() {
    super.hideSelectButtons();
    try {
      if (0 == showRealmProcessingStatus()) {
        // no realm to process
        return;
      }
      m_bAllDataProcessed = false;
      // We clear all the data from the model here. This amount
      // of previous state maintenance is there for the case
      // when we have to go back
      m_table.selectAll();
      // Selecting all rows and then removing the selection empties the model. removeRows is
      // skipped when the table is already empty.
      int[] selRows = m_table.getSelectedRows();
      if (0 != selRows.length) {
        m_model.removeRows(selRows);
      }
      // The group rows do not come back from this call. They arrive later in batches through
      // GroupDataReadyListener.
      m_remImportIF.generateGroupsData();
    } catch (Exception e) {
      IDMImportClientComp.getTracer().trace1(e.getMessage());
      handleError();
    }
  }

  void fillTable(List<IDMImportGroupInfo> groupList) {
    // Rows are appended, so earlier batches stay until showData clears the table.
    m_model.addObjects(groupList);
  }

  /**
   * Runs only after the final batch (event ID 2). It sets the flag that getEnabledButtons checks
   * first.
   */
  protected void doEndOfDataOp() {
    super.hideProgressBar();
    m_bAllDataProcessed = true;
    super.showSelectButtons();
    m_controller.changeButtonsState();
  }

  @Override
  void next() {
    // walk through the table, collect all selected groups
    ArrayList<IDMImportGroupInfo> selectedGroups = new ArrayList<IDMImportGroupInfo>();
    int rows = m_model.getRowCount();
    for (int i = 0; i < rows; i++) {
      // Column 0 holds a SelectedColState and column 1 the group name. Rows already in IDM are
      // never isSelected, so they are never sent.
      SelectedColState selectedObj = (SelectedColState) m_model.getValueAt(i, GroupTableModel.SELECTED_COL);
      if (selectedObj.isSelected()) {
        String groupName = (String) m_model.getValueAt(i, GroupTableModel.GROUPNAME_COL);
        IDMImportGroupInfo info = new IDMImportGroupInfo(groupName, m_realmName, false);
        selectedGroups.add(info);
      }
    }
    // A failure is traced and shown to the user in an error dialog. The controller still moves to
    // the next step.
    try {
      // set the group list in the server
      m_remImportIF.setAddGroupsList(selectedGroups);
    } catch (Exception ex) {
      IDMImportClientComp.getTracer().trace1(ex.getMessage());
      JOptionPane.showMessageDialog(this,
          (ex.getMessage() != null) ? ex.getMessage() : ex.toString(),
          IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
          JOptionPane.ERROR_MESSAGE);
    }
  }

  @Override
  void back() {
    try {
      m_remImportIF.prevRealm();
    } catch (Exception e) {
      IDMImportClientComp.getTracer().trace1(e.getMessage());
    }
  }

  @Override
  int getEnabledButtons(int defBtnIDs) {
    // A finished load wins over the error flag. Only an unfinished load lets m_bError mask bit 4.
    if (m_bAllDataProcessed) {
      if (m_realmNo != 1) {
        return (defBtnIDs & ~2);
      }
      return (defBtnIDs);
    }
    if (m_bError) {
      return (defBtnIDs & ~4);
    }
    // data still loading: mask out the navigation buttons
    return (defBtnIDs & ~4 & ~2 & ~0x10 & ~1);
  }

  @Override
  void removeServerListeners(LocalEventServer eventSvr) {
    // Must use the same channel name as the registration in the constructor.
    eventSvr.removeServerListener("IDMImportServer_Group", m_listener);
  }

  /**
   * Method to handle error events in this panel
   */
  @Override
  protected void handleError() {
    super.handleError();
    m_controller.changeButtonsState();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // check whether get selectAll, deselectAll
    short newState = SelectedColState.UNSELECTED;
    // Any command other than "SelectAll" deselects.
    if (e.getActionCommand() == "SelectAll") {
      newState = SelectedColState.SELECTED;
    }
    // One instance is shared by every updated row. SelectedColState has no setter, so the rows
    // cannot diverge through it.
    SelectedColState newValue = new SelectedColState(newState);
    // update the table rows to: selected or unselected
    int rows = m_model.getRowCount();
    for (int i = 0; i < rows; i++) {
      SelectedColState oldValue = (SelectedColState) m_model.getValueAt(i, GroupTableModel.SELECTED_COL);
      // Rows already in IDM keep their state, so Select All never marks them for import.
      if (!oldValue.isAlreadyInIDM()) {
        m_model.setValueAt(newValue, i, GroupTableModel.SELECTED_COL);
      }
    }
    m_model.fireTableDataChanged();
  }


  // group data ready listener
  class GroupDataReadyListener extends LocalEventListener {

    /**
     * ID 1 adds a batch. ID 2 adds the last batch and ends loading. ID 4 reports an error. Other
     * IDs are ignored.
     */
    public void processEvent(SEvent e) {
      if (e.getID() == IDMImportEventMap.GROUP_DATA_READY) {
        // The payload is cast as an ArrayList of IDMImportGroupInfo.
        List<IDMImportGroupInfo> groupList = (ArrayList<IDMImportGroupInfo>) e.getPayload();
        fillTable(groupList);
      } else if (e.getID() == IDMImportEventMap.GROUP_DATA_END) {
        List<IDMImportGroupInfo> groupList = (ArrayList<IDMImportGroupInfo>) e.getPayload();
        fillTable(groupList);
        doEndOfDataOp();
      } else if (e.getID() == IDMImportEventMap.GROUP_DATA_ERROR) {
        handleError();
      }
    }

  }

  /*
   * Table for the group data
   */
  class GroupTable extends SortableTable {

    public GroupTable(ObjectTableModel model) {
      super(model);
      setColumnWidths();
      setupCellRenderers();
      setupCellEditors();
    }

    private void setupCellRenderers() {
      setCellRenderer(new SelectColumnRenderer(), 0);
    }

    /*
     * cell editors needs to be set up for each column
     * We need to use an Editor for the "select column" because otherwise
     * changes will not be recorded until the focus goes out of this column
     */
    private void setupCellEditors() {
      // Only column 0 gets its own editor and renderer. The other columns use the table defaults.
      TableColumn tc = getColumnModel().getColumn(0);
      JCheckBox checkBox = new JCheckBox();
      checkBox.setHorizontalAlignment(JLabel.CENTER);
      SelectColumnEditor editor = new SelectColumnEditor(checkBox);
      tc.setCellEditor(editor);
    }

    protected void setColumnWidths() {
      // set width of the select column
      TableColumn tc = getColumnModel().getColumn(0);
      tc.setMinWidth(0);
      // A minimum of 0 and a maximum of 70 keep the checkbox column narrow beside the name column.
      tc.setMaxWidth(70);
    }

    class SelectColumnEditor extends DefaultCellEditor {

      JCheckBox m_checkBoxEditor;

      public SelectColumnEditor(JCheckBox checkBox) {
        super(checkBox);
        m_checkBoxEditor = checkBox;
      }

      @Override
      public Object getCellEditorValue() {
        // Returns a new SelectedColState, so column 0 keeps the type that next() and
        // actionPerformed cast to.
        if (m_checkBoxEditor.isSelected()) {
          return new SelectedColState(SelectedColState.SELECTED);
        }
        return new SelectedColState(SelectedColState.UNSELECTED);
      }

      @Override
      public Component getTableCellEditorComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   int row,
                                                   int column) {
        m_checkBoxEditor.setHorizontalAlignment(JLabel.CENTER);
        SelectedColState selColState = (SelectedColState) value;
        if (selColState.isSelected()) {
          m_checkBoxEditor.setSelected(true);
        } else {
          m_checkBoxEditor.setSelected(false);
        }
        return m_checkBoxEditor;
      }
    }

    class SelectColumnRenderer extends SortableTable.SortableTableCellRenderer {

      @Override
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus,
                                                     int row,
                                                     int column) {
        // Rows already in IDM show only the icon. Other rows hand the base renderer a Boolean for
        // the selection.
        SelectedColState selColState = (SelectedColState) value;
        // the renderer component is a JLabel, hence we can manipulate the
        // text on the label here
        if (selColState.isAlreadyInIDM()) {
          // get the base Component first, call it with empty text
          // so that only the icon is shown
          JLabel tempLabel = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
          tempLabel.setIcon(IDMImportResourceLoader.GROUP_EXIST_ICON);
          tempLabel.setHorizontalTextPosition(JLabel.CENTER);
          tempLabel.setHorizontalAlignment(JLabel.CENTER);
          return tempLabel;
        } else {
          return super.getTableCellRendererComponent(table,
                  Boolean.valueOf(selColState.isSelected()),
                  isSelected,
                  hasFocus,
                  row,
                  column);
        }
      }
    }
  }
}
