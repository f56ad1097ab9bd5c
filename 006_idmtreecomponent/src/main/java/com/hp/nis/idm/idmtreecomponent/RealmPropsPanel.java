/*
 * Shows a realm's properties as label pairs: name, alias, default flag, last deploy time, counts
 * of policy groups, RADIUS servers and users, and the description. initComponents creates the
 * labels and adds the pairs in display order. populate rewrites those same labels from the current
 * model, so it relies on initComponents having run first. In both places, a deploy time at or
 * below zero shows "Never", and a missing description shows as a single space.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.views.AbstractPropertiesPanel;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;

public class RealmPropsPanel
	
extends AbstractPropertiesPanel<Realm> {
	
    private static final Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.realmPropsPanel");
    
    private JLabel m_nameL;
    private JLabel m_numRadiusL;
    private JLabel m_numUsersL;
    private JLabel m_lastDeployL;
    private JLabel m_numAPoliciesL;
    private JLabel m_aliasL;
    private JLabel m_descL;
    private JLabel m_isDefault;

    /**
     * Realm properties panel
     * 
     * @param realmNavObject
     *                the NavObject associated with this panel
     */
    public RealmPropsPanel(RealmNavObject realmNavObject) {
    	super((Realm) realmNavObject.getModel());
        // The panel is initialised from the same Realm that was passed to the superclass
        // constructor.
        initPropertiesPanel((Realm)realmNavObject.getModel());
    }

    public String getHelpContextID() {
        return "idm_realm_properties";

    }

    public void destroy() {

    }

    public void populate() {
        Realm r = (Realm) getModel();
        m_nameL.setText(r.getName());
        m_aliasL.setText(r.getAlias());
        m_isDefault.setText(r.getIsDefault()? "True" : "False") ;
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // The last deploy time is held as milliseconds. The Date is built even when the value is
        // zero or less, but it is only formatted when the value is positive.
        Date deployDate = new Date(r.getLastDeployDate());
        m_lastDeployL.setText( r.getLastDeployDate() <= 0 ? "Never" : df.format(deployDate));
        m_numAPoliciesL.setText(Integer.toString(r.getAccessPolicyGroups()
                .size()));
        m_numRadiusL.setText(Integer.toString(r.loadRadiusServers()
                .size()));
        // The user count is looked up by the realm's Dbid as a long, so the realm needs a Dbid.
        m_numUsersL.setText(Long.toString(User.getUsersInRealmCount(r
                        .getDbid().longValue())));
        String desc = r.getDescription();
        // A leading <html> makes the Swing JLabel render the text as HTML. A null description is
        // replaced by a space.
        m_descL.setText("<html><p>" + (desc == null ? " " : desc) + "</p>");

        // The whole base UI is refreshed after the labels change so the new text is shown.
        IDMTreeComponent.getBaseUI().refresh();
    }

    public void initComponents() {
        Realm r = (Realm) getModel();
        m_nameL = new JLabel(r.getName());
        addKeyValuePair(new JLabel(s_res.getString("realmName")), m_nameL);
        m_aliasL = new JLabel (r.getAlias());
        addKeyValuePair(new JLabel(s_res.getString("realmAlias")), m_aliasL);
        m_isDefault = new JLabel(r.getIsDefault()? "True" : "False") ;
        addKeyValuePair(new JLabel(s_res.getString("defaultName")), m_isDefault);
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        Date deployDate = new Date(r.getLastDeployDate());       
        m_lastDeployL = new JLabel( r.getLastDeployDate() <= 0 ? "Never" : df.format(deployDate));
        addKeyValuePair(new JLabel(s_res.getString("lastDeployed")), m_lastDeployL);
        m_numAPoliciesL = new JLabel(Integer.toString(r
                        .getAccessPolicyGroups().size()));
        addKeyValuePair(new JLabel(s_res.getString("numAPolicies")),
                m_numAPoliciesL);
        m_numRadiusL = new JLabel(Integer.toString(r.getRadiusServers()
                .size()));
        addKeyValuePair(new JLabel(s_res.getString("numRadius")), m_numRadiusL);
        m_numUsersL = new JLabel(Long.toString(User.getUsersInRealmCount(r
                        .getDbid().longValue())));

        addKeyValuePair(new JLabel(s_res.getString("numUsers")), m_numUsersL);
        String desc = r.getDescription();
        m_descL = new JLabel("<html><p>" + (desc == null ? " " : desc) + "</p>");
        addKeyValuePair(new JLabel(s_res.getString("desc")), m_descL);
        
    }
    
    protected int getRowCount() {
    	// Eight matches the eight addKeyValuePair calls in initComponents; adding or removing a
    	// pair means changing this number too.
    	return 8;
    }
    
}
