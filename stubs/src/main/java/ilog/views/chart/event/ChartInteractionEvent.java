// Stand-in for the chart library's interaction event: the display point an interactor acted on.
package ilog.views.chart.event;

import ilog.views.chart.IlvDisplayPoint;

import java.util.EventObject;

public class ChartInteractionEvent extends EventObject {
    private final IlvDisplayPoint displayPoint;

    public ChartInteractionEvent(Object interactor, IlvDisplayPoint displayPoint) {
        super(interactor);
        this.displayPoint = displayPoint;
    }

    public IlvDisplayPoint getDisplayPoint() {
        return displayPoint;
    }
}
