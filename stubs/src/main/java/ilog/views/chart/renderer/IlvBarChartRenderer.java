// Stand-in for the chart library's bar renderer: mode 1 draws the sets over each other in one bar slot,
// mode 2 side by side.
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.data.IlvDataSet;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

public class IlvBarChartRenderer extends IlvChartRenderer {
    private final int mode;

    public IlvBarChartRenderer() {
        this(1);
    }

    public IlvBarChartRenderer(int mode) {
        this.mode = mode;
    }

    protected void drawData(Graphics2D g, Rectangle plot, IlvChart chart) {
        List<IlvDataSet> sets = getDataSets();
        int slots = chart.getSlotCount();
        for (int s = 0; s < sets.size(); s++) {
            IlvDataSet set = sets.get(s);
            for (int i = 0; i < set.getDataCount() && i < slots; i++) {
                // one slot is [from, from + 1) in slot units; bars take 70% of it
                double from = i + 0.15;
                double width = 0.7;
                if (mode == 2) {
                    width /= sets.size();
                    from += s * width;
                }
                Rectangle bar = chart.toScreen(from, width, set.getYData(i));
                IlvDisplayPoint point = newPoint(set, i, chart.topOf(bar));
                drawShape(g, bar, point, getStyle(set, s, point, null));
            }
        }
    }
}
