// Stand-in for the host's com.hp.nis.gui.views.AbstractJPanel: a panel that builds its components,
// fills them and then adds its listeners when init() runs.
package com.hp.nis.gui.views;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AbstractJPanel extends JPanel {
    public AbstractJPanel() {
    }

    /** With an empty border of that many pixels. */
    public AbstractJPanel(int padding) {
        setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }

    protected void init() {
        initComponents();
        populateFields();
        setupListeners();
    }

    protected void initComponents() {
    }

    protected void populateFields() {
    }

    protected void setupListeners() {
    }

    // ---- members of the configurator (part 003)

    /** With the layout and an empty border of that many pixels. */
    public AbstractJPanel(java.awt.LayoutManager layout, int padding) {
        super(layout);
        setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }
}
