// Stand-in for the host's com.hp.phluid.widget.I18nOptionPane: option dialogs with translated
// button texts (here the plain ones).
package com.hp.phluid.widget;

import java.awt.Component;

import javax.swing.JOptionPane;

public class I18nOptionPane {
    public static void showMessageDialog(Component parent, Object msg, String title, int type) {
        JOptionPane.showMessageDialog(parent, msg, title, type);
    }

    public static int showConfirmDialog(Component parent, Object msg, String title, int options, int type) {
        return JOptionPane.showConfirmDialog(parent, msg, title, options, type);
    }
}
