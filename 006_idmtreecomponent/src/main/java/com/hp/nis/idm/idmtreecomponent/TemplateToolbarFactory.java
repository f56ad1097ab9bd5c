/*
 * Tool cache holding one toolbar tool, the IDM configuration dialog action, for the global IDM
 * templates group. The ToolCache superclass is sized with MAX_TOOLS and asks this class for each
 * tool's action and its default enabled state.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.ToolCache;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Resource;

import javax.swing.AbstractAction;

/**
 * Cache for IDM template toolbar items
 */
public class TemplateToolbarFactory extends ToolCache {

    /**
     * Group name for the IDM template tools
     */
    public static final String GROUP_NAME = "Global IDM Templates";

    /**
     * Maximum tools per instance
     */
    public static final int MAX_TOOLS = 1;

    /** Field Constants */
    public static final int IDM_CONFIG_DIALOG_ACTION = 0;

    protected BaseUI m_base;

    public TemplateToolbarFactory(boolean clone, BaseUI base, Resource res) {
        super(MAX_TOOLS, clone);
        m_base = base;
    }

    /**
     * Ignores the tool index, nav object and clone number: every tool is enabled only while the
     * component is compliant and the user has permission.
     */
    protected boolean getDefaultEnabledState(int toolNdx, NetMgmtNavObject nmno, int cloneNo) {
        //enabled only when compliant and the user has permission
        return IDMTreeComponent.isCompliant() &&
               IDMTreeComponent.userHasPermission();
    }

    protected AbstractAction createActionHandler(int toolNdx, NetMgmtNavObject nmno, int cloneNo) {
        AbstractAction aa = null;

        switch (toolNdx) {
            case IDM_CONFIG_DIALOG_ACTION:
                aa = new ShowIDMConfigDialog(true);
                aa.setEnabled(IDMTreeComponent.isCompliant() &&
                              IDMTreeComponent.userHasPermission());
                break;
            // Any index other than IDM_CONFIG_DIALOG_ACTION yields a null action.
            default:
                break;
        }

        return aa;
    }
}
