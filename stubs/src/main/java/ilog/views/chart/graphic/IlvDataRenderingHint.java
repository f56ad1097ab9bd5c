// Stand-in for the chart library's rendering hint: picks the style of one display point.
package ilog.views.chart.graphic;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;

public interface IlvDataRenderingHint {
    IlvStyle getStyle(IlvDisplayPoint point, IlvStyle defaultStyle);
}
