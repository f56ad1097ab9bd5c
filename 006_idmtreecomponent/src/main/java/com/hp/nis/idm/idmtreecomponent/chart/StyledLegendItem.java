package com.hp.nis.idm.idmtreecomponent.chart;

import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.IlvStyle;

import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Extension of a {@link IlvLegendItem} that paints a rectangle instead of a simple style.
 * 
 */
public class StyledLegendItem extends IlvLegendItem {

  /**
   * X and Y place the swatch inside the item's own coordinates.
   */
  public static final int X = 3;

  public static final int Y = 0;

  /**
   * Width of the rectangle bar in pixels.
   */
  public static final int WIDTH = 15;

  /**
   * Height of the rectangle bar in pixels.
   */
  public static final int HEIGHT = 15;

  private IlvStyle style;

  public StyledLegendItem(IlvStyle style, String label) {

    super(label);
    this.style = style;

    init();
  }

  private void init() {

    // Leave 1 pixel of space around the legend item.
    setBorder(new EmptyBorder(1, 1, 1, 1));

  }

  /*
   * (non-Javadoc)
   * 
   * @see ilog.views.chart.IlvLegendItem#paint(java.awt.Graphics)
   */
  public void paint(Graphics graphics) {

    // super paints first, so the style rectangle is drawn over the default symbol.
    super.paint(graphics);

    // Redraw this item's assigned color.
    style.fillRect(graphics, X, Y, WIDTH, HEIGHT);
    // The outline is drawn after the fill so it stays visible.
    style.drawRect(graphics, X, Y, WIDTH, HEIGHT);
  }

}
