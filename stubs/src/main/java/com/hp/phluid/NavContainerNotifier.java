// Stand-in for the host's com.hp.phluid.NavContainerNotifier: where nav container listeners register.
package com.hp.phluid;

public interface NavContainerNotifier {
    void addNavContainerListener(NavContainerListener l);

    void removeNavContainerListener(NavContainerListener l);
}
