/*
 * Wraps an interconnect device together with its navigation object. It adds a selection flag that
 * fires a SELECTED property change, so bound views update, and a via-RADIUS flag that is set
 * without firing any event.
 */
package com.hp.nis.idm.idmtreecomponent.saw.model;

import com.hp.nis.model.InterconnectDevice;
import com.hp.phluid.NavObject;
import com.jgoodies.binding.beans.Model;

/**
 * Wrapper object for interconnect device. 
 */
public class ProNacDevice extends Model {
    private InterconnectDevice device;
    private NavObject navObject;
    private boolean viaRadius;
    private boolean isSelected = false;

    public static final String SELECTED = "selected";

    public ProNacDevice(InterconnectDevice device, NavObject navObject) {
        this.device = device;
        this.navObject = navObject;
        // Every wrapper starts not selected and not via RADIUS.
        this.viaRadius = false;
    }

    /**
     * Fires no property change, so bound listeners do not see this flag change.
     */
    public void setViaRadius(boolean viaRadius) {
        this.viaRadius = viaRadius;
    }
    
    public boolean isViaRadius() {
        return this.viaRadius;
    }

    public void setSelected(boolean selected) {
        boolean oldValue = this.isSelected();
        this.isSelected = selected;
        // Listeners get the old and new selection; no event is fired when the value is unchanged.
        this.firePropertyChange(SELECTED, oldValue, selected);
    }

    public boolean isSelected() {
        return this.isSelected;

    }

    public InterconnectDevice getDevice() {
        return this.device;
    }

    public NavObject getNavObject() {
        return this.navObject;
    }
}
