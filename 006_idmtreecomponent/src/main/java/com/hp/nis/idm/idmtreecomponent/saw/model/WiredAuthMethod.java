/*
 * Holds the shared settings of one wired authentication method as bound bean properties: seven
 * values, each paired with a flag saying whether it is in use. Every setter sends a change event
 * through the JGoodies Model base class. loadConfig fills any missing keys in the backing
 * PropertyDB with defaults and then reads all fourteen keys into the fields through the setters.
 * saveConfig writes the fields back, getConfig copies only the enabled values into a fresh
 * PropertyDB, and toString renders the same enabled values as label text.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

import java.util.Vector;

public abstract class WiredAuthMethod
    extends Model {

    /**
     * Resource lookup used only by toString, which reads the label text placed in front of each
     * enabled value from it.
     */
    static final Resource res = new Resource(
        "com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep"
        );

    /**
     * Each name serves both as the key in the PropertyDB and as the property name in the change
     * events, so renaming one changes the stored key and the event name together.
     */
    public final static String LOGOFF_PERIOD = "logoffPeriod";
    public final static String SERVER_TIMEOUT = "serverTimeout";
    public final static String REAUTH_PERIOD = "reauthPeriod";
    public final static String MAX_REQUESTS = "maxRequests";
    public final static String QUIET_PERIOD = "quietPeriod";
    public final static String UNAUTH_VID = "unauthVid";
    public final static String AUTH_VID = "authVid";

    /**
     * Keys and event names of the flags; a set flag makes getConfig and toString include the
     * matching value.
     */
    public final static String USING_LOGOFF_PERIOD = "usingLogoffPeriod";
    public final static String USING_SERVER_TIMEOUT = "usingServerTimeout";
    public final static String USING_REAUTH_PERIOD = "usingReauthPeriod";
    public final static String USING_MAX_REQUESTS = "usingMaxRequests";
    public final static String USING_QUIET_PERIOD = "usingQuietPeriod";
    public final static String USING_UNAUTH_VID = "usingUnauthVid";
    public final static String USING_AUTH_VID = "usingAuthVid";

    /**
     * Allowed ranges for the numeric values; no setter, loadConfig or saveConfig in this class
     * checks them, so a value outside them is stored and saved as given.
     */
    public final static int MIN_LOGOFF_PERIOD = 0;
    public final static int MAX_LOGOFF_PERIOD = 999999999;
    public final static int MIN_SERVER_TIMEOUT = 1;
    public final static int MAX_SERVER_TIMEOUT = 300;
    public final static int MIN_REAUTH_PERIOD = 0;
    public final static int MAX_REAUTH_PERIOD = 999999999;
    public final static int MIN_MAX_REQUESTS = 1;
    public final static int MAX_MAX_REQUESTS = 10;
    public final static int MIN_QUIET_PERIOD = 0;
    public final static int MAX_QUIET_PERIOD = 65535;

    /**
     * The defaults are used three ways: as field initialisers, as the values loadConfig writes for
     * missing keys, and as the fallbacks in loadConfig's reads.
     */
    public final static int DEFAULT_LOGOFF_PERIOD = 0;
    public final static int DEFAULT_SERVER_TIMEOUT = 30;
    public final static int DEFAULT_REAUTH_PERIOD = 0;
    public final static int DEFAULT_MAX_REQUESTS = 2;
    public final static int DEFAULT_QUIET_PERIOD = 60;
    public final static String DEFAULT_UNAUTH_VID = "";
    public final static String DEFAULT_AUTH_VID = "";

    /**
     * The fields keep these defaults until loadConfig runs, because the constructor does not load
     * anything.
     */
    private int logoffPeriod = DEFAULT_LOGOFF_PERIOD;
    private int serverTimeout = DEFAULT_SERVER_TIMEOUT;
    private int reauthPeriod = DEFAULT_REAUTH_PERIOD;
    private int maxRequests = DEFAULT_MAX_REQUESTS;
    private int quietPeriod = DEFAULT_QUIET_PERIOD;
    private String unauthVid = DEFAULT_UNAUTH_VID;
    private String authVid = DEFAULT_AUTH_VID;

    /**
     * Left at Java's default of false, which is also the value loadConfig writes when a flag key
     * is missing.
     */
    private boolean usingLogoffPeriod;
    private boolean usingServerTimeout;
    private boolean usingReauthPeriod;
    private boolean usingMaxRequests;
    private boolean usingQuietPeriod;
    private boolean usingUnauthVid;
    private boolean usingAuthVid;

    /**
     * Backing store given to the constructor; loadConfig reads it and fills in missing keys, and
     * saveConfig overwrites its keys.
     */
    protected PropertyDB info;

    /**
     * Only stores the reference, so getters return the defaults until loadConfig is called.
     */
    public WiredAuthMethod(PropertyDB info) {
        this.info = info;
    }

    public int getLogoffPeriod() {
        return logoffPeriod;
    }

    /**
     * Each setter reads the old value through the getter before assigning, so the event carries
     * both the prior and the new value.
     */
    public void setLogoffPeriod(int logoffPeriod) {
        int oldValue = getLogoffPeriod();
        this.logoffPeriod = logoffPeriod;
        firePropertyChange(LOGOFF_PERIOD, oldValue, logoffPeriod);
    }

    public int getMaxRequests() {
        return maxRequests;
    }

    /**
     * No range check here: setMaxRequests(50) is kept even though MAX_MAX_REQUESTS is 10.
     */
    public void setMaxRequests(int maxRequests) {
        int oldValue = getMaxRequests();
        this.maxRequests = maxRequests;
        firePropertyChange(MAX_REQUESTS, oldValue, maxRequests);
    }

    public int getQuietPeriod() {
        return quietPeriod;
    }

    public void setQuietPeriod(int quietPeriod) {
        int oldValue = getQuietPeriod();
        this.quietPeriod = quietPeriod;
        firePropertyChange(QUIET_PERIOD, oldValue, quietPeriod);
    }

    public String getUnauthVid() {
        return unauthVid;
    }

    public void setUnauthVid(String unauthVid) {
        String oldValue = getUnauthVid();
        this.unauthVid = unauthVid;
        firePropertyChange(UNAUTH_VID, oldValue, unauthVid);
    }

    public String getAuthVid() {
        return authVid;
    }

    public void setAuthVid(String authVid) {
        String oldValue = getAuthVid();
        this.authVid = authVid;
        firePropertyChange(AUTH_VID, oldValue, authVid);
    }

    public int getReauthPeriod() {
        return reauthPeriod;
    }

    public void setReauthPeriod(int reauthPeriod) {
        int oldValue = getReauthPeriod();
        this.reauthPeriod = reauthPeriod;
        firePropertyChange(REAUTH_PERIOD, oldValue, reauthPeriod);
    }

    public int getServerTimeout() {
        return serverTimeout;
    }

    public void setServerTimeout(int serverTimeout) {
        int oldValue = getServerTimeout();
        this.serverTimeout = serverTimeout;
        firePropertyChange(SERVER_TIMEOUT, oldValue, serverTimeout);
    }

    public boolean isUsingLogoffPeriod() {
        return usingLogoffPeriod;
    }

    /**
     * The flag setters use the same pattern as the value setters, with a boolean old and new
     * value.
     */
    public void setUsingLogoffPeriod(boolean usingLogoffPeriod) {
        boolean oldValue = isUsingLogoffPeriod();
        this.usingLogoffPeriod = usingLogoffPeriod;
        firePropertyChange(USING_LOGOFF_PERIOD, oldValue, usingLogoffPeriod);
    }

    public boolean isUsingMaxRequests() {
        return usingMaxRequests;
    }

    public void setUsingMaxRequests(boolean usingMaxRequests) {
        boolean oldValue = isUsingMaxRequests();
        this.usingMaxRequests = usingMaxRequests;
        firePropertyChange(USING_MAX_REQUESTS, oldValue, usingMaxRequests);
    }

    public boolean isUsingQuietPeriod() {
        return usingQuietPeriod;
    }

    public void setUsingQuietPeriod(boolean usingQuietPeriod) {
        boolean oldValue = isUsingQuietPeriod();
        this.usingQuietPeriod = usingQuietPeriod;
        firePropertyChange(USING_QUIET_PERIOD, oldValue, usingQuietPeriod);
    }

    public boolean isUsingUnauthVid() {
        return usingUnauthVid;
    }

    public void setUsingUnauthVid(boolean usingUnauthVid) {
        boolean oldValue = isUsingUnauthVid();
        this.usingUnauthVid = usingUnauthVid;
        firePropertyChange(USING_UNAUTH_VID, oldValue, usingUnauthVid);
    }

    public boolean isUsingAuthVid() {
        return usingAuthVid;
    }

    public void setUsingAuthVid(boolean usingAuthVid) {
        boolean oldValue = isUsingAuthVid();
        this.usingAuthVid = usingAuthVid;
        firePropertyChange(USING_AUTH_VID, oldValue, usingAuthVid);
    }

    public boolean isUsingReauthPeriod() {
        return usingReauthPeriod;
    }

    public void setUsingReauthPeriod(boolean usingReauthPeriod) {
        boolean oldValue = isUsingReauthPeriod();
        this.usingReauthPeriod = usingReauthPeriod;
        firePropertyChange(USING_REAUTH_PERIOD, oldValue, usingReauthPeriod);
    }

    public boolean isUsingServerTimeout() {
        return usingServerTimeout;
    }

    public void setUsingServerTimeout(boolean usingServerTimeout) {
        boolean oldValue = isUsingServerTimeout();
        this.usingServerTimeout = usingServerTimeout;
        firePropertyChange(USING_SERVER_TIMEOUT, oldValue, usingServerTimeout);
    }

    /**
     * Runs in two passes over the store: it first writes a default for each key that is absent,
     * then reads all fourteen keys back through the setters. After it returns, the store holds a
     * complete set of keys even if it started empty.
     */
    protected void loadConfig() {
        // The key list is taken once before any writes, so keys added in the first pass are not
        // seen in this list, and each check is only against keys that existed before the call.
        Vector names = info.getNames(null);

        if (!names.contains(LOGOFF_PERIOD)) {
            info.setInteger(null, LOGOFF_PERIOD, DEFAULT_LOGOFF_PERIOD);
        }
        if (!names.contains(SERVER_TIMEOUT)) {
            info.setInteger(null, SERVER_TIMEOUT, DEFAULT_SERVER_TIMEOUT);
        }
        if (!names.contains(REAUTH_PERIOD)) {
            info.setInteger(null, REAUTH_PERIOD, DEFAULT_REAUTH_PERIOD);
        }
        if (!names.contains(MAX_REQUESTS)) {
            info.setInteger(null, MAX_REQUESTS, DEFAULT_MAX_REQUESTS);
        }
        if (!names.contains(QUIET_PERIOD)) {
            info.setInteger(null, QUIET_PERIOD, DEFAULT_QUIET_PERIOD);
        }
        if (!names.contains(UNAUTH_VID)) {
            info.setString(null, UNAUTH_VID, DEFAULT_UNAUTH_VID);
        }
        if (!names.contains(AUTH_VID)) {
            info.setString(null, AUTH_VID, DEFAULT_AUTH_VID);
        }

        // A missing flag is written as false, so an absent key leaves that value out of getConfig
        // and toString.
        if (!names.contains(USING_LOGOFF_PERIOD)) {
            info.setBoolean(null, USING_LOGOFF_PERIOD, false);
        }
        if (!names.contains(USING_SERVER_TIMEOUT)) {
            info.setBoolean(null, USING_SERVER_TIMEOUT, false);
        }
        if (!names.contains(USING_REAUTH_PERIOD)) {
            info.setBoolean(null, USING_REAUTH_PERIOD, false);
        }
        if (!names.contains(USING_MAX_REQUESTS)) {
            info.setBoolean(null, USING_MAX_REQUESTS, false);
        }
        if (!names.contains(USING_QUIET_PERIOD)) {
            info.setBoolean(null, USING_QUIET_PERIOD, false);
        }
        if (!names.contains(USING_UNAUTH_VID)) {
            info.setBoolean(null, USING_UNAUTH_VID, false);
        }
        if (!names.contains(USING_AUTH_VID)) {
            info.setBoolean(null, USING_AUTH_VID, false);
        }

        // The second pass goes through the setters rather than assigning the fields, so listeners
        // get an event for each property. For example, if the store had no maxRequests key, the
        // first pass wrote 2 and this pass calls setMaxRequests(2).
        setLogoffPeriod(info.getInteger(null, LOGOFF_PERIOD,
                                        DEFAULT_LOGOFF_PERIOD));
        setServerTimeout(info.getInteger(null, SERVER_TIMEOUT,
                                         DEFAULT_SERVER_TIMEOUT));
        setReauthPeriod(info.getInteger(null, REAUTH_PERIOD,
                                        DEFAULT_REAUTH_PERIOD));
        setMaxRequests(info.getInteger(null, MAX_REQUESTS,
                                       DEFAULT_MAX_REQUESTS));
        setQuietPeriod(info.getInteger(null, QUIET_PERIOD,
                                       DEFAULT_QUIET_PERIOD));
        setUnauthVid(info.getString(null, UNAUTH_VID, DEFAULT_UNAUTH_VID));
        setAuthVid(info.getString(null, AUTH_VID, DEFAULT_AUTH_VID));

        setUsingLogoffPeriod(info.getBoolean(null, USING_LOGOFF_PERIOD, false));
        setUsingServerTimeout(info.getBoolean(null, USING_SERVER_TIMEOUT,
                                              false));
        setUsingReauthPeriod(info.getBoolean(null, USING_REAUTH_PERIOD, false));
        setUsingMaxRequests(info.getBoolean(null, USING_MAX_REQUESTS, false));
        setUsingQuietPeriod(info.getBoolean(null, USING_QUIET_PERIOD, false));
        setUsingUnauthVid(info.getBoolean(null, USING_UNAUTH_VID, false));
        setUsingAuthVid(info.getBoolean(null, USING_AUTH_VID, false));
    }

    /**
     * Writes all fourteen values whatever the flags are, so a disabled value is still stored and
     * comes back on the next loadConfig. getConfig, by contrast, drops disabled values.
     */
    protected void saveConfig() {
        info.setInteger(null, LOGOFF_PERIOD, getLogoffPeriod());
        info.setInteger(null, SERVER_TIMEOUT, getServerTimeout());
        info.setInteger(null, REAUTH_PERIOD, getReauthPeriod());
        info.setInteger(null, MAX_REQUESTS, getMaxRequests());
        info.setInteger(null, QUIET_PERIOD, getQuietPeriod());
        info.setString(null, UNAUTH_VID, getUnauthVid());
        info.setString(null, AUTH_VID, getAuthVid());

        info.setBoolean(null, USING_LOGOFF_PERIOD, isUsingLogoffPeriod());
        info.setBoolean(null, USING_SERVER_TIMEOUT, isUsingServerTimeout());
        info.setBoolean(null, USING_REAUTH_PERIOD, isUsingReauthPeriod());
        info.setBoolean(null, USING_MAX_REQUESTS, isUsingMaxRequests());
        info.setBoolean(null, USING_QUIET_PERIOD, isUsingQuietPeriod());
        info.setBoolean(null, USING_UNAUTH_VID, isUsingUnauthVid());
        info.setBoolean(null, USING_AUTH_VID, isUsingAuthVid());
    }

    /**
     * Builds a new PropertyDB from authType and copies a value only when its flag is set. For
     * example, with only usingServerTimeout set and serverTimeout 45, the result holds
     * usingServerTimeout=true and serverTimeout=45 and nothing else. With no flags set it returns
     * the new, empty PropertyDB. The backing store is not touched.
     */
    public PropertyDB getConfig(String authType) {
        PropertyDB config = new PropertyDB(authType);

        // The flag is written only inside its own branch, so any flag present in the result is
        // always true.
        if (isUsingLogoffPeriod()) {
            config.setBoolean(null, USING_LOGOFF_PERIOD, isUsingLogoffPeriod());
            config.setInteger(null, LOGOFF_PERIOD, getLogoffPeriod());
        }
        if (isUsingServerTimeout()) {
            config.setBoolean(null, USING_SERVER_TIMEOUT,
                              isUsingServerTimeout());
            config.setInteger(null, SERVER_TIMEOUT, getServerTimeout());
        }
        if (isUsingReauthPeriod()) {
            config.setBoolean(null, USING_REAUTH_PERIOD, isUsingReauthPeriod());
            config.setInteger(null, REAUTH_PERIOD, getReauthPeriod());
        }
        if (isUsingMaxRequests()) {
            config.setBoolean(null, USING_MAX_REQUESTS, isUsingMaxRequests());
            config.setInteger(null, MAX_REQUESTS, getMaxRequests());
        }
        if (isUsingQuietPeriod()) {
            config.setBoolean(null, USING_QUIET_PERIOD, isUsingQuietPeriod());
            config.setInteger(null, QUIET_PERIOD, getQuietPeriod());
        }
        if (isUsingUnauthVid()) {
            config.setBoolean(null, USING_UNAUTH_VID, isUsingUnauthVid());
            config.setString(null, UNAUTH_VID, getUnauthVid());
        }
        if (isUsingAuthVid()) {
            config.setBoolean(null, USING_AUTH_VID, isUsingAuthVid());
            config.setString(null, AUTH_VID, getAuthVid());
        }
        return config;
    }

    /**
     * Concatenates, in a fixed order, the resource label and the value of each enabled property,
     * with no separator added beyond what the label text holds. For example, with only maxRequests
     * enabled at 3, the result is the wiredAuthMethodMaxRequests text followed by 3. With no flags
     * set it returns the initial value unchanged.
     */
    @Override
    public String toString() {
        String currentString = "";

        if (isUsingLogoffPeriod()) {
            currentString += res.getString("wiredAuthMethodLogoffPeriod") +
                getLogoffPeriod();
        }
        if (isUsingServerTimeout()) {
            currentString += res.getString("wiredAuthMethodServerTimeout") +
                getServerTimeout();
        }
        if (isUsingReauthPeriod()) {
            currentString += res.getString("wiredAuthMethodReauthPeriod") +
                getReauthPeriod();
        }
        if (isUsingMaxRequests()) {
            currentString += res.getString("wiredAuthMethodMaxRequests") +
                getMaxRequests();
        }
        if (isUsingQuietPeriod()) {
            currentString += res.getString("wiredAuthMethodQuietPeriod") +
                getQuietPeriod();
        }
        if (isUsingUnauthVid()) {
            currentString += res.getString("wiredAuthMethodUnauthVid") +
                getUnauthVid();
        }
        if (isUsingAuthVid()) {
            currentString += res.getString("wiredAuthMethodAuthVid") +
                getAuthVid();
        }
        return currentString;
    }

}
