// Stand-in for the chart library's highlight event: the point under the mouse was entered or left.
package ilog.views.chart.event;

import ilog.views.chart.IlvDisplayPoint;

public class ChartHighlightInteractionEvent extends ChartInteractionEvent {
    private final boolean highlighted;

    public ChartHighlightInteractionEvent(Object interactor, IlvDisplayPoint displayPoint, boolean highlighted) {
        super(interactor, displayPoint);
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
