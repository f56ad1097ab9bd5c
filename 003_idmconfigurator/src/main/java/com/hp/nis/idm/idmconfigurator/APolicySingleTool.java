/*
 * Supplies the single toolbar action that starts creating a new access policy group, built through
 * the ToolCache base with one slot and enabled under the same compliance and permission checks
 * used by the modify and delete tools.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmconfigurator.actions.NewAPolicyGrpAction;

import javax.swing.AbstractAction;

/**
 * Provides the buttons in the main toolbar to execute create action on an
 * AccessPolicyGroup object.
 */

public class APolicySingleTool extends ToolCache
{
    ////////////////////////////////////////////////////////////////////////////
    //Data
    ////////////////////////////////////////////////////////////////////////////
    static public final String GROUP_NAME = "Access Policy Group Tools";
    static public final int MAX_TOOLS = 1;

    static public final int NEW_ACCESS_POLICY_GROUP_IDX = 0;

    ////////////////////////////////////////////////////////////////////////////
    //Public Interface
    ////////////////////////////////////////////////////////////////////////////

    public APolicySingleTool(boolean defState)
    {
        super(MAX_TOOLS,defState);
    }

    ////////////////////////////////////////////////////////////////////////////
    //Protected Interface
    ////////////////////////////////////////////////////////////////////////////

    protected AbstractAction createActionHandler(int idx, NetMgmtNavObject no,
                                                 int cloneID)
    {
        // Ignores idx and cloneID and always returns a fresh NewAPolicyGrpAction; with MAX_TOOLS
        // at 1 only index 0 is ever served.
        return new NewAPolicyGrpAction(no, true);
    }

    protected boolean getDefaultEnabledState(int idx, NetMgmtNavObject no,
                                             int cloneID)
    {
        // Short-circuits: permission is checked only when the base state and compliance are both
        // true.
        return super.getDefaultEnabledState(idx, no, cloneID) &&
	    IDMConfigComponent.isCompliant() &&
	    IDMConfigComponent.userHasPermission();
    }
}
