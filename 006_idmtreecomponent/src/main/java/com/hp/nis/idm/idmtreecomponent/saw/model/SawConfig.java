/*
 * Holds the editable state of a device configuration session. This covers RADIUS server choices,
 * shared-secret settings, wired and wireless authentication flags, and the device lists handed in
 * by the caller. Setters for names, dates, RADIUS servers and secrets fire property-change events
 * through the JGoodies Model base class, so bound views follow them. The PropertyDB in info is the
 * persistent store. init makes sure it has WiredConfig and WirelessConfig subkeys, loadLastValues
 * copies its RADIUS entries into the fields, and loadConfig merges a saved configuration into it.
 * updateSelectedSawDevices turns selected devices into cached SawDevice wrappers, splits them into
 * wired and wireless lists, and computes the VLANs shared by all wired devices.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.clay.StorableIterator;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusClientWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.model.DeviceVlan;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.util.TextEncoder;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SawConfig extends Model {

	   /**
	    * Supplies every localized label and separator that toString puts together, such as the
	    * sawConfigRADIUSServer and sawDeviceSeparator keys.
	    */
	   static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");
	    
	    /**
	     * Each constant names a property for firePropertyChange. The RADIUS, shared-secret and
	     * TYPE constants also serve as keys for reading and writing PropertyDB entries in info and
	     * in loaded configurations.
	     */
	    public static final String NAME = "name";

	    public static final String DESCRIPTION = "description";

	    public static final String CREATED = "created";

	    public static final String LAST_MODIFIED = "lastModified";

	    public static final String RADIUS_SERVER_1 = "radiusServer1";

	    public static final String RADIUS_SERVER_2 = "radiusServer2";

	    public static final String RADIUS_SERVER_3 = "radiusServer3";

	    public static final String USING_RADIUS_SERVER_1 = "usingRadiusServer1";

	    public static final String USING_RADIUS_SERVER_2 = "usingRadiusServer2";

	    public static final String USING_RADIUS_SERVER_3 = "usingRadiusServer3";

	    public static final String COMMON_SHARED_SECRET = "commonSharedSecret";

	    public static final String SHARED_SECRET = "sharedSecret";

	    public static final String CONFIRMED_SHARED_SECRET = "confirmedSharedSecret";

	    public static final String SAVE_SHARED_SECRET = "saveSharedSecret";

	    /**
	     * Read only by loadConfig, with a default of 1; the device list is restored only when the
	     * stored value is 2.
	     */
	    public static final String TYPE = "type";

	    private String name = "";

	    private String description;

	    private long created;

	    private long lastModified;

	    private String creator;

	    /**
	     * The three server strings start empty rather than null; loadLastValues replaces them from
	     * info during construction.
	     */
	    private String radiusServer1 = "";

	    private String radiusServer2 = "";

	    private String radiusServer3 = "";

	    private boolean usingRadiusServer1;

	    private boolean usingRadiusServer2;

	    private boolean usingRadiusServer3;

	    private boolean commonSharedSecret;

	    private String sharedSecret = "";

	    private String confirmedSharedSecret = "";

	    private WiredConfig wiredConfig;

	    private WirelessConfig wirelessConfig;

	    private Saw saw;

	    /**
	     * The four device vectors are the caller's own objects, stored without copying, so moving
	     * devices between them in loadConfig or createOpenedSawDevice changes the caller's lists
	     * too.
	     */
	    private Vector<InterconnectDevice> availableDevices;

	    private Vector<InterconnectDevice> selectedDevices;

	    private Vector<InterconnectDevice> excludedDevices;

	    private Vector<InterconnectDevice> proNacDevices;

	    private ArrayList<RadiusServerWrapper> radiusServersWrappers;

	    /**
	     * Caches one wrapper per device, so per-device settings survive when the selection
	     * changes; entries are added but never removed here.
	     */
	    private Hashtable<InterconnectDevice, SawDevice> sawDevices;

	    /**
	     * Cache of ProNacDevice wrappers that setProNacDevices reuses across calls.
	     */
	    private Hashtable<InterconnectDevice, ProNacDevice> proNacSawDevices;

	    /**
	     * Rebuilt by updateSelectedSawDevices in the same order as selectedDevices; toString and
	     * getPrpDevices walk it.
	     */
	    private Vector<SawDevice> selectedSawDevices;

	    private Vector<ProNacDevice> selectedProNacSawDevices;

	    /**
	     * Along with wirelessDevices, derived from selectedSawDevices by sortSelectedDevices and
	     * valid only as of that call, unless a setter has replaced it.
	     */
	    private Vector<WiredDevice> wiredDevices;

	    private Vector<WirelessDevice> wirelessDevices;

	    /**
	     * VLAN labels in the form name(vid) that every selected wired device has; LoadVLans fills
	     * it.
	     */
	    private ArrayList<String> vLans;

	    private String summary;

	    /**
	     * Set true at the end of loadConfig and read by isConfigLoaded.
	     */
	    private boolean configLodaded = false;

	    private ArrayList<RadiusClientWrapper> radiusClientsWrappers;

	    private ClientDevMap devMap;

	    /**
	     * Root store; the RADIUS values sit at its top level, and WiredConfig and WirelessConfig
	     * are subkeys that init creates when missing.
	     */
	    public PropertyDB info;

	    /**
	     * These six flags have plain setters that fire no events; toString uses them to decide
	     * which wired and wireless sections to print.
	     */
	    private boolean wired8021x;

	    private boolean wiredWebAuth;

	    private boolean wiredMacAuth;

	    private boolean wireless8021x;

	    private boolean wirelessWebAuth;

	    private boolean wirelessMacAuth;

	    private RadiusClientManager radiusClientManager;

	    private Hashtable<String, ArrayList<RadiusServer>> enforcementServersPerMs;

	    private Hashtable<String, RadiusServer> enforcementServers;

	    private boolean saveSharedSecret;

	    private boolean clientMode;

	    /**
	     * Must receive a non-null info, because init reads its subkeys at once.
	     */
	    public SawConfig(

	    Saw saw,

	    ClientDevMap devMap,

	    PropertyDB info,

	    Vector<InterconnectDevice> availableDevices,

	    Vector<InterconnectDevice> selectedDevices,

	    Vector<InterconnectDevice> excludedDevices,

	    Vector<InterconnectDevice> proNacDevices,

	    Hashtable<String, ArrayList<RadiusServer>> enforcementServersPerMs,

	    Hashtable<String, RadiusServer> enforcementServers

	    ) {

	        this.saw = saw;

	        this.devMap = devMap;

	        this.info = info;

	        this.availableDevices = availableDevices;

	        this.selectedDevices = selectedDevices;

	        this.excludedDevices = excludedDevices;

	        this.proNacDevices = proNacDevices;

	        this.enforcementServersPerMs = enforcementServersPerMs;

	        this.enforcementServers = enforcementServers;

	        // Runs only after all fields are assigned, since init reads info and loadLastValues
	        // writes through it.
	        init();

	    }

	    private void init() {

	        sawDevices = new Hashtable<InterconnectDevice, SawDevice>();

	        proNacSawDevices = new Hashtable<InterconnectDevice, ProNacDevice>();

	        selectedSawDevices = new Vector<SawDevice>();

	        selectedProNacSawDevices = new Vector<ProNacDevice>();

	        wiredDevices = new Vector<WiredDevice>();

	        wirelessDevices = new Vector<WirelessDevice>();

	        vLans = new ArrayList<String>();

	        // Adds the subkey when it is absent and then looks it up again, so WiredConfig is
	        // always built on a PropertyDB held inside info rather than a detached one.
	        if (info.getSubkeyDB("WiredConfig") == null) {

	            info.addSubkey(new PropertyDB("WiredConfig"));

	        }

	        wiredConfig = new WiredConfig(info.getSubkeyDB("WiredConfig"));

	        if (info.getSubkeyDB("WirelessConfig") == null) {

	            info.addSubkey(new PropertyDB("WirelessConfig"));

	        }

	        wirelessConfig = new WirelessConfig(info.getSubkeyDB("WirelessConfig"));

	        radiusServersWrappers = new ArrayList<RadiusServerWrapper>();

	        radiusClientsWrappers = new ArrayList<RadiusClientWrapper>();

	        // Besides loading fields, this seeds info with default RADIUS entries, so a fresh
	        // store leaves construction with all six keys present.
	        loadLastValues();

	    }

	    /** {@link #radiusClientManager}. */

	    public RadiusClientManager getRadiusClientManager() {

	        return radiusClientManager;

	    }

	    /** {@link #radiusClientManager}. */

	    public void setRadiusClientManager(RadiusClientManager radiusClientManager) {

	        this.radiusClientManager = radiusClientManager;

	    }

	    /** {@link #name}. */

	    public String getName() {

	        return name;

	    }

	    /** {@link #name}. */

	    public void setName(String name) {

	        // The old value is captured before assignment so the event carries both values; as in
	        // standard bean change support, equal non-null values produce no notification.
	        String oldValue = getName();

	        this.name = name;

	        firePropertyChange(NAME, oldValue, name);

	    }

	    /** {@link #vLans}. */

	    public ArrayList getVLans() {

	        // Returns the live list itself, so callers see LoadVLans changes and can change the
	        // list themselves.
	        return vLans;

	    }

	    /** {@link #vLans}. */

	    public void setVLans(ArrayList<String> vLans) {

	        this.vLans = vLans;

	    }

	    /** {@link #description}. */

	    public String getDescription() {

	        return description;

	    }

	    /** {@link #description}. */

	    public void setDescription(String description) {

	        String oldValue = getDescription();

	        this.description = description;

	        firePropertyChange(DESCRIPTION, oldValue, description);

	    }

	    /** {@link #created}. */

	    public long getCreated() {

	        return created;

	    }

	    /** {@link #created}. */

	    public void setCreated(long created) {

	        long oldValue = getCreated();

	        this.created = created;

	        firePropertyChange(CREATED, oldValue, created);

	    }

	    /** {@link #lastModified}. */

	    public long getLastModified() {

	        return lastModified;

	    }

	    /** {@link #lastModified}. */

	    public void setLastModified(long lastModified) {

	        long oldValue = getLastModified();

	        this.lastModified = lastModified;

	        firePropertyChange(LAST_MODIFIED, oldValue, lastModified);

	    }

	    /** {@link #creator}. */

	    public String getCreator() {

	        return creator;

	    }

	    /** {@link #creator}. */

	    public void setCreator(String creator) {

	        getCreator();

	        // Unlike the other text setters, this fires no property-change event, so bound views
	        // are not told about creator changes.
	        this.creator = creator;

	    }

	    /** {@link #radiusServer1}. */

	    public String getRadiusServer1() {

	        return radiusServer1;

	    }

	    /** {@link #radiusServer1}. */

	    public void setRadiusServer1(String radiusServer1) {

	        String oldValue = getRadiusServer1();

	        this.radiusServer1 = radiusServer1;

	        firePropertyChange(RADIUS_SERVER_1, oldValue, radiusServer1);

	    }

	    /** {@link #radiusServer2}. */

	    public String getRadiusServer2() {

	        return radiusServer2;

	    }

	    /** {@link #radiusServer2}. */

	    public void setRadiusServer2(String radiusServer2) {

	        String oldValue = getRadiusServer2();

	        this.radiusServer2 = radiusServer2;

	        firePropertyChange(RADIUS_SERVER_2, oldValue, radiusServer2);

	    }

	    /** {@link #radiusServer3}. */

	    public String getRadiusServer3() {

	        return radiusServer3;

	    }

	    /** {@link #radiusServer3}. */

	    public void setRadiusServer3(String radiusServer3) {

	        String oldValue = getRadiusServer3();

	        this.radiusServer3 = radiusServer3;

	        firePropertyChange(RADIUS_SERVER_3, oldValue, radiusServer3);

	    }

	    /** {@link #usingRadiusServer1}. */

	    public boolean isUsingRadiusServer1() {

	        return usingRadiusServer1;

	    }

	    /** {@link #usingRadiusServer1}. */

	    public void setUsingRadiusServer1(boolean usingRadiusServer1) {

	        boolean oldValue = isUsingRadiusServer1();

	        this.usingRadiusServer1 = usingRadiusServer1;

	        firePropertyChange(USING_RADIUS_SERVER_1, oldValue, usingRadiusServer1);

	    }

	    /** {@link #usingRadiusServer2}. */

	    public boolean isUsingRadiusServer2() {

	        return usingRadiusServer2;

	    }

	    /** {@link #usingRadiusServer2}. */

	    public void setUsingRadiusServer2(boolean usingRadiusServer2) {

	        boolean oldValue = isUsingRadiusServer2();

	        this.usingRadiusServer2 = usingRadiusServer2;

	        firePropertyChange(USING_RADIUS_SERVER_2, oldValue, usingRadiusServer2);

	    }

	    /** {@link #usingRadiusServer3}. */

	    public boolean isUsingRadiusServer3() {

	        return usingRadiusServer3;

	    }

	    /** {@link #usingRadiusServer3}. */

	    public void setUsingRadiusServer3(boolean usingRadiusServer3) {

	        boolean oldValue = isUsingRadiusServer3();

	        this.usingRadiusServer3 = usingRadiusServer3;

	        firePropertyChange(USING_RADIUS_SERVER_3, oldValue, usingRadiusServer3);

	    }

	    /** {@link #commonSharedSecret}. */

	    public boolean isCommonSharedSecret() {

	        return commonSharedSecret;

	    }

	    /** {@link #commonSharedSecret}. */

	    public void setCommonSharedSecret(boolean commonSharedSecret) {

	        boolean oldValue = isCommonSharedSecret();

	        this.commonSharedSecret = commonSharedSecret;

	        firePropertyChange(COMMON_SHARED_SECRET, oldValue, commonSharedSecret);

	    }

	    /** {@link #sharedSecret}. */

	    public String getSharedSecret() {

	        return sharedSecret;

	    }

	    /** {@link #sharedSecret}. */

	    public void setSharedSecret(String sharedSecret) {

	        // Stores the plain text; loadConfig passes values through TextEncoder.decryptString
	        // before calling this setter.
	        String oldValue = getSharedSecret();

	        this.sharedSecret = sharedSecret;

	        firePropertyChange(SHARED_SECRET, oldValue, sharedSecret);

	    }

	    /** {@link #confirmedSharedSecret}. */

	    public String getConfirmedSharedSecret() {

	        return confirmedSharedSecret;

	    }

	    /** {@link #confirmedSharedSecret}. */

	    public void setConfirmedSharedSecret(String confirmedSharedSecret) {

	        String oldValue = getConfirmedSharedSecret();

	        this.confirmedSharedSecret = confirmedSharedSecret;

	        firePropertyChange(CONFIRMED_SHARED_SECRET, oldValue, confirmedSharedSecret);

	    }

	    /** {@link #saveSharedSecret}. */

	    public boolean isSaveSharedSecret() {

	        return saveSharedSecret;

	    }

	    /** {@link #saveSharedSecret}. */

	    public void setSaveSharedSecret(boolean saveSharedSecret) {

	        boolean oldValue = isSaveSharedSecret();

	        this.saveSharedSecret = saveSharedSecret;

	        firePropertyChange(SAVE_SHARED_SECRET, oldValue, saveSharedSecret);

	    }

	    public Hashtable<InterconnectDevice, SawDevice> getSawDevices() {

	        // Returns the live cache, including wrappers for devices that are no longer selected.
	        return sawDevices;

	    }

	    public Vector<InterconnectDevice> getAvailableDevices() {

	        return availableDevices;

	    }

	    public Vector<InterconnectDevice> getSelectedDevices() {

	        return selectedDevices;

	    }

	    public Vector<SawDevice> getSelectedSawDevices() {

	        return selectedSawDevices;

	    }

	    public Vector<ProNacDevice> getProNacSawDevices() {

	        // Returns the selected ProNac wrapper list built by setProNacDevices, not the
	        // proNacSawDevices table and not the raw device vector.
	        return selectedProNacSawDevices;

	    }

	    public Vector<InterconnectDevice> getProNacDevices() {

	        return proNacDevices;

	    }

	    public void setProNacDevices(Vector<InterconnectDevice> proNacDevices) {

	        // getProNacDevices goes on returning the vector given to the constructor; the argument
	        // here only drives the rebuild of selectedProNacSawDevices, in argument order.
	        selectedProNacSawDevices.clear();

	        for (InterconnectDevice device : proNacDevices) {

	            ProNacDevice proNacDevice;

	            if (proNacSawDevices.get(device) == null) {

	                // A new wrapper is built only on first sight of a device, with its navigation
	                // object looked up by IP address in the tree component; later calls reuse it.
	                proNacDevice = new ProNacDevice(device, TreeComponent.getTreeComponent().findDeviceNavObject(device.getIpAddress()));

	                proNacSawDevices.put(device, proNacDevice);

	            } else {

	                proNacDevice = proNacSawDevices.get(device);

	            }

	            selectedProNacSawDevices.add(proNacDevice);

	        }

	    }

	    public ArrayList<RadiusServerWrapper> getRadiusServersWrappers() {

	        return radiusServersWrappers;

	    }

	    public void setRadiusServersWrappers(ArrayList<RadiusServerWrapper> radiusServersWrappers) {

	        this.radiusServersWrappers = radiusServersWrappers;

	    }

	    public void removeRadiusServerWrapper(RadiusServerWrapper radiusWrapper) {

	        // The server's clients leave the flat client list before the server wrapper is
	        // removed, so no client of a removed server stays in radiusClientsWrappers; removeAll
	        // drops every equal entry.
	        ArrayList<RadiusClientWrapper> radiusClientsWrappers = radiusWrapper.getRadiusClients();

	        this.radiusClientsWrappers.removeAll(radiusClientsWrappers);

	        radiusServersWrappers.remove(radiusWrapper);

	    }

	    public ArrayList<RadiusClientWrapper> getRadiusClientsWrappers() {

	        return radiusClientsWrappers;

	    }

	    public void setRadiusClientsWrappers(ArrayList<RadiusClientWrapper> radiusClientsWrappers) {

	        this.radiusClientsWrappers = radiusClientsWrappers;

	    }

	    public Hashtable<String, ArrayList<RadiusServer>> getEnforcementServersPerMs() {

	        return enforcementServersPerMs;

	    }

	    public Hashtable<String, RadiusServer> getEnforcementServers() {

	        return enforcementServers;

	    }

	    public void setEnforcementServersPerMs(Hashtable<String, ArrayList<RadiusServer>> enforcementServersPerMs) {

	        this.enforcementServersPerMs = enforcementServersPerMs;

	    }

	    public void setEnforcementServers(Hashtable<String, RadiusServer> enforcementServers) {

	        this.enforcementServers = enforcementServers;

	    }

	    public void updateSelectedSawDevices() {

	        // Cleared first so the result mirrors selectedDevices exactly; wrappers for deselected
	        // devices stay in sawDevices and are reused if the device is selected again.
	        selectedSawDevices.clear();

	        SawDevice sawDevice = null;

	        for (InterconnectDevice device : selectedDevices) {

	            if (sawDevices.get(device) == null) {

	                sawDevice = createSawDevice(device);

	                sawDevices.put(device, sawDevice);

	            } else {

	                sawDevice = sawDevices.get(device);

	            }

	            selectedSawDevices.add(sawDevice);

	        }

	        // Must run before LoadVLans, which reads wiredDevices; reversing the order would
	        // compute VLANs from the previous split.
	        sortSelectedDevices();

	        LoadVLans();

	    }

	    public void setClientMode(boolean clientMode) {

	        this.clientMode = clientMode;

	    }

	    public boolean isClientMode() {

	        return clientMode;

	    }

	    public Vector<InterconnectDevice> getExcludedDevices() {

	        return excludedDevices;

	    }

	    public Vector<WiredDevice> getWiredDevices() {

	        return wiredDevices;

	    }

	    public void setWiredDevices(Vector<WiredDevice> devices) {

	        wiredDevices = devices;

	    }

	    public Vector<WirelessDevice> getWirelessDevices() {

	        return wirelessDevices;

	    }

	    public void setWirelessDevices(Vector<WirelessDevice> devices) {

	        wirelessDevices = devices;

	    }

	    /**

	     * Sort the devices between WiredDevices and WirelessDevices.

	     */

	    private void sortSelectedDevices() {

	        wiredDevices.clear();

	        wirelessDevices.clear();

	        for (SawDevice sawDevice : selectedSawDevices) {

	            // Anything that is not a WiredDevice is cast to WirelessDevice, so a SawDevice of
	            // any other subclass would throw ClassCastException here.
	            if (sawDevice instanceof WiredDevice) {

	                wiredDevices.add((WiredDevice) sawDevice);

	            } else {

	                wirelessDevices.add((WirelessDevice) sawDevice);

	            }

	        }

	    }

	    /**

	     * Load the RADIUS server values from the stored properties, creating defaults where missing.

	     */

	    public void loadLastValues() {

	        // Names are read from the top level of info, which the null subkey argument selects.
	        // Missing keys are written with empty or false defaults so that they exist afterwards,
	        // and then all six fields are set from the store, firing change events.
	        Vector names = info.getNames(null);

	        if (!names.contains(RADIUS_SERVER_1)) {

	            info.setString(null, RADIUS_SERVER_1, "");

	        }

	        if (!names.contains(RADIUS_SERVER_2)) {

	            info.setString(null, RADIUS_SERVER_2, "");

	        }

	        if (!names.contains(RADIUS_SERVER_3)) {

	            info.setString(null, RADIUS_SERVER_3, "");

	        }

	        if (!names.contains(USING_RADIUS_SERVER_1)) {

	            info.setBoolean(null, USING_RADIUS_SERVER_1, false);

	        }

	        if (!names.contains(USING_RADIUS_SERVER_2)) {

	            info.setBoolean(null, USING_RADIUS_SERVER_2, false);

	        }

	        if (!names.contains(USING_RADIUS_SERVER_3)) {

	            info.setBoolean(null, USING_RADIUS_SERVER_3, false);

	        }

	        setRadiusServer1(info.getString(null, RADIUS_SERVER_1, ""));

	        setRadiusServer2(info.getString(null, RADIUS_SERVER_2, ""));

	        setRadiusServer3(info.getString(null, RADIUS_SERVER_3, ""));

	        setUsingRadiusServer1(info.getBoolean(null, USING_RADIUS_SERVER_1, false));

	        setUsingRadiusServer2(info.getBoolean(null, USING_RADIUS_SERVER_2, false));

	        setUsingRadiusServer3(info.getBoolean(null, USING_RADIUS_SERVER_3, false));

	    }

	    /**

	     * Save the RADIUS server values into the stored properties.

	     */

	    public void saveLastValues() {

	        // Persists only the six RADIUS values; shared-secret settings, name and description
	        // are not written back by this method.
	        info.setString(null, RADIUS_SERVER_1, getRadiusServer1());

	        info.setString(null, RADIUS_SERVER_2, getRadiusServer2());

	        info.setString(null, RADIUS_SERVER_3, getRadiusServer3());

	        info.setBoolean(null, USING_RADIUS_SERVER_1, isUsingRadiusServer1());

	        info.setBoolean(null, USING_RADIUS_SERVER_2, isUsingRadiusServer2());

	        info.setBoolean(null, USING_RADIUS_SERVER_3, isUsingRadiusServer3());

	    }

	    /** {@link #wiredConfig}. */

	    public WiredConfig getWiredConfig() {

	        return wiredConfig;

	    }

	    /** {@link #wirelessConfig}. */

	    public WirelessConfig getWirelessConfig() {

	        return wirelessConfig;

	    }

	    /** {@link #wiredDevices}. */

	    public boolean hasWiredDevices() {

	        // Reflects the split made by the last sortSelectedDevices call, so it stays false
	        // until updateSelectedSawDevices has run with a wired device selected.
	        return !wiredDevices.isEmpty();

	    }

	    /** {@link #wirelessDevices}. */

	    public boolean hasWirelessDevices() {

	        return !wirelessDevices.isEmpty();

	    }

	    /** {@link #excludedDevices}. */

	    public boolean hasExcludedDevices() {

	        return !excludedDevices.isEmpty();

	    }

	    /** {@link #wired8021x}. */

	    public boolean hasWired8021x() {

	        return wired8021x;

	    }

	    /** {@link #wired8021x}. */

	    public void setWired8021x(boolean wired8021x) {

	        this.wired8021x = wired8021x;

	    }

	    /** {@link #wiredMacAuth}. */

	    public boolean hasWiredMacAuth() {

	        return wiredMacAuth;

	    }

	    /** {@link #wiredMacAuth}. */

	    public void setWiredMacAuth(boolean wiredMacAuth) {

	        this.wiredMacAuth = wiredMacAuth;

	    }

	    /** {@link #wiredWebAuth}. */

	    public boolean hasWiredWebAuth() {

	        return wiredWebAuth;

	    }

	    /** {@link #wiredWebAuth}. */

	    public void setWiredWebAuth(boolean wiredWebAuth) {

	        this.wiredWebAuth = wiredWebAuth;

	    }

	    /** {@link #wireless8021x}. */

	    public boolean hasWireless8021x() {

	        return wireless8021x;

	    }

	    /** {@link #wireless8021x}. */

	    public void setWireless8021x(boolean wireless8021x) {

	        this.wireless8021x = wireless8021x;

	    }

	    /** {@link #wirelessMacAuth}. */

	    public boolean hasWirelessMacAuth() {

	        return wirelessMacAuth;

	    }

	    /** {@link #wirelessMacAuth}. */

	    public void setWirelessMacAuth(boolean wirelessMacAuth) {

	        this.wirelessMacAuth = wirelessMacAuth;

	    }

	    /** {@link #wirelessWebAuth}. */

	    public boolean hasWirelessWebAuth() {

	        return wirelessWebAuth;

	    }

	    /** {@link #wirelessWebAuth}. */

	    public void setWirelessWebAuth(boolean wirelessWebAuth) {

	        this.wirelessWebAuth = wirelessWebAuth;

	    }

	    public void loadConfig(PropertyDB config) {

	        // Each auth section the loaded config contains is added under info's matching subkey,
	        // and the auth object is then pointed at the entry found in info under the same dotted
	        // name. Sections missing from config leave the current ones in place.
	        if (config.getSubkeyDB("WiredConfig.8021xAuth") != null) {

	            info.getSubkeyDB("WiredConfig").addSubkey(config.getSubkeyDB("WiredConfig.8021xAuth"));

	            getWiredConfig().getWired8021xAuth().setInfo(info.getSubkeyDB("WiredConfig.8021xAuth"));

	        }

	        if (config.getSubkeyDB("WiredConfig.WebAuth") != null) {

	            info.getSubkeyDB("WiredConfig").addSubkey(config.getSubkeyDB("WiredConfig.WebAuth"));

	            getWiredConfig().getWiredWebAuth().setInfo(info.getSubkeyDB("WiredConfig.WebAuth"));

	        }

	        if (config.getSubkeyDB("WiredConfig.MacAuth") != null) {

	            info.getSubkeyDB("WiredConfig").addSubkey(config.getSubkeyDB("WiredConfig.MacAuth"));

	            getWiredConfig().getWiredMacAuth().setInfo(info.getSubkeyDB("WiredConfig.MacAuth"));

	        }

	        if (config.getSubkeyDB("WirelessConfig.8021xAuth") != null) {

	            info.getSubkeyDB("WirelessConfig").addSubkey(config.getSubkeyDB("WirelessConfig.8021xAuth"));

	            getWirelessConfig().getWireless8021xAuth().setInfo(info.getSubkeyDB("WirelessConfig.8021xAuth"));

	        }

	        if (config.getSubkeyDB("WirelessConfig.MacAuth") != null) {

	            info.getSubkeyDB("WirelessConfig").addSubkey(config.getSubkeyDB("WirelessConfig.MacAuth"));

	            getWirelessConfig().getWirelessMacAuth().setInfo(info.getSubkeyDB("WirelessConfig.MacAuth"));

	        }

	        if (config.getSubkeyDB("WirelessConfig.WebAuth") != null) {

	            info.getSubkeyDB("WirelessConfig").addSubkey(config.getSubkeyDB("WirelessConfig.WebAuth"));

	            getWirelessConfig().getWirelessWebAuth().setInfo(info.getSubkeyDB("WirelessConfig.WebAuth"));

	        }

	        // Loaded values win, and the current field is only the fallback. If config holds
	        // radiusServer1 "x" while the field holds "y", info gets "x"; if config lacks the key,
	        // info keeps "y". loadLastValues then copies info back into the fields.
	        info.setString(null, RADIUS_SERVER_1, config.getString(null, RADIUS_SERVER_1, getRadiusServer1()));

	        info.setString(null, RADIUS_SERVER_2, config.getString(null, RADIUS_SERVER_2, getRadiusServer2()));

	        info.setString(null, RADIUS_SERVER_3, config.getString(null, RADIUS_SERVER_3, getRadiusServer3()));

	        info.setBoolean(null, USING_RADIUS_SERVER_1, config.getBoolean(null, USING_RADIUS_SERVER_1, isUsingRadiusServer1()));

	        info.setBoolean(null, USING_RADIUS_SERVER_2, config.getBoolean(null, USING_RADIUS_SERVER_2, isUsingRadiusServer2()));

	        info.setBoolean(null, USING_RADIUS_SERVER_3, config.getBoolean(null, USING_RADIUS_SERVER_3, isUsingRadiusServer3()));

	        // Unlike the RADIUS entries, a missing key resets this to false rather than keeping
	        // the current value.
	        setCommonSharedSecret(config.getBoolean(null, COMMON_SHARED_SECRET, false));

	        // Both secrets are stored encoded and decoded here; a missing key passes an empty
	        // string to decryptString.
	        setSharedSecret(TextEncoder.decryptString(config.getString(null, SHARED_SECRET, "")));

	        setConfirmedSharedSecret(TextEncoder.decryptString(config.getString(null, CONFIRMED_SHARED_SECRET, "")));

	        loadLastValues();

	        // Only type 2 carries a device list; with any other value, including the default 1,
	        // the selected and available lists stay untouched.
	        if (config.getInteger(null, TYPE, 1) == 2) {

	            // Every currently selected device returns to the available list first, so devices
	            // absent from the stored list end up unselected.
	            availableDevices.addAll(selectedDevices);

	            selectedDevices.clear();

	            // With type 2 the devices subkey is required; getSubkeyDB returns null when a
	            // subkey is absent, and getSubkeys would then be called on null.
	            PropertyDB prpDevices = config.getSubkeyDB("devices");

	            Vector keys = prpDevices.getSubkeys(null);

	            PropertyDB prpDevice = null;

	            SawDevice sawDevice = null;

	            InterconnectDevice device = null;

	            for (Object object : keys) {

	                prpDevice = prpDevices.getSubkeyDB(object.toString());

	                // Subkey names hold the device unique id with dots written as underscores, so
	                // a name such as a_b_c is looked up as a.b.c. Ids matching no device are
	                // skipped without notice.
	                device = InterconnectDevice.getInterconnectDeviceByUniqueId(prpDevice.getDBName().replace('_', '.'));

	                if (device != null) {

	                    if (sawDevices.get(device) == null) {

	                        sawDevice = createOpenedSawDevice(device);

	                        if (sawDevice == null) {

	                            // A wireless device that fails validation has already been added
	                            // to excludedDevices by createOpenedSawDevice, so it is neither
	                            // configured nor selected.
	                            continue;

	                        }

	                        sawDevices.put(device, sawDevice);

	                    } else {

	                        sawDevice = sawDevices.get(device);

	                    }

	                    // Each per-device flag defaults to false when its key is missing, and the
	                    // secrets are decoded like the global ones.
	                    sawDevice.set_8021xAuth(prpDevice.getBoolean(null, "_8021xAuth", false));

	                    sawDevice.setWebAuth(prpDevice.getBoolean(null, "webAuth", false));

	                    sawDevice.setMacAuth(prpDevice.getBoolean(null, "macAuth", false));

	                    sawDevice.setWakeOnLAN(prpDevice.getBoolean(null, "wakeOnLAN", false));

	                    sawDevice.setSharedSecret(TextEncoder.decryptString(prpDevice.getString(null, "sharedSecret", "")));

	                    sawDevice.setConfirmedSharedSecret(TextEncoder.decryptString(prpDevice.getString(null, "confirmedSharedSecret", "")));

	                    selectedDevices.add(device);

	                    // Keeps the two lists disjoint for restored devices by moving each device
	                    // from available to selected.
	                    availableDevices.remove(device);

	                    if (sawDevice instanceof WiredDevice) {

	                        WiredDevice wiredDevice = (WiredDevice) sawDevice;

	                        // The stored port string is applied before updateExcludedPorts and
	                        // matchAuthMethods are called, so both of them run with the restored
	                        // ports.
	                        wiredDevice.setIncludedPorts(prpDevice.getString(null, "includedPorts", ""));

	                        wiredDevice.updateExcludedPorts();

	                        wiredDevice.matchAuthMethods();

	                    } else {

	                        WirelessDevice wirelessDevice = (WirelessDevice) sawDevice;

	                        String value = prpDevice.getString(null, "ssids", "");

	                        // Stored as one comma-separated string with each name trimmed; an
	                        // empty stored value still yields one empty string, which is passed to
	                        // addSsid.
	                        String[] ssids = value.split(",");

	                        for (String ssid : ssids) {

	                            wirelessDevice.addSsid(ssid.trim());

	                        }

	                    }

	                }

	            }

	        }

	        // Set whether or not a device list was restored.
	        configLodaded = true;

	    }

	    private SawDevice createSawDevice(InterconnectDevice device) {

	        SawDevice sawDevice = null;

	        // A device counts as wired unless the device map marks its sysOID with either
	        // capability flag, and both flags default to false. An unknown sysOID is therefore
	        // treated as wired.
	        boolean wired = !devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isAccessPoint", false) && !devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isWLControllor", false);

	        NavObject navObject = TreeComponent.getTreeComponent().findDeviceNavObject(device.getIpAddress());

	        if (wired) {

	            sawDevice = new WiredDevice(device, devMap, navObject);

	            sawDevices.put(device, sawDevice);

	        } else {

	            sawDevice = new WirelessDevice(device, devMap, navObject);

	            sawDevices.put(device, sawDevice);

	        }

	        // Every new wrapper gets a presentation model from the saw's manager before it is
	        // returned, whichever way it was created.
	        saw.getPMManager().createPresentationModelFor(sawDevice);

	        return sawDevice;

	    }

	    private SawDevice createOpenedSawDevice(InterconnectDevice device) {

	        boolean wired = !devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isAccessPoint", false) && !devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isWLControllor", false);

	        // Only wireless devices are checked; a failing one goes to excludedDevices, and null
	        // tells loadConfig to skip it.
	        if (!wired && !Saw.isValidWireless(device, devMap, false)) {

	            excludedDevices.add(device);

	            return null;

	        }

	        return createSawDevice(device);

	    }

	    public PropertyDB getPrpDevices() {

	        // Produces the devices subkey that loadConfig reads back under type 2, with one subkey
	        // from each selected wrapper.
	        PropertyDB devices = new PropertyDB("devices");

	        for (SawDevice sawDevice : getSelectedSawDevices()) {

	            // Per-device secrets are requested only when no common secret is used and saving
	            // is enabled. For example, commonSharedSecret false with saveSharedSecret true
	            // passes true, while commonSharedSecret true always passes false.
	            devices.addSubkey(sawDevice.getConfig(!isCommonSharedSecret() && isSaveSharedSecret()));

	        }

	        return devices;

	    }

	    public String getSummary() {

	        return summary;

	    }

	    public void setSummary(String summary) {

	        this.summary = summary;

	    }

	   

	    private void LoadVLans() {

	        ArrayList<String> localVLans = null;

	        ArrayList<String> currentDeviceVLans = null;

	        ArrayList<String> intersectionVlans = new ArrayList<String>();

	        ArrayList<SawDevice> devices = new ArrayList<SawDevice>();

	        // Only wired devices take part; when none are selected, vLans keeps its previous
	        // content instead of being cleared.
	        devices.addAll(getWiredDevices());

	        if (!devices.isEmpty()) {

	            localVLans = getVlansFromDevice(devices.get(0).getDevice());

	            setVLans(localVLans);

	        }

	        if (devices.size() > 1) {

	            // localVLans is the same list object just stored in vLans, so clearing and
	            // refilling it below updates vLans in place.
	            localVLans = getVLans();

	            devices.remove(0);

	            for (SawDevice dev : devices) {

	                intersectionVlans.clear();

	                currentDeviceVLans = getVlansFromDevice(dev.getDevice());

	                // Keeps the first device's order and drops any label the current device lacks.
	                // For example, A with [v1(10), v2(20)] and B with [v2(20), v3(30)] leaves
	                // [v2(20)].
	                for (int k = 0; k < localVLans.size(); k++) {

	                    if (currentDeviceVLans.contains(localVLans.get(k))) {

	                        intersectionVlans.add(localVLans.get(k));

	                    }

	                }

	                localVLans.clear();

	                localVLans.addAll(intersectionVlans);

	            }

	            setVLans(localVLans);

	        }

	    }

	    private ArrayList<String> getVlansFromDevice(InterconnectDevice device) {

	        ArrayList<String> vLansFromDevice = new ArrayList<String>();

	        StorableIterator deviceVlansIterator = device.getDeviceVlansIterator();

	        // The StorableIterator is used through the Iterator interface; each DeviceVlan becomes
	        // a label of the VLAN name followed by its id in parentheses.
	        while (((Iterator) deviceVlansIterator).hasNext()) {

	            DeviceVlan devVlan = (DeviceVlan) ((Iterator) deviceVlansIterator).next();

	            vLansFromDevice.add(devVlan.getVlan().getName() + "(" + devVlan.getVlan().getVid() + ")");

	        }

	        return vLansFromDevice;

	    }

	    @Override

	    public String toString() {

	        // Builds the text in a fixed order: RADIUS servers in use, servers with their addable
	        // clients, wired auth sections, wireless auth sections, and then one block per
	        // selected device.
	        String currentString = new String();

	        StringBuffer deviceText = new StringBuffer();

	        StringBuffer serverText = new StringBuffer();

	        if (isUsingRadiusServer1()) {

	            currentString += res.getString("sawConfigRADIUSServer") + getRadiusServer1();

	        }

	        if (isUsingRadiusServer2()) {

	            currentString += res.getString("sawConfigRADIUSServer") + getRadiusServer2();

	        }

	        if (isUsingRadiusServer3()) {

	            currentString += res.getString("sawConfigRADIUSServer") + getRadiusServer3();

	        }

	        // The server wrappers are read through saw.getSawConfig() rather than through this
	        // instance.
	        if (!saw.getSawConfig().getRadiusServersWrappers().isEmpty()) {

	            currentString += res.getString("sawConfigAddingClientsToRADIUSServers");

	        }

	        for (RadiusServerWrapper rs : saw.getSawConfig().getRadiusServersWrappers()) {

	            serverText.append(res.getString("sawConfigRadiusServerServer") + rs.getRadiusServer().getHostName() + " - " + rs.getRadiusServer().getIpAddress() + "\n");

	            for (RadiusClientWrapper clientWrapper : rs.getRadiusClients()) {

	                // A client is listed only when it is both able to be added and a RADIUS
	                // client.
	                if (clientWrapper.isAbleToBeAdded() && clientWrapper.isRadiusClient()) {

	                    serverText.append(res.getString("sawConfigRadiusClient") + clientWrapper.getRadiusClientFriendlyName() + "\n");

	                }

	            }

	        }

	        currentString += serverText.toString();

	        if (this.hasWired8021x() || this.hasWiredWebAuth() || this.hasWiredMacAuth()) {

	            currentString += res.getString("sawConfigWiredConfig");

	        }

	        if (this.hasWired8021x()) {

	            currentString += res.getString("sawConfig8021xAuth") + this.getWiredConfig().getWired8021xAuth().toString();

	        }

	        if (this.hasWiredWebAuth()) {

	            currentString += res.getString("sawConfigWebAuth") + this.getWiredConfig().getWiredWebAuth().toString();

	        }

	        if (this.hasWiredMacAuth()) {

	            currentString += res.getString("sawConfigMacAuth") + this.getWiredConfig().getWiredMacAuth().toString();

	        }

	        if (this.hasWireless8021x() || this.hasWirelessWebAuth() || this.hasWirelessMacAuth()) {

	            currentString += res.getString("sawConfigWirelessConfig");

	        }

	        if (this.hasWireless8021x()) {

	            currentString += res.getString("sawConfig8021xAuth") + this.getWirelessConfig().getWireless8021xAuth().toString();

	        }

	        if (this.hasWirelessWebAuth()) {

	            currentString += res.getString("sawConfigWebAuth") + this.getWirelessConfig().getWirelessWebAuth().toString();

	        }

	        if (this.hasWirelessMacAuth()) {

	            currentString += res.getString("sawConfigMacAuth") + this.getWirelessConfig().getWirelessMacAuth().toString();

	        }

	        for (SawDevice dev : this.selectedSawDevices) {

	            Integer num;

	            try {

	                // The resource gives the separator count for each device heading; a
	                // non-numeric value gives 0, so no separator is printed.
	                num = new Integer(res.getString("sawDeviceNumberOfCharacters"));

	            } catch (NumberFormatException nfe) {

	                num = 0;

	            }

	            deviceText.append("\n");

	            for (int i = 0; i < num; i++) {

	                deviceText.append(res.getString("sawDeviceSeparator"));

	            }

	            deviceText.append(res.getString("sawDeviceDevice") + dev.getNavObject().getName() + " - " + dev.getDeviceModel());

	            if (dev.is_8021xAuth()) {

	                deviceText.append(res.getString("sawDevice8021xAuth"));

	            }

	            if (dev.isWebAuth()) {

	                deviceText.append(res.getString("sawDeviceWebAuth"));

	            }

	            if (dev.isMacAuth()) {

	                deviceText.append(res.getString("sawDeviceMacAuth"));

	            }

	            if (dev.isWakeOnLAN()) {

	                deviceText.append(res.getString("sawDeviceWakeOnLAN"));

	            }

	            // Wired devices show their included ports only when the port string is non-empty;
	            // wireless devices show their SSID text.
	            if (dev instanceof WiredDevice) {

	                deviceText.append(((WiredDevice) dev).getIncludedPorts().length() > 0 ? res.getString("wiredDeviceIncludedPorts") + ((WiredDevice) dev).getIncludedPorts() : "");

	            } else {

	                deviceText.append(((WirelessDevice) dev).SsidsToText());

	            }

	            if (isUsingRadiusServer1() || isUsingRadiusServer2() || isUsingRadiusServer3()) {

	                // Printed only when at least one RADIUS server is in use. The common secret
	                // replaces the device secret when enabled, and only whether it is empty
	                // changes the message; the secret text never appears.
	                String secret = isCommonSharedSecret() ? getSharedSecret() : dev.getSharedSecret();

	                if (secret.length() == 0) {

	                    deviceText.append(res.getString("sawDeviceSharedSecretMsgBlk"));

	                } else {

	                    deviceText.append(res.getString("sawDeviceSharedSecretMsg"));

	                }

	            }

	        }

	        currentString += deviceText.toString();

	        return currentString;

	    }

	    public boolean has530DevicesWithGroupSupport() {

	        for (InterconnectDevice device : getSelectedDevices()) {

	            // Returns true on the first selected device whose sysOID matches this string,
	            // ignoring case, and whose firmware compares at least equal to 2.0; the method
	            // below uses the same test, so the two must stay in step.
	            if (device.getSysOID().equalsIgnoreCase(".1.3.6.1.4.1.11.2.14.11.6.4.1.2") && SawDevice.compareFirmwareRevision(device, 2.0) >= 0) {

	                return true;

	            }

	        }

	        return false;

	    }

	    public List<InterconnectDevice> getSelected530DevicesWithGroupSupport() {

	        // Collects all matching selected devices in selection order; the list is empty when
	        // none match.
	        List<InterconnectDevice> devices = new ArrayList<InterconnectDevice>();

	        for (InterconnectDevice device : getSelectedDevices()) {

	            if (device.getSysOID().equalsIgnoreCase(".1.3.6.1.4.1.11.2.14.11.6.4.1.2") && SawDevice.compareFirmwareRevision(device, 2.0) >= 0) {

	                devices.add(device);

	            }

	        }

	        return devices;

	    }

	    /**

	     * {@link #configLodaded}.

	     *

	     * @return true if the configuration is loaded; false otherwise.

	     */

	    public boolean isConfigLoaded() {

	        // Stays false until loadConfig has finished once, and nothing in this class sets it
	        // back.
	        return this.configLodaded;

	    }

	}
