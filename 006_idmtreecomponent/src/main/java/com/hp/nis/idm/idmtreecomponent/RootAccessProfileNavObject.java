/*
 * Builds the navigation node for access profiles, with one child per stored profile and a table
 * view of them. addChildren loads every AccessProfile, registers a child nav object for each under
 * "IDM_CONFIG" and fills the static table model. getBaseViewPanelTabs builds the table panel
 * around that model on the first view and then reuses it. The static validateName also reads the
 * model, so addChildren must run before either of them. shutdown destroys the panel, clears the
 * model and resets the first-view flag, so the next view builds a new panel.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.model.AccessProfile;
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

/**
 * Access Profile navigation object
 */
public class RootAccessProfileNavObject extends TemplateNavObject {
	//constants
	public static final String NAME = "Access Profiles";

	//variables
	protected boolean m_firstTime;  // is this the first time getBaseViewPanelTabs() called?
	protected Resource m_res;
	protected Frame m_parent;		 //the main frame
	protected NavGrpAccessProfileUI m_gui;		//the panel to hold the table
	protected NavContainer m_navCon;  //NavContainer instance

	protected NavSelector m_ns;

	/**
	 * Static, so validateName can read it without an instance. addChildren replaces it and
	 * shutdown sets it to null.
	 */
	protected static AccessProfilesTableModel m_model;
	public static final String PROFILE_CONTEXT = "IDM AccessProfiles";


	public RootAccessProfileNavObject(Frame parent, NavContainer navCon, NavSelector ns, Resource res)
	{
		super(null);
		m_res = res;
		m_ns = ns;
		m_parent = parent;
		m_firstTime = true;
		m_navCon = navCon;
	}

	public void dispose() {}


	/**
	 * Returns null when the name is accepted, or else a message for the user. Each row other than
	 * exclude is compared exactly, and the loop stops at the first match because it runs only
	 * while s is null. Example: if another row's open panel shows " Staff " and name is "Staff",
	 * the trimmed text matches and the duplicate message comes back. The name passed in is not
	 * trimmed.
	 */
	public static String validateName(AccessProfileNavObject exclude, String name) {
		String s=null;
		String tempName = null;
		if (name==null || name.equals(""))  {
			s = "Please enter an Access Profile Name";
		} else {

			//find out if there are any other objects with this name

			for (int i=0; i<m_model.getRowCount() && s==null; i++) {
				AccessProfileNavObject tno = (AccessProfileNavObject) m_model.getNavObjectForRow(i);
				// Reference comparison, so the profile being edited is not reported as a duplicate
				// of itself.
				if (exclude != tno) {
					AccessProfilePanel app = tno.getConfigGUI();
					// A profile with no open config panel is checked by its stored name. An open
					// panel is checked by its current text field, which may hold unsaved edits.
					if (app == null) {
						AccessProfile ap = (AccessProfile)tno.getModel();
						tempName = ap.getName();
					} else {
						tempName = app.getNameTextField().getText().trim();
					}
					s = name.equals(tempName) ?
						"Duplicate Access Profile name, \""+name+"\". Access Profile names must be unique" :
						null;
				}
			}
		}
		return s;
	}


	public String getHelpContext() {
		return "manage_idm_access_profiles";
	}


	public Collection addChildren()
	{
		// A new model on every call, which replaces the static one that validateName and later
		// tables use.
		m_model = new AccessProfilesTableModel();
		ArrayList al = new ArrayList(AccessProfile.loadAll(AccessProfile.class));
		ArrayList navs = new ArrayList(al.size());
		Iterator it = al.iterator();
		while (it.hasNext()) {
			AccessProfile accessGroup = (AccessProfile)it.next();
			AccessProfileNavObject no = new AccessProfileNavObject(accessGroup, m_parent, m_navCon);
			// Registers the child under the IDM_CONFIG tree with this node as its parent.
			m_navCon.addToNav("IDM_CONFIG", this, no, false);
			m_model.addObject(no.getModel(), no);
			navs.add(no);
		}
		return navs;
	}

	public Icon getIcon(boolean open)
	{
		return m_res.getImage(open ? "openFolder" : "closedFolder");
	}

	public NavSelector getNavSelector() {
		return m_ns;
	}


	public void commitChanges() {
		// Relies on getBaseViewPanelTabs having built m_gui first.
		m_gui.commitChanges();
	}


	public String getParentName()
	{
		return null;
	}

	public String getName()
	{
		return NAME;
	}

	public String getTitle()
	{
		return "Access Profiles";
	}

	public void shutdown() {
		if (m_gui != null) {
			m_gui.destroy();
			m_gui = null;
			m_firstTime = true;
		}
		m_model = null;
		super.shutdown();
	}


	protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progress,
										  String name, Config cfg, Resource resource) {
		// The panel and its table are built on the first view after creation or shutdown and then reused. They wrap
		// m_model, so addChildren must have filled it first.
		if (m_firstTime) {
			// Column settings for this table are kept in the local "Tables"/"AccessProfiles"
			// config.
			PropertyDB config = PropertiesClient.findOrCreateLocalConfig("Tables", "AccessProfiles");
			m_gui = new NavGrpAccessProfileUI(m_parent, new AccessProfilesTable(m_parent, m_ns, config, m_res, m_model), m_navCon, this, m_res);
			m_firstTime = false;
		}

		// The reused panel is placed in a new BorderLayout holder on each call, so it fills the
		// returned single tab.
		JPanel dummy = new JPanel(new BorderLayout());
		dummy.add(m_gui, BorderLayout.CENTER);

		ViewPanelTab tab = new ViewPanelTab(dummy, getName());
		Vector viewTabs = new Vector();
		viewTabs.add(tab);
		return viewTabs;
	}

}
