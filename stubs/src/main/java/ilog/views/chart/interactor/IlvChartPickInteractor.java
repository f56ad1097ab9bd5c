// Stand-in for the chart library's pick interactor: reports a click on a display point.
package ilog.views.chart.interactor;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.event.ChartInteractionEvent;

import java.awt.event.MouseEvent;

public class IlvChartPickInteractor extends IlvChartInteractor {
    public void handle(MouseEvent event, IlvDisplayPoint point) {
        if (event.getID() == MouseEvent.MOUSE_CLICKED && event.getButton() == MouseEvent.BUTTON1 && point != null) {
            fire(new ChartInteractionEvent(this, point));
        }
    }
}
