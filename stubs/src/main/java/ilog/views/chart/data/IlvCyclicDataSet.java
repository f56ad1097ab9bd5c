// Stand-in for the chart library's cyclic data set: a fixed capacity, where adding to a full set drops the
// oldest point; x is the point's running index.
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.List;

public class IlvCyclicDataSet extends IlvDataSet {
    private final int capacity;
    private final List<Double> values = new ArrayList<Double>();
    private int firstIndex;

    public IlvCyclicDataSet(String name, int capacity, int mode, boolean useXValues) {
        super(name);
        this.capacity = capacity;
    }

    public void addData(double x, double y) {
        if (values.size() == capacity) {
            values.remove(0);
            firstIndex++;
        }
        values.add(y);
        changed();
    }

    public void setData(int i, double x, double y) {
        values.set(i, y);
        changed();
    }

    public int getDataCount() {
        return values.size();
    }

    public double getXData(int i) {
        return firstIndex + i;
    }

    public double getYData(int i) {
        return values.get(i);
    }

    protected int getFirstIndex() {
        return firstIndex;
    }
}
