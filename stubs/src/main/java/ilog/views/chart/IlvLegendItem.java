// Stand-in for the chart library's legend item: a label with room for a symbol at its left.
package ilog.views.chart;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

public class IlvLegendItem extends JComponent {
    private final String label;

    public IlvLegendItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(label) + 26, Math.max(17, fm.getHeight()));
    }

    protected void paintComponent(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        g.drawString(label, 22, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
    }
}
