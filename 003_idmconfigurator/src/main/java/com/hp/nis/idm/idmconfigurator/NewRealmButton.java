/*
 * Toolbar tool group with a single tool that opens NewRealmAction against the application window.
 * ToolCache asks createActionHandler for each tool's action and getDefaultEnabledState for its
 * starting state. The tool is enabled only when the base class would enable it and the current
 * user has permission.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmconfigurator.actions.NewRealmAction;
import com.hp.phluid.BaseUI;

import javax.swing.AbstractAction;

public class NewRealmButton extends ToolCache  {

    /* group names
     */
    public static final String GROUP_NAME = "REALM_TOOLBAR_BUTTONS";

    /*
     * number of tools in this group
     */
    private static final int MAX_TOOLS = 1;

    /** index of new realm actionHandler
     */
    private static final int NEW_REALM_IDX = 0;

    private BaseUI m_base;

    public NewRealmButton(BaseUI base, boolean defEnabledState) {
        super(MAX_TOOLS, defEnabledState);
        m_base = base;
    }

    /**
     * API: create the action active for a tool
     */
    protected AbstractAction createActionHandler(int idx, NetMgmtNavObject no,
    int cloneID) {
        // Any index other than NEW_REALM_IDX yields null.
        AbstractAction aa = null;

        switch (idx) {
            case NEW_REALM_IDX:
                aa = new NewRealmAction(IDMConfigComponent.getBaseUI().getAppWin(), null, true);
                break;
        }

        return aa;
    }

    protected boolean getDefaultEnabledState(int idx,
                                    NetMgmtNavObject no, int cloneID) {

        boolean enab;
        enab = super.getDefaultEnabledState(idx, no, cloneID);

        // Both conditions must hold, so a user without permission sees the tool disabled even when
        // the base state is enabled.
        return (enab && IDMConfigComponent.userHasPermission());
    }
}
