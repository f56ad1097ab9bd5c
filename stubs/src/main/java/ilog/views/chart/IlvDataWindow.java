// Stand-in for the chart library's data window: the x range of a dragged rectangle.
package ilog.views.chart;

public class IlvDataWindow {
    public IlvDataInterval xRange;

    public IlvDataWindow(double xMin, double xMax) {
        xRange = new IlvDataInterval(xMin, xMax);
    }
}
