// Stand-in for the chart library's label renderer: colours, font and border of an annotation's label.
package ilog.views.chart.graphic;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.border.Border;

public class IlvLabelRenderer {
    private Color background = new Color(255, 255, 225);
    private Color color = Color.black;
    private Font font;
    private Border border;
    private boolean opaque = true;

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    /** Draws the text, one line per '\n', centred on the point. */
    void paint(Graphics2D g, String text, Point center) {
        if (font != null) {
            g.setFont(font);
        }
        FontMetrics fm = g.getFontMetrics();
        String[] lines = text.split("\n");
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, fm.stringWidth(line));
        }
        Rectangle box = new Rectangle(center.x - width / 2 - 4, center.y - lines.length * fm.getHeight() / 2 - 2, width + 8, lines.length * fm.getHeight() + 4);
        if (opaque) {
            g.setColor(background);
            g.fill(box);
        }
        // A set border is never painted in this stub; it only hides the gray box, whereas the
        // library's label renderer draws the border it is given.
        if (border == null) {
            g.setColor(Color.gray);
            g.draw(box);
        }
        g.setColor(color);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], box.x + 4, box.y + 2 + fm.getAscent() + i * fm.getHeight());
        }
    }
}
