/*
 * Draws a pie chart with one slice per entry of the list the provider delivers, sized by each
 * entry's count, plus a legend whose items are labelled by the provider and styled by slice index.
 * receiveData replaces the whole data source on each non-empty delivery, refills the slices and
 * legend, and refreshes the legend displayer built in createHeader. Hovering a slice shows the
 * provider's tooltip text at a fixed spot, and clicking one opens a session history dialog for
 * that entry. The footer link opens the same dialog with no entry selected. The values list is
 * shared with both listeners, which index it by slice position.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.idm.common.chartModel.FieldLoginsCountData;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.TopValuesChartDataProvider;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RatioEnpointIntegrityEvaluationChart extends AbstractIdmChart {

    public static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.userDashboard");

    public static final String LEGEND_MESSAGE = res.getString("legendMessage");

    public static final String SHOW_SESSIONS_MESSAGE = res.getString("showThisSessionsMessage");

    private IlvChart chart;

    private IlvDefaultDataSource dataSource;

    private IlvDefaultDataSet dataSet;

    private IlvLegend legend;

    /**
     * Created in createHeader, so the header must exist before receiveData runs, because
     * receiveData calls updateLegend on it.
     */
    private LegendDisplayer legendDisplayer;

    /**
     * Legend items take their style from this hint by slice index, and the same hint is set on the
     * renderer for each new data set.
     */
    private MultiColorRenderingHint renderingHint;

    private TopValuesChartDataProvider<FieldLoginsCountData> dataProvider;

    /**
     * Holds the last non-empty delivery; slice i and legend item i both come from element i.
     */
    private List<FieldLoginsCountData> values;

    public RatioEnpointIntegrityEvaluationChart(TopValuesChartDataProvider<FieldLoginsCountData> dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;

        dataProvider.addDataReceiver(this);
    }

    @Override
    public void initChart() {
        chart = new IlvChart();
        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);
        // Pie type makes each data point of set 0 a slice.
        chart.setType(IlvChart.PIE);
        chart.getYAxis(0).setDataMin(0.0);
        chart.setAntiAliasing(true);

        renderingHint = new MultiColorRenderingHint();

        legend = new IlvLegend();
        legend.addLegendDockingListener(new LegendBackgroundChanger(legend,
                IdmChartsCommon.CHARTS_BACKGROUND));
        chart.addLegend(legend, "North_Top");

        ChartInteractionListener lst = new HighlightListener();
        IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
        inter.setPickingMode(1);
        inter.addChartInteractionListener(lst);
        chart.addInteractor(inter);

        IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
        pickInter.addChartInteractionListener(new PickListener());
        chart.addInteractor(pickInter);

        // createHeader reads chart and legend to build the legend displayer, so both must be
        // created before this call.
        chart.setHeader(createHeader());
        chart.setFooter(createFooter());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setOpaque(false);
        add(chart, BorderLayout.CENTER);

        shown();
    }

    @Override
    public void receiveData(DataProvider dataProvider, Object data) {
        // Unchecked cast: the delivered object must be a List of these rows.
        List<FieldLoginsCountData> received = (List<FieldLoginsCountData>) data;

        // check if no data is retrieved
        if (received.isEmpty()) {
            return;
        }
        values = received;
        
        // need to create a new data source
        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);

        dataSet = new IlvDefaultDataSet("");
        dataSource.setDataSet(0, dataSet);
        // The hint has to be attached again because the data set is a new object.
        chart.getRenderer(0).setRenderingHint(dataSet, renderingHint);

        List<IlvLegendItem> items = new ArrayList<IlvLegendItem>(values.size());
        for (int i = 0; i < values.size(); i++) {
            // Slice i gets entry i's count, so three entries with counts 5, 3 and 2 produce slices
            // of half, three tenths and one fifth.
            dataSet.addData(i, values.get(i).getCount().intValue());
            IlvLegendItem item = new StyledLegendItem(renderingHint.getStyle(Integer.valueOf(i)),
                    this.dataProvider.getItemLabel(values.get(i)));
            items.add(item);
        }

        // The old legend items are removed only after all new items have been built.
        legend.clear();
        for (IlvLegendItem item : items) {
            legend.addLegendItem(item);
        }

        // Update legend displayer text
        legendDisplayer.updateLegend();
    }

    private JPanel createHeader() {
        JPanel header = new JPanel();
        JLabel title = new JLabel(dataProvider.getDescription());
        legendDisplayer = new LegendDisplayer(chart, legend, LEGEND_MESSAGE, true);

        CellConstraints cc = new CellConstraints();
        // The title sits in a left-aligned growing column, and the legend displayer keeps its
        // natural width at the right after a gap.
        header.setLayout(new FormLayout(new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 1),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC },
                RowSpec.decodeSpecs("default")));

        header.add(title, cc.xy(1, 1));
        header.add(legendDisplayer, cc.xy(3, 1));

        header.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        legendDisplayer.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);

        return header;
    }

    private JPanel createFooter() {
        JPanel footer = new JPanel();
        DynamicHyperLinkLabel link = new DynamicHyperLinkLabel(SHOW_SESSIONS_MESSAGE) {
            public void performAction(MouseEvent me) {
                // An empty array asks the provider for details with no entry selected, unlike a
                // slice click, which passes exactly one.
                ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider(new FieldLoginsCountData[0]);
                SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, shdp
                        .getDescription(), shdp.getConditionList());
                dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
                shdp.init();
                dialog.setVisible(true);
            }
        };

        CellConstraints cc = new CellConstraints();
        // A single right-aligned growing column pushes the link to the right edge.
        footer.setLayout(new FormLayout("right:default:grow", "default"));

        footer.add(link, cc.xy(1, 1));
        footer.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        link.setForeground(Color.BLACK);

        return footer;
    }

    private class HighlightListener implements ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {
            ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent) evt;
            IlvDisplayPoint dp = hevt.getDisplayPoint();

            if (hevt.isHighlighted()) {
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // Slice indices match list positions because receiveData adds entry i as point i.
                m_annot.setText(dataProvider.getTooltip(values.get(dp.getIndex())));
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
            } else {
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        private IlvDataLabelAnnotation m_annot = new ToolTip();
    }

    private class ToolTip extends IlvDataLabelAnnotation {

        public ToolTip() {
        }

        @Override
        protected Point computeLabelLocation(String text, IlvDisplayPoint displayPoint) {
            // The position ignores the slice and is computed from the panel size: a 300 by 300
            // panel gives (150, 100), centered and a third of the way down.
            return new Point(RatioEnpointIntegrityEvaluationChart.this.getWidth() / 2,
                    RatioEnpointIntegrityEvaluationChart.this.getHeight() / 3);
        }
    }

    private class PickListener implements ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {
            getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            IlvDisplayPoint dp = evt.getDisplayPoint();

            // Passes the clicked slice's entry as a one-element array and opens a modal dialog
            // titled with the provider's description.
            ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider(new FieldLoginsCountData[] { values.get(dp
                    .getIndex()) });
            SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, shdp
                    .getDescription(), shdp.getConditionList());
            dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
            shdp.init();
            dialog.setVisible(true);
        }
    }
}
