/*
 * Represents one IdmTime in the navigation tree and builds its editing panel on demand. The first
 * call to getBaseViewPanelTabs creates a NavTimeUI and keeps it for later calls; validateData and
 * commitChanges go through that panel when it exists and otherwise act on the model directly.
 * shutdown unregisters the panel from the TemplateWindow selector and destroys it.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.IdmTime;
import com.hp.nis.util.TimeSpan;
import com.hp.nis.util.TimeSpanException;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.ViewPanelTab;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TimeNavObject extends TemplateNavObject {
	/**
	 * True until getBaseViewPanelTabs has built the panel once.
	 */
	protected boolean m_firstTime;
	/**
	 * Static and overwritten by every constructor, so all instances take their icon from the last
	 * resource passed in.
	 */
	protected static Resource m_res = null;
	protected Frame m_parent;
	protected NavTimeUI m_gui;
	protected NavContainer m_navCon;

	public TimeNavObject(
		IdmTime dl,
		Frame parent,
		NavContainer navCon,
		Resource res) {
		super(dl);
		m_res = res;
		m_parent = parent;
		m_firstTime = true;
		m_navCon = navCon;
	}

	public void shutdown() {
		// Without a built panel there is nothing to unregister or destroy.
		if (m_gui != null) {
			TemplateWindow.getNavSelector().removeNavObjectSelectionListener(
				m_gui);
			m_gui.destroy();
		}
	}

	public String getHelpContext() {
		return "access_policy_groups_times_modify_time";
	}

	public String validateData() {
		return m_gui == null ? null : m_gui.validateData();
	}

	/**
	 * Stores the panel's edited time when a panel exists; otherwise the model itself is stored.
	 */
	public void commitChanges() {
		if (m_gui != null)
			m_gui.getTimeObject().store();
		else
			((IdmTime)getModel()).store();
	}
	
	public String getParentName() {
		return "Locations";
	}

	/**
	 * @see com.hp.phluid.NavObject#getIcon()
	 */
	public Icon getIcon(boolean selected) {
		return m_res.getImage("timesNavIcon");
	}

	/**
	 * @see com.hp.phluid.NavObject#getName()
	 */
	public String getName() {
		return ((IdmTime)getModel()).getName();
	}

	public String getToolTip() {
		return ((IdmTime)getModel()).getDescription();
	}

	/**
	 * @see com.hp.phluid.NavObject#getTitle()
	 */
	public String getTitle() {
		return getName();
	}

	public IDMTimePanel getConfigGUI() {
		return m_gui;
	}

	/**
	 * Builds the panel only once; on every call it then fires a content-change event and wraps the
	 * same panel in a new holder inside a single tab titled with the time's name. m_parent must be
	 * a JFrame for the cast.
	 */
	protected Vector getBaseViewPanelTabs(
		NavSelector navSel,
		ProgressIndicator indicator,
		String viewName,
		Config config,
		Resource res) {

		if (m_firstTime) {
			IdmTime lto = (IdmTime)getModel();
			try {
				new TimeSpan(lto.getAllday(), lto.getFromDate(), lto.getToDate(), lto.getNoEndDate(), lto.getWeekDayPattern());
			} catch (TimeSpanException e) {
			}

			m_gui = new NavTimeUI(
				(JFrame)m_parent,
				this,
				m_navCon);

			m_gui.addBorder();

			m_firstTime = false;
		}

		fireContentChangeEvent();
		JPanel dummy = new JPanel(new BorderLayout());
		dummy.add(m_gui, BorderLayout.CENTER);
		ViewPanelTab tab = new ViewPanelTab(dummy, getName());

		Vector viewTabs = new Vector();
		viewTabs.add(tab);

		return viewTabs;
	}
}
