/*
 * Shows successful and failed logins for each of the last 24 hours as a two-series bar chart, with
 * a running total in its header. Rows arrive through receiveData: a list of several rows rebuilds
 * both series and the row queue, and a single row overwrites the newest bar. Every call first
 * moves the x-axis label origin to the current time. The row queue is kept in step with the bars
 * so that a click on a bar can be mapped back to its row and open a details dialog. initChart
 * builds the chart and its zoom, scroll, highlight and pick interactors, and must run before any
 * data arrives.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.IdmFixedRateTimer;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.SimpleCyclicQueue;
import com.hp.nis.idm.common.chartModel.LoginsPerHourData;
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
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.IlvValueFormat;
import ilog.views.chart.data.IlvCyclicDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.interactor.IlvChartXScrollInteractor;
import ilog.views.chart.interactor.IlvChartZoomInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Paint;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class LoginsPerHourChart extends AbstractIdmChart implements Observer {
    /**
     * Resource bundle from which the header template and the two legend names are read once, when
     * the class loads.
     */
    public final static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.loginsPerHourChart");
    /**
     * Header template whose <successful> and <failed> placeholders are replaced with the totals by
     * createHeader and updateHeader.
     */
    public final static String TOTAL_LOGINS_LABEL = res.getString("totalLoginsLabel");   
    public final static String SUCCESS_LOGINS_LEGEND_ITEM = res.getString("successLoginsLegendItem");   
    public final static String FAILED_LOGINS_LEGEND_ITEM = res.getString("failedLoginsLegendItem");     
    
    /**
     * Used as data set indexes in the chart's data source: index 0 holds the successful series and
     * index 1 the failed series.
     */
    protected static final int HOUR = 0;
    protected static final int SUCCESS = 1;
    protected static final int FAILED = 2;
    
    /**
     * Smallest x range, in categories, that a zoom-in drag must cover; narrower drags are ignored
     * by the zoom interactor.
     */
    private static final double MAX_MIN_ZOOM = 3;
    
    private IlvChart chart;

    private IlvDefaultDataSource dataSource;
    /**
     * Passed to the success series as its per-point labels and sized to the 24 hourly bars.
     */
    private String[] labels; 
    private IlvCyclicDataSet successData;
    private IlvCyclicDataSet failedData;
    private IdmFixedRateTimer timer; 
    /**
     * Rows behind the bars, held in a queue of 24 so that a picked bar index can be mapped back to
     * its row.
     */
    private SimpleCyclicQueue<LoginsPerHourData> dataQueue;
    private ShDetailsLauncherDataProvider<LoginsPerHourData> dataProvider;
    private JLabel totalLoginsLabel;
    private CategoryTimeFormat categoryTimeFormat;
    
    /**
     * Sets up the hourly timer and the 24-entry label array and queue; the chart itself is only
     * built by initChart.
     */
    public LoginsPerHourChart(ShDetailsLauncherDataProvider<LoginsPerHourData> dataProvider)   {
        super(dataProvider);    
        this.dataProvider = dataProvider;
        timer = new IdmFixedRateTimer(IdmFixedRateTimer.HOUR);
        timer.addObserver(this);       
        labels = new String[24];
        dataQueue = new SimpleCyclicQueue<LoginsPerHourData>(24);        
    }

    public void init() {}
    
    /**
     * The hourly timer runs only while the chart is shown, and hidden stops it again.
     */
    public void shown() {
        super.shown();
        timer.start();
    }

    public void hidden() {
        super.hidden();
        timer.stop();
    }
    
    public void destroy() {}    
    
    protected void initChart() {
        
        // Category x scale: each bar is one hour slot, labelled by categoryTimeFormat, and the y
        // axis starts at zero.
        chart = new IlvChart();     
        chart.getXScale().setCategory(true);
        chart.getXScale().setMajorTickVisible(true);
        chart.getYScale(0).setMinorTickVisible(false);
        chart.getYAxis(0).setDataMin(0);
        chart.setXGridVisible(false);
        chart.setYGridVisible(true);
        

        dataSource = new IlvDefaultDataSource();
        // Each category value is turned into a time by adding that many Calendar.HOUR steps to the
        // origin.
        categoryTimeFormat = new CategoryTimeFormat(Calendar.HOUR);    
        // this method must be always called before making data, 
        // because formatter recalculates each label
        setCategoryTimeFormatBegin();
        chart.getXScale().setLabelFormat(categoryTimeFormat);       
        
        // The first series is drawn with the "Good" colour gradient and the second with
        // "Critical", so successful and failed logins are told apart by colour.
        IlvChartRenderer barRenderer = new IlvBarChartRenderer(2);
        Paint gradient = IlvColor.getGradient(0, GuiUtils.getColor("Good"));
        IlvStyle style = new IlvStyle(gradient,gradient);
        Paint gradient2 =IlvColor.getGradient(0, GuiUtils.getColor("Critical"));
        IlvStyle style2 = new IlvStyle(gradient2, gradient2);        
        barRenderer.setStyles(new IlvStyle[] {style, style2});
        barRenderer.setDataSource(dataSource);
        barRenderer.setDataLabeling(2);
        chart.addRenderer(barRenderer);
        
        // Create data set
        successData = new IlvCyclicDataSet(SUCCESS_LOGINS_LEGEND_ITEM, 24, 0, false);
        // Both series hold 24 values, one per hour, matching the label array and the row queue.
        successData.setDataLabels(labels);
        failedData = new IlvCyclicDataSet(FAILED_LOGINS_LEGEND_ITEM, 24, 0, false);

        // Add the data set to the chart
        chart.getDataSource().setDataSet(HOUR, successData);
        chart.getDataSource().setDataSet(SUCCESS, failedData);

        
        // Fixed legend above the plot, drawn on the chart background; it cannot float, be moved or
        // be interacted with.
        IlvLegend legend = new IlvLegend();    
        legend.setBorder(BorderFactory.createEmptyBorder());
        legend.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        legend.setOpaque(false);
        legend.setFloating(false);
        legend.setMovable(false);
        legend.setInteractive(false);
        chart.addLegend(legend, "North_Top");
        
        // install x scroll bar
        JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        // The scroll bar is set as the chart footer, but it stays hidden until the user zooms in.
        chart.setXScrollBar(scrollBar);
        chart.setFooter(scrollBar);
        
        // Hovering a bar goes to the highlight listener, and clicking a bar goes to the pick
        // listener, which opens a details dialog for that hour.
        ChartInteractionListener highlightListener = new HighlightListener();
        IlvChartHighlightInteractor highlightInteractor = new IlvChartHighlightInteractor();
        highlightInteractor.setPickingMode(1);
        highlightInteractor.addChartInteractionListener(highlightListener);
        IlvChartPickInteractor pickInteractor = new IlvChartPickInteractor();
        pickInteractor.setPickingMode(1);
        pickInteractor.addChartInteractionListener(new LoginPickListener());
        chart.addInteractor(highlightInteractor);
        chart.addInteractor(pickInteractor);
        
        chart.addInteractor(new IlvChartXScrollInteractor());
        chart.getXScrollBar().setVisible(false);
        // Zoom interactor with two overrides: after each zoom it hides the scroll bar again if the
        // full day is visible, and it drops zoom-in drags no wider than MAX_MIN_ZOOM.
        IlvChartZoomInteractor zoom = new IlvChartZoomInteractor() {
        	
        	protected void endOperation(MouseEvent event) {
        		super.endOperation(event);
        		// A visible range of length 23 spans categories 0 to 23, that is all 24 bars, so
        		// there is nothing left to scroll to.
        		if ((int)chart.getXAxis().getVisibleRange().getLength() == 23) {
        			chart.getXScrollBar().setVisible(false);
        		}
        		else {
        			chart.getXScrollBar().setVisible(true);
        		}
        	}
        	
        	
        	protected void doIt() {
				// Zooming out always goes ahead; zooming in only when the dragged x range exceeds
				// 3. For example, a drag from 4.2 to 6.9 (2.7) is ignored, while 4.2 to 8.0 (3.8)
				// zooms.
				if (isZoomingOut() | (getDraggedWindow().xRange.max - getDraggedWindow().xRange.min > MAX_MIN_ZOOM)) {
					super.doIt();
				} 
			}
        	
        };
        // The right mouse button zooms out.
        zoom.setZoomOutEventMask(InputEvent.BUTTON3_DOWN_MASK);
        chart.addInteractor(zoom);
        chart.setBorder(Borders.TABBED_DIALOG_BORDER);
        chart.setHeader(createHeader());
        
        add(chart, BorderLayout.CENTER);
    }
    
    /**
     * Handles a list of rows: more than one row is a full load, one row refreshes the newest hour,
     * an empty list changes no bars, and null also skips the header update. The label origin is
     * reset first in every case so that the hour labels follow the clock.
     */
    @SuppressWarnings("unchecked")
    public void receiveData(DataProvider dataProvider, Object object) {
        List<LoginsPerHourData> rows = (List<LoginsPerHourData>) object;
        setCategoryTimeFormatBegin();
        if (rows != null) { 
            if (rows.size() > 1) {
                // a lot of initial data
                successData = new IlvCyclicDataSet(SUCCESS_LOGINS_LEGEND_ITEM, 24, 0, false);
                failedData = new IlvCyclicDataSet(FAILED_LOGINS_LEGEND_ITEM, 24, 0, false);
                
                // Fresh data sets replace the old ones at indexes 0 and 1, so earlier bars are
                // dropped rather than added to.
                chart.getDataSource().setDataSet(HOUR, successData);
                chart.getDataSource().setDataSet(SUCCESS, failedData);                
                
                // Batching lets each series notify the chart once, after all rows are added,
                // instead of once per value.
                successData.startBatch();
                failedData.startBatch();
                for (LoginsPerHourData loginData : rows) {
                    successData.addData(0, loginData.getSuccessfulLoginsCount());
                    failedData.addData(0, loginData.getFailedLoginsCount());
                    // The queue receives the rows in the same order as the bars, and the pick
                    // listener relies on this order to find a row by bar index.
                    dataQueue.add(loginData);
                }
                successData.endBatch();
                failedData.endBatch();
                
                // set new bars on place of created new data sets and preserve current zoom 
                boolean isVisible = chart.getXScrollBar().isVisible();
                // The scroll bar is replaced so that it follows the new data sets, and it keeps
                // its old visibility so a zoomed view still shows a scroll bar.
                JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
                scrollBar.setVisible(isVisible);
                chart.setXScrollBar(scrollBar);
                chart.setFooter(scrollBar);

            } else {
                if (rows.isEmpty()) {
                    // periodically updating old data, do nothing                 
                } else {
                    // periodically updating very new data
                    
                    // read new data from one record
                    int successfulCount = rows.get(0).getSuccessfulLoginsCount();
                    // Only the first row is read. Its counts overwrite the last bar of each series
                    // in place, so the current hour is refreshed without shifting the chart, and
                    // only the hour of the queue's newest row is changed.
                    int failedCount = rows.get(0).getFailedLoginsCount();
                                        
                    // add data to chart data set                
                    successData.setData(successData.getDataCount() - 1, 0, successfulCount);
                    failedData.setData(failedData.getDataCount() - 1, 0, failedCount);
                    
                    // change hour of last element 
                    dataQueue.getTail().setDateHour(rows.get(0).getDateHour());
                }
            }
           // Totals are recounted from the series after any non-null list, including an empty one.
           updateHeader(); 
        }
    }   
    
    /**
     * Sets the label origin to the start of the first full hour inside the last 24 hours.
     */
    private void setCategoryTimeFormatBegin() {
        // calculate new bound for labels and refresh chart
        // one day back, rounded up to the next full hour
        long beginTime = System.currentTimeMillis() - 86400000L;
        // Rounds up to the next multiple of an hour in epoch milliseconds. A value 25 minutes past
        // the hour gets 35 minutes added, and a value exactly on the hour gets a whole hour added,
        // because its remainder is 0.
        beginTime += 3600000L - (beginTime % 3600000L);
        categoryTimeFormat.setBegin(beginTime); 
    }


    /**
     * Builds the header once, in initChart, with both totals at 0; updateHeader later rewrites the
     * same label.
     */
    private JPanel createHeader() {
        JPanel panel = new JPanel();
        totalLoginsLabel = new JLabel(TOTAL_LOGINS_LABEL
            .replace("<successful>", "0")
            .replace("<failed>", "0"));
        
        CellConstraints cc = new CellConstraints();
        // A single growing column and one default row hold the label.
        panel.setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"),
            new RowSpec[] { FormFactory.DEFAULT_ROWSPEC }));
        panel.add(totalLoginsLabel, cc.xy(1, 1));

        panel.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        panel.setBorder(Borders.TABBED_DIALOG_BORDER);
        return panel;
    }    
    
    private void updateHeader() {     
        Pair<Integer, Integer> totalCount = getTotalLoginCount();
        totalLoginsLabel.setText(TOTAL_LOGINS_LABEL
            .replace("<successful>", totalCount.getObjectA().toString())
            .replace("<failed>", totalCount.getObjectB().toString()));
    }
  
    /**
     * Sums the y values of both series over the success series' data count, so both series are
     * expected to hold the same number of points. For success bars 3 and 5 and failed bars 1 and 0
     * the result is (8, 1). After each addition the running sum is cast back to int.
     */
    private Pair<Integer, Integer> getTotalLoginCount() {
         int successfulCount = 0;
         int failedCount = 0;
         for (int i = 0; i < successData.getDataCount(); ++i) {
             successfulCount += successData.getYData(i);
             failedCount += failedData.getYData(i);
         }
        
         return Pair.create(successfulCount, failedCount);
    }

    /**
     * Custom formater for TimeChart
     */
    protected static class CategoryTimeFormat implements IlvValueFormat {
        /** Format for Day mode */
        private static String DAY_FORMAT = "MMM d, h a";
        /** Format for HOURS mode */
        private static String HOUR_FORMAT = "h a";
        /** calendar */
        private Calendar cal;
        /** formatter for HOURS mode */
        private SimpleDateFormat minuteDateFormat;
        /** formatter for Day mode */
        private SimpleDateFormat dayDateFormat;
        /** first hour of data set */
        private Date origin;
        /** calendar field added per category step */
        private int step;

        /**
         * The step is a Calendar field added once per category; the calendar is a private copy
         * shared by both formatting methods.
         */
        public CategoryTimeFormat(int step) {
            this.cal = (Calendar) Calendar.getInstance().clone();
            this.minuteDateFormat = new SimpleDateFormat();
            this.dayDateFormat = new SimpleDateFormat();
            this.step = step;
            minuteDateFormat.applyPattern(HOUR_FORMAT); 
            dayDateFormat.applyPattern(DAY_FORMAT);
        }
        
        /**
         * Must be called before any formatting, since both formatting methods start from origin.
         */
        public void setBegin(long begin) {
            this.origin = new Date(begin);
        }

        /**
         * Formats the category value as an hour label.
         */
        public String formatValue(double value) {
            // The calendar is reset to origin on each call, so steps never build up across calls.
            // With an origin of 11 AM and a value of 3, the label is "2 PM". Any fraction of the
            // value is dropped by the int cast.
            cal.setTime(origin);
            cal.add(step, (int) value);
            return minuteDateFormat.format(cal.getTime());
        }
        
        /**
         * Same arithmetic as formatValue, but the month and day are put in front of the hour.
         */
        public String getFormatedDate(double value) {
            cal.setTime(origin);
            cal.add(step, (int) value);
            return dayDateFormat.format(cal.getTime());
        } 
    }    
    
    /**
     * Shows the shared label annotation and a hand cursor on the bar under the mouse, and removes
     * both when the bar loses its highlight.
     */
    private class HighlightListener implements ChartInteractionListener {
        /**
         * One annotation instance is reused for every highlighted bar.
         */
        IlvDataLabelAnnotation highlightAnno;  

        public HighlightListener() {
            super();
            highlightAnno = new IlvDataLabelAnnotation();
        }
        
        public void interactionPerformed(ChartInteractionEvent evt) {
            // The cast holds because this listener is registered only on the highlight interactor.
            ChartHighlightInteractionEvent highlightEvent = (ChartHighlightInteractionEvent) evt;
            IlvDisplayPoint displayPoint = highlightEvent.getDisplayPoint();
            if (highlightEvent.isHighlighted()) {
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                displayPoint.getRenderer().setAnnotation(displayPoint.getDataSet(), displayPoint.getIndex(), highlightAnno);    
            } else {
                displayPoint.getRenderer().setAnnotation(displayPoint.getDataSet(), displayPoint.getIndex(), null);
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }    
    
    /**
     * Opens a session history details dialog for the hour of the clicked bar.
     */
    private class LoginPickListener implements ChartInteractionListener {
        public LoginPickListener() {
            super();
        }
        
        public void interactionPerformed(ChartInteractionEvent evt) {
            IlvDisplayPoint displayPoint = evt.getDisplayPoint();
            // index converted from global to local
            int index = displayPoint.getIndex() - displayPoint.getDataSet().getData().getIndex(0); 
            LoginsPerHourData shData = dataQueue.get(index);
            // The Boolean is true when the clicked bar belongs to the success series and false for
            // the failed series.
            ShDetailsDataProvider detailsProvider = dataProvider.getShDetailsDataProvider(Boolean.valueOf(displayPoint.getDataSet() == successData), new LoginsPerHourData[] {shData}); 
        
            // The provider is attached to the view and initialised before the dialog is made
            // visible.
            SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, detailsProvider.getDescription(), detailsProvider.getConditionList());
            dialog.getSessionHistoryDetailsView().setDataProvider(detailsProvider);
            detailsProvider.init();
            dialog.setVisible(true);
         }
    }
    
    /**
     * Notifications from this chart's own hourly timer are ignored here; all others go to the
     * superclass.
     */
    public void update(Observable observable, Object object) {
       if (!(observable instanceof IdmFixedRateTimer)) {
           super.update(observable, object);
       } 
    }
}
