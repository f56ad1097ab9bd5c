/*
 * Wizard step that shows the devices SawConfig reports as excluded, in a sortable three-column
 * table, with a link label that opens an external document through BrowserLauncher. A
 * BasicEventList feeds a SortedList, which feeds an EventTableModel shown by a SawNavObjectTable;
 * the table's settings sit in the Saw's "exDevTable" property subkey. The list is filled only on
 * the first start, so later visits show the same contents. Navigation is fixed: forward to device
 * selection, back to the welcome step.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.StandardTable;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawNavObjectTable;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.BrowserLauncher;
import com.hp.phluid.widget.table.NavObjectTableCell;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

public class ExcludedDevices extends AbstractJPanel implements WizardStepIF {

    private Saw saw;
    private boolean initiated;
    private String title;
    private String desc;

    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.ExcludedDevices");

    /**
     * Backing list for the table, filled only in start; the table reads it through a sorted view.
     */
    private EventList<InterconnectDevice> list;
    private SawNavObjectTable tblExcludedDevices;
    private JScrollPane spExcludedDevices;
    private JLabel lblDeviceCapabilities;

    public ExcludedDevices(Saw saw) {
        this.saw = saw;
        title = res.getString("title");
        desc = res.getString("description");
    }

    protected void initComponents() {
        // The subkey must exist before the table is built, because its constructor receives the
        // subkey looked up by this name.
        PropertyDB pSaw = saw.getPropertyDB();
        if (pSaw.getSubkeyDB("exDevTable") == null) {
            pSaw.addSubkey(new PropertyDB("exDevTable"));
            saw.storeLastValues();
        }

        list = new BasicEventList<InterconnectDevice>();
        SortedList<InterconnectDevice> sortedList = new SortedList<InterconnectDevice>(list, new DeviceComparator());
        EventTableModel<InterconnectDevice> model = new EventTableModel<InterconnectDevice>(sortedList, new ExcludedDevicesTableFormat());
        // An IOException from opening the document is only printed, so a failure leaves the wizard
        // as it was.
        lblDeviceCapabilities = new DynamicHyperLinkLabel(res.getString("deviceCapabilities")) {
            public void performAction(MouseEvent me) {
                try {
                    BrowserLauncher.openURL("http://docs.vendor.example/manuals/supported_devices.pdf");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        tblExcludedDevices = new SawNavObjectTable(model, saw.getPropertyDB().getSubkeyDB("exDevTable"), saw.getBaseUI().getNavSelector());
        spExcludedDevices = new JScrollPane();

        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        // The table spans both columns in row 1, which takes the spare height; the link sits below
        // it in the first column.
        setLayout(new FormLayout(
                ColumnSpec.decodeSpecs("default, default:grow"),
                new RowSpec[]{
                        new RowSpec(RowSpec.FILL, Sizes.PREFERRED, 1),
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                }));
        tblExcludedDevices.setPreferredScrollableViewportSize(new Dimension(400, 100));
        spExcludedDevices.setViewportView(tblExcludedDevices);
        this.add(spExcludedDevices, cc.xywh(1, 1, 2, 1));
        this.add(lblDeviceCapabilities, cc.xy(1, 3));

        // Header clicks sort sortedList one column at a time.
        new TableComparatorChooser<InterconnectDevice>(tblExcludedDevices, sortedList, false);
        // add NavObjectTableCellRenderer to table
        tblExcludedDevices.setCellRenderer(new NavObjectTable.NavObjectTableCellRenderer(), 0);
        // The model and software-version columns share one renderer instance.
        TableCellRenderer renderer = new StandardTable.StandardTableCellRenderer();
        tblExcludedDevices.setCellRenderer(renderer, 1);
        tblExcludedDevices.setCellRenderer(renderer, 2);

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
        // A fixed value, unlike DeviceSelection, whose value depends on whether devices are
        // selected.
        return 14;
    }

    @Override
    public String getHelpID() {
        return res.getString("helpId");
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getNextStep()
     */
    public int getNextStep() {
        return Saw.DEVICE_SELECTION;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getPreviousStep()
     */
    public int getPreviousStep() {
        return Saw.WELCOME;
    }

    public JComponent getScreenView() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#getStepNumber()
     */
    public int getStepNumber() {
        return Saw.EXCLUDED_DEVICES;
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
    }

    /* (non-Javadoc)
     * @see com.hp.nis.gui.wizard.WizardStepIF#start()
     */
    public void start() {
        // The list is filled inside the first-call branch only, so excluded devices are read from
        // SawConfig once per instance.
        if (!initiated) {
            init();
            initiated = true;
            list.clear();
            list.addAll(saw.getSawConfig().getExcludedDevices());
        }
    }

    public int getExitType() {
        return 1;
    }

    public String validateStep() {
        return null;
    }

    public void returned() {
    }

    /**
     * Three columns; their indexes 0 to 2 match the columns given renderers in initComponents.
     */
    private class ExcludedDevicesTableFormat implements TableFormat<InterconnectDevice> {

        private final String[] COLUMN_NAMES = new String[]{
                res.getString("colDevice"),
                res.getString("colModel"),
                res.getString("colSwVersion")
        };

        // Column constants
        private static final int DEVICE = 0;
        private static final int MODEL = 1;
        private static final int SOFTWARE_VERSION = 2;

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
                    // for the primary context, which the column 0 renderer draws.
                    NavObject no = TreeComponent.getTreeComponent().findDeviceNavObject(device.getIpAddress());
                    return new NavObjectTableCell(no, TreeComponent.getPrimaryContext());
                case MODEL:
                    return device.getProductName();
                case SOFTWARE_VERSION:
                    return device.getFirmwareRevision();
                default:
                    return null;
            }
        }
    }

    /**
     * Strings compare by natural order and NavObjectTableCells by their own compareTo; every other
     * type compares as equal.
     */
    private class DeviceComparator implements Comparator {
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

}
