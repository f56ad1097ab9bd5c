package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.idm.idmtreecomponent.saw.util.Regex;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.Mesh;
import com.hp.nis.model.Port;
import com.hp.nis.model.PortAuthInfo;
import com.hp.nis.model.PortSecurityInfo;
import com.hp.nis.model.Trunk;
import com.hp.nis.tree.ClientDevMap;
import com.hp.phluid.NavObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;

/**
 * Wired device model holding the port selection. Only physical ports whose names match
 * DEVICE_PORT_PATTERN are kept. Trunk and mesh members are tracked by name only and never appear
 * in the included or excluded lists.
 */
public class WiredDevice extends SawDevice {
    public static final String EXCLUDED_PORTS = "excludedPorts";
    /**
     * Used both as the property change name and as the config key written by getConfig.
     */
    public static final String INCLUDED_PORTS = "includedPorts";

    // Port authentication types constants
    private int _8021X_AUTH = 0;
    /**
     * These are indexes into the array built by getPortAuthMethods, not the auth type codes stored
     * on a port.
     */
    private int WEB_AUTH = 1;
    private int MAC_AUTH = 2;

    /** Comma delimited list of ports excluded by profile assignment. */
    private String excludedPorts = "";
    /** Comma delimited list of included ports. */
    private String includedPorts = "";
    /** Default comma delimited list of excluded ports. */
    private String defaultExcludedPorts = "";
    /** Default comma delimited list of included ports. */
    private String defaultIncludedPorts = "";

    /** The pattern matcher used to match the port list expressions. */
    private static Matcher matcher;

    /** The list of ports contained by the device. */
    private Hashtable<String, SawPort> ports;
    /** The list of ports contained by the device. */
    private List<SawPort> sawPorts;
    /** The list of ports included by the device. */
    private Hashtable<String, SawPort> htIncludedPorts;
    /** The list of ports excluded by the device. */
    private Hashtable<String, SawPort> htExcludedPorts;
    /** The list of trunked ports. */
    private Hashtable<String, String> trunkPorts;
    /** The list of mesh ports. */
    private Hashtable<String, String> meshPorts;
    /** Used to compare ports. */
    private PortComparator comparator;

    // Used to store the current authentication methods
    boolean _8021xAuthTemp;
    /**
     * Auth selection at the last recomputation. All three are false on a new object.
     */
    boolean webAuthTemp;
    boolean macAuthTemp;

    /**
     * Create a new instance of this object with the given parameters.
     * 
     * @param device The device this object represents.
     * @param devMap The controller device this object represents.
     * @param navObject The navigation object.
     */
    public WiredDevice(InterconnectDevice device, ClientDevMap devMap, NavObject navObject) {
        super(device, devMap, navObject);
        init();
    }

    /**
     * Get the list of excluded ports.
     * 
     * @return a comma delimited string of excluded port names.
     */
    public String getExcludedPorts() {
        return excludedPorts;
    }

    /**
     * Set the list of excluded ports.
     * 
     * @param excludedPorts the new comma delimited list of excluded ports.
     */
    public void setExcludedPorts(String excludedPorts) {
        String oldValue = getExcludedPorts();
        this.excludedPorts = excludedPorts.toUpperCase();
        firePropertyChange(EXCLUDED_PORTS, oldValue, excludedPorts);
    }

    /**
     * Get the list of included ports.
     * 
     * @return the comma delimited list of included ports.
     */
    public String getIncludedPorts() {
        return includedPorts;
    }

    /**
     * Set the list of included ports.
     * 
     * @param includedPorts the new comma delimited list of included ports.
     */
    public void setIncludedPorts(String includedPorts) {
        String oldValue = getIncludedPorts();
        // Stored upper case, because updateExcludedPorts looks up names taken from this string
        // directly as keys of ports.
        this.includedPorts = includedPorts.toUpperCase();
        firePropertyChange(INCLUDED_PORTS, oldValue, includedPorts);
    }

    /**
     * Perform initialization of this object.
     */
    private void init() {
        comparator = new PortComparator();
        htIncludedPorts = new Hashtable<String, SawPort>();
        htExcludedPorts = new Hashtable<String, SawPort>();
        initPorts();
    }

    /**
     * Load the list of ports.
     */
    private void initPorts() {
        ports = new Hashtable<String, SawPort>();
        sawPorts = new ArrayList<SawPort>();
        trunkPorts = new Hashtable<String, String>();
        meshPorts = new Hashtable<String, String>();

        StorableList list = getDevice().getPhysicalPorts();

        for (Object object : list) {
            Port port = (Port) object;
            String portName = port.getPortName();
            // Physical ports whose names fail the pattern are skipped entirely, so portExists
            // reports false for them.
            boolean isPort = Regex.DEVICE_PORT_PATTERN.matcher(portName).matches();

            if (isPort) {

                Trunk trunk = port.getTrunk();
                Mesh mesh = port.getMesh();

                if (trunk == null && mesh == null) {
                    SawPort sawPort = new SawPort(port);
                    ports.put(portName, sawPort);
                    sawPorts.add(sawPort);
                } else {
                    // A port that belongs to both a trunk and a mesh is recorded only as a trunk
                    // port.
                    if (trunk != null) {
                        trunkPorts.put(portName, portName);
                    } else if (mesh != null) {
                        meshPorts.put(portName, portName);
                    }
                }
            }
        }

        // sawPorts is ordered by ifIndex, while the port list strings are ordered by
        // PortComparator on names.
        Collections.sort(sawPorts, new Comparator<SawPort>() {
            @Override
            public int compare(SawPort port1, SawPort port2) {
                return Integer.valueOf(port1.getPort().getIfIndex()).compareTo(Integer.valueOf(port2.getPort().getIfIndex()));
            }
        });

    }

    /**
     * Update the default and currently selected ports.
     */
    public void updateDefaultSelectedPorts() {

        // Recompute only when the auth selection differs from the last snapshot. A new object
        // starts with all three false, so nothing is computed until some method is selected. When
        // this does run, any manual selection is overwritten.
        if (_8021xAuthTemp != is_8021xAuth() || webAuthTemp != isWebAuth() || macAuthTemp != isMacAuth()) {
            htIncludedPorts.clear();
            htExcludedPorts.clear();

            for (SawPort sawPort : ports.values()) {
                Port port = sawPort.getPort();

                if (isExcludedPort(port)) {
                    htExcludedPorts.put(port.getPortName(), sawPort);
                    sawPort.setSelected(false);


                } else {
                    htIncludedPorts.put(port.getPortName(), sawPort);
                    sawPort.setSelected(true);

                }
            }
            // The strings must be built before they are captured as the defaults that reset
            // returns to.
            generatePortList();
            defaultExcludedPorts = getExcludedPorts();
            defaultIncludedPorts = getIncludedPorts();

            // Snapshot last, so repeated calls with an unchanged selection do nothing.
            matchAuthMethods();
        }
    }

    /**
     * Checks if the port should be excluded or included by an auth method.
     * 
     * @param port The port to check.
     * 
     * @return true if the port should be excluded.
     */
    private boolean isExcludedPort(Port port) {
        boolean portRequiredBySelectedAuthMethods;
        boolean[] portAuthMethods;

        portAuthMethods = getPortAuthMethods(port);

        // Check whether at least one selected auth method
        // still needs to be configured on the port
        portRequiredBySelectedAuthMethods = isAuthConfigRequired(is_8021xAuth(), portAuthMethods[_8021X_AUTH])
            || isAuthConfigRequired(isWebAuth(), portAuthMethods[WEB_AUTH])
            || isAuthConfigRequired(isMacAuth(), portAuthMethods[MAC_AUTH]);

        // A port of class 2 is always excluded. Any other port stays included only while some
        // selected method is still missing on it. For example, with 802.1X and MAC selected and
        // only 802.1X on the port, MAC is missing, so the port is included.
        return port.getPortClass() == 2 || !portRequiredBySelectedAuthMethods;
    }

    /**
     * Returns an array of the authentication methods that are configured on the specified port.
     * 
     * An array of authentication methods that are configured on the specified port. This array
     * may have multiple elements set to true.
     *
     * @param port The port to get the auth methods for.
     *  
     * @return an array of the authentication methods configured on the port, by index: 0:802.1x,
     *         1:Web, 2:MAC
     */
    private boolean[] getPortAuthMethods(Port port) {
        boolean[] authMethods = {false, false, false};
        PortSecurityInfo ps = port.getPortSecurityInfo();

        // Without port security info the port counts as having no methods, whatever auth infos it
        // lists.
        if (ps != null) {
            Iterator<PortAuthInfo> authIt = port.getPortAuthInfos().iterator();
            while (authIt.hasNext()) {
                int authentication = authIt.next().getAuthType();
                // Type codes map 1 to 802.1X, 3 to Web and 2 to MAC, so the Web and MAC codes
                // differ from their array indexes. Other codes are ignored.
                if (authentication == 1) {
                    authMethods[_8021X_AUTH] = true;
                } else if (authentication == 3) {
                    authMethods[WEB_AUTH] = true;
                } else if (authentication == 2) {
                    authMethods[MAC_AUTH] = true;
                }
            }
        }
        return authMethods;
    }

    /**
     * Specifies if the port has to be included or excluded
     * to satisfy the given auth methods.
     *
     * @param selectedAuthMethod indicate if the auth method is selected to be configured.
     * @param portAuthMethod indicate if the auth method is already configured on the port.
     * 
     * @return true if the port has to be included to satisfy the auth method
     */
    private boolean isAuthConfigRequired(boolean selectedAuthMethod, boolean portAuthMethod) {
        // Equivalent to selected && !configured: true only for a method that is chosen but absent
        // from the port.
        return (selectedAuthMethod != portAuthMethod) && !portAuthMethod;
    }

    /**
     * Ports outside trunks and meshes, sorted by ifIndex. This returns the internal list itself.
     */
    public List<SawPort> getSawPorts() {
        return sawPorts;
    }

    /**
     * Check if a given port belongs to this device, or if
     * it belongs to a trunk.
     * 
     * @param port the port to check.
     * 
     * @return true if the given port belongs to this device.
     */
    public boolean portExists(String port) {
        // The argument is upper-cased, so only keys stored in upper case match. Trunk and mesh
        // members count as existing.
        if (ports.get(port.toUpperCase()) == null && trunkPorts.get(port.toUpperCase()) == null && meshPorts.get(port.toUpperCase()) == null)
            return false;
        else
            return true;
    }

    /**
     * Determine if a given port is part of a trunk.
     * 
     * @param port the port to check.
     * 
     * @return true if the port is part of a trunk.
     */
    public boolean isTrunkPort(String port) {
        if (trunkPorts.get(port.toUpperCase()) != null)
            return true;
        else
            return false;
    }

    /**
     * Determine if a given port is part of a mesh.
     * 
     * @param port the port to check.
     * 
     * @return true if the port is part of a mesh.
     */
    public boolean isMeshPort(String port) {
        if (meshPorts.get(port.toUpperCase()) != null)
            return true;
        else
            return false;
    }

    /**
     * Construct a PropertyDB from this object.
     * 
     * @param saveSharedSecret Save the secret to the config if true.
     * 
     * @return a saved config for this object.
     */
    @Override
    public PropertyDB getConfig(boolean saveSharedSecret) {
        PropertyDB prpDevice = super.getConfig(saveSharedSecret);
        // Only the included list is saved; the excluded list is derived from it by
        // updateExcludedPorts.
        prpDevice.setInteger(null, "type", 0);
        prpDevice.setString(null, INCLUDED_PORTS, getIncludedPorts());
        return prpDevice;
    }

    /**
     * Reset the list of included/excluded ports to the default selection.
     */
    public void reset() {
        // The included list must be set first, because updateExcludedPorts derives everything from
        // it.
        setIncludedPorts(defaultIncludedPorts);
        updateExcludedPorts();
    }

    /**
     * Update the string with the list of excluded ports.
     * 
     * This method will calculate the excluded list from
     * the included list and set the excluded list field.
     */
    public void updateExcludedPorts() {
        // Parses the included string, which mixes single names and ranges such as A1-A4, and sets
        // each port's selected flag. Only the excluded string is rewritten; the included string
        // keeps its text.
        Vector<String> vecAllDevicePorts = new Vector<String>();
        Vector<String> vecDeviceIncluded = new Vector<String>();
        Vector<String> vecDeviceExcluded = new Vector<String>();
        Vector<String> vecRanges = new Vector<String>();

        htIncludedPorts.clear();
        htExcludedPorts.clear();

        // Ranges are collected first and expanded only after the full sorted name list exists.
        matcher = Regex.DEVICE_PORT_RANGE_PATTERN.matcher(getIncludedPorts());

        while (matcher.find()) {
            vecRanges.add(matcher.group());
        }

        includedPorts = getIncludedPorts();

        matcher = Regex.DEVICE_PORT_PATTERN.matcher(getIncludedPorts());

        while (matcher.find()) {
            if (ports.containsKey(matcher.group())) {
                htIncludedPorts.put(matcher.group(), ports.get(matcher.group()));
            }
        }

        if (ports.isEmpty() == false) {
            vecAllDevicePorts = getPortsNames(ports);
            // The excluded list starts as every port and has the included ones removed below.
            vecDeviceExcluded = getPortsNames(ports);
        }

        for (String range : vecRanges) {
            String beg = range.substring(0, range.indexOf("-"));
            String end = range.substring(range.indexOf("-") + 1);
            // Ranges expand by position in the sorted name list, not by number. With ports A1, A2,
            // A5, A6, the range A1-A6 selects all four. If the end sorts before the start, nothing
            // is added.
            int pointer = vecAllDevicePorts.indexOf(beg.trim());

            while (pointer >= 0 && pointer <= vecAllDevicePorts.indexOf(end.trim())) {
                htIncludedPorts.put(vecAllDevicePorts.elementAt(pointer), ports.get(vecAllDevicePorts.elementAt(pointer)));
                pointer++;
            }
        }

        vecDeviceIncluded = getPortsNames(htIncludedPorts);

        vecDeviceExcluded.removeAll(vecDeviceIncluded);

        setSelectedProperty(vecDeviceIncluded, true);
        setSelectedProperty(vecDeviceExcluded, false);

        StringBuilder tmpPortList = new StringBuilder();

        if (!vecDeviceExcluded.isEmpty()) {
            // The list is sorted, so its first entry seeds the first run.
            createPortList(vecDeviceExcluded, 0, vecDeviceExcluded.get(0), vecDeviceExcluded.get(0), tmpPortList);
        }
        setExcludedPorts(tmpPortList.toString());
    }

    /**
     * Generate a string with a list of port numbers sorted in ascending order.
     * 
     * @param ports The list of ports to add to the string.
     * @param index The index to start adding ports from.
     * @param firstPort The first port for which a number is added in a range.
     * @param lastPort the last port for which a number is added in a range.
     * @param result The string to append the result to.
     */
    private void createPortList(Vector<String> ports, int index, String firstPort, String lastPort, StringBuilder result) {
        // Walks the sorted list recursively, one call per entry, collapsing runs of consecutive
        // numbers with the same letter prefix. For example, 1,2,3,5,A1,A2,B4 gives 1-3,5,A1-A2,B4.
        if (ports.size() == index) {
            appendString(result, firstPort, lastPort, index);
        } else {
            String port = ports.get(index);
            // Names are expected to be an optional single leading letter followed by digits;
            // anything else fails in Integer.parseInt.
            boolean isChassis = Character.isLetter(port.charAt(0));
            boolean checkNext;

            // A change of letter ends the run. A plain number never follows a lettered name,
            // because digits sort first, so lastPort is numeric whenever port is.
            if (isChassis && port.charAt(0) != lastPort.charAt(0)) {
                checkNext = false;
            } else {
                int value = Integer.parseInt(isChassis ? port.substring(1) : port);
                int last = Integer.parseInt(isChassis ? lastPort.substring(1) : lastPort);

                // Equal numbers count as part of the run, so a repeated name is absorbed.
                checkNext = (value == (last + 1) || value == last);
            }

            if (checkNext) {
                index++;
                createPortList(ports, index, firstPort, port, result);
            } else {
                appendString(result, firstPort, lastPort, index);
                index++;
                createPortList(ports, index, port, port, result);
            }
        }
    }

    /**
     * Append numbers in the port string range.
     * 
     * @param string Append the port number(s) to this string.
     * @param port1 Append the port number in a range along with port2.
     * @param port2 Append the port number in a range along with port1.
     * @param index The index for the current port being added to the string.
     */
    private void appendString(StringBuilder string, String port1, String port2, int index) {
        // A single port is written bare and a run as first-last. Commas go only between entries.
        if (port1.equalsIgnoreCase(port2)) {
            string.append((string.length() > 0 ? "," : "") + port1);
        } else {
            string.append((string.length() > 0 ? "," : "") + port1 + "-" + port2);
        }
    }

    /**
     * Get a sorted list of the port names in the given table.
     * 
     * @param hashTable The hash table to extract ports from.
     * 
     * @return The sorted list of port names.
     */
    private Vector<String> getPortsNames(Hashtable<String, SawPort> hashTable) {
        Enumeration<String> keys = hashTable.keys();
        Vector<String> portsNames = new Vector<String>();

        while (keys.hasMoreElements()) {
            portsNames.addElement(keys.nextElement());
        }
        // Hashtable key order is unspecified, so this sort is what makes the list strings stable.
        Collections.sort(portsNames, comparator);

        return portsNames;
    }

    /**
     * Set the selected state of a list of ports.
     * 
     * @param ports The list of ports.
     * @param state The state to set for each port.
     */
    private void setSelectedProperty(Vector<String> ports, boolean state) {
        // Every name must be a key of ports.
        for (String port : ports) {
            this.ports.get(port).setSelected(state);
        }
    }

    /**
     * Generate the included and excluded port lists from the selected ports.
     */
    public void generatePortList() {

        // Rebuilds both strings from the selected flags, the reverse direction of
        // updateExcludedPorts.
        Vector<String> includedPorts = new Vector<String>(ports.size() / 2);
        Vector<String> excludedPorts = new Vector<String>(ports.size() / 2);

        Enumeration<String> keys = ports.keys();
        String portName = null;
        SawPort sawPort = null;

        while (keys.hasMoreElements()) {
            portName = keys.nextElement();
            sawPort = ports.get(portName);

            if (sawPort.isSelected()) {
                includedPorts.add(portName);
            } else {
                excludedPorts.add(portName);
            }

        }

        Collections.sort(includedPorts, comparator);
        Collections.sort(excludedPorts, comparator);

        StringBuilder sbIncludedPorts = new StringBuilder();

        if (!includedPorts.isEmpty()) {
            createPortList(includedPorts, 0, includedPorts.get(0), includedPorts.get(0), sbIncludedPorts);
        }
        setIncludedPorts(sbIncludedPorts.toString());

        StringBuilder sbExcludedPorts = new StringBuilder();

        if (!excludedPorts.isEmpty()) {
            createPortList(excludedPorts, 0, excludedPorts.get(0), excludedPorts.get(0), sbExcludedPorts);
        }
        setExcludedPorts(sbExcludedPorts.toString());

    }

    /**
     * Store the currently selected authentication methods.
     */
    public void matchAuthMethods() {
        // Call after recomputing, so updateDefaultSelectedPorts can detect the next change.
        this._8021xAuthTemp = is_8021xAuth();
        this.webAuthTemp = isWebAuth();
        this.macAuthTemp = isMacAuth();
    }

    /**
     * Pairs a Port with a selection flag that starts false unless one is given.
     */
    public static class SawPort {
        private Port port;
        private boolean selected;

        public SawPort(Port port) {
            this.port = port;
        }

        public SawPort(Port port, boolean selected) {
            this(port);
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Port getPort() {
            return port;
        }

    }

    private class PortComparator implements Comparator<String> {
        public PortComparator() {
        }

        @Override
        public int compare(String port1, String port2) {
            // Lettered names order by letter, then by number, so A9 precedes A10. Plain names
            // order numerically. Mixed pairs fall back to string order, which puts plain numbers
            // before lettered names.
            boolean isChassisPort1 = Character.isLetter(port1.charAt(0));
            boolean isChassisPort2 = Character.isLetter(port2.charAt(0));

            if (isChassisPort1 && isChassisPort2) {
                int comparationResult = new Character(port1.charAt(0)).compareTo(new Character(port2.charAt(0)));

                if (comparationResult == 0) {
                    port1 = port1.substring(1);
                    port2 = port2.substring(1);
                    return Integer.valueOf(Integer.parseInt(port1)).compareTo(Integer.valueOf(Integer.parseInt(port2)));
                } else {

                    return comparationResult;

                }
            } else if (!isChassisPort1 && !isChassisPort2) {
                return Integer.valueOf(Integer.parseInt(port1)).compareTo(Integer.valueOf(Integer.parseInt(port2)));
            } else {

                return port1.compareTo(port2);
            }
        }
    }
}
