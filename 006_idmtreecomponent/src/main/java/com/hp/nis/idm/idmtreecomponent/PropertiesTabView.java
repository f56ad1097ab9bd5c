/*
 * Tab view that hosts an AbstractPropertiesPanel and repopulates it when stored model objects
 * change. initTabView registers a TabViewModelListener with ModelEventDispatcher for each given
 * model class, or for the nav object's own model class when none are given, and then places the
 * panel in the center. Object added, updated and deleted events all signal one shared
 * DelayedUpdater, which batches them into a single populate call on the panel; attribute events
 * are ignored. destroy unregisters every recorded listener, and cloneTabView builds a fresh panel
 * of the same class for a new view.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.views.AbstractPropertiesPanel;

import java.awt.BorderLayout;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class PropertiesTabView extends NetMgmtTabView {
	protected AbstractPropertiesPanel m_propPanel;
	/**
	 * Null when the nav object's model class was used instead; it is passed unchanged to clones.
	 */
	private java.lang.Class[] m_modelClasses;
	/**
	 * Records each registered listener so destroy can remove exactly those.
	 */
	private ArrayList m_modelListeners;
	/**
	 * One updater per view, shared by all of its listeners.
	 */
	private DelayedUpdater m_updater = new DelayedUpdater();

	public PropertiesTabView(NetMgmtNavObject no, int cloneID,
			AbstractPropertiesPanel p) {
		super(no, cloneID);
		initTabView(null, p);
	}

	public PropertiesTabView(NetMgmtNavObject no, int cloneID, boolean flag1,
			boolean flag2, AbstractPropertiesPanel p) {
		super(no, cloneID, flag1, flag2);
		initTabView(null, p);
	}

	public PropertiesTabView(NetMgmtNavObject no, int cloneID, Class[] modelClasses,
			AbstractPropertiesPanel p) {
		super(no, cloneID);
		initTabView(modelClasses, p);
	}

	public PropertiesTabView(NetMgmtNavObject no, int cloneID, boolean flag1,
			boolean flag2, Class[] modelClasses,
			AbstractPropertiesPanel p) {
		super(no, cloneID, flag1, flag2);
		initTabView(modelClasses, p);
	}

	/**
	 * The argument is ignored; the whole panel is repopulated at once, bypassing the delayed
	 * updater.
	 */
	public void updatePropertiesPanel(StorableObject o) {
		m_propPanel.populate();
	}

	public javax.swing.JComponent getPropertiesPanel() {
		return m_propPanel;
	}

	protected String getHelpContextID() {
		return m_propPanel.getHelpContextID();
	}

	public void destroy() {
		super.destroy();
		if (m_propPanel != null) {
			m_propPanel.destroy();
		}

		// Each listener is removed under the class it recorded at registration;
		// registerModelListeners always creates this list, so it is never null here.
		Iterator i = m_modelListeners.iterator();
		while (i.hasNext()) {
			TabViewModelListener t = (TabViewModelListener) i.next();
			ModelEventDispatcher.removeListener(t, t.getModelClass());
		}
	}

	public BaseTabView cloneTabView(int id) {
		// Takes the first public constructor, passes it the current panel's model, then
		// initializes the new panel with that same model. Any exception is printed and not
		// rethrown.
		Constructor[] cons = m_propPanel.getClass().getConstructors();
		AbstractPropertiesPanel p = null;
		try {
			p = (AbstractPropertiesPanel) cons[0].newInstance(m_propPanel
					.getModel());
			p.initPropertiesPanel(m_propPanel.getModel());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The clone reuses this view's nav object and model classes, so it registers its own
		// listeners.
		return new PropertiesTabView(m_no, id, m_modelClasses, p);
	}

	private void initTabView(Class[] modelClasses, AbstractPropertiesPanel p) {
		m_modelClasses = modelClasses;
		registerModelListeners(modelClasses);
		m_propPanel = p;
		add(m_propPanel, BorderLayout.CENTER);
	}

	private void registerModelListeners(Class[] modelClasses) {
		m_modelListeners = new ArrayList();

		// An explicit class array gives one listener per class; otherwise a listener is added only
		// when the nav object's model is a StorableObject, keyed by its runtime class, and none at
		// all otherwise.
		if (modelClasses != null) {
			for (int i = 0; i < modelClasses.length; i++) {
				TabViewModelListener t = new TabViewModelListener(modelClasses[i]);
				ModelEventDispatcher.addListener(true, t, modelClasses[i]);
				m_modelListeners.add(t);
			}
		} else {
			Object o = m_no.getModel();
			if (o instanceof StorableObject) {
				TabViewModelListener t = new TabViewModelListener(o.getClass());
				ModelEventDispatcher.addListener(true, t, ((StorableObject) o)
						.getClass());
				m_modelListeners.add(t);
			}
		}
	}

	private class DelayedUpdater extends DelayedEventDispatcher {
		public DelayedUpdater() {
			super(2000L, 10000L);
		}

		/**
		 * Pushes a null event into the dispatcher; event contents do not matter, because
		 * dispatchEvents only repopulates.
		 */
		public void signal() {
			handleEvent(null);
		}

		/**
		 * However many events are in the batch, the panel is populated once.
		 */
		public void dispatchEvents(List events) {
			m_propPanel.populate();
		}
	}

	// our own internal class for handling updates when a class changes
	protected class TabViewModelListener implements ModelEventListener {
		private Class m_class;

		public TabViewModelListener(Class c) {
			m_class = c;
		}

		public Class getModelClass() {
			return m_class;
		}

		/**
		 * Added, updated and deleted objects all lead to the same delayed repopulate.
		 */
		public void modelObjectAdded(RepositoryEvent event,
				StorableObject object) {
			m_updater.signal();
		}

		public void modelObjectUpdated(RepositoryEvent e, StorableObject o) {
			m_updater.signal();
		}

		public void modelObjectDeleted(RepositoryEvent event,
				StorableObject object) {
			m_updater.signal();
		}

		public void modelAttributeAdded(RepositoryEvent event,
				StorableObject object) {
		}

		public void modelAttributeUpdated(RepositoryEvent event,
				StorableObject object) {
		}

		public void modelAttributeDeleted(RepositoryEvent event,
				StorableObject object) {

		}

	}
}
