// Stand-in for the chart library's x-scroll interactor: inert, as nothing is zoomed.
package ilog.views.chart.interactor;

public class IlvChartXScrollInteractor extends IlvChartInteractor {
}
