package com.hp.nis.idm.idmtreecomponent.util.gui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventListModel;

import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.util.DeviceHolderComparator;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel containing a list of {@link DeviceHolder}s at the left side, and a container with arbitrary contributed content (dependent on the list selection) at the right.
 * 
 */
public class ContributedDeviceHolderList extends JSplitPane {
    /**
     * A "All RADIUS clients" string.
     */
    public static final String ALL_DEVICE_HOLDERS_TEXT = "All RADIUS clients";
    
    /**
     * A {@link DeviceHolder } representing the "All RADIUS clients" value (with "All RADIUS clients" device and "" model).
     */
    public static final DeviceHolder ALL_DEVICE_HOLDERS_VALUE = new DeviceHolder(ALL_DEVICE_HOLDERS_TEXT, "");
    
    /**
     * The list of {@link DeviceHolder}s.
     */
    private EventList<DeviceHolder> deviceHolders;

    /**
     * The {@link java.util.Comparator} to sort the {@link DeviceHolder}s in this list.
     */
    private DeviceHolderComparator deviceHolderComparator;

    /**
     * A {@link DeviceHolderListContributor} in charge of providing a title and a {@link JComponent} to use as contribution
     * for each {@link DeviceHolder} of the list.
     */
    private DeviceHolderListContributor contributor;

    /**
     * The custom {@link Icon}s for the {@link DeviceHolder}s of this list.<br>
     * One {@link DeviceHolder} here can have its own {@link Icon}, otherwise default ones are used.
     */
    private Map<DeviceHolder, Icon> icons = new HashMap<DeviceHolder, Icon>();

    /**
     * Flag to indicate if we should preload (at setting the device holders time) of the contributions from the {@link DeviceHolderListContributor}.
     */
    private boolean preloadContributions;

    private JPanel pnlDeviceHolders;
    private JLabel lblDeviceHoldersTitle;
    private JSeparator sptDeviceHolders;
    private JScrollPane scrollDeviceHolders;
    private JList lstDeviceHolders;
    private JLabel lblDeviceHoldersMessage;
    private JPanel pnlContribution;
    private JLabel lblContributionTitle;
    private JSeparator sptContribution;
    private JPanel pnlContributed;

    /**
     * Creates and initializes a new {@link ContributedDeviceHolderList}.
     *
     * @param preloadContributions A flag to indicate if the contributions of all the {@link DeviceHolder}s should be loaded at setting device holders time or if only one contribution should be shown each time when the user selects a {@link DeviceHolder}.
     */
    public ContributedDeviceHolderList(boolean preloadContributions) {
        this.preloadContributions = preloadContributions;
        initComponents();
    }

    /**
     * Creates and initializes a new {@link ContributedDeviceHolderList}.<br>
     * Contributions are not preloaded; each one is requested when the user selects a {@link DeviceHolder}.
     */
    public ContributedDeviceHolderList() {
        this(false);
    }

    private void initComponents() {
        pnlDeviceHolders = new JPanel();
        lblDeviceHoldersTitle = new JLabel();
        sptDeviceHolders = new JSeparator();
        scrollDeviceHolders = new JScrollPane();
        lstDeviceHolders = new JList();
        lblDeviceHoldersMessage = new JLabel();
        pnlContribution = new JPanel();
        lblContributionTitle = new JLabel();
        sptContribution = new JSeparator();
        pnlContributed = new JPanel();

        CellConstraints cc = new CellConstraints();

        // The left list receives 30% of any extra width when the split pane is resized.
        setResizeWeight(0.3);

        //======== pnlDeviceHolders ========
        {
            pnlDeviceHolders.setBorder(Borders.DIALOG_BORDER);
            // Column 1 holds the title and column 3 holds a separator that fills the rest of the
            // width. Row 3 takes all extra height, and row 5 holds the list message.
            pnlDeviceHolders.setLayout(new FormLayout(
                new ColumnSpec[]{
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                    },
                new RowSpec[]{
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    }));
            pnlDeviceHolders.add(lblDeviceHoldersTitle, cc.xy(1, 1));
            pnlDeviceHolders.add(sptDeviceHolders, cc.xy(3, 1));

            //======== scrollDeviceHolders ========
            {
                scrollDeviceHolders.setViewportView(lstDeviceHolders);
            }
            // The list and the message below it span all three columns.
            pnlDeviceHolders.add(scrollDeviceHolders, cc.xywh(1, 3, 3, 1));
            pnlDeviceHolders.add(lblDeviceHoldersMessage, cc.xywh(1, 5, 3, 1));
        }
        setLeftComponent(pnlDeviceHolders);

        //======== pnlContribution ========
        {
            pnlContribution.setBorder(Borders.DIALOG_BORDER);
            pnlContribution.setLayout(new FormLayout(
                new ColumnSpec[]{
                    FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                    },
                new RowSpec[]{
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                    }));
            pnlContribution.add(lblContributionTitle, cc.xy(1, 1));
            pnlContribution.add(sptContribution, cc.xy(3, 1));

            //======== pnlContributed ========
            {
                pnlContributed.setLayout(new BorderLayout());
            }
            // The contribution spans all columns and takes all extra height.
            pnlContribution.add(pnlContributed, cc.xywh(1, 3, 3, 1));
        }
        setRightComponent(pnlContribution);

        deviceHolders = new BasicEventList<DeviceHolder>();
        deviceHolderComparator = new DeviceHolderComparator();
        // The list model is backed by deviceHolders, so any change to the EventList shows in the
        // list directly.
        lstDeviceHolders.setModel(new EventListModel<DeviceHolder>(deviceHolders));
        lstDeviceHolders.setCellRenderer(new DeviceHolderCellRenderer());
        lstDeviceHolders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstDeviceHolders.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Acts only once the selection has settled, so the contributor is not called for
                // every intermediate change.
                if (!e.getValueIsAdjusting()) {
                    JList list = (JList) e.getSource();
                    // The selected value is null when the selection is cleared.
                    // deviceHolderSelected ignores null.
                    deviceHolderSelected((DeviceHolder) list.getSelectedValue());
                }
            }
        });

        lblDeviceHoldersTitle.setText("<html><b>RADIUS clients");
        lblDeviceHoldersMessage.setVerticalTextPosition(SwingConstants.TOP);
    }

    /**
     * Sets the {@link DeviceHolder}s to show in the list.
     *
     * @param deviceHolders The collection of DeviceHolders to display in the list.
     */
    public void setDeviceHolders(Collection<? extends DeviceHolder> deviceHolders) {
        // Sorts a copy, so the caller's collection is left unchanged.
        List<DeviceHolder> sortedDeviceHolders = new ArrayList<DeviceHolder>(deviceHolders);
        Collections.sort(sortedDeviceHolders, deviceHolderComparator);

        this.deviceHolders.clear();
        this.deviceHolders.addAll(sortedDeviceHolders);
        // The "All" value is inserted after sorting, so it is always first whatever the comparator
        // does.
        this.deviceHolders.add(0, ALL_DEVICE_HOLDERS_VALUE);

        // Selects and shows the "All" value. A contributor must already be set, because
        // deviceHolderSelected uses it without a null check.
        lstDeviceHolders.setSelectedIndex(0);
        deviceHolderSelected(ALL_DEVICE_HOLDERS_VALUE);

        // The returned contributions are discarded. These calls only let the contributor act on
        // every holder, including "All", ahead of selection.
        if (preloadContributions && contributor != null) {
            for (DeviceHolder deviceHolder : this.deviceHolders) {
                contributor.getContribution(this, deviceHolder);
            }
        }
    }

    /**
     * Sets the {@link DeviceHolderListContributor} in charge of providing a title and a {@link JComponent} to use as contribution
     * for each {@link DeviceHolder} of the list.
     *
     * @param contributor The {@link DeviceHolderListContributor} to use.
     */
    public void setDeviceHolderListContributor(DeviceHolderListContributor contributor) {
        this.contributor = contributor;
    }

    /**
     * A null holder is ignored. Any other holder requires a non-null contributor.
     */
    private void deviceHolderSelected(DeviceHolder deviceHolder) {
        if (deviceHolder != null) {
            Pair<String, JComponent> pair = contributor.getContribution(this, deviceHolder);

            lblContributionTitle.setText(pair.getObjectA());
            setContribution(pair.getObjectB());
        }
    }

    /**
     * Only one contribution is shown at a time; the previous one is removed first.
     */
    private void setContribution(JComponent contribution) {
        pnlContributed.removeAll();
        pnlContributed.add(contribution, BorderLayout.CENTER);
        pnlContributed.revalidate();
        pnlContributed.repaint();
    }

    /**
     * Returns the {@link DeviceHolder} representing the "All RADIUS clients" value of the list.
     *
     * @return The "All RADIUS clients" value, representing just that (with "All RADIUS clients" device and "" model).
     */
    public DeviceHolder getAllDeviceHoldersValue() {
        return ALL_DEVICE_HOLDERS_VALUE;
    }

    /**
     * Sets the {@link Icon} to use for a given {@link DeviceHolder}.
     *
     * @param deviceHolder The {@link DeviceHolder} of the list to set the {@link Icon} for.
     * @param icon         The {@link Icon} to use for the given {@link DeviceHolder} from now on.
     */
    public void setIconFor(DeviceHolder deviceHolder, Icon icon) {
        // Icons are looked up by DeviceHolder equality. Reinstalling the list UI makes every cell
        // be rendered and measured again with the new icon.
        icons.put(deviceHolder, icon);
        lstDeviceHolders.setUI(lstDeviceHolders.getUI()); //repaint the DeviceHolders
    }

    /**
     * Clears the {@link Icon} that was set with {@link #setIconFor(com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder, javax.swing.Icon)} for a given {@link DeviceHolder}.
     *
     * @param deviceHolder The {@link DeviceHolder} of the list to clear the {@link Icon} set with {@link #setIconFor(com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder, javax.swing.Icon)} for.
     */
    public void clearIconFor(DeviceHolder deviceHolder) {
        icons.remove(deviceHolder);
        lstDeviceHolders.setUI(lstDeviceHolders.getUI()); //repaint the DeviceHolders
    }

    /**
     * Sets a text message to show at the bottom of the left hand list.
     *
     * @param message The message to show at the bottom of the left hand list.
     */
    public void setListMessage(String message) {
        lblDeviceHoldersMessage.setText(message);
    }

    /**
     * Sets an {@link Icon} to accompany the list message set with {@link #setListMessage(String )}.
     *
     * @param icon The {@link Icon} to display accompanying the list message text set with {@link #setListMessage(String )}.
     */
    public void setListMessageIcon(Icon icon) {
        lblDeviceHoldersMessage.setIcon(icon);
    }

    /**
     * A {@link DefaultListCellRenderer} for a {@link DeviceHolder} including its {@link Icon}.
     */
    private class DeviceHolderCellRenderer extends DefaultListCellRenderer {
        /**
         * Caches each device's nav object, so the tree lookup runs only once per device for the
         * life of this renderer.
         */
        private Map<InterconnectDevice, NavObject> navObjects = new HashMap<InterconnectDevice, NavObject>();

        public DeviceHolderCellRenderer() {
            // Multi-line HTML text starts level with the top of the icon.
            setVerticalTextPosition(TOP);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            DeviceHolder deviceHolder = (DeviceHolder) value;

            StringBuilder text = new StringBuilder();
            Icon icon = null;
            // An identity check: only the shared "All" constant gets this rendering, not an equal
            // holder.
            if (deviceHolder == ALL_DEVICE_HOLDERS_VALUE) {
                text.append("<html><b>").append(deviceHolder.getDevice());
            } else if (deviceHolder.holdsAnInterconnectDevice()) {
                InterconnectDevice device = (InterconnectDevice) deviceHolder.getDevice();
                if (!navObjects.containsKey(device)) {
                    navObjects.put(device, TreeComponent.getTreeComponent().findDeviceNavObject(device.getIpAddress()));
                }
                NavObject navObject = navObjects.get(device);
                // Bold nav object name, then the DNS name and the model on separate lines.
                text.append("<html><b>").append(navObject.getName()).append("</b>").append("<p>").append(device.getDNSName()).append("<p>").append(deviceHolder.getModel());
                icon = navObject.getIcon();
            } else {
                text.append("<html><b>").append(deviceHolder.getDevice()).append("</b>").append("<p>").append(deviceHolder.getModel());
                // Holders without an interconnect device always get the flat device icon by
                // default.
                icon = DeviceHolderTableCellRenderer.FLAT_DEVICE_ICON;
            }

            // An icon set with setIconFor overrides the default chosen above.
            if (icons.containsKey(deviceHolder)) {
                icon = icons.get(deviceHolder);
            }

            label.setText(text.toString());
            label.setIcon(icon);

            return label;
        }
    }

    /**
     * Contributor in charge of providing a title and a {@link JComponent} to use as contribution for each {@link DeviceHolder} of a {@link ContributedDeviceHolderList}.
     */
    public interface DeviceHolderListContributor {
        /**
         * Returns a pair with a title and a {@link JComponent} to use as contribution for the given {@link DeviceHolder} of the given {@link ContributedDeviceHolderList}.
         *
         * @param deviceHolderList The {@link ContributedDeviceHolderList} the given {@link DeviceHolder} is in.
         * @param deviceHolder     The {@link DeviceHolder} for which we need a title and a {@link JComponent} contribution.
         */
        Pair<String, JComponent> getContribution(ContributedDeviceHolderList deviceHolderList, DeviceHolder deviceHolder);
    }
}
