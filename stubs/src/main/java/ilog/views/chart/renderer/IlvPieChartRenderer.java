// Stand-in for the chart library's pie renderer: draws the first data set as a pie, one slice per point.
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDataSet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IlvPieChartRenderer extends IlvChartRenderer {
    private final Map<IlvDataSet, Pie> pies = new HashMap<IlvDataSet, Pie>();

    /** The slices of one data set. */
    public static class Pie {
        private final Set<Integer> exploded = new HashSet<Integer>();

        public void setExploded(int index, boolean explode) {
            if (explode) {
                exploded.add(index);
            } else {
                exploded.remove(index);
            }
        }
    }

    public Pie getPie(IlvDataSet set) {
        Pie pie = pies.get(set);
        if (pie == null) {
            pies.put(set, pie = new Pie());
        }
        return pie;
    }

    protected void drawData(Graphics2D g, Rectangle plot, IlvChart chart) {
        List<IlvDataSet> sets = getDataSets();
        if (sets.isEmpty()) {
            return;
        }
        IlvDataSet set = sets.get(0);
        double total = 0;
        for (int i = 0; i < set.getDataCount(); i++) {
            total += Math.max(0, set.getYData(i));
        }
        int size = Math.min(plot.width, plot.height) - 30;
        if (total <= 0 || size <= 0) {
            return;
        }
        Pie pie = getPie(set);
        double start = 90;
        for (int i = 0; i < set.getDataCount(); i++) {
            double extent = -360 * Math.max(0, set.getYData(i)) / total;
            double middle = Math.toRadians(start + extent / 2);
            int shift = pie.exploded.contains(i) ? 8 : 0;
            double x = plot.getCenterX() - size / 2 + shift * Math.cos(middle);
            double y = plot.getCenterY() - size / 2 - shift * Math.sin(middle);
            Arc2D slice = new Arc2D.Double(x, y, size, size, start, extent, Arc2D.PIE);
            Point place = new Point((int) (x + size / 2 + size / 3 * Math.cos(middle)), (int) (y + size / 2 - size / 3 * Math.sin(middle)));
            IlvDisplayPoint point = newPoint(set, i, place);
            IlvStyle byIndex = new IlvStyle(Color.white, IlvColor.getGradient(0, (Color) IlvColor.getDefaultColors().toArray()[i % IlvColor.getDefaultColors().size()]));
            drawShape(g, slice, point, getStyle(set, i, point, byIndex));
            start += extent;
        }
    }
}
