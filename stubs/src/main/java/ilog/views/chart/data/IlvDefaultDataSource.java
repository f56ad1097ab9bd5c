// Stand-in for the chart library's default data source.
package ilog.views.chart.data;

public class IlvDefaultDataSource extends IlvDataSource {
    public IlvDefaultDataSource() {
    }

    public IlvDefaultDataSource(IlvDataSet[] sets) {
        for (IlvDataSet set : sets) {
            addDataSet(set);
        }
    }
}
