/*
 * Represents one realm as a tree node whose model is a Realm, and reads its name, title and
 * tooltip from that model. The node keeps references to three child group nodes (RADIUS servers,
 * NAC servers, access policy groups), which are set through the setters. Lookups and add, update
 * and remove calls are forwarded to those groups. Some forwards check for a missing group and
 * others dereference it directly, so the RADIUS and policy group setters must run before the
 * unchecked calls. The node's only view tab is a RealmTabView.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.idm.idmtreecomponent.navobject.NACGroupNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.util.Vector;

import javax.swing.Icon;

public class RealmNavObject extends NetMgmtNavObject {
    /**
     * Used only for the realm icon; the resource passed to the constructors goes to the superclass
     * instead.
     */
    private Resource m_res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.realmNavObject");

    /**
     * Used only as the initial capacity of the tab Vector, which matches the single tab built
     * below.
     */
    private static int MAX_TABS = 1;


    private RadiusGroupNavObject m_radGrpNo;
    private NACGroupNavObject nacGroupNo;
    private APolicyGroupNavObject m_aPolicyGrpNo;

    /**
     * Realm NavObject
     */
    public RealmNavObject(BaseUI base, NavContainer navCon, Resource res) {
        // The model starts as null here; only the other constructor assigns it.
        super(base, null, navCon, res);
    }

    /**
     * Realm NavObject
     */
    public RealmNavObject(Object mod, BaseUI base, NavContainer navCon, Resource res) {
        this(base, navCon, res);
        // getName, getTitle and getToolTip cast this model to Realm, so it must be a Realm before
        // they are called.
        model = mod;
    }

    /**
     * The same icon is returned whether the node is open or closed.
     */
    public Icon getIcon(boolean b) {
        return m_res.getImage("realmIcon");
    }

    public String getName() {
        return ((Realm) getModel()).getName();
    }


    public String getTitle() {
        return ((Realm) getModel()).getName();
    }


    public String getToolTip() {
        return ((Realm) getModel()).getDescription();
    }


    public NetMgmtNavObject getRadiusNavObject(RadiusServer r) {
        NetMgmtNavObject no = null;
        // Returns null when r is null or no RADIUS group has been set.
        if (r != null) {
            if (null != m_radGrpNo)
                no = m_radGrpNo.getRadiusNavObject(r);
        }
        return no;
    }

    /**
     * Returns the RADIUS NavObject for the given Dbid, looking in the
     * RADIUS group first and then in the NAC group.
     */
    public NetMgmtNavObject getRadiusNavObject(Dbid d) {
        NetMgmtNavObject no = null;
        if (d != null) {
            if (null != m_radGrpNo) {
                no = m_radGrpNo.getRadiusNavObject(d);
                // The NAC group is searched only when a RADIUS group exists and did not find d.
                // With no RADIUS group, the result is null even if a NAC group is set.
                if (no == null && nacGroupNo != null) {
                    no = nacGroupNo.getRadiusNavObject(d);
                }
            }
        }
        return no;
    }

    /**
     * public method for NAVTree interaction of any access policy . will return
     * amy particualr APNavObject for a given accesspolicyGroup.
     */

    public APolicyNavObject getAPGNavObjectByAPG(AccessPolicyGroup apg) {
        APolicyNavObject ano = null;
        // m_aPolicyGrpNo is used without a null check, so setAPolicyGrpNO must have been called
        // first.
        ObjectTableModel apgModel = (ObjectTableModel) m_aPolicyGrpNo.getModel();
        if (apgModel != null) {
            // The row found for apg supplies the nav object, which is cast to APolicyNavObject.
            ano = (APolicyNavObject) apgModel.findRow(apg).getNavObject();
        }

        return ano;
    }

    /**
     * Returns tabs to be displayed for the RealmNavObject return Vector
     */
    protected Vector getBaseViewPanelTabs(NavSelector nav, ProgressIndicator p,
                                          String ctx, Config appCfg, Resource appRes) {

        // The tab view is created with clone id 0 and no NavSelector stored beyond this call.
        NetMgmtTabView tab = new RealmTabView(this, nav, 0);

        Vector v = new Vector(MAX_TABS);

        v.add(NetMgmtTabView.makeViewPanelTab(tab, true));

        return v;

    }

    public void setRadiusServerGrpNO(RadiusGroupNavObject no) {
        m_radGrpNo = no;
    }

    public RadiusGroupNavObject getRadiusServerGrpNO() {
        return m_radGrpNo;
    }

    public void setNACServerGrpNO(NACGroupNavObject no) {
        nacGroupNo = no;
    }

    public NACGroupNavObject getNACServerGrpNO() {
        return nacGroupNo;
    }


    public void setAPolicyGrpNO(APolicyGroupNavObject no) {
        m_aPolicyGrpNo = no;
    }

    /**
     * Unlike updateRadiusServer, this call and removeRadiusServer need a RADIUS group to have been
     * set.
     */
    public void addRadiusServer(RadiusServer rs) {
        m_radGrpNo.addRadiusServer(rs);
    }

    /**
     * update a Radius NAV object using the RadiusServer model
     */
    public void updateRadiusServer(RadiusServer rs) {
        if (m_radGrpNo != null)
            m_radGrpNo.updateRadiusServer(rs);

    }

    public void removeRadiusServer(Dbid rid, NavObject no) {
        m_radGrpNo.removeRadiusServer(rid, no);
    }

    public void addProNAC(RadiusServer rs) {
        // The NAC calls do nothing when no NAC group has been set.
        if (nacGroupNo != null)
            nacGroupNo.addProNAC(rs);
    }

    /**
     * update a NAC version of NAV object using the RadiusServer model
     */
    public void updateProNAC(RadiusServer rs) {
        if (nacGroupNo != null)
            nacGroupNo.updateNAC(rs);
    }

    public void removeProNAC(NavObject no) {
        if (nacGroupNo != null)
            nacGroupNo.removeProNAC(no);
    }

    public void addAPolicyGroup(AccessPolicyGroup ap) {
        // All three policy group calls need setAPolicyGrpNO to have run first.
        m_aPolicyGrpNo.addAPolicyGroup(ap);
    }


    public void updateAPolicyGroup(AccessPolicyGroup ap) {
        m_aPolicyGrpNo.updateAPolicyGroup(ap);
    }

    public void removeAPolicyGroup(Dbid id) {
        m_aPolicyGrpNo.removeAPolicyGroup(id);
    }
}
