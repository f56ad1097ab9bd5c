package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Location;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavObjectSelectionListener;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.Frame;
import java.util.Iterator;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;

/**
 * Location editor shown in the nav tree. When the user selects a different NavObject, the Location
 * and its device locations are saved.
 */
public class NavLocationUI extends LocationPanel implements NavObjectSelectionListener 
{

	protected NavObject	m_nav;
	/**
	 * The selector this panel listens to: that of the newest TemplateWindow when it was built.
	 */
	protected NavSelector	m_sel;

	public NavLocationUI(Frame parent, Resource res, Location loc, NavObject nav, NavContainer navCon, boolean readOnly)
	{
		super(parent,loc , readOnly);
		
		m_nav = nav;
		m_sel = TemplateWindow.getNavSelector();
		m_sel.addNavObjectSelectionListener(this);
	}

	public void destroy()
	{
		// Unregister from the selector it was added to, which a later TemplateWindow may have
		// replaced as TemplateWindow's own, so no selection reaches a destroyed panel.
		m_sel.removeNavObjectSelectionListener(this);
		super.destroy();
	}


	public void valueChanged(NavObjectSelectionEvent event)
	{
		// If the NavObject the user selected is not this one, then we are gonna deploy

		if( event.getNavObject() != m_nav)
		{
			String err = validateData();
			if( err == null)
			{
				// The stores run on a daemon thread so they do not block the selection event. As a
				// daemon, the thread does not keep the JVM alive on exit.
				Thread t = Executors.defaultThreadFactory().newThread(
					new Runnable()
					{
						public void run()
						{
							if( deployNeeded())
							{
								Location l = getLocationObject();
								l.store();
								// Each device location is stored on its own, after the Location
								// itself.
								StorableList list = l.getDeviceLocations();
								Iterator iter = list.iterator();
								while(iter.hasNext())
								{
									DeviceLocation element = (DeviceLocation)iter.next(); 
									element.store();
								}	
								StorableList wlist = l.getWirelessDeviceLocations();
								Iterator iter1 = wlist.iterator();
								while(iter1.hasNext())
								{
									WirelessDeviceLocation element = (WirelessDeviceLocation)iter1.next(); 
									// The transient flag is cleared on each wireless device
									// location before it is stored.
									element.setIsTransient(false);
									element.store();
								}
							}
						}
					});
				t.setDaemon( true);
				t.setName( "Save Location Model Object");
				t.start();
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(getParent(), err, "Error Editing Location", JOptionPane.ERROR_MESSAGE);
				// The error dialog is modal. Once it is closed, this NavObject is reselected later
				// on the event thread rather than inside this selection callback, which returns the
				// user to the invalid editor.
				javax.swing.SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						TemplateWindow.getNavSelector().fireNavObjectSelection( new NavObjectSelectionEvent(this, m_nav, "IDM_CONFIG", false));
					}
				});
			}
		}
	}


}
