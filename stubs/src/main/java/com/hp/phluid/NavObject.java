// Stand-in for the host's com.hp.phluid.NavObject: a node of the navigation tree over a model
// object, with its view-panel tabs and popup contributors.
package com.hp.phluid;

import java.util.Vector;

import javax.swing.Icon;

public abstract class NavObject {
    private static long s_nextId;

    protected Object model;
    private final int m_uniqueID;
    private final Vector m_popupContributors = new Vector();
    private final Vector m_viewContributors = new Vector();

    public NavObject(Object model) {
        this.model = model;
        synchronized (NavObject.class) {
            m_uniqueID = (int) ++s_nextId;
        }
    }

    public Object getModel() {
        return model;
    }

    public abstract String getName();

    public String getTitle() {
        return getName();
    }

    public String getToolTip() {
        return getTitle();
    }

    public Icon getIcon(boolean expanded) {
        return null;
    }

    public Icon getIcon() {
        return getIcon(false);
    }

    public String getConfigKey() {
        return getClass().getName();
    }

    public int getUniqueID() {
        return m_uniqueID;
    }

    public void addPopupContributor(PopupContributor pc) {
        m_popupContributors.add(pc);
    }

    public void removePopupContributor(PopupContributor pc) {
        m_popupContributors.remove(pc);
    }

    public Vector getPopupContributors() {
        return m_popupContributors;
    }

    public void addViewPanelContributor(ViewPanelContributor vc) {
        if (!m_viewContributors.contains(vc))
            m_viewContributors.add(vc);
    }

    /** The tabs the view panel shows for this node: its own, then the contributed ones. */
    public Vector getViewPanelTabs(NavSelector sel, ProgressIndicator p, String ctx, Config cfg, Resource res) {
        Vector v = new Vector();
        Vector own = getBaseViewPanelTabs(sel, p, ctx, cfg, res);
        if (own != null)
            v.addAll(own);
        for (Object c : new Vector(m_viewContributors)) {
            Vector more = ((ViewPanelContributor) c).getViewPanelContribution(this, sel, p, ctx, cfg, res);
            if (more != null)
                v.addAll(more);
        }
        return v;
    }

    protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator p, String ctx, Config cfg, Resource res) {
        return new Vector();
    }

    public String toString() {
        return getName();
    }
}
