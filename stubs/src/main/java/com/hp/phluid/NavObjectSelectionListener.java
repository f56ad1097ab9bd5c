// Stand-in for the host's com.hp.phluid.NavObjectSelectionListener: told when a nav object is selected.
package com.hp.phluid;

public interface NavObjectSelectionListener {
    void valueChanged(NavObjectSelectionEvent e);
}
