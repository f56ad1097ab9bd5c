// Stand-in for the chart library's steps definition: labels a scale's steps; formatValue gives the label.
package ilog.views.chart;

public class IlvDefaultStepsDefinition {
    public String computeLabel(double value) {
        return IlvScale.plainText(value);
    }

    public String formatValue(double value) {
        return computeLabel(value);
    }
}
