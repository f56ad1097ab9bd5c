// Stand-in for the host's com.hp.phluid.widget.BrowserLauncher: opens an address in the desktop's
// browser; where there is none it only says so.
package com.hp.phluid.widget;

import java.awt.Desktop;
import java.net.URI;

public class BrowserLauncher {
    public static void openURL(String url) throws java.io.IOException {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            // falls through to the message
        }
        System.out.println("No browser to open " + url);
    }
}
