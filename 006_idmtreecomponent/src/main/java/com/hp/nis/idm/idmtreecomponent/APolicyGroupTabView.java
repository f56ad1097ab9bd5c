/*
 * Shows the access policy groups of one realm in a table tab and keeps the rows in step with
 * changes reported by the event server. init picks or builds the table model, loads the saved
 * table layout, adds the scrolled table and registers a listener on the "IDMTreeComponentEvents"
 * channel. The listener reloads the changed group by its Dbid and refreshes that group's row on
 * the Swing event thread. tabHidden saves the layout, and destroy unregisters the listener.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ObjectTableTabView;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.NavSelector;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class APolicyGroupTabView extends ObjectTableTabView {
    private NavSelector m_sel;
    protected APolicyTable m_table;
    protected APolicyTableModel m_model;
    private APolicyListener m_apgListener;
    private PropertyDB m_tableConfig;

    /**
     * Constructor for a BaseTabView for access policy group nodes.
     * @param no  The navigation object.
     * @param sel The NavSelector which contains this node.
     */
    public APolicyGroupTabView(APolicyGroupNavObject no, NavSelector sel, int cloneID)
    {
	super(no, cloneID);
	init(sel, null);
    }

    /**
     * Constructor for a BaseTabView for access policy group nodes.
     * @param no  The navigation object.
     * @param sel The NavSelector which contains this node.
     */
    public APolicyGroupTabView(APolicyGroupNavObject no, NavSelector sel, ObjectTableModel model, int cloneID)
    {
	super(no, cloneID);
	init(sel, model);
    }

    protected void init(NavSelector sel, ObjectTableModel model)
    {
	m_sel = sel;
	// A clone passes in its parent's model, so every clone shows the same rows; otherwise a new
	// model is built for the nav object's realm.
	m_model = (model == null) ? new APolicyTableModel(((APolicyGroupNavObject)getNavObject()).getRealm()) :
	                           (APolicyTableModel)model;
	Dbid d = (((APolicyGroupNavObject)getNavObject()).getRealm()).getDbid();
	// The layout key joins the unique ID, the clone ID and the realm Dbid as text: unique ID 12
	// and clone ID 3 give "123" followed by the Dbid's string. So each clone of each realm's view
	// keeps its own column layout.
	m_tableConfig = PropertiesClient.findOrCreateLocalConfig("Tables", Integer.toString(m_no.getUniqueID()) + getCloneID() + d);
	add(createTable(), BorderLayout.CENTER);

	// Registered here and removed in destroy, so a view that is never destroyed keeps getting
	// events.
	m_apgListener = new APolicyListener();
	IDMTreeComponent.getEventServer().addServerListener(
	    "IDMTreeComponentEvents",
	    m_apgListener);
    }

    protected JScrollPane createTable()
    {
	m_table = new APolicyTable(m_model, m_sel, m_tableConfig);
	setupTableListener(m_table);
	return NetMgmtWidgets.scrollPane(m_table);
    }

    protected String getHelpContextID()   { return "idm_access_policy_groups"; }
    protected JTable getTable() { return m_table; }

    protected void tabHidden()
    {
	super.tabHidden();
	PropertiesClient.storeLocalConfig(m_tableConfig);
    }

    /**
     * The clone shares this view's model and selector, so a row refreshed by any clone's listener
     * shows in all of them.
     */
    public BaseTabView cloneTabView(int cloneID) {
	return new APolicyGroupTabView(
	    (APolicyGroupNavObject)m_no,
	    m_sel,
	    m_model,
	    cloneID);
    }

    public void destroy()
    {
	super.destroy();
	IDMTreeComponent.getEventServer().removeServerListener(
	    "IDMTreeComponentEvents",
	    m_apgListener);
	m_tableConfig = null;
    }

    private class APolicyListener extends LocalEventListener {
	public APolicyListener() {
	    super(2L);
	}

	public void processEvent(SEvent event) {
	    final Dbid d = (Dbid)event.getPayload();
	    // The payload is taken to be a Dbid. If the load gives null, or the model has no row for
	    // that Dbid, the event is ignored.
	    final AccessPolicyGroup apg = (AccessPolicyGroup)StorableObject.load(d);
	    if (apg != null) {
		final ObjectTableModel.ObjectTableRow r = m_model.findRow(d);
		if (r != null) {
		    try {
			// invokeAndWait runs the row update on the Swing event thread and blocks the listener
			// until it is done. An interruption or an exception thrown in run is printed and
			// dropped.
			SwingUtilities.invokeAndWait(
			    new Runnable() {
				public void run() {
				    r.updateObject(apg);
				}
			    });
		    } catch (InterruptedException e) {
			e.printStackTrace();
		    } catch (InvocationTargetException e) {
			e.printStackTrace();
		    }
		}
	    }
	}
    }

}
