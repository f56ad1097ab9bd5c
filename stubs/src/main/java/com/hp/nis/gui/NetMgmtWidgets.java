// Stand-in for the host's com.hp.nis.gui.NetMgmtWidgets.
package com.hp.nis.gui;

public class NetMgmtWidgets {
}
