// Stand-in for the host's com.hp.phluid.widget.SubtleBevelBorder: a thin bevel in the colours of
// the component it borders.
package com.hp.phluid.widget;

import java.awt.Component;

import javax.swing.border.BevelBorder;

public class SubtleBevelBorder extends BevelBorder {
    public SubtleBevelBorder(Component c, int type) {
        super(type, c.getBackground().brighter(), c.getBackground().darker());
    }
}
