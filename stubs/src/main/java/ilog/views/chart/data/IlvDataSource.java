// Stand-in for the chart library's data source: an indexed list of data sets.
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.List;

public abstract class IlvDataSource {
    protected final List<IlvDataSet> dataSets = new ArrayList<IlvDataSet>();
    private final List<Runnable> listeners = new ArrayList<Runnable>();

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IlvDataSet getDataSet(int i) {
        return i < dataSets.size() ? dataSets.get(i) : null;
    }

    public void setDataSet(int i, IlvDataSet set) {
        while (dataSets.size() <= i) {
            dataSets.add(null);
        }
        dataSets.set(i, set);
        changed();
    }

    public void addDataSet(IlvDataSet set) {
        dataSets.add(set);
        changed();
    }

    /** Called whenever the list of sets changes. */
    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    private void changed() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
