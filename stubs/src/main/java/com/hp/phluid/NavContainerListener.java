// Stand-in for the host's com.hp.phluid.NavContainerListener: told when nav objects come and go.
package com.hp.phluid;

import java.util.Vector;

public interface NavContainerListener {
    void navObjectAdded(NavObject no, String navPath, NavContainer nc);

    void navObjectWillBeRemoved(NavObject no, String navPath, Vector children, NavContainer nc, String reason);

    void navObjectRemoved(NavObject no, String navPath, Vector children, NavContainer nc, String reason);
}
