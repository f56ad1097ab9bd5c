// Stand-in for the chart library's axis: the data minimum, the direction and the visible range.
package ilog.views.chart;

public class IlvAxis {
    private double dataMin = Double.NaN;
    private boolean reversed;
    private IlvDataInterval visibleRange = new IlvDataInterval(0, 0);

    public void setDataMin(double dataMin) {
        this.dataMin = dataMin;
    }

    double getDataMin() {
        return dataMin;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    boolean isReversed() {
        return reversed;
    }

    public IlvDataInterval getVisibleRange() {
        return visibleRange;
    }

    void setVisibleRange(double min, double max) {
        visibleRange = new IlvDataInterval(min, max);
    }
}
