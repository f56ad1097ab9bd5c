package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Navigation node for one access policy group. The model must be an AccessPolicyGroup, because
 * name, title and tooltip cast it.
 */
public class APolicyNavObject extends NetMgmtNavObject {
    private static int MAX_TABS = 1;
    private static final Resource m_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.aPolicyNavObject");
    private static final Icon s_icon = m_res.getImage("apgIcon");

    /**
     * Constructor without a model object.
     * @param b The Phluid base
     * @param C The NavContainer
     */
    public APolicyNavObject(BaseUI b, NavContainer C) { super(b, null, C, m_res); }

    /**
     * Constructor for access policy group nodes
     * @param mod  The AccessPolicyGroup data item
     * @param b    The Phluid base
     * @param Cont The NavContainer in which this item lives
     */
    public APolicyNavObject(Object mod, BaseUI b, NavContainer Cont)
    {
        this(b, Cont);
        // The base constructor gets a null model, and the group is assigned here afterwards.
        model = mod;
    }

    public Icon getIcon(boolean selected) { return s_icon; }

    public String getName()
    { return ((AccessPolicyGroup)model).getName(); }

    public String getTitle()
    { return ((AccessPolicyGroup)model).getName(); }

    public String getToolTip()
    { return ((AccessPolicyGroup)model).getDescription(); }

    protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator progress, String name, Config config, Resource resource)
    {
	// The node has one tab, the rule view for this group, built with clone ID 0.
	Vector v = new Vector(MAX_TABS);
	NetMgmtTabView tab = new APolicyTabView(this, sel, 0);
	v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
	return v;
    }

}
