// Stand-in for the chart library's chart: a Java2D painter of bar (cartesian, type 1) and pie (type 3)
// charts, with the code's header and footer components around the plot, a legend, and interactors that get
// the display point under the mouse. Zoom and scroll are inert: the chart always shows all of its data.
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.interactor.IlvChartInteractor;
import ilog.views.chart.renderer.IlvPieChartRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

public class IlvChart extends JPanel {
    public static final int PIE = 3;

    private int type;
    private final List<IlvChartRenderer> renderers = new ArrayList<IlvChartRenderer>();
    private IlvDataSource dataSource;
    private final Set<IlvDataSource> watched = new HashSet<IlvDataSource>();
    private final IlvScale xScale = new IlvScale();
    private final IlvScale yScale = new IlvScale();
    private final IlvAxis xAxis = new IlvAxis();
    private final IlvAxis yAxis = new IlvAxis();
    private boolean yGrid = true;
    private boolean antiAliasing;
    private boolean projectorReversed;
    private IlvLegend legend;
    private JScrollBar xScrollBar;
    private JComponent header;
    private JComponent footer;
    private final JPanel top = new JPanel();
    private final JComponent plotArea = new JComponent() {
    };
    private final List<IlvChartInteractor> interactors = new ArrayList<IlvChartInteractor>();
    private final View3D view3D = new View3D();

    // geometry of the last paint
    private Rectangle area = new Rectangle();
    private int slots = 1;
    private double yMin;
    private double yMax = 1;

    /** The 3-D view settings; the chart is drawn flat. */
    public static class View3D {
        /**
         * The rotation is ignored in this stub and the chart is always drawn flat, unlike the
         * chart library, whose 3-D view turns the drawn chart by this angle.
         */
        public void setRotation(double rotation) {
        }
    }

    public IlvChart() {
        this(1);
    }

    public IlvChart(int type) {
        super(new BorderLayout());
        setBackground(Color.white);
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        add(top, BorderLayout.NORTH);
        // The plot's size before a layout gives it room, so that a packed window shows it.
        plotArea.setPreferredSize(new Dimension(240, 140));
        add(plotArea, BorderLayout.CENTER);
        setType(type);
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                dispatch(e);
            }

            public void mouseExited(MouseEvent e) {
                dispatch(e);
            }

            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setType(int type) {
        this.type = type;
        if (type == PIE && !(getRenderer(0) instanceof IlvPieChartRenderer)) {
            setRenderer(0, new IlvPieChartRenderer());
        }
        repaint();
    }

    public void setDataSource(IlvDataSource dataSource) {
        this.dataSource = dataSource;
        watch(dataSource);
    }

    /** The chart's data source; without one, that of the first renderer that has its own. */
    public IlvDataSource getDataSource() {
        if (dataSource == null) {
            for (IlvChartRenderer renderer : renderers) {
                if (renderer.hasOwnDataSource()) {
                    return renderer.getDataSource();
                }
            }
            setDataSource(new IlvDefaultDataSource());
        }
        return dataSource;
    }

    void watch(IlvDataSource source) {
        if (source != null && watched.add(source)) {
            source.addChangeListener(new Runnable() {
                public void run() {
                    updateLegend();
                    repaint();
                }
            });
        }
        updateLegend();
        repaint();
    }

    public void addRenderer(IlvChartRenderer renderer) {
        setRenderer(renderers.size(), renderer);
    }

    public void setRenderer(int i, IlvChartRenderer renderer) {
        renderer.chart = this;
        if (i < renderers.size()) {
            renderers.set(i, renderer);
        } else {
            renderers.add(renderer);
        }
        if (renderer.hasOwnDataSource()) {
            watch(renderer.getDataSource());
        }
        updateLegend();
        repaint();
    }

    public IlvChartRenderer getRenderer(int i) {
        return i < renderers.size() ? renderers.get(i) : null;
    }

    public IlvScale getXScale() {
        return xScale;
    }

    public IlvScale getYScale(int i) {
        // The index is ignored in this stub, so every index gives the one shared y scale, unlike
        // the chart library, which keeps a scale for each y axis.
        return yScale;
    }

    public IlvAxis getXAxis() {
        return xAxis;
    }

    /**
     * As with getYScale, every index gives the same single axis here, whereas the chart library
     * has an axis for each y axis index.
     */
    public IlvAxis getYAxis(int i) {
        return yAxis;
    }

    /**
     * The argument is ignored in this stub and no x grid lines are ever drawn, unlike the chart
     * library, which shows or hides the grid of the x axis.
     */
    public void setXGridVisible(boolean visible) {
    }

    public void setYGridVisible(boolean visible) {
        yGrid = visible;
    }

    public void setAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
    }

    /** Reversed: the x axis runs down the side and the bars lie across. */
    public void setProjectorReversed(boolean reversed) {
        projectorReversed = reversed;
    }

    public View3D get3DView() {
        return view3D;
    }

    public void setLegend(IlvLegend legend) {
        this.legend = legend;
        legend.chart = this;
        updateLegend();
    }

    public void addLegend(IlvLegend legend, String position) {
        if (this.legend != null && this.legend != legend) {
            remove(this.legend);
        }
        String old = legend.position;
        setLegend(legend);
        legend.position = position;
        top.add(legend);
        legend.setVisible(true);
        revalidate();
        if (old != null && !old.equals(position)) {
            legend.dockingChanged(position);
        }
    }

    public void setLegendVisible(boolean visible) {
        if (legend != null) {
            legend.setVisible(visible);
        }
    }

    public String getLegendPosition() {
        return legend != null && legend.position != null ? legend.position : "North_Top";
    }

    public void remove(Component component) {
        if (component == legend && legend.getParent() == top) {
            top.remove(component);
        } else {
            super.remove(component);
        }
    }

    public void addInteractor(IlvChartInteractor interactor) {
        interactors.add(interactor);
    }

    /**
     * The scroll bar is only stored here and is never linked to the x axis or shown, unlike the
     * chart library, where it scrolls the visible x range.
     */
    public void setXScrollBar(JScrollBar scrollBar) {
        xScrollBar = scrollBar;
    }

    public JScrollBar getXScrollBar() {
        return xScrollBar;
    }

    public void setHeader(JComponent header) {
        if (this.header != null && this.header.getParent() == top) {
            top.remove(this.header);
        }
        this.header = header;
        if (header != null) {
            top.add(header, 0);
        }
        revalidate();
        repaint();
    }

    public void setHeaderText(String text) {
        setHeader(new JLabel(text, SwingConstants.CENTER));
    }

    public void setFooter(JComponent footer) {
        if (this.footer != null && this.footer.getParent() == this) {
            super.remove(this.footer);
        }
        this.footer = footer;
        if (footer != null) {
            add(footer, BorderLayout.SOUTH);
        }
        revalidate();
    }

    private void updateLegend() {
        if (legend == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        List<IlvStyle> styles = new ArrayList<IlvStyle>();
        for (IlvChartRenderer renderer : renderers) {
            List<IlvDataSet> sets = renderer.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                names.add(sets.get(s).getName());
                styles.add(renderer.getSlotStyle(s));
            }
        }
        legend.show(names, styles);
    }

    private void dispatch(MouseEvent e) {
        IlvDisplayPoint point = null;
        for (int i = renderers.size() - 1; i >= 0 && point == null && e.getID() != MouseEvent.MOUSE_EXITED; i--) {
            point = renderers.get(i).pick(e.getPoint());
        }
        for (IlvChartInteractor interactor : new ArrayList<IlvChartInteractor>(interactors)) {
            interactor.handle(e, point);
        }
    }

    /** Number of bar slots: the longest data set. */
    public int getSlotCount() {
        return slots;
    }

    /** Screen rectangle of a bar over slots [from, from + width) up to value, in chart coordinates. */
    public Rectangle toScreen(double from, double width, double value) {
        double v = Math.max(yMin, Math.min(yMax, value));
        double length = (v - yMin) / (yMax - yMin);
        if (projectorReversed) {
            double step = area.height / (double) slots;
            double y = xAxis.isReversed() ? area.y + from * step : area.getMaxY() - (from + width) * step;
            return new Rectangle(area.x, (int) y, (int) Math.round(length * area.width), (int) Math.max(1, width * step));
        }
        double step = area.width / (double) slots;
        double x = xAxis.isReversed() ? area.getMaxX() - (from + width) * step : area.x + from * step;
        int height = (int) Math.round(length * area.height);
        return new Rectangle((int) x, area.y + area.height - height, (int) Math.max(1, width * step), height);
    }

    /** The point at the end of a bar. */
    public Point topOf(Rectangle bar) {
        return projectorReversed ? new Point(bar.x + bar.width, (int) bar.getCenterY()) : new Point((int) bar.getCenterX(), bar.y);
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics.create();
        if (antiAliasing) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        Rectangle plot = plotArea.getBounds();
        if (type == PIE) {
            area = plot;
        } else {
            layoutAxes(g, plot);
        }
        for (IlvChartRenderer renderer : renderers) {
            renderer.draw(g, area, this);
        }
        g.dispose();
    }

    public void paint(Graphics graphics) {
        super.paint(graphics);
        Graphics2D g = (Graphics2D) graphics.create();
        for (IlvChartRenderer renderer : renderers) {
            renderer.drawAnnotations(g);
        }
        g.dispose();
    }

    /** Finds the value range and the slots, and draws the axes, value grid and labels around the bars' area. */
    private void layoutAxes(Graphics2D g, Rectangle plot) {
        IlvDataSet first = null;
        slots = 1;
        double min = 0;
        double max = 0;
        for (IlvChartRenderer renderer : renderers) {
            for (IlvDataSet set : renderer.getDataSets()) {
                first = first == null ? set : first;
                slots = Math.max(slots, set.getDataCount());
                for (int i = 0; i < set.getDataCount(); i++) {
                    min = Math.min(min, set.getYData(i));
                    max = Math.max(max, set.getYData(i));
                }
            }
        }
        yMin = Double.isNaN(yAxis.getDataMin()) ? min : yAxis.getDataMin();
        double step = niceStep(Math.max(max - yMin, 1) / 5);
        yMax = yMin + Math.max(1, Math.ceil((max - yMin) / step)) * step;
        xAxis.setVisibleRange(0, slots - 1);

        FontMetrics fm = g.getFontMetrics();
        List<String> values = new ArrayList<String>();
        int valueWidth = 0;
        for (double v = yMin; v <= yMax + step / 2; v += step) {
            String text = yScale.label(v, null);
            values.add(text);
            valueWidth = Math.max(valueWidth, fm.stringWidth(text));
        }
        String[] categories = new String[slots];
        int categoryWidth = 0;
        for (int i = 0; first != null && xScale.showsLabels() && i < first.getDataCount(); i++) {
            categories[i] = xScale.label(first.getXData(i), first.getDataLabel(i));
            categoryWidth = Math.max(categoryWidth, fm.stringWidth(categories[i]));
        }
        int line = fm.getHeight();
        if (projectorReversed) {
            area = new Rectangle(plot.x + categoryWidth + 10, plot.y + 8, 0, 0);
            area.width = Math.max(1, plot.width - categoryWidth - 20 - valueWidth / 2);
            area.height = Math.max(1, plot.height - 14 - line);
        } else {
            area = new Rectangle(plot.x + valueWidth + 10, plot.y + 8, 0, 0);
            area.width = Math.max(1, plot.width - valueWidth - 20);
            area.height = Math.max(1, plot.height - 14 - (categoryWidth > 0 ? line : 0));
        }
        for (int k = 0; k < values.size(); k++) {
            Rectangle tick = toScreen(0, 0, yMin + k * step);
            g.setColor(new Color(0xdddddd));
            if (projectorReversed) {
                int x = tick.x + tick.width;
                if (yGrid) {
                    g.drawLine(x, area.y, x, area.y + area.height);
                }
                g.setColor(getForeground());
                g.drawString(values.get(k), x - fm.stringWidth(values.get(k)) / 2, area.y + area.height + fm.getAscent() + 3);
            } else {
                int y = tick.y;
                if (yGrid) {
                    g.drawLine(area.x, y, area.x + area.width, y);
                }
                g.setColor(getForeground());
                g.drawString(values.get(k), area.x - 6 - fm.stringWidth(values.get(k)), y + fm.getAscent() / 2 - 1);
            }
        }
        int free = Integer.MIN_VALUE;
        for (int i = 0; i < slots; i++) {
            if (categories[i] == null || categories[i].length() == 0) {
                continue;
            }
            Rectangle slot = toScreen(i, 1, yMin);
            int width = fm.stringWidth(categories[i]);
            if (projectorReversed) {
                g.drawString(categories[i], area.x - 6 - width, (int) slot.getCenterY() + fm.getAscent() / 2 - 1);
            } else if (slot.getCenterX() - width / 2 >= free) {
                g.drawString(categories[i], (int) slot.getCenterX() - width / 2, area.y + area.height + fm.getAscent() + 3);
                free = (int) slot.getCenterX() + width / 2 + 6;
            }
        }
        g.setColor(Color.gray);
        g.drawLine(area.x, area.y, area.x, area.y + area.height);
        g.drawLine(area.x, area.y + area.height, area.x + area.width, area.y + area.height);
    }

    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude <= 1 ? 1 : raw / magnitude <= 2 ? 2 : raw / magnitude <= 5 ? 5 : 10;
        return Math.max(1, step * magnitude);
    }
}
