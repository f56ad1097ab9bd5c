// Stand-in for the chart library's interactor: gets the chart's mouse events with the point under the mouse.
package ilog.views.chart.interactor;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class IlvChartInteractor {
    private final List<ChartInteractionListener> listeners = new ArrayList<ChartInteractionListener>();

    public void setPickingMode(int mode) {
    }

    public void addChartInteractionListener(ChartInteractionListener listener) {
        listeners.add(listener);
    }

    protected void fire(ChartInteractionEvent event) {
        for (ChartInteractionListener listener : new ArrayList<ChartInteractionListener>(listeners)) {
            listener.interactionPerformed(event);
        }
    }

    /** Called by the chart for each mouse event on the plot; point is the display point under the mouse, or null. */
    public void handle(MouseEvent event, IlvDisplayPoint point) {
    }
}
