/*
 * Holds the editable values for one RADIUS server slot as a bindable bean: each setter stores its
 * value and fires a change event under the matching property constant, so listeners see every
 * edit. The index is fixed at construction and has no setter; ArcRadiusClient.init always creates
 * slot 0, adds slot 1 for an interconnect device, and slot 2 when that device is also wired.
 */
package com.hp.nis.idm.idmtreecomponent.arc.model;

import com.jgoodies.binding.beans.Model;

/**
 * An ARC radius parameters model
 */
public class RadiusParameters extends Model {

    /**
     * These strings match the bean property names derived from the getters and setters, such as
     * radiusServerIp for getRadiusServerIp, which lets binding by property name find them.
     */
    public static final String RADIUS_SERVER_IP_ADDRESS_PROPERTY = "radiusServerIp";
    public static final String SHORT_NAME_PROPERTY = "shortName";
    public static final String SHARED_SECRET_PROPERTY = "sharedSecret";
    public static final String CONFIRMED_SHARED_SECRET_PROPERTY = "confirmedSharedSecret";
    public static final String GLOBAL_SHARED_SECRET_PROPERTY = "globalSharedSecret";
    public static final String ENABLED_PROPERTY = "enabled";

    /**
     * Empty strings, not null, so every getter returns "" until a setter is given null.
     */
    private String radiusServerIp = "";
    private String shortName = "";
    private String sharedSecret = "";
    private String confirmedSharedSecret = "";
    private String globalSharedSecret = "";

    /**
     * Starts false, so a slot is disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private int index;

    /**
     * Leaves index at 0, the same index as the first slot ArcRadiusClient creates.
     */
    public RadiusParameters() {
    }

    public RadiusParameters(int index) {
        this.index = index;
    }

    public String getRadiusServerIp() {
        return radiusServerIp;
    }

    public void setRadiusServerIp(String radiusServerIp) {
        // The old value is read before the assignment so the event reports the before and after
        // values.
        String oldRadiusServerIpAddress = getRadiusServerIp();
        this.radiusServerIp = radiusServerIp;
        firePropertyChange(RADIUS_SERVER_IP_ADDRESS_PROPERTY, oldRadiusServerIpAddress, radiusServerIp);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        String oldShortName = getShortName();
        
        // Names of 30 or more characters are stored truncated to 25 characters
        if (shortName != null && shortName.length() >= 30) {
        	this.shortName = shortName.substring(0, 25);
        } else {
        	this.shortName = shortName;
        }
        // The event carries the stored value. A 32-character name fires the 25 stored
        // characters. A 29-character name is stored whole.
        firePropertyChange(SHORT_NAME_PROPERTY, oldShortName, this.shortName);
    }

    public String getSharedSecret() {
        return sharedSecret;
    }

    public void setSharedSecret(String sharedSecret) {
        String oldSharedSecret = getSharedSecret();
        this.sharedSecret = sharedSecret;
        firePropertyChange(SHARED_SECRET_PROPERTY, oldSharedSecret, sharedSecret);
    }

    public String getConfirmedSharedSecret() {
        return confirmedSharedSecret;
    }

    public void setConfirmedSharedSecret(String confirmedSharedSecret) {
        String oldConfirmedSharedSecret = getConfirmedSharedSecret();
        this.confirmedSharedSecret = confirmedSharedSecret;
        firePropertyChange(CONFIRMED_SHARED_SECRET_PROPERTY, oldConfirmedSharedSecret, confirmedSharedSecret);
    }

    public String getGlobalSharedSecret() {
        return globalSharedSecret;
    }

    public void setGlobalSharedSecret(String globalSharedSecret) {
        String oldDefaultSharedSecret = getGlobalSharedSecret();
        this.globalSharedSecret = globalSharedSecret;
        firePropertyChange(GLOBAL_SHARED_SECRET_PROPERTY, oldDefaultSharedSecret, globalSharedSecret);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldEnabled = isEnabled();
        this.enabled = enabled;
        // As with standard bean change support, no event reaches listeners when old and new are
        // equal, so setting false on a disabled slot notifies nobody.
        firePropertyChange(ENABLED_PROPERTY, oldEnabled, enabled);
    }

    public int getIndex() {
        return index;
    }
}
