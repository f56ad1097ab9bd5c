package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.chartModel.DateHourLoginsCount;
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
import ilog.views.chart.IlvDefaultStepsDefinition;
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
import ilog.views.chart.interactor.IlvChartXScrollInteractor;
import ilog.views.chart.interactor.IlvChartZoomInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * This class extends AbstractIdmChart class.
 * 
 * It is responsible for displaying the bar chart of login attempts.
 *
 */
public class LoginAttemptsChart extends AbstractIdmChart
{
	/** messages from the dashboard resources */
	public static final String LOGIN_ATTEMPTS_MESSAGE = UserDashboard.res.getString("loginAttemptsMessage");
	public static final String ALL_LOGIN_ATTEMPTS_MESSAGE = UserDashboard.res.getString("allLoginAttemptsMessage");
	public static final String SHOW_ALL_SESSIONS_MESSAGE = UserDashboard.res.getString("showAllSessionsMessage");
	public static final String DATE_TOOLTIP = UserDashboard.res.getString("dateTooltip");
	public static final String SUCCESSFUL_TOOLTIP = UserDashboard.res.getString("successfulTooltip");
	public static final String FAILED_TOOLTIP = UserDashboard.res.getString("failedTooltip");
	/** date format */
    public static final String DATE_FORMAT = "MMM d, ''yy hh:mm a";

    /** constants */
	public static final Integer SELECTION_LEVEL = 2+1;
	
	public static final int DATE_HOUR = 0;
	public static final int LOGINS = 1;
	public static final int SUCCESSFUL_LOGINS = 2;
	
	/** chart */
	private IlvChart chart;
    /** data source which holds data sets */
	private IlvDefaultDataSource dataSource;
    /** data set holding successfully connected sessions */
	private IlvDefaultDataSet successful;
    /** data set holding unsuccessfully connected sessions */
	private IlvDefaultDataSet failed;
    /** rendering hint for successfully connected sessions */
	private IlvDefaultDataRenderingHint successfulHint;
    /** rendering hint for unsuccessfully connected sessions */
	private IlvDefaultDataRenderingHint failedHint;

    /** label containing short information message */
	private JLabel lblDescription;
    /** label used as link for opening dialog with details */
	private JLabel lblShowSessions;
    /** list of rows displayed by this chart */
	private List<DateHourLoginsCount> rows;
    /** currently selected row */
	private Object[] selectedRow;
	
    private TimeValueFormat valueFormat;
	protected int selectedDisplayPoint;
	protected ShDetailsLauncherDataProvider<DateHourLoginsCount> dataProvider;
	/** show failed sessions or not */
	protected boolean showFailedLogins;

	/**
     * Constructs a LoginAttemptsChart fed by the given data provider.
	 * @param dataProvider the provider of DateHourLoginsCount rows
	 * @param showFailedLogins whether failed logins are displayed too
     */
	public LoginAttemptsChart(ShDetailsLauncherDataProvider<DateHourLoginsCount> dataProvider,
			boolean showFailedLogins)
	{
		super(dataProvider);
		this.dataProvider = dataProvider;
		this.showFailedLogins = showFailedLogins;
		// The chart registers itself as a receiver, so the provider delivers rows through
		// receiveData or update.
		dataProvider.addDataReceiver(this);
		// Created in the constructor because initChart installs it as the X scale steps
		// definition.
		valueFormat = new TimeValueFormat();
	}
	
	/**
	 * Delivery through update is handled exactly like a direct receiveData call.
	 */
	public void update(DataProvider dataProvider, Object rows) {
		receiveData(dataProvider, rows);
	}

    /**
     * Initializes chart's graphic components.
     */
	public void initChart()
	{
		// create main chart that holds data sets, display points and renderers
		chart = new IlvChart();

		// create data source, which holds data sets
		dataSource = new IlvDefaultDataSource();

		// attach data source to the chart
		chart.setDataSource(dataSource);

		// Renderer 0 is the renderer both rendering hints are attached to in receiveData.
		chart.setRenderer(0, new IlvBarChartRenderer(2));
		// create special rendering hint for successfully connected sessions
		Paint successfulGrad = IlvColor.getGradient(0, GuiUtils.getColor("Good"));
		// The same gradient is used for stroke and fill, so each bar shows a single colour.
		IlvStyle successfulStyle = new IlvStyle(successfulGrad, successfulGrad);
		successfulHint = new IlvDefaultDataRenderingHint(successfulStyle);
		
		// create special rendering hint for not connected sessions
		Paint failedGrad = IlvColor.getGradient(0, GuiUtils.getColor("Critical"));
		IlvStyle failedStyle = new IlvStyle(failedGrad, failedGrad);
		failedHint = new IlvDefaultDataRenderingHint(failedStyle);
		
		// hide the X grid
		chart.setXGridVisible(false);

		// relieve minor ticks as they would be too crowded
		chart.getYScale(0).setMinorTickVisible(false);
		// start Y axis from zero
		chart.getYAxis(0).setDataMin(0);
		
		// turn on anti aliasing (smoothing)
		chart.setAntiAliasing(true);
		
		// do not display legend
		chart.setLegendVisible(false);

		// set our custom value format to display additional labels
		chart.getXScale().setStepsDefinition(valueFormat);
                
                // register interaction listeners for highlight and picking interactions
		ChartInteractionListener lst = new HighlightListener();
		
		// create an interactor capable of hightlighting single data points
		IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
		// set the picking mode used for highlighting
                inter.setPickingMode(1);
		inter.addChartInteractionListener(lst);
		
		// attach interactor to the chart
		chart.addInteractor(inter);

		// create an interactor capable of picking display points
		IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
                pickInter.addChartInteractionListener(new PickListener());
		
                // attach interactor to the chart so selection can appear on click
		chart.addInteractor(pickInter);
                
		//create scroll bar for the chart
		JScrollBar sb =  new JScrollBar(JScrollBar.HORIZONTAL);

		// attach scroll bar to the chart
		chart.setXScrollBar(sb);
		
		// our scroll bar doesn't have separate area, so we'll put scroll bar onto
		// the footer area of the chart
		chart.setFooter(sb);
		
		// add x scroll interactor to enable scrolling by mouse gesture
		chart.addInteractor(new IlvChartXScrollInteractor());
		
		// horizontal scrollbar should be visible only if we zooming the chart
		chart.getXScrollBar().setVisible(false);
		
		// add zoom interactor, and hide horizontal scroll bar when the chart is zoomed out
		IlvChartZoomInteractor zoom = new IlvChartZoomInteractor()
                {
			protected void endOperation(MouseEvent event)
                        {
				// Called first so the X axis visible range already reflects the finished zoom when
				// it is measured below.
				super.endOperation(event);

				// number of points that can fit the chart
				int length = (int) Math.round(chart.getXAxis().getVisibleRange().getLength());

				// Hides the scrollbar only when the rounded visible range exactly equals the
				// number of rows. With 24 rows, a zoom showing 24 points hides it and one showing
				// 10 shows it.
				if (length == rows.size())
					// whole scale is visible, no need for scrollbar
					chart.getXScrollBar().setVisible(false);
				else
					chart.getXScrollBar().setVisible(true);
			}
		};

		// zoom out with the right mouse button
		zoom.setZoomOutEventMask(MouseEvent.BUTTON3_DOWN_MASK);
		chart.addInteractor(zoom);

		// A 5-pixel empty margin on every side of the chart.
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// Non-opaque, so the parent background shows around the chart.
		setOpaque(false);

        // create special panel to be displayed as chart's header
		chart.setHeader(createHeader());

		// finally display our chart
		add(chart, BorderLayout.CENTER);
		shown();
	}

    /**
     * Receives list of data for this chart.
     *
     * @param dataProvider the provider which delivered the data
     * @param data the requested data
     */
	public void receiveData(DataProvider dataProvider, Object data)
	{
		if (data != null)
		{
			// The data must be a List of DateHourLoginsCount. Each delivery replaces the previous
			// rows and builds new data sets that overwrite slots 0 and 1.
			this.rows = (List<DateHourLoginsCount>) data;

			// create data set holding information about successfully connected sessions
			successful = new IlvDefaultDataSet("Successful");
		
			// attach data set to the data source
			dataSource.setDataSet(0, successful);
			
			// showFailedLogins is fixed at construction. When it is false, slot 1 is never filled
			// and failed stays null.
			if (showFailedLogins)
			{
				// create data set holding information about unsuccessfully connected sessions
				failed = new IlvDefaultDataSet("failed");

				// attach data set to the data source
				dataSource.setDataSet(1, failed);
			}

			Calendar calendar = Calendar.getInstance();
			int index = 0;
			// The X value of every bar is its position in rows, starting at 0. computeLabel,
			// getFormattedDate and both listeners rely on this to map a point back to its row.
			for (DateHourLoginsCount row : rows)
			{
				calendar.setTimeInMillis(row.getDateHour());

                successful.addData(index, row.getSuccessfulCount());
				if (showFailedLogins)
				{
					// Failed attempts are derived rather than stored: total minus successful, so a
					// row with count 10 and 7 successful plots a failed bar of 3.
					failed.addData(index, row.getCount() - row.getSuccessfulCount());   // unsuccessful logins
				}
				
				index++;
			}

			// attach successful hint to the first renderer for successful data set
			chart.getRenderer(0).setRenderingHint(successful, successfulHint);
			
			if (showFailedLogins)
			{
				// attach failed hint to the first renderer for failed data set
				chart.getRenderer(0).setRenderingHint(failed, failedHint);
			}
		}
	}

	/**
     * Create special panel, which will be used as chart's header.
     * Header consists of title and description.
     *
     * @return the header panel
     */
	private JPanel createHeader()
	{
		JPanel header = new JPanel();
		
		// label containing description
		JLabel lblTitle = new JLabel(LOGIN_ATTEMPTS_MESSAGE);
		lblDescription = new JLabel(ALL_LOGIN_ATTEMPTS_MESSAGE);
		// Clicks on this label trigger no action of their own.
		lblShowSessions = new DynamicHyperLinkLabel(SHOW_ALL_SESSIONS_MESSAGE)
		{
			// do nothing because we listen on the chart by self
			public void performAction(MouseEvent me) {
			}
		};
		
		CellConstraints cc = new CellConstraints();
		// Columns 3 and 5 each have grow weight 1 and split any extra header width equally.
		// Columns 2 and 4 are standard label gaps.
		header.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.DEFAULT_COLSPEC,
						FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
						new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 1),
						FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
						new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 1)
						},
				RowSpec.decodeSpecs("default")));
		
		header.add(lblTitle, cc.xy(1, 1));
		header.add(lblDescription, cc.xy(3, 1));
		header.add(lblShowSessions, cc.xy(5, 1));
		
		header.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
		lblShowSessions.setForeground(Color.BLACK);
		
		return header;
	}

    /**
     * Custom format for values used by the chart's scales.
     */
    protected class TimeValueFormat extends IlvDefaultStepsDefinition
    {
		/**
		 * Tick labels show only the hour and the AM/PM marker, for example 3PM.
		 */
		private String MINUTE_FORMAT = "ha";
    	
		private SimpleDateFormat minuteFormat = new SimpleDateFormat();
        private SimpleDateFormat dateFormat = new SimpleDateFormat();
    	/**
    	 * A single Date is reused for every label and tooltip, so these methods must not run on
    	 * several threads at once.
    	 */
    	private Date date;
    	
    	public TimeValueFormat()
    	{
            super();
            minuteFormat.applyPattern(MINUTE_FORMAT);
            // In DATE_FORMAT the doubled quote prints one literal apostrophe before the two-digit
            // year.
            dateFormat.applyPattern(DATE_FORMAT);	
    		date = new Date();
    	}
    	
    	/**
		 * Computes major tick's label
		 */
		public String computeLabel(double d)
		{
			// The axis value is truncated to an int and used as a list index, so a value of 3.0
			// labels the tick with the hour of rows.get(3). A value outside 0..rows.size()-1 makes
			// get throw.
			date.setTime(rows.get((int)d).getDateHour());
			return minuteFormat.format(date);
		}
		
		/**
		 * Formats a value for the chart
		 */
		public String formatValue(double d)
		{
			// Returns an empty label until the first data delivery sets rows, so the axis can
			// paint before any data arrives.
			if (rows != null)
			{
				return computeLabel(d);
			}
			else
			{
				return "";
			}
		}

		/**
		 * Returns formatted date from the given index
		 *
		 * @param i index in the rows array
		 * @return formatted string representation of the date
		 */
		public String getFormattedDate(double i)
		{
			// Same index truncation as computeLabel. The full date and time is used for the
			// tooltip only.
			date.setTime(rows.get((int) i).getDateHour());
			return dateFormat.format(date);
		}
    }
    
    /**
     * Implementation of the interaction listener for highlighting.
     * Interaction listener allows to change style of underlying data
     * or to display annotations, while interaction is performed.
     * In our case, while user hovers the chart, information about underlying
     * value is displayed.
     */
    private class HighlightListener implements ChartInteractionListener
    {
    	/**
    	 * Annotation, which is displayed, when user hovers our chart.
    	 */
        private IlvDataLabelAnnotation annot = new ToolTip();
        
    	/**
    	 * This method is called by JViews, when user hightlights display point.
    	 */
		public void interactionPerformed(ChartInteractionEvent evt) {
            // cast to appropriate type of event
            ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent)evt;
                                    
            // get highlighted display point
            IlvDisplayPoint dp = hevt.getDisplayPoint();
            
            // distinguish between hightlight and unhighlight event
            if (hevt.isHighlighted())
            {
            	// change cursor shape
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                
                // get row corresponding to the current point
                DateHourLoginsCount row = rows.get(dp.getIndex());
                
                // rows.get already throws for an index outside the list, so this guards only
                // against a null element.
                if (row != null) {
                	StringBuilder sb = new StringBuilder();
                                        
                	// put into annotation a date of point to be displayed as a tool tip
                    sb.append(DATE_TOOLTIP).append(valueFormat.getFormattedDate(dp.getIndex()));
                    // Compares by identity with the current successful data set. Any point from
                    // another data set is reported with the failed count.
                    if (dp.getDataSet() == successful) {
                    	sb.append(SUCCESSFUL_TOOLTIP).append(row.getSuccessfulCount());
                    }
                    else {
                    	// Same derivation as the plotted failed bar, so the tooltip number matches
                    	// the bar height.
                    	sb.append(FAILED_TOOLTIP).append(row.getCount() - row.getSuccessfulCount());
                    }
                    annot.setText(sb.toString());
                    // add annotation to the display point, which will be painted on top
                    dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), annot);
                }
            } else
            {
                // clear annotation
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
            	// change cursor shape back to the default one
                getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
		}
	}
    
    /**
     * Implementation of the interaction listener for picking.
     * Picking allows to display details for the picked display point.
     * In our case, when user clicks particular point, details dialog is opened.
     *
     */
    private class PickListener implements ChartInteractionListener
    {
    	/**
    	 * This method is called by JViews, when user picks display point.
    	 */
		public void interactionPerformed(ChartInteractionEvent evt)
		{
        	// change cursor shape
            getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            // get highlighted display point
            IlvDisplayPoint dp = evt.getDisplayPoint();
            
            // create a small data provider to be used for populating a session history details dialog
            ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider(new DateHourLoginsCount[] {
            	rows.get(dp.getIndex())
            });

            // The data provider is assigned to the view before init() so the view is already
            // attached when loading starts.
            SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, shdp.getDescription(),
							shdp.getConditionList());
            
            // assign data provider
            dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
            // init the data provider
            shdp.init();
            
            // show dialog
            dialog.setVisible(true);
		}
	}
    
    /**
     * Special annotation, which is used to display tooltip for the highlighted data point.
     */
    private class ToolTip extends IlvDataLabelAnnotation
    {
    	/**
    	 * Compute location for the tool tip, when some of display point is highlighted.
    	 */
		protected Point computeLabelLocation(String text, IlvDisplayPoint dp)
		{
			// The position depends only on getWidth() and getHeight(), not on dp, so the tooltip
			// stays in place as the mouse moves between bars. A 400x200 size gives (200, 50).
			return new Point(getWidth() / 2, getHeight() / 4);
		}
    }
}
