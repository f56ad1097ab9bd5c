// Stand-in for the host's com.hp.nis.gui.NetMgmtWidgets: the console's widget factory.
package com.hp.nis.gui;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class NetMgmtWidgets {
    public static JScrollPane scrollPane(Component c) {
        return new JScrollPane(c);
    }

    public static JSplitPane splitPane(int orientation, Component a, Component b) {
        JSplitPane sp = new JSplitPane(orientation, a, b);
        sp.setContinuousLayout(true);
        sp.setResizeWeight(0.5);
        return sp;
    }

    public static JTextField textField() {
        return new JTextField();
    }
}
