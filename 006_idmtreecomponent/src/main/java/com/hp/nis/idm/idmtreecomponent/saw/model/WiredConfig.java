/*
 * Groups the three wired authentication methods over one PropertyDB. Each method gets its own
 * subkey of that store, and init creates a subkey when it is absent and wraps it in its method
 * object. The constructor and setInfo both run init, so the getters always return objects bound to
 * the current store's subkeys.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.jcore.util.PropertyDB;

public class WiredConfig {

    public static final String NAME = "WiredConfig";
    /**
     * Derived key: "SecureAccessWizard." + NAME gives "SecureAccessWizard.WiredConfig".
     */
    public static final String KEY = "SecureAccessWizard." + NAME;

    private Wired8021xAuth _8021xAuth;
    private WiredWebAuth webAuth;
    private WiredMacAuth macAuth;

    private PropertyDB info;

    public WiredConfig(PropertyDB info) {
        this.info = info;
        init();
    }

    /**
     * For each of "8021xAuth", "WebAuth" and "MacAuth", it adds an empty subkey if there is none,
     * then fetches that subkey again so the method object is never built on a null store.
     */
    private void init() {
        if (info.getSubkeyDB("8021xAuth") == null) {
            info.addSubkey(new PropertyDB("8021xAuth"));
        }
        _8021xAuth = new Wired8021xAuth(info.getSubkeyDB("8021xAuth"));

        if (info.getSubkeyDB("WebAuth") == null) {
            info.addSubkey(new PropertyDB("WebAuth"));
        }
        webAuth = new WiredWebAuth(info.getSubkeyDB("WebAuth"));

        if (info.getSubkeyDB("MacAuth") == null) {
            info.addSubkey(new PropertyDB("MacAuth"));
        }
        macAuth = new WiredMacAuth(info.getSubkeyDB("MacAuth"));
    }

    public Wired8021xAuth getWired8021xAuth() {
        return _8021xAuth;
    }

    public WiredWebAuth getWiredWebAuth() {
        return webAuth;
    }

    public WiredMacAuth getWiredMacAuth() {
        return macAuth;
    }

    /**
     * The three method objects are rebuilt on the subkeys of the new info.
     */
    public void setInfo(PropertyDB info) {
        this.info = info;
        init();
    }
}
