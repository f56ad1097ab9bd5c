/*
 * Opens the realm dialog either to create a realm or to edit one, chosen by whether the
 * constructor received a realm. One constructor takes a Realm directly and the other takes a realm
 * group node plus a clone ID, and both store it in the same Object field. actionPerformed tells
 * the two apart by type and passes either the group's first selected row or the stored realm to
 * RealmDialog.
 */
package com.hp.nis.idm.idmconfigurator.actions;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.idm.idmconfigurator.RealmDialog;
import com.hp.nis.idm.idmtreecomponent.RealmGroupNavObject;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

public class NewRealmAction extends AbstractAction
{
    private static Resource m_res = new Resource(
        "com.hp.nis.idm.idmconfigurator.actions.resource.newRealmAction");

    private JFrame m_parent;

    /**
     * Holds a Realm, a RealmGroupNavObject or null; null selects the "new" title, icon and
     * tooltip.
     */
    private Object m_realm;

    /**
     * Read only for the group-node form; the Realm constructor leaves it at 0.
     */
    private int m_cloneID;


    public NewRealmAction(JFrame parent, Realm realm, boolean showIcon)
    {
        super((realm == null) ? m_res.getString("newRealmDialogTitle")
            : m_res.getString("modRealmDialogTitle"));

        if (showIcon)
        {
            putValue(Action.SMALL_ICON, (realm == null) ? m_res.getImage("newRealmIcon")
                : m_res.getImage("modifyRealmIcon"));
        }

        putValue(Action.SHORT_DESCRIPTION, (realm == null) ? m_res
            .getString("newRealmDialogTooltip") : m_res.getString("modRealmDialogTooltip"));

        m_parent = parent;
        m_realm = realm;

        //
        // Enable if the user has the proper permission.
        //

        setEnabled(IDMConfigComponent.userHasPermission());
    }


    public NewRealmAction(JFrame parent, RealmGroupNavObject realm, int cloneID, boolean showIcon)
    {
        // A non-null group node selects the modify texts, because the edited realm is whichever
        // row is selected when the action fires.
        super((realm == null) ? m_res.getString("newRealmDialogTitle")
            : m_res.getString("modRealmDialogTitle"));

        if (showIcon)
        {
            putValue(Action.SMALL_ICON, (realm == null) ? m_res.getImage("newRealmIcon")
                : m_res.getImage("modifyRealmIcon"));
        }

        putValue(Action.SHORT_DESCRIPTION, (realm == null) ? m_res
            .getString("newRealmDialogTooltip") : m_res.getString("modRealmDialogTooltip"));

        m_parent = parent;
        m_realm = realm;
        m_cloneID = cloneID;

        //
        // Enable if the user has the proper permission.
        //

        setEnabled(IDMConfigComponent.userHasPermission());
    }


    public void actionPerformed(ActionEvent e)
    {
        RealmDialog d;
        if (m_realm instanceof RealmGroupNavObject)
        {
            // Assumes at least one selected row in the given clone view; only the first one is
            // passed on.
            Object[] objs = ((RealmGroupNavObject) m_realm).getSelectedObjects(m_cloneID);
            d = new RealmDialog(m_parent, objs[0]);
        } else
        {
            d = new RealmDialog(m_parent, m_realm);
        }
        d.setLocation(GuiUtils.windowCenter(m_parent, d.getWidth(), d.getHeight()));
        d.setVisible(true);
    }
}
