/*
 * Tool cache that builds toolbar actions opening the Saw wizard for the node and clone view they
 * are created for. When constructed with state true, the default enabled state requires both
 * compliance and user permission; with false it defers to the base cache's rule.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.tree.ClientDevMap;

import javax.swing.AbstractAction;

public class SawToolCache extends ToolCache {
    private ClientDevMap devMap;
    private ComponentInfo info;
    private boolean state;
    
    public SawToolCache(ClientDevMap devMap, ComponentInfo info, boolean state) {
        super(1, state);
        this.devMap = devMap;
        this.info = info;
        this.state = state;
    }

    /**
     * The index is not used; each call builds a new toolbar action bound to the given node and
     * clone ID.
     */
    protected AbstractAction createActionHandler(int index, NetMgmtNavObject no, int cloneID) {
        return new SawToolbarAction(devMap, info, no, cloneID);
    }
    
    protected boolean getDefaultEnabledState(int idx, NetMgmtNavObject no, int cloneID){
        if (state) {
	    return IDMTreeComponent.isCompliant() && IDMTreeComponent.userHasPermission();
        }
        else {
	    return super.getDefaultEnabledState(idx, no, cloneID);
        }
    }

}
