/*
 * Holds two device sets for a wizard page and, on the first start, builds the page with the
 * available devices on the left, the selected ones on the right and add and remove buttons between
 * them. Each start refills the two views from the sets last given to the setters. After the first
 * start, the getters read the views instead. A button press takes the rows selected in one view,
 * adds them to the other and, when any were taken, reports them to the subclass through
 * deviceListsModified. initComponents reads the property store, so setProperties has to be called
 * before it runs.
 */
package com.hp.nis.idm.idmtreecomponent.wizard.step;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.util.gui.DeviceHolderModelClassifierView;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard step with the available devices at the left and the selected devices at the right, and
 * buttons that move the devices selected in a table to the other one. The texts are the
 * <code>deviceSelection.*</code> keys of the given resource, which also serves the device
 * views. Moves are passed to the subclass through deviceListsModified.
 */
public abstract class AbstractDeviceSelectionStep extends AbstractJPanel implements WizardStepIF {

    private Resource resource;
    private boolean showAvailableModels;
    private boolean showSelectedModels;
    private String[] popupItemNamesToRemove;
    private PropertyDB properties;
    /**
     * Set true by the first start; switches both getters from the held sets to the views.
     */
    private boolean initiated;
    /**
     * Held until start copies it into the available view; a button move changes the view, not this
     * set.
     */
    private Set<DeviceHolder> availableDevices = new HashSet<DeviceHolder>();
    private Set<DeviceHolder> selectedDevices = new HashSet<DeviceHolder>();
    /**
     * Kept so subclasses can add components beside the selected view; null until initComponents
     * has run.
     */
    private JPanel pnlSelectedDevices;

    protected DeviceHolderModelClassifierView availableDevicesView;
    protected DeviceHolderModelClassifierView selectedDevicesView;

    protected AbstractDeviceSelectionStep(Resource resource, boolean showAvailableModels,
            boolean showSelectedModels, String... popupItemNamesToRemove) {
        this.resource = resource;
        this.showAvailableModels = showAvailableModels;
        this.showSelectedModels = showSelectedModels;
        this.popupItemNamesToRemove = popupItemNamesToRemove;
    }

    /**
     * Called after devices were moved by the user.
     *
     * @param movedDevices the devices moved
     * @param added true when they were moved to the selected devices
     */
    protected abstract void deviceListsModified(Set<DeviceHolder> movedDevices, boolean added);

    /**
     * Each view gets its own subkey of the property store, so the two tables keep their settings
     * apart.
     */
    protected void initComponents() {
        availableDevicesView = new DeviceHolderModelClassifierView(resource, showAvailableModels,
                getTableProperties("availableDevicesTable"), popupItemNamesToRemove);
        selectedDevicesView = new DeviceHolderModelClassifierView(resource, showSelectedModels,
                getTableProperties("selectedDevicesTable"), popupItemNamesToRemove);

        JButton btnAdd = new JButton(resource.getString("deviceSelection.addButtonText"));
        JButton btnRemove = new JButton(resource.getString("deviceSelection.removeButtonText"));
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDevices(availableDevicesView, selectedDevicesView, true);
            }
        });
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDevices(selectedDevicesView, availableDevicesView, false);
            }
        });
        // Two rows with a 5 pixel gap; wrapping them in a GridBagLayout panel keeps the buttons at
        // their preferred size and centred, instead of stretched to the full height.
        JPanel pnlButtons = new JPanel(new GridLayout(2, 1, 0, 5));
        pnlButtons.add(btnAdd);
        pnlButtons.add(btnRemove);
        JPanel pnlCenter = new JPanel(new GridBagLayout());
        pnlCenter.add(pnlButtons);

        JPanel pnlAvailableDevices = new JPanel(new BorderLayout());
        pnlAvailableDevices.setBorder(BorderFactory.createTitledBorder(
                resource.getString("deviceSelection.availableDevicesText")));
        pnlAvailableDevices.add(availableDevicesView, BorderLayout.CENTER);
        pnlSelectedDevices = new JPanel(new BorderLayout());
        pnlSelectedDevices.setBorder(BorderFactory.createTitledBorder(
                resource.getString("deviceSelection.selectedDevicesText")));
        pnlSelectedDevices.add(selectedDevicesView, BorderLayout.CENTER);

        setBorder(Borders.DIALOG_BORDER);
        setLayout(new BorderLayout(5, 0));
        add(pnlAvailableDevices, BorderLayout.WEST);
        add(pnlCenter, BorderLayout.CENTER);
        add(pnlSelectedDevices, BorderLayout.EAST);
    }

    /**
     * Creates the subkey on first use, so a second call with the same name returns the stored
     * instance; throws if properties was never set.
     */
    private PropertyDB getTableProperties(String name) {
        if (properties.getSubkeyDB(name) == null) {
            properties.addSubkey(new PropertyDB(name));
        }
        return properties.getSubkeyDB(name);
    }

    private void moveDevices(DeviceHolderModelClassifierView from, DeviceHolderModelClassifierView to,
            boolean added) {
        // An empty selection gives an empty set, and then nothing moves and the subclass is not
        // called.
        Set<DeviceHolder> movedDevices = from.removeSelectedDevices();
        if (!movedDevices.isEmpty()) {
            // The target is filled before the subclass is notified, so its callback already sees
            // both views updated.
            to.addDevices(movedDevices);
            deviceListsModified(movedDevices, added);
        }
    }

    /**
     * Only valid after initComponents; the panel uses BorderLayout, whose CENTER already holds the
     * selected view.
     */
    protected void addComponentToSelectedDevicesPanel(JComponent component, Object constraint) {
        pnlSelectedDevices.add(component, constraint);
    }

    protected boolean existsOnSelectedDevices(DeviceHolder deviceHolder) {
        return selectedDevicesView.containsDevice(deviceHolder);
    }

    protected boolean existsOnAvailableDevices(DeviceHolder deviceHolder) {
        return availableDevicesView.containsDevice(deviceHolder);
    }

    public void setProperties(PropertyDB properties) {
        this.properties = properties;
    }

    public Set<DeviceHolder> getAvailableDevices() {
        // Before the first start this is the very set passed to the setter; afterwards it is what
        // the view holds, including button moves.
        return initiated ? availableDevicesView.getDevices() : availableDevices;
    }

    /**
     * Takes effect on the next start, which pushes the held set into the view.
     */
    public void setAvailableDevices(Set<DeviceHolder> availableDevices) {
        this.availableDevices = availableDevices;
    }

    public Set<DeviceHolder> getSelectedDevices() {
        return initiated ? selectedDevicesView.getDevices() : selectedDevices;
    }

    public void setSelectedDevices(Set<DeviceHolder> selectedDevices) {
        this.selectedDevices = selectedDevices;
    }

    public void start() {
        // init runs only once; later starts (for example after going back) only refill the views.
        if (!initiated) {
            init();
            initiated = true;
        }
        availableDevicesView.setDevices(availableDevices);
        selectedDevicesView.setDevices(selectedDevices);
    }

    public void next() {
    }

    public void back() {
    }

    public void returned() {
    }

    public void dispose(int exitType) {
    }

    public String validateStep() {
        return null;
    }

    public int getExitType() {
        return 1;
    }

    /**
     * Next is enabled once a device is selected.
     */
    public int getEnabledButtons() {
        // Depends only on whether the selected devices are empty, which after start is read from
        // the view.
        return getSelectedDevices().isEmpty() ? 10 : 22;
    }

    public String getTitle() {
        return resource.getString("deviceSelection.titleText");
    }

    public String getDescription() {
        return resource.getString("deviceSelection.descriptionText");
    }

    public JComponent getScreenView() {
        // The page is the panel itself.
        return this;
    }
}
