/*
 * Shows a bar chart of logged-in user counts over the past 24 hours, one bar per minute, plus a
 * header label with current user totals. initChart builds the chart, its 1440-slot cyclic data
 * set, its interactors and the waiting label. shown then swaps the chart out for the waiting
 * label. receiveData handles two kinds of input. A SimpleCyclicQueue of per-minute rows is
 * appended to dataQueue and copied into the data set, and the first such delivery after shown puts
 * the chart back. A List of count rows refreshes the header totals. The pick and highlight
 * listeners map a display index back to a queue slot to show details or a tooltip.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.SimpleCyclicQueue;
import com.hp.nis.idm.common.chartModel.UsersLoggedInCountData;
import com.hp.nis.idm.common.chartModel.UsersLoggedInData;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsLauncherDataProvider;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvDefaultStepsDefinition;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvCyclicDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import ilog.views.chart.graphic.IlvDefaultDataRenderingHint;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.interactor.IlvChartXScrollInteractor;
import ilog.views.chart.interactor.IlvChartZoomInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

public class UsersLoggedInChart
        extends AbstractIdmChart {
    public static final Resource res
            = new Resource("com.hp.nis.idm.idmtreecomponent.resource.usersLoggedInChart");
    public static final String WAIT_MESSAGE
            = res.getString("waitMessage");
    public static final String USER_COUNT_MESSAGE
            = res.getString("userCountMessage");
    public static final String MINUTE_TOOLTIP
            = res.getString("minuteTooltip");
    public static final String USERS_LOGGED_IN_TOOLTIP
            = res.getString("usersLoggedInTooltip");
    public static final String NO_USERS_LOGGED_IN_MESSAGE
            = res.getString("noUsersLoggedInMessage");
    public static final String NO_USERS_LOGGED_IN_TITLE
            = res.getString("noUsersLoggedInTitle");
    /**
     * Index used both for the single data set in dataSource and for its bar renderer.
     */
    protected static final int SESSION_HISTORY_ID
            = 0;

    private IlvChart chart;
    private IlvDefaultDataSource dataSource;
    /**
     * Holds 1440 points, one per minute of the last 24 hours; it is filled with zeros in initChart
     * so that setData can later address every slot.
     */
    private IlvCyclicDataSet logins;
    private IlvDataRenderingHint loginsHint;
    protected TimeStepsDefinition stepDefinition;
    /**
     * Keeps the received per-minute rows, sized to 1440 like the data set; MinutePickListener
     * reads it by the same index as the bars.
     */
    private SimpleCyclicQueue<UsersLoggedInData> dataQueue;
    /**
     * Set by shown and cleared by the first queue delivery afterwards, which replaces the waiting
     * label with the chart.
     */
    private boolean resumed;
    private JLabel waitingMessage;
    private JLabel lblUsersCount;
    private ShDetailsLauncherDataProvider<UsersLoggedInData> dataProvider;
    /**
     * A zoom-in drag must span more than this many x units (minutes) for doIt to apply it.
     */
    private static final double MAX_MIN_ZOOM = 5.0;

    public UsersLoggedInChart(ShDetailsLauncherDataProvider<UsersLoggedInData> dataProvider, DataProvider usersCountDataProvider) {
        super(dataProvider, usersCountDataProvider);
        this.dataProvider = dataProvider;
        // The queue is created here rather than in initChart, so it exists before any data
        // arrives.
        dataQueue = new SimpleCyclicQueue<UsersLoggedInData>(1440);
    }

    public void init() {
    }

    /**
     * Hides the chart behind the waiting message until receiveData gets the next history queue.
     */
    public void shown() {
        super.shown();
        resumed = true;
        chart.setVisible(false);
        waitingMessage.setVisible(true);
        add(waitingMessage, BorderLayout.CENTER);
    }

    public void destroy() {
    }

    protected void initChart() {
        chart = new IlvChart();
        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);
        // The literal 1440 must match the queue size, the zero fill below and the 1439 full-range
        // check in the zoom interactor.
        logins = new IlvCyclicDataSet("Logins", 1440, SESSION_HISTORY_ID, false);
        dataSource.setDataSet(SESSION_HISTORY_ID, logins);
        chart.setType(1);
        chart.setAntiAliasing(true);
        stepDefinition = new TimeStepsDefinition(Calendar.MINUTE);
        // The origin is 24 hours ago, truncated to a whole minute; for example, 125,000 ms becomes
        // 125,000 - 5,000 = 120,000 ms.
        long time = System.currentTimeMillis() - 86400000L;
        // Code to delete seconds and milliseconds
        stepDefinition.setBegin(time - (time % 60000L));

        chart.getXScale().setSkippingLabel(true);

        chart.getXScale().setStepsDefinition(stepDefinition);
        chart.getXScale().setMinorTickVisible(false);
        chart.getYScale(0).setMinorTickVisible(false);
        chart.getYAxis(0).setDataMin(0);

        chart.setXGridVisible(false);

        // The user can navigate using a scroll bar.
        JScrollBar sb = new JScrollBar(Adjustable.HORIZONTAL);
        chart.setXScrollBar(sb);
        chart.setFooter(sb);
        chart.setHeader(createHeader());
        IlvBarChartRenderer renderer = new IlvBarChartRenderer();
        chart.setRenderer(SESSION_HISTORY_ID, renderer);
        // The same colour is passed for both colours of the style, so the bars are drawn in one
        // colour.
        IlvStyle usersLoggedStyle = new IlvStyle(GuiUtils.getColor("Good"), GuiUtils.getColor("Good"));
        loginsHint = new IlvDefaultDataRenderingHint(usersLoggedStyle);
        chart.getRenderer(SESSION_HISTORY_ID).setRenderingHint(logins, loginsHint);

        // A click on a bar opens the session details for that minute through MinutePickListener.
        IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
        pickInter.addChartInteractionListener(new MinutePickListener());
        chart.addInteractor(pickInter);

        IlvChartXScrollInteractor scroll = new IlvChartXScrollInteractor();
        chart.addInteractor(scroll);
        // The scroll bar stays hidden while the full 24-hour range is visible; the zoom interactor
        // shows it after zooming in.
        chart.getXScrollBar().setVisible(false);

        // Zoom interactor.
        IlvChartZoomInteractor zoom = new IlvChartZoomInteractor() {
            protected void endOperation(MouseEvent event) {
                super.endOperation(event);
                // A visible range of length 1439 spans all 1440 points (0 to 1439), so there is
                // nothing to scroll and the bar is hidden again.
                if ((int) chart.getXAxis().getVisibleRange().getLength() == 1439) {
                    chart.getXScrollBar().setVisible(false);
                } else {
                    chart.getXScrollBar().setVisible(true);
                }
            }

            protected void doIt() {
                // Zooming out is always allowed, while a zoom-in drag narrower than MAX_MIN_ZOOM
                // is ignored. For example, a drag from 100 to 104 spans 4 and is dropped, but 100
                // to 106 spans 6 and is applied.
                if (isZoomingOut() | (getDraggedWindow().xRange.max - getDraggedWindow().xRange.min) > MAX_MIN_ZOOM) {
                    super.doIt();
                }
            }
        };
        // The Y axis uses a base-10 logarithmic scale.
        chart.getYScale(0).setLogarithmic(10);
        zoom.setZoomOutEventMask(InputEvent.BUTTON3_DOWN_MASK);
        zoom.setAnimationStep(5);
        chart.addInteractor(zoom);


        ChartInteractionListener lst = new HighlightListener();
        // The interactor that listens to highlight interaction in the chart.
        IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
        inter.setPickingMode(1);
        inter.addChartInteractionListener(lst);
        chart.addInteractor(inter);
        chart.setBorder(Borders.TABBED_DIALOG_BORDER);

        waitingMessage
                = new JLabel(WAIT_MESSAGE);
        waitingMessage.setHorizontalAlignment(SwingConstants.CENTER);

        // Set zero data to the chart
        for (int i = 0; i < 1440; i++) {
            // Each slot starts at zero so the chart shows a full 24-hour axis before the first
            // data arrives.
            logins.addData(0d, 0d);
        }
    }

    /**
     * Receives either the login history queue or the user count rows.
     *
     * @param dataProvider the provider that sent the data
     * @param data         the received data
     */
    public void receiveData(DataProvider dataProvider, Object data) {
        if (data instanceof SimpleCyclicQueue) {
            SimpleCyclicQueue<UsersLoggedInData> rows = (SimpleCyclicQueue<UsersLoggedInData>) data;
            // Keep seconds and milliseconds set to 0
            long time = System.currentTimeMillis() - 86400000L;
            // The origin is moved to 24 hours before now on each delivery, so computeLabel and
            // getFormatedDate stay tied to the current time.
            stepDefinition.setBegin(time - (time % 60000L));
            // The new rows are appended to dataQueue first; the data set is then rewritten from
            // the whole queue rather than from the new rows alone.
            rows.prepareForIteration();
            while (rows.hasNext()) {
                UsersLoggedInData row = rows.next();
                dataQueue.add(row);
            }

            // The per-slot writes are grouped in one batch, so the chart sees a single change
            // instead of up to 1440 separate ones.
            logins.startBatch();
            int index = 0;
            dataQueue.prepareForIteration();
            while (dataQueue.hasNext()) {
                UsersLoggedInData row = dataQueue.next();
                // Queue entries are written from slot 0 upward in the queue's iteration order,
                // with each row's count as the bar height.
                logins.setData(index++, 0d, row.getCount().intValue());
            }
            logins.endBatch();
            chart.getXScale().recalc();
            chart.repaint();

            // Only the first queue delivered after shown swaps the chart in; later deliveries just
            // update the data.
            if (resumed) {
                resumed = false;
                waitingMessage.setVisible(false);
                add(chart, BorderLayout.CENTER);
                chart.setVisible(true);
            }
        } else if (data instanceof List) {
            updateUsersLoggedInLabel((List<UsersLoggedInCountData>) data);
        }
    }

    /**
     * Creates a panel with a label indicating the user count.
     *
     * @return JPanel constructed
     */
    private JPanel createHeader() {
        JPanel panel = new JPanel();
        String userCountMessage = USER_COUNT_MESSAGE;
        // The template's placeholders start at zero until updateUsersLoggedInLabel receives
        // counts.
        userCountMessage = userCountMessage.replaceAll("<usersLoggedIn>", "0");
        userCountMessage = userCountMessage.replaceAll("<users>", "0");
        lblUsersCount
                = new JLabel(userCountMessage);
        CellConstraints cc = new CellConstraints();

        panel.setLayout(
                new FormLayout(
                        ColumnSpec.decodeSpecs("default:grow"),
                        new RowSpec[]{FormFactory.DEFAULT_ROWSPEC}));

        panel.add(lblUsersCount, cc.xy(1, 1));
        panel.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        panel.setBorder(Borders.TABBED_DIALOG_BORDER);

        return panel;
    }

    private void updateUsersLoggedInLabel(List<UsersLoggedInCountData> rows) {
        // Every row adds to the total user count, but only type 1 rows add to the logged-in count.
        // For example, rows (type 1, 3) and (type 2, 5) give 3 logged in and 8 users; an empty
        // list gives 0 and 0.
        Integer usersCount = 0;
        Integer usersLoggedInCount = 0;

        for (UsersLoggedInCountData row : rows) {
            usersCount += row.getCount();
            // Type 1 rows count the users currently logged in
            if (row.getType() == 1) {
                usersLoggedInCount += row.getCount();
            }
        }

        String userCountMessage = USER_COUNT_MESSAGE;
        // Both counts are written into the same template placeholders that createHeader filled
        // with zero.
        userCountMessage = userCountMessage.replaceAll("<usersLoggedIn>", usersLoggedInCount.toString());
        userCountMessage = userCountMessage.replaceAll("<users>", usersCount.toString());
        lblUsersCount.setText(userCountMessage);
    }

    /**
     * Turns an x value into a time label by adding that many step units (minutes here) to the
     * origin set by setBegin. The shared cal is reset from origin on each call.
     */
    protected class TimeStepsDefinition
            extends IlvDefaultStepsDefinition {
        private int step;
        private Calendar cal;
        private Date origin;
        private SimpleDateFormat minuteDateFormat = new SimpleDateFormat();
        private SimpleDateFormat dayDateFormat = new SimpleDateFormat();
        private String MINUTE_FORMAT = "hh:mm a";
        private String DAY_FORMAT = "MMM d, hh:mm a";

        public TimeStepsDefinition(int step) {
            cal = (Calendar) Calendar.getInstance().clone();
            this.step = step;
            minuteDateFormat.applyPattern(MINUTE_FORMAT);
            dayDateFormat.applyPattern(DAY_FORMAT);
            origin = new Date();
        }

        public void setBegin(long begin) {
            origin.setTime(begin);
        }

        public String computeLabel(double value) {
            cal.setTime(origin);
            // The data set's first index is subtracted so that slot 0 maps to the origin. For
            // example, a value 1000 above the first index gives origin plus 1000 minutes.
            cal.add(step, (int) value - logins.getData().getIndex(0));
            // Labels that fall exactly on midnight also show the date; all others show only the
            // time of day.
            if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0) {
                return dayDateFormat.format(cal.getTime());
            }
            return minuteDateFormat.format(cal.getTime());
        }

        /**
         * Unlike computeLabel, no first-index offset is subtracted here, and the result always
         * uses the date format.
         */
        public String getFormatedDate(double value) {
            cal.setTime(origin);
            cal.add(step, (int) value);
            return dayDateFormat.format(cal.getTime());
        }
    }

    /**
     * This class is used to get information about chart highlight interaction.
     */
    private class HighlightListener
            implements ChartInteractionListener {
        /**
         * Invoked when the highlight interaction state changes.
         *
         * @param event the highlight interaction event
         */
        public void interactionPerformed(ChartInteractionEvent event) {
            ChartHighlightInteractionEvent hevt
                    = (ChartHighlightInteractionEvent) event;
            IlvDisplayPoint dp = hevt.getDisplayPoint();
            if (hevt.isHighlighted()) {
                // The display index is rebased on the data set's first index to get the slot used
                // for the x value in the tooltip.
                int index = dp.getIndex() - logins.getData().getIndex(0);
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // The tooltip joins the localized prefixes with the minute's date and the bar's
                // count, truncated to an int.
                m_annot.setText(MINUTE_TOOLTIP
                        + stepDefinition.getFormatedDate(logins.getXData(index))
                        + USERS_LOGGED_IN_TOOLTIP
                        + Double.valueOf(dp.getYData()).intValue());
                // The annotation is attached to the highlighted point and removed again when the
                // highlight ends.
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
            } else {
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        private IlvDataLabelAnnotation m_annot = new ToolTip();
    }

    /**
     * Places every tooltip at a fixed spot, half the panel's width across and a quarter of its
     * height down, regardless of which bar is highlighted.
     */
    private class ToolTip extends IlvDataLabelAnnotation {

        public ToolTip() {
            super();
        }

        /**
         * This method provides the location to draw the label.
         *
         * @param label        the label string
         * @param displayPoint the <code>IlvDisplayPoint</code> to draw the label relative to.
         * @return <code>Point</code>, representing the location to draw the label.
         */
        protected Point computeLabelLocation(String label, IlvDisplayPoint displayPoint) {
            return new Point(UsersLoggedInChart.this.getWidth()/2, UsersLoggedInChart.this.getHeight()/4);
        }
    }

    private class MinutePickListener
            implements
            ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {
            getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            IlvDisplayPoint dp = evt.getDisplayPoint();
            // The same first-index rebasing as the highlight listener, so the picked bar maps to
            // its row in dataQueue.
            int index = dp.getIndex() - logins.getData().getIndex(0);
            UsersLoggedInData row = dataQueue.get(index);
            // If no row is stored at that slot, the click does nothing.
            if(row != null) {
                // Details are opened only for minutes with at least one login; otherwise an
                // information message is shown.
                if(row.getCount().intValue() > 0) {
                    ShDetailsDataProvider shdp
                            = dataProvider.getShDetailsDataProvider(new UsersLoggedInData[] {row});
                    SessionHistoryDetailsDialog dialog
                            = new SessionHistoryDetailsDialog(true, shdp.getDescription(), shdp.getConditionList());
                    // The view gets its provider before the provider's init is called and before
                    // the dialog is shown.
                    dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
                    shdp.init();
                    dialog.setVisible(true);
                } else {
                    // The message is parented to the application window obtained from
                    // IDMTreeComponent.
                    JOptionPane.showMessageDialog(IDMTreeComponent.getBaseUI().getAppWin(), NO_USERS_LOGGED_IN_MESSAGE,
                            NO_USERS_LOGGED_IN_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }

            }

        }
    }
}
