// Stand-in for the host's com.hp.nis.gui.views.AbstractJPanel: a panel that builds its widgets in
// initComponents when init is called.
package com.hp.nis.gui.views;

public class AbstractJPanel extends javax.swing.JPanel {
    public void init() {
        initComponents();
    }

    protected void initComponents() {
    }
}
