/*
 * Builds and caches one JGoodies PresentationModel per SAW model bean, keyed by the bean itself in
 * a single Hashtable. The constructor creates models for the SAW configuration and its six wired
 * and wireless authentication sections. It remembers each bean in a field so the matching getter
 * can look it up again. Device and ProNAC device models are added later on request and fetched by
 * passing the same object back. A getter returns null when no model was created for its key.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.nis.idm.idmtreecomponent.saw.model.ProNacDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawConfig;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wired8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredMacAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredWebAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.Wireless8021xAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessMacAuth;
import com.hp.nis.idm.idmtreecomponent.saw.model.WirelessWebAuth;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;

import java.util.Hashtable;
import java.util.Vector;

public class PresentationModelManager {
    /**
     * Lookup relies on the key objects' equals and hashCode. Hashtable rejects null keys, so a
     * create call whose bean is null throws NullPointerException.
     */
    private Hashtable<Object, PresentationModel> presentationModels;
    
    private SawConfig sawConfig;
    private Wired8021xAuth wired8021xAuth;
    private WiredWebAuth wiredWebAuth;
    private WiredMacAuth wiredMacAuth;
    private Wireless8021xAuth wireless8021xAuth;
    private WirelessMacAuth wirelessMacAuth;
    private WirelessWebAuth wirelessWebAuth;
    
    private Saw saw;
    
    /**
     * The Saw must already hold a configuration with wired and wireless parts, because every
     * create call below dereferences them. The section methods read saw.getSawConfig() again
     * instead of using the cached sawConfig field.
     */
    public PresentationModelManager (Saw saw) {
        presentationModels = new Hashtable<Object, PresentationModel>();
        this.saw = saw;
        createSawConfigPresentationModel();
        createWired8021xAuthPresentationModel();
        createWiredWebAuthPresentationModel();
        createWiredMacAuthPresentationModel();
        createWireless8021xAuthPresentationModel();
        createWirelessMacAuthPresentationModel();
        createWirelessWebAuthPresentationModel();
    }
    
    /**
     * Calling this again replaces the entry when the configuration is the same object. If the Saw
     * now returns a different one, the old model stays in the table and the field points at the
     * new key.
     */
    public void createSawConfigPresentationModel () {
        sawConfig = saw.getSawConfig();
        presentationModels.put(sawConfig, new PresentationModel(sawConfig));
    }
    
    public PresentationModel getSawConfigPresentationModel () {
        return presentationModels.get(sawConfig);
    }
    
    /**
     * Stops at the first exception and returns false, leaving the models already put for earlier
     * devices in the table. A device equal to an existing key gets a fresh model that replaces the
     * old one.
     */
    public boolean createPresentationModelsFor (Vector<SawDevice> devices) {
        try {
            for (SawDevice device : devices) {
              presentationModels.put(device, new PresentationModel(device));
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    
    /**
     * Accepts any Model. The typed getters find this entry only if they are passed the same object
     * as their key.
     */
    public void createPresentationModelFor (Model model) {
        presentationModels.put(model, new PresentationModel(model));
    }
    
    public PresentationModel getPresentationModelOf(SawDevice device) {
        return presentationModels.get(device);
    }
    
    /**
     * Behaves like createPresentationModelsFor: the first exception ends the loop with false, and
     * earlier entries are kept.
     */
    public boolean createPresentationModelsForProNacDevices (Vector<ProNacDevice> proNacDevices) {
        try {
            for (ProNacDevice device : proNacDevices) { 
                presentationModels.put(device, new PresentationModel(device));
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
    
    public PresentationModel getPresentationModelOf(ProNacDevice proNacDevice) {
        return presentationModels.get(proNacDevice);
    }
    
    /**
     * The wired section is reached through the current configuration's wired config, so the key is
     * whatever object that returns at this moment.
     */
    public void createWired8021xAuthPresentationModel () {
        wired8021xAuth = saw.getSawConfig().getWiredConfig().getWired8021xAuth();
        presentationModels.put(wired8021xAuth, new PresentationModel(wired8021xAuth));
    }
    
    public PresentationModel getWired8021xAuthPresentationModel() {
        return presentationModels.get(wired8021xAuth);
    }
    
    public void createWiredWebAuthPresentationModel () {
        wiredWebAuth = saw.getSawConfig().getWiredConfig().getWiredWebAuth();
        presentationModels.put(wiredWebAuth, new PresentationModel(wiredWebAuth));
    }
    
    public PresentationModel getWiredWebAuthPresentationModel () {      
        return presentationModels.get(wiredWebAuth);
    }
    
    public void createWiredMacAuthPresentationModel () {
        
        wiredMacAuth = saw.getSawConfig().getWiredConfig().getWiredMacAuth();
        presentationModels.put(wiredMacAuth, new PresentationModel(wiredMacAuth));
    }
    
    public PresentationModel getWiredMacAuthPresentationModel () {
        return presentationModels.get(wiredMacAuth);
    }
    
    /**
     * The wireless sections come from getWirelessConfig and follow the same store-field-then-put
     * pattern as the wired ones.
     */
    public void createWireless8021xAuthPresentationModel () {
        wireless8021xAuth = saw.getSawConfig().getWirelessConfig().getWireless8021xAuth();
        presentationModels.put(wireless8021xAuth, new PresentationModel(wireless8021xAuth));
    }
    
    public PresentationModel getWireless8021xAuthPresentationModel () {
        return presentationModels.get(wireless8021xAuth);
    }
    
    public void createWirelessMacAuthPresentationModel () {
        wirelessMacAuth = saw.getSawConfig().getWirelessConfig().getWirelessMacAuth();
        presentationModels.put(wirelessMacAuth, new PresentationModel(wirelessMacAuth));
    }
    
    public PresentationModel getWirelessMacAuthPresentationModel () {
        return presentationModels.get(wirelessMacAuth);
    }
    
    public void createWirelessWebAuthPresentationModel () {
        wirelessWebAuth = saw.getSawConfig().getWirelessConfig().getWirelessWebAuth();
        presentationModels.put(wirelessWebAuth, new PresentationModel(wirelessWebAuth));
    }
    
    public PresentationModel getWirelessWebAuthPresentationModel () {
        return presentationModels.get(wirelessWebAuth);
    }
}
