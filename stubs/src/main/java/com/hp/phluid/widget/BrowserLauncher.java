// Stand-in for the host's com.hp.phluid.widget.BrowserLauncher.
package com.hp.phluid.widget;

public class BrowserLauncher {
}
