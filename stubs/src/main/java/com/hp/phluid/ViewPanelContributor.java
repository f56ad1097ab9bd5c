// Stand-in for the host's com.hp.phluid.ViewPanelContributor: adds tabs to a nav object's view.
package com.hp.phluid;

import java.util.Vector;

public interface ViewPanelContributor {
    Vector getViewPanelContribution(NavObject no, NavSelector sel, ProgressIndicator p, String ctx, Config cfg, Resource res);
}
