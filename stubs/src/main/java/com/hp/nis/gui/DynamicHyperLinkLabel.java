// Stand-in for the host's com.hp.nis.gui.DynamicHyperLinkLabel: a label that looks and acts like a
// link; a click calls performAction.
package com.hp.nis.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class DynamicHyperLinkLabel extends JLabel {
    public DynamicHyperLinkLabel(String text) {
        super(text);
        setForeground(Color.BLUE.darker());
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
