// Stand-in for the host's com.hp.nis.gui.lnf.icon.IconFactory: the console's icons, drawn as
// plain placeholder shapes (the host's art is not available).
package com.hp.nis.gui.lnf.icon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconFactory {
    public static Image getAppIconImage() {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    /** A round status light in the status colour. */
    public static Icon getIconFor(int status) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(status == StatusIcon.CRITICAL ? Color.RED : status == StatusIcon.WARNING ? Color.ORANGE : Color.GREEN);
        g.fillOval(3, 3, 10, 10);
        g.dispose();
        return new ImageIcon(img);
    }
}
