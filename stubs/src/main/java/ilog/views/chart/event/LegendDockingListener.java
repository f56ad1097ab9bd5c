// Stand-in for the chart library's legend docking listener.
package ilog.views.chart.event;

import java.util.EventListener;

public interface LegendDockingListener extends EventListener {
    void dockingChanged(LegendDockingEvent event);
}
