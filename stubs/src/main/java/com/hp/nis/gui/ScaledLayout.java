// Stand-in for the host's com.hp.nis.gui.ScaledLayout: lays components out at fractions of the
// container's size (see ScaledConstraints).
package com.hp.nis.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class ScaledLayout implements LayoutManager2 {
    private final Map m_constraints = new HashMap();

    public void addLayoutComponent(Component c, Object constraints) {
        m_constraints.put(c, constraints);
    }

    public void addLayoutComponent(String name, Component c) {
    }

    public void removeLayoutComponent(Component c) {
        m_constraints.remove(c);
    }

    public Dimension preferredLayoutSize(Container parent) {
        int w = 0;
        int h = 0;
        for (Component c : parent.getComponents()) {
            w += c.getPreferredSize().width;
            h = Math.max(h, c.getPreferredSize().height);
        }
        return new Dimension(w, h);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        int pw = parent.getWidth();
        int ph = parent.getHeight();
        for (Component c : parent.getComponents()) {
            ScaledConstraints sc = (ScaledConstraints) m_constraints.get(c);
            if (sc == null)
                continue;
            int x = (int) (sc.x * pw);
            int y = (int) (sc.y * ph);
            c.setBounds(x, y, size(sc.w, pw, x, c.getPreferredSize().width), size(sc.h, ph, y, c.getPreferredSize().height));
        }
    }

    private static int size(float spec, int total, int at, int preferred) {
        return spec == -1.0f ? preferred : spec == -2.0f ? total - at : (int) (spec * total);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    public void invalidateLayout(Container target) {
    }
}
