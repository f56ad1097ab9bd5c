// Stand-in for the host's com.hp.nis.tree.HomeNavObject: the application home node; applications
// contribute dashboard content to it by name and switch it on and off.
package com.hp.nis.tree;

import java.util.HashMap;
import java.util.Map;

import com.hp.nis.gui.ContentContributorIF;
import com.hp.nis.gui.RootNavObject;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Resource;

public class HomeNavObject extends RootNavObject {
    private final Map m_apps = new HashMap();
    private final Map m_enabled = new HashMap();

    public HomeNavObject(BaseUI base) {
        super(null, base, null, base.getNavContainer(), new Resource("com.hp.nis.tree.resource.home"), Long.MAX_VALUE);
    }

    public String getName() {
        return "Home";
    }

    public void addAppDashboardContribution(String app, ContentContributorIF cc) {
        m_apps.put(cc, app);
        m_enabled.putIfAbsent(app, Boolean.TRUE);
        addContentContributor(DASHBOARD, cc);
    }

    public void enableAppDashboardContributedContent(String app, boolean enabled) {
        m_enabled.put(app, Boolean.valueOf(enabled));
    }

    public boolean isAppDashboardContentEnabled(String app) {
        return !Boolean.FALSE.equals(m_enabled.get(app));
    }

    public java.util.List getContentContributors(String region) {
        java.util.List l = super.getContentContributors(region);
        l.removeIf(cc -> m_apps.containsKey(cc) && !isAppDashboardContentEnabled((String) m_apps.get(cc)));
        return l;
    }
}
