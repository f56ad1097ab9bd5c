// Stand-in for the host's com.hp.phluid.PopupContributor: adds items to a nav object's popup menu.
package com.hp.phluid;

import java.util.Vector;

public interface PopupContributor {
    Vector getPopupContribution(NavObject no);
}
