/*
 * Supplies a style for each data point, chosen by the point's index, to a chart renderer. A
 * palette is built from optional caller colours followed by the library's default colours, and it
 * grows with random colours when an index runs past its end. Each style is built once per index
 * and cached, so a point keeps its colour for the life of the instance. The gradient flag decides
 * between gradient and flat fills.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.graphic.IlvDataRenderingHint;

import java.awt.Color;
import java.awt.Paint;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements the <code>IlvDataRenderingHint</code> interface.
 * Each data point index gets its own style.
 */
public class MultiColorRenderingHint implements IlvDataRenderingHint {
    /**
     * Cache of built styles by point index.
     */
    private Hashtable<Integer, IlvStyle> styles;
    private Vector<Color> colors;
    private boolean gradient = true; 
    
    public MultiColorRenderingHint() {
        styles = new Hashtable<Integer, IlvStyle>();
        colors = new Vector<Color>();
        for (Object color : IlvColor.getDefaultColors()) {
            colors.add((Color) color);
        }
    }

    /**
     * Caller colours are inserted at the front in their given order. For example, red and blue
     * become indexes 0 and 1, and the default colours follow them.
     */
    public MultiColorRenderingHint(boolean gradient, Color ... firstColors) {
        this();
        int index = 0;
        for (Color color : firstColors) {
            colors.add(index++, color);
        }
        this.gradient = gradient;
    }
    
    /**
     * The style passed in is ignored; only the point's index decides the result.
     */
    public IlvStyle getStyle(IlvDisplayPoint point, IlvStyle style) {
    	return getStyle(point.getIndex());
    }

    /**
     * The index must not be negative, since it is used directly as a palette position.
     */
    public IlvStyle getStyle(Integer index) {
        IlvStyle style = styles.get(index);
        if (style == null) {
            // extend the palette with random colors when the index is beyond it
            if (index >= colors.size()) {
                // Fills the palette up to and including the index. For example, with 10 colours
                // and index 12, three random colours are added at positions 10, 11 and 12.
                for (int i = colors.size(); i <= index; ++i) {
                    colors.add(IlvColor.getRandomColor());
                }
            } 
            if (gradient) {
                Paint gradient = IlvColor.getGradient(0, colors.get(index));
                style = new IlvStyle(gradient, gradient);                
            } else {
                style = new IlvStyle(colors.get(index));
            }
            styles.put(index, style);

        }
        return style;
    }
}
