/*
 * Shows one Location as a node in the navigation tree, with an editing panel that is built only
 * when the node's view tab is first requested. Until that panel exists, validation returns null,
 * shutdown skips the panel clean-up and a commit stores the model as it already is. Once built,
 * the panel supplies the validation result and the Location to save, and decides whether a save is
 * needed. Saving runs on a background daemon thread that stores the location and then each of its
 * wired and wireless device locations. The node's icon turns into a critical status icon while the
 * location is empty.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.gui.lnf.icon.IconFactory;
import com.hp.nis.gui.lnf.icon.StatusIcon;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Location;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.Icon;
import javax.swing.JPanel;

public class LocationNavObject extends TemplateNavObject {
	protected Frame m_parent;
	/**
	 * Stays true until getBaseViewPanelTabs builds m_gui, so every later tab request reuses the
	 * same panel.
	 */
	protected boolean m_firstTime;
        protected NavContainer m_navCon;

        protected NavLocationUI m_gui;

        protected final Resource m_res;

        /**
	 * LocationNavObject constructor.
	 * @param dl com.hp.nis.model.Location
	 * @param parent java.awt.Frame
	 * @param navCon com.hp.phluid.NavContainer
	 * @param res com.hp.phluid.Resource
	 */
	public LocationNavObject(Location dl, Frame parent, NavContainer navCon, Resource res) {
		super(dl);
		m_res = res;
		m_parent = parent;
		m_firstTime = true;
                m_navCon = navCon;
	}
	
	public String validateData() {
		// With no panel built, nothing has been entered yet, so there is nothing to validate.
		return ( m_gui == null ? null : m_gui.validateData() );
	}

    public String getHelpContext() {
      return "idm_access_policy_groups_locations_modify_location";
    }

    public void shutdown() {
	   	if ( m_gui != null ) {
	   		// The listener is removed before destroy so the selector stops notifying a panel that
	   		// is being torn down.
	   		TemplateWindow.getNavSelector().removeNavObjectSelectionListener(m_gui);
	   		m_gui.destroy();
	   	}
	   	super.shutdown();
	}


	public void commitChanges() {
    // check whether a deploy is needed by default
    commitChanges(true);
	}

  /**
   * Returns at once and the caller cannot tell when the store finishes; with checkDeploy false the
   * save runs even if the panel reports no deploy is needed.
   */
  public void commitChanges(final boolean checkDeploy) {
   // the store is done on a separate daemon thread
  ThreadFactory tf = Executors.defaultThreadFactory();
  Thread t = tf.newThread(new Runnable() {
    public void run() {
      if (checkDeploy && m_gui != null && !m_gui.deployNeeded())
        return;

	    // if the GUI has been activated, extract it via the method, otherwise the model will take its prior state
	    Location l = (m_gui == null) ? (Location)getModel() : m_gui.getLocationObject();
	    // The location is stored before its device entries, which are read from it afterwards.
	    l.store();
	    StorableList list = l.getDeviceLocations();
	  	for(Iterator i = list.iterator(); i.hasNext(); ) {
	  		DeviceLocation element = (DeviceLocation) i.next();
	  		element.store();
	  	}
	  	StorableList wlist = l.getWirelessDeviceLocations();
	  	for(Iterator i = wlist.iterator(); i.hasNext(); ) {
	  		WirelessDeviceLocation element = (WirelessDeviceLocation) i.next();
        // Each wireless entry is marked non-transient before its own store.
        element.setIsTransient(false);
	  		element.store();
	  	}
    }
  });
  // As a daemon, this thread will not keep the JVM alive, so a save still running at exit can be
  // cut short.
  t.setDaemon(true);
  t.setName("Save Location Model Object");
  t.start();

  }

	public LocationPanel getConfigGUI() { return m_gui; }


	public Icon getIcon(boolean selected) {
		Location loc = (Location)super.getModel();
		// An empty location gets the critical icon, matching the error text the location table
		// shows for the same case.
		if (loc.isEmpty()) {
			return IconFactory.getIconFor(StatusIcon.CRITICAL);
		} else {
			return m_res.getImage("locationsNavIcon");
		}
	}

	public String getParentName() {
		return "Locations";
	}

	public String getName() { return (( Location )getModel() ).getName(); }

	public String getToolTip() { return (( Location )getModel() ).getDescription(); }

	public String getTitle() { return getName(); }


	protected Vector getBaseViewPanelTabs(NavSelector navSelector, ProgressIndicator progressIndicator,
										  String title, Config config, Resource res) {
		if ( m_firstTime ) {
			Location lto = ( Location )getModel();
			m_gui = new NavLocationUI(m_parent, m_res, lto, this, m_navCon, true);
			m_firstTime = false;
		}

        // Placing the panel at CENTER of a BorderLayout makes it fill the tab.
        JPanel dummy = new JPanel(new BorderLayout());
        dummy.add(m_gui, BorderLayout.CENTER);

		ViewPanelTab tab = new ViewPanelTab(dummy, getName());

		Vector viewTabs = new Vector();  	// vector of ViewPanelTabs
		viewTabs.add( tab );			// with one ViewPanelTab

		return viewTabs;
	}


}
