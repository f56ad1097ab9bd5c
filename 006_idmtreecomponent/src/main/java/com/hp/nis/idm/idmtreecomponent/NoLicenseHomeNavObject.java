/*
 * Root navigation node whose only view tab is an UnlicensedDashboard. The constructor builds it
 * from the "DashboardChicklets" subkey database of the component info and from IDMTreeComponent's
 * base UI and its nav container. The name, title and tooltip all come from the idmhomenavobject
 * resource bundle.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.RootNavObject;
import com.hp.phluid.Config;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.util.Vector;

public class NoLicenseHomeNavObject extends RootNavObject {

	/**
	 * One bundle shared by all instances; it supplies the display strings and is passed to the
	 * superclass.
	 */
	private static Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.resource.idmhomenavobject");
	/**
	 * DashboardChicklets
	 */
	public static final String SPROOT = "DashboardChicklets";

	public NoLicenseHomeNavObject(ComponentInfo info) {
		super(info.getSubkeyDB(SPROOT), com.hp.nis.idm.idmtreecomponent.IDMTreeComponent.
				getBaseUI(), null, com.hp.nis.idm.idmtreecomponent.IDMTreeComponent.
					getBaseUI().getNavContainer(), RESOURCE, Long.MAX_VALUE);
	}

	public String getName() {
		return RESOURCE.getString("idmHomeNavObjectName");
	}

	public String getTitle() {
		return RESOURCE.getString("idmHomeNavObjectTitle");
	}

	public String getToolTip() {
		return RESOURCE.getString("idmHomeNavObjectTooltip");
	}

	/**
	 * Ignores every argument and returns a one-element vector holding a tab for a new
	 * UnlicensedDashboard bound to this node.
	 */
	protected Vector getBaseViewPanelTabs(NavSelector selector,
			ProgressIndicator progress, String contextName, Config cfg,
			Resource appRes) {

		Vector v = new Vector(1);
		v.add(NetMgmtTabView.makeViewPanelTab(new UnlicensedDashboard(
				this), false));

		return v;
	}

}
