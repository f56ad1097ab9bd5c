// Stand-in for the host's com.hp.nis.gui.GuiUtils: window placement and the console's status
// colours.
package com.hp.nis.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

public class GuiUtils {
    /** The top-left corner that centres a w x h window over the parent (the screen without one). */
    public static Point windowCenter(java.awt.Container parent, int w, int h) {
        if (parent == null || !parent.isShowing())
            return windowCenter(w, h);
        Point p = parent.getLocationOnScreen();
        return new Point(Math.max(0, p.x + (parent.getWidth() - w) / 2), Math.max(0, p.y + (parent.getHeight() - h) / 2));
    }

    public static Point windowCenter(int w, int h) {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        return new Point(Math.max(0, (d.width - w) / 2), Math.max(0, (d.height - h) / 2));
    }

    /** The colour of a status name ("Good", "Critical", ...); grey for others. */
    public static Color getColor(String status) {
        if ("Good".equals(status))
            return new Color(0, 160, 0);
        if ("Critical".equals(status))
            return new Color(200, 0, 0);
        if ("Warning".equals(status) || "Major".equals(status) || "Minor".equals(status))
            return new Color(230, 160, 0);
        return Color.GRAY;
    }
}
