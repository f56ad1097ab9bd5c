// Stand-in for the host's com.hp.nis.gui.lnf.icon.StatusIcon.
package com.hp.nis.gui.lnf.icon;

public class StatusIcon {
}
