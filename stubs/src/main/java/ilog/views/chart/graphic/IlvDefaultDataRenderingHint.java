// Stand-in for the chart library's default rendering hint: one fixed style.
package ilog.views.chart.graphic;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;

public class IlvDefaultDataRenderingHint implements IlvDataRenderingHint {
    private final IlvStyle style;

    public IlvDefaultDataRenderingHint(IlvStyle style) {
        this.style = style;
    }

    public IlvStyle getStyle(IlvDisplayPoint point, IlvStyle defaultStyle) {
        return style;
    }
}
