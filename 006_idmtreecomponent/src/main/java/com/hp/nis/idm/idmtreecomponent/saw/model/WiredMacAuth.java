/*
 * Holds the wired MAC authentication settings: the MAC format code, an address limit, an
 * allow-moves flag, and two "using" flags that decide whether the limit and the moves flag are in
 * effect. Values are read from and written to the inherited info config. loadConfig first writes a
 * default for each missing key, then pushes every value through its setter. saveConfig writes all
 * five values back to info. getConfig builds a separate config and adds the optional values only
 * when their "using" flag is set, and toString turns the same state into text from resource
 * strings.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;

import java.util.Vector;

public class WiredMacAuth extends WiredAuthMethod {
    /**
     * Resource bundle shared by all instances; toString looks up its labels and format names here
     * by key.
     */
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");

    public static final String MAC_FORMAT = "macFormat";
    public static final String ADDRESS_LIMIT = "addressLimit";
    public static final String ALLOW_ADDRESS_MOVES = "allowAddressMoves";
    public static final String USING_ADDRESS_LIMIT = "usingAddressLimit";
    public static final String USING_ALLOW_ADDRESS_MOVES = "usingAllowAddressMoves";

    /**
     * Declared bounds and default for the address limit; loadConfig falls back to
     * DEFAULT_ADDRESS_LIMIT when the key is absent from info.
     */
    public static final int MIN_ADDRESS_LIMIT = 1;
    public static final int MAX_ADDRESS_LIMIT = 32;
    public static final int DEFAULT_ADDRESS_LIMIT = 1;

    public static final int MAC_FORMAT_0 = 0;
    public static final int MAC_FORMAT_1 = 1;
    public static final int MAC_FORMAT_2 = 2;
    public static final int MAC_FORMAT_3 = 3;

    /**
     * The four format codes in ascending order, one for each case handled by the switch in
     * toString.
     */
    public static final int MAC_FORMAT_OPTIONS[] = {
        MAC_FORMAT_0,
        MAC_FORMAT_1,
        MAC_FORMAT_2,
        MAC_FORMAT_3
    };

    public static final String NAME = "MacAuth";
    public static final String KEY = "WiredConfig.MacAuth";

    /**
     * Starting values before any config is read; the two "using" flags start false, so getConfig
     * and toString leave out the limit and the moves flag until a flag is set.
     */
    private int macFormat = 0;
    private int addressLimit = 1;
    private boolean allowAddressMoves;
    private boolean usingAddressLimit;
    private boolean usingAllowAddressMoves;

    /**
     * Create a new instance of this object with the provided parameters.
     * 
     * @param info A config to load data for this object from.
     */
    public WiredMacAuth(PropertyDB info) {
        super(info);
        // Runs after the superclass constructor so that it reads the info passed in; only the MAC
        // format is restored here, and the other fields keep their defaults until loadConfig runs.
        loadLastValues();
    }

    public int getAddressLimit() {
        return addressLimit;
    }

    public void setAddressLimit(int addressLimit) {
        // Each setter reads the old value before assigning, so the change event carries both the
        // old and the new value.
        int oldValue = getAddressLimit();
        this.addressLimit = addressLimit;
        firePropertyChange(ADDRESS_LIMIT, oldValue, addressLimit);
    }

    public boolean isAllowAddressMoves() {
        return allowAddressMoves;
    }

    public void setAllowAddressMoves(boolean allowAddressMoves) {
        boolean oldValue = isAllowAddressMoves();
        this.allowAddressMoves = allowAddressMoves;
        firePropertyChange(ALLOW_ADDRESS_MOVES, oldValue, allowAddressMoves);
    }

    public int getMacFormat() {
        return macFormat;
    }

    public void setMacFormat(int macFormat) {
        int oldValue = getMacFormat();
        this.macFormat = macFormat;
        firePropertyChange(MAC_FORMAT, oldValue, macFormat);
    }

    public boolean isUsingAddressLimit() {
        return usingAddressLimit;
    }

    public void setUsingAddressLimit(boolean usingAddressLimit) {
        boolean oldValue = isUsingAddressLimit();
        this.usingAddressLimit = usingAddressLimit;
        firePropertyChange(USING_ADDRESS_LIMIT, oldValue, usingAddressLimit);
    }

    public boolean isUsingAllowAddressMoves() {
        return usingAllowAddressMoves;
    }

    public void setUsingAllowAddressMoves(boolean usingAllowAddressMoves) {
        boolean oldValue = isUsingAllowAddressMoves();
        this.usingAllowAddressMoves = usingAllowAddressMoves;
        firePropertyChange(USING_ALLOW_ADDRESS_MOVES, oldValue, usingAllowAddressMoves);
    }

    public void loadLastValues() {

        // If the key is missing, it is first stored as MAC_FORMAT_0, so info holds a macFormat
        // entry afterwards. With a fresh config, for example, macFormat becomes 0 and info gains
        // that key.
        Vector names = info.getNames(null);
        if (!names.contains(MAC_FORMAT)) {
            info.setInteger(null, MAC_FORMAT, MAC_FORMAT_0);
        }
        setMacFormat(info.getInteger(null, MAC_FORMAT, MAC_FORMAT_0));
    }

    /**
     * Load the configurations from the object.
     * 
     * @see PropertyDB
     */
    @Override
    public void loadConfig() {
        super.loadConfig();
        // The key names are captured once, before any defaults are added, and each of the five
        // keys is checked against that snapshot.
        Vector names = info.getNames(null);
        if (!names.contains(MAC_FORMAT)) {
            info.setInteger(null, MAC_FORMAT, MAC_FORMAT_0);
        }
        if (!names.contains(ADDRESS_LIMIT)) {
            info.setInteger(null, ADDRESS_LIMIT, DEFAULT_ADDRESS_LIMIT);
        }
        if (!names.contains(ALLOW_ADDRESS_MOVES)) {
            info.setBoolean(null, ALLOW_ADDRESS_MOVES, false);
        }
        if (!names.contains(USING_ADDRESS_LIMIT)) {
            info.setBoolean(null, USING_ADDRESS_LIMIT, false);
        }
        if (!names.contains(USING_ALLOW_ADDRESS_MOVES)) {
            info.setBoolean(null, USING_ALLOW_ADDRESS_MOVES, false);
        }
        // After the defaults above, every key exists, so the fallback values here only matter if
        // info returns nothing; each setter fires its own change event in this order.
        setMacFormat(info.getInteger(null, MAC_FORMAT, MAC_FORMAT_0));
        setAddressLimit(info.getInteger(null, ADDRESS_LIMIT, DEFAULT_ADDRESS_LIMIT));
        setAllowAddressMoves(info.getBoolean(null, ALLOW_ADDRESS_MOVES, false));
        setUsingAddressLimit(info.getBoolean(null, USING_ADDRESS_LIMIT, false));
        setUsingAllowAddressMoves(info.getBoolean(null, USING_ALLOW_ADDRESS_MOVES, false));
    }

    /**
     * Save the current configuration for the object.
     * 
     * @see PropertyDB
     */
    @Override
    public void saveConfig() {
        super.saveConfig();
        // All five values are written whatever the "using" flags say, so info keeps the limit and
        // the moves flag even while they are not in use.
        info.setInteger(null, MAC_FORMAT, getMacFormat());
        info.setInteger(null, ADDRESS_LIMIT, getAddressLimit());
        info.setBoolean(null, ALLOW_ADDRESS_MOVES, isAllowAddressMoves());
        info.setBoolean(null, USING_ADDRESS_LIMIT, isUsingAddressLimit());
        info.setBoolean(null, USING_ALLOW_ADDRESS_MOVES, isUsingAllowAddressMoves());
    }

    /**
     * Set the PropertyDB object that contains the data that this
     * object will represent. The configuration will be load upon
     * invoking this method.
     * @param info A config to construct this object from.
     */
    public void setInfo(PropertyDB info) {
        // Replacing info triggers a full reload, so every field and every listener sees the values
        // from the new config.
        this.info = info;
        loadConfig();
    }

    /**
     * Construct a PropertyDB from this object.
     * 
     * @return a saved config for this object.
     */
    public PropertyDB getConfig() {
        // The superclass builds the base config under NAME, and the MAC format is always added to
        // it.
        PropertyDB config = super.getConfig(NAME);

        config.setInteger(null, MAC_FORMAT, getMacFormat());
        // Optional values are written together with their flag. For example, with
        // usingAddressLimit false and addressLimit 5, the result has neither an addressLimit key
        // nor a usingAddressLimit key.
        if (isUsingAddressLimit()) {
            config.setInteger(null, ADDRESS_LIMIT, getAddressLimit());
            config.setBoolean(null, USING_ADDRESS_LIMIT, isUsingAddressLimit());
        }
        if (isUsingAllowAddressMoves()) {
            config.setBoolean(null, ALLOW_ADDRESS_MOVES, isAllowAddressMoves());
            config.setBoolean(null, USING_ALLOW_ADDRESS_MOVES, isUsingAllowAddressMoves());
        }
        return config;
    }

    /**
     * Get a string representation of this object.
     * 
     * @return a string representation of this object.
     */
    @Override
    public String toString() {
        String currentString = super.toString();

        currentString += WiredMacAuth.res.getString("wiredMacAuthMACAddressFormat");
        // A format code outside 0 to 3 matches no case, so only the format label is appended with
        // no value after it.
        switch (getMacFormat()) {
                case WiredMacAuth.MAC_FORMAT_0:
                    currentString += WiredMacAuth.res.getString("wiredMacAuthMAC_FORMAT_0");
                    break;
                case WiredMacAuth.MAC_FORMAT_1:
                    currentString += WiredMacAuth.res.getString("wiredMacAuthMAC_FORMAT_1");
                    break;
                case WiredMacAuth.MAC_FORMAT_2:
                    currentString += WiredMacAuth.res.getString("wiredMacAuthMAC_FORMAT_2");
                    break;
                case WiredMacAuth.MAC_FORMAT_3:
                    currentString += WiredMacAuth.res.getString("wiredMacAuthMAC_FORMAT_3");
                    break;
        }
        if (isUsingAddressLimit()) {
            // The limit number is appended right after its label, for example the label followed
            // by "4" when the limit is 4.
            currentString += WiredMacAuth.res.getString("wiredMacAuthAddressLimit") + getAddressLimit();
        }
        if (isUsingAllowAddressMoves()) {
            // The boolean is appended as the text "true" or "false" after its label.
            currentString += WiredMacAuth.res.getString("wiredMacAuthAllowAddressMoves") + isAllowAddressMoves();
        }
        return currentString;
    }
}
