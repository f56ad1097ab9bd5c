// Stand-in for the host's com.hp.nis.gui.DynamicHyperLinkLabel: a label shown as a link; a click
// calls performAction.
package com.hp.nis.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DynamicHyperLinkLabel extends javax.swing.JLabel {
    public DynamicHyperLinkLabel() {
        this("");
    }

    public DynamicHyperLinkLabel(String text) {
        super("<html><u>" + text + "</u></html>");
        setForeground(java.awt.Color.BLUE.darker());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (isEnabled())
                    performAction(e);
            }
        });
    }

    public void performAction(MouseEvent e) {
    }
}
