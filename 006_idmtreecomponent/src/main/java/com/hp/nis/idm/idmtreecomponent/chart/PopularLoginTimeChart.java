/*
 * Shows login attempts per hour of day as a stacked-by-set bar chart over 24 category slots, one
 * data set for successful and one for failed attempts. The provider pushes a list of hourly counts
 * into receiveData, which rebuilds both sets, fills every hour with zero and then writes each
 * row's counts at the hour its timestamp falls in, while keeping an hour-to-row map. The highlight
 * listener reads that map to build a tooltip drawn at a fixed spot in the panel. The pick listener
 * hands the row of the clicked hour to the provider and opens a session history dialog.
 * receiveData relies on the chart and data source that initChart creates.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.chartModel.HourLoginsCountData;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsLauncherDataProvider;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDefaultDataRenderingHint;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PopularLoginTimeChart extends AbstractIdmChart {

    public static final String POPULAR_LOGIN_TIMES_MESSAGE = UserDashboard.res.getString("popularLoginTimesMessage");

    public static final String ALL_LOGIN_ATTEMPTS_MESSAGE = UserDashboard.res.getString("allLoginAttemptsMessage");

    public static final String SHOW_ALL_SESSIONS_MESSAGE = UserDashboard.res.getString("showAllSessionsMessage");

    public static final String HOUR_TOOLTIP = UserDashboard.res.getString("hourTooltip");

    public static final String SUCCESSFUL_TOOLTIP = UserDashboard.res.getString("successfulTooltip");

    public static final String FAILED_TOOLTIP = UserDashboard.res.getString("failedTooltip");

    public static int TIME = 0;

    public static int HOUR = 1;

    public static int LOGINS = 2;

    public static int SUCCESSFUL_LOGINS = 3;

    private IlvChart chart;

    private IlvDefaultDataSource dataSource;

    private IlvDefaultDataSet successful;
    private IlvDefaultDataSet failed;

    private IlvDefaultDataRenderingHint successfulHint;
    private IlvDefaultDataRenderingHint failedHint;

    private JLabel lblDescription;
    private JLabel lblShowSessions;

    private String defaultWhereClause;

    private List<HourLoginsCountData> rows;
    /**
     * Keys are hours of day 0 to 23 holding the row last seen for that hour; hours without a row
     * have no entry, so lookups for them return null.
     */
    private Map<Integer, HourLoginsCountData> rowsIndex;

    private Object[] selectedRow;
    protected int selectedDisplayPoint;

    private SimpleDateFormat dateFormat;
    /**
     * Shared by label building and the highlight tooltip; each use first resets it to hour 0 of a
     * fixed day, so only the added hour offset affects the formatted text.
     */
    private Calendar calendar;

    /**
     * Built once by determineLabels and reused on every data delivery.
     */
    private String[] labels;

    private ShDetailsLauncherDataProvider<HourLoginsCountData> dataProvider;

    public PopularLoginTimeChart(ShDetailsLauncherDataProvider<HourLoginsCountData> dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;

        // Sized for one entry per hour of the day.
        rowsIndex = new HashMap<Integer, HourLoginsCountData>(24);
        // Pattern "ha" gives the hour on a 12-hour clock without padding, followed by the am/pm
        // marker, so hour 13 formats as "1PM" in an English locale.
        dateFormat = new SimpleDateFormat("ha");
        calendar = new GregorianCalendar();

        // Registers this chart so the provider calls receiveData with new rows.
        dataProvider.addDataReceiver(this);
    }

    @Override
    public void initChart() {
        chart = new IlvChart();

        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);

        // Renderer 0 draws both data sets; receiveData attaches the per-set colors to it after
        // each rebuild.
        chart.setRenderer(0, new IlvBarChartRenderer(2));

        // Successful bars use a gradient built from the "Good" color and failed bars one from
        // "Critical"; each style uses the same gradient for both of its paints.
        Paint successfulGrad = IlvColor.getGradient(0, GuiUtils.getColor("Good"));
        IlvStyle successfulStyle = new IlvStyle(successfulGrad, successfulGrad);
        successfulHint = new IlvDefaultDataRenderingHint(successfulStyle);

        Paint failedGrad = IlvColor.getGradient(0, GuiUtils.getColor("Critical"));
        IlvStyle failedStyle = new IlvStyle(failedGrad, failedGrad);
        failedHint = new IlvDefaultDataRenderingHint(failedStyle);

        chart.setXGridVisible(false);
        chart.getYScale(0).setMinorTickVisible(false);
        // Fixes the Y axis minimum at zero so bar heights are measured from zero.
        chart.getYAxis(0).setDataMin(0.0);
        chart.setAntiAliasing(true);
        chart.setLegendVisible(false);

        // A category X scale gives each index 0 to 23 its own slot, which receiveData maps one to
        // one onto hours.
        chart.getXScale().setCategory(true);

        // Hovering drives the tooltip and cursor; clicking, through the pick interactor below,
        // opens the details dialog.
        ChartInteractionListener lst = new HighlightListener();
        IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
        inter.setPickingMode(1);
        inter.addChartInteractionListener(lst);
        chart.addInteractor(inter);

        IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
        pickInter.addChartInteractionListener(new PickListener());
        chart.addInteractor(pickInter);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setOpaque(false);

        chart.setHeader(createHeader());

        add(chart, BorderLayout.CENTER);

        shown();
    }


    @Override
    public void receiveData(DataProvider dataProvider, Object data) {
        // Unchecked cast: the provider must deliver a List of hourly rows, or a ClassCastException
        // is thrown here.
        rows = (List<HourLoginsCountData>) data;

        // Cleared so hours absent from the new delivery do not keep rows from an earlier one.
        rowsIndex.clear();

        // New set objects on every call drop the old values; the highlight listener compares
        // against the current successful field to tell the two sets apart.
        successful = new IlvDefaultDataSet("Successful");
        failed = new IlvDefaultDataSet("failed");

        successful.setDataLabels(determineLabels());
        dataSource.setDataSet(0, successful);
        dataSource.setDataSet(1, failed);

        // Initialize the dataset with zero values.
        for (int i = 0; i < 24; i++) {
            // Zero-filling keeps every index equal to its hour, so an hour without a row still has
            // a slot and shows an empty bar.
            successful.addData(i, 0.0);
            failed.addData(i, 0.0);
        }

        // Feed the dataset with sucessful and failed logins
        Calendar calendar = Calendar.getInstance();
        // A row whose time falls at 14:xx in the default time zone lands at index 14; when two
        // rows share an hour, the later one overwrites both bars and the map entry.
        for (HourLoginsCountData row : rows) {
            calendar.setTimeInMillis(row.getAccessRequestTime());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            successful.setData(hour, hour, row.getSuccessfulCount().intValue());
            // Failed is total minus successful, so a count of 10 with 7 successful gives 3.
            failed.setData(hour, hour, row.getCount().intValue() - row.getSuccessfulCount().intValue());

            rowsIndex.put(hour, row);
        }

        // Hints must be attached again because the data sets were replaced above.
        chart.getRenderer(0).setRenderingHint(successful, successfulHint);
        chart.getRenderer(0).setRenderingHint(failed, failedHint);
    }

    /**
     * Builds the single-row header holding the title, the description and the sessions link.
     */
    private JPanel createHeader() {
        JPanel header = new JPanel();

        JLabel lblTitle = new JLabel(POPULAR_LOGIN_TIMES_MESSAGE);

        lblDescription = new JLabel(ALL_LOGIN_ATTEMPTS_MESSAGE);
        lblShowSessions = new DynamicHyperLinkLabel(SHOW_ALL_SESSIONS_MESSAGE) {
            public void performAction(MouseEvent me) {

            }

        };

        CellConstraints cc = new CellConstraints();
        // The title column keeps its natural width, while the description, left-aligned, and the
        // link, right-aligned, sit in growing columns of equal weight that split any extra width
        // evenly.
        header.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 1),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 1) }, RowSpec
                .decodeSpecs("default")));

        header.add(lblTitle, cc.xy(1, 1));
        header.add(lblDescription, cc.xy(3, 1));
        header.add(lblShowSessions, cc.xy(5, 1));

        header.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        return header;
    }

    /**
     * Steps the calendar from hour 0 one hour at a time, so labels[0] is the midnight label and
     * labels[13] is "1PM"; the array is built only when labels is still null.
     */
    private String[] determineLabels() {
        if (labels == null) {
            labels = new String[24];
            calendar.set(2000, 1, 1, 0, 0);
            for (int i = 0; i < 24; i++) {
                labels[i] = dateFormat.format(calendar.getTime());
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
        }

        return labels;
    }

    /**
     * On highlight, sets a hand cursor and, when the hovered hour has a row, attaches text naming
     * the hour and the count for the hovered set; on unhighlight, removes the annotation and
     * restores the default cursor.
     */
    private class HighlightListener implements ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {
            ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent) evt;
            IlvDisplayPoint dp = hevt.getDisplayPoint();

            if (hevt.isHighlighted()) {
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                calendar.set(2000, 1, 1, 0, 0);
                // The point index is the hour because receiveData stores hour h at index h, so
                // index 5 formats as "5AM".
                calendar.add(Calendar.HOUR_OF_DAY, dp.getIndex());

                HourLoginsCountData row = rowsIndex.get(dp.getIndex());
                // Hours with a zero bar have no row, so no tooltip is attached, although the hand
                // cursor is still set.
                if (row != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(HOUR_TOOLTIP)
                            .append(dateFormat.format(calendar.getTime()));

                    // Identity check against the current successful set; any other set is treated
                    // as the failed one.
                    if (dp.getDataSet() == successful) {
                        sb.append(SUCCESSFUL_TOOLTIP)
                                .append(row.getSuccessfulCount());
                    } else {
                        sb.append(FAILED_TOOLTIP)
                                .append(row.getCount().intValue() - row.getSuccessfulCount().intValue());
                    }

                    m_annot.setText(sb.toString());
                    dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
                }
            } else {
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * One annotation instance is reused for every highlighted bar and only its text changes.
         */
        private IlvDataLabelAnnotation m_annot = new ToolTip();
    }

    private class ToolTip extends IlvDataLabelAnnotation {

        public ToolTip() {
        }

        @Override
        protected Point computeLabelLocation(String text, IlvDisplayPoint displayPoint) {
            // The position ignores the point and is computed from the panel size: a 400 by 300
            // panel gives (200, 75), centered and a quarter of the way down.
            return new Point(PopularLoginTimeChart.this.getWidth() / 2, PopularLoginTimeChart.this.getHeight() / 4);
        }
    }

    /**
     * Restores the cursor, then builds a details provider from the clicked hour's row; for an hour
     * without data the one-element array holds null.
     */
    private class PickListener implements ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {
            getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            IlvDisplayPoint dp = evt.getDisplayPoint();

            ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider(new HourLoginsCountData[] { rowsIndex
                    .get(dp.getIndex()) });
            SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, "", shdp
                    .getConditionList());
            // The view receives the provider before init runs and before the modal dialog is
            // shown.
            dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
            shdp.init();
            dialog.setVisible(true);
        }
    }
}
