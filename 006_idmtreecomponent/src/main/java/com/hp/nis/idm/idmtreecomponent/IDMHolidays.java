/*
 * A modal dialog lists holidays in a sortable table and lets the user add, edit and delete them.
 * The constructor fills a HolidaysTableModel, builds the table and a one-row button bar, routes
 * the four main buttons to actionPerformed, and then shows itself. Because the dialog is modal,
 * creating it blocks the caller until the dialog is closed. Changes in the table selection decide
 * which buttons are enabled. After each add, edit or delete, the model is reloaded with
 * populateData so the table matches the stored holidays.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.Holiday;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.I18nOptionPane;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog is used for adding, editing and deleting holidays
 */
public class IDMHolidays extends JDialog implements ActionListener,ListSelectionListener {

   // Action map key for closing the dialog with the escape key
   private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

   /**
    * Resource variable
    */
   protected static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.IDMHolidays");

   /**
    * Panel of the dialog
    */
   private JPanel panel = new JPanel();

   /**
    * Delete button. Deletes the selected holidays in the list
    */
   private JButton delete;

   /**
    * Add button. Brings up the ADD dialog for adding a holiday
    */
   private JButton add;

   /**
    * Edit button. Allow you to edit the selected holiday
    */
   private JButton edit;

   /**
    * Close the dialog
    */
   private JButton close;

   /**
    * One-row FormLayout bar holding the add, edit, delete, close and help buttons; it is built in
    * the constructor and added to the south of the panel.
    */
   private JPanel buttonPanel;

   /**
    * Scroll pane holding the holiday table
    */
   private JScrollPane pane;

   /**
    * Table of the holidays shown in the dialog
    */
   private SortableTable holidaysTable;

   /**
    * The parent frame
    */
   private Frame rootFrame;

   /**
    * DataModel for the holidays
    */
   private HolidaysTableModel tableModel;

   /**
    * Constructor for the dialog
    * @param rootFrame Parent frame for the dialog
    * @see AddEditHolidayDialog
    */
   public IDMHolidays(Frame rootFrame) {
      // The true flag makes the dialog modal, and the title comes from the resource bundle.
      super(rootFrame,res.getString("holidays_dialog_name"),true);
      panel.setLayout(new BorderLayout());
      this.rootFrame=rootFrame;

      add = new JButton(res.getString("add_button"));
      // Each mnemonic is the first character of its resource string, so every mnemonic key must
      // map to a non-empty value or charAt(0) throws.
      add.setMnemonic(res.getString("add_mnemonic").charAt(0));
      add.setEnabled(true);

      edit = new JButton(res.getString("edit_button"));
      edit.setMnemonic(res.getString("edit_mnemonic").charAt(0));
      // Edit and delete start disabled because nothing is selected yet; valueChanged turns them
      // on.
      edit.setEnabled(false);

      delete = new JButton(res.getString("delete_button"));
      delete.setMnemonic(res.getString("delete_mnemonic").charAt(0));
      delete.setEnabled(false);

      close = new JButton(res.getString("close_button"));
      // The close button takes its mnemonic from the cancel_mnemonic key, not from a close key.
      close.setMnemonic(res.getString("cancel_mnemonic").charAt(0));
      JButton helpBtn = new JButton(res.getString("help_button"));
      helpBtn.setMnemonic(res.getString("help_mnemonic").charAt(0));      
      helpBtn.addActionListener(new HelpAction());
      /* *****************************************************************
       * Set up the main view display of the dialog
       */
      panel.setLayout(new BorderLayout());
      // The model is filled before the table is built, so the first paint already shows the
      // holidays.
      tableModel = new HolidaysTableModel();
      tableModel.populateData();

      holidaysTable = new SortableTable(tableModel);
      holidaysTable.getColumnModel();
      // Column 0 holds Long timestamps, and DateCellRenderer turns them into locale dates.
      holidaysTable.setCellRenderer(new DateCellRenderer(), 0);
      // Registering this dialog as the selection listener lets valueChanged keep the edit and
      // delete buttons in step with the selection.
      holidaysTable.getSelectionModel().addListSelectionListener(IDMHolidays.this);
      holidaysTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      tableModel.addHeaderListener(holidaysTable);
      pane = new JScrollPane(holidaysTable);
      panel.add("Center",pane);

      /* *****************************************************************
       * Register the listeners and lay out the buttons
       */
      add.addActionListener(this);
      edit.addActionListener(this);
      delete.addActionListener(this);
      close.addActionListener(this);

      final CellConstraints cc = new CellConstraints();
      buttonPanel = new JPanel();
      buttonPanel.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
      // Column 1 is glue that takes up the spare width and pushes the buttons to the right. The
      // buttons sit in columns 2, 4, 6, 8 and 10. Related gaps separate add, edit and delete, and
      // wider label gaps come before close and help.
      buttonPanel.setLayout(new FormLayout(
         new ColumnSpec[] {
            FormFactory.GLUE_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
            FormFactory.RELATED_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC
         },
         RowSpec.decodeSpecs("pref")));

      buttonPanel.add(add,      cc.xy(2,1));
      buttonPanel.add(edit,      cc.xy(4,1));
      buttonPanel.add(delete,      cc.xy(6,1));      
      buttonPanel.add(close,       cc.xy(8,1));       
      buttonPanel.add(helpBtn,       cc.xy(10,1));         
      
      panel.add("South", buttonPanel);
      // The cast to JPanel relies on JDialog's default content pane being a JPanel.
      Container cont = getContentPane();
      cont.setLayout(new BorderLayout());
      cont.add(panel,"Center");
      ((JPanel) cont).setBorder(Borders.DIALOG_BORDER);
      ((JPanel) cont).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),ESCAPE_ACTION_MAP_STRING);
      ((JPanel) cont).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),ESCAPE_ACTION_MAP_STRING);
      ((JPanel) cont).getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),ESCAPE_ACTION_MAP_STRING);

      ((JPanel) cont).getActionMap().put(ESCAPE_ACTION_MAP_STRING, new AbstractAction() {
          // Escape is bound in the focused, ancestor and window input maps, so it closes the
          // dialog wherever the focus is.
          public void actionPerformed(ActionEvent e) {
            IDMHolidays.this.setVisible(false);
            IDMHolidays.this.dispose();
          }
        });
      pack();

      setLocationRelativeTo(rootFrame);
      // Since the dialog is modal, this call does not return until the dialog is hidden or
      // disposed.
      setVisible(true);
   }

   /**
    * Only the title is set on this dialog; the icon goes onto the frame that is passed in.
    */
   public void setTitleBar(JFrame rootFrame, String title, ImageIcon icon) {
      setTitle(title);
      rootFrame.setIconImage(icon.getImage());
   }

  /**
   * Walks up the parent chain and returns the first JFrame ancestor, or null if there is none.
   */
  protected JFrame getFrame() {
     Component c = this;
     while((c = c.getParent()) != null)
        if (c instanceof JFrame) {
           return((JFrame)c);
        }

     return(null);
  }

   /**
    * Edit needs exactly one row and delete needs at least one. For example, with three rows
    * selected, edit is off and delete is on.
    */
   public void valueChanged(ListSelectionEvent e) {
      int[] rows = holidaysTable.getSelectedRows();
      edit.setEnabled(rows.length == 1);
      delete.setEnabled(rows.length >= 1);
   }


   /**
    * @return the holidays of the selected table rows
    */
   public Holiday[] getSelectedHolidays() {
      // The selected view row indices go straight to tableModel.getRowAt. With no selection, the
      // method returns an empty array.
      int[] selectedIndices = holidaysTable.getSelectedRows();
      Holiday[] selectedHolidays = new Holiday[selectedIndices.length];
      for(int i=0;i<selectedIndices.length;i++) {
         selectedHolidays[i] = ((HolidaysTableModel.HolidayTableRow) tableModel.getRowAt(selectedIndices[i])).getHoliday();
      }
      return(selectedHolidays);
   }

   public void actionPerformed(ActionEvent ev) {
      // Commands are compared to the button labels, because a JButton's default action command is
      // its text. Changing a label resource therefore changes both sides of the comparison.
      String ac=ev.getActionCommand();

      //**********************************************
      // ADD request
      //**********************************************
      if (ac.equals(res.getString("add_button"))) {
         new AddEditHolidayDialog(rootFrame);
         tableModel.populateData();
      }
      //**********************************************
      // EDIT request
      //**********************************************
      else if (ac.equals(res.getString("edit_button"))) {
         Holiday[] selectedHolidays = getSelectedHolidays();
         // Edit is enabled only when exactly one row is selected, so index 0 exists here.
         new AddEditHolidayDialog(rootFrame,selectedHolidays[0]);
         tableModel.populateData();
         holidaysTable.clearSelection();
         // The selection is cleared after the reload, so delete is switched off to match.
         delete.setEnabled(false);
      }
      //**********************************************
      // DELETE request
      //**********************************************
      else if (ac.equals(res.getString("delete_button"))) {
          int answer = I18nOptionPane.showConfirmDialog(rootFrame,
                                                        res.getString("delete_message"),
                                                        res.getString("delete_title"),
                                                        JOptionPane.YES_NO_OPTION,
                                                        JOptionPane.INFORMATION_MESSAGE);

          if(answer == JOptionPane.YES_OPTION) {
              Holiday[] toBeDeletedHolidays = getSelectedHolidays();
              for(int i = 0;i < toBeDeletedHolidays.length; i++) {
                  // Holidays are deleted one at a time, and the table is reloaded once after the
                  // loop.
                  toBeDeletedHolidays[i].delete();
              }
              tableModel.populateData();
              delete.setEnabled(false);
          }
          else {
              // If the user answers No, the selection is dropped so delete cannot be pressed again
              // on the same rows by accident.
              holidaysTable.clearSelection();
              delete.setEnabled(false);
          }
      }
      //**********************************************
      // Close request - Get rid of the dialog
      //**********************************************
      else if (ac.equals(res.getString("close_button"))) {
           dispose();
      }
   }

    protected class DateCellRenderer extends SortableTable.SortableTableCellRenderer{
        DateFormat formatter = DateFormat.getDateInstance();
        public DateCellRenderer() {}
        public Component getTableCellRendererComponent(
           JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
           // The value must be a non-null Long holding epoch milliseconds; a null or any other
           // type makes this line throw.
           long val = ((Long)value).longValue();
           return super.getTableCellRendererComponent(table,formatter.format(new Date(val)),isSelected,hasFocus,row,col);
        }
    }

    private class HelpAction implements ActionListener{

        public void actionPerformed(ActionEvent e) {
            // Opens the help page registered under the idm_Holidays context key.
            IDMTreeComponent.showHelpContext(rootFrame, "idm_Holidays");
        }
    }
}
