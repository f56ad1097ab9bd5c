/*
 * Keeps an in-memory registry of the short names and IP addresses claimed by listeners, so
 * duplicates are detected among entries being edited. Short names are lower-cased, which makes all
 * comparisons case-insensitive. Device names are grouped per RADIUS server and mirrored in a
 * name-only index, flat-client names are global, and IP addresses are grouped per server. Each add
 * or remove notifies the listeners holding the affected value so they can revalidate. Removal
 * looks up exact keys, so it must be called with the server and value used when adding.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UnicityManager {

    /**
     * Selectors passed to notifyListeners to choose which callback runs.
     */
    private static final int SHORT_NAME = 0;
    private static final int IP_ADDRESS = 1;

    //                                        radius server      shortname      listeners
    private Map<String, Map<String, Set<UnicityManagerListener>>> deviceShortNames = new HashMap<String, Map<String, Set<UnicityManagerListener>>>();
    //                                                             shortname     listeners
    private Map<String, Set<UnicityManagerListener>> flatClientShortNames = new HashMap<String, Set<UnicityManagerListener>>();
    //                                                               shortname       listeners
    private Map<String, Set<UnicityManagerListener>> deviceShortNamesShortcut = new HashMap<String, Set<UnicityManagerListener>>();

    //                                        radius server      ip address  listeners
    private Map<String, Map<String, Set<UnicityManagerListener>>> deviceIps = new HashMap<String, Map<String, Set<UnicityManagerListener>>>();

    /**
     * Registers a device client's name under its server and in the name-only index. Adding a
     * listener that is already present leaves the set unchanged, but notification still happens.
     */
    public void addShortName(UnicityManagerListener unicityManagerListener, String radiusServerIpAddress, String newShortName) {
        newShortName = newShortName.toLowerCase();
        if (!deviceShortNames.containsKey(radiusServerIpAddress)) {
            deviceShortNames.put(radiusServerIpAddress, new HashMap<String, Set<UnicityManagerListener>>());
        }
        Map<String, Set<UnicityManagerListener>> shortNames = deviceShortNames.get(radiusServerIpAddress);

        if (!shortNames.containsKey(newShortName)) {
            shortNames.put(newShortName, new HashSet<UnicityManagerListener>());
        }
        Set<UnicityManagerListener> unicityManagerListeners = shortNames.get(newShortName);
        unicityManagerListeners.add(unicityManagerListener);

        // Add a shortcut
        addShortName(deviceShortNamesShortcut, unicityManagerListener, newShortName);

        // Notifies every holder of the name on this server, including the caller, plus any flat
        // clients with the name. Device holders on other servers are not notified.
        notifyUnicityManagerListeners(unicityManagerListeners, newShortName);
    }

    /**
     * Empty sets and server maps are pruned, so containsKey checks elsewhere see only names that
     * are still held.
     */
    public void removeShortName(UnicityManagerListener unicityManagerListener, String radiusServerIpAddress, String oldShortName) {
        oldShortName = oldShortName.toLowerCase();
        if (deviceShortNames.containsKey(radiusServerIpAddress)) {
            Map<String, Set<UnicityManagerListener>> shortNames = deviceShortNames.get(radiusServerIpAddress);
            if (shortNames.containsKey(oldShortName)) {
                Set<UnicityManagerListener> unicityManagerListeners = shortNames.get(oldShortName);
                unicityManagerListeners.remove(unicityManagerListener);
                if (unicityManagerListeners.isEmpty()) {
                    shortNames.remove(oldShortName);
                    if (shortNames.isEmpty()) {
                        deviceShortNames.remove(radiusServerIpAddress);
                    }
                }

                // Remove a shortcut
                removeShortName(deviceShortNamesShortcut, unicityManagerListener, oldShortName);

                // Remaining holders are notified so they can clear a duplicate error. After
                // pruning, this set may be empty while still being used.
                notifyUnicityManagerListeners(unicityManagerListeners, oldShortName);
            }
        }
    }

    /**
     * Two listeners holding "GW" on server S give true. One holder on S plus any flat client named
     * "gw" also gives true. A sole holder gives false.
     */
    public boolean isShortNameDuplicated(String radiusServerIpAddress, String shortName) {
        // Based on the fact that the shortName shouldn't be null
        shortName = shortName.toLowerCase();
        boolean exists = false;
        if (deviceShortNames.containsKey(radiusServerIpAddress)) {
            Map<String, Set<UnicityManagerListener>> shortNames = deviceShortNames.get(radiusServerIpAddress);
            if (shortNames.containsKey(shortName)) {
                // More than one is required because the asking client's own registration is in the
                // set.
                exists = shortNames.get(shortName).size() > 1;
            }
        }

        if (!exists) {
            // Any flat registration of the name conflicts with a device name on any server.
            exists = flatClientShortNames.containsKey(shortName);
        }

        return exists;
    }

    /**
     * Returns the union of this server's device holders and the flat holders, minus the omitted
     * listeners. With no omitted listeners given, nothing is removed.
     */
    public Set<UnicityManagerListener> getUnicityManagerListeners(String radiusServerIpAddress, String shortName, UnicityManagerListener... omitedShortNameListeners) {
        // Based on the fact that the shortName shouldn't be null
        shortName = shortName.toLowerCase();
        Set<UnicityManagerListener> unicityManagerListeners = new HashSet();

        if (deviceShortNames.containsKey(radiusServerIpAddress)) {
            Map<String, Set<UnicityManagerListener>> shortNames = deviceShortNames.get(radiusServerIpAddress);
            if (shortNames.containsKey(shortName)) {
                unicityManagerListeners.addAll(shortNames.get(shortName));
            }
        }
        if (flatClientShortNames.containsKey(shortName)) {
            unicityManagerListeners.addAll(flatClientShortNames.get(shortName));
        }

        unicityManagerListeners.removeAll(Arrays.asList(omitedShortNameListeners));
        return unicityManagerListeners;
    }

    private void notifyUnicityManagerListeners(Collection<UnicityManagerListener> listeners, String shortName) {
        notifyListeners(listeners, SHORT_NAME);
        if (flatClientShortNames.containsKey(shortName)) {
            notifyListeners(flatClientShortNames.get(shortName), SHORT_NAME);
        }
    }

    /**
     * A flat client's name is global and not tied to a server.
     */
    public void addShortName(UnicityManagerListener unicityManagerListener, String newShortName) {
        newShortName = newShortName.toLowerCase();
        addShortName(flatClientShortNames, unicityManagerListener, newShortName);
        // Notifies flat holders and, through the name-only index, device holders on every server.
        notifyShortNameListeners(newShortName);
    }

    public void removeShortName(UnicityManagerListener unicityManagerListener, String oldShortName) {
        oldShortName = oldShortName.toLowerCase();
        removeShortName(flatClientShortNames, unicityManagerListener, oldShortName);
        notifyShortNameListeners(oldShortName);
    }

    /**
     * Creates the listener set on first use of a name.
     */
    private void addShortName(Map<String, Set<UnicityManagerListener>> map, UnicityManagerListener unicityManagerListener, String newShortName) {
        if (!map.containsKey(newShortName)) {
            map.put(newShortName, new HashSet<UnicityManagerListener>());
        }
        Set<UnicityManagerListener> unicityManagerListenerSet = map.get(newShortName);
        unicityManagerListenerSet.add(unicityManagerListener);
    }

    /**
     * Unknown names are ignored, and a name is dropped once its set is empty.
     */
    private void removeShortName(Map<String, Set<UnicityManagerListener>> map, UnicityManagerListener unicityManagerListener, String oldShortName) {
        if (map.containsKey(oldShortName)) {
            Set<UnicityManagerListener> unicityManagerListenerSet = map.get(oldShortName);
            unicityManagerListenerSet.remove(unicityManagerListener);
            if (unicityManagerListenerSet.isEmpty()) {
                map.remove(oldShortName);
            }
        }
    }

    /**
     * True with two or more flat holders, or with any device holder on any server.
     */
    public boolean isShortNameDuplicated(String shortName) {
        // Based on the fact that the shortName shouldn't be null
        shortName = shortName.toLowerCase();
        boolean exists = false;
        if (flatClientShortNames.containsKey(shortName)) {
            exists = flatClientShortNames.get(shortName).size() > 1;
        }

        if (!exists) {
            exists = deviceShortNamesShortcut.containsKey(shortName);
        }

        return exists;
    }

    /**
     * Returns the union of flat holders and device holders across all servers, minus the omitted
     * listeners.
     */
    public Set<UnicityManagerListener> getUnicityManagerListeners(String shortName, UnicityManagerListener... omitedShortNameListeners) {
        // Based on the fact that the shortName shouldn't be null
        shortName = shortName.toLowerCase();
        Set<UnicityManagerListener> unicityManagerListeners = new HashSet();

        if (flatClientShortNames.containsKey(shortName)) {
            unicityManagerListeners.addAll(flatClientShortNames.get(shortName));
        }
        if (deviceShortNamesShortcut.containsKey(shortName)) {
            unicityManagerListeners.addAll(deviceShortNamesShortcut.get(shortName));
        }

        unicityManagerListeners.removeAll(Arrays.asList(omitedShortNameListeners));
        return unicityManagerListeners;
    }

    private void notifyShortNameListeners(String shortName) {
        if (flatClientShortNames.containsKey(shortName)) {
            notifyListeners(flatClientShortNames.get(shortName), SHORT_NAME);
        }

        if (deviceShortNamesShortcut.containsKey(shortName)) {
            notifyListeners(deviceShortNamesShortcut.get(shortName), SHORT_NAME);
        }
    }

    /**
     * IP addresses are not lower-cased, unlike short names, so they are compared exactly.
     */
    public void addIpAddress(UnicityManagerListener unicityManagerListener, String radiusServerIpAddress, String newIpAddress) {
        if (!deviceIps.containsKey(radiusServerIpAddress)) {
            deviceIps.put(radiusServerIpAddress, new HashMap<String, Set<UnicityManagerListener>>());
        }
        Map<String, Set<UnicityManagerListener>> ipAddresses = deviceIps.get(radiusServerIpAddress);

        if (!ipAddresses.containsKey(newIpAddress)) {
            ipAddresses.put(newIpAddress, new HashSet<UnicityManagerListener>());
        }
        Set<UnicityManagerListener> ipAddressListeners = ipAddresses.get(newIpAddress);
        ipAddressListeners.add(unicityManagerListener);

        // Notifies every holder of the address on this server, including the listener just added.
        notifyListeners(ipAddressListeners, IP_ADDRESS);
    }

    public void removeIpAddress(UnicityManagerListener unicityManagerListener, String radiusServerIpAddress, String oldIpAddress) {
        if (deviceIps.containsKey(radiusServerIpAddress)) {
            Map<String, Set<UnicityManagerListener>> ipAddresses = deviceIps.get(radiusServerIpAddress);
            if (ipAddresses.containsKey(oldIpAddress)) {
                Set<UnicityManagerListener> ipAddressListeners = ipAddresses.get(oldIpAddress);
                ipAddressListeners.remove(unicityManagerListener);
                if (ipAddressListeners.isEmpty()) {
                    ipAddresses.remove(oldIpAddress);
                    if (ipAddresses.isEmpty()) {
                        deviceIps.remove(radiusServerIpAddress);
                    }
                }

                // Remaining holders are notified. After pruning, this set may be empty.
                notifyListeners(ipAddressListeners, IP_ADDRESS);
            }
        }
    }

    /**
     * True only when two or more listeners hold the address on that server. Unknown servers or
     * addresses give false.
     */
    public boolean isIpAddressDuplicated(String radiusServerIpAddress, String ipAddress) {
        boolean exists = false;
        if (deviceIps.containsKey(radiusServerIpAddress)) {
            Map<String, Set<UnicityManagerListener>> ipAddresses = deviceIps.get(radiusServerIpAddress);
            if (ipAddresses.containsKey(ipAddress)) {
                exists = ipAddresses.get(ipAddress).size() > 1;
            }
        }

        return exists;
    }

    /**
     * Returns this server's holders of the address, minus the omitted listeners.
     */
    public Set<UnicityManagerListener> getIpAddressListeners(String radiusServerIpAddress, String ipAddress, UnicityManagerListener... omitedIpAddressListeners) {
        Set<UnicityManagerListener> ipAddressListeners = new HashSet();

        if (deviceIps.containsKey(radiusServerIpAddress)) {
            Map<String, Set<UnicityManagerListener>> ipAddresses = deviceIps.get(radiusServerIpAddress);
            if (ipAddresses.containsKey(ipAddress)) {
                ipAddressListeners.addAll(ipAddresses.get(ipAddress));
            }
        }

        ipAddressListeners.removeAll(Arrays.asList(omitedIpAddressListeners));
        return ipAddressListeners;
    }

    /**
     * A field value matching neither selector triggers no callback.
     */
    private void notifyListeners(Collection<UnicityManagerListener> listeners, int field) {
        for (UnicityManagerListener listener : listeners) {
            switch (field) {
                case SHORT_NAME:
                    listener.shortNameUpdated();
                    break;
                case IP_ADDRESS:
                    listener.ipAddressUpdated();
                    break;
                default:
            }
        }
    }

    /**
     * Implemented by each registrant. The callbacks are invoked when a value it shares changes,
     * and getName supplies the label used in duplicate messages.
     */
    public static interface UnicityManagerListener {
        public void shortNameUpdated();
        public void ipAddressUpdated();
        public String getName();
    }

}
