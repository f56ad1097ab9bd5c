package com.hp.nis.idm.idmtreecomponent.navobject;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.idm.idmtreecomponent.RadiusTabView;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.util.Vector;

import javax.swing.Icon;

public class ProNACNavObject extends NetMgmtNavObject {

    private static final Resource RESOURCE = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.nacNavObject");
    /**
     * This only sizes the tab vector's initial capacity; adding more tabs still works but should
     * raise it to match.
     */
    private static final int MAX_TABS = 1;
    private Realm realm;

    public ProNACNavObject(Realm realm, RadiusServer nacServer, BaseUI baseUI) {
        super(baseUI, null, baseUI.getNavContainer(), RESOURCE);
        // getName and getIcon cast model to RadiusServer, so model must stay a RadiusServer for
        // the life of this object.
        this.model = nacServer;
        this.realm = realm;
    }

    public ProNACNavObject(Realm realm, RadiusServer nacServer, BaseUI baseUI,
            long ageoutPolicy) {
        super(baseUI, null, baseUI.getNavContainer(), RESOURCE, ageoutPolicy);
        this.model = nacServer;
        this.realm = realm;
    }

    @Override
    public String getName() {
        String nameStr = ((RadiusServer) model).getHostName();
        String ipAddrStr = ((RadiusServer) model).getIpAddress();
        if (nameStr == null || nameStr.equals(""))
            return ipAddrStr;
        else
            return nameStr + "(" + ipAddrStr + ")";
    }

    /**
     * Get human-readable information about the NavObject instance.
     */
    public String getTitle() {
        return getName();
    }

    public String getToolTip() {
        return null;
    }

    /** Get the Resource for this NavObject instance. */
    public Resource getResource() {
        return RESOURCE;
    }

    /** Get the config key identifying this type of NavObject. */
    public String getConfigKey() {
        return getResource().getString("configKey");
    }

    /** Get the Icon associated with this NavObject instance. */
    public Icon getIcon(boolean open) { // the open param is ignored
        // The icon reflects only whether the server is active, never whether the node is open.
        if (((RadiusServer) model).getIsActive())
            return getResource().getImage("goodNavIcon");
        else
            return getResource().getImage("badNavIcon");
    }

    /**
     * Get the table layout key for this NavObject.
     */
    public String getTableLayoutKey() {
        return "NACTableLayout";
    }

    /*
     * 
     * return the realm of this server
     */
    public Realm getRealm() {
        return realm;
    }

    protected Vector<Object> getBaseViewPanelTabs(NavSelector navSelector,
            ProgressIndicator pi, String configKey, Config iniFile,
            Resource resourceProp) {
        // fill vector of tab view instances
        Vector tabViews = new Vector(MAX_TABS);

        // Add RADIUS view
        NetMgmtTabView view1 = new RadiusTabView(this, navSelector, 0);
        // The RADIUS view is the only tab this node offers.
        tabViews.add(NetMgmtTabView.makeViewPanelTab(view1, true));

        return tabViews;
    }
}
