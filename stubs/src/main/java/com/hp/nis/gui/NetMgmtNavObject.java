// Stand-in for the host's com.hp.nis.gui.NetMgmtNavObject: a nav object of the console with tool
// bar groups and contributed content (a "Dashboard" tab when content is contributed).
package com.hp.nis.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

public abstract class NetMgmtNavObject extends NavObject {
    public static final String DASHBOARD = "Dashboard";

    private final BaseUI m_base;
    private final NavContainer m_navCon;
    private final Resource m_res;
    private final long m_ageoutPolicy;
    private final Map m_toolGroups = new LinkedHashMap();
    private final Map m_contributors = new LinkedHashMap();

    public NetMgmtNavObject(BaseUI base, Object model, NavContainer navCon, Resource res) {
        this(base, model, navCon, res, 0L);
    }

    public NetMgmtNavObject(BaseUI base, Object model, NavContainer navCon, Resource res, long ageoutPolicy) {
        super(model);
        m_base = base;
        m_navCon = navCon;
        m_res = res;
        m_ageoutPolicy = ageoutPolicy;
    }

    public BaseUI getBaseUI() {
        return m_base;
    }

    public NavContainer getNavContainer() {
        return m_navCon;
    }

    public Resource getResource() {
        return m_res;
    }

    public String getName() {
        return String.valueOf(getModel());
    }

    /** Adds the tools of the cache to the tool bar group of that name. */
    public synchronized void addToolbarButton(ToolCache tc, String group) {
        List l = (List) m_toolGroups.get(group);
        if (l == null) {
            l = new ArrayList();
            m_toolGroups.put(group, l);
        }
        if (!l.contains(tc))
            l.add(tc);
    }

    /** The tool bar groups: group name to the list of its tool caches. */
    public synchronized Map getToolbarGroups() {
        return new LinkedHashMap(m_toolGroups);
    }

    public synchronized void addContentContributor(String region, ContentContributorIF cc) {
        List l = (List) m_contributors.get(region);
        if (l == null) {
            l = new ArrayList();
            m_contributors.put(region, l);
        }
        if (!l.contains(cc))
            l.add(cc);
    }

    public synchronized List getContentContributors(String region) {
        List l = (List) m_contributors.get(region);
        return l == null ? new ArrayList() : new ArrayList(l);
    }

    public Vector getViewPanelTabs(NavSelector sel, ProgressIndicator p, String ctx, Config cfg, Resource res) {
        Vector v = super.getViewPanelTabs(sel, p, ctx, cfg, res);
        if (!getContentContributors(DASHBOARD).isEmpty())
            v.add(0, NetMgmtTabView.makeViewPanelTab(new RootTabView(this, 0), false));
        return v;
    }

    /** The tab view of this nav object in the cloned window with that id; null when it has none. */
    public BaseTabView getClone(int cloneId) {
        return null;
    }

    // ---- members of the configurator (part 003)

    private static final Map s_groupIcons = new java.util.HashMap();
    private static final Map s_groupAutoExpand = new java.util.HashMap();

    /** The icon of the tool bar group of that name. */
    public static synchronized void setGroupIcon(String group, javax.swing.Icon icon) {
        s_groupIcons.put(group, icon);
    }

    /** Whether the tool bar group of that name shows its tools expanded. */
    public static synchronized void setGroupAutoExpand(String group, boolean expand) {
        s_groupAutoExpand.put(group, Boolean.valueOf(expand));
    }

    public Map getToolBarMap() {
        return getToolbarGroups();
    }
}
