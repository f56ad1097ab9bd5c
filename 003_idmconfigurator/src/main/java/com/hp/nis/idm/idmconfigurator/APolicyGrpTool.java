/*
 * Supplies the two toolbar actions that modify or delete an access policy group, built on request
 * by the ToolCache base from a slot index. MAX_TOOLS sizes the base, each index constant picks an
 * action class in createActionHandler, and getDefaultEnabledState narrows the base decision with
 * two global IDMConfigComponent checks.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmconfigurator.actions.DelAPolicyGrpAction;
import com.hp.nis.idm.idmconfigurator.actions.ModAPolicyGrpAction;
import com.hp.phluid.BaseUI;

import javax.swing.AbstractAction;

/**
 * Provides the buttons in the main toolbar to execute modify or delete
 * actions on an AccessPolicyGroup object.
 */

public class APolicyGrpTool extends ToolCache
{
    ////////////////////////////////////////////////////////////////////////////
    //Data
    ////////////////////////////////////////////////////////////////////////////
    static public final String GROUP_NAME = "Access Policy Group Tools";
    /**
     * Slot count handed to the base; it has to cover every index constant below, so a new tool
     * needs both a new index and a larger count.
     */
    static public final int MAX_TOOLS = 2;

    static public final int MOD_ACCESS_POLICY_GROUP_IDX = 0;
    static public final int DEL_ACCESS_POLICY_GROUP_IDX = 1;

    ////////////////////////////////////////////////////////////////////////////
    //Public Interface
    ////////////////////////////////////////////////////////////////////////////

    public APolicyGrpTool(BaseUI base, boolean defState)
    {
        super(MAX_TOOLS,defState);
    }

    ////////////////////////////////////////////////////////////////////////////
    //Protected Interface
    ////////////////////////////////////////////////////////////////////////////

    protected AbstractAction createActionHandler(int idx, NetMgmtNavObject no,
                                                 int cloneID)
    {
	AbstractAction aa = null;
	
	// Any index other than the two constants matches no case and returns null.
	switch(idx)
	{
        case MOD_ACCESS_POLICY_GROUP_IDX:
            aa = new ModAPolicyGrpAction(no, cloneID, true);
	    break;
        case DEL_ACCESS_POLICY_GROUP_IDX:
            aa = new DelAPolicyGrpAction(no, cloneID, true);
	    break;
    }
    
	return aa;
    }

    protected boolean getDefaultEnabledState(int idx, NetMgmtNavObject no,
                                             int cloneID)
    {
        // True only when the base state, the compliance check and the permission check all hold;
        // evaluation stops at the first false, so permission is not asked once compliance fails.
        return super.getDefaultEnabledState(idx, no, cloneID) &&
	    IDMConfigComponent.isCompliant() &&
	    IDMConfigComponent.userHasPermission();
    }
}
