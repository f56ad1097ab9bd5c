// Stand-in for the chart library's pattern paint: a hatch of the foreground over the background.
package ilog.views.util.java2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class IlvPattern extends TexturePaint {
    public IlvPattern(int pattern, Color foreground, Color background) {
        // The pattern argument is ignored here: always one diagonal hatch, unlike the library.
        super(tile(foreground, background), new Rectangle(0, 0, 4, 4));
    }

    private static BufferedImage tile(Color foreground, Color background) {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 4, 4);
        g.setColor(foreground);
        g.drawLine(0, 3, 3, 0);
        g.dispose();
        return image;
    }
}
