/*
 * Tool cache of two toolbar actions, modify realm and delete realm. The index passed to
 * createActionHandler selects which of the two is built for a node. Modify acts on a realm group's
 * selection, or on the Realm held as any other node's model. Delete is handed the node itself.
 * Both actions are built with true as their last argument. An action starts enabled only when the
 * base default, compliance and the user's permission all allow it.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.nis.idm.idmconfigurator.actions.DelRealmAction;
import com.hp.nis.idm.idmconfigurator.actions.NewRealmAction;
import com.hp.nis.idm.idmtreecomponent.RealmGroupNavObject;
import com.hp.nis.model.Realm;
import com.hp.phluid.BaseUI;

import javax.swing.AbstractAction;

/**
 * Provides the buttons in the main toolbar to modify or delete realms: the realms selected in a
 * realm group, or the realm of a realm node.
 */
public class RealmToolbarFactory extends ToolCache
{
    static public final String GROUP_NAME = "REALM_TOOLBAR_BUTTONS";
    /**
     * Must match the number of index constants below, which run from 0 to 1.
     */
    static public final int MAX_TOOLS = 2;

    static public final int MOD_REALM_IDX = 0;
    static public final int DEL_REALM_IDX = 1;

    private BaseUI m_base;

    public RealmToolbarFactory(BaseUI base, boolean defState)
    {
        super(MAX_TOOLS, defState);
        m_base = base;
    }

    protected AbstractAction createActionHandler(int idx, NetMgmtNavObject no, int cloneID)
    {
        AbstractAction aa = null;

        switch (idx)
        {
        case MOD_REALM_IDX:
            // A realm group node passes its clone ID so the action works on the group's selection.
            // Any other node must hold a Realm model, or the cast throws ClassCastException.
            if (no instanceof RealmGroupNavObject)
            {
                aa = new NewRealmAction(m_base.getAppWin(), (RealmGroupNavObject) no, cloneID, true);
            }
            else
            {
                aa = new NewRealmAction(m_base.getAppWin(), (Realm) no.getModel(), true);
            }
            break;
        case DEL_REALM_IDX:
            aa = new DelRealmAction(m_base.getAppWin(), no, cloneID, true);
            break;
        }

        return aa;
    }

    protected boolean getDefaultEnabledState(int idx, NetMgmtNavObject no, int cloneID)
    {
        // The && chain stops at the first false, so the two static checks run only when the base
        // default is true.
        return super.getDefaultEnabledState(idx, no, cloneID) &&
            IDMConfigComponent.isCompliant() &&
            IDMConfigComponent.userHasPermission();
    }
}
