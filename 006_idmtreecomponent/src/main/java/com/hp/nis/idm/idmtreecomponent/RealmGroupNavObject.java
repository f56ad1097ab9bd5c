/*
 * Navigation node for the realms group. Its table model is a RealmTableModel whose rows hold
 * RealmNavObjects. addRealm builds a realm node with NAC, RADIUS and access-policy group child
 * nodes and adds them to the navigation tree. RADIUS server and access-policy events are passed
 * down to the realm nodes. Adds go only to the realms the object names, while server updates and
 * removals, and policy-group removals, go to every realm row. The single view tab shares this
 * node's model.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ObjectTableNavObject;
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

import java.util.Iterator;
import java.util.Vector;

public class RealmGroupNavObject extends ObjectTableNavObject {
    /**
     * Both constructors give the superclass a null model. The model is set afterwards by
     * createTableModel.
     */
    public RealmGroupNavObject(BaseUI base, ComponentInfo info, ClientComponentMgr mgr, NavContainer navCon,
            Resource baseResource)
    {
        super(base, null, navCon, baseResource);
    }

    public RealmGroupNavObject(BaseUI base, Object model, ComponentInfo info, ClientComponentMgr mgr,
            NavContainer navCon, Resource baseResource)
    {
        super(base, null, navCon, baseResource);
    }

    /**
     * Returns null when no model has been created yet. Otherwise the row found for the realm is
     * cast to a RealmNavObject.
     */
    public RealmNavObject getRealmNavObjectByRealm(Realm r)
    {
        RealmNavObject rno = null;
        if (model != null) {
            rno = (RealmNavObject) ((ObjectTableModel) model).findRow(r).getNavObject();
        }
        return rno;
    }

    protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progInd, String categoryName, Config baseConfig,
            Resource baseResource)
    {
        Vector v = new Vector(1);
        // The tab gets this node's model instance, so the node and the tab see the same rows. The
        // model must be a RealmTableModel for this cast.
        NetMgmtTabView tab = new RealmGroupTabView(this, sel, (RealmTableModel) model, 0);
        v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
        return v;
    }

    public void createTableModel(Vector v)
    {
        // Replaces any previous model. Earlier tabs still refer to the old one.
        model = new RealmTableModel(v);
    }

    public String getName()
    {
        return getResource().getString("realmsGroupName");
    }

    public String getTitle()
    {
        return getResource().getString("realmsGroupTitle");
    }

    public String getToolTip()
    {
        return getResource().getString("realmsGroupTooltip");
    }

    public String getConfigKey()
    {
        return getResource().getString("realmsGroupConfigKey");
    }

    public String getTableLayoutKey()
    {
        // A fixed key, not read from the resource bundle like the other names.
        return "RealmGroupTableLayout";
    }

    public void addRealm(Realm r)
    {
        NavContainer nc = getNavContainer();
        
        RealmNavObject rno = new RealmNavObject( r, getBaseUI(), nc, getResource());                   
    
        // Create a NAC server group no for this realm
        NACGroupNavObject nacNo = new NACGroupNavObject(r, IDMTreeComponent.getBaseUI(), nc);
        
        // create a RadiusServerGroupNO for this realm
        RadiusGroupNavObject radNo = new RadiusGroupNavObject(r, getBaseUI(), nc);
        // The RADIUS and policy group nodes start with empty table models; the NAC group node gets
        // none here.
        radNo.createTableModel(new Vector());

        // create a APolicyGroupNavObject for this realm
        APolicyGroupNavObject apNo = new APolicyGroupNavObject(r, getBaseUI(), nc);
        apNo.createTableModel(new Vector());

        // The child groups are attached to the realm node before anything is added to the
        // navigation tree.
        rno.setRadiusServerGrpNO(radNo);
        rno.setAPolicyGrpNO(apNo);
        rno.setNACServerGrpNO(nacNo);        
        
        // The realm node is added under this group first, and then its three child groups are
        // added under the realm node.
        nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(), this, rno, false);
        nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(), rno, radNo, false);
        nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(), rno, apNo, false);        
        nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(), rno, nacNo, false);        
}

    public void updateRealm(Dbid oldR, Realm newR)
    {

    }

    public void removeRealm(Dbid d)
    {
        // An unknown Dbid is ignored. A realm found here is removed through the navigation
        // container, not from the model directly.
        ObjectTableModel.ObjectTableRow r = ((RealmTableModel) model).findRow(d);
        if (r != null) {
            getNavContainer().removeFromNav(IDMTreeComponent.getIDMTreeCompContext(), r.getNavObject(), "Model Object Deleted");
        }
    }

    /**
     * A server whose realm list is null or empty is ignored. Each listed realm that has a row gets
     * the server both as a RADIUS server and as a ProNAC entry. Realms with no row are traced.
     */
    public void addRadiusServer(RadiusServer rs)
    {
        StorableList realms = rs.getRealms();
        if( realms != null && realms.size() > 0 ) {
        Iterator iter = realms.iterator();
            while (iter.hasNext()) {
                Realm element = (Realm) iter.next();

                ObjectTableModel.ObjectTableRow row = ((ObjectTableModel) model).findRow(element.getDbid());
                if (row != null) {
                    ((RealmNavObject) row.getNavObject()).addRadiusServer(rs);
                    ((RealmNavObject) row.getNavObject()).addProNAC(rs);
                }
                else {
                    IDMTreeComponent.getTracer().trace1(
                            "RADIUS Server " + rs.getIpAddress() + " has attempted to connect"
                                    + " to a non-existent realm");
                }
            }            
        } 
    }

    /**
     * The update goes to every realm row, and each RealmNavObject is handed the server whatever
     * its realm list. Nothing happens when no model exists.
     */
    public void updateRadiusServer(RadiusServer rs)
    {
    Object o = getModel();

        if( o != null ) {
            int count = ((ObjectTableModel) o).getRowCount();
            for (int i = 0; i < count; i++) {
                RealmNavObject rno = (RealmNavObject) ((ObjectTableModel) getModel()).getNavObjectForRow(i);
                rno.updateRadiusServer(rs);
                rno.updateProNAC(rs);
            }
        }
    }

    public void removeRadiusServer(Dbid d, NavObject no)
    {
        // The removal goes to every realm row. Unlike updateRadiusServer, this assumes the model
        // exists.
        for (int i = 0; i < ((ObjectTableModel) model).getRowCount(); i++) {
            RealmNavObject rno = (RealmNavObject) ((ObjectTableModel) model).getNavObjectForRow(i);
            rno.removeRadiusServer(d, no);
            rno.removeProNAC(no);
        }
    }
    
  /**
   * Only the group's own realm receives it. Nothing happens when there is no model or no row for
   * that realm.
   */
  public void addAPolicyGroup(AccessPolicyGroup ap)
  {
    Realm r = ap.getRealm();

    if( model != null ) {
      ObjectTableModel.ObjectTableRow row = ((ObjectTableModel) model).findRow(r.getDbid());
      if(row != null) {
        RealmNavObject rno = (RealmNavObject)row.getNavObject();
        rno.addAPolicyGroup(ap);
      }
    }
  }

  public void updateAPolicyGroup(AccessPolicyGroup ap)  
  {

  }

  /**
   * The removal goes to every realm row, so a group is dropped wherever it appears.
   */
  public void removeAPolicyGroup(Dbid ap)
  {
    for (int i = 0; i < ((ObjectTableModel) model).getRowCount(); i++) {
      RealmNavObject rno = (RealmNavObject) ((ObjectTableModel) model).getNavObjectForRow(i);
      rno.removeAPolicyGroup(ap);
    }
  }

}
