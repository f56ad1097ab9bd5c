// Stand-in for the chart library's scale: how one axis of a chart is labelled.
package ilog.views.chart;

public class IlvScale {
    private boolean category;
    private boolean labelVisible = true;
    private boolean visible = true;
    private IlvValueFormat labelFormat;
    private IlvDefaultStepsDefinition stepsDefinition;

    static String plainText(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    public void setCategory(boolean category) {
        this.category = category;
    }

    public void setMajorTickVisible(boolean visible) {
    }

    public void setMinorTickVisible(boolean visible) {
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSkippingLabel(boolean skipping) {
    }

    public void setStepsDefinition(IlvDefaultStepsDefinition stepsDefinition) {
        this.stepsDefinition = stepsDefinition;
    }

    public void setLabelFormat(IlvValueFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    /** Drawn linear: only the bar lengths' scale changes, not what they show. */
    public void setLogarithmic(double base) {
    }

    public void recalc() {
    }

    boolean showsLabels() {
        return visible && labelVisible;
    }

    /** Label of a value: the label format, else the steps definition, else the given data label or the number. */
    String label(double value, String dataLabel) {
        if (labelFormat != null) {
            return labelFormat.formatValue(value);
        }
        if (stepsDefinition != null) {
            return stepsDefinition.formatValue(value);
        }
        if (dataLabel != null) {
            return dataLabel;
        }
        return category ? "" : plainText(value);
    }
}
