/*
 * Wizard step where the user moves interconnect devices between an available list and a selected
 * list, with a drop-down that narrows the available list to one model. Each list is a Glazed Lists
 * SortedList wrapped in an EventTableModel and shown in a SawNavObjectTable, whose column settings
 * live in a PropertyDB subkey of the Saw. The Add and Remove buttons share one listener. It moves
 * the chosen rows between the two table lists and, in step, between SawConfig's available and
 * selected vectors, which always hold the full sets while the tables may show a filtered view.
 * start runs init only on its first call and reloads the lists from SawConfig on every call; next
 * hands the result back to SawConfig.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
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

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeviceSelection extends AbstractJPanel implements WizardStepIF {

	/**
	 * Bundle for this step's labels, column names, title, description and help id.
	 */
	static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.DeviceSelection");
    private Saw saw;
    /**
     * Set after the first start so that init runs only once per instance.
     */
    private boolean initiated;
    private String title, desc;
    /**
     * Sorted view shown in the right-hand table; refilled from SawConfig's selected devices on
     * each start.
     */
    private SortedList<InterconnectDevice> selectedDevices;
    /**
     * Sorted view shown in the left-hand table; when a model is chosen in cbxGroups it holds only
     * that model's devices, while SawConfig keeps the full available set.
     */
    private SortedList<InterconnectDevice> availableDevices;
    private SawNavObjectTable tblAvailableDevices;
    private SawNavObjectTable tblSelectedDevices;
    private JLabel lblAvailableDevices;
    private JLabel lblSelectedDevices;
    private JComboBox cbxGroups;
    private JScrollPane spAvailableDevices;
    private JPanel panel1;
    private JButton btnAdd;
    private JButton btnRemove;
    private JScrollPane spSelectedDevices;

    /**
     * Only the resource strings are read here; the lists, tables and buttons are created in
     * initComponents, so they are null until then.
     */
    public DeviceSelection(Saw saw) {
        this.saw = saw;
        desc = res.getString("description");
        title = res.getString("title");
        desc = res.getString("description");
    }

    protected void initComponents() {

        // Both table subkeys must exist before the tables are built, because the SawNavObjectTable
        // constructors receive the subkey looked up by these names. storeLastValues is called each
        // time a missing subkey is added.
        PropertyDB pSaw = saw.getPropertyDB();
        if (pSaw.getSubkeyDB("devSelTableA") == null) {
            pSaw.addSubkey(new PropertyDB("devSelTableA"));
            saw.storeLastValues();
        }
        if (pSaw.getSubkeyDB("devSelTableS") == null) {
            pSaw.addSubkey(new PropertyDB("devSelTableS"));
            saw.storeLastValues();
        }

        // Plain backing lists; every later change goes through the SortedList wrappers, which
        // insert into and remove from these lists.
        final EventList<InterconnectDevice> aDevices = new BasicEventList<InterconnectDevice>();
        EventList<InterconnectDevice> sDevices = new BasicEventList<InterconnectDevice>();
        // Both lists share one comparator instance; header clicks re-sort them through the
        // TableComparatorChooser instances created below.
        Comparator<Object> comparator = new SAWDeviceComparator();

        selectedDevices = new SortedList<InterconnectDevice>(sDevices, comparator);
        availableDevices = new SortedList<InterconnectDevice>(aDevices, comparator);

        EventTableModel<InterconnectDevice> tmSelectedDevices = new EventTableModel<InterconnectDevice>(selectedDevices, new DevicesTableFormat());
        EventTableModel<InterconnectDevice> tmAvailableDevices = new EventTableModel<InterconnectDevice>(availableDevices, new DevicesTableFormat());

        lblAvailableDevices = new JLabel(res.getString("availableDevices"));
        lblSelectedDevices = new JLabel(res.getString("selectedDevices"));
        // The model choices are computed once, from the devices SawConfig holds when the
        // components are first built.
        cbxGroups = new JComboBox(getModels());
        spAvailableDevices = new JScrollPane();
        tblAvailableDevices = new SawNavObjectTable(tmAvailableDevices, saw.getPropertyDB().getSubkeyDB("devSelTableA"), saw.getBaseUI().getNavSelector());
        panel1 = new JPanel();
        btnAdd = new JButton(res.getString("add"));
        btnRemove = new JButton(res.getString("remove"));
        spSelectedDevices = new JScrollPane();
        tblSelectedDevices = new SawNavObjectTable(tmSelectedDevices, saw.getPropertyDB().getSubkeyDB("devSelTableS"), saw.getBaseUI().getNavSelector());

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        // Columns 1 and 7 hold the two tables and share the spare width equally (weight 1 each),
        // and column 5 holds the buttons. Row 1 holds the labels, row 3 the combo box and row 5
        // the tables, and only row 5 grows vertically.
        setLayout(new FormLayout(
                new ColumnSpec[]{
                        new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.PREFERRED, 1),
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC},
                new RowSpec[]{
                        new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 0),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.CENTER, Sizes.PREFERRED, 1)
                }));

        this.add(lblAvailableDevices, cc.xy(1, 1));
        this.add(lblSelectedDevices, cc.xy(7, 1));
        this.add(cbxGroups, cc.xywh(1, 3, 3, 1));
        tblAvailableDevices.setPreferredScrollableViewportSize(new Dimension(150, 100));
        spAvailableDevices.setViewportView(tblAvailableDevices);
        this.add(spAvailableDevices, cc.xywh(1, 5, 3, 1, CellConstraints.FILL, CellConstraints.FILL));
        // The two buttons stack in the one real column; the trailing cells with tiny weights take
        // the leftover space, so the buttons keep their preferred height.
        panel1.setLayout(new GridBagLayout());
        ((GridBagLayout) panel1.getLayout()).columnWidths = new int[]{
                0, 0};
        ((GridBagLayout) panel1.getLayout()).rowHeights = new int[]{
                0, 0, 0};
        ((GridBagLayout) panel1.getLayout()).columnWeights = new double[]{
                1.0, 1.0E-4};
        ((GridBagLayout) panel1.getLayout()).rowWeights = new double[]{
                0.0, 0.0, 1.0E-4};
        panel1.add(btnAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        panel1.add(btnRemove, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(panel1, cc.xywh(5, 5, 1, 1, CellConstraints.FILL, CellConstraints.CENTER));
        tblSelectedDevices.setPreferredScrollableViewportSize(new Dimension(150, 100));
        spSelectedDevices.setViewportView(tblSelectedDevices);
        // The selected-devices table spans rows 3 to 5, so its top lines up with the combo box on
        // the left.
        this.add(spSelectedDevices, cc.xywh(7, 3, 3, 3, CellConstraints.FILL, CellConstraints.FILL));

        // add NavObjectTableCellRenderer to table
        tblAvailableDevices.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 0);
        tblSelectedDevices.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 0);

        // selection mode
        tblAvailableDevices.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblSelectedDevices.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Header clicks sort the table's SortedList; false limits sorting to one column at a time.
        new TableComparatorChooser<InterconnectDevice>(tblAvailableDevices, availableDevices, false);
        new TableComparatorChooser<InterconnectDevice>(tblSelectedDevices, selectedDevices, false);

        // One listener serves both buttons and picks the direction from the event source.
        AddRemoveListener listener = new AddRemoveListener();
        btnRemove.addActionListener(listener);
        btnAdd.addActionListener(listener);
        // Both buttons start disabled; each SelectionListener enables its button only while its
        // table has a selection.
        btnAdd.setEnabled(false);
        btnRemove.setEnabled(false);
        cbxGroups.addActionListener(new ComboBoxListener());
        tblAvailableDevices.getSelectionModel().addListSelectionListener(new SelectionListener(btnAdd));
        tblSelectedDevices.getSelectionModel().addListSelectionListener(new SelectionListener(btnRemove));

        // The combo box is still on index 0 ("all devices") here, so both lists are loaded in
        // full.
        availableDevices.addAll(saw.getSawConfig().getAvailableDevices());
        selectedDevices.addAll(saw.getSawConfig().getSelectedDevices());

    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#back()
     */
    public void back() {
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#dispose(int)
     */
    public void dispose(int exitType) {
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getDescription()
     */
    public String getDescription() {
        return desc;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getEnabledButtons()
     */
    public int getEnabledButtons() {
        // The result depends only on whether any device is selected: 22 when selectedDevices has
        // entries, 10 when it is empty.
        boolean sdHasElements = !selectedDevices.isEmpty();
        boolean adHasElements = !availableDevices.isEmpty();
        return (sdHasElements ? 22 : 10);
    }

    @Override
    public String getHelpID() {
        return res.getString("helpId");
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getNextStep()
     */
    public int getNextStep() {
        return saw.getSawConfig().has530DevicesWithGroupSupport() ? Saw.S30_GROUP_MEMBERS_FILTER : Saw.AUTHENTICATION_METHOD_SELECTION;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getPreviousStep()
     */
    public int getPreviousStep() {
        // The step goes back to the excluded-devices step only when SawConfig reports excluded
        // devices. That step's getNextStep always leads here.
        return saw.getSawConfig().hasExcludedDevices() ? Saw.EXCLUDED_DEVICES : Saw.WELCOME;
    }

    public JComponent getScreenView() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getStepNumber()
     */
    public int getStepNumber() {
        return Saw.DEVICE_SELECTION;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getTitle()
     */
    public String getTitle() {
        return title;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#next()
     */
    public void next() {
        // AddRemoveListener has already updated SawConfig's vectors; this call runs only when
        // leaving forward, because back() does nothing.
        saw.getSawConfig().updateSelectedSawDevices();
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#start()
     */
    public void start() {
        // start runs each time the step is shown; init happens only on the first call.
        if (!initiated) {
            init();
            initiated = true;
        }
        // The selected list is rebuilt from SawConfig on every showing.
        selectedDevices.clear();
        selectedDevices.addAll(saw.getSawConfig().getSelectedDevices());
        // With "all devices" (index 0) the available list is reloaded in full. With a model filter
        // active, the filtered contents are kept and only the devices that are now selected are
        // removed, so the filter stays in force.
        if (cbxGroups.getSelectedIndex() == 0) {
            availableDevices.clear();
            availableDevices.addAll(saw.getSawConfig().getAvailableDevices());
        } else {
            availableDevices.removeAll(selectedDevices);
        }
    }

    /*
    * (non-Javadoc)
    * @see com.hp.nis.gui.wizard.WizardStepIF#getExitType()
    */

    public int getExitType() {
        return 1;
    }

    public String validateStep() {
        return null;
    }

    public void returned() {
    }

    /**
     * Collects one model name per device, from both lists, and keys them in a Hashtable to drop
     * duplicates. The names are sorted and "all devices" is put at index 0, which is why index 0
     * means "no filter" throughout this class. Example: product classes B, A, A and one device
     * with no class named C give [all devices, A, B, C].
     */
    private Vector<String> getModels() {

        Hashtable<String, String> deviceModels = new Hashtable<String, String>();
        for (InterconnectDevice device : saw.getSawConfig().getAvailableDevices()) {
            clasify(device, deviceModels);
        }
        for (InterconnectDevice device : saw.getSawConfig().getSelectedDevices()) {
            clasify(device, deviceModels);
        }

        // sort the models
        Vector<String> models = new Vector<String>();
        models.addAll(deviceModels.values());
        Collections.sort(models);
        models.add(0, res.getString("allDevices"));
        return models;
    }

    /**
     * The product name is used only when the product class is null; a device with neither adds
     * nothing.
     */
    private void clasify(InterconnectDevice device, Hashtable<String, String> deviceModels) {
        if (!addToDeviceModels(device, device.getProductClass(), deviceModels)) {
            addToDeviceModels(device, device.getProductName(), deviceModels);
        }
    }


    /**
     * Returns whether a name was recorded; key and value are the same string, so values() yields
     * each distinct name once.
     */
    private boolean addToDeviceModels(InterconnectDevice device, String model, Hashtable<String, String> deviceModels) {
        if (model != null) {
            deviceModels.put(model, model);
            return true;
        }
        return false;
    }

    /**
     * Orders the column values the tables show: Strings by natural order, NavObjectTableCells by
     * their own compareTo. Every other type compares as equal.
     */
    private class SAWDeviceComparator implements Comparator {
        public int compare(Object first, Object second) {
            if (first instanceof String) {
                return ((String) first).compareTo((String) second);
            }
            if (first instanceof NavObjectTableCell) {
                return ((NavObjectTableCell) first).compareTo(second);
            }
            return 0;
        }
    }

    /**
     * The defaults describe Remove (selected to available); the Add branch swaps every source and
     * destination.
     */
    private class AddRemoveListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            JButton button = (JButton) ae.getSource();
            JTable table = tblSelectedDevices;
            SortedList<InterconnectDevice> source = selectedDevices;
            SortedList<InterconnectDevice> dest = availableDevices;
            SawConfig sawConfig = saw.getSawConfig();
            Vector<InterconnectDevice> globalSource = sawConfig.getSelectedDevices();
            Vector<InterconnectDevice> globalDest = sawConfig.getAvailableDevices();

            if (button == btnAdd) {
                table = tblAvailableDevices;
                source = availableDevices;
                dest = selectedDevices;
                globalSource = sawConfig.getAvailableDevices();
                globalDest = sawConfig.getSelectedDevices();
            }
            // Does nothing when no row is selected.
            if (table.getSelectedRowCount() > 0) {
                int[] indexes = table.getSelectedRows();
                InterconnectDevice deleted;
                String model = (String) cbxGroups.getSelectedItem();
                int cbxIndex = cbxGroups.getSelectedIndex();
                // Rows are removed from the highest index down, so each removal leaves the indexes
                // still to process unchanged. For selected rows [1, 3], row 3 goes first; removing
                // row 1 first would shift old row 3 to index 2.
                for (int i = indexes.length - 1; i >= 0; i--) {
                    deleted = source.remove(indexes[i]);
                    // The moved device appears in the destination table only if no filter is set
                    // or its product class or product name matches the chosen model, ignoring
                    // case. A device removed to available while another model is filtered is
                    // stored in SawConfig but not shown.
                    if (cbxIndex == 0
                            || (deleted.getProductClass() != null && deleted.getProductClass().equalsIgnoreCase(model))
                            || (deleted.getProductName() != null && deleted.getProductName().equalsIgnoreCase(model))) {
                        dest.add(deleted);
                    }
                    // SawConfig's vectors are updated for every moved device, whatever the filter,
                    // so they stay the full record that start and the combo listener reload from.
                    globalSource.remove(deleted);
                    globalDest.add(deleted);

                }
                // Called after each move because getEnabledButtons depends on whether
                // selectedDevices is empty.
                saw.changeButtons();
            }
        }
    }

    /**
     * Two columns, device and model; column 0 yields NavObjectTableCell values for the renderer
     * set on column 0 in initComponents.
     */
    private class DevicesTableFormat implements TableFormat<InterconnectDevice> {

        private final String[] COLUMN_NAMES = new String[]{
                res.getString("colDevice"),
                res.getString("colModel")
        };

        // Column constants
        private static final int DEVICE = 0;
        private static final int MODEL = 1;

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }

        public Object getColumnValue(InterconnectDevice device, int column) {
            switch (column) {
                case DEVICE:
                    // The device's tree node is looked up by its IP address and wrapped in a cell
                    // for the primary context.
                    NavObject no = TreeComponent.getTreeComponent().findDeviceNavObject(device.getIpAddress());
                    return new NavObjectTableCell(no, TreeComponent.getPrimaryContext());
                case MODEL:
                    return device.getProductName();
                default:
                    return null;
            }
        }

    }

    /**
     * Rebuilds the available list from SawConfig whenever the model choice changes. Index 0 loads
     * every device; otherwise a device is kept if its product class or its product name equals the
     * chosen model, ignoring case. The selected list is left as it is.
     */
    private class ComboBoxListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {
            JComboBox cb = (JComboBox) ae.getSource();
            String model = (String) cb.getSelectedItem();
            availableDevices.clear();
            if (cb.getSelectedIndex() == 0) {
                availableDevices.addAll(saw.getSawConfig().getAvailableDevices());
            } else {
                for (InterconnectDevice device : saw.getSawConfig().getAvailableDevices()) {
                    if ((device.getProductClass() != null && device.getProductClass().equalsIgnoreCase(model)) || (device.getProductName() != null && device.getProductName().equalsIgnoreCase(model))) {
                        availableDevices.add(device);
                    }
                }
            }
            saw.changeButtons();
        }
    }

    /**
     * Keeps one button enabled exactly while its table's selection is non-empty.
     */
    private class SelectionListener implements ListSelectionListener {

        private JButton button;

        SelectionListener(JButton button) {
            this.button = button;
        }

        public void valueChanged(ListSelectionEvent e) {
            // Ignore extra messages.
            if (e.getValueIsAdjusting()) return;
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            if (lsm.isSelectionEmpty()) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
    }

}
