/*
 * Builds the navigation node for locations, with one child per stored Location and a table view of
 * them. addChildren fills the static model and also builds the LocationTable from the locally kept
 * "Tables"/"Locations" config. getBaseViewPanelTabs wraps that table in a panel on the first view
 * and reuses the panel afterward. shutdown destroys the panel and resets the first-view flag but
 * keeps the table and model, so the next view wraps the same table.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.model.Location;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class RootLocationNavObject extends TemplateNavObject {

	public static final String NAME = "Locations";

	//variables
	protected boolean m_firstTime;  // is this the first time getBaseViewPanelTabs() called?
	protected Resource m_res;
	protected Frame m_parent;		 //the main frame
	protected NavGrpLocationUI m_gui;		//the panel to hold the table
	protected NavContainer m_navCon;  //NavContainer instance
	protected NavSelector m_ns;
	protected LocationTable m_table;
	/**
	 * Static, and replaced on each addChildren call.
	 */
	protected static LocationTableModel m_model;
	public static final String LOCATION_CONTEXT = "IDM Locations";


	public RootLocationNavObject (Frame parent, NavContainer navCon, NavSelector ns, Resource res) {
		super(null);
		m_res = res;
		m_parent = parent;
		m_firstTime = true;
		m_navCon = navCon;
		m_ns = ns;
	}

	/**
	 * Loads every Location and registers a child for each under IDM_CONFIG. It then builds the
	 * table that getBaseViewPanelTabs needs, so this must run before the first view.
	 */
	public Collection addChildren() {

		m_model = new LocationTableModel();
		ArrayList al = new ArrayList(Location.loadAll(Location.class));
		ArrayList navs = new ArrayList(al.size());
		Iterator it = al.iterator();
		while (it.hasNext()) {
			Location location = (Location) it.next();
			LocationNavObject no = new LocationNavObject(location, m_parent, m_navCon, m_res);
			m_navCon.addToNav("IDM_CONFIG", this, no, false);
			m_model.addObject(no.getModel(), no);
			navs.add(no);
		}

		PropertyDB config = PropertiesClient.findOrCreateLocalConfig("Tables", "Locations");
		// The table wraps the model filled just above, so it shows every child added in this call.
		m_table = new LocationTable(m_parent, m_ns, config, m_res, m_model);
		return navs;
	}

	public void dispose(){}

	public String getHelpContext() {
		return "Manage_idm_locations";
	}

	public NavSelector getNavSelector() {
		return m_ns;
	}

	public String getName() {
		return (NAME);
	}

	public Icon getIcon(boolean open) {
		return m_res.getImage(open ? "openFolder" : "closedFolder");
	}

	public String getTitle() {
		return ("Locations");
	}

	protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progress,
										  String name, Config config, Resource resource) {
		if (m_firstTime) {
			// Built around the table from addChildren and reused on later views until shutdown.
			m_gui = new NavGrpLocationUI(m_parent, m_table, m_navCon, this, m_res);
			m_firstTime = false;
		}
		// A new holder panel on each call puts the single reused panel into one tab.
		JPanel dummy = new JPanel(new BorderLayout());
		dummy.add(m_gui, BorderLayout.CENTER);
		ViewPanelTab tab = new ViewPanelTab(dummy, getName());
		Vector viewTabs = new Vector();
		viewTabs.add(tab);
		return viewTabs;
	}

	public void commitChanges() {
		// Relies on a view having built m_gui first.
		m_gui.commitChanges();
	}


	public String getParentName()
	{
		return null;
	}

	/**
	 * The flag is reset only when a panel exists. m_gui keeps its reference to the destroyed panel
	 * until the next view replaces it.
	 */
	public void shutdown() {
		if (m_gui != null) {
			m_gui.destroy();
			m_firstTime = true;
		}
		super.shutdown();
	}


}
