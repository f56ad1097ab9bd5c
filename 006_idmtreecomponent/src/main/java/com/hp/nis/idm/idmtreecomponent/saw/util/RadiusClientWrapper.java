/*
 * Wraps a device or a subnet address as a prospective RADIUS client of one RADIUS server. The
 * friendly name is held as a bound bean property. HTML-formatted reasons why the client cannot be
 * added are collected in a buffer. A constructor fixes the server and client addresses.
 * checkConfig then asks the server wrapper's client manager whether a client with the same address
 * or friendly name already exists, appends messages describing the clash and clears ableToBeAdded.
 * getMessage closes the HTML for display, and clearMessage empties the buffer before a new check.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

public class RadiusClientWrapper extends Model {
    
    /**
     * Names of 30 characters or more are cut to RECOMMENDED_FRIENDLY_NAME_LENGH, which is 30 minus
     * 5, so 25 characters.
     */
    private static final int MAX_FRIENDLY_NAME_LENGTH = 30;
    
    public static final int RECOMMENDED_FRIENDLY_NAME_LENGH = MAX_FRIENDLY_NAME_LENGTH - 5;
    
    public static final String RADIUS_CLIENT_FRIENDLY_NAME = "radiusClientFriendlyName";
    
    final static Resource res = new Resource(
    "com.hp.nis.idm.idmtreecomponent.saw.resource.ApplicationStep");
    
    private SawDevice sawDevice;
    
    private RadiusServerWrapper radiusServerWrapper;
    
    private StringBuilder message;
    
    private boolean isRadiusClient = true;
    
    private boolean ableToBeAdded = true;
    
    private boolean errorInClientNameOrIpAddress = false;
    
    private boolean errorInFriendlyName = false;
    
    private boolean errorInRadiusServer = false;
    
    private String radiusServerAddress;
    
    private String radiusClientAddress;
    
    private boolean subnetClient = false;
    
    private Saw saw;
    
    private String radiusClientFriendlyName = "";
    
    /**
     * A null or blank friendly name falls back to the client address. The server address is read
     * once from the wrapper and becomes the key for every client-manager query in checkConfig.
     */
    private RadiusClientWrapper (SawDevice sawDevice, String radiusClientAddress, String friendlyName, RadiusServerWrapper radiusServerWrapper, Saw saw) {
        message = new StringBuilder();        
        this.sawDevice = sawDevice;
        this.radiusServerWrapper = radiusServerWrapper;
        this.saw = saw;
        boolean useFriendlyName = friendlyName != null && !friendlyName.trim().equals("");
        setRadiusClientFriendlyName(useFriendlyName ? friendlyName : radiusClientAddress);
        radiusServerAddress = radiusServerWrapper.getRadiusServer().getIpAddress();
        this.radiusClientAddress = radiusClientAddress;
    }

    
    public RadiusClientWrapper (SawDevice sawDevice, String radiusClientAddress, RadiusServerWrapper radiusServerWrapper, Saw saw) {
        // A subnet client passes its address as the friendly name as well.
        this(sawDevice, radiusClientAddress, radiusClientAddress, radiusServerWrapper, saw);
        subnetClient = true;
    }

    public RadiusClientWrapper (SawDevice sawDevice, RadiusServerWrapper radiusServerWrapper, Saw saw) {
        // Uses the device's DNS name as the friendly name, or its IP address when the DNS name is
        // null or blank.
        this(sawDevice, sawDevice.getDevice().getIpAddress(), sawDevice.getDevice().getDNSName(), radiusServerWrapper, saw);
    }

    /**
     * Applies only the field initialisers: message, saw, sawDevice and the server wrapper stay
     * null.
     */
    RadiusClientWrapper () {
        
    }
    
    public String getRadiusClientFriendlyName () {
        return radiusClientFriendlyName;
    }
    
    public void setRadiusClientFriendlyName (String radiusClientFriendlyName) {
        String oldValue = getRadiusClientFriendlyName();
        // Example: a 32-character name is stored as its first 25 characters. A 29-character name
        // is kept whole, and null is stored as null.
        if (radiusClientFriendlyName != null && radiusClientFriendlyName.length() >= MAX_FRIENDLY_NAME_LENGTH) {
            this.radiusClientFriendlyName = radiusClientFriendlyName.substring(0, RECOMMENDED_FRIENDLY_NAME_LENGH);
        } else {
            this.radiusClientFriendlyName = radiusClientFriendlyName;
        }
        firePropertyChange(RADIUS_CLIENT_FRIENDLY_NAME, oldValue, radiusClientFriendlyName);
    }
    
    public SawDevice getSawDevice () {
        return sawDevice;
    }
    
    public RadiusServerWrapper getRadiusServerWrapper () {
        return radiusServerWrapper;
    }
    
    public RadiusServer getRadiusServer () {
        return radiusServerWrapper.getRadiusServer();
    }

    public boolean isRadiusClient () {
        return isRadiusClient;
    }
    
    public void setIsRadiusClient (boolean isRadiusClient) {
        this.isRadiusClient = isRadiusClient;
    }
    
    public void addMessage (String message) {
        // The first message opens the buffer with the html tag and the general cannot-add text
        // from RadiusServerWrapper's resource bundle. Later messages are appended directly after
        // it.
        if (this.message.length() == 0) {
            this.message.append("<html>").append(RadiusServerWrapper.res.getString("cantAddClient"));
        }
        this.message.append(message);
    }
    
    /**
     * The closing tag is added to the returned text only, so the buffer keeps no closing tag
     * until clearMessage empties it.
     */
    public String getMessage () {
        if (message.length() != 0) {
            return message.toString() + "</html>";
        }
        return message.toString();
    }

    public void clearMessage () {
        message.delete(0, message.length());
    }
    
    public void setAbleToBeAdded (boolean ableToBeAdded) {
        this.ableToBeAdded = ableToBeAdded;
    }
    
    public boolean isAbleToBeAdded () {
        return ableToBeAdded;
    }
    
    public boolean isErrorInClientNameOrIpAddress () {
        return errorInClientNameOrIpAddress;
    }
    
    public boolean isErrorInFriendlyName () {
        return errorInFriendlyName;
    }
    
    public boolean isErrorInRadiusServer () {
        return errorInRadiusServer;
    }
    
    public boolean isSubnetClient () {
        return subnetClient;
    }
    
    public String getRadiusClientAddress () {
        return radiusClientAddress;
    }
    
    public void checkConfig () {
        // The secret used for comparison is the common secret when the configuration shares one
        // across devices; otherwise it is this device's own secret.
        String sharedSecret = saw.getSawConfig().isCommonSharedSecret() ? saw.getSawConfig().getSharedSecret() : sawDevice.getSharedSecret();
        boolean isSameIP = getRadiusServerWrapper().getRadiusClientManager().containsRadiusClientByAddress(radiusServerAddress, radiusClientAddress);
        boolean isSameName = getRadiusServerWrapper().getRadiusClientManager().containsRadiusClientByName(radiusServerAddress, radiusClientFriendlyName);
        // Example: if the address matches and the name differs, the messages are clientExists,
        // sameIp and diffName, followed by a shared-secret verdict taken from the client found by
        // address.
        if (isSameIP || isSameName) {
            addMessage(res.getString("clientExists"));
            ableToBeAdded = false;
            addMessage(res.getString(isSameIP ? "sameIp" : "diffIp"));
            addMessage(res.getString(isSameName ? "sameName" : "diffName"));
        }
        if (isSameIP) {
            // When the address matches, the secret check uses the client found by address, even if
            // a different client matches the name.
            if (getRadiusServerWrapper().getRadiusClientManager().getRadiusClientByAddress(radiusServerAddress, radiusClientAddress).getSecret().equals(sharedSecret)) {
                addMessage(res.getString("sameShared"));
            } else {
                addMessage(res.getString("diffShared"));
            }
        }
        // The client found by name is used for the secret comparison only when the name matches
        // and the address does not.
        if (isSameName && !isSameIP) {
            if (getRadiusServerWrapper().getRadiusClientManager().getRadiusClientByName(radiusServerAddress, radiusClientFriendlyName).getSecret().equals(sharedSecret)) {
                addMessage(res.getString("sameShared"));
            } else {
                addMessage(res.getString("diffShared"));
            }
        }
        // This flag is recomputed on every call. ableToBeAdded is only ever cleared here, and
        // messages keep accumulating until clearMessage is called.
        errorInClientNameOrIpAddress = isSameIP || isSameName;
    }
}
