// Stand-in for the host's com.hp.phluid.StandardUIComponent: a client component with a part in the
// console window; the client framework hands it the window after initialize.
package com.hp.phluid;

import com.hp.jcore.framework.ClientComponent;

public abstract class StandardUIComponent extends ClientComponent {
    public void registerNavContainerListeners(NavContainerNotifier navCon) {
    }

    public void registerUI(BaseUI base) {
    }
}
