// Stand-in for the host's com.hp.nis.gui.lnf.icon.StatusIcon: the status kinds that have icons.
package com.hp.nis.gui.lnf.icon;

public class StatusIcon {
    public static final int NORMAL = 0;
    public static final int WARNING = 1;
    public static final int CRITICAL = 2;
}
