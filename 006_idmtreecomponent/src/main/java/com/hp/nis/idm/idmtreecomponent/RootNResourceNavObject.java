/*
 * Builds the navigation node for network resources, with one child per stored resource and a table
 * view of them. Resources whose dbid equals IDMTreeComponent's "any" resource dbid, or whose name
 * is "Everything Else", are left out. A listener registered in the constructor adds a child for
 * each resource added elsewhere, as long as the static model exists. The table panel is built
 * around that model on the first view. shutdown destroys the panel, removes the listener and
 * clears the model. validateName reads the same static model, so addChildren must have filled it.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.model.NetworkResource;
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
 * Network Resource navigation object
 */
public class RootNResourceNavObject extends TemplateNavObject {
	//constants
	public static final String NAME = "Network Resources";

	//variables
	protected boolean m_firstTime;  // is this the first time getBaseViewPanelTabs() called?
	protected Resource m_res;
	protected Frame m_parent;		 //the main frame
	protected NavGrpNResourceUI m_gui;		//the panel to hold the table
	protected NavContainer m_navCon;  //NavContainer instance

	protected NavSelector m_ns;

	/**
	 * Static, so validateName and the inner listener can reach it. It is null before addChildren
	 * and after shutdown.
	 */
	protected static NResourceTableModel m_model;

	/**
	 * Created and registered in the constructor, and removed in shutdown.
	 */
	private ResourceModelListener m_listener;


	public RootNResourceNavObject(Frame parent, NavContainer navCon, NavSelector ns, Resource res)
	{
		super(null);
		m_res = res;
		m_ns = ns;
		m_parent = parent;
		m_firstTime = true;
		m_navCon = navCon;
		m_listener = new ResourceModelListener();
		// Registered before any children are loaded. The listener skips events until addChildren
		// has built the model.
		ModelEventDispatcher.addListener(true, m_listener, NetworkResource.class);
	}

	public void dispose() {}


	public String getHelpContext() {
		return "NetworkRes";
	}

	/**
	 * Works like the access-profile check: it returns null for a unique non-empty name, or else
	 * the first message found. Rows other than exclude are compared by their open panel's trimmed
	 * text, or by their stored name if no panel is open.
	 */
	public static String validateName(NResourceNavObject exclude, String name) {
		String s=null;
		String tempName = null;
		if (name==null || name.equals(""))  {
			s = "Please enter a Network Resouce Name";
		} else {

			//find out if there are any other objects with this name

			for (int i=0; i<m_model.getRowCount() && s==null; i++) {
				NResourceNavObject tno = (NResourceNavObject) m_model.getNavObjectForRow(i);
				if (exclude != tno) {
					NetworkResourcePanel app = tno.getConfigGUI();
					if (app == null) {
						NetworkResource ap = (NetworkResource)tno.getModel();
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


	public Collection addChildren()
	{
		m_model = new NResourceTableModel();
		ArrayList al = new ArrayList(NetworkResource.loadAll(NetworkResource.class));
		ArrayList navs = new ArrayList(al.size());
		Iterator it = al.iterator();
		while (it.hasNext()) {
			NetworkResource res = (NetworkResource)it.next();
			// Both the dbid match and the name match skip the resource, so it gets neither a tree
			// node nor a table row. The listener applies the same two tests.
			if (res.getDbid().longValue() == IDMTreeComponent.getAnyNetworkResourceDbid().longValue() ||
				res.getName().equals("Everything Else"))
			{
				continue;
			}
			NResourceNavObject no = new NResourceNavObject(res, m_parent, m_navCon);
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
		// The null check lets a commit happen before the first view without any effect.
		if (m_gui != null) {
			m_gui.commitChanges();
		}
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
		return "Network Resources";
	}

	public void shutdown() {
		if (m_gui != null) {
			m_gui.destroy();
			m_gui = null;
		}
		// Reset even when no panel was built, so the next view always rebuilds.
		m_firstTime = true;
		ModelEventDispatcher.removeListener(m_listener, NetworkResource.class);
		// Once this is null, any event that still arrives is ignored by the listener's null check.
		m_model = null;

		super.shutdown();
	}


	protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progress,
										  String name, Config cfg, Resource resource) {
		if (m_firstTime) {
			// Column settings for this table are kept in the local "Tables"/"NetworkResources"
			// config.
			PropertyDB config = PropertiesClient.findOrCreateLocalConfig("Tables", "NetworkResources");
			m_gui = new NavGrpNResourceUI(m_parent, new NResourceTable(m_parent, m_ns, config, m_res, m_model), m_navCon, this, m_res);
			m_firstTime = false;
		}

		JPanel dummy = new JPanel(new BorderLayout());
		dummy.add(m_gui, BorderLayout.CENTER);

		ViewPanelTab tab = new ViewPanelTab(dummy, getName());
		Vector viewTabs = new Vector();
		viewTabs.add(tab);
		return viewTabs;
	}

	// adds a nav object for each network resource created elsewhere
	private class ResourceModelListener extends ModelEventAdapter {
		public void modelObjectAdded(RepositoryEvent me, StorableObject storableobj) {
			// Ignores additions before addChildren or after shutdown, and resources that already
			// have a row, for example one that addChildren has just loaded. This keeps each
			// resource from appearing twice.
			if (RootNResourceNavObject.m_model == null || RootNResourceNavObject.m_model.findRow(storableobj) != null) {
				return;
			}
			NetworkResource nr = (NetworkResource)storableobj;
			if (nr.getDbid().longValue() == IDMTreeComponent.getAnyNetworkResourceDbid().longValue() ||
				nr.getName().equals("Everything Else"))
			{
				return;
			}

			// The new child goes into the nav container and the table model only. It is not in the
			// collection that addChildren returned.
			NResourceNavObject no = new NResourceNavObject((NetworkResource)storableobj, m_parent, m_navCon);
			// The outer instance is the parent, matching children that addChildren created.
			m_navCon.addToNav("IDM_CONFIG", RootNResourceNavObject.this, no, false);
			m_model.addObject(no.getModel(), no);
		}

	}

}
