// Stand-in for the host's com.hp.phluid.base.StandardNavSelector: the plain nav selector.
package com.hp.phluid.base;

import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;

public class StandardNavSelector extends NavSelector {
    public StandardNavSelector(NavContainer nc) {
        super(nc);
    }
}
