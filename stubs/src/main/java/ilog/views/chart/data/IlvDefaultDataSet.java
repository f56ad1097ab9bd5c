// Stand-in for the chart library's default data set: growable lists of x and y values.
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.List;

public class IlvDefaultDataSet extends IlvDataSet {
    private final List<double[]> points = new ArrayList<double[]>();
    private boolean xValues = true;

    public IlvDefaultDataSet(String name) {
        super(name);
    }

    public IlvDefaultDataSet(String name, double[] yValues) {
        super(name);
        setData(null, yValues, yValues.length);
    }

    /** One set per row of yValues. */
    public static IlvDefaultDataSet[] create(double[][] yValues, int xRow, String[] names, String[] labels) {
        // xRow is ignored here, so each row becomes a set with index x values, whereas the library
        // takes row xRow, when non-negative, as the shared x values rather than a set.
        IlvDefaultDataSet[] sets = new IlvDefaultDataSet[yValues.length];
        for (int i = 0; i < yValues.length; i++) {
            sets[i] = new IlvDefaultDataSet(names == null ? "" : names[i], yValues[i]);
            sets[i].setDataLabels(labels);
        }
        return sets;
    }

    public void useXValues(boolean use) {
        xValues = use;
    }

    public void addData(double x, double y) {
        points.add(new double[] {x, y});
        changed();
    }

    public void setData(int i, double x, double y) {
        while (points.size() <= i) {
            points.add(new double[] {points.size(), 0});
        }
        points.set(i, new double[] {x, y});
        changed();
    }

    public void setData(double[] x, double[] y, int count) {
        points.clear();
        for (int i = 0; i < count; i++) {
            points.add(new double[] {x == null ? i : x[i], y[i]});
        }
        changed();
    }

    public int getDataCount() {
        return points.size();
    }

    public double getXData(int i) {
        return xValues ? points.get(i)[0] : i;
    }

    public double getYData(int i) {
        return points.get(i)[1];
    }
}
