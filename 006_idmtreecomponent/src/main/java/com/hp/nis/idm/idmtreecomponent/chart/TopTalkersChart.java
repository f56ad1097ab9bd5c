/*
 * Builds a Swing panel holding an ILOG bar chart of per-user network usage, one coloured bar per
 * TopTalkersData row, under a header with a legend checkbox and an ordering combo box. initChart
 * must run before receiveData, which uses the chart, data source and legend it creates.
 * receiveData replaces the bars and legend items and stores the rows in the shared field data. The
 * highlight and pick listeners look up rows in data by point index, to show a tooltip annotation
 * or open a session history details dialog. Changing the combo box passes an order code to the
 * data provider.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.common.chartModel.TopTalkersData;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ApgTopTalkersDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.TopTalkersDataProvider;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.IlvScale;
import ilog.views.chart.IlvValueFormat;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A {@link AbstractIdmChart} displaying an ILOG {@link IlvChart}.
 */

public class TopTalkersChart extends AbstractIdmChart implements ItemListener {

    /**
     * Bundle from which every user-visible string of this chart is read once, when the class
     * loads.
     */
    public static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.topTalkersChart");

    public static final String LEGEND_MESSAGE = res.getString("legendMessage");

    public static final String B_TEXT = res.getString("bText");

    public static final String KB_TEXT = res.getString("kbText");    

    public static final String MB_TEXT = res.getString("mbText");
    
    public static final String GB_TEXT = res.getString("gbText");
    
    public static final String TB_TEXT = res.getString("tbText");
    
    public static final String USER_TOOLTIP = res.getString("userTooltip");

    public static final String USER_FRIENDLY_NAME_TOOLTIP = res.getString("userFriendlyNameTooltip");

    public static final String BANDWIDTH_USAGE_TOOLTIP = res.getString("bandwidthUsageTooltip");

    public static final String APG_TOOLTIP = res.getString("apgTooltip");

    public static final String REALM_TOOLTIP = res.getString("realmTooltip");

    /**
     * Binary unit sizes used by BandwidhtFormat, each 1024 times the one before, so TBYTE is 2^40
     * bytes.
     */
    public static final long BYTE = 1L;

    public static final long KBYTE = 1024L;

    public static final long MBYTE = 1024L * KBYTE;

    public static final long GBYTE = 1024L * MBYTE;

    public static final long TBYTE = 1024L * GBYTE;

    private IlvChart chart;

    private IlvDefaultDataSource dataSource;

    private IlvDefaultDataSet topTalkers;

    private IlvLegend legend;

    private MultiColorRenderingHint topTalkersHint;

    private JComboBox orderBox;

    private JPanel header;

    private JCheckBox legendCheck;

    ScrolledLegend sl;

    protected List<TopTalkersData> data;

    private TopTalkersDataProvider dataProvider;

    /**
     * Chooses which ScrolledLegend constructor initChart uses.
     */
    private boolean isApgChart;

    public TopTalkersChart(TopTalkersDataProvider dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
        // Set once here, so the legend variant follows the provider type given at construction.
        isApgChart = dataProvider instanceof ApgTopTalkersDataProvider;
    }

    /**
     * Both lifecycle hooks do nothing; all widgets are built in initChart.
     */
    public void init() {
    }

    public void destroy() {
    }

    public void initChart() {
        chart = new IlvChart();
        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);
        chart.setType(1);
        // Bars start from zero on the Y axis.
        chart.getYAxis(0).setDataMin(0);
        chart.setXGridVisible(false);
        // X labels and ticks are hidden; bars are told apart by colour through the legend instead.
        chart.getXScale().setLabelVisible(false);
        chart.getXScale().setMinorTickVisible(false);
        chart.getXScale().setMajorTickVisible(false);
        chart.setAntiAliasing(true);
        chart.setRenderer(0, new IlvBarChartRenderer());

        // One hint object is kept across receiveData calls; legend items take their styles from
        // the same hint that is applied to the bars.
        topTalkersHint = new MultiColorRenderingHint();

        // Create and add a highlight interactor
        ChartInteractionListener lst = new HighlightListener();

        // Reports highlight changes to HighlightListener, which shows or removes the tooltip
        // annotation.
        IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
        // Set the picking mode
        inter.setPickingMode(1);
        // Add our chart listener
        inter.addChartInteractionListener(lst);
        // Set the interactor to the chart
        chart.addInteractor(inter);

        // Create an interactor to display details on click event.
        IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
        // A click on a bar goes to PickListener, which opens the details dialog for that row.
        pickInter.addChartInteractionListener(new PickListener());
        chart.addInteractor(pickInter);

        chart.setBorder(Borders.TABBED_DIALOG_BORDER);

        // Must run before the ScrolledLegend is created, because createHeader is what assigns
        // legendCheck.
        header = createHeader();

        add(header, BorderLayout.NORTH);

        if (isApgChart) {
            sl = new ScrolledLegend(this, chart, legendCheck);
        } else {
            sl = new ScrolledLegend(chart, legendCheck);
        }

        legend = sl.getLegend();

        add(chart, BorderLayout.CENTER);
    }

    /**
     * This method fills the data structure for the chart.
     */
    @SuppressWarnings("unchecked")
    public void receiveData(DataProvider dataProvider, Object rows) {

        // Unchecked cast: rows must be a List<TopTalkersData> or null, or later element access
        // fails with a ClassCastException.
        data = (List<TopTalkersData>) rows;

        // Create a new empty dataset.
        topTalkers = new IlvDefaultDataSet("Users");
        // A fresh data set replaces slot 0 on each call, so bars from an earlier call do not
        // remain.
        dataSource.setDataSet(0, topTalkers);
        // Apply the multi-color rendering hint to the data set.
        chart.getRenderer(0).setRenderingHint(topTalkers, topTalkersHint);

        // Cleared even when data is null, so a null result leaves an empty chart with an empty
        // legend.
        legend.clear();

        if (data != null) {
            // Start of the bunch of modifications of the data set.
            // As an index is set by the user, we have to group the setting of
            // data in order to enhance the performance of the chart.
            topTalkers.startBatch();
            // Each row's position serves as both its X index and the key for its colour style.
            int index = 0;
            IlvScale yscale = chart.getYScale(0);
            BandwidhtFormat bf = new BandwidhtFormat();
            for (TopTalkersData topTalkerData : data) {
                // Y-axis labels use the same unit scaling as the tooltip text.
                yscale.setLabelFormat(bf);

                // Add the value at the given index.
                topTalkers.addData(index, topTalkerData.getNetUsage().longValue());
                // The legend item's style comes from the hint for the same index, so its colour
                // matches its bar.
                IlvLegendItem item = new StyledLegendItem(topTalkersHint.getStyle(Integer.valueOf(index)), topTalkerData
                        .getUserName());
                legend.addLegendItem(item);
                index++;
            }
            // Modifications finished :
            // we can proceed to notify the whole modifications and repaint the
            // chart.
            topTalkers.endBatch();
        }
    }

    private JPanel createHeader() {

        JPanel topPanel = new JPanel();
        // With right-to-left orientation, BoxLayout places the first-added component at the right,
        // so the row reads label, combo box, checkbox from left to right.
        topPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
        topPanel.setBorder(Borders.TABBED_DIALOG_BORDER);
        topPanel.setOpaque(false);

        legendCheck = new JCheckBox(LEGEND_MESSAGE, false);
        topPanel.add(legendCheck);

        JLabel orderLabel = new JLabel(res.getString("criteriaLabelText"));

        orderBox = new JComboBox(new String[] { res.getString("comboInput"), res.getString("comboOutput"),
                res.getString("comboBoth") });

        // Set before the listener is added, so the default "both" choice does not call setOrder on
        // creation.
        orderBox.setSelectedIndex(2);
        orderBox.addItemListener(this);
        orderBox.setMaximumSize(new Dimension(140, 24));
        orderBox.setMinimumSize(new Dimension(80, 24));
        topPanel.add(orderBox);

        topPanel.add(orderLabel);
        return topPanel;
    }

    private class BandwidhtFormat implements IlvValueFormat {
        public String formatValue(double value) {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(1);

            // Bounds use > on the lower side, so 1024 prints as "1024 B", 1536 as "1.5 KB" and
            // 1048576 as "1024 KB"; fractions are limited to one digit.
            if (value > KBYTE && value <= MBYTE) {
                return nf.format(value / (1L * KBYTE)) + " " + KB_TEXT;
            } else if (value > MBYTE && value <= GBYTE) {
                return nf.format(value / (1L * MBYTE)) + " " + MB_TEXT;
            } else if (value > GBYTE && value <= TBYTE) {
                return nf.format(value / (1L * GBYTE)) + " " + GB_TEXT;
            } else if (value > TBYTE) {
                return nf.format(value / (1L * TBYTE)) + " " + TB_TEXT;
            } else {
                // Covers values up to 1024 and also zero or negatives; the int cast drops any
                // fraction, so 512.7 prints as "512 B".
                return (int) value + " " + B_TEXT;
            }
        }
    }

    private class HighlightListener implements ChartInteractionListener {
        /**
         * One formatter per listener, reused for every tooltip.
         */
        BandwidhtFormat bf = new BandwidhtFormat();

        public void interactionPerformed(ChartInteractionEvent event) {
            ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent) event;
            IlvDisplayPoint dp = hevt.getDisplayPoint();

            if (hevt.isHighlighted()) {
                // Get the data object from the data collection
                TopTalkersData row = data.get(data.size() == 1 ? 0 : dp.getIndex());
                if (row != null) {
                    // Set the mouse cursor to indicate a selection state
                    getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    // Display the associated data
                    m_annot.setText(USER_TOOLTIP + row.getUserName() + USER_FRIENDLY_NAME_TOOLTIP
                            + row.getUserFriendlyName() + BANDWIDTH_USAGE_TOOLTIP
                            + bf.formatValue(row.getNetUsage().longValue()) + APG_TOOLTIP + row.getApgName()
                            + REALM_TOOLTIP + row.getRealmName());
                    // Attaches the filled annotation to the highlighted point; the else branch
                    // removes it from the same point.
                    dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
                }
            } else {
                // Remove the annotation
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                // Restores the cursor that the highlight branch set to a hand.
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        // The annotation used to display informations
        private IlvDataLabelAnnotation m_annot = new ToolTip();
    }

    private class ToolTip extends IlvDataLabelAnnotation {
        public ToolTip() {
            super();
        }

        @Override
        protected Point computeLabelLocation(String label, IlvDisplayPoint point) {
            // Returns a fixed location computed from width and height, ignoring the point, so the
            // tooltip does not follow the highlighted bar.
            return new Point(getWidth() / 2, getHeight() / 4);
        }

    }

    private class PickListener implements ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {

            IlvDisplayPoint dp = evt.getDisplayPoint();
            // The picked point's index selects the row from the last data received.
            TopTalkersData ttd = data.get(dp.getIndex());
            // Details are requested for exactly one row, wrapped in a one-element array.
            ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider(new TopTalkersData[] { ttd });
            SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, shdp.getDescription(),
                    shdp.getConditionList());
            // The provider is attached to the view and then initialised before the dialog is
            // shown.
            dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
            shdp.init();
            dialog.setVisible(true);
        }
    }

    public void itemStateChanged(ItemEvent e) {

        // A JComboBox fires one ItemEvent for the deselected item and one for the selected item,
        // and both read the current selection, so one change can call setOrder twice with the same
        // code.
        switch (orderBox.getSelectedIndex()) {
        case 0:
            // Each combo index maps to a fixed order code: 0 to 808, 1 to 909, 2 to 1717.
            dataProvider.setOrder(808);
            break;
        case 1:
            dataProvider.setOrder(909);
            break;
        case 2:
            dataProvider.setOrder(1717);
            break;
        default:
            // default case does nothing
        }
    }
}
