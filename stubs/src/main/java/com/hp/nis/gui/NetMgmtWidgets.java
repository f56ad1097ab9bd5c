// Stand-in for the host's com.hp.nis.gui.NetMgmtWidgets: the console's widget factory.
package com.hp.nis.gui;

import java.awt.Component;

import javax.swing.JScrollPane;

public class NetMgmtWidgets {
    public static JScrollPane scrollPane(Component view) {
        return new JScrollPane(view);
    }
}
