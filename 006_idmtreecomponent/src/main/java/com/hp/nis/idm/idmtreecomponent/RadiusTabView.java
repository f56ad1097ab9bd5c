/*
 * Properties tab for a RADIUS server. It can be built from a ProNACNavObject, which uses a
 * ProNACPropertiesPanel, or from a RadiusNavObject, which uses a RadiusPropsPanel. Either way it
 * hands PropertiesTabView the same flags and the AccessPolicyGroup class, then shows the toolbar.
 * cloneTabView checks the runtime type of the nav object, so a clone uses the same kind of panel.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

/**
 * Properties tab view for a RADIUS server
 *
 */
public class RadiusTabView extends PropertiesTabView {
    /**
     * Bundle that supplies the tab name.
     */
    private static Resource RESOURCE = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.radiusTabView");

    /**
     * Selector that cloneTabView passes on to the clone's constructor.
     */
    protected NavSelector navSel;

    public RadiusTabView(ProNACNavObject no, NavSelector sel, int cloneID) {
        super(no, cloneID, true, true, new Class[]{AccessPolicyGroup.class},
                new ProNACPropertiesPanel((RadiusServer) no.getModel()));

        showToolBar();
    }

  public RadiusTabView(RadiusNavObject no, NavSelector sel, int cloneID)
  {
    super(no, cloneID, true, true, new Class[] { AccessPolicyGroup.class },
        new RadiusPropsPanel((RadiusServer)no.getModel()));

    showToolBar();
  }

    //--------------------------------
    // BaseTabView implementation
    //--------------------------------
    public String getTabName() {
        return RESOURCE.getString("tabName");
    }

    /**
     * The instanceof test picks the matching constructor, so a RadiusNavObject gets a
     * RadiusPropsPanel again. Any other nav object is cast to ProNACNavObject.
     */
    public BaseTabView cloneTabView(int cid) {
        RadiusTabView t = null; 
        if( m_no instanceof RadiusNavObject )              
          t = new RadiusTabView((RadiusNavObject)m_no, navSel, cid);
        else
          t = new RadiusTabView((ProNACNavObject)m_no, navSel, cid);
          return t;
    }

  protected String getHelpContextID()
  {
    return ((RadiusPropsPanel)m_propPanel).getHelpContextID();
  }
}
