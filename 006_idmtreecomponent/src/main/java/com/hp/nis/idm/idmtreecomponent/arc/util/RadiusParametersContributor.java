/*
 * Builds and caches one Swing panel per device holder in a holder list. Each panel's fields for
 * short name, shared secrets, server IP and the enabled flag are bound to RADIUS parameter beans
 * through JGoodies presentation models from the presentation manager. getContribution picks the
 * all-clients panel, a wired or wireless device panel, or a flat panel, and pairs it with an HTML
 * label. Panels are built once and kept in a map. Server-combo bindings are recorded in
 * radiusServerPropertyBind and redone after setRadiusServers empties that set. Device panels
 * register this object for "deviceConfigInfo" changes, which rebind server lists, refill blank
 * secrets and re-enable parameters.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.accessmgr.common.DevSecInfo;
import com.hp.nis.accessmgr.common.RadiusInfo;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusServer;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.hp.nis.idm.idmtreecomponent.util.Activable;
import com.hp.nis.idm.idmtreecomponent.util.PresentationModelManager;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.idm.idmtreecomponent.util.gui.ContributedDeviceHolderList;
import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerListCellRenderer;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.util.ValidationUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A contributor that provides a radius parameters panel for each maintained {@link DeviceHolder} instance. Internally
 * maintains a UI presentation for each device holder object. The contribution to the holder-list component is a pair comprising
 * a label for the panel and the panel itself.
 *
 * @see ContributedDeviceHolderList.DeviceHolderListContributor
 * @see PresentationModelManager
 */
public class RadiusParametersContributor implements ContributedDeviceHolderList.DeviceHolderListContributor,
        PropertyChangeListener {

    /**
     * Server IPs sorted as strings. Every combo item list is copied from this list, so this order
     * is the order the combos offer, apart from configured servers moved to the front.
     */
    private List<String> radiusServerIpAddresses = new ArrayList<String>();
    private Set<String> radiusServerIpsSet = new HashSet<String>();
    /**
     * Servers in the order the caller gave. setRadiusServers compares against this list to decide
     * whether to rebuild the IP lists.
     */
    private List<RadiusServer> radiusServers = new ArrayList<RadiusServer>();
    /**
     * Navigation object per interconnect device, looked up in the tree only on the first
     * contribution for that device and reused for its label.
     */
    private Map<InterconnectDevice, NavObject> navObjects = new HashMap<InterconnectDevice, NavObject>();

    /**
     * A key here means that panel's bindings, controllers and listeners already exist, so each
     * holder's panel is built only once. The keys used in this class are ArcRadiusClient
     * instances.
     */
    private Map<DeviceHolder, JPanel> panels = new HashMap<DeviceHolder, JPanel>();

    /**
     * Built on the first request for the all-holders entry, then reused.
     */
    private AllClientsRadiusConfigPanel allClientsPanel;

    private PresentationModelManager presentationManager;
    private RadiusClientManager radiusClientManager;
    /**
     * One instance handed to every view controller created here, so they all share its state.
     */
    private UnicityManager unicityManager;

    // This set is used internally as a helper for detecting if a property was already bound.
    private Set<Object> radiusServerPropertyBind;

    private ErrorManager errorManager;

    private ArcConfig arcConfig;

    /**
     * Controllers of flat and device panels are appended here. The same list is given to each
     * all-clients controller.
     */
    private List<Activable> activables;

    /**
     * Creates an instance.
     */
    public RadiusParametersContributor(ErrorManager errorManager, PresentationModelManager presentationManager,
            RadiusClientManager radiusClientManager, ArcConfig arcConfig) {
        this.errorManager = errorManager;
        this.presentationManager = presentationManager;
        this.radiusClientManager = radiusClientManager;
        this.arcConfig = arcConfig;
        this.unicityManager = new UnicityManager();
        // Holds either the ArcConfig or an ArcRadiusClient once that target's server combos are
        // bound.
        this.radiusServerPropertyBind = new HashSet<Object>();
        this.activables = new ArrayList<Activable>();
    }

    /**
     * Creates an instance.
     */
    public RadiusParametersContributor(ErrorManager errorManager, PresentationModelManager presentationManager,
            RadiusClientManager radiusClientManager, ArcConfig arcConfig, Collection<RadiusServer> radiusServers) {
        this(errorManager, presentationManager, radiusClientManager, arcConfig);
        for (RadiusServer radiusServer : radiusServers) {
            this.radiusServers.add(radiusServer);
            radiusServerIpAddresses.add(radiusServer.getIpAddress());
        }
        Collections.sort(radiusServerIpAddresses);
    }

    /**
     * Sets the radius servers to be used. The radius server bindings are redone on the next contribution.
     *
     * @param radiusServers the list of radius servers to be used.
     */
    public void setRadiusServers(Collection<RadiusServer> radiusServers) {
        // The set is cleared even when the servers are unchanged, so the next contribution for
        // each holder and for the all-clients panel rebinds its server combo.
        radiusServerPropertyBind.clear();

        // ArrayList.equals compares elements in order and returns false for any argument that is
        // not a List. The same servers in a new order, or passed as a Set, therefore still rebuild
        // the lists.
        if (!this.radiusServers.equals(radiusServers)) {
            this.radiusServers.clear();
            this.radiusServerIpAddresses.clear();
            this.radiusServerIpsSet.clear();

            for (RadiusServer radiusServer : radiusServers) {
                this.radiusServers.add(radiusServer);
                this.radiusServerIpAddresses.add(radiusServer.getIpAddress());
                this.radiusServerIpsSet.add(radiusServer.getIpAddress());
            }

            Collections.sort(this.radiusServerIpAddresses);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pair<String, JComponent> getContribution(ContributedDeviceHolderList deviceHolderList, DeviceHolder deviceHolder) {
        StringBuilder text = new StringBuilder();
        JComponent panel = null;

        // An identity check against the list's all-holders value selects the shared panel. Any
        // other holder gets a per-device panel.
        if (deviceHolder == deviceHolderList.getAllDeviceHoldersValue()) {
            text.append("<html><b>").append(deviceHolder.getDevice());
            panel = getAllClientsPanel();
        } else if (deviceHolder.holdsAnInterconnectDevice()) {
            InterconnectDevice device = (InterconnectDevice) deviceHolder.getDevice();
            // The tree lookup by IP is done once per device, and the result is cached in
            // navObjects.
            if (!navObjects.containsKey(device)) {
                navObjects.put(device, TreeComponent.getTreeComponent().findDeviceNavObject(device.getIpAddress()));
            }
            NavObject navObject = navObjects.get(device);
            text.append("<html><b>").append(navObject.getName()).append(", ").append(device.getDNSName()).append(", ")
                    .append(deviceHolder.getModel());
            // Every interconnect holder is cast to ArcRadiusClient, which then picks the wired or
            // wireless layout.
            ArcRadiusClient arcRadiusClient = (ArcRadiusClient) deviceHolder;
            panel = deviceHolder.holdsAWiredDevice() ? getPanel(arcRadiusClient) : getWirelessPanel(arcRadiusClient);
        } else {
            text.append("<html><b>").append(deviceHolder.getDevice()).append(", ").append(deviceHolder.getModel());
            // Holders without an interconnect device get the flat panel, which uses only their
            // first parameter set.
            panel = getFlatPanel((ArcRadiusClient) deviceHolder);
        }

        return new Pair<String, JComponent>(text.toString(), panel);
    }

    /**
     * Works in two phases: the panel and its controllers are built once, and the server combos are
     * bound whenever the config is missing from radiusServerPropertyBind.
     */
    private JPanel getAllClientsPanel() {
        if (allClientsPanel == null) {
            allClientsPanel = new AllClientsRadiusConfigPanel();
            int index = 0;
            for (RadiusParameters radiusParameters : arcConfig.getRadiusParametersList()) {
                // Config entry i is paired with sub-panel i, so the panel must have at least as
                // many sub-panels as the config has parameter sets.
                AllClientsRadiusParametersPanel radiusParametersPanel = allClientsPanel.getRadiusParametersPanels().get(
                        index++);

                bindSharedSecretProperty(radiusParameters, radiusParametersPanel);

                PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);
                // Listeners are added only while building, so rebinding the server combos later
                // does not register duplicate controllers.
                presentationModel.addBeanPropertyChangeListener(new AllClientsViewController(arcConfig, radiusParameters,
                        errorManager, unicityManager, radiusParametersPanel, activables));
            }
        }

        if (!radiusServerPropertyBind.contains(arcConfig)) {
            int index = 0;
            for (RadiusParameters radiusParameters : arcConfig.getRadiusParametersList()) {
                AllClientsRadiusParametersPanel radiusParametersPanel = allClientsPanel.getRadiusParametersPanels().get(
                        index++);

                // Offer only servers that no selected configurable client discards. For example,
                // servers A, B and C with one client discarding B leave A and C. Copying through a
                // LinkedHashSet keeps the sorted order of the combo items.
                Set<String> configurableRadiusServerIps = new LinkedHashSet<String>(radiusServerIpAddresses);
                for (ArcRadiusClient arcRadiusClient : arcConfig.getSelectedConfigurableArcRadiusClients()) {
                    for (RadiusServer radiusServer : arcRadiusClient.getRadiusServersForDiscard()) {
                        configurableRadiusServerIps.remove(radiusServer.getIpAddress());
                    }
                }
                // Each binding gets its own list copy, so narrowing the choices for one entry
                // never touches the shared sorted list.
                bindRadiusServerProperty(radiusParameters, radiusParametersPanel.getCmbRadiusServer(),
                        new ArrayList<String>(configurableRadiusServerIps));

                bindEnabledProperty(radiusParameters, radiusParametersPanel.getChkEnabled());

                // If the chosen server is no longer offered, it is cleared to "". For example,
                // with B discarded and B selected, the model drops B instead of holding a value
                // absent from the combo.
                String ipAddress = radiusParameters.getRadiusServerIp();
                if (!configurableRadiusServerIps.contains(ipAddress)) {
                    radiusParameters.setRadiusServerIp("");
                }
            }

            // Recorded only after every entry is bound, so a later call skips this block until
            // setRadiusServers clears the set.
            radiusServerPropertyBind.add(arcConfig);
        }

        return allClientsPanel;
    }

    private JPanel getFlatPanel(ArcRadiusClient arcRadiusClient) {
        if (!panels.containsKey(arcRadiusClient)) {
            FlatClientRadiusParametersPanel radiusParametersPanel = new FlatClientRadiusParametersPanel();
            // A flat client is configured through its first parameter set alone.
            RadiusParameters radiusParameters = arcRadiusClient.getRadiusParametersList().get(0);
            PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);

            bindShortNameProperty(radiusParameters, radiusParametersPanel);
            bindSharedSecretProperty(radiusParameters, radiusParametersPanel);

            FlatClientViewController controller = new FlatClientViewController(arcRadiusClient, radiusParameters,
                    radiusParametersPanel, radiusClientManager, unicityManager, errorManager);
            presentationModel.addBeanPropertyChangeListener(controller);

            // The flat panel binds no enabled check box, so its parameters are switched on
            // directly.
            radiusParameters.setEnabled(true);

            // Validation is requested after the controller is listening, so the controller can
            // react to the validation's outcome.
            controller.requestSharedSecretValidation();
            // The field is bound with commit-on-focus-lost off, so setText writes the derived
            // short name straight into the bean, and the registered controller sees it.
            radiusParametersPanel.getTxtShortName().setText(ArcConfig.getValidShortName(arcRadiusClient.getDnsName()));

            activables.add(controller);

            panels.put(arcRadiusClient, radiusParametersPanel);
        }

        return panels.get(arcRadiusClient);
    }

    private JPanel getPanel(ArcRadiusClient arcRadiusClient) {

        // Marks a first build, so the full device-info refresh below runs only once per panel.
        boolean firstTime = false;
        if (!panels.containsKey(arcRadiusClient)) {

            firstTime = true;

            DeviceRadiusConfigPanel radiusConfigPanel = new WiredDeviceRadiusConfigPanel();
            int index = 0;
            // Parameter set i is paired with sub-panel i, so the wired panel needs at least as
            // many sub-panels as the client has parameter sets.
            for (RadiusParameters radiusParameters : arcRadiusClient.getRadiusParametersList()) {
                DeviceRadiusParametersPanel radiusParametersPanel = radiusConfigPanel.getRadiusParametersPanels().get(
                        index);

                PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);

                bindShortNameProperty(radiusParameters, radiusParametersPanel);
                bindSharedSecretProperty(radiusParameters, radiusParametersPanel);

                DeviceViewController controller = new DeviceViewController(arcRadiusClient, radiusParameters,
                        radiusConfigPanel, radiusClientManager, unicityManager, errorManager, arcConfig);
                presentationModel.addBeanPropertyChangeListener(controller);
                radiusParametersPanel.getTxtShortName()
                        .setText(ArcConfig.getValidShortName(arcRadiusClient.getDnsName()));

                bindEnabledProperty(radiusParameters, radiusParametersPanel.getChkEnabled());
                radiusParametersPanel.requestEnableParameters();
                // A synthetic "enabled" event is delivered straight to the controller, so it
                // applies its enabled handling at once. Because the call is direct, nothing
                // suppresses it for having equal old and new values.
                controller.propertyChange(new PropertyChangeEvent(arcRadiusClient, "enabled", true, true));

                activables.add(controller);

                index++;
            }
            panels.put(arcRadiusClient, radiusConfigPanel);

            // Registered inside the build branch, so this listener is added once per client. Later
            // device-info updates arrive through propertyChange.
            arcRadiusClient.addPropertyChangeListener("deviceConfigInfo", this);
            enableRadiusParameters(arcRadiusClient);
        }

        // Runs after setRadiusServers cleared the set as well as on the first build, so the server
        // choices follow the current server list.
        if (!radiusServerPropertyBind.contains(arcRadiusClient)) {
            bindDeviceRadiusServerProperty(arcRadiusClient, (DeviceRadiusConfigPanel) panels.get(arcRadiusClient));
            radiusServerPropertyBind.add(arcRadiusClient);
        }

        // On a first build this refresh binds the server combos again, fills blank secrets and
        // re-applies the enabled flags.
        if (firstTime)
            deviceConfigInfoChanged(arcRadiusClient);

        return panels.get(arcRadiusClient);
    }

    private JPanel getWirelessPanel(ArcRadiusClient arcRadiusClient) {

        boolean firstTime = false;
        if (!panels.containsKey(arcRadiusClient)) {

            firstTime = true;

            DeviceRadiusConfigPanel radiusConfigPanel = new WirelessDeviceRadiusConfigPanel();

            List<RadiusParameters> radiusParametersList = arcRadiusClient.getRadiusParametersList();
            int index = 0;
            // Loops over the sub-panels rather than the parameters, so the client must have at
            // least as many parameter sets as the wireless panel has sub-panels.
            for (DeviceRadiusParametersPanel radiusParametersPanel : radiusConfigPanel.getRadiusParametersPanels()) {

                RadiusParameters radiusParameters = radiusParametersList.get(index);
                PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);

                bindShortNameProperty(radiusParameters, radiusParametersPanel);
                bindSharedSecretProperty(radiusParameters, radiusParametersPanel);

                // The first sub-panel draws on configured RADIUS info of type 1, and every later
                // one on type 2. deviceConfigInfoChanged uses the same split.
                int radiusInfoType = index == 0 ? 1 : 2;
                updateSharedSecretsList(arcRadiusClient, (WirelessDeviceRadiusParametersPanel) radiusParametersPanel,
                        radiusInfoType);

                DeviceViewController controller = new DeviceViewController(arcRadiusClient, radiusParameters,
                        radiusConfigPanel, radiusClientManager, unicityManager, errorManager, arcConfig);
                presentationModel.addBeanPropertyChangeListener(controller);
                radiusParametersPanel.getTxtShortName()
                        .setText(ArcConfig.getValidShortName(arcRadiusClient.getDnsName()));
                // Selects the current IP in the combo before its model binding is set up further
                // down.
                radiusParametersPanel.getCmbRadiusServer().setSelectedItem(radiusParameters.getRadiusServerIp());

                bindEnabledProperty(radiusParameters, radiusParametersPanel.getChkEnabled());
                radiusParametersPanel.requestEnableParameters();
                controller.propertyChange(new PropertyChangeEvent(arcRadiusClient, "enabled", true, true));

                activables.add(controller);

                index++;
            }
            panels.put(arcRadiusClient, radiusConfigPanel);

            arcRadiusClient.addPropertyChangeListener("deviceConfigInfo", this);
            enableRadiusParameters(arcRadiusClient);
        }

        if (!radiusServerPropertyBind.contains(arcRadiusClient)) {
            bindWirelessDeviceRadiusServerProperty(arcRadiusClient, (DeviceRadiusConfigPanel) panels.get(arcRadiusClient));
            radiusServerPropertyBind.add(arcRadiusClient);
        }

        if (firstTime)
            deviceConfigInfoChanged(arcRadiusClient);

        return panels.get(arcRadiusClient);
    }

    /**
     * The false argument commits on every edit rather than on focus loss, so the bean follows each
     * keystroke.
     */
    private void bindShortNameProperty(RadiusParameters radiusParameters, RadiusParametersPanel radiusParametersPanel) {
        PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);
        ValueModel shortNameModel = presentationModel.getModel("shortName");
        Bindings.bind(radiusParametersPanel.getTxtShortName(), shortNameModel, false);
    }

    private void bindSharedSecretProperty(RadiusParameters radiusParameters,
            RadiusParametersPanel radiusParametersPanel) {
        PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);
        ValueModel sharedSecretModel = presentationModel.getModel("sharedSecret");
        ValueModel confirmedSharedSecretModel = presentationModel.getModel("confirmedSharedSecret");

        Bindings.bind(radiusParametersPanel.getTxtSharedSecret(), sharedSecretModel, false);
        Bindings.bind(radiusParametersPanel.getTxtConfirmedSecret(), confirmedSharedSecretModel, false);
    }

    /**
     * SelectionInList takes the given list as the combo items and ties the combo selection to
     * radiusServerIp. Each rebind installs a new selection list.
     */
    private void bindRadiusServerProperty(RadiusParameters radiusParameters, JComboBox cmbRadiusServer,
            List<String> radiusServerIpAddresses) {
        PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);
        ValueModel radiusServerModel = presentationModel.getModel("radiusServerIp");
        Bindings.bind(cmbRadiusServer, new SelectionInList(radiusServerIpAddresses, radiusServerModel));
    }

    private void bindEnabledProperty(RadiusParameters radiusParameters, JCheckBox chkEnabled) {
        PresentationModel presentationModel = presentationManager.getPresentationModel(radiusParameters);
        ValueModel enabledModel = presentationModel.getModel("enabled");
        Bindings.bind(chkEnabled, enabledModel);
    }

    /**
     * Each sub-panel gets a fresh copy of the sorted IPs, narrowed and reordered for its own
     * parameter set.
     */
    private void bindDeviceRadiusServerProperty(ArcRadiusClient arcRadiusClient,
            DeviceRadiusConfigPanel radiusConfigPanel) {
        int index = 0;
        for (DeviceRadiusParametersPanel radiusParametersPanel : radiusConfigPanel.getRadiusParametersPanels()) {
            List<String> radiusServerIps = new ArrayList<String>(radiusServerIpAddresses);

            // The device's configured server is moved to the front and marked with icon 0. For
            // example, [A, B, C] with C configured becomes [C, A, B]. A blank or unknown
            // configured server leaves both the order and the renderer unchanged.
            String configuredRadiusServer = arcRadiusClient.getConfiguredRadiusServerIpAddress(index);
            int idx = radiusServerIps.indexOf(configuredRadiusServer);

            if (ValidationUtils.isNotBlank(configuredRadiusServer) && idx >= 0) {
                if (idx > 0) {
                    radiusServerIps.remove(configuredRadiusServer);
                    radiusServerIps.add(0, configuredRadiusServer);
                }
                Map<String, Integer> icons = Collections.singletonMap(configuredRadiusServer, 0);
                radiusParametersPanel.getCmbRadiusServer().setRenderer(new RadiusServerListCellRenderer(icons));
            }

            // Discarded servers are removed before binding, so the combo never offers them.
            // Removing one may also clear the current selection.
            enableDiscardOperation(arcRadiusClient, arcRadiusClient.getRadiusParametersList().get(index),
                    radiusServerIps);
            bindRadiusServerProperty(arcRadiusClient.getRadiusParametersList().get(index),
                    radiusParametersPanel.getCmbRadiusServer(), radiusServerIps);
            // Runs after binding to repair a selection that the narrowed list no longer contains.
            setSelectedRadiusServer(arcRadiusClient, index, radiusServerIps);
            index++;
        }
    }

    private void bindWirelessDeviceRadiusServerProperty(ArcRadiusClient arcRadiusClient,
            DeviceRadiusConfigPanel radiusConfigPanel) {
        int index = 0;
        for (DeviceRadiusParametersPanel radiusParametersPanel : radiusConfigPanel.getRadiusParametersPanels()) {
            List<String> radiusServerIps = new ArrayList<String>(radiusServerIpAddresses);

            // Uses all configured servers of the info type for this sub-panel: type 1 for the
            // first sub-panel, type 2 for the others.
            List<String> configuredRadiusServers = arcRadiusClient.getConfiguredRadiusServerIpAddresses(index == 0 ? 1
                    : 2);
            // Keeps only configured servers that are among the known servers, in configured order.
            configuredRadiusServers.retainAll(radiusServerIps);

            Map<String, Integer> icons = new HashMap<String, Integer>();
            for (String configuredRadiusServer : configuredRadiusServers) {
                radiusServerIps.remove(configuredRadiusServer);
                icons.put(configuredRadiusServer, 0);
            }

            // For example, known [A, B, C, D] and configured [C, X, A] keep [C, A], leaving [B,
            // D]. The final list is [C, A, B, D], with icons on C and A.
            radiusServerIps.addAll(0, configuredRadiusServers);

            enableDiscardOperation(arcRadiusClient, arcRadiusClient.getRadiusParametersList().get(index),
                    radiusServerIps);
            radiusParametersPanel.getCmbRadiusServer().setRenderer(new RadiusServerListCellRenderer(icons));
            bindRadiusServerProperty(arcRadiusClient.getRadiusParametersList().get(index),
                    radiusParametersPanel.getCmbRadiusServer(), radiusServerIps);
            setSelectedRadiusServer(arcRadiusClient, index, radiusServerIps);
            index++;
        }
    }

    /**
     * Keeps a selection that the list still contains. Otherwise it falls back to the device's
     * configured server for this index, and failing that to "". For example, selected X,
     * configured B and list [A, B] gives B.
     */
    private void setSelectedRadiusServer(ArcRadiusClient arcRadiusClient, int index, List<String> radiusServerIps) {
        RadiusParameters radiusParameters = arcRadiusClient.getRadiusParametersList().get(index);
        String selectedRadiusServer = radiusParameters.getRadiusServerIp();
        if (!radiusServerIps.contains(selectedRadiusServer)) {
            String configuredRadiusServer = arcRadiusClient.getConfiguredRadiusServerIpAddress(index);
            if (radiusServerIps.contains(configuredRadiusServer))
                radiusParameters.setRadiusServerIp(configuredRadiusServer);
            else
                radiusParameters.setRadiusServerIp("");
        }
    }

    private void enableDiscardOperation(ArcRadiusClient arcRadiusClient, RadiusParameters radiusParameters,
            List<String> radiusServerIps) {
        Map<String, ArcRadiusServer> arcRadiusServers = arcConfig.getArcRadiusServers();
        for (Iterator<String> iterator = radiusServerIps.iterator(); iterator.hasNext();) {
            String radiusServerIp = iterator.next();
            // Every IP in the list must have an entry in the config's server map.
            RadiusServer radiusServer = arcRadiusServers.get(radiusServerIp).getRadiusServer();
            // Servers whose duplicate handling is "discard" are not offered for selection
            if (arcRadiusClient.getOperationForDuplicate(radiusServer) == ArcRadiusClient.DISCARD_OPERATION) {
                // If the current selection is among the discarded servers, it is cleared before
                // the server is removed.
                if (radiusParameters.getRadiusServerIp().equals(radiusServerIp))
                    radiusParameters.setRadiusServerIp("");
                iterator.remove();
            }
        }
    }

    /**
     * Fills both secret lists of a wireless sub-panel with the device's configured secrets of the
     * given type. Any earlier entries are cleared first, so repeated refreshes do not accumulate.
     */
    private void updateSharedSecretsList(ArcRadiusClient arcRadiusClient,
            WirelessDeviceRadiusParametersPanel radiusParametersPanel, int type) {
        List<String> configuredSharedSecrets = arcRadiusClient.getConfiguredSharedSecrets(type);
        radiusParametersPanel.getSharedSecrets().clear();
        radiusParametersPanel.getSharedSecrets().addAll(configuredSharedSecrets);

        radiusParametersPanel.getConfirmedSecrets().clear();
        radiusParametersPanel.getConfirmedSecrets().addAll(configuredSharedSecrets);

        // Covers every parameter set of the client, not only the one this sub-panel shows.
        updateSharedSecrets(arcRadiusClient);
    }

    /**
     * A configured secret is copied in only when both the secret and its confirmation are empty,
     * so values a user has typed survive device-info refreshes. Parameter set i takes configured
     * secret i.
     */
    private void updateSharedSecrets(ArcRadiusClient arcRadiusClient) {
        int index = 0;
        for (RadiusParameters radiusParameters : arcRadiusClient.getRadiusParametersList()) {
            if (ValidationUtils.isEmpty(radiusParameters.getSharedSecret())
                    && ValidationUtils.isEmpty(radiusParameters.getConfirmedSharedSecret())) {
                String sharedSecret = arcRadiusClient.getConfiguredSharedSecret(index);
                radiusParameters.setSharedSecret(sharedSecret);
                radiusParameters.setConfirmedSharedSecret(sharedSecret);
            }
            index++;
        }
    }

    private void enableRadiusParameters(ArcRadiusClient arcRadiusClient) {
        // Applies only while the config reports no enabled parameters, so the device's info never
        // switches parameters back on once any are enabled.
        if (!arcConfig.hasRadiusParametersEnabled()) {
            DevSecInfo deviceConfigInfo = arcRadiusClient.getDeviceConfigInfo();
            RadiusInfo[] radiusInfoList = deviceConfigInfo != null ? deviceConfigInfo.getRadiusInfoList() : null;

            if (radiusInfoList != null) {
                List<RadiusParameters> radiusParametersList = arcRadiusClient.getRadiusParametersList();
                if (arcRadiusClient.holdsAWiredDevice()) {
                    // Enables min(info count, parameter count) sets. For example, three infos and
                    // two parameter sets enable both sets.
                    for (int i = 0; i < radiusInfoList.length && i < radiusParametersList.size(); i++) {
                        radiusParametersList.get(i).setEnabled(true);
                    }
                } else if (arcRadiusClient.holdsAWirelessDevice() && radiusInfoList.length > 0) {
                    RadiusInfo radiusInfo = radiusInfoList[0];
                    radiusParametersList.get(0).setEnabled(true);
                    // The second set is enabled when the first info has type 2 or there is more
                    // than one info. For example, a single type-1 info enables only the first set,
                    // while a single type-2 info enables both.
                    if ((radiusInfo != null && radiusInfo.getType() == 2) || radiusInfoList.length > 1) {
                        radiusParametersList.get(1).setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Steps run in this order: rebind the server choices, refresh the secrets, then apply the
     * enabled flags.
     */
    private void deviceConfigInfoChanged(ArcRadiusClient arcRadiusClient) {
        if (arcRadiusClient.holdsAWiredDevice()) {
            bindDeviceRadiusServerProperty(arcRadiusClient, (DeviceRadiusConfigPanel) panels.get(arcRadiusClient));
            updateSharedSecrets(arcRadiusClient);
        } else {
            DeviceRadiusConfigPanel radiusConfigPanel = (DeviceRadiusConfigPanel) panels.get(arcRadiusClient);

            bindWirelessDeviceRadiusServerProperty(arcRadiusClient, (DeviceRadiusConfigPanel) panels.get(arcRadiusClient));

            // The split matches how the wireless panel was built: sub-panel 0 uses type 1 and
            // sub-panel 1 uses type 2.
            updateSharedSecretsList(arcRadiusClient,
                    (WirelessDeviceRadiusParametersPanel) radiusConfigPanel.getRadiusParametersPanel(0),
                    1);

            updateSharedSecretsList(arcRadiusClient,
                    (WirelessDeviceRadiusParametersPanel) radiusConfigPanel.getRadiusParametersPanel(1),
                    2);
        }
        enableRadiusParameters(arcRadiusClient);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Registered in this class only for "deviceConfigInfo" on ArcRadiusClient sources, which
        // is what makes this cast hold.
        deviceConfigInfoChanged((ArcRadiusClient) evt.getSource());
    }
}
