// Stand-in for the host's com.hp.nis.gui.lnf.icon.IconFactory.
package com.hp.nis.gui.lnf.icon;

public class IconFactory {
}
