/*
 * Drives the ARC wizard. createWizardScreens builds ten steps in the order the step constants
 * name, and the constructor keeps only supported RADIUS servers and gives the steps a per-wizard
 * property sub-database and a clone id. Loading starts only when loadStorableObjects runs. On the
 * loader's DONE event, the inner listener filters devices and servers into an ArcConfig and
 * refreshes the buttons. setStep copies selections from that ArcConfig into the retrieval,
 * application and device steps before moving, and finish, cancel and window closing each store the
 * properties first.
 */
package com.hp.nis.idm.idmtreecomponent.arc;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.wizard.BaseWizardController;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.AgentValidator;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.step.ArcApplicationStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.ArcDeviceSelectionStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.ArcInformationRetrievalStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.ArcWlanSelectionStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.DuplicateRadiusClientDetectionStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.PreviewStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.RadiusServerParametersStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.RadiusServerSelectionStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.SummaryStep;
import com.hp.nis.idm.idmtreecomponent.arc.step.WelcomeStep;
import com.hp.nis.idm.idmtreecomponent.util.DeviceUtil;
import com.hp.nis.idm.idmtreecomponent.util.PresentationModelManager;
import com.hp.nis.idm.idmtreecomponent.util.StorableObjectLoader;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.idm.idmtreecomponent.wizard.step.AbstractDeviceSelectionStep;
import com.hp.nis.idm.idmtreecomponent.wizard.step.AbstractInformationRetrievalStep;
import com.hp.nis.model.DeviceSubnet;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ARCW wizard controller: builds the wizard steps and passes the selected
 * RADIUS servers and devices between them.
 * 
 */
public class ArcWizardController extends BaseWizardController {

	/**
	 * Also read by ArcwToolbarAction for its label and icon.
	 */
	public static final Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.arc.resource.arc");
	
	/**
	 * Devices whose system OID equals this value are removed from the device list when loading
	 * completes.
	 */
	public static final String NAC_800_OID = ".1.3.6.1.4.1.11.2.3.7.11.73";

	/**
	 * These indices must match the positions in the array returned by createWizardScreens, because
	 * setStep compares against them and getHelpID indexes the screens array by the current step.
	 */
	public static final int WELCOME_STEP = 0;
    public static final int RADIUS_SERVER_SELECTION_STEP = 1;
    public static final int DEVICE_SELECTION_STEP = 2;
    public static final int WLAN_SELECTION_STEP = 3;
    public static final int INFORMATION_RETRIEVAL_STEP = 4;
    public static final int DUPLICATE_RADIUS_CLIENT_DETECTION_STEP = 5;
    public static final int RADIUS_PARAMETERS_STEP = 6;
    public static final int PREVIEW_STEP = 7;
    public static final int APPLICATION_STEP = 8;
    public static final int SUMMARY_STEP = 9;

    private static String ARCW_NAME;
    private static String ARCW_KEY;
    private static String ARCW_GROUP;

    /**
     * A shared counter gives each new controller its own clone id: the first gets 0, the next 1,
     * and so on.
     */
    private static int cloneIdCounter = 0;
    private int cloneId;
    private PropertyDB properties;
    private ArcConfig arcConfig;
    private PresentationModelManager presentationManager;
    private StorableObjectLoader storableObjectLoader;
    private RadiusServerSelectionStep radiusServerSelectionStep;
    private AbstractInformationRetrievalStep informationRetrievalStep;
    private AbstractDeviceSelectionStep deviceSelectionStep;
    private ArcApplicationStep applicationStep;
    private NavObjectRepository navObjectRepository;
    private Set<RadiusServer> selectedRadiusServers;

    /*
     * only the supported RADIUS servers of the given selection are kept
     */
    public ArcWizardController(Set<RadiusServer> selectedRadiusServers, PropertyDB properties) {
        // The title comes from the resource bundle and is cached after the first lookup.
        super(getArcwName());
        // discardUnsupportedRadiusServers builds a new set holding only the supported servers, so
        // the caller's set is not modified here.
        this.selectedRadiusServers = discardUnsupportedRadiusServers(selectedRadiusServers);
        this.properties = properties;
        init();
    }

    private void init() {
        this.cloneId = cloneIdCounter++;
        // The sub-database under the whitespace-free key is added only when absent, so an existing
        // one is kept.
        if (this.properties.getSubkeyDB(getArcwKey()) == null) {
            this.properties.addSubkey(new PropertyDB(getArcwKey()));
        }
        // These step fields are assigned only in createWizardScreens, so that method must have run
        // before init reaches here.
        this.radiusServerSelectionStep.setSelectedRadiusServers(selectedRadiusServers);
        this.informationRetrievalStep.setPropertiesDbConfig(getProperties());
        this.informationRetrievalStep.setCloneId(getCloneId());

        // The application step gets the same sub-database and clone id as the information
        // retrieval step.
        this.applicationStep.setPropertiesDbConfig(getProperties());
        this.applicationStep.setCloneId(getCloneId());
        this.deviceSelectionStep.setProperties(getProperties());
        this.presentationManager = new PresentationModelManager();
        this.navObjectRepository = new NavObjectRepository();
    }

    /*
     * build all the individual screens that comprise this wizard
     */
    protected WizardStepIF[] createWizardScreens() {
        // create common wizard steps
        WelcomeStep welcome = new WelcomeStep(this);
        // The loader fetches interconnect devices, device subnets and RADIUS servers in one run.
        this.storableObjectLoader = new StorableObjectLoader(InterconnectDevice.class,
                                                             DeviceSubnet.class,
                                                             RadiusServer.class);
        // The welcome step listens to the loader as well; the second listener is the one that
        // builds arcConfig.
        this.storableObjectLoader.addPropertyChangeListener(welcome);
        this.storableObjectLoader.addPropertyChangeListener(new StorableObjectLoaderListener());
        this.radiusServerSelectionStep = new RadiusServerSelectionStep(this);
        this.informationRetrievalStep = new ArcInformationRetrievalStep(this);
        this.deviceSelectionStep = new ArcDeviceSelectionStep(this);
        this.applicationStep = new ArcApplicationStep(this, new HashMap());

        return new WizardStepIF[] {
                                   welcome, // WELCOME_STEP
                                   this.radiusServerSelectionStep, // RADIUS_SERVER_SELECTION_STEP
                                   this.deviceSelectionStep, // DEVICE_SELECTION_STEP,
                                   new ArcWlanSelectionStep(this), // WLAN_SELECTION_STEP,
                                   this.informationRetrievalStep, // INFORMATION_RETRIEVAL_STEP
                                   new DuplicateRadiusClientDetectionStep(this), // DUPLICATE_RADIUS_CLIENT_DETECTION_STEP 
                                   new RadiusServerParametersStep(this), // RADIUS_PARAMETERS_STEP,
                                   new PreviewStep(this), // PREVIEW_STEP
                                   this.applicationStep, // APPLICATION_STEP
                                   new SummaryStep(this) // SUMMARY_STEP
                                   };
    }

    public int getCloneId() {
        return this.cloneId;
    }

    public ArcConfig getArcConfig() {
        return this.arcConfig;
    }

    public void loadStorableObjects() {
        // arcConfig stays null until this loader reports DONE. ArcWizard calls this method the
        // first time it is shown.
        this.storableObjectLoader.execute();
    }

    public void updateButtons() {
        // Lets the wizard re-evaluate its buttons, for example once arcConfig exists after
        // loading.
        fireButtonChangedEvent();
    }

    /*
     * returns the wizard's own sub-database of the properties
     */
    public PropertyDB getProperties() {
        // Returns only the wizard's own sub-database, which init creates if it is missing;
        // storeProperties writes the whole outer database.
        return this.properties.getSubkeyDB(getArcwKey());
    }

    public void storeProperties() {
        try {
            // An IOException is only printed, so finish, cancel and window closing still go ahead
            // when saving fails.
            this.properties.store(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public PresentationModelManager getPresentationManager() {
        return this.presentationManager;
    }

    public NavObjectRepository getNavObjectRepository() {
        return this.navObjectRepository;
    }

    /**
     * Every branch reads arcConfig, so these steps need the loader to have finished. Each step's
     * data is set before the base class switches to it.
     */
    public void setStep(int step) {
        if (INFORMATION_RETRIEVAL_STEP == step) {
            // Information retrieval works on all selected servers and the interconnect devices
            // behind all selected devices.
            this.informationRetrievalStep.setRadiusServers(getArcConfig().getSelectedRadiusServers());
            this.informationRetrievalStep.setDevices(DeviceHolder.getInterconnectDevices(getArcConfig().getSelectedDevices()));
        } else if (APPLICATION_STEP == step) {
            // Application gets only the configurable subsets of the servers and of the device
            // RADIUS clients.
            this.applicationStep.setRadiusServers(getArcConfig().getSelectedConfigurableRadiusServers());
            this.applicationStep.setDevices(DeviceHolder.getInterconnectDevices(getArcConfig().getSelectedConfigurableDeviceRadiusClients()));
        } else if (DEVICE_SELECTION_STEP == step) {
            // The device step is refilled from the shared config each time it is entered.
            this.deviceSelectionStep.setAvailableDevices(this.arcConfig.getAvailableDevices());
            this.deviceSelectionStep.setSelectedDevices(this.arcConfig.getSelectedDevices());
        }
        super.setStep(step);

    }

    public void finish() {
        storeProperties();
        super.finish();
    }

    /*
     * the properties are stored before the wizard is cancelled
     */
    public void cancel() {
        storeProperties();
        super.cancel();
    }

    /*
     * the properties are stored before the window closes
     */
    protected void windowClosingEvent(Wizard w) {
        storeProperties();
        super.windowClosingEvent(w);
    }

    public Dimension getDimensions() {
        Dimension dimension = super.getDimensions();
        // Both sides grow by 1.4 and the cast truncates, so 500x333 becomes 700x466.
        int width = (int)(dimension.width * 1.4);
        int height = (int)(dimension.height * 1.4);
        return new Dimension(width, height);
    }

    public String getHelpID() {
        return getWizardScreens()[getStep()].getHelpID();
    }

    private class StorableObjectLoaderListener implements PropertyChangeListener {

        @SuppressWarnings("unchecked")
        public void propertyChange(PropertyChangeEvent evt) {
            // Events with any other property name are ignored.
            if (StorableObjectLoader.DONE.equals(evt.getPropertyName())) {

                // The loader's result maps each requested class to the set of objects loaded for
                // it.
                Map<Class, Set> storableObjects = (Map<Class, Set>)evt.getNewValue();
                Set<InterconnectDevice> devices = (Set<InterconnectDevice>)storableObjects.get(InterconnectDevice.class);
                Set<RadiusServer> radiusServers = (Set<RadiusServer>)storableObjects.get(RadiusServer.class);

                // discard non configurable devices
                Iterator<InterconnectDevice> deviceIterator = devices.iterator();
                // Removing through the iterator edits the loaded device set in place while it is
                // being walked.
                while (deviceIterator.hasNext()) {
                    InterconnectDevice device = deviceIterator.next();
                    boolean isNac800 = device.getSysOID().equals(NAC_800_OID);
                    // Wireless devices for which hasSsids(device, ENABLED) is false are dropped; other
                    // devices are kept unless they match NAC_800_OID.
                    boolean dontHasWlansEnabled = DeviceUtil.isWirelessDevice(device)
                                                  && !DeviceUtil.hasSsids(device, DeviceUtil.ENABLED);
                    // A device is dropped if it matches the OID, or if it is wireless with no
                    // enabled SSIDs; non-wireless devices are kept unless they match the OID.
                    if (isNac800 || dontHasWlansEnabled) {
                        deviceIterator.remove();
                    }
                }

                // create ArcConfig
                ArcWizardController.this.arcConfig = new ArcConfig(devices,
                                                                   discardUnsupportedRadiusServers(radiusServers));
                // Until this point arcConfig was null, so the buttons are refreshed once it
                // exists.
                updateButtons();
            }
        }
    }

    /**
     * Keeps servers that pass either AgentValidator check and returns them in a new set. An empty
     * input gives an empty set.
     */
    private Set<RadiusServer> discardUnsupportedRadiusServers(Set<RadiusServer> radiusServers) {
        Set<RadiusServer> supportedRadiusServers = new HashSet<RadiusServer>();
        for (RadiusServer radiusServer : radiusServers) {
            if (AgentValidator.isProNacAgent(radiusServer) || AgentValidator.isWindowsAgent(radiusServer)) {
                supportedRadiusServers.add(radiusServer);
            }
        }
        return supportedRadiusServers;
    }

    public static String getArcwName() {
        // Looked up once and cached in the static field for all later calls.
        if (ARCW_NAME == null) {
            ARCW_NAME = RESOURCE.getString("wizard.nameText");
        }
        return ARCW_NAME;
    }

    public static String getArcwKey() {
        if (ARCW_KEY == null) {
            // Removes all whitespace from the wizard name, so a name "A B" gives the key "AB".
            // This key names the property sub-database.
            ARCW_KEY = getArcwName().replaceAll("\\s", "");
        }
        return ARCW_KEY;
    }

    public static String getArcwGroup() {
        if (ARCW_GROUP == null) {
            // Cached lazily, like the name and the key.
            ARCW_GROUP = RESOURCE.getString("wizard.groupText");
        }
        return ARCW_GROUP;
    }

}
