// Stand-in for the chart library's zoom interactor: inert; the chart always shows all of its data.
package ilog.views.chart.interactor;

import ilog.views.chart.IlvDataWindow;

import java.awt.event.MouseEvent;

public class IlvChartZoomInteractor extends IlvChartInteractor {
    public void setZoomOutEventMask(int mask) {
    }

    public void setAnimationStep(int step) {
    }

    protected void endOperation(MouseEvent event) {
    }

    protected void doIt() {
    }

    protected boolean isZoomingOut() {
        return false;
    }

    protected IlvDataWindow getDraggedWindow() {
        return new IlvDataWindow(0, 0);
    }
}
