// Stand-in for the chart library's highlight interactor: reports entering and leaving a display point.
package ilog.views.chart.interactor;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.event.ChartHighlightInteractionEvent;

import java.awt.event.MouseEvent;

public class IlvChartHighlightInteractor extends IlvChartInteractor {
    private IlvDisplayPoint highlighted;

    public void handle(MouseEvent event, IlvDisplayPoint point) {
        if (event.getID() != MouseEvent.MOUSE_MOVED && event.getID() != MouseEvent.MOUSE_EXITED) {
            return;
        }
        if (highlighted != null && (point == null || point.getDataSet() != highlighted.getDataSet() || point.getIndex() != highlighted.getIndex())) {
            IlvDisplayPoint left = highlighted;
            highlighted = null;
            fire(new ChartHighlightInteractionEvent(this, left, false));
        }
        if (point != null && highlighted == null) {
            highlighted = point;
            fire(new ChartHighlightInteractionEvent(this, point, true));
        }
    }
}
