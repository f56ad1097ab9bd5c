package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

/**
 * Super class for panels that show user data
 */

class IDMImportUserPanel extends IDMImportContentPanel implements ActionListener {
  // The table for the user data
  private UserTable m_table;
  // model for the user table
  protected UserTableModel m_model;
  // has all group data been processed ?
  protected boolean m_bAllDataProcessed = false;

  /**
   * Constructor
   */
  protected IDMImportUserPanel(String details[], IDMImportIF remoteIF) {
    // createContentPanels is an override that runs from this constructor, after the model and
    // table exist.
    super(details, remoteIF);
    m_model = new UserTableModel();
    m_table = new UserTable(m_model);
    createContentPanels();
  }

  /**
   * Method to create different panels that will make up the content
   * panel of this wizard pane
   */
  @Override
  protected void createContentPanels() {
    super.createContentPanels();
    m_selectAll.addActionListener(this);
    m_deselectAll.addActionListener(this);
    //Create the scroll pane and add the table to it.
    JScrollPane jsp = new JScrollPane(m_table);
    m_contentPanel.add(jsp, BorderLayout.CENTER);
    add(m_contentPanel, BorderLayout.CENTER);
  }

  /**
   * Method to get the data from model and show to the user
   */
  @Override
  void showData() {
    super.resetProgressBar();
    super.hideSelectButtons();
    // Re-entering the pane, for example after Back, masks the buttons again until loading
    // finishes.
    m_bAllDataProcessed = false;
    // We clear all the data from the model here. This amount
    // of previous state maintenance is there for the case
    // when we have to go back
    m_table.selectAll();
    // Selecting all and then removing the selection empties the model before new data arrives.
    int[] selRows = m_table.getSelectedRows();
    if (0 != selRows.length) {
      m_model.removeRows(selRows);
    }
  }

  /**
   * Method to end the processing
   */
  protected void doEndOfDataOp() {
    // This does not set m_bAllDataProcessed, so the buttons stay masked until that flag is set
    // elsewhere.
    super.showSelectButtons();
    super.hideProgressBar();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // check whether get selectAll, deselectAll
    Boolean newVal = new Boolean(false);
    if (e.getActionCommand() == "SelectAll") {
      newVal = new Boolean(true);
    }
    // update the table rows to the appropriate value
    int rows = m_model.getRowCount();
    // Unlike the groups panel, every row is overwritten; no row is exempt.
    for (int i = 0; i < rows; i++) {
      m_model.setValueAt(newVal, i, UserTableModel.SELECTED_COL);
    }
    m_model.fireTableDataChanged();
  }

  @Override
  int getEnabledButtons(int defBtnIDs) {
    if (m_bAllDataProcessed) {
      return (defBtnIDs);
    } else if (m_bError) {
      return (defBtnIDs & ~4);
    }
    // With defBtnIDs 0x1F this leaves 0x18 while loading.
    return (defBtnIDs & ~4 & ~2 & ~1);
  }
}
