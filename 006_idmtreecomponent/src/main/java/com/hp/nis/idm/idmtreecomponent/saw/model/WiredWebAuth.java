/*
 * Holds the wired web-authentication settings as bean properties whose setters fire
 * property-change events, and moves them to and from the PropertyDB that the superclass keeps as
 * `info`. loadConfig first writes a default into that store for every key it lacks, then reads
 * each key back through its setter, so loaded values follow the same change path as edits.
 * saveConfig writes every value back whatever its flag. getConfig builds a separate output store
 * and copies a setting only when its matching usingX flag is on, and toString applies the same
 * rule to build a readable summary.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;

import java.util.Vector;

/***************************************************************
*  Class Derivation
*
* |----->WiredAuthMethod
* |------->WiredWebAuth
*
***************************************************************/

public class WiredWebAuth extends WiredAuthMethod {
    /**
     * Bundle of preview-step strings; in this class only toString reads it, for the label that
     * goes before each shown setting.
     */
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");
    /**
     * Each String key below is used in two ways: as the PropertyDB key in loadConfig, saveConfig
     * and getConfig, and as the property name given to firePropertyChange. Renaming one changes
     * both the persisted key and the event name, and stores written under the old name then fall
     * back to defaults.
     */
    public static final String DHCP_ADDRESS = "dhcpAddress";
    public static final String MASK = "mask";
    public static final String DHCP_LEASE = "dhcpLease";

    public static final String CLIENT_LIMIT = "clientLimit";

    public static final String MAX_RETRIES = "maxRetries";

    public static final String ALLOW_CLIENT_MOVES = "allowClientMoves";
    public static final String SSL_LOGIN = "sslLogin";
    public static final String REDIRECT_URL = "redirectURL";

    /**
     * Each usingX key pairs with the value key of the same name. When the flag is false, getConfig
     * leaves that setting out and toString does not show it.
     */
    public static final String USING_DHCP_ADDRESS = "usingDhcpAddress";

    public static final String USING_MASK = "usingMask";

    public static final String USING_DHCP_LEASE = "usingDhcpLease";

    public static final String USING_CLIENT_LIMIT = "usingClientLimit";

    public static final String USING_MAX_RETRIES = "usingMaxRetries";

    public static final String USING_ALLOW_CLIENT_MOVES = "usingAllowClientMoves";
    public static final String USING_SSL_LOGIN = "usingSslLogin";
    public static final String USING_REDIRECT_URL = "usingRedirectURL";

    /**
     * Published bounds for callers. The setters in this class store whatever value they are given,
     * without checking these limits.
     */
    public static final int MIN_MASK = 0;

    public static final int MAX_MASK = 32;

    /**
     * With the defaults below, a lease of 10 lies inside 5..25, a client limit of 1 inside 1..32
     * and 3 retries inside 1..10.
     */
    public static final int MIN_DHCP_LEASE = 5;

    public static final int MAX_DHCP_LEASE = 25;


    public static final int MIN_CLIENT_LIMIT = 1;

    public static final int MAX_CLIENT_LIMIT = 32;


    public static final int MIN_MAX_RETRIES = 1;

    public static final int MAX_MAX_RETRIES = 10;

    /**
     * Dotted-quad default. toString also handles a mask with no '.', such as "24", which it shows
     * with a " bits" suffix.
     */
    public static final String DEFAULT_MASK = "255.255.255.0";

    public static final int DEFAULT_DHCP_LEASE = 10;

    public static final int DEFAULT_CLIENT_LIMIT = 1;

    public static final int DEFAULT_MAX_RETRIES = 3;
    /**
     * The root name of wired Web authentication.
     */
    public static final String NAME = "WebAuth";
    public static final String KEY = "WiredConfig.WebAuth";

    /**
     * These start at the same defaults that loadConfig seeds, so an object that has not been
     * loaded already holds plausible values.
     */
    private String dhcpAddress = "";
    private String mask = DEFAULT_MASK;
    private int dhcpLease = DEFAULT_DHCP_LEASE;
    private int clientLimit = DEFAULT_CLIENT_LIMIT;
    private int maxRetries = DEFAULT_MAX_RETRIES;
    private boolean allowClientMoves = false;
    /**
     * Starts false here, while loadConfig seeds true and also falls back to true when reading. A
     * loaded object with no stored value therefore ends up with true.
     */
    private boolean sslLogin = false;
    private String redirectURL = "";
    private InternalPage internalPage = new InternalPage();
    private ExternalPage externalPage = new ExternalPage();

    /**
     * All flags start false, so until they are set or loaded, getConfig adds nothing beyond the
     * superclass content and toString adds nothing beyond super.toString().
     */
    private boolean usingDhcpAddress;
    private boolean usingMask;
    private boolean usingDhcpLease;

    private boolean usingClientLimit;
    private boolean usingMaxRetries;

    private boolean usingAllowClientMoves;
    private boolean usingSslLogin;
    private boolean usingRedirectURL;

    /**
     * The store goes to the superclass, which holds it as `info` for loadConfig and saveConfig.
     * This constructor does not call loadConfig itself.
     */
    public WiredWebAuth(PropertyDB info) {
        super(info);
    }

    public boolean isAllowClientMoves() {
        return allowClientMoves;
    }

    public void setAllowClientMoves(boolean allowClientMoves) {
        // The old value is read before the field is overwritten, so the event carries the old and
        // new values as a pair. Swapping the two lines would report the new value as the old one.
        // Every setter in this class follows this order.
        boolean oldValue = isAllowClientMoves();
        this.allowClientMoves = allowClientMoves;
        firePropertyChange(ALLOW_CLIENT_MOVES, oldValue, allowClientMoves);
    }

    /**
     * Integer representing the maximum number of clients allowed.
     */
    public int getClientLimit() {
        return clientLimit;
    }

    public void setClientLimit(int clientLimit) {
        int oldValue = getClientLimit();
        this.clientLimit = clientLimit;
        firePropertyChange(CLIENT_LIMIT, oldValue, clientLimit);
    }

    public String getDhcpAddress() {
        return dhcpAddress;
    }

    public void setDhcpAddress(String vlanDHCP) {
        String oldValue = getDhcpAddress();
        this.dhcpAddress = vlanDHCP;
        firePropertyChange(DHCP_ADDRESS, oldValue, vlanDHCP);
    }

    public int getDhcpLease() {
        return dhcpLease;
    }

    public void setDhcpLease(int vlanLease) {
        int oldValue = getDhcpLease();
        this.dhcpLease = vlanLease;
        firePropertyChange(DHCP_LEASE, oldValue, vlanLease);
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        String oldValue = getMask();
        this.mask = mask;
        firePropertyChange(MASK, oldValue, mask);
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        int oldValue = getMaxRetries();
        this.maxRetries = maxRetries;
        firePropertyChange(MAX_RETRIES, oldValue, maxRetries);
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        String oldValue = getRedirectURL();
        this.redirectURL = redirectURL;
        firePropertyChange(REDIRECT_URL, oldValue, redirectURL);
    }

    public boolean isSslLogin() {
        return sslLogin;
    }

    public void setSslLogin(boolean sslLogin) {
        boolean oldValue = isSslLogin();
        this.sslLogin = sslLogin;
        firePropertyChange(SSL_LOGIN, oldValue, sslLogin);
    }

    public boolean isUsingAllowClientMoves() {
        return usingAllowClientMoves;
    }

    public void setUsingAllowClientMoves(boolean usingAllowClientMoves) {
        boolean oldValue = isUsingAllowClientMoves();
        this.usingAllowClientMoves = usingAllowClientMoves;
        firePropertyChange(USING_ALLOW_CLIENT_MOVES, oldValue, usingAllowClientMoves);
    }

    public boolean isUsingClientLimit() {
        return usingClientLimit;
    }

    public void setUsingClientLimit(boolean usingClientLimit) {
        boolean oldValue = isUsingClientLimit();
        this.usingClientLimit = usingClientLimit;
        firePropertyChange(USING_CLIENT_LIMIT, oldValue, usingClientLimit);
    }

    public boolean isUsingDhcpAddress() {
        return usingDhcpAddress;
    }

    public void setUsingDhcpAddress(boolean usingDhcpAddress) {
        boolean oldValue = isUsingDhcpAddress();
        this.usingDhcpAddress = usingDhcpAddress;
        firePropertyChange(USING_DHCP_ADDRESS, oldValue, usingDhcpAddress);
    }


    public boolean isUsingDhcpLease() {
        return usingDhcpLease;
    }

    public void setUsingDhcpLease(boolean usingDhcpLease) {
        boolean oldValue = isUsingDhcpLease();
        this.usingDhcpLease = usingDhcpLease;
        firePropertyChange(USING_DHCP_LEASE, oldValue, usingDhcpLease);
    }

    public boolean isUsingMask() {
        return usingMask;
    }

    public void setUsingMask(boolean usingMask) {
        boolean oldValue = isUsingMask();
        this.usingMask = usingMask;
        firePropertyChange(USING_MASK, oldValue, usingMask);
    }

    public boolean isUsingMaxRetries() {
        return usingMaxRetries;
    }

    public void setUsingMaxRetries(boolean usingMaxRetries) {
        boolean oldValue = isUsingMaxRetries();
        this.usingMaxRetries = usingMaxRetries;
        firePropertyChange(USING_MAX_RETRIES, oldValue, usingMaxRetries);
    }

    public boolean isUsingRedirectURL() {
        return usingRedirectURL;
    }

    public void setUsingRedirectURL(boolean usingRedirectURL) {
        boolean oldValue = isUsingRedirectURL();
        this.usingRedirectURL = usingRedirectURL;
        firePropertyChange(USING_REDIRECT_URL, oldValue, usingRedirectURL);
    }

    public boolean isUsingSslLogin() {
        return usingSslLogin;
    }

    public void setUsingSslLogin(boolean usingSslLogin) {
        boolean oldValue = isUsingSslLogin();
        this.usingSslLogin = usingSslLogin;
        firePropertyChange(USING_SSL_LOGIN, oldValue, usingSslLogin);
    }

    /**
     * Load persistant info
     */
    public void loadConfig() {
        // Base-class settings are handled before this class's keys.
        super.loadConfig();
        // A snapshot of the top-level key names taken before any seeding. Every containment check
        // below tests this one list.
        Vector names = info.getNames(null);
        if (!names.contains(MASK)) {
            info.setString(null, MASK, DEFAULT_MASK);
        }
        if (!names.contains(DHCP_LEASE)) {
            info.setInteger(null, DHCP_LEASE, DEFAULT_DHCP_LEASE);
        }
        if (!names.contains(CLIENT_LIMIT)) {
            info.setInteger(null, CLIENT_LIMIT, DEFAULT_CLIENT_LIMIT);
        }
        if (!names.contains(MAX_RETRIES)) {
            info.setInteger(null, MAX_RETRIES, DEFAULT_MAX_RETRIES);
        }
        if (!names.contains(DHCP_ADDRESS)) {
            info.setString(null, DHCP_ADDRESS, "");
        }
        if (!names.contains(ALLOW_CLIENT_MOVES)) {
            info.setBoolean(null, ALLOW_CLIENT_MOVES, false);
        }
        if (!names.contains(SSL_LOGIN)) {
            info.setBoolean(null, SSL_LOGIN, true);
        }
        if (!names.contains(REDIRECT_URL)) {
            info.setString(null, REDIRECT_URL, "");
        }

        // Using flags are seeded false, so a setting never stored stays out of getConfig and
        // toString.
        if (!names.contains(USING_MASK)) {
            info.setBoolean(null, USING_MASK, false);
        }
        if (!names.contains(USING_DHCP_LEASE)) {
            info.setBoolean(null, USING_DHCP_LEASE, false);
        }
        if (!names.contains(USING_CLIENT_LIMIT)) {
            info.setBoolean(null, USING_CLIENT_LIMIT, false);
        }
        if (!names.contains(USING_MAX_RETRIES)) {
            info.setBoolean(null, USING_MAX_RETRIES, false);
        }
        if (!names.contains(USING_DHCP_ADDRESS)) {
            info.setBoolean(null, USING_DHCP_ADDRESS, false);
        }
        if (!names.contains(USING_ALLOW_CLIENT_MOVES)) {
            info.setBoolean(null, USING_ALLOW_CLIENT_MOVES, false);
        }
        if (!names.contains(USING_SSL_LOGIN)) {
            info.setBoolean(null, USING_SSL_LOGIN, false);
        }
        if (!names.contains(USING_REDIRECT_URL)) {
            info.setBoolean(null, USING_REDIRECT_URL, false);
        }

        // Read phase: each value goes through its setter, so a property-change event is raised for
        // it. Each fallback matches the value seeded above, so the result is the same whether the
        // key was stored or only just seeded.
        setMask(info.getString(null, MASK, DEFAULT_MASK));
        setDhcpLease(info.getInteger(null, DHCP_LEASE, DEFAULT_DHCP_LEASE));
        setClientLimit(info.getInteger(null, CLIENT_LIMIT, DEFAULT_CLIENT_LIMIT));
        setMaxRetries(info.getInteger(null, MAX_RETRIES, DEFAULT_MAX_RETRIES));
        setDhcpAddress(info.getString(null, DHCP_ADDRESS, ""));
        setAllowClientMoves(info.getBoolean(null, ALLOW_CLIENT_MOVES, false));
        setSslLogin(info.getBoolean(null, SSL_LOGIN, true));
        setRedirectURL(info.getString(null, REDIRECT_URL, ""));

        setUsingMask(info.getBoolean(null, USING_MASK, false));
        setUsingDhcpLease(info.getBoolean(null, USING_DHCP_LEASE, false));
        setUsingClientLimit(info.getBoolean(null, USING_CLIENT_LIMIT, false));
        setUsingMaxRetries(info.getBoolean(null, USING_MAX_RETRIES, false));
        setUsingDhcpAddress(info.getBoolean(null, USING_DHCP_ADDRESS, false));
        setUsingAllowClientMoves(info.getBoolean(null, USING_ALLOW_CLIENT_MOVES, false));
        setUsingSslLogin(info.getBoolean(null, USING_SSL_LOGIN, false));
        setUsingRedirectURL(info.getBoolean(null, USING_REDIRECT_URL, false));
    }

    /**
     * Store persistant info
     */
    public void saveConfig() {
        // Unlike getConfig, every value and flag is written here whatever its flag, so a disabled
        // setting keeps its value for the next load.
        super.saveConfig();
        info.setString(null, MASK, getMask());
        info.setInteger(null, DHCP_LEASE, getDhcpLease());
        info.setInteger(null, CLIENT_LIMIT, getClientLimit());
        info.setInteger(null, MAX_RETRIES, getMaxRetries());
        info.setString(null, DHCP_ADDRESS, getDhcpAddress());
        info.setBoolean(null, ALLOW_CLIENT_MOVES, isAllowClientMoves());
        info.setBoolean(null, SSL_LOGIN, isSslLogin());
        info.setString(null, REDIRECT_URL, getRedirectURL());

        info.setBoolean(null, USING_MASK, isUsingMask());
        info.setBoolean(null, USING_DHCP_LEASE, isUsingDhcpLease());
        info.setBoolean(null, USING_CLIENT_LIMIT, isUsingClientLimit());
        info.setBoolean(null, USING_MAX_RETRIES, isUsingMaxRetries());
        info.setBoolean(null, USING_DHCP_ADDRESS, isUsingDhcpAddress());
        info.setBoolean(null, USING_ALLOW_CLIENT_MOVES, isUsingAllowClientMoves());
        info.setBoolean(null, USING_SSL_LOGIN, isUsingSslLogin());
        info.setBoolean(null, USING_REDIRECT_URL, isUsingRedirectURL());
    }

    /**
     * Replaces the store and reloads at once. Every field is overwritten from the new store, and
     * keys the new store lacks are seeded into it first, so nothing from the previous store
     * carries over.
     */
    public void setInfo(PropertyDB info) {
        this.info = info;
        loadConfig();
    }

    /**
     * Create the web authentication configuration for a WiredConfig.
     */
    public PropertyDB getConfig() {
        // Starts from the superclass configuration built under NAME. Each block below copies a
        // value together with its flag only when the flag is true, so the output never holds a
        // false using flag and a disabled setting is simply absent. For example, with usingMask
        // true and mask "24", the output gains mask="24" and usingMask=true; with usingDhcpLease
        // false, neither dhcpLease nor usingDhcpLease appears.
        PropertyDB config = super.getConfig(NAME);
        if (isUsingMask()) {
            config.setString(null, MASK, getMask());
            config.setBoolean(null, USING_MASK, isUsingMask());
        }
        if (isUsingDhcpLease()) {
            config.setInteger(null, DHCP_LEASE, getDhcpLease());
            config.setBoolean(null, USING_DHCP_LEASE, isUsingDhcpLease());
        }
        if (isUsingClientLimit()) {
            config.setInteger(null, CLIENT_LIMIT, getClientLimit());
            config.setBoolean(null, USING_CLIENT_LIMIT, isUsingClientLimit());
        }
        if (isUsingMaxRetries()) {
            config.setInteger(null, MAX_RETRIES, getMaxRetries());
            config.setBoolean(null, USING_MAX_RETRIES, isUsingMaxRetries());
        }
        if (isUsingDhcpAddress()) {
            config.setString(null, DHCP_ADDRESS, getDhcpAddress());
            config.setBoolean(null, USING_DHCP_ADDRESS, isUsingDhcpAddress());
        }
        if (isUsingAllowClientMoves()) {
            config.setBoolean(null, ALLOW_CLIENT_MOVES, isAllowClientMoves());
            config.setBoolean(null, USING_ALLOW_CLIENT_MOVES, isUsingAllowClientMoves());
        }
        if (isUsingSslLogin()) {
            config.setBoolean(null, SSL_LOGIN, isSslLogin());
            config.setBoolean(null, USING_SSL_LOGIN, isUsingSslLogin());
        }
        if (isUsingRedirectURL()) {
            config.setString(null, REDIRECT_URL, getRedirectURL());
            config.setBoolean(null, USING_REDIRECT_URL, isUsingRedirectURL());
        }
        return config;
    }

    public String toString() {
        // Appends a resource label and a value for each enabled setting, in this fixed order,
        // after the superclass text.
        String currentString = super.toString();
        if (isUsingDhcpAddress())
            currentString += res.getString("wiredWebAuthDHCPAddress") + getDhcpAddress();
        if (isUsingMask())
            currentString += res.getString("wiredWebAuthMask") + getMask()
                    + (String.valueOf(getMask()).indexOf('.') < 0 ? " bits" : "");
        // The lease value is always followed by the literal " days", whatever the resource
        // bundle's language.
        if (isUsingDhcpLease())
            currentString += res.getString("wiredWebAuthDHCPLease") + getDhcpLease() + " days";
        if (isUsingClientLimit())
            currentString += res.getString("wiredWebAuthClientLimit") + getClientLimit();
        if (isUsingMaxRetries())
            currentString += res.getString("wiredWebAuthMaxRetries") + getMaxRetries();
        if (isUsingAllowClientMoves())
            currentString += res.getString("wiredWebAuthAllowClientMoves") + isAllowClientMoves();
        if (isUsingSslLogin())
            currentString += res.getString("wiredWebAuthSSLLogin") + isSslLogin();
        if (isUsingRedirectURL())
            currentString += res.getString("wiredWebAuthRedirectURL") + getRedirectURL();
        return currentString;
    }
}
