// Stand-in for the chart library's legend docking event: the legend moved to another position.
package ilog.views.chart.event;

import java.util.EventObject;

public class LegendDockingEvent extends EventObject {
    private final String newPosition;

    public LegendDockingEvent(Object legend, String newPosition) {
        super(legend);
        this.newPosition = newPosition;
    }

    public String getNewPosition() {
        return newPosition;
    }
}
