// Stand-in for the chart library's legend layout: a row of items above or below a chart, a column beside it.
package ilog.views.chart;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

public class IlvLegendLayout {
    public IlvLegendLayout(IlvLegend legend) {
    }

    protected LayoutManager createNorthSouthLayout() {
        return new FlowLayout(FlowLayout.LEFT, 6, 2);
    }

    protected LayoutManager createEastWestLayout() {
        return new GridLayout(0, 1);
    }
}
