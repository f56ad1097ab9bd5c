package com.hp.nis.idm.idmtreecomponent.arc;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;

import javax.swing.AbstractAction;

/**
 * Tool cache holding the single ARCW toolbar action.
 * 
 */
public class ArcwToolCache extends ToolCache {

    // when set, the enabled state depends on compliance and user permission
    private boolean state;

    public ArcwToolCache(boolean state) {
        super(1, state);
        this.state = state;
    }

    /**
     * creates the ARCW toolbar action for the given nav object
     */
    protected AbstractAction createActionHandler(int group, NetMgmtNavObject no, int cloneId) {
        // The group is ignored; every group gets the same action type.
        return new ArcwToolbarAction(no, cloneId);
    }

    /*
     * enabled only when compliant and permitted, if state is set
     */
    protected boolean getDefaultEnabledState(int group, NetMgmtNavObject no, int cloneId) {
        // With state unset, the base class decides the enabled state.
        if (state) {
            return IDMTreeComponent.isCompliant() && IDMTreeComponent.userHasPermission();
        } else {
            return super.getDefaultEnabledState(group, no, cloneId);
        }
    }
}
