// Stand-in for the chart library's interval of data values.
package ilog.views.chart;

public class IlvDataInterval {
    public double min;
    public double max;

    public IlvDataInterval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getLength() {
        return max - min;
    }
}
