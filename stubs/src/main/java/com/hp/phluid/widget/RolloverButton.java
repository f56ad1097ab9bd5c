// Stand-in for the host's com.hp.phluid.widget.RolloverButton: a borderless button that shows its
// border under the mouse.
package com.hp.phluid.widget;

import javax.swing.Icon;
import javax.swing.JButton;

public class RolloverButton extends JButton {
    public RolloverButton(String text, Icon icon) {
        super(text, icon);
        setRolloverEnabled(true);
        setBorderPainted(false);
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover()));
    }
}
