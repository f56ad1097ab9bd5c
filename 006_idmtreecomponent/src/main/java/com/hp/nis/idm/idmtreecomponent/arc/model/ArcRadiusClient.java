package com.hp.nis.idm.idmtreecomponent.arc.model;

import com.hp.nis.accessmgr.common.DevSecInfo;
import com.hp.nis.accessmgr.common.RadiusInfo;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.arc.util.DeviceSettingsFactory;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ARC radius client model
 */
public class ArcRadiusClient extends DeviceHolder {

    /**
     * Property name sent with change events from setDeviceConfigInfo, so listeners filter on this
     * exact string.
     */
    public static final String DEVICE_CONFIG_INFO_PROPERTY = "deviceConfigInfo";
    /**
     * Operation codes for a duplicate server; getOperationForDuplicate returns -1 when a server is
     * in neither the update nor the discard set.
     */
    public static final int UPDATE_OPERATION = 0;
    public static final int DISCARD_OPERATION = 1;

    /**
     * setOperationForDuplicate keeps the update and discard sets disjoint. Each owner server is
     * normally in one of them.
     */
    private Set<RadiusServer> ownerRadiusServers;
    private Set<RadiusServer> radiusServersToUpdate;
    private Set<RadiusServer> radiusServersToDiscard;

    private List<RadiusParameters> radiusParametersList;
    /**
     * Wraps the same list rather than copying it, so callers share the RadiusParameters elements
     * but cannot add or remove slots.
     */
    private List<RadiusParameters> unmodifiableRadiusParametersList;

    private DevSecInfo deviceConfigInfo;

    private List<Pair<String, String>> selectedSsids;

    /**
     * Stays null until setRadiusClientElements is called, and getConfigMap passes it on as is.
     */
    private List<Pair<RadiusClientElement, String>> radiusClientElements;

    /**
     * Creates a new <code>ArcRadiusClient</code>, encapsulating the
     * supplied <code>InterconnectDevice</code>.
     *
     * @param device the device to encapsulate
     */
    public ArcRadiusClient(InterconnectDevice device) {
        super(device);
        init();
    }

    /**
     * Creates a new <code>ArcRadiusClient</code>, encapsulating the
     * supplied device.
     *
     * @param device the device to encapsulate
     * @param model  the model of the device
     */
    public ArcRadiusClient(String device, String model) {
        super(device, model);
        init();
    }

    //Initializes the object
    private void init() {
        ownerRadiusServers = new HashSet();
        radiusServersToUpdate = new HashSet();
        radiusServersToDiscard = new HashSet();

        radiusParametersList = new ArrayList<RadiusParameters>();

        // Every device gets slot 0. An interconnect device also gets slot 1, and a wired one also
        // gets slot 2. Each index equals the slot's list position: 1 slot, 2 slots or 3 slots.
        int index = 0;
        radiusParametersList.add(new RadiusParameters(index++));

        if (holdsAnInterconnectDevice()) {
            radiusParametersList.add(new RadiusParameters(index++));

            if (holdsAWiredDevice()) {
                radiusParametersList.add(new RadiusParameters(index++));
            }
        }

        //Create unmodifiable copy
        unmodifiableRadiusParametersList = Collections.unmodifiableList(radiusParametersList);

        selectedSsids = new ArrayList<Pair<String, String>>();
    }

    /**
     * Adds the specified radius server to the list of
     * existing radius servers in the current owner device.
     * If the radius server wasn't set for discard before
     * then it is set for update to the current device.
     *
     * @param radiusServer the <code>RadiusServer</code>
     *                     that belongs to the current device
     */
    public void addOwnerRadiusServer(RadiusServer radiusServer) {
        // Adding an already owned server changes nothing, because the sets ignore duplicates.
        ownerRadiusServers.add(radiusServer);

        // A server already marked for discard keeps that choice instead of being moved to update.
        if (!radiusServersToDiscard.contains(radiusServer)) {
            radiusServersToUpdate.add(radiusServer);
        }
    }

    /**
     * Sets the radius servers that belong to the current device.
     * If a radius server was set for discard then the same
     * setting is preserved in this operation.
     *
     * @param radiusServers a <code>Collection</code> of
     *                      <code>RadiusServer</code>s that belong to the current device
     */
    public void setOwnerRadiusServers(Collection<RadiusServer> radiusServers) {
        //Previous radius servers for discard
        Set<RadiusServer> oldRadiusServersToDiscard = new HashSet<RadiusServer>(radiusServersToDiscard);
        //CLean current radius servers
        ownerRadiusServers.clear();
        radiusServersToUpdate.clear();
        radiusServersToDiscard.clear();

        // Servers that are in both the old discard set and the new collection stay in the discard
        // set. Discard entries for servers no longer owned are dropped. The discard set must be
        // refilled before addOwnerRadiusServer, so that call skips putting the server in the
        // update set.
        for (RadiusServer radiusServer : radiusServers) {
            if (oldRadiusServersToDiscard.contains(radiusServer)) {
                radiusServersToDiscard.add(radiusServer);
            }
            addOwnerRadiusServer(radiusServer);
        }
    }

    /**
     * Gets the radius servers that belong to the current device.
     *
     * @return a <code>Set</code> of <code>RadiusServer</code>s
     */
    public Set<RadiusServer> getOwnerRadiuservers() {
        // Returns a copy, so changes to the result do not alter ownership.
        return new HashSet<RadiusServer>(ownerRadiusServers);
    }

    /**
     * Checks if the current device has radius servers.
     *
     * @return true if there are any, false otherwise
     */
    public boolean isDuplicated() {
        // True as soon as any owner server is recorded, whatever its operation.
        return !ownerRadiusServers.isEmpty();
    }

    /**
     * Gets the configuration operation for the given duplicate
     * radius server.
     *
     * @param radiusServer the <code>RadiusServer</code>
     *                     that has duplicates on import
     * @return Either update or discard operation
     */
    public int getOperationForDuplicate(RadiusServer radiusServer) {
        // -1 covers servers that are not owned and servers removed from both sets.
        int operation = -1;
        if (radiusServersToUpdate.contains(radiusServer)) {
            operation = UPDATE_OPERATION;
        } else if (radiusServersToDiscard.contains(radiusServer)) {
            operation = DISCARD_OPERATION;
        }
        return operation;
    }

    /**
     * Sets the configuration operation for the given duplicate
     * radius server.
     *
     * @param radiusServer the <code>RadiusServer</code>
     *                     that has duplicates on import
     * @param operation    either update or discard operation
     */
    public void setOperationForDuplicate(RadiusServer radiusServer, int operation) {
        // Moving a server between the sets keeps them disjoint. Any other operation value is
        // ignored and leaves both sets unchanged.
        if (operation == UPDATE_OPERATION) {
            radiusServersToUpdate.add(radiusServer);
            radiusServersToDiscard.remove(radiusServer);
        } else if (operation == DISCARD_OPERATION) {
            radiusServersToDiscard.add(radiusServer);
            radiusServersToUpdate.remove(radiusServer);
        }
    }

    /**
     * Sets the configuration operation for all radius servers
     * that belong to the current device.
     *
     * @param operation either update or discard operation
     */
    public void setOperationForDuplicates(int operation) {
        //Clean with the new operation
        radiusServersToUpdate.clear();
        radiusServersToDiscard.clear();

        // After the loop every owner server is in exactly the chosen set. An unknown operation
        // leaves both sets empty.
        for (RadiusServer radiusServer : ownerRadiusServers) {
            setOperationForDuplicate(radiusServer, operation);
        }
    }

    /**
     * Gets the radius servers that haven't been imported.
     *
     * @return a <code>Set</code> of <code>RadiusServer</code>s
     */
    public Set<RadiusServer> getRadiusServersForDiscard() {
        // Returns the live set, unlike getOwnerRadiuservers, so caller changes alter the discard
        // state.
        return radiusServersToDiscard;
    }

    /**
     * Gets the number of the radius servers that haven't been imported.
     *
     * @return the number of radius servers not imported
     */
    public int getRadiusServersForDiscardCount() {
        return radiusServersToDiscard.size();
    }

    /**
     * Sets the current configuration for the device
     *
     * @param deviceConfigInfo the <code>DevSecInfo</code> that holds
     *                         the configuration retrieved in JAXB format
     */
    public void setDeviceConfigInfo(DevSecInfo deviceConfigInfo) {
        DevSecInfo oldDeviceConfigInfo = getDeviceConfigInfo();
        this.deviceConfigInfo = deviceConfigInfo;
        firePropertyChange(DEVICE_CONFIG_INFO_PROPERTY, oldDeviceConfigInfo, deviceConfigInfo);
    }

    /**
     * Gets the current configuration for the device
     *
     * @return the <code>DevSecInfo</code> that holds
     *         the configuration retrieved in JAXB format
     */
    public DevSecInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    /**
     * Gets the radius parameters list (one parameters by radius server)
     *
     * @return the <code>List</code> of <code>RadiusParameters</code>
     */
    public List<RadiusParameters> getRadiusParametersList() {
        return unmodifiableRadiusParametersList;
    }

    /**
     * Gets the current configured RADIUS server IP address for the device
     *
     * @param index the index to use in retrieving the current config
     * @return the IP address string that holds
     *         the configuration retrieved in JAXB format
     */
    public String getConfiguredRadiusServerIpAddress(int index) {
        String ipAddress = null;

        // A missing config or server list yields "" rather than null.
        RadiusInfo[] radiusInfoList = deviceConfigInfo != null ? deviceConfigInfo.getRadiusInfoList() : null;
        // An index past the array end, or a null entry, also yields "".
        if (radiusInfoList != null && radiusInfoList.length > index && radiusInfoList[index] != null) {
            RadiusInfo radiusInfo = radiusInfoList[index];
            // For a wireless device, an entry counts only if position 0 has type 1 or position 1
            // has type 2. Index 2 or higher never yields a value for wireless. Wired devices
            // accept any entry whatever its type. A device that is neither wired nor wireless
            // always gets "".
            boolean isPrimary = index == 0 && radiusInfo.getType() == 1;
            boolean isSecondary = index == 1 && radiusInfo.getType() == 2;

            if (holdsAWiredDevice() || (holdsAWirelessDevice() && (isPrimary || isSecondary))) {
                ipAddress = radiusInfo.getIpAddress();
            }
        }

        return ipAddress != null ? ipAddress : "";
    }

    /**
     * Gets the current configured shared secret for the device
     *
     * @param index the index to use in retrieving the current config
     * @return the shared secret string
     */
    public String getConfiguredSharedSecret(int index) {
        String sharedSecret = null;

        // Same position and type rules as getConfiguredRadiusServerIpAddress, but reads the
        // encryption key.
        RadiusInfo[] radiusInfoList = deviceConfigInfo != null ? deviceConfigInfo.getRadiusInfoList() : null;
        if (radiusInfoList != null && radiusInfoList.length > index && radiusInfoList[index] != null) {
            RadiusInfo radiusInfo = radiusInfoList[index];
            boolean isPrimary = index == 0 && radiusInfo.getType() == 1;
            boolean isSecondary = index == 1 && radiusInfo.getType() == 2;

            if (holdsAWiredDevice() || (holdsAWirelessDevice() && (isPrimary || isSecondary))) {
                sharedSecret = radiusInfo.getEncKey();
            }
        }

        return sharedSecret != null ? sharedSecret : "";
    }

    /**
     * Gets the current configured global shared secret for the device
     *
     * @return the global shared secret string
     */
    public String getConfiguredGlobalSharedSecret() {
        String sharedSecret = null;
        if (deviceConfigInfo != null) {
            sharedSecret = deviceConfigInfo.getRadiusEncKey();
        }

        // "" when there is no config or no key set.
        return sharedSecret != null ? sharedSecret : "";
    }

    /**
     * Gets the current configured RADIUS server IP addresses for the device
     * that correspond to the given type.
     *
     * @param type the radius server type to get the IP addresses for.  Use 1 to get the IP addresses
     *             for the primary RADIUS server for a wireless device, or 2 to get the IP addresses of the secondary
     *             RADIUS server for a wireless device
     * @return a list of IP addresses that are configured on the device.
     */
    public List<String> getConfiguredRadiusServerIpAddresses(int type) {
        // Collects into a set, so repeated addresses appear once and the list order is undefined.
        // For example, entries (type 1, a), (type 1, a), (type 2, b) give [a] for type 1. Unlike
        // the indexed getter, there is no wired or wireless check here.
        Set<String> ipAddresses = new HashSet<String>();

        RadiusInfo[] radiusInfoList = deviceConfigInfo != null ? deviceConfigInfo.getRadiusInfoList() : null;
        if (radiusInfoList != null) {
            for (RadiusInfo radiusInfo : radiusInfoList) {
                if (radiusInfo != null && radiusInfo.getType() == type) {
                    ipAddresses.add(radiusInfo.getIpAddress());
                }
            }
        }

        return new ArrayList<String>(ipAddresses);
    }

    /**
     * Gets the current configured shared secrets for the device corresponding
     * to the given RADIUS server type.
     *
     * @param type the radius server type to get the shared secrets for.  Use 1 to get the shared secrets
     *             for the primary RADIUS server for a wireless device, or 2 to get the shared secrets of the secondary
     *             RADIUS server for a wireless device
     * @return a list of shared secrets configured for the device.
     */
    public List<String> getConfiguredSharedSecrets(int type) {
        // Same collection rules as getConfiguredRadiusServerIpAddresses, applied to the keys.
        Set<String> sharedSecrets = new HashSet<String>();

        RadiusInfo[] radiusInfoList = deviceConfigInfo != null ? deviceConfigInfo.getRadiusInfoList() : null;
        if (radiusInfoList != null) {
            for (RadiusInfo radiusInfo : radiusInfoList) {
                if (radiusInfo != null && radiusInfo.getType() == type) {
                    sharedSecrets.add(radiusInfo.getEncKey());
                }
            }
        }

        return new ArrayList<String>(sharedSecrets);
    }

    /**
     * Gets the list of radius client elements (radius servers with it shared secret)
     *
     * @return the list of radius client elements
     */
    public List<Pair<RadiusClientElement, String>> getRadiusClientElements() {
        return radiusClientElements;
    }

    /**
     * Sets the list of radius client elements (radius servers with it shared secret)
     *
     * @param radiusClientElements the list of radius servers with it shared secret
     */
    public void setRadiusClientElements(List<Pair<RadiusClientElement, String>> radiusClientElements) {
        this.radiusClientElements = radiusClientElements;
    }

    /**
     * Gets the map of configuration for the current device
     *
     * @return the complete map with the configuration
     */
    public Map<String, Object> getConfigMap() {
        // The wired check comes first. A device that is neither wired nor wireless gets an
        // immutable empty map.
        Map<String, Object> configMap = Collections.emptyMap();

        if (holdsAWiredDevice()) {
            configMap = DeviceSettingsFactory.createWiredDeviceSettings(this, deviceConfigInfo, radiusClientElements);
        } else if (holdsAWirelessDevice()) {
            configMap = DeviceSettingsFactory.createWirelessDeviceSettings(this, deviceConfigInfo, radiusClientElements);
        }

        return configMap;
    }

    /**
     * Adds a pair of SSIDs to the list of selected SSIDs for the current device
     *
     * @param ssid the pair of SSIDs to be selected
     */
    public void addSelectedSsid(Pair<String, String> ssid) {
        // The list accepts the same pair more than once, and removeSelectedSsid removes only the
        // first equal occurrence.
        selectedSsids.add(ssid);
    }

    /**
     * Removes a pair of SSIDs from the list of selected SSIDs for the current device
     *
     * @param ssid the pair of SSIDs to be selected
     */
    public void removeSelectedSsid(Pair<String, String> ssid) {
        selectedSsids.remove(ssid);
    }

    /**
     * Checks if the given pair of SSIDs are selected for the current device
     *
     * @param ssid the pair of SSIDs to check selection with
     * @return true if the SSIDs are selected
     */
    public boolean isSsidSelected(Pair<String, String> ssid) {
        return selectedSsids.contains(ssid);
    }

    /**
     * Cheacks if there are selected SSIDs for the current device
     *
     * @return true if there is at least one selected set of SSIDs
     */
    public boolean hasSelectedSsids() {
        return !selectedSsids.isEmpty();
    }

    /**
     * Gets the associated index for all selected SSIDs separated by a comma
     *
     * @return the list of indexes
     */
    public String getSelectedSsidsIndexString() {
        StringBuilder ssids = new StringBuilder();

        int counter = 0;
        for (Pair<String, String> ssid : selectedSsids) {
            // Joins the first element of each pair in selection order. For example, ("1", x) then
            // ("3", y) gives "1,3". With no selection the result is "".
            ssids.append(counter++ > 0 ? "," : "").append(ssid.getObjectA());
        }

        return ssids.toString();
    }

    /**
     * Factory method to create an ARC radius client for given device holder
     *
     * @param deviceHolder the device holder
     * @return an ARC radius client for given device holder
     */
    public static ArcRadiusClient createArcRadiusClient(DeviceHolder deviceHolder) {
        ArcRadiusClient arcRadiusClient = null;

        if (deviceHolder.holdsAnInterconnectDevice()) {
            // Interconnect devices keep their device object. Others are rebuilt from the device's
            // toString and the model.
            arcRadiusClient = new ArcRadiusClient((InterconnectDevice) deviceHolder.getDevice());
        } else {
            arcRadiusClient = new ArcRadiusClient(deviceHolder.getDevice().toString(), deviceHolder.getModel());
        }

        return arcRadiusClient;
    }
}
