/*
 * Shows the RADIUS clients held in the device model's "radiusClients" property in a list the user
 * can filter by text, which is sorted by IP address, and lets the user add and remove entries.
 * preInit builds a chain of lists: the model's collection becomes a GlazedLists event list, a
 * FilterList over it follows the filter field, a SortedList orders what passes, and an
 * EventListModel feeds the JList. Every change is made on the base list and is then pushed back to
 * the model with setBufferedValue. The list data listener pushes content changes, and the add and
 * remove actions push their own changes. The buttons follow the list selection.
 */
package com.hp.nis.idm.idmconfigurator.views;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.swing.EventListModel;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmconfigurator.databinding.PnacDeviceModel;
import com.hp.nis.idm.idmconfigurator.databinding.RadiusClient;
import com.hp.nis.idm.idmconfigurator.databinding.RadiusClientModel;
import com.hp.nis.idm.idmconfigurator.dialogs.RadiusClientDialog;
import com.hp.nis.util.IpUtils;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.util.ValidationUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own list data listener and its own list selection listener, both registered in
 * setupListeners.
 */
public class PnacRadiusClientsView extends AbstractJPanel implements
    ListDataListener, ListSelectionListener {

  private PnacDeviceModel model;

  private EventList<RadiusClient> clients;

  private FilterList<RadiusClient> filterList;

  private SortedList<RadiusClient> sortedList;

  private JTextField filterField;

  private JButton addBtn;

  private JButton editBtn;

  private JButton removeBtn;

  private JList clientList;

  private EventListModel listModel;

  private JComponent warningLabel;

  private static final String ACTION_MAP_STRING = "deleteEventAction";


  /**
   * Creates a new RadiusClientsView
   *
   * @param model
   *                The PnacDeviceModel
   */
  public PnacRadiusClientsView(PnacDeviceModel model) {
    this.model = model;
    // Builds listModel, filterField and warningLabel first, because initComponents places them and
    // would otherwise get null.
    preInit();
    init();
  }


  public void contentsChanged(ListDataEvent e) {
    // Writes back the whole unfiltered base list, not the filtered and sorted view, so rows hidden
    // by the filter are kept.
    model.setBufferedValue("radiusClients", clients);
  }


  /**
   * Additions and removals are not written back here; AddAction and RemoveAction write the list
   * themselves.
   */
  public void intervalAdded(ListDataEvent e) {

  }


  public void intervalRemoved(ListDataEvent e) {

  }


  /**
   * Acts only once the selection has settled.
   */
  public void valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    if (!lsm.getValueIsAdjusting()) {
      removeBtn.setEnabled(!lsm.isSelectionEmpty());
      // Edit is enabled only for exactly one row; selecting rows 2 and 4 gives min 2 and max 4, so
      // it stays off.
      editBtn.setEnabled(!lsm.isSelectionEmpty()
          && lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex());
    }
  }


  @Override
  protected void setupListeners() {
    super.setupListeners();
    addBtn.addActionListener(new AddAction());
    editBtn.addActionListener(new EditAction());
    // Edit and Remove start disabled until the selection listener sees a selection.
    editBtn.setEnabled(false);
    removeBtn.addActionListener(new RemoveAction());
    removeBtn.setEnabled(false);
    clientList.setCellRenderer(new RadiusClientListCellRenderer());
    listModel.addListDataListener(this);
    clientList.getSelectionModel().addListSelectionListener(this);
    // Delete is bound for the whole focused window, so pressing it anywhere in the dialog runs
    // RemoveAction, which does nothing on an empty selection and asks before deleting.
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), ACTION_MAP_STRING);
    getActionMap().put(ACTION_MAP_STRING, new RemoveAction());
  }


  protected void initComponents() {

    addBtn = new JButton();
    editBtn = new JButton();
    removeBtn = new JButton();
    clientList = new JList(listModel);

    CellConstraints cc = new CellConstraints();

    // ======== this ========
    setBorder(Borders.TABBED_DIALOG_BORDER);
    // Columns are the label, a gap, a growing fill column, a gap and the button column; row 7 has
    // grow weight 1, so the list takes any extra height, and row 11 is fixed at 13 dlu for the
    // validation message.
    setLayout(new FormLayout(new ColumnSpec[] {
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC },

    new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
        new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1),
        FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC, new RowSpec(Sizes.dluY(13)) }));

    // ---- addBtn ----
    addBtn.setText("Add...");
    add(addBtn, cc.xy(5, 1));

    // ---- editBtn ----
    editBtn.setText("Edit...");
    add(editBtn, cc.xy(5, 3));

    // ---- removeBtn ----
    removeBtn.setText("Remove");
    add(removeBtn, cc.xy(5, 5));

    // ======== clientList ========
    add(NetMgmtWidgets.scrollPane(clientList), cc.xywh(1, 1, 3, 7));

    // ---- label1 ----
    JLabel label1 = new JLabel();
    label1.setText("Filter");
    add(label1, cc.xy(1, 9));
    add(filterField, cc.xy(3, 9));

    // The validation report label spans all five columns under the filter row.
    add(warningLabel, cc.xywh(1, 11, 5, 1));
  }


  private void preInit() {
    filterField = new JTextField();
    TextComponentMatcherEditor<RadiusClient> matcher = new TextComponentMatcherEditor<RadiusClient>(
        filterField, new TextFilterator<RadiusClient>() {

          public void getFilterStrings(List<String> baseList,
              RadiusClient e) {
            // A client matches when the typed text is found in its IP address or its description.
            baseList.add(e.getIpAddress());
            baseList.add(e.getDescription());
          }
        });

    warningLabel = ValidationResultViewFactory
        .createReportIconAndTextLabel(model.getClientsValidationResultModel());

    // Unchecked cast: the model's "radiusClients" value must be a Collection of RadiusClient; it
    // is held here in a new event list, so edits reach the model only through setBufferedValue.
    clients = GlazedLists.eventList((Collection<RadiusClient>) model
        .getValue("radiusClients"));
    filterList = new FilterList<RadiusClient>(clients, matcher);
    sortedList = new SortedList<RadiusClient>(filterList,
        new Comparator<RadiusClient>() {

          public int compare(RadiusClient r1, RadiusClient r2) {
            // Orders clients by IpUtils.compareTokenStrings on their addresses split at ".".
            return IpUtils.compareTokenStrings(r1.getIpAddress(), r2
                .getIpAddress(), ".");
          }
        });
    listModel = new EventListModel(sortedList);

  }

  /**
   * Renders each RADIUS client as HTML: the client's IP address in bold on
   * the first line and its description (or a placeholder when blank) on the
   * second line.
   */
  private static final class RadiusClientListCellRenderer extends
      DefaultListCellRenderer {

    /**
     * One builder is reused for every cell; it is emptied before each render instead of being
     * allocated again, and it grows past its initial capacity as needed.
     */
    private StringBuilder builder = new StringBuilder(9);


    public RadiusClientListCellRenderer() {
      super();
    }


    @Override
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      // The base renderer sets colours, font and selection state; the text it derives from the
      // value is then replaced by the HTML below.
      Component component = super.getListCellRendererComponent(list, value,
          index, isSelected, cellHasFocus);
      RadiusClient r = (RadiusClient) value;
      if (builder.length() != 0)
        builder.delete(0, builder.length());
      builder.append("<html>");
      builder.append("<p style='white-space: nowrap;'>");
      builder.append("<b>IP address - ");
      builder.append(r.getIpAddress());
      builder.append("</b><br>");
      builder.append("</p>");
      builder.append("<p>Description - ");
      String desc = r.getDescription();
      if (desc != null)
        desc = desc.trim();
      builder.append(ValidationUtils.isBlank(desc) ? "(no description provided)"
          : desc);
      builder.append("</p>");
      setText(builder.toString());

      return component;
    }
  }

  private final class AddAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      // Both fields start null, so a null address after the dialog marks a cancel.
      RadiusClientModel client = new RadiusClientModel(new RadiusClient(
          null, null));
      Dialog d = new RadiusClientDialog(JOptionPane
          .getFrameForComponent(PnacRadiusClientsView.this.getParent()),
          client, false);
      d.setVisible(true);
      RadiusClient c = (RadiusClient) client.getBean();
      // The dialog is modal: OK has committed the entered address, Cancel leaves it null. As in
      // RemoveAction, the list is written back explicitly, since intervalAdded does not.
      if (c.getIpAddress() != null) {
        clients.add(c);
        model.setBufferedValue("radiusClients", clients);
      }
    }

  }

  private static final class EditAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {

    }

  }

  private final class RemoveAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      if (!clientList.getSelectionModel().isSelectionEmpty()) {
        Object[] values = clientList.getSelectedValues();
        int option = JOptionPane
            .showConfirmDialog(
                PnacRadiusClientsView.this.getParent(),
                (values.length == 1) ? "Delete RADIUS client "
                    + ((RadiusClient) values[0]).getIpAddress()
                    + " ?"
                    : "Delete selected RADIUS clients?");
        if (option == JOptionPane.YES_OPTION) {
          for (Object j : values) {
            RadiusClient c = (RadiusClient) j;
            // Removes from the base list, which updates the filtered and sorted views and so the
            // JList; removal uses the client's equals.
            clients.remove(c);
          }
          // Written back once after every selected client is removed, not once per client.
          model.setBufferedValue("radiusClients", clients);
        }
      }
    }
  }

}
