/*
 * Drives the secure access wizard. It builds twenty screens in an order that matches the step
 * constants, then loads RADIUS servers, interconnect devices and subnets through a
 * StorableObjectLoader. When the loader reports done, it sorts servers and devices into the lists
 * the SawConfig is built from. sawConfig and pmManager stay null until that event, after which the
 * welcome screen is refreshed. Screens and dialogs reach shared state through getters such as
 * getSawConfig, getPMManager and getPropertyDB, and the wizard's saved status lives under the
 * SAW_NAME subkey of info. Before the RADIUS clients step is shown, the configured servers are
 * handed to that screen.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.clay.StorableList;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.wizard.BaseWizard;
import com.hp.nis.gui.wizard.BaseWizardController;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.AgentValidator;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.util.PresentationModelManager;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.nis.idm.idmtreecomponent.util.StorableObjectLoader;
import com.hp.nis.model.Device;
import com.hp.nis.model.DeviceSubnet;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.Radio;
import com.hp.nis.model.RadioPort;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.WirelessSystem;
import com.hp.nis.tree.ClientDevMap;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Resource;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Secure Access Wizard
 * 
 */

public class Saw extends BaseWizardController {
    /**
     * Step numbers double as indexes into the array from createWizardScreens, so these constants
     * and that array's order must change together.
     */
    public static final int WELCOME = 0;

    public static final int EXCLUDED_DEVICES = 1;

    public static final int DEVICE_SELECTION = 2;

    public static final int S30_GROUP_MEMBERS_FILTER = 3;

    public static final int AUTHENTICATION_METHOD_SELECTION = 4;

    public static final int SSID_SELECTION = 5;

    public static final int PORT_SELECTION = 6;

    public static final int X_AUTH_CONFIGURATION = 7;

    public static final int WEB_AUTH_CONFIGURATION = 8;

    public static final int WESM_WEB_AUTH_CONFIGURATION = 9;

    public static final int MAC_AUTH_CONFIGURATION = 10;
    
    public static final int RADIUS_SERVER_ENTRY = 11;

    public static final int RADIUS_CLIENTS_RETRIEVER = 12;

    public static final int RADIUS_SHARED_SECRET = 13;

    public static final int RADIUS_CLIENTS = 14;

    public static final int SAVE_CONFIGURATION = 15;

    public static final int PNAC_CONFIGURATION = 16;

    public static final int PREVIEW_STEP = 17;

    public static final int APPLICATION_STEP = 18;

    public static final int FINISH_STEP = 19;

    /**
     * Subkey of info holding the wizard's stored settings, and the root name of the trees
     * SaveConfigDialog writes.
     */
    public static final String SAW_NAME = "SecureAccessWizard";

    public static final Resource res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.saw.resource.Saw");

    /**
     * Devices whose sysOID equals this value go to candidateProNac in classifyDevice instead of
     * the available list.
     */
    public final String proNacSysOid = ".1.3.6.1.4.1.11.2.3.7.11.73";

    /*
     * Saves the current SecureAccessWizard status
     */
    public ComponentInfo info;

    private BaseUI baseUI;

    /**
     * Holds the caller's own vector, so devices that classifyDevice rejects are removed from the
     * caller's list as well.
     */
    private Vector<InterconnectDevice> selectedDevices;

    /**
     * Devices matching proNacSysOid that passed the support checks.
     */
    private Vector<InterconnectDevice> candidateProNac;

    /**
     * Selected devices that failed the support checks.
     */
    private Vector<InterconnectDevice> excludedDevices;

    /**
     * Supported devices that are not already selected.
     */
    private Vector<InterconnectDevice> availableDevices;

    /**
     * Map of enforcement servers belonging to each management server; the key
     * is the IP address of the management server 
     */
    private Hashtable<String, ArrayList<RadiusServer>> enforcementServersPerMs;

    /**
     * Enforcement servers whose management server was found in the loaded set, keyed by their own
     * IP address.
     */
    private Hashtable<String, RadiusServer> enforcementServers;  

    private ClientDevMap devMap;

    private BaseWizard parentWindow;

    /**
     * All of the configuration related to this wizard.
     * 
     */
    private SawConfig sawConfig;

    private PresentationModelManager pmManager;

    private Welcome welcome;

    private RadiusClientsRetriever radiusClientsRetriever;

    /**
     * Used by the anonymous listener in init, where this would mean the listener.
     */
    private Saw saw;

    /**
     * Counter shared by all instances; each new wizard takes its current value as cloneId and then
     * increments it, so the first wizard gets 0 and the next 1.
     */
    private static int m_cloneId = 0;

    // identifies this instance of the wizard
    private int cloneId;

    static {
        // Runs before m_tracer is initialised, because static initialisers run in source order, so
        // the component instance exists before getTracer is called.
        IDMTreeComponent.getInstance();
    }

    private static final Tracer m_tracer = IDMTreeComponent.getTracer();

    public Saw(ClientDevMap devMap, ComponentInfo info, BaseUI baseUI,
            Vector<InterconnectDevice> selectedDevices) {
        super("Secure Access Wizard");

        this.devMap = devMap;
        this.info = info;
        this.baseUI = baseUI;
        this.saw = this;
        this.selectedDevices = selectedDevices;
        this.candidateProNac = new Vector<InterconnectDevice>();
        this.excludedDevices = new Vector<InterconnectDevice>();
        this.availableDevices = new Vector<InterconnectDevice>();
        this.enforcementServersPerMs = new Hashtable<String, ArrayList<RadiusServer>>();
        this.enforcementServers = new Hashtable<String, RadiusServer>();
        this.cloneId = m_cloneId++;

        // init uses radiusClientsRetriever and its listener uses welcome, and only
        // createWizardScreens sets those fields.
        init();
    }

    /**
     * Writes trace messages to the log file.
     */
    public static void trace(String str) {
        // Every message is prefixed with "SAW - " so wizard lines can be told apart in the shared
        // log.
        m_tracer.trace1("SAW - " + str);
    }

    /**
     * Returns the help ID of the current step of this wizard.
     */
    public String getHelpID() {
        // The current step indexes the screen array, so getStep must be in the range 0 to 19.
        return getWizardScreens()[getStep()].getHelpID();
    }   
    
    protected WizardStepIF[] createWizardScreens() {
        // Welcome and the RADIUS clients retriever are kept in fields because the loader listener
        // and setStep call them later.
        this.welcome = new Welcome(this);
        this.radiusClientsRetriever = new RadiusClientsRetriever(this);

        // Array position must equal each screen's step constant; for example, index 12 is
        // radiusClientsRetriever for RADIUS_CLIENTS_RETRIEVER.
        WizardStepIF[] screens = { welcome, new ExcludedDevices(this),
                new DeviceSelection(this), new S30GroupMembersFilter(this),
                new AuthMethodSelection(this), new SsidSelection(this),
                new PortSelection(this), new XAuthConfig(this),
                new WebAuthConfig(this), new WesmConfig(this),
                new MacAuthConfig(this), new RadiusServerEntry(this),
                radiusClientsRetriever, new RadiusSharedSecret(this),
                new RadiusClientSelection(this), new SaveConfig(this),
                new PnacConfig(this), new PreviewStep(this),
                new ApplicationStep(this), new FinishStep(this) };

        return screens;
    }

    /**
     * Sets the current screen of the wizard (i.e, the current page).
     */
    @Override
    public void setStep(int step) {
        // adding the retrieved RADIUS servers into the
        // list.
        if (RADIUS_CLIENTS_RETRIEVER == step) {
            trace("Adding RADIUS Servers to the radiusClientsRetriever list ...");
            Collection<RadiusServer> servers = new ArrayList<RadiusServer>();
            // A fresh list is built from the SawConfig wrappers each time the step is entered, so
            // the retriever gets the current server entries rather than those from an earlier
            // visit.
            for (RadiusServerWrapper radiusServer : this.getSawConfig()
                    .getRadiusServersWrappers()) {
                servers.add(radiusServer.getRadiusServer());
                trace("RADIUS Server: "
                        + radiusServer.getRadiusServer().getIpAddress()
                        + " IsActive="
                        + radiusServer.getRadiusServer().getIsActive());
            }
            trace("Finished adding RADIUS Servers to the radiusClientsRetriever list ...");
            radiusClientsRetriever.setRadiusServers(servers);
        }

        // The servers are handed over before the base class moves to the step, so they are in
        // place when that screen is used.
        super.setStep(step);
    }

    /**
     * Overriden method to customize the size of the wizard.
     */
    @Override
    public Dimension getDimensions() {
        Dimension dimension = super.getDimensions();
        // Both sides are scaled by 1.4 and truncated by the int cast; for example, 500 by 333
        // becomes 700 by 466.
        int width = (int) (dimension.width * 1.4);
        int height = (int) (dimension.height * 1.4);

        return new Dimension(width, height);
    }

    private void init() {
        // Results for the three classes arrive through property change events, handled by the
        // listener below.
        StorableObjectLoader sol = new StorableObjectLoader(
                RadiusServer.class, InterconnectDevice.class,
                DeviceSubnet.class);
        sol.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // progress events carry an Integer that drives the welcome screen's progress bar.
                if ("progress".equals(evt.getPropertyName())) {
                    welcome.setProgressBar(((Integer) evt.getNewValue())
                            .intValue());
                }
                // DONE carries a map from each loaded class to the set of its loaded objects.
                if (StorableObjectLoader.DONE.equals(evt.getPropertyName())) {
                    Map<Class, Set> storableObjects = (Map<Class, Set>) evt
                            .getNewValue();

                    Set<InterconnectDevice> devices = (Set<InterconnectDevice>) storableObjects
                            .get(InterconnectDevice.class);
                    Set<RadiusServer> radiusServers = (Set<RadiusServer>) storableObjects
                            .get(RadiusServer.class);

                    // Both calls only fill this wizard's collections, and the device lists must be
                    // complete before SawConfig is built.
                    classifyRadiusServers(radiusServers);
                    classifyDevice(devices);

                    // Removes any selected device from the available list, so no device sits in
                    // both.
                    availableDevices.removeAll(selectedDevices);

                    // SawConfig receives the stored SAW_NAME subtree and every collection built
                    // above.
                    sawConfig = new SawConfig(saw, devMap, info
                            .getSubkeyDB(SAW_NAME), availableDevices,
                            selectedDevices, excludedDevices, candidateProNac,
                            enforcementServersPerMs, enforcementServers);
                    pmManager = new PresentationModelManager(saw);

                    // The welcome screen is refreshed only here, once the config and presentation
                    // models exist.
                    welcome.hideProgressBar();
                    welcome.updateControls();
                    welcome.changeButtons();
                }
            }
        });

        trace("Attempting to load all the devices");
        sol.execute();
        trace("Finished loading all the devices");

        // Creates an empty SAW_NAME subtree on first use, so getPropertyDB and later reads of
        // stored values find one.
        if (info.getSubkeyDB(SAW_NAME) == null) {
            info.addSubkey(new PropertyDB(SAW_NAME));
        }

        // Gives the retriever this wizard's instance number.
        radiusClientsRetriever.setCloneId(cloneId);
    }

    /**
     * Classifies the RADIUS servers for each Management Server IP in the
     * network.
     * 
     * @param radiusServers
     *            List of RADIUS servers
     */
    private void classifyRadiusServers(Set<RadiusServer> radiusServers) {
        trace("Classifying RADIUS servers");
        // First pass registers an empty list for each management server, keyed by its IP address.
        for (RadiusServer radiusServer : radiusServers) {
            if (AgentValidator.isManagementServer(radiusServer)) {
                enforcementServersPerMs.put(radiusServer.getIpAddress(),
                        new ArrayList<RadiusServer>());
            }
        }
        for (RadiusServer radiusServer : radiusServers) {
            // Management servers are registered first, so an enforcement server is dropped only
            // if its management server is not in the set.
            if (AgentValidator.isManagementServer(radiusServer)) {
                continue;
            } else if (AgentValidator.isEnforcementServer(radiusServer)) {
                // The enforcement server's management server address selects its list; when no
                // list exists for that address, the server goes into neither map.
                String msIpAddress = AgentValidator.getMsIpAddress(radiusServer);
                ArrayList<RadiusServer> enforcementServers = enforcementServersPerMs
                        .get(msIpAddress);
                if (enforcementServers != null) {
                    enforcementServers.add(radiusServer);
                    enforcementServersPerMs.put(msIpAddress,
                            enforcementServers);
                    this.enforcementServers.put(
                            radiusServer.getIpAddress(),
                            radiusServer);
                }
            }
        }
        trace("Finished classifying RADIUS servers");
    }

    private void classifyDevice(Set<InterconnectDevice> devices) {
        trace("Classifying Interconnect devices");
        for (InterconnectDevice device : devices) {
            // A device counts as wired only if the device map marks its sysOID as neither access
            // point nor wireless controller and it has at least one port.
            boolean wired = !devMap.getBooleanProperty(device.getSysOID(),
                    "Capabilities.isAccessPoint", false)
                    && !devMap.getBooleanProperty(device.getSysOID(),
                            "Capabilities.isWLControllor", false)
                    && device.getPorts().size() > 0;
            // 802.1X support is looked up by sysOID and firmware revision and defaults to false
            // when nothing is found.
            boolean has8021x = devMap.lookupBooleanPropertyByFirmware(device
                    .getSysOID(), "has8021x", device.getFirmwareRevision(),
                    false);

            // A device is rejected when 802.1X is missing, or when it is not wired and fails
            // isValidWireless with fresh loads. A rejected device moves from selected to excluded
            // only if it was selected; otherwise it is left out of every list.
            if (!has8021x
                    || (!wired && !isValidWireless(device, devMap, true))) { // remove
                // if
                // bad
                if (selectedDevices.contains(device)) {
                    excludedDevices.add(device);
                    selectedDevices.remove(device);
                }
            } else if (device.getSysOID().equals(proNacSysOid)) {
                candidateProNac.add(device);
            } else {
                if (!selectedDevices.contains(device))
                    availableDevices.add(device);
            }
        }
        trace("Finished clssifying Interconnect devices");
    }

    /**
     * Returns false without a mobility manager licence. Otherwise it returns true only for an
     * access point or wireless controller with a wireless system that has a radio, directly or
     * under a radio port, and at least one WLAN config. d must be an InterconnectDevice because of
     * the cast, and useLoad picks the load methods over the get methods for every lookup.
     */
    public static boolean isValidWireless(Device d, ClientDevMap devMap,
            boolean useLoad) {
        if (!IDMTreeComponent.isMobilityManagerLicensed()) {
            return false;
        }

        boolean isWireless = false;

        boolean isAccessPoint = devMap.getBooleanProperty(d.getSysOID(),
                "Capabilities.isAccessPoint", false);

        boolean isWLController = devMap.getBooleanProperty(d.getSysOID(),
                "Capabilities.isWLControllor", false);

        InterconnectDevice device = (InterconnectDevice) d;

        StorableList<WirelessSystem> systems = useLoad ? device
                .loadWirelessSystems() : device.getWirelessSystems();

        if (systems != null && systems.size() > 0
                && (isAccessPoint || isWLController)) {
            boolean hasARadio = false;
            Iterator<WirelessSystem> iter = systems.iterator();

            // Systems are scanned until one qualifies; hasARadio ends the loop early.
            while (iter.hasNext() && !hasARadio) {
                boolean hasRadios = false;
                boolean hasRadiosFromPorts = false;
                WirelessSystem wSys = iter.next();

                StorableList<Radio> radios = useLoad ? wSys.loadRadios() : wSys
                        .getRadios();

                hasRadios = radios != null && radios.size() > 0;

                // Radio ports are checked only when the system has no direct radios, stopping at
                // the first port that has one; null ports are skipped.
                if (!hasRadios) {
                    StorableList<RadioPort> rps = useLoad ? wSys
                            .loadRadioPorts() : wSys.getRadioPorts();
                    if (rps != null && rps.size() > 0) {
                        Iterator<RadioPort> portIter = rps.iterator();
                        while (portIter.hasNext() && !hasRadiosFromPorts) {
                            RadioPort rp = portIter.next();
                            if (rp != null) {
                                StorableList<Radio> rads = useLoad ? rp
                                        .loadRadios() : rp.getRadios();
                                hasRadiosFromPorts = rads != null
                                        && rads.size() > 0;
                            }
                        }
                    }
                }

                int wlanConfigs = useLoad ? wSys.loadWlanConfigs().size() : wSys.getWlanConfigs().size();

                // Radios alone are not enough; for example, a system with two radios and zero WLAN
                // configs does not qualify.
                hasARadio = (hasRadios || hasRadiosFromPorts)
                        && wlanConfigs > 0;
            }

            isWireless = hasARadio;
        }

        return isWireless;
    }

    public void setParentWindow(BaseWizard window) {
        this.parentWindow = window;
    }

    public BaseWizard getParentWindow() {
        return parentWindow;
    }

    public int getCloneId() {
        return cloneId;
    }

    public SawConfig getSawConfig() {
        return sawConfig;
    }

    public void storeLastValues() {
        try {
            // Writes info with store(false). An IOException is only printed, so callers cannot
            // tell the values were not saved.
            info.store(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public PresentationModelManager getPMManager() {
        return pmManager;
    }

    public void changeButtons() {
        // Lets screens ask the wizard frame to refresh its buttons.
        fireButtonChangedEvent();
    }

    public BaseUI getBaseUI() {
        return baseUI;
    }

    public ClientDevMap getDevMap() {
        return devMap;
    }

    public PropertyDB getPropertyDB() {
        // init has already created this subtree if it was missing, so it is present here.
        return info.getSubkeyDB(SAW_NAME);
    }
}
