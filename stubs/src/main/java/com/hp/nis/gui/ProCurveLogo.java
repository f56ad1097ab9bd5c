// Stand-in for the host's com.hp.nis.gui.ProCurveLogo: the vendor's logo panel, here a blank
// placeholder; a click opens the address it was given.
package com.hp.nis.gui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import com.hp.phluid.widget.BrowserLauncher;

public class ProCurveLogo extends JPanel {
    public ProCurveLogo(final String url) {
        setPreferredSize(new Dimension(120, 40));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    if (url != null)
                        BrowserLauncher.openURL(url);
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
