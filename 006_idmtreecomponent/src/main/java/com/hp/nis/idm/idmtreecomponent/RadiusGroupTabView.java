/*
 * Displays the realm's server table as a tab of a RadiusGroupNavObject. initTable picks or creates
 * the model and finds a local table configuration keyed by the node's unique ID, the clone ID and
 * the realm's Dbid. It then builds a RadiusServerTable over them, and the configuration is stored
 * whenever the tab is hidden. Clones reuse the same model and selector with a new clone ID, so
 * each clone keeps its own layout while showing the same rows.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ObjectTableTabView;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RadiusGroupTabView extends ObjectTableTabView {

    private static Resource s_res;

    private NavSelector m_sel;

    private RadiusServerTable m_table;

    protected RadiusServerTableModel m_model;

    private PropertyDB m_tableConfig;

    public RadiusGroupTabView(RadiusGroupNavObject no, NavSelector sel,
            int cloneID) {
        super(no, cloneID);
        initTable(sel, null);
    }

    public RadiusGroupTabView(RadiusGroupNavObject no, NavSelector sel,
            ObjectTableModel model, int cloneID) {
        super(no, cloneID);
        initTable(sel, model);
    }

    /**
     * Runs from the constructors after super, so getNavObject must already return the
     * RadiusGroupNavObject. The key is plain concatenation: unique ID "grp", clone ID 2 and a
     * realm Dbid give "grp2" followed by that Dbid's string form.
     */
    protected void initTable(NavSelector sel, ObjectTableModel model) {
        m_model = model == null ? new RadiusServerTableModel()
                : (RadiusServerTableModel) model;
        m_sel = sel;
        Dbid d = ((RadiusGroupNavObject) getNavObject()).getRealm().getDbid();
        m_tableConfig = PropertiesClient.findOrCreateLocalConfig("Tables",
                new StringBuffer().append(m_no.getUniqueID()).append(
                        getCloneID()).append(d).toString());

        add(createTable(), BorderLayout.CENTER);
    }

    /**
     * Shares m_model with the new view; the new id yields a separate configuration key.
     */
    public BaseTabView cloneTabView(int id) {
        return new RadiusGroupTabView((RadiusGroupNavObject) getNavObject(),
                m_sel, m_model, id);
    }

    public void destroy() {
        super.destroy();
        m_model.destroy();
        m_tableConfig = null;
    }

    /**
     * Created lazily on first use and then shared by every instance.
     */
    public Resource getResource() {
        if (s_res == null) {
            s_res = new Resource(
                    "com.hp.nis.idm.idmtreecomponent.resource.radiusGroupTabView");
        }

        return s_res;
    }

    public String getTabName() {
        return getResource().getString("tabName");
    }

    protected JScrollPane createTable() {
        m_table = new RadiusServerTable(m_model, m_sel, m_tableConfig);
        setupTableListener(m_table);
        return NetMgmtWidgets.scrollPane(m_table);
    }

    /**
     * Saves the table configuration each time the tab is hidden, so layout changes made in the tab
     * persist.
     */
    protected void tabHidden() {
        super.tabHidden();
        PropertiesClient.storeLocalConfig(m_tableConfig);
    }

    protected JTable getTable() {
        return m_table;
    }

    protected String getHelpContextID() {
        return "idm_radius_servers";
    }
}
