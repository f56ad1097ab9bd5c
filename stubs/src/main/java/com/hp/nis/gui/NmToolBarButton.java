// Stand-in for the host's com.hp.nis.gui.NmToolBarButton: a flat tool bar button for an action.
package com.hp.nis.gui;

import javax.swing.Action;
import javax.swing.JButton;

public class NmToolBarButton extends JButton {
    public NmToolBarButton(Action a) {
        super(a);
        setFocusable(false);
        if (getIcon() != null)
            setHideActionText(true);
    }
}
