// Stand-in for the chart library's data set: named y values (and x values) that repaint their views on change.
package ilog.views.chart.data;

import java.awt.Component;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class IlvDataSet {
    private final String name;
    private String[] dataLabels;
    private int batch;
    private final Set<Component> views = new LinkedHashSet<Component>();

    protected IlvDataSet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract int getDataCount();

    public abstract double getXData(int i);

    public abstract double getYData(int i);

    /** Running index of the first point held: 0 except in cyclic sets. */
    protected int getFirstIndex() {
        return 0;
    }

    public IlvDataPoints getData() {
        return new IlvDataPoints(getFirstIndex());
    }

    public void setDataLabels(String[] labels) {
        dataLabels = labels;
        changed();
    }

    public String getDataLabel(int i) {
        return dataLabels != null && i >= 0 && i < dataLabels.length ? dataLabels[i] : null;
    }

    public void startBatch() {
        batch++;
    }

    public void endBatch() {
        batch--;
        changed();
    }

    /** A chart that shows this set: it is repainted on every change. */
    public void addView(Component view) {
        views.add(view);
    }

    protected void changed() {
        if (batch <= 0) {
            for (Component view : views) {
                view.repaint();
            }
        }
    }
}
