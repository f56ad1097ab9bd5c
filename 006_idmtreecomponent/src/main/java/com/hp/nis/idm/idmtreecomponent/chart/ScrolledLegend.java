package com.hp.nis.idm.idmtreecomponent.chart;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvLegendLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;

/**
 * Scroll pane that wraps an IlvLegend so a long legend can scroll. The legend is shown or hidden
 * by the given check box, either as the chart header or at the west side of a container.
 */
public class ScrolledLegend extends JScrollPane {
  private static int SCROLLING_INCREMENT = 20;
  // A reference to the container that hold the chart.
  private Container panel;
  // The legend visibility control UI
  private JCheckBox check;

  private IlvChart chart;

  private IlvLegend legend;

  private int layoutOrientation;

  /**
   * These two values are only compared for equality. They tell the chart-header placement apart
   * from the side-panel placement.
   */
  private static final int NORTH_SOUTH_LAYOUT = 2665;
  private static final int EAST_WEST_LAYOUT = 4325;

  // Fraction of the chart size used for the legend's preferred size.
  private static final double SHOW_RADIX = 0.3;

  /**
   * Fields must be set before init(), because init() registers listeners on chart and check and
   * reads layoutOrientation. check must be non-null.
   */
  private ScrolledLegend(Container panel, IlvChart chart, JCheckBox check, int layoutOrientation) {
    this.panel = panel;
    this.chart = chart;
    this.check = check;
    this.layoutOrientation = layoutOrientation;
    check.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
    init();
  }

  /**
   * Here the panel is the chart itself, so setLegendVisible puts the legend in the chart header.
   */
  public ScrolledLegend(IlvChart c, JCheckBox checkBox) {
    this(c, c, checkBox, NORTH_SOUTH_LAYOUT);
  }

  /**
   * The legend is added at BorderLayout.WEST of panel, so panel is expected to use a BorderLayout.
   */
  public ScrolledLegend(Container panel, IlvChart chart, JCheckBox checkBox) {
    this(panel, chart, checkBox, EAST_WEST_LAYOUT);
  }

  /**
   * Only the field references change. The legend and the resize listener from init() stay attached
   * to the chart given at construction.
   */
  public void setChart(IlvChart c) {
    this.chart = c;
    if (layoutOrientation == NORTH_SOUTH_LAYOUT) {
      this.panel = c;
    }
  }

  /**
   * Returns the IlvLegend object that manages the legend.
   */
  public IlvLegend getLegend() {
    return legend;
  }

  private void init() {
    // Create the legend and attach it to the chart.
    legend = new IlvLegend();
    legend.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
    legend.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    setViewportView(legend);
    chart.setLegend(legend);
    setOpaque(false);
    setPreferredSize(new Dimension(100, 55));

    applyLayout();

    // Listen to component events to relayout the legend when the scroll pane
    // is resized.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        legend.doLayout();
        panel.validate();
      }
    });

    // Listen to the chart's events to resize the legend component when the chart is resized.
    chart.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        // The preferred size is 30% of the panel in each direction. For example, a 1000x600 panel
        // gives 300x180.
        setPreferredSize(new Dimension((int) (panel.getWidth() * SHOW_RADIX), (int) (panel.getHeight() * SHOW_RADIX)));
        panel.validate();
      }
    });

    setBorder(BorderFactory.createEmptyBorder());

    // The chart-header placement scrolls only vertically.
    if (layoutOrientation == NORTH_SOUTH_LAYOUT)
      setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);

    // Listen to the check box to show or hide the legend.
    check.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JCheckBox check = (JCheckBox) e.getSource();
        setLegendVisible(check.isSelected());
      }
    });
    // Initialize legend visibility from the check box state.
    setLegendVisible(check.isSelected());
    // Set the scroll pane scrolling increment.
    getVerticalScrollBar().setUnitIncrement(SCROLLING_INCREMENT);
    getHorizontalScrollBar().setUnitIncrement(SCROLLING_INCREMENT);
  }

  private void applyLayout() {
    CustomLegendLayout layout = new CustomLegendLayout(legend);
    if (layoutOrientation == EAST_WEST_LAYOUT) {
      legend.setLayout(layout.createEastWestLayout());
    } else
      legend.setLayout(layout.createNorthSouthLayout());
    legend.doLayout();
    validate();
  }

  /**
   * Any value other than EAST_WEST_LAYOUT gets the north-south layout. The scroll bar policy and
   * the legend's placement are not changed here.
   */
  public void setLayoutOrientation(int orientation) {
    layoutOrientation = orientation;
    applyLayout();
  }

  /**
   * In chart-header mode, hiding clears the chart header. Otherwise the scroll pane is removed
   * from or added to panel. Both containers are validated so the change is laid out at once.
   */
  private void setLegendVisible(boolean isVisible) {
    if (panel instanceof IlvChart) {
      chart.setHeader(isVisible ? this : null);
    } else {
      if (isVisible)
        panel.add(this, BorderLayout.WEST);
      else
        panel.remove(this);
    }
    panel.validate();
    chart.validate();
  }

  /**
   * Overrides exist only so ScrolledLegend can call the layout factories of IlvLegendLayout.
   */
  private static class CustomLegendLayout extends IlvLegendLayout {
    public CustomLegendLayout(IlvLegend legend) {
      super(legend);
    }

    public LayoutManager createNorthSouthLayout() {
      return super.createNorthSouthLayout();
    }

    protected LayoutManager createEastWestLayout() {
      return super.createEastWestLayout();
    }

  }

}
