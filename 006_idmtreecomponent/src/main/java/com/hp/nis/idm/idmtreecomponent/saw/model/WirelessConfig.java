/*
 * Builds the three wireless authentication models, 802.1x, web and MAC, each over its own child
 * store of one PropertyDB. A missing child is created before its model is built, so no model
 * receives a missing store. All of this happens once, in the constructor, and the getters then
 * return the same instances.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;

public class WirelessConfig {
	public static final String NAME = "WirelessConfig";
    public static final String KEY = "SecureAccessWizard."+NAME;

    private Wireless8021xAuth _8021xAuth;
	private WirelessWebAuth webAuth;
	private WirelessMacAuth macAuth;
	private PropertyDB info;
	
	public WirelessConfig(PropertyDB info){
		this.info = info;
		init();
	}
	
	private void init() {
		// The 802.1x child is named by Wireless8021xAuth.NAME, while the web and MAC children use
		// the literal names "WebAuth" and "MacAuth". Changing any of these names disconnects the
		// model from previously stored data.
		if (this.info.getSubkeyDB(Wireless8021xAuth.NAME) == null)
			this.info.addSubkey(new PropertyDB(Wireless8021xAuth.NAME));
		_8021xAuth = new Wireless8021xAuth(this.info.getSubkeyDB(Wireless8021xAuth.NAME));
		if (this.info.getSubkeyDB("WebAuth") == null)
			this.info.addSubkey(new PropertyDB("WebAuth"));
		webAuth = new WirelessWebAuth(this.info.getSubkeyDB("WebAuth"));
		if (this.info.getSubkeyDB("MacAuth") == null)
			this.info.addSubkey(new PropertyDB("MacAuth"));
		macAuth = new WirelessMacAuth(this.info.getSubkeyDB("MacAuth"));
	}
	
	public Wireless8021xAuth getWireless8021xAuth() {
		return _8021xAuth;
	}
	
	public WirelessMacAuth getWirelessMacAuth(){
		return macAuth;
	}
	
	public WirelessWebAuth getWirelessWebAuth(){
		return webAuth;
	}
}
