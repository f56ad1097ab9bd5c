/*
 * Builds the navigation node for IDM times, with one child per stored IdmTime and a table view of
 * them. addChildren fills the static model and builds the TimeTable from the locally kept
 * "Tables"/"Times" config. getBaseViewPanelTabs wraps that table in a panel on the first view and
 * reuses the panel until shutdown. shutdown destroys the panel and resets the first-view flag, but
 * keeps the table and model.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.model.IdmTime;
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

public class RootTimeNavObject extends TemplateNavObject {

	public static final String TIME_CONTEXT = "IDM Times";
	public static final String NAME = "Times";

	//variables
	protected boolean m_firstTime;  // is this the first time getBaseViewPanelTabs() called?
	protected Resource m_res;
	protected Frame m_parent;		 //the main frame
	protected NavGrpTimeUI m_gui;		//the panel to hold the table
	protected NavContainer m_navCon;  //NavContainer instance
	protected NavSelector m_ns;
	protected TimeTable m_table;
	/**
	 * Private and static, and replaced on each addChildren call.
	 */
	private static TimeTableModel m_model;


	public RootTimeNavObject (Frame parent, NavContainer navCon, NavSelector ns, Resource res) {
	super(null);
		m_res = res;
		m_parent = parent;
		m_firstTime = true;
		m_navCon = navCon;
		m_ns = ns;
	}

	public void dispose(){}

	/**
	 * Loads every IdmTime, registers a child for each under IDM_CONFIG and adds it to the model.
	 * The table it builds at the end is needed by getBaseViewPanelTabs.
	 */
	public Collection addChildren() {
		m_model = new TimeTableModel();
		ArrayList al = new ArrayList(IdmTime.loadAll(IdmTime.class));
		Iterator it = al.iterator();
		ArrayList navs = new ArrayList(al.size());
		while (it.hasNext()) {
			IdmTime time = (IdmTime)it.next();
			TimeNavObject no = new TimeNavObject(time, m_parent, m_navCon, m_res);
			m_navCon.addToNav("IDM_CONFIG", this, no, false);
			m_model.addObject(no.getModel(), no);
			navs.add(no);
		}

		PropertyDB config = PropertiesClient.findOrCreateLocalConfig("Tables", "Times");
		// Wraps the model filled above, so the table lists every child from this call.
		m_table = new TimeTable(m_parent, m_ns, config, m_res, m_model);
		return navs;
	}

	public String getParentName()
	{
		return null;
	}


	public Icon getIcon(boolean open) {
		return m_res.getImage(open ? "openFolder" : "closedFolder");
	}

	/**
	 * The flag is reset only when a panel exists. m_gui still refers to the destroyed panel until
	 * the next view rebuilds it.
	 */
	public void shutdown(){
		if (m_gui != null) {
			m_gui.destroy();
			m_firstTime = true;
		}
		super.shutdown();
	}

	public NavSelector getNavSelector() {
		return m_ns;
	}

	public String getName() {
		return (NAME);
	}

	public String getTitle() {
		return ("Times");
	}

	public String getHelpContext() {
		return "manage_idm_times";
	}


	protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progress,
										  String name, Config config, Resource resource) {
		if (m_firstTime) {
			// Built around the table from addChildren and reused on later views until shutdown.
			m_gui = new NavGrpTimeUI(m_parent, m_table, m_navCon, this, m_res);
			m_firstTime = false;
		}
		// A new holder each call puts the single reused panel into one tab.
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

}
