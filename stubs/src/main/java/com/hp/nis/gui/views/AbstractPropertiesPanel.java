// Stand-in for the host's com.hp.nis.gui.views.AbstractPropertiesPanel: key/value rows about one
// model object; initComponents adds the rows, populate refreshes them.
package com.hp.nis.gui.views;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractPropertiesPanel<T> extends AbstractJPanel {
    protected T m_obj;
    private final JPanel m_rows = new JPanel(new GridBagLayout());
    private int m_row;

    public AbstractPropertiesPanel(T obj) {
        super(8);
        m_obj = obj;
        setLayout(new java.awt.BorderLayout());
        add(m_rows, java.awt.BorderLayout.NORTH);
    }

    /** Builds the rows for the object. */
    public void initPropertiesPanel(T obj) {
        m_obj = obj;
        m_rows.removeAll();
        m_row = 0;
        init();
    }

    public T getModel() {
        return m_obj;
    }

    protected void addKeyValuePair(JLabel key, JLabel value) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = m_row++;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(2, 2, 2, 12);
        m_rows.add(key, c);
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        m_rows.add(value, c);
    }

    protected abstract int getRowCount();

    public abstract void populate();

    public String getHelpContextID() {
        return null;
    }

    public void destroy() {
    }
}
