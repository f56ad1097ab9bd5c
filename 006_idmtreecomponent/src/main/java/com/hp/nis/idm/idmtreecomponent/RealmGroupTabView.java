/*
 * Tab view that shows the realm table. init uses the given RealmTableModel or creates an empty
 * one, then puts a RealmTable in a scroll pane in the centre. The table's layout settings are kept
 * in a local config named after the clone ID and the nav object. That config is saved each time
 * the tab is hidden. Clones share the model but each has its own config.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableTabView;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Tab View for the Realm Group
 */
public class RealmGroupTabView
    extends ObjectTableTabView
{

    /**
     * Created on the first call to getResource and shared by every instance.
     */
    private static Resource s_res;

    // the table
    protected RealmTable m_table;

    protected RealmTableModel m_model;

    protected NavSelector m_sel;

    private PropertyDB m_tableConfig;

    public RealmGroupTabView( RealmGroupNavObject no, NavSelector sel, int cloneID)
    {
        super(no, cloneID);
        init( sel, null );
    }

    public RealmGroupTabView(RealmGroupNavObject no, NavSelector sel, RealmTableModel model, int cloneID)
    {
        super(no, cloneID);
        init(sel, model);
    }
    
    public String getHelpContextID(){
        return "idm_realms";
    }

    protected void init(NavSelector sel, RealmTableModel model)
    {
        m_sel = sel;
        // A null model gives the view a new, empty RealmTableModel of its own.
        m_model = (model == null) ? new RealmTableModel() : model;

        add(createTable(), BorderLayout.CENTER);
    }

    protected JScrollPane createTable()
    {
        // The key combines the clone ID with the nav object's unique ID. For example, clone 2 of
        // an object with ID "abc" uses "Realms2abc", so each clone keeps its own column layout.
        m_tableConfig = PropertiesClient.findOrCreateLocalConfig("Tables", "Realms" + getCloneID() + m_no.getUniqueID());
        m_table = new RealmTable(m_model, m_sel, m_tableConfig);
        setupTableListener(m_table);
        return NetMgmtWidgets.scrollPane(m_table);
    }

    public Resource getResource()
    {
        if (s_res == null)
            s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.realmGroupTabView");

        return s_res;
    }

    public String getTabName()
    {
        return getResource().getString("tabName");
    }

    public JTable getTable()
    {
        return m_table;
    }

    public BaseTabView cloneTabView(int id)
    {
        // The clone shares m_model, so both views show the same rows. The new clone ID gives it a
        // separate table config.
        return new RealmGroupTabView((RealmGroupNavObject) getNavObject(), m_sel, m_model, id);
    }

    protected void tabHidden()
    {
        // The superclass handling runs first; then the table config created in createTable is
        // saved.
        super.tabHidden();

	//  store the table configuration
	PropertiesClient.storeLocalConfig( m_tableConfig );
				
    }
}
