/*
 * Keeps the selection state for registering network devices as RADIUS clients on RADIUS servers,
 * and builds the client entries for each device. Caller-chosen devices and servers are wrapped in
 * ArcRadiusClient and ArcRadiusServer objects, cached by IP address so settings on a wrapper
 * survive when the selection changes. After servers and devices are selected,
 * setRadiusClientManager asks the manager which servers already hold each selected client and
 * records pairs where such a server is also selected. Then determineRadiusParametersEnabled must
 * run before createRadiusClientElements, which picks either the three shared parameter slots or
 * each client's own parameters and stores RadiusClientElement entries on the client.
 */
package com.hp.nis.idm.idmtreecomponent.arc.model;

import com.hp.clay.StorableList;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.impl.RadiusClientElementImpl;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.util.ArcConfigTextTransformer;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.hp.nis.model.DeviceSubnet;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Setters replace the contents of the internal sets in place instead of swapping references, so a
 * set handed out earlier by a getter shows later selections.
 */
public class ArcConfig {
    /**
     * Upper bound on a client short name; longer names are cut to this length, and suffixed names
     * are cut so the name plus suffix still fits.
     */
    private static final int MAX_SHORTNAME_SIZE = 25;
    /**
     * Prefix put before the owning device's IP address in the label of a holder made for a device
     * subnet.
     */
    public static final String ADITIONAL_INTERFACE_TEXT = ArcWizardController.RESOURCE.getString("config.aditionalInterfaceText");
    /**
     * Placed between a short name and its numeric suffix when the plain name is already taken on a
     * server.
     */
    public static final String SUFFIX_SEPARATOR_TEXT = ArcWizardController.RESOURCE.getString("config.suffixSeparatorText");

    private Set<InterconnectDevice> devices;
    /**
     * Holders for the devices plus one for each distinct subnet address; changed in place by
     * createDeviceHoldersForSubnets and setAvailableDevices.
     */
    private Set<DeviceHolder> availableDevices;
    private Set<DeviceHolder> selectedDevices;

    private Set<RadiusServer> radiusServers;
    /**
     * Lookup by IP address; if two servers share an address, the later one in iteration order
     * wins.
     */
    private Map<String, RadiusServer> radiusServerMap;
    private Set<RadiusServer> selectedRadiusServers;
    private Set<RadiusServer> selectedConfigurableRadiusServers;
    /**
     * Kept in step with selectedRadiusServers by setSelectedRadiusServers, one address per
     * selected server.
     */
    private Set<String> selectedRadiusServerIpAddresses;

    /**
     * Cache of server wrappers by IP address, never cleared, so a server selected again gets the
     * same wrapper back.
     */
    private Map<String, ArcRadiusServer> arcRadiusServers;
    private Set<ArcRadiusServer> selectedArcRadiusServers;
    private Set<ArcRadiusServer> selectedConfigurableArcRadiusServers;

    private RadiusClientManager radiusClientManager;
    /**
     * Cache of client wrappers by IP address, never cleared, so reselecting a device gives back
     * the wrapper with its earlier settings.
     */
    private Map<String, ArcRadiusClient> arcRadiusClientMap;
    private Set<ArcRadiusClient> selectedArcRadiusClients;
    private Set<ArcRadiusClient> selectedDeviceRadiusClients;
    private Set<ArcRadiusClient> selectedFlatRadiusClients;
    private Set<ArcRadiusClient> selectedConfigurableArcRadiusClients;
    private Set<ArcRadiusClient> selectedConfigurableDeviceRadiusClients;
    private Set<ArcRadiusClient> selectedConfigurableFlatRadiusClients;

    /**
     * Filled only by setRadiusClientManager, holding one pair for each selected client and
     * selected server that already holds that client.
     */
    private List<Pair<ArcRadiusClient, RadiusServer>> duplicatedRadiusClients;
    /**
     * Shared parameter slots used for every client when any of them is enabled.
     */
    private List<RadiusParameters> radiusParametersList;
    /**
     * Cached result of determineRadiusParametersEnabled; stays false until that method runs.
     */
    private boolean radiusParametersEnabled;
    private ArcConfigTextTransformer configTextTransformer;
    private String summary;

    public ArcConfig(Set<InterconnectDevice> devices, Set<RadiusServer> radiusServers) {
        // Read-only views over the caller's sets, so later changes the caller makes to those sets
        // still show here.
        this.devices = Collections.unmodifiableSet(devices);
        this.radiusServers = Collections.unmodifiableSet(radiusServers);

        radiusServerMap = new HashMap<String, RadiusServer>();
        // Subnet holders and setAvailableDevices add to this set, so the set returned here must
        // accept additions.
        availableDevices = DeviceHolder.getDeviceHolders(devices);
        selectedDevices = new HashSet<DeviceHolder>();

        selectedRadiusServers = new HashSet<RadiusServer>();
        selectedConfigurableRadiusServers = new HashSet<RadiusServer>();
        selectedRadiusServerIpAddresses = new HashSet<String>();

        arcRadiusServers = new HashMap<String, ArcRadiusServer>();
        selectedArcRadiusServers = new HashSet<ArcRadiusServer>();
        selectedConfigurableArcRadiusServers = new HashSet<ArcRadiusServer>();

        arcRadiusClientMap = new HashMap<String, ArcRadiusClient>();
        selectedArcRadiusClients = new HashSet<ArcRadiusClient>();
        selectedDeviceRadiusClients = new HashSet<ArcRadiusClient>();
        selectedFlatRadiusClients = new HashSet<ArcRadiusClient>();
        selectedConfigurableArcRadiusClients = new HashSet<ArcRadiusClient>();
        selectedConfigurableDeviceRadiusClients = new HashSet<ArcRadiusClient>();
        selectedConfigurableFlatRadiusClients = new HashSet<ArcRadiusClient>();

        for (RadiusServer radiusServer : radiusServers) {
            radiusServerMap.put(radiusServer.getIpAddress(), radiusServer);
        }

        duplicatedRadiusClients = new ArrayList<Pair<ArcRadiusClient, RadiusServer>>();
        radiusParametersList = new ArrayList<RadiusParameters>();
        int index = 0;
        // Three slots with indices 0, 1 and 2.
        radiusParametersList.add(new RadiusParameters(index++));
        radiusParametersList.add(new RadiusParameters(index++));
        radiusParametersList.add(new RadiusParameters(index++));

        // The transformer is handed this instance before subnet holders are added below.
        configTextTransformer = new ArcConfigTextTransformer(this);
        createDeviceHoldersForSubnets();
    }

    /**
     * For every subnet of every device, adds a holder keyed by the subnet address and labelled
     * with the prefix plus the device address; a subnet already present by DeviceHolder equality
     * is not added again.
     */
    private void createDeviceHoldersForSubnets() {
        for (InterconnectDevice device : devices) {
            StorableList<DeviceSubnet> subnets = device.getDeviceSubnets();
            for (DeviceSubnet subnet : subnets) {
                DeviceHolder deviceHolder = new DeviceHolder(subnet.getIpAddress(),
                        ADITIONAL_INTERFACE_TEXT + device.getIpAddress());
                if (!availableDevices.contains(deviceHolder)) {
                    availableDevices.add(deviceHolder);
                }
            }
        }
    }

    public Set<InterconnectDevice> getDevices() {
        return devices;
    }

    public Set<DeviceHolder> getAvailableDevices() {
        return Collections.unmodifiableSet(availableDevices);
    }

    /**
     * Copies into the existing set so earlier views of it stay current.
     */
    public void setAvailableDevices(Set<DeviceHolder> availableDevices) {
        this.availableDevices.clear();
        this.availableDevices.addAll(availableDevices);
    }

    public Set<DeviceHolder> getSelectedDevices() {
        return Collections.unmodifiableSet(selectedDevices);
    }

    /**
     * Rebuilds the three selected-client sets from the given holders. Selecting A and B, then only
     * A, keeps B's wrapper in the cache but drops it from every selected set. The configurable
     * sets and the duplicates list are not touched here; duplicates are rebuilt only by
     * setRadiusClientManager.
     */
    public void setSelectedDevices(Set<DeviceHolder> selectedDevices) {
        this.selectedDevices.clear();

        selectedArcRadiusClients.clear();
        selectedDeviceRadiusClients.clear();
        selectedFlatRadiusClients.clear();

        this.selectedDevices.addAll(selectedDevices);
        for (DeviceHolder deviceHolder : selectedDevices) {
            String ipAddress = deviceHolder.getIpAddress();

            // Creates a wrapper only the first time an address is seen, so per-client settings
            // persist across selections.
            if (!arcRadiusClientMap.containsKey(ipAddress)) {
                ArcRadiusClient arcRadiusClient = ArcRadiusClient.createArcRadiusClient(deviceHolder);
                arcRadiusClientMap.put(ipAddress, arcRadiusClient);
            }
            ArcRadiusClient arcRadiusClient = arcRadiusClientMap.get(ipAddress);
            selectedArcRadiusClients.add(arcRadiusClient);

            // Each selected client goes into exactly one of the device or flat sets.
            if (arcRadiusClient.holdsAnInterconnectDevice()) {
                selectedDeviceRadiusClients.add(arcRadiusClient);
            } else {
                selectedFlatRadiusClients.add(arcRadiusClient);
            }
        }
    }

    public Set<RadiusServer> getRadiusServers() {
        return radiusServers;
    }

    public Map<String, RadiusServer> getRadiusServerMap() {
        // the map is sent unmodifiable so no one can change it
        return Collections.unmodifiableMap(radiusServerMap);
    }

    public Set<RadiusServer> getSelectedRadiusServers() {
        // the set is sent unmodifiable so no one can change it
        return Collections.unmodifiableSet(selectedRadiusServers);
    }

    public Set<RadiusServer> getSelectedConfigurableRadiusServers() {
        // the set is sent unmodifiable so no one can change it
        return Collections.unmodifiableSet(selectedConfigurableRadiusServers);
    }

    /**
     * Returned without a read-only wrapper, so changes made by callers go straight into this
     * object's state.
     */
    public Set<String> getSelectedRadiusServerIpAddresses() {
        return selectedRadiusServerIpAddresses;
    }

    public Map<String, ArcRadiusServer> getArcRadiusServers() {
        return arcRadiusServers;
    }

    public Set<ArcRadiusServer> getSelectedArcRadiusServers() {
        return selectedArcRadiusServers;
    }

    public Set<ArcRadiusServer> getSelectedConfigurableArcRadiusServers() {
        return selectedConfigurableArcRadiusServers;
    }

    /**
     * Rebuilds both configurable server sets, taking the plain servers from the given wrappers.
     */
    public void setSelectedConfigurableArcRadiusServers(Set<ArcRadiusServer> selectedConfigurableArcRadiusServers) {
        this.selectedConfigurableArcRadiusServers.clear();
        selectedConfigurableRadiusServers.clear();
        for (ArcRadiusServer arcRadiusServer : selectedConfigurableArcRadiusServers) {
            this.selectedConfigurableArcRadiusServers.add(arcRadiusServer);
            selectedConfigurableRadiusServers.add(arcRadiusServer.getRadiusServer());
        }
    }

    public Set<ArcRadiusClient> getSelectedArcRadiusClients() {
        return selectedArcRadiusClients;
    }

    public Set<ArcRadiusClient> getSelectedDeviceRadiusClients() {
        return selectedDeviceRadiusClients;
    }

    public Set<ArcRadiusClient> getSelectedFlatRadiusClients() {
        return selectedFlatRadiusClients;
    }

    /**
     * Rebuilds the configurable client set and splits it into device and flat clients by the same
     * test used in setSelectedDevices.
     */
    public void setSelectedConfigurableArcRadiusClients(Set<ArcRadiusClient> selectedConfigurableArcRadiusClients) {
        this.selectedConfigurableArcRadiusClients.clear();
        selectedConfigurableDeviceRadiusClients.clear();
        selectedConfigurableFlatRadiusClients.clear();

        for (ArcRadiusClient arcRadiusClient : selectedConfigurableArcRadiusClients) {
            this.selectedConfigurableArcRadiusClients.add(arcRadiusClient);

            if (arcRadiusClient.holdsAnInterconnectDevice()) {
                selectedConfigurableDeviceRadiusClients.add(arcRadiusClient);
            } else {
                selectedConfigurableFlatRadiusClients.add(arcRadiusClient);
            }
        }
    }

    public Set<ArcRadiusClient> getSelectedConfigurableArcRadiusClients() {
        return selectedConfigurableArcRadiusClients;
    }

    public Set<ArcRadiusClient> getSelectedConfigurableDeviceRadiusClients() {
        return selectedConfigurableDeviceRadiusClients;
    }

    public Set<ArcRadiusClient> getSelectedConfigurableFlatRadiusClients() {
        return selectedConfigurableFlatRadiusClients;
    }

    public Map<String, ArcRadiusClient> getArcRadiusClientMap() {
        // the map is sent unmodifiable so no one can change it
        return Collections.unmodifiableMap(arcRadiusClientMap);
    }

    public RadiusClientManager getRadiusClientManager() {
        return radiusClientManager;
    }

    /**
     * Replaces the manager and recomputes ownership for every selected client; since duplicates
     * are matched against selectedRadiusServers, servers and devices should be selected first. A
     * null manager throws NullPointerException here as soon as any client is selected.
     */
    public void setRadiusClientManager(RadiusClientManager radiusClientManager) {
        this.radiusClientManager = radiusClientManager;

        // update arc clients just after a change on the radiusClientManager attribute
        duplicatedRadiusClients.clear();
        for (ArcRadiusClient arcRadiusClient : getSelectedArcRadiusClients()) {
            updateArcRadiusClient(arcRadiusClient);
        }
    }

    public List<Pair<ArcRadiusClient, RadiusServer>> getDuplicatedRadiusClients() {
        return duplicatedRadiusClients;
    }

    public List<RadiusParameters> getRadiusParametersList() {
        return radiusParametersList;
    }

    /**
     * Rebuilds the selected server sets and their addresses, reusing cached wrappers by IP
     * address; the duplicates list is not recomputed here.
     */
    public void setSelectedRadiusServers(Collection<RadiusServer> radiusServers) {
        this.selectedRadiusServers.clear();
        this.selectedRadiusServerIpAddresses.clear();

        this.selectedArcRadiusServers.clear();
        this.selectedRadiusServers.addAll(radiusServers);

        for (RadiusServer radiusServer : radiusServers) {
            String ipAddress = radiusServer.getIpAddress();

            selectedRadiusServerIpAddresses.add(ipAddress);
            if (!arcRadiusServers.containsKey(ipAddress)) {
                ArcRadiusServer arcRadiusServer = new ArcRadiusServer(radiusServer);
                arcRadiusServers.put(ipAddress, arcRadiusServer);
            }
            selectedArcRadiusServers.add(arcRadiusServers.get(ipAddress));
        }
    }

    public int getSelectedRadiusServersCount() {
        return selectedRadiusServers.size();
    }

    /**
     * Asks the manager which servers already hold this client's address, stores them on the
     * client, and adds a pair for each one that is also selected. For a client owned by S1 and S2
     * with only S2 selected, one pair (client, S2) is added.
     */
    private void updateArcRadiusClient(ArcRadiusClient arcRadiusClient) {
        String ipAddress = arcRadiusClient.getIpAddress();
        arcRadiusClient.setOwnerRadiusServers(radiusClientManager.getRadiusServersByClientAddress(ipAddress));

        for (RadiusServer radiusServer : arcRadiusClient.getOwnerRadiuservers()) {
            if (selectedRadiusServers.contains(radiusServer)) {
                duplicatedRadiusClients.add(new Pair(arcRadiusClient, radiusServer));
            }
        }
    }

    /**
     * Stops at the first enabled slot; stays false when none is enabled.
     */
    public void determineRadiusParametersEnabled() {
        radiusParametersEnabled = false;
        Iterator<RadiusParameters> iterator = radiusParametersList.iterator();
        while (!radiusParametersEnabled && iterator.hasNext()) {
            radiusParametersEnabled = iterator.next().isEnabled();
        }
    }

    public boolean hasRadiusParametersEnabled() {
        return radiusParametersEnabled;
    }

    public String getConfigurationText() {
        return configTextTransformer.getConfigurationText();
    }

    /**
     * Replaces the client's element list. With shared slots enabled, slots are walked in order and
     * each enabled slot whose server is not discarded for this client yields an element, up to the
     * size of the client's own parameter list. With slots 0 and 2 enabled and a list of size 1,
     * only slot 0 is used. Otherwise the client's own enabled parameters are used with their own
     * short names.
     */
    public void createRadiusClientElements(ArcRadiusClient arcRadiusClient) {
        List<Pair<RadiusClientElement, String>> radiusClientElements = new ArrayList<Pair<RadiusClientElement, String>>();

        if (hasRadiusParametersEnabled()) {
            int clientRadiusParametersCount = arcRadiusClient.getRadiusParametersList().size();
            int counter = 0;

            for (RadiusParameters radiusParameters : radiusParametersList) {
                // operation 1 means the client is not added to this server
                boolean addToServer = arcRadiusClient.getOperationForDuplicate(radiusServerMap.get(
                        radiusParameters.getRadiusServerIp())) != ArcRadiusClient.DISCARD_OPERATION;
                // The counter counts only elements produced, so disabled or discarded slots do not
                // use up the client's limit.
                if (radiusParameters.isEnabled() && counter < clientRadiusParametersCount && addToServer) {
                    // The name comes from the client's DNS name and is made unique on that server,
                    // which needs the manager to be set.
                    String shortName = getValidShortName(radiusParameters.getRadiusServerIp(), arcRadiusClient.getDnsName());
                    Pair<RadiusClientElement, String> pair = Pair.create(createRadiusClientElement(arcRadiusClient.getIpAddress(),
                            shortName, radiusParameters.getSharedSecret()), radiusParameters.getRadiusServerIp());
                    radiusClientElements.add(pair);
                    counter++;
                }
            }
        } else {
            // In this branch names are used as stored, with no truncation or uniqueness check.
            for (RadiusParameters radiusParameters : arcRadiusClient.getRadiusParametersList()) {
                if (radiusParameters.isEnabled()) {
                    Pair<RadiusClientElement, String> pair = Pair.create(createRadiusClientElement(arcRadiusClient.getIpAddress(),
                            radiusParameters.getShortName(), radiusParameters.getSharedSecret()),
                            radiusParameters.getRadiusServerIp());
                    radiusClientElements.add(pair);
                }
            }
        }
        arcRadiusClient.setRadiusClientElements(radiusClientElements);
    }

    private RadiusClientElement createRadiusClientElement(String ipAddress, String shortName, String sharedSecret) {
        RadiusClientElement radiusClientElement = new RadiusClientElementImpl();
        radiusClientElement.setClient(ipAddress);
        radiusClientElement.setSecret(sharedSecret);
        radiusClientElement.setShortName(shortName);
        return radiusClientElement;
    }

    /**
     * Cuts the name to the maximum size, then tries suffixes 1, 2, and so on until the manager
     * reports no client with that name on the server. If "router" is taken, the next try is
     * "router", the separator and "1"; if that is also taken, the suffix becomes "2". Each
     * suffixed try is built from the cut name, not from the previous try.
     */
    private String getValidShortName(String radiusServerIp, String shortName) {
        int suffix = 1;

        String validShortName = getValidShortName(shortName);
        String modifiedShortName = validShortName;

        while (radiusClientManager.containsRadiusClientByName(radiusServerIp, modifiedShortName)) {
            modifiedShortName = getValidFixedLengthShortName(validShortName, suffix++);
        }
        return modifiedShortName;
    }

    /**
     * The cut depends on the suffix length: with a separator of s characters and number 12, the
     * suffix has s + 2 characters and the name keeps at most 25 - (s + 2) of them.
     */
    private String getValidFixedLengthShortName(String shortName, int number) {
        String suffix = SUFFIX_SEPARATOR_TEXT + String.valueOf(number);
        // truncate only as much as needed to keep the name with its suffix within the maximum size
        int maxLength = MAX_SHORTNAME_SIZE - suffix.length();
        if (shortName.length() > maxLength) {
            shortName = shortName.substring(0, maxLength);
        }
        shortName = new StringBuilder(shortName).append(suffix).toString();

        return shortName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Checks only device-backed clients and stops at the first wireless one; false when none are
     * selected.
     */
    public boolean hasSelectedWirelessArcRadiusClients() {
        boolean wirelessDeviceFound = false;
        Iterator<ArcRadiusClient> iterator = selectedDeviceRadiusClients.iterator();
        while (iterator.hasNext() && !wirelessDeviceFound) {
            wirelessDeviceFound = iterator.next().holdsAWirelessDevice();
        }

        return wirelessDeviceFound;
    }

    /**
     * Cuts a name longer than the maximum down to its first 25 characters; a null name throws
     * NullPointerException.
     */
    public static String getValidShortName(String shortName) {
        if (shortName.length() > MAX_SHORTNAME_SIZE) {
            shortName = shortName.substring(0, MAX_SHORTNAME_SIZE);
        }
        return shortName;
    }
}
