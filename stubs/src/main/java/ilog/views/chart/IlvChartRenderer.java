// Stand-in for the chart library's renderer: draws the data sets of its data source with styles and
// rendering hints, keeps the drawn shapes for picking, and draws data-label annotations.
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDataRenderingHint;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class IlvChartRenderer {
    IlvChart chart;
    private IlvDataSource dataSource;
    private IlvStyle[] styles;
    private final Map<IlvDataSet, IlvDataRenderingHint> setHints = new HashMap<IlvDataSet, IlvDataRenderingHint>();
    private final Map<IlvDataSet, Map<Integer, IlvDataRenderingHint>> pointHints = new HashMap<IlvDataSet, Map<Integer, IlvDataRenderingHint>>();
    private final Map<IlvDataSet, Map<Integer, IlvDataLabelAnnotation>> annotations = new LinkedHashMap<IlvDataSet, Map<Integer, IlvDataLabelAnnotation>>();
    private final List<Shape> shapes = new ArrayList<Shape>();
    private final List<IlvDisplayPoint> points = new ArrayList<IlvDisplayPoint>();
    private Rectangle2D plotRect = new Rectangle();

    public void setDataSource(IlvDataSource dataSource) {
        this.dataSource = dataSource;
        if (chart != null) {
            chart.watch(dataSource);
        }
    }

    public IlvDataSource getDataSource() {
        return dataSource != null || chart == null ? dataSource : chart.getDataSource();
    }

    boolean hasOwnDataSource() {
        return dataSource != null;
    }

    public void setStyles(IlvStyle[] styles) {
        this.styles = styles;
    }

    public void setRenderingHint(IlvDataSet set, IlvDataRenderingHint hint) {
        setHints.put(set, hint);
        repaint();
    }

    public void setRenderingHint(IlvDataSet set, int index, IlvDataRenderingHint hint) {
        Map<Integer, IlvDataRenderingHint> hints = pointHints.get(set);
        if (hints == null) {
            pointHints.put(set, hints = new HashMap<Integer, IlvDataRenderingHint>());
        }
        hints.put(index, hint);
        repaint();
    }

    public void setAnnotation(IlvDataSet set, int index, IlvDataLabelAnnotation annotation) {
        Map<Integer, IlvDataLabelAnnotation> byIndex = annotations.get(set);
        if (byIndex == null) {
            annotations.put(set, byIndex = new HashMap<Integer, IlvDataLabelAnnotation>());
        }
        if (annotation == null) {
            byIndex.remove(index);
        } else {
            byIndex.put(index, annotation);
        }
        repaint();
    }

    /** Value labels on the drawn points: kept, not drawn. */
    public void setDataLabeling(int mode) {
    }

    /**
     * The mode is ignored in this stub and no value labels are drawn, unlike the chart library's
     * renderer, which labels the drawn points as the mode asks.
     */
    public void setDataLabelling(int mode) {
    }

    /**
     * The layout is ignored here because this stub draws no data labels, while the chart library
     * uses it to place them.
     */
    public void setDataLabelLayout(int layout) {
    }

    public Rectangle2D getPlotRect() {
        return plotRect;
    }

    private void repaint() {
        if (chart != null) {
            chart.repaint();
        }
    }

    /** The sets drawn, in data source order, without empty slots. */
    protected List<IlvDataSet> getDataSets() {
        List<IlvDataSet> sets = new ArrayList<IlvDataSet>();
        IlvDataSource source = getDataSource();
        for (int i = 0; source != null && i < source.getDataSetCount(); i++) {
            if (source.getDataSet(i) != null) {
                sets.add(source.getDataSet(i));
            }
        }
        return sets;
    }

    /** Style of one point: its point hint, else its set hint, else the renderer style of the set's slot. */
    protected IlvStyle getStyle(IlvDataSet set, int slot, IlvDisplayPoint point, IlvStyle byIndex) {
        IlvStyle style = byIndex != null ? byIndex : getSlotStyle(slot);
        Map<Integer, IlvDataRenderingHint> hints = pointHints.get(set);
        IlvDataRenderingHint hint = hints != null && hints.containsKey(point.getIndex()) ? hints.get(point.getIndex()) : setHints.get(set);
        return hint != null ? hint.getStyle(point, style) : style;
    }

    IlvStyle getSlotStyle(int slot) {
        return styles != null && slot < styles.length ? styles[slot] : new IlvStyle(IlvColor.getDefaultColor(slot));
    }

    /** Draws into the plot rectangle, in chart coordinates, and remembers each shape for picking. */
    void draw(Graphics2D g, Rectangle plot, IlvChart chart) {
        plotRect = plot;
        shapes.clear();
        points.clear();
        for (IlvDataSet set : getDataSets()) {
            set.addView(chart);
        }
        drawData(g, plot, chart);
    }

    protected abstract void drawData(Graphics2D g, Rectangle plot, IlvChart chart);

    /** Fills and outlines a shape and makes it pickable as the given point. */
    protected void drawShape(Graphics2D g, Shape shape, IlvDisplayPoint point, IlvStyle style) {
        style.fill(g, shape);
        style.draw(g, shape);
        shapes.add(shape);
        points.add(point);
    }

    protected IlvDisplayPoint newPoint(IlvDataSet set, int i, Point place) {
        return new IlvDisplayPoint(this, set, set.getData().getIndex(i), place);
    }

    IlvDisplayPoint pick(Point p) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Rectangle2D r = shapes.get(i).getBounds2D();
            // thin bars stay pickable; empty ones (value 0) are not
            if (shapes.get(i).contains(p) || !r.isEmpty() && r.getHeight() < 4 && new Rectangle2D.Double(r.getX(), r.getMaxY() - 4, r.getWidth(), 8).contains(p)) {
                return points.get(i);
            }
        }
        return null;
    }

    void drawAnnotations(Graphics2D g) {
        for (int i = 0; i < points.size(); i++) {
            IlvDisplayPoint point = points.get(i);
            Map<Integer, IlvDataLabelAnnotation> byIndex = annotations.get(point.getDataSet());
            if (byIndex != null && byIndex.get(point.getIndex()) != null) {
                byIndex.get(point.getIndex()).draw(g, point);
            }
        }
    }
}
