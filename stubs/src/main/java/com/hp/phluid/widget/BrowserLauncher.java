// Stand-in for the host's com.hp.phluid.widget.BrowserLauncher: opens a page in the desktop's browser.
package com.hp.phluid.widget;

import java.awt.Desktop;
import java.net.URI;

public class BrowserLauncher {
    public static void openURL(String url) throws Exception {
        Desktop.getDesktop().browse(new URI(url));
    }
}
