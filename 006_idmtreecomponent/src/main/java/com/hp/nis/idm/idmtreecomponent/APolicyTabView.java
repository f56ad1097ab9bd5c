/*
 * Shows one access policy group as a tab, with a properties panel above a table of the group's
 * rules and a table footer below, in a vertical split pane. init builds these parts and registers
 * four listeners: one on AccessPolicyRule repository changes and three on the event server. Rule
 * events patch or reload the table model and repopulate the panel. Server events repopulate the
 * panel or toggle the host-integrity and WLAN columns, always through invokeLater on the Swing
 * event thread. The divider position is restored in init from a local config keyed by the group's
 * dbid, and saved again in tabHidden.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.cpr.PropertiesClient;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.gui.views.AbstractPropertiesPanel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.User;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * A View for an AccessPolicyGroup object: a properties panel above
 * a table of its rules. GUI.
 *
 */
public class APolicyTabView extends NetMgmtTabView {

    /**
     * Name under which the divider location is stored in dividerConfig; that config is looked up
     * with the per-group key from createConfigKey, so each group keeps its own position.
     */
    private static final String DIVIDER_LOC_NAME = "APOLICY_TABVIEW_SPLIT_LOC";
    private static final String DIVIDER_CONFIG_NAME = "DIVIDER";

    /** Resource handle for strings localization */
    private static final Resource RESOURCE =
            new Resource("com.hp.nis.idm.idmtreecomponent.resource.aPolicyTabView");

    /**
     * Created in init and set to null in destroy; the listeners below dereference these fields, so
     * destroy unregisters the listeners before clearing the fields.
     */
    private APolicyRulesModel tableModel;
    private APolicyRulesTable table;

    private StandardTableFooter tableFooter;
    private APolicyPropsPanel propertyPanel;
    private UpdateUIListener updateListener;
    private RuleListener ruleListener;
    private JSplitPane split;
    private PropertyDB dividerConfig;
    /**
     * Both listeners are registered on the "CommonIDMJCoreEvents" channel, constructed with the
     * arguments 4 and 16 respectively.
     */
    private HIStateChangeListener hiListener;
    private WirelessStateChangeListener wlanListener;

    public APolicyTabView(NetMgmtNavObject no, NavSelector sel,
                          int cloneID) {
        super(no,cloneID,true,true);
        showToolBar();
        init(sel);
    }

    protected void initTab() {
        super.initTab();

        // Sets the starting visibility of the optional columns from the current settings; later
        // changes arrive through hiListener and wlanListener.
        table.setHostIntegrityColumnVisible(IDMTreeComponent.isHostIntegrityEnbaled());
        table.setWLANColumnVisible(IDMTreeComponent.isWirelessSupportEnabled());        
    }

    public void tabHidden() {
        // Records the current divider location so that the next init for this group restores it,
        // and persists it with storeLocalConfig.
        dividerConfig.setInteger(null, DIVIDER_LOC_NAME, split.getDividerLocation());
        PropertiesClient.storeLocalConfig(dividerConfig);
    }

    public String getTabName() {
        return RESOURCE.getString("tabName");
    }

    public String getHelpContextID() {
        // Delegates to the properties panel, which returns a fixed help context id.
        return propertyPanel.getHelpContextID();
    }

    /**
     * Unregisters the footer, the rule listener and all three server listeners first, so that no
     * later event reaches a table or panel whose fields are about to be nulled.
     */
    public void destroy() {
        tableFooter.removeTableListener(table);
        ModelEventDispatcher.removeListener(ruleListener,
            AccessPolicyRule.class);
        IDMTreeComponent.getEventServer().removeServerListener(
            "IDMTreeComponentEvents", updateListener);
        IDMTreeComponent.getEventServer().removeServerListener(
            "CommonIDMJCoreEvents", hiListener);
        IDMTreeComponent.getEventServer().removeServerListener(
            "CommonIDMJCoreEvents", wlanListener);

        propertyPanel.destroy();

        ruleListener = null;
        updateListener = null;
        hiListener = null;
        tableModel = null;
        table = null;
        propertyPanel = null;
        tableFooter = null;
        super.destroy();
    }

    protected void init(NavSelector sel) {
        updateListener = new UpdateUIListener();
        IDMTreeComponent.getEventServer().addServerListener(
                                                        "IDMTreeComponentEvents", updateListener);
        ruleListener = new RuleListener();
        ModelEventDispatcher.addListener(true, ruleListener,
                                         AccessPolicyRule.class);

        // The nav object's model must be an AccessPolicyGroup; any other type fails with a
        // ClassCastException here.
        AccessPolicyGroup apg = (AccessPolicyGroup) m_no.getModel();
        propertyPanel = new APolicyPropsPanel(apg);
        tableModel = new APolicyRulesModel(false, apg);
        // The table keeps its column settings in the "Tables" local config, under the group's dbid
        // as a string.
        table = new APolicyRulesTable(tableModel,
                                      PropertiesClient.findOrCreateLocalConfig("Tables",
                                              ((StorableObject) getNavObject().getModel()).getDbid().toString()));
        tableFooter = new StandardTableFooter();
        // Hooks the footer to the table; destroy undoes this with removeTableListener.
        tableFooter.setupTableListener(table);

        JPanel p = new JPanel(new BorderLayout());
        JScrollPane jsp = NetMgmtWidgets.scrollPane( table );
        p.add(jsp, BorderLayout.CENTER);
        p.add(tableFooter, BorderLayout.SOUTH);


        // The key comes from createConfigKey, so a group with dbid 42 reads and writes its divider
        // position under "42".
        dividerConfig = PropertiesClient.findOrCreateLocalConfig(DIVIDER_CONFIG_NAME,
                        createConfigKey());

        split = NetMgmtWidgets.splitPane(JSplitPane.VERTICAL_SPLIT,
                                         propertyPanel, p);

        // On the first open, no location has been saved, so the split's initial location is stored
        // under the name. On later opens, the saved value is restored, with the current location
        // as the fallback default.
        if (dividerConfig.existsName(DIVIDER_LOC_NAME)) {
            split.setDividerLocation(dividerConfig.getInteger(null,
                                     DIVIDER_LOC_NAME, split.getDividerLocation()));
        } else {
            dividerConfig.setInteger(null, DIVIDER_LOC_NAME,
                                     split.getDividerLocation());
        }

        add(split, BorderLayout.CENTER);

        // Added last, after the table exists, because their handlers call table setters.
        hiListener = new HIStateChangeListener();
        IDMTreeComponent.getEventServer().addServerListener(
            "CommonIDMJCoreEvents", hiListener);

        wlanListener = new WirelessStateChangeListener();
        IDMTreeComponent.getEventServer().addServerListener(
            "CommonIDMJCoreEvents", wlanListener);
    }

    /**
     * The clone gets its own components and listeners but shares the same nav object, and
     * therefore the same divider config key.
     */
    public BaseTabView cloneTabView(int cloneId) {
        return new APolicyTabView(m_no, null, cloneId);
    }

    /**
     * Uses the model's dbid in decimal when a model exists, and falls back to getConfigKey when
     * the model is null.
     */
    private String createConfigKey() {
        String key = null;
        Object o = m_no.getModel();

        if (o == null) {
            key = getConfigKey();
        } else {
            key = String.valueOf(((StorableObject) m_no.getModel()).getDbid().longValue());
        }

        return key;
    }

    /**
     * Five label rows for the group: name, default flag, rule count, user count and description.
     */
    private class APolicyPropsPanel extends AbstractPropertiesPanel<AccessPolicyGroup> {

        private JLabel m_nameL;
        private JLabel m_numRulesL;
        private JLabel m_numUsersL;
        private JLabel m_defProfileL;
        private JLabel m_descL;

        public APolicyPropsPanel(AccessPolicyGroup apg) {
            super( apg );
            initPropertiesPanel( apg );
        }

        public String getHelpContextID() {
            return "idm_access_policy_group_properties";
        }

        /**
         * Clears the model reference held by the base panel.
         */
        public void destroy() {
            m_obj = null;

        }

        /**
         * Re-reads all five values from the group and then fires fireTableDataChanged so the rules
         * table repaints. tableModel is null until init creates it (after this panel), and again
         * after destroy, hence the check.
         */
        public void populate() {
            AccessPolicyGroup apg = (AccessPolicyGroup) m_obj;
            m_nameL.setText(apg.getName());
            m_defProfileL.setText(Boolean.toString(apg.getIsDefaultAPG()));
            m_numRulesL.setText(Integer.toString(apg.getAccessPolicyRules().size()));
            // The user count comes from a User query by the group's dbid, so each populate runs
            // that count again.
            m_numUsersL.setText(Integer.toString(User.getUsersInAccessPolicyGroupCount(
                                                     apg.getDbid().longValue())));
            m_descL.setText(apg.getDescription());
            if (tableModel != null)
                tableModel.fireTableDataChanged();
        }

        public void initComponents() {
            AccessPolicyGroup apg = (AccessPolicyGroup) getModel();

            m_nameL = new JLabel(apg.getName());
            addKeyValuePair(new JLabel(RESOURCE.getString("aPolicyName")), m_nameL);

            m_defProfileL =
                new JLabel(Boolean.toString(apg.getIsDefaultAPG()));
            addKeyValuePair(new JLabel(RESOURCE.getString("defaultRule")), m_defProfileL);

            m_numRulesL =
                new JLabel(Integer.toString(apg.getAccessPolicyRules().size()));
            addKeyValuePair(new JLabel(RESOURCE.getString("numRules")), m_numRulesL);

            m_numUsersL =
                new JLabel(Integer.toString(User.getUsersInAccessPolicyGroupCount(
                                                apg.getDbid().longValue())));
            addKeyValuePair(new JLabel(RESOURCE.getString("numUsers")), m_numUsersL);

            m_descL = new JLabel("<html><p>" + apg.getDescription() + "</p>"); //Wrap if neccessary
            addKeyValuePair(new JLabel(RESOURCE.getString("desc")), m_descL);
        }

        /**
         * Matches the five addKeyValuePair calls in initComponents.
         */
        protected int getRowCount() {
            return 5;
        }
    }

    /** Keeps the rules table and properties panel in sync with rule changes. */
    protected class RuleListener implements ModelEventListener {

        /**
         * A row is added only for a rule belonging to this group, but the panel is repopulated for
         * any added rule.
         */
        public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
            AccessPolicyRule r = (AccessPolicyRule) object;
            AccessPolicyGroup apg = (AccessPolicyGroup) m_no.getModel();
            if (r.getAccessPolicyGroup().equals(apg)) {
                tableModel.addObject(r, null);
                tableModel.fireTableDataChanged();
            }
            propertyPanel.populate();
        }

        /**
         * Reloads the whole table from the group instead of updating a single row; the panel is
         * repopulated regardless of group.
         */
        public void modelObjectUpdated(RepositoryEvent e, StorableObject o) {
            AccessPolicyRule r = (AccessPolicyRule) o;
            AccessPolicyGroup apg = (AccessPolicyGroup) m_no.getModel();

            if (r.getAccessPolicyGroup().equals(apg)) {
                tableModel.loadTableData(apg);
            }
            propertyPanel.populate();
        }

        /**
         * Removes by the event descriptor's dbid, with no group check, then repopulates the panel
         * and repaints the table.
         */
        public void modelObjectDeleted(RepositoryEvent event,
                                       StorableObject object) {
            tableModel.removeObject(event.getDescriptor().getDbid());
            propertyPanel.populate();
            tableModel.fireTableDataChanged();
        }

        /**
         * The class name match on the descriptor ignores case; only rule attribute events reload
         * the table.
         */
        public void modelAttributeAdded(RepositoryEvent event,
                                        StorableObject o) {
            if (event.getDescriptor().getClassName().equalsIgnoreCase("com.hp.nis.model.AccessPolicyRule"))
                tableModel.loadTableData((AccessPolicyGroup) m_no.getModel());
        }

        /**
         * When a rule of this group changes, the whole base UI is refreshed first. The table is
         * then reloaded for any rule attribute event, whether or not it belongs to this group.
         */
        public void modelAttributeUpdated(RepositoryEvent event,
                                          StorableObject o) {
            AccessPolicyRule r = (AccessPolicyRule) o;
            AccessPolicyGroup apg = (AccessPolicyGroup) m_no.getModel();
            if (r.getAccessPolicyGroup().equals(apg)) {
                //means one of the attributes of this rule in this apg has changed so update outline tree
                IDMTreeComponent.getBaseUI().refresh();
            }
            if (event.getDescriptor().getClassName().equalsIgnoreCase("com.hp.nis.model.AccessPolicyRule")) {
                tableModel.loadTableData((AccessPolicyGroup) m_no.getModel());
            }
        }

        public void modelAttributeDeleted(RepositoryEvent event,
                                          StorableObject o) {
            if (event.getDescriptor().getClassName().equalsIgnoreCase("com.hp.nis.model.AccessPolicyRule"))
                tableModel.loadTableData((AccessPolicyGroup) m_no.getModel());
        }
    };

    /**
     * Repopulates the properties panel on any event received from "IDMTreeComponentEvents".
     */
    private class UpdateUIListener extends LocalEventListener {
        public UpdateUIListener() {

        }

        /**
         * processEvent may run off the Swing thread, so the label updates are queued with
         * invokeLater.
         */
        public void processEvent(final SEvent event) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    propertyPanel.populate();
                }
            });
        }
    }

    /**
     * Shows or hides the WLAN column according to the event payload, which must be a Boolean; a
     * null payload fails on unboxing.
     */
    private class WirelessStateChangeListener extends LocalEventListener {
        public WirelessStateChangeListener() {
            super(16L);
        }

        public void processEvent(final SEvent event) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    table.setWLANColumnVisible( (Boolean)event.getPayload() );
                }
            });
        }
    }

    /**
     * Same pattern as the wireless listener, driving the host-integrity column instead.
     */
    private class HIStateChangeListener extends LocalEventListener {
        public HIStateChangeListener() {
            super(4L);
        }

        public void processEvent(final SEvent event) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    table.setHostIntegrityColumnVisible( (Boolean)event.getPayload() );
                }
            });
        }
    }
}
