/*
 * Represents a plain tree node labelled by a string. It has no icon, no view tabs and no popup
 * items, and selecting it does nothing. Its name and title come from its model's toString, so a
 * model must be set before either is read.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.Config;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;

public class RegularDeviceNavObject extends NavObject {

	public RegularDeviceNavObject(String label) {
		super(label);
	}

	 public Icon getIcon(boolean open) {
		return null;
	}

    public void fireSelectionEvent(NavSelector navSelector,
            String navContext, Component source, boolean newWindow) {
    	//DO NOTHING
    }

    public String getName() {
        return this.getModel().toString();	 
    }

    public String getTitle() {
    	return this.getName();
    }
    
    protected Vector getBaseViewPanelTabs(NavSelector nav,
			ProgressIndicator prog, String navCon, Config cfg, Resource res) {
		// An empty Vector means the node has no view tabs.
		return new Vector();
	}
    
    protected Vector getBasePopupItems() {
        return new Vector();
    }



}
