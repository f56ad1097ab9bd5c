// Stand-in for the host's com.hp.nis.gui.views.ProCurveHeaderPanel: a dialog's header with a bold
// title, a description and an optional icon.
package com.hp.nis.gui.views;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

public class ProCurveHeaderPanel extends GradientPanel {
    public ProCurveHeaderPanel(String title, String description, Icon icon, boolean separator) {
        setLayout(new BorderLayout(8, 4));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel t = new JLabel(title);
        t.setFont(t.getFont().deriveFont(Font.BOLD, 14f));
        add(t, BorderLayout.NORTH);
        add(new JLabel(description), BorderLayout.CENTER);
        if (icon != null)
            add(new JLabel(icon), BorderLayout.EAST);
    }
}
