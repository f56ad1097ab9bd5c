// Stand-in for the chart library's view of a data set's points: gives each point's running index.
package ilog.views.chart.data;

public class IlvDataPoints {
    private final int firstIndex;

    public IlvDataPoints(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    /** Running index of the i-th point held now. */
    public int getIndex(int i) {
        return firstIndex + i;
    }
}
