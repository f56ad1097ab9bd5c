// Stand-in for the chart library's data-label annotation: a label drawn at a display point, by default
// with the point's y value just above it.
package ilog.views.chart.graphic;

import ilog.views.chart.IlvDisplayPoint;

import java.awt.Graphics2D;
import java.awt.Point;

public class IlvDataLabelAnnotation {
    private String text;
    private final IlvLabelRenderer labelRenderer = new IlvLabelRenderer();

    public void setText(String text) {
        this.text = text;
    }

    public IlvLabelRenderer getLabelRenderer() {
        return labelRenderer;
    }

    protected Point computeLabelLocation(String text, IlvDisplayPoint point) {
        Point p = point.getPoint();
        p.y -= 12;
        return p;
    }

    /** Draws the label of the point; called by the chart. */
    public void draw(Graphics2D g, IlvDisplayPoint point) {
        double y = point.getYData();
        String label = text != null ? text : y == Math.rint(y) ? String.valueOf((long) y) : String.valueOf(y);
        labelRenderer.paint(g, label, computeLabelLocation(label, point));
    }
}
