/*
 * Shows a 24-bar chart of successful and failed logins per hour, ending with the current local
 * hour, and keeps it current. getComponent builds the chart and allocates both count arrays. init
 * then runs Initializer on a daemon thread, which fills all 24 hours from the session manager, so
 * the component must exist before init. Initializer's done copies the arrays into the data sets
 * and starts a timer. Each timerFired re-reads the current hour, and when the hour label changes
 * it shifts every bar one place left.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.MultiTimer;
import com.hp.jcore.util.TimerListener;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Paint;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

class LoginStatusAgent implements TimerListener, ContentPanel {

    private MultiTimer timer;

    /**
     * Successful logins per hour: index 23 is the current hour and index 0 is twenty-three hours
     * earlier. failedLoginCount uses the same layout.
     */
    private double[] successLoginCount;

    private double[] failedLoginCount;

    /**
     * Bar labels parallel to the count arrays, so labels[23] is the current hour's label, for
     * example "2PM".
     */
    private String[] labels;

    private IlvChart chart;

    private IlvDefaultDataSet successData;

    private IlvDefaultDataSet failedData;

    private IdmSessionManagerIF m_sif;

    /**
     * Volatile because destroy may run on a different thread from Initializer.done, which reads
     * this flag before starting the timer.
     */
    private volatile boolean destroyed;


    /**
     * Stops refreshing. Setting the flag first means an Initializer that finishes later will not
     * start a new timer.
     */
    public void destroy() {
        destroyed = true;
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public void shown() {
    }

    public void hidden() {
    }

    public void abandoned() {
    }

    public void newUser() {
    }

    public void modelChanged() {
    }

    public boolean showTitle() {
        return true;
    }

    /**
     * Builds the chart on first call, which also allocates the count arrays that init's background
     * thread writes into.
     */
    public JComponent getComponent() {
        if (chart == null) {
            createChart();
        }
        return chart;
    }

    /**
     * Runs Initializer through its run method on a daemon thread, so a pending load never keeps
     * the JVM alive. SwingWorker calls doInBackground there and done on the event thread.
     */
    public void init() {
        Thread t = Executors.defaultThreadFactory().newThread(new Initializer());
        t.setDaemon(true);
        t.setName("IDM Logins/Hour Initializer");
        t.start();
    }

    /**
     * Counts one login in the current hour in both the array and the displayed data set, so the
     * bar grows without waiting for the next timer tick.
     */
    public void incrementSuccessLogin() {
        successLoginCount[23]++;
        successData.setData(23, 0, successData.getYData(23) + 1);
    }

    public void incrementFailedLogin() {
        failedLoginCount[23]++;
        failedData.setData(23, 0, failedData.getYData(23) + 1);
    }

    private void createChart() {
        labels = determineLabels();
        chart = new IlvChart(1);
        chart.getXScale().setCategory(true);
        chart.getXScale().setMajorTickVisible(true);
        chart.getYScale(0).setMinorTickVisible(false);
        chart.getYAxis(0).setDataMin(0);
        chart.setXGridVisible(false);
        chart.setYGridVisible(true);

        successLoginCount = new double[24];
        failedLoginCount = new double[24];

        successData = new IlvDefaultDataSet("Success Logins", successLoginCount);
        successData.setDataLabels(labels);
        failedData = new IlvDefaultDataSet("Failed Logins", failedLoginCount);

        IlvDataSource ds = new IlvDefaultDataSource(new IlvDefaultDataSet[] { successData,
                failedData });
        // Two data sets, so this one renderer draws a success bar and a failed bar side by side
        // for each hour.
        IlvChartRenderer barRen = new IlvBarChartRenderer(2);
        Paint grad = IlvColor.getGradient(0, GuiUtils.getColor("Good"));
        IlvStyle style = new IlvStyle(Color.white, grad);
        Paint grad2 = IlvColor.getGradient(0, GuiUtils.getColor("Critical"));
        IlvStyle style2 = new IlvStyle(Color.white, grad2);
        // Styles pair with data sets by position: success bars use the "Good" colour gradient and
        // failed bars use "Critical".
        barRen.setStyles(new IlvStyle[] { style, style2 });

        barRen.setDataSource(ds);
        barRen.setDataLabelling(2);
        // This is the chart's only renderer, which is why timerFired can reach it as
        // getRenderer(0).
        chart.addRenderer(barRen);

        IlvLegend legend = new IlvLegend();
        legend.setBorder(BorderFactory.createEmptyBorder());
        legend.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        legend.setOpaque(false);
        legend.setFloating(false);
        legend.setMovable(false);
        legend.setInteractive(false);
        chart.addLegend(legend, "North_Top");

        // Hovering over a bar annotates it, and clicking a bar opens the session dialog for that
        // hour.
        ChartInteractionListener lst = new HighlightListener();
        IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
        inter.setPickingMode(1);
        inter.addChartInteractionListener(lst);

        IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
        pickInter.setPickingMode(1);
        pickInter.addChartInteractionListener(new LoginPickListener());

        chart.addInteractor(inter);
        chart.addInteractor(pickInter);

        chart.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * The interval is in minutes and defaults to 1. For example, 1 gives a 60,000 ms period, with
     * this object as listener.
     */
    private void startUpdating() {
        int interval = IDMTreeComponent.getCompInfo().getInteger(null,
                "LOGIN_UPDATE_INTERVAL", 1);

        timer = new MultiTimer(interval * 60 * 1000, this);
    }

    /**
     * For example, the count at index 5 moves to index 4, index 0's value is dropped, and index 23
     * restarts at zero for the new hour.
     */
    private void updateDataPoints() {
        // shift all values forward one
        for (int j = 0; j < 23; j++) {
            successLoginCount[j] = successLoginCount[j + 1];
            failedLoginCount[j] = failedLoginCount[j + 1];
        }
        // initialize this hour
        successLoginCount[23] = 0;
        failedLoginCount[23] = 0;
    }

    /**
     * Truncates local time to the hour and converts it to a GMT hour of day for the query. For
     * example, 14:37 at UTC-5 becomes 14:00, which is GMT hour 19. On a RemoteException the
     * previous value stays.
     */
    private void updateCurrentHour() {
        Calendar c = new GregorianCalendar();
        Calendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // update the most recent hour with real information from the
        // server
        try {
            gmt.setTimeInMillis(c.getTimeInMillis());
            successLoginCount[23] = m_sif.getSuccessfulLogins(gmt.get(Calendar.HOUR_OF_DAY));
            failedLoginCount[23] = m_sif.getUnsuccessfulLogins(gmt
                    .get(Calendar.HOUR_OF_DAY));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks backward from now, one hour per slot. At 2:15 PM, index 23 is "2PM", index 22 is
     * "1PM", and index 0 is "3PM" of the previous day.
     */
    private String[] determineLabels() {
        String[] labels = new String[24];
        SimpleDateFormat df = new SimpleDateFormat("ha");
        Calendar localCal = new GregorianCalendar();
        for (int i = 23; i >= 0; i--) {
            labels[i] = df.format(localCal.getTime());
            localCal.add(Calendar.HOUR_OF_DAY, -1);
        }
        return labels;
    }

    /**
     * Synchronized so that overlapping ticks cannot interleave the shift and the refresh. The hour
     * shift happens on the first tick whose hour differs from the current-hour label.
     */
    public synchronized void timerFired(EventObject event) {
        Calendar c = Calendar.getInstance();
        // Detects a new hour by comparing the formatted current time with the stored label for the
        // current hour, rather than tracking elapsed time.
        final boolean updateLabels = !new SimpleDateFormat("ha").format(c.getTime()).equals(
                labels[23]);

        // shift forward if we cross an hour boundary
        if (updateLabels) {
            updateDataPoints();
            labels = determineLabels();
        }
        updateCurrentHour();

        try {
            // Applies the values on the event thread and waits for that to finish, so the chart
            // and the arrays cannot be changed again by another tick in the meantime.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    if (updateLabels) {
                        successData.setDataLabels(labels);
                        for (int i = 0; i < 24; i++) {
                            successData.setData(i, 0, successLoginCount[i]);
                            failedData.setData(i, 0, failedLoginCount[i]);
                        }
                        // After a shift the whole data source is rebuilt, so the renderer picks up
                        // the new labels and all 24 shifted values.
                        chart.getRenderer(0).setDataSource(
                                new IlvDefaultDataSource(new IlvDefaultDataSet[] {
                                        successData, failedData }));
                    } else {
                        // just update the current hour
                        successData.setData(23, 0, successLoginCount[23]);
                        failedData.setData(23, 0, failedLoginCount[23]);
                    }
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares one annotation instance. It attaches the annotation to the hovered bar and shows a
     * hand cursor, then removes both when the highlight ends.
     */
    private class HighlightListener implements ChartInteractionListener {
        IlvDataLabelAnnotation highlightAnno = new IlvDataLabelAnnotation();

        public void interactionPerformed(ChartInteractionEvent evt) {
            ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent)evt;
            IlvDisplayPoint dp = hevt.getDisplayPoint();
            if (hevt.isHighlighted()) {
                chart.getTopLevelAncestor().setCursor(
                        Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(),
                        highlightAnno);
            } else {
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                chart.getTopLevelAncestor().setCursor(
                        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    private class LoginPickListener implements ChartInteractionListener {
        public void interactionPerformed(ChartInteractionEvent evt) {
            ChartInteractionEvent hevt = evt;
            IlvDisplayPoint dp = hevt.getDisplayPoint();
            int idx = dp.getIndex();
            // Converts the bar index into an hour window. At 2:15 PM, index 20 gives hrsAgo 3, so
            // the window runs from 11:00 to 12:00 local time, in milliseconds.
            int hrsAgo = 23 - idx;
            Calendar c = new GregorianCalendar();
            c.add(Calendar.HOUR_OF_DAY, -hrsAgo);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long beginTime = c.getTimeInMillis();
            c.add(Calendar.HOUR_OF_DAY, 1);
            long endTime = c.getTimeInMillis();
            UserSessionView usv = new UserSessionView(null);
            // The boolean tells the dialog whether the clicked bar belongs to the success series.
            LoginSessionDialog d = new LoginSessionDialog(IDMTreeComponent.getBaseUI()
                    .getAppWin(), beginTime, endTime, dp.getDataSet() == successData,
                    usv);
            d.setLocation(GuiUtils.windowCenter(IDMTreeComponent.getBaseUI().getAppWin(),
                    d.getWidth(), d.getHeight()));
            d.setVisible(true);
        }
    }

    /**
     * Fetches the session manager, then loads all 24 hours. The arrays it writes must already
     * exist, which createChart ensures.
     */
    private class Initializer extends SwingWorker {

        protected Object doInBackground() throws Exception {
            try {
                m_sif = (IdmSessionManagerIF)IDMTreeComponent.getClientCompMgr()
                        .getServerInterface("SessionManagerComponent");
                
                Calendar c = new GregorianCalendar();
                Calendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // update the most recent hour with real information from the
                // server
                try {
                    gmt.setTimeInMillis(c.getTimeInMillis());
                    successLoginCount[23] = m_sif.getSuccessfulLogins(gmt
                            .get(Calendar.HOUR_OF_DAY));
                    failedLoginCount[23] = m_sif.getUnsuccessfulLogins(gmt
                            .get(Calendar.HOUR_OF_DAY));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    successLoginCount[23] = 0;
                    failedLoginCount[23] = 0;
                }
                // now fill in the rest of the hours
                for (int i = 22; i >= 0; i--) {
                    gmt.add(Calendar.HOUR_OF_DAY, -1);
                    try {
                        successLoginCount[i] = m_sif.getSuccessfulLogins(gmt
                                .get(Calendar.HOUR_OF_DAY));
                        failedLoginCount[i] = m_sif.getUnsuccessfulLogins(gmt
                                .get(Calendar.HOUR_OF_DAY));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // if we couldn't get the data from the server, just
                        // leave it
                        // as zero
                        successLoginCount[i] = 0;
                        failedLoginCount[i] = 0;
                    }
                }
            } catch (Error e) {
                e.printStackTrace();
                // Printed and rethrown so the worker records the failure. done still runs, but
                // then m_sif may be null and no timer starts.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            return null;
        }

        /**
         * Runs on the event thread after loading ends, whether it succeeded or failed, and
         * replaces all 24 values of each data set. Updating only begins after this initial fill
         * and only while the agent is still live.
         */
        protected void done() {
            successData.setData(null, successLoginCount, successLoginCount.length);
            failedData.setData(null, failedLoginCount, failedLoginCount.length);
            if (!destroyed && m_sif != null) {
                startUpdating(); // start updating now that we have the initial
                                // values
            }
        }

    }
}
