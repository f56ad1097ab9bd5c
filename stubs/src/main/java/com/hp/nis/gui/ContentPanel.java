// Stand-in for the host's com.hp.nis.gui.ContentPanel: one contributed panel of a region.
package com.hp.nis.gui;

import javax.swing.JComponent;

public interface ContentPanel {
    JComponent getComponent();

    void init();

    void shown();

    void hidden();

    void abandoned();

    void destroy();

    void newUser();

    void modelChanged();

    boolean showTitle();
}
