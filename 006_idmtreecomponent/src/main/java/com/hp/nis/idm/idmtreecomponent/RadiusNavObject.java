/*
 * Tree node for a single RADIUS server within a realm, with the RadiusServer as its model. Its
 * name and icon are derived from that server, and it offers one view tab, a RadiusTabView.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.util.Vector;

import javax.swing.Icon;

public class RadiusNavObject extends NetMgmtNavObject {

    private static int MAX_TABS = 1;

    private static final Resource m_res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.radiusNavObject");

    private Realm m_realm;

    /**
     * Does not assign model, while getIcon and getName cast model to RadiusServer and call it.
     */
    public RadiusNavObject(Realm r, BaseUI base, NavContainer navCon) {
        super(base, null, navCon, m_res);
        this.m_realm = r;
    }

    public RadiusNavObject(Realm r, Object mod, BaseUI base, NavContainer navCon) {
        super(base, null, navCon, m_res);
        model = mod;
        this.m_realm = r;
    }

    /**
     * Picks the normal icon for an active server and the other image otherwise.
     */
    public Icon getIcon(boolean selected) {
        return ((RadiusServer) model).getIsActive() ? m_res
                .getImage("radiusNavIcon") : m_res
                .getImage("radiusBadNavIcon");
    }

    public Realm getRealm() {
        return m_realm;
    }

    public String getName() {
        String name = ((RadiusServer) model).getHostName();
        String address = ((RadiusServer) model).getIpAddress();
        return (name != null && !name.equals("")) ? name + "(" + address + ")"
                : address;
    }

    public String getTitle() {
        return getName();
    }

    public String getToolTip() {
        return null;
    }

    protected Vector getBaseViewPanelTabs(NavSelector sel,
            ProgressIndicator progress, String key, Config config, Resource res) {

        Vector v = new Vector(MAX_TABS);

        NetMgmtTabView tab = new RadiusTabView(this, sel, 0);
        v.add(NetMgmtTabView.makeViewPanelTab(tab, true));

        return v;
    }

}
