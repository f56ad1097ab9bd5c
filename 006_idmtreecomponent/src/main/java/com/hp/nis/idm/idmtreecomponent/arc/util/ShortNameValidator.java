/*
 * JGoodies Validatable that checks a RADIUS client's short name and returns errors under the given
 * role and key. An empty name is rejected outright. A client holding an interconnect device is
 * checked per RADIUS server: first against existing clients through RadiusClientManager, then
 * against names registered in UnicityManager. Other clients are checked against every server and
 * every registered name. Duplicate messages list the other registrants by name.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.RadiusParameters;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.model.RadiusServer;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShortNameValidator implements Validatable {

    private ArcRadiusClient arcRadiusClient;
    private RadiusParameters radiusParameters;
    /**
     * Copied once in the constructor, so later edits to radiusParameters are not seen by this
     * instance.
     */
    private String shortName;
    private RadiusClientManager radiusClientManager;
    private UnicityManager unicityManager;
    /**
     * The editor's own registration. It is omitted from listener lookups and used to label itself
     * in messages.
     */
    private UnicityManager.UnicityManagerListener unicityManagerListener;
    private String role;
    private String key;

    public ShortNameValidator(ArcRadiusClient arcRadiusClient, RadiusParameters radiusParameters, RadiusClientManager radiusClientManager, UnicityManager unicityManager, UnicityManager.UnicityManagerListener unicityManagerListener, String role, String key) {
        this.arcRadiusClient = arcRadiusClient;
        this.radiusParameters = radiusParameters;
        shortName = radiusParameters.getShortName();
        this.radiusClientManager = radiusClientManager;
        this.unicityManager = unicityManager;
        this.unicityManagerListener = unicityManagerListener;
        this.role = role;
        this.key = key;
    }

    public ValidationResult validate() {
        PropertyValidationSupport support = new PropertyValidationSupport(shortName, role);

        // Whitespace-only counts as empty. A null short name would throw NullPointerException
        // here.
        if (shortName.trim().equals("")) {
            support.addError(key, "The Short-name must not be empty");
        }
        else {
            if (arcRadiusClient.holdsAnInterconnectDevice()) {
                validateDeviceShortName(support);
            }
            else {
                validateFlatClientShortName(support);
            }
        }

        return support.getResult();
    }

    private void validateDeviceShortName(PropertyValidationSupport support) {
        RadiusParameters deviceRadiusParameters = radiusParameters;

        // validate if there is any RADIUS client with the short name on the same RADIUS server
        String radiusServerIpAddress = deviceRadiusParameters.getRadiusServerIp();
        // With no server selected, no uniqueness check runs and no error is added.
        if (ValidationUtils.isNotEmpty(radiusServerIpAddress)) {
            // Existing clients on the server are checked first. UnicityManager is consulted only
            // when none matches, so at most one duplicate error is added.
            if (radiusClientManager.containsRadiusClientByName(radiusServerIpAddress, shortName)) {
                support.addError(key, "<html>The Short-name is duplicated on the selected RADIUS server");
            }
            else {
                // validate if there is any other RADIUS client with the short name for the same RADIUS server
                if (unicityManager.isShortNameDuplicated(radiusServerIpAddress, shortName)) {
                    // UnicityManager matches case-insensitively. The set includes flat clients
                    // with the same name and excludes this editor's own listener.
                    Set<UnicityManager.UnicityManagerListener> unicityManagerListeners = unicityManager.getUnicityManagerListeners(radiusServerIpAddress, shortName, unicityManagerListener);
                    support.addError(key, "<html>The Short-name is duplicated on the following RADIUS clients: " + getUnicityManagerListenersNames(unicityManagerListeners));
                }
            }
        }
    }

    private void validateFlatClientShortName(PropertyValidationSupport support) {
        // Validate that there is no RADIUS server having a client with the introduced shortName
        if (radiusClientManager.existsRadiusClientByName(shortName)) {
            // A flat client must not reuse a name found on any server. Every such server is
            // listed.
            Set<RadiusServer> radiusServers = radiusClientManager.getRadiusServersByClientName(shortName);
            int i = 0;
            StringBuilder message = new StringBuilder("<html>The Short-name exists on the RADIUS servers: ");
            for (RadiusServer radiusServer : radiusServers) {
                // The counter places a comma before every entry but the first. Servers A and B
                // give "...: A, B", in the set's iteration order.
                message.append(i++ == 0 ? "" : ", ");
                message.append(radiusServer.getIpAddress());
            }
            support.addError(key, message.toString());
        }
        else {
            // To validate that there is no other client with the short name
            if (unicityManager.isShortNameDuplicated(shortName)) {
                Set<UnicityManager.UnicityManagerListener> unicityManagerListeners = unicityManager.getUnicityManagerListeners(shortName, unicityManagerListener);
                support.addError(key, "<html>The Short-name is duplicated on the following RADIUS clients: " + getUnicityManagerListenersNames(unicityManagerListeners));
            }
        }
    }

    private String getUnicityManagerListenersNames(Set<UnicityManager.UnicityManagerListener> unicityManagerListeners) {
        // The set merges listeners that report the same name. The names are then sorted
        // alphabetically, so {"b", "a"} reads "a, b".
        Set<String> _shortNameListenerNames = new HashSet(unicityManagerListeners.size());
        for (UnicityManager.UnicityManagerListener unicityManagerListener : unicityManagerListeners) {
            _shortNameListenerNames.add(unicityManagerListener.getName());
        }
        List<String> shortNameListenerNames = new ArrayList(_shortNameListenerNames);
        Collections.sort(shortNameListenerNames);
        // This editor's listener was already omitted by the caller, so this matches only when
        // another listener reports the same name. That entry is moved to the front under a fixed
        // label.
        if (shortNameListenerNames.remove(unicityManagerListener.getName())) {
            shortNameListenerNames.add(0, "this RADIUS client");
        }

        StringBuilder namesString = new StringBuilder();
        int i = 0;
        for (String shortNameListenerName : shortNameListenerNames) {
            namesString.append(i++ == 0 ? "" : ", ");
            namesString.append(shortNameListenerName);
        }
        return namesString.toString();
    }

}
