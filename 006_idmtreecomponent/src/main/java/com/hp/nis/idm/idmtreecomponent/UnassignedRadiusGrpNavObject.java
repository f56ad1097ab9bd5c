/*
 * Groups RADIUS servers that belong to no realm, as a node built with a null first argument whose
 * display strings come from its own resource bundle. Its table model is an
 * UnassignedRadiusTableModel shown in a single UnassignedRadiusTabView tab. doUpdate keeps the
 * table and navigation tree in step when a server changes: gaining realms removes it, otherwise
 * its row is refreshed or a new node and row are added.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.util.Vector;

public class UnassignedRadiusGrpNavObject extends RadiusGroupNavObject {
	private static final Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.unassignedRadiusGroupNavObject");
	
	public UnassignedRadiusGrpNavObject(BaseUI base, NavContainer navCon) {
		super(null, base, navCon);
	}

	public UnassignedRadiusGrpNavObject(BaseUI base, Object mod, NavContainer navCon) {
		super(null, base, mod, navCon);
	}

	public String getName() {
		return s_res.getString("radiusGroupName");
	}
	public String getTitle() { 
		return s_res.getString("radiusGroupTitle");
	}
	public String getToolTip() { 
		return s_res.getString("radiusGroupTooltip");
	}		
	public String getConfigKey() { 
		return s_res.getString("radiusGroupConfigKey");
	}		
	protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator indicator,
			String viewName, Config config, Resource res) {
		Vector tabs = new Vector(1);
        // model must be a RadiusServerTableModel for the cast; the tab uses clone ID 0.
        NetMgmtTabView tab = new UnassignedRadiusTabView(this, sel, (RadiusServerTableModel)model, 0);
        tabs.add(NetMgmtTabView.makeViewPanelTab(tab, false));		
		return tabs;
	}
    /**
     * Only the first call builds the model; later calls keep it and ignore rows.
     */
    public void createTableModel(Vector rows) {
        model = (model == null ? new UnassignedRadiusTableModel(rows) : model);
    }
	public String getTableLayoutKey() {
		return null;
	}
    protected void doUpdate(RadiusServer rs) {
        StorableList realms = rs.getRealms();
        // A server with at least one realm no longer belongs here, so its row and nav node are
        // removed if listed; a null or empty realm list keeps it in this group.
        if (realms != null && realms.size() > 0) {
            ObjectTableModel.ObjectTableRow row = ((ObjectTableModel)model).findRow(rs.getDbid());
            if (row != null) {
                // now in realm --> no longer unassigned, take it off the table and the nav tree
                NavObject no = row.getNavObject();
            	((ObjectTableModel)getModel()).removeRow(row);
            	getNavContainer().removeFromNav(IDMTreeComponent.getIDMTreeCompContext(), no, "Model Object Update, Realm(s) added");
            }
        }
        else {
            ObjectTableModel.ObjectTableRow row = ((ObjectTableModel)model).findRow(rs.getDbid());
            // A listed server has its nav object and row refreshed; an unlisted one gets a new
            // RadiusNavObject, added under this node in the tree and then to the table.
            if (row != null) {
                updateObject(rs);
                row.updateObject(rs);
            }
            else { // does not have the row --> add to table
                RadiusNavObject rno = new RadiusNavObject(m_realm, rs, getBaseUI(), getNavContainer());
                getNavContainer().addToNav(IDMTreeComponent.getIDMTreeCompContext(), this, rno, false);
                ((ObjectTableModel)getModel()).addObject(rs, rno);
            }
        }
    }		
}
