// Stand-in for the chart library's interaction listener.
package ilog.views.chart.event;

import java.util.EventListener;

public interface ChartInteractionListener extends EventListener {
    void interactionPerformed(ChartInteractionEvent event);
}
