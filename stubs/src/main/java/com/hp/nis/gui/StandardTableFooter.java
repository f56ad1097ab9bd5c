// Stand-in for the host's com.hp.nis.gui.StandardTableFooter: the line under a table that counts
// its rows and the selected ones.
package com.hp.nis.gui;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class StandardTableFooter extends JPanel {
    private final JLabel m_label = new JLabel();
    private final Map m_listeners = new HashMap();

    public StandardTableFooter() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(m_label);
    }

    public void setupTableListener(final JTable t) {
        ListSelectionListener sl = e -> update(t);
        TableModelListener ml = e -> update(t);
        t.getSelectionModel().addListSelectionListener(sl);
        t.getModel().addTableModelListener(ml);
        m_listeners.put(t, new Object[] {sl, ml});
        update(t);
    }

    public void removeTableListener(JTable t) {
        Object[] ls = (Object[]) m_listeners.remove(t);
        if (ls != null) {
            t.getSelectionModel().removeListSelectionListener((ListSelectionListener) ls[0]);
            t.getModel().removeTableModelListener((TableModelListener) ls[1]);
        }
    }

    public String getText() {
        return m_label.getText();
    }

    private void update(JTable t) {
        m_label.setText(t.getRowCount() + " items, " + t.getSelectedRowCount() + " selected");
    }
}
