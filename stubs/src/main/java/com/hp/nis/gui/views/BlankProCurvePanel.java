// Stand-in for the host's com.hp.nis.gui.views.BlankProCurvePanel: a plain page with a title and a
// description on top (the subclass may lay out that region itself).
package com.hp.nis.gui.views;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BlankProCurvePanel extends JPanel {
    private final JLabel m_title;
    private final JLabel m_desc;

    public BlankProCurvePanel(String title, String description) {
        super(new BorderLayout());
        m_title = new JLabel(title);
        m_title.setFont(m_title.getFont().deriveFont(Font.BOLD, 16f));
        m_desc = new JLabel(description);
        JComponent north = getNorthRegion();
        north.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        add(north, BorderLayout.NORTH);
    }

    public JLabel getTitleLabel() {
        return m_title;
    }

    public JLabel getDescriptionLabel() {
        return m_desc;
    }

    protected JComponent getNorthRegion() {
        JPanel p = new JPanel(new BorderLayout(0, 6));
        p.add(m_title, BorderLayout.NORTH);
        p.add(m_desc, BorderLayout.CENTER);
        return p;
    }
}
