// Stand-in for the chart library's display point: one drawn point of a data set, with its place on screen.
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;

import java.awt.Point;

public class IlvDisplayPoint {
    private final IlvChartRenderer renderer;
    private final IlvDataSet dataSet;
    private final int index;
    private final Point point;

    public IlvDisplayPoint(IlvChartRenderer renderer, IlvDataSet dataSet, int index, Point point) {
        this.renderer = renderer;
        this.dataSet = dataSet;
        this.index = index;
        this.point = point;
    }

    public IlvChartRenderer getRenderer() {
        return renderer;
    }

    public IlvDataSet getDataSet() {
        return dataSet;
    }

    /** Running index of the point in its data set. */
    public int getIndex() {
        return index;
    }

    public double getYData() {
        return dataSet.getYData(index - dataSet.getData().getIndex(0));
    }

    /** Place on screen, in the chart's coordinates. */
    public Point getPoint() {
        return new Point(point);
    }

    boolean samePoint(IlvDisplayPoint other) {
        return other != null && other.renderer == renderer && other.dataSet == dataSet && other.index == index;
    }
}
