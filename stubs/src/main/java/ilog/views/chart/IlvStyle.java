// Stand-in for the chart library's style: a stroke paint and a fill paint. A gradient fill is stretched
// over the shape it fills.
package ilog.views.chart;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

public class IlvStyle {
    private final Paint stroke;
    private final Paint fill;

    public IlvStyle(Color color) {
        this(color, color);
    }

    public IlvStyle(Paint stroke, Paint fill) {
        this.stroke = stroke;
        this.fill = fill;
    }

    public void fill(Graphics2D g, Shape shape) {
        Paint paint = fill;
        if (fill instanceof GradientPaint) {
            GradientPaint gradient = (GradientPaint) fill;
            Rectangle r = shape.getBounds();
            paint = new GradientPaint(r.x, r.y, gradient.getColor1(), r.x + r.width, r.y, gradient.getColor2());
        }
        g.setPaint(paint);
        g.fill(shape);
    }

    public void draw(Graphics2D g, Shape shape) {
        g.setPaint(stroke instanceof GradientPaint ? ((GradientPaint) stroke).getColor2() : stroke);
        g.draw(shape);
    }

    public void fillRect(Graphics g, int x, int y, int width, int height) {
        fill((Graphics2D) g, new Rectangle(x, y, width, height));
    }

    public void drawRect(Graphics g, int x, int y, int width, int height) {
        draw((Graphics2D) g, new Rectangle(x, y, width, height));
    }
}
