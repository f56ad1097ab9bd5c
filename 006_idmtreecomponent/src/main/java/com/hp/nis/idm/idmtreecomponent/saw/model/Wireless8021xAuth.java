package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;
import com.hp.phluid.Resource;
import com.jgoodies.binding.beans.Model;

import java.util.Vector;

/**
 * This class represents all the information necessary to enable
 * 802.1x authentication.
 * 
 * The following information is stored in prp file:
 * Type -- integer: 0 = WPA_TKIP, 1 = WPA2_TKIP, 2 = WPA2_CCMP, 3 = WPA2_MIXED.
 * 
 */

public class Wireless8021xAuth extends Model {
    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PreviewStep");
	public static final String TYPE = "type";
    /**
     * NONE means no type is chosen. It is left out of TYPE_OPTIONS so it is never offered as a
     * choice, but toString still has a label for it.
     */
    public static final int NONE = -1;
    public static final int WPA_TKIP = 0;
    public static final int WPA2_TKIP = 1;
    public static final int WPA2_CCMP = 2;
    public static final int WPA2_MM = 3;
    public static final int[] TYPE_OPTIONS = new int[] { WPA_TKIP, WPA2_TKIP, WPA2_CCMP, WPA2_MM }; 
    
	public static final String NAME = "8021xAuth";
	/**
	 * This resolves to "WirelessConfig.8021xAuth".
	 */
	public static final String KEY = WirelessConfig.NAME+"."+NAME;

	private int type = NONE;
	private PropertyDB info;

	public Wireless8021xAuth(PropertyDB info) {
		this.info = info;
		// Loading happens in the constructor, so type shows the stored value before any listener
		// is attached.
		loadLastValues();
	}

    public int getType() { return type; }
    public void setType(int type) {
        int oldValue = getType();
        this.type = type;
        firePropertyChange(TYPE, oldValue, type);
    }

    /**
     * Load persistent info
     */
    public void loadLastValues() {
        Vector names = info.getNames(null);
        // When TYPE is absent, NONE is seeded into the store and the field is set to NONE.
        // After setInfo it therefore matches the new store.
        if (!names.contains(TYPE)) {
            info.setInteger(null, TYPE, NONE);
            setType(NONE);
        } else
            setType(info.getInteger(null, TYPE, NONE));
    }

    /**
     * Store persistant info
     */
    public void saveLastValues() {
        info.setInteger(null, TYPE, getType());
    }
	
	public void setInfo(PropertyDB info) {
		this.info = info;
		loadLastValues();
	}
	
	public String toString() {
		String currentString = new String();
		switch (getType()) {
		case NONE:
			currentString += res.getString("wireless8021xAuthNONE");
			break;
		case WPA_TKIP:
			currentString += res.getString("wireless8021xAuthWPATKIP");
			break;
		case WPA2_TKIP:
			currentString += res.getString("wireless8021xAuthWPA2TKIP");
			break;
		case WPA2_CCMP:
			currentString += res.getString("wireless8021xAuthWPA2CCMP");
			break;
		case WPA2_MM:
			currentString += res.getString("wireless8021xAuthWPA2Mixed");
			break;
		// Values outside the known types produce an empty string.
		default:
			break;
		}
		return currentString;
	}
}
