// Stand-in for the chart library's value format: turns a scale value into label text.
package ilog.views.chart;

public interface IlvValueFormat {
    String formatValue(double value);
}
