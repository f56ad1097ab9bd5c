/*
 * Draws a pie chart of successful logins per APG, with one extra slice for the total of failed
 * logins, under a header that holds a date selector and a legend check box. initChart builds the
 * chart, header and scrolled legend once. receiveData then rebuilds the data set and the legend
 * for each list of rows the data provider delivers. Slice 0 is always the failed-logins total and
 * slice i (from 1) is row i-1; the legend, the rendering hint styles and the highlight listener
 * all depend on this mapping. A change of date range in the header is passed straight to the data
 * provider.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.chartModel.SuccessfulLoginsPerApgData;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.SuccessfulLoginsPerApgDataProvider;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.renderer.IlvPieChartRenderer;

import java.awt.BorderLayout;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class SuccessfulLoginsPerApgChart extends AbstractIdmChart {

  public static final Resource res = new Resource(
                                                   "com.hp.nis.idm.idmtreecomponent.resource.successfulLoginsPerApgChart");

  public static final String LEGEND_MESSAGE = res.getString("legendMessage");

  public static final String NO_USR_LOGIN_MESSAGE = res.getString("noUserLoggedInMessage");

  public static final String FAILED_LOGINS_LEGEND_ITEM = res
                  .getString("failedLoginsLegendItem");

  public static final String SUCCESSFUL_LOGINS_TOOLTIP = res
                  .getString("successfulLoginsTooltip");

  private IlvChart chart;

  private IlvDefaultDataSource dataSource;

  private IlvDefaultDataSet logins;

  private IlvLegend legend;

  /**
   * The last list passed to receiveData; the highlight listener looks up a row here by its slice
   * index minus one.
   */
  private List<SuccessfulLoginsPerApgData> rows;

  /**
   * Sum of the failed-login counts of all rows in the last data delivered; it becomes the value of
   * slice 0 and the text of that slice's tooltip.
   */
  private int failedLoginsCount;

  /**
   * Shared by the renderer and the legend items, so the style at index i colors both slice i and
   * legend entry i.
   */
  private MultiColorRenderingHint renderingHint;

  private SuccessfulLoginsPerApgDataProvider dataProvider;

  private JLabel noUsersLoggedInMessage;

  /**
   * Created in createHeader and handed to ScrolledLegend, which uses it to show or hide the legend
   * as the chart's header.
   */
  private JCheckBox legendCheck;
  
  ScrolledLegend sl;

  public SuccessfulLoginsPerApgChart(SuccessfulLoginsPerApgDataProvider dataProvider) {

    super(dataProvider);
    this.dataProvider = dataProvider;
  }

  public void init() {

    // Empty implementation.
  }

  public void destroy() {

    // Empty implementation.
  }

  public void initChart() {

    chart = new IlvChart();

    dataSource = new IlvDefaultDataSource();

    chart.setDataSource(dataSource);

    // Pie chart type.
    chart.setType(3);

    chart.getYAxis(0).setDataMin(0);

    chart.setAntiAliasing(true);

    // One hint instance is created here and reapplied to each new data set in receiveData.
    renderingHint = new MultiColorRenderingHint(true, GuiUtils.getColor("Critical"));

    // Add an interactor to handle client interactions with the data displayed
    // in the chart.
    final ChartInteractionListener lst = new HighlightListener();
    final IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
    inter.setPickingMode(1);
    inter.addChartInteractionListener(lst);
    chart.addInteractor(inter);

    // createHeader must run before the ScrolledLegend is built: it creates legendCheck, and
    // ScrolledLegend's constructor calls methods on the check box it receives.
    add(createHeader(), BorderLayout.NORTH);

    // With this constructor the legend uses the north-south layout and is set or cleared as the
    // chart's header, following the check box.
    sl = new ScrolledLegend(chart, legendCheck);
    legend = sl.getLegend();

    // This label is placed in the panel only by receiveData, and only when the data hold no
    // successful logins.
    noUsersLoggedInMessage = new JLabel(NO_USR_LOGIN_MESSAGE);
    noUsersLoggedInMessage.setHorizontalAlignment(SwingConstants.CENTER);

    chart.setBorder(Borders.TABBED_DIALOG_BORDER);

    add(chart, BorderLayout.CENTER);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.hp.nis.idm.idmtreecomponent.chart.AbstractIdmChart#receiveData(com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider,
   *      java.lang.Object)
   */
  @SuppressWarnings("unchecked")
  public void receiveData(DataProvider dataProvider, final Object data) {

    rows = (List<SuccessfulLoginsPerApgData>) data;

    // Each call builds a new data set and puts it in slot 0 of the source, so the rendering hint
    // has to be set again for the new set.
    logins = new IlvDefaultDataSet("Users");

    dataSource.setDataSet(0, logins);

    chart.getRenderer(0).setRenderingHint(logins, renderingHint);

    // Adds point 0 that represents total failed logins in the pie chart.
    logins.addData(0.0, 0);

    // Row points get x values 1, 2, 3 and so on in list order, leaving 0 for the failed-logins
    // slice.
    int index = 1;

    failedLoginsCount = 0;

    int
      successfulLogins = 0;

    for (final SuccessfulLoginsPerApgData row : rows) {

      // For rows A (5 successful, 2 failed) and B (3 successful, 1 failed) this adds (1, 5) and
      // (2, 3); after the loop, slice 0 is set to 3 and successfulLogins is 8.
      logins.addData(index++, (row.getSuccessfulLoginsCount()).intValue());

      failedLoginsCount = failedLoginsCount + (row.getFailedLoginsCount()).intValue();

      successfulLogins = successfulLogins
                      + (row.getSuccessfulLoginsCount()).intValue();
    }

    // Slice 0 can get its value only after all failed counts are summed, so it was added as zero
    // before the loop and is updated here.
    logins.setData(0, 0, failedLoginsCount);

    // The legend is rebuilt from scratch to match the new rows: entry 0 is failed logins, followed
    // by one entry per row in the same order as the slices.
    legend.clear();

    index = 0;

    legend.addLegendItem(new StyledLegendItem(renderingHint
                    .getStyle(Integer.valueOf(index++)), FAILED_LOGINS_LEGEND_ITEM));

    for (final SuccessfulLoginsPerApgData row : rows) {

      legend.addLegendItem(new StyledLegendItem(renderingHint
                      .getStyle(Integer.valueOf(index++)), row.getApgName()));
    }

    ((IlvPieChartRenderer) chart.getRenderer(0)).getPie(logins).setExploded(0, true);

    // With no successful logins the chart is hidden and the message fills the center, even when
    // failed logins exist. BorderLayout lays out one CENTER component, so each add below takes
    // over that slot, and the visibility flags keep the other component out of sight.
    if (successfulLogins == 0) {

      chart.setVisible(false);
      noUsersLoggedInMessage.setVisible(true);
      add(noUsersLoggedInMessage, BorderLayout.CENTER);

    } else {

      noUsersLoggedInMessage.setVisible(false);
      chart.setVisible(true);
      add(chart, BorderLayout.CENTER);
    }
  }

  private JPanel createHeader() {

    JPanel panel1 = new JPanel();

    // The check box starts unselected, so the legend stays hidden until the user turns it on.
    legendCheck = new JCheckBox(LEGEND_MESSAGE, false);

    ComboDateSelector dates = new ComboDateSelector(
                                                    IDMTreeComponent.getBaseUI().getAppWin());

    CellConstraints cc = new CellConstraints();
    // Five columns: the first grows to take the spare width, which pushes the date selector
    // (column 3) and the legend check box (column 5) to the right.
    panel1
                    .setLayout(new FormLayout(new ColumnSpec[] {
                                                                new ColumnSpec(ColumnSpec.LEFT,
                                                                               Sizes.DEFAULT,
                                                                               1),
                                                                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                                                FormFactory.DEFAULT_COLSPEC,
                                                                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                                                FormFactory.DEFAULT_COLSPEC },
                                              RowSpec.decodeSpecs("default")));

    panel1.add(dates, cc.xy(3, 1));
    panel1.add(legendCheck, cc.xy(5, 1));

    // Setting the header and legend check fields' background color to match that of the header panel.
    panel1.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
    panel1.setBorder(Borders.TABBED_DIALOG_BORDER);
    legendCheck.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);

    // Each new date range arrives as a Long array and is handed to the data provider.
    dates.addPropertyChangeListener("DateRange", new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent pce) {

        dataProvider.setDateRange((Long[]) pce.getNewValue());
      }
    });

    return panel1;
  }

  /**
   * Maps a highlighted slice back to its data: index 0 shows the failed-logins total, any other
   * index i shows row i-1, and a slice that loses the highlight has its annotation removed.
   */
  private class HighlightListener implements ChartInteractionListener {

    public void interactionPerformed(ChartInteractionEvent event) {

      ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent) event;
      IlvDisplayPoint dp = hevt.getDisplayPoint();
      if (hevt.isHighlighted()) {
        if (dp.getIndex() == 0) {
          // A single annotation object is reused; its text is replaced before it is attached to
          // the newly highlighted slice.
          m_annot.setText("Total failed logins in realm: "
                          + failedLoginsCount);
          dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(),
                                         m_annot);
        } else {
          // Slice indexes are offset by one because slice 0 is the failed-logins total, so slice 2
          // maps to rows.get(1).
          SuccessfulLoginsPerApgData row = rows.get(dp.getIndex() - 1);
          if (row != null) {
            m_annot.setText(row.getApgName() + SUCCESSFUL_LOGINS_TOOLTIP
                            + row.getSuccessfulLoginsCount());
            dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(),
                                           m_annot);
          }
        }
      } else {
        // Setting null removes the tooltip from the slice that lost the highlight.
        dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
      }
    }

    // The annotation that appears when a pie slice is highlighted.
    private IlvDataLabelAnnotation m_annot = new ToolTip();

  }

  // The annotation that appears when a pie slice is highlighted.
  private class ToolTip extends IlvDataLabelAnnotation {

    public ToolTip() {

      super();
    }

    /**
     * The position ignores the slice and depends only on the chart panel's size: for a 400 by 300
     * panel the label goes at (200, 75).
     */
    protected Point computeLabelLocation(String label, IlvDisplayPoint point) {

      // The tool tip is displayed horizontally centered in the upper part of the chart.
      return new Point(SuccessfulLoginsPerApgChart.this.getWidth() / 2,
                          SuccessfulLoginsPerApgChart.this.getHeight() / 4);
    }
  }
}
