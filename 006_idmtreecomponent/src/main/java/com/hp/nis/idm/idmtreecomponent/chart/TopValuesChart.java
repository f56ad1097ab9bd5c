package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.DynamicHyperLinkLabel;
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
import ilog.views.chart.interactor.IlvChartXScrollInteractor;
import ilog.views.chart.interactor.IlvChartZoomInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

/**
 * Common base for all top-values BarChart components. Adds support for displaying only N initial values from the
 * data provider. N is changed by the user, so it looks as if the graph was different everytime.
 * 
 */
public class TopValuesChart<DataType> extends AbstractIdmChart {
	/**
	 * Resource bundle with the dashboard messages
	 */
	public static final Resource res = new Resource(
			"com.hp.nis.idm.idmtreecomponent.resource.userDashboard");
	/**
	 * Resolved once, when the class loads.
	 */
	public static final String LEGEND_MESSAGE = res.getString("legendMessage");
	public static final String SHOW_SESSIONS_MESSAGE = res.getString("showThisSessionsMessage");
	/**
	 * All possible Top-Values, which which can be selected.
	 */
	protected static final Integer[] TOP_VALUES = { 5, 10, 15, 20 };

	/**
	 * Currently selected top-value
	 */
	protected Integer selectedTopValue = TOP_VALUES[0];
	/**
	 * The chart instance
	 */
	private IlvChart chart;
	/**
	 * The chart's data source
	 */
	private IlvDefaultDataSource dataSource;
	/**
	 * Data provider reference. The same as {@link AbstractIdmChart#dataProvider}, but has subtype.
	 */
	private TopValuesChartDataProvider<DataType> dataProvider;
	private int selectedDisplayPoint;
	/**
	 * The rendering hint for the bar chart renderer.
	 */
	private MultiColorRenderingHint renderingHint;
	/**
	 * The chart's data set
	 */
	private IlvDefaultDataSet dataSet;

	/**
	 * The legend for the barchart
	 */
	private IlvLegend legend;

	/**
	 * Label for displaying the legend
	 */
	private LegendDisplayer legendDisplayer;
	/**
	 * Should the header display the combo-box for the topValues selection?
	 */
	private boolean showTopValueSelector = true;

	private JLabel link;

	private List<DataType> topValues;

	/**
	 * Calls AbstractIdmChart ctor with the dataProvider param.
	 * 
	 * @param dataProvider
	 *            {@link TopValuesChartDataProvider}
	 */
	public TopValuesChart(TopValuesChartDataProvider<DataType> dataProvider) {
		super(dataProvider);
		this.dataProvider = dataProvider;
	}

	/**
	 * Passing false hides the selector and shows every received value.
	 */
	public TopValuesChart(TopValuesChartDataProvider<DataType> dataProvider,
			boolean showTopValueSelector) {
		this(dataProvider);
		this.showTopValueSelector = showTopValueSelector;
	}

	/**
	 * Inits the chart (style, data source, interactors, etc.)
	 */
	protected void initChart() {
		chart = new IlvChart();
		dataSource = new IlvDefaultDataSource();

		// Default stuff - style, etc
		chart.setDataSource(dataSource);
		chart.setType(1);
		chart.getXScale().setMinorTickVisible(false);
		chart.getYScale(0).setMinorTickVisible(false);
		chart.setXGridVisible(false);
		chart.setAntiAliasing(true);

		chart.setProjectorReversed(true);
		chart.getXAxis().setReversed(true);
		// Bars start at 0, so their lengths are comparable.
		chart.getYAxis(0).setDataMin(0.0);

		// hide X scale labels
		chart.getXScale().setLabelVisible(false);

		// Bar chart renderer (with multicolor renderingHint)

		chart.setRenderer(0, new IlvBarChartRenderer(1));
		renderingHint = new MultiColorRenderingHint();

		legend = new IlvLegend();
		legend.addLegendDockingListener(new LegendBackgroundChanger(legend,
				IdmChartsCommon.CHARTS_BACKGROUND));
		chart.addLegend(legend, "North_Top");

		// Highlight listener(shows tooltip)
		ChartInteractionListener lst = new HighlightListener();

		// Init highlighter interactor
		IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
		inter.setPickingMode(1);
		inter.addChartInteractionListener(lst);
		chart.addInteractor(inter);

		IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
		pickInter.addChartInteractionListener(new PickListener());
		chart.addInteractor(pickInter);
		// The X scroll bar is vertical because the projector is reversed above, which makes the X
		// axis run vertically.
		JScrollBar sb = new JScrollBar(SwingConstants.VERTICAL);
		chart.setXScrollBar(sb);
		this.add(sb, BorderLayout.EAST);
		sb.setVisible(false);

		// Interactor that detects if scroll bar should be displayed
		IlvChartZoomInteractor zoom = new IlvChartZoomInteractor() {
			@Override
			protected void endOperation(MouseEvent event) {
				super.endOperation(event);
				// The X values run from 0 to count-1, so a fully zoomed-out axis spans count-1.
				// For example, 10 bars span 0..9, a length of 9. Any smaller visible range shows
				// the scroll bar. The int cast drops the fraction before comparing.
				if ((int) chart.getXAxis().getVisibleRange().getLength() == chart
						.getDataSource().getDataSet(0).getDataCount() - 1)
					chart.getXScrollBar().setVisible(false);
				else
					chart.getXScrollBar().setVisible(true);
			}
		};
		// The right mouse button zooms out.
		zoom.setZoomOutEventMask(MouseEvent.BUTTON3_DOWN_MASK);
		zoom.setAnimationStep(5);
		chart.addInteractor(zoom);
		chart.addInteractor(new IlvChartXScrollInteractor());

		// Set header and footer, parts created in [getChartHeader()], [getChartFooter()] methods
		chart.setHeader(getChartHeader());
		// getChartHeader, called just above, passes chart and legend to LegendDisplayer, so both
		// must be created first. It also sets legendDisplayer, which receiveData needs.
		chart.setFooter(getChartFooter());

		// add the chart itself
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setOpaque(false);
		this.add(chart, BorderLayout.CENTER);
		shown();
	}

	/**
	 * Fills the received data into the IlvChart
	 * 
	 * @param dataProvider
	 *            source data provider
	 * @param data
	 *            data to add
	 */
	public void receiveData(DataProvider dataProvider, Object data) {
		if (data instanceof List<?>) {
			topValues = (List<DataType>) data;

			// A new data set on every call replaces all previous bars.
			dataSet = new IlvDefaultDataSet("");
			dataSource.setDataSet(0, dataSet);

			// The hint is attached per data set, so it must be set again on each new one.
			chart.getRenderer(0).setRenderingHint(dataSet, renderingHint);
			// Pads the data set with zero bars up to the selected top value, or up to the list
			// size when the selector is hidden, so the bar count follows the selection rather than
			// the data. For example, 3 items with 10 selected give 10 bars, and the last 7 stay at
			// 0.
			for (int i = 0; i < (showTopValueSelector ? getSelectedTopValue() : topValues.size()); i++)
				dataSet.addData(i, 0.0);

			legend.clear();
			List<IlvLegendItem> items = new ArrayList<IlvLegendItem>(topValues.size());
			// Add the bars
			for (int i = 0; i < topValues.size(); i++) {
				// The Y value is truncated to an int before plotting.
				dataSet.setData(i, i, this.dataProvider.getYValue(topValues.get(i)).intValue());
				// Uses style index i, the same index as the bar, so each legend entry matches its
				// bar's colour even after the sort below.
				IlvLegendItem item = new StyledLegendItem(renderingHint.getStyle(i), this.dataProvider
						.getItemLabel(topValues.get(i)));
				items.add(item);
			}
			// Legend order follows the provider's comparator and is independent of bar order.
			Collections.sort(items, this.dataProvider.getLegendItemComparator());
			for(IlvLegendItem item:items)
				legend.addLegendItem(item);
			legendDisplayer.updateLegend();

		}

	}

	protected Integer getSelectedTopValue() {
		return selectedTopValue;
	}

	protected Integer getMinTopValue() {
		// Bounds of TOP_VALUES, 5 and 20.
		return TOP_VALUES[0];
	}

	protected Integer getMaxTopValue() {
		return TOP_VALUES[TOP_VALUES.length - 1];
	}

	/**
	 * Creates the chart header.
	 * 
	 */
	protected JPanel getChartHeader() {
		JPanel pnlHeader = new JPanel();

		final JLabel lblTitle = new JLabel();

		JComboBox cmbTopValue = new JComboBox(TOP_VALUES);
		legendDisplayer = new LegendDisplayer(chart, legend, LEGEND_MESSAGE, true);

		CellConstraints cc = new CellConstraints();
		pnlHeader.setLayout(new FormLayout(new ColumnSpec[] {
		// Column:
				new ColumnSpec(ColumnSpec.LEFT, Sizes.DEFAULT, 1), // - 1

				// Horizontal gap
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC, // - 2

				// Combobox
				FormFactory.DEFAULT_COLSPEC, // - 3

				// Horizontal gap
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC, // - 4

				// Legend
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0), // - 5
		}, RowSpec.decodeSpecs("default")));

		lblTitle.setText(dataProvider.getDescription().replaceAll("<value>",
				getSelectedTopValue().toString()));
		pnlHeader.add(lblTitle, cc.xy(1, 1));
		pnlHeader.add(cmbTopValue, cc.xy(3, 1));
		pnlHeader.add(legendDisplayer, cc.xy(5, 1));
		this.add(pnlHeader, BorderLayout.NORTH);
		pnlHeader.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
		legendDisplayer.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);

		if (showTopValueSelector) {
			cmbTopValue.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Update current topValue and set dataProvider display limit.
					selectedTopValue = TOP_VALUES[((JComboBox) ae.getSource()).getSelectedIndex()];
					dataProvider.setTopValue((selectedTopValue));
					lblTitle.setText(dataProvider.getDescription().replaceAll("<value>",
							selectedTopValue.toString()));
				}
			});
		} else {
			// The combo stays in the layout but is hidden. receiveData then sizes the chart by the
			// list length.
			cmbTopValue.setVisible(false);
		}
		return pnlHeader;
	}

	protected JPanel getChartFooter() {
		JPanel footer = new JPanel();
		link = new DynamicHyperLinkLabel(SHOW_SESSIONS_MESSAGE) {
			public void performAction(MouseEvent me) {
				// Does nothing while topValues is missing or empty. Every
				// element must be an instance of the first element's class, or Array.set throws
				// IllegalArgumentException.
				if (topValues == null || topValues.isEmpty())
					return;
				Class valueClass = topValues.get(0).getClass();
				Object array = Array.newInstance(valueClass, topValues.size());
				int index = 0;
				for (DataType value : topValues)
					Array.set(array, index++, value);
				ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider((DataType[]) array);
				SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, shdp
						.getDescription(), shdp.getConditionList());
				dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
				shdp.init();
				dialog.setVisible(true);
			}
		};
		CellConstraints cc = new CellConstraints();
		footer.setLayout(new FormLayout("right:default:grow", "default"));
		footer.add(link, cc.xy(1, 1));
		footer.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
		link.setForeground(Color.BLACK);
		return footer;
	}

	/**
	 * Listener for detecting highlighting on the chart.
	 * 
	 */
	private class HighlightListener implements ChartInteractionListener {
		/**
		 * Shows tooltip on high-light
		 */
		public void interactionPerformed(ChartInteractionEvent evt) {
			ChartHighlightInteractionEvent hevt = (ChartHighlightInteractionEvent) evt;
			// Zero padding bars from receiveData have indices at or above topValues.size(), so the
			// bounds check below keeps them from reaching topValues.get.
			IlvDisplayPoint dp = hevt.getDisplayPoint();

			// Dont bother if mouse is not over bar
			if (dp.getIndex() >= topValues.size())
				return;

			DataType value = topValues.get(dp.getIndex());

			if (hevt.isHighlighted()) {
				TopValuesChart.this.getTopLevelAncestor().setCursor(
						Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				m_annot.setText(dataProvider.getTooltip(value));
				dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
			} else {
				dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
				TopValuesChart.this.getTopLevelAncestor().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/**
		 * A single annotation is shared by all bars. Un-highlighting clears it from the bar it was
		 * set on.
		 */
		private IlvDataLabelAnnotation m_annot = new ToolTip();
	}

	private class ToolTip extends IlvDataLabelAnnotation {
		public ToolTip() {

		}

		@Override
		protected Point computeLabelLocation(String text, IlvDisplayPoint p) {
			// Fixed position independent of the bar: horizontally centred, one third down the
			// component.
			return new Point(TopValuesChart.this.getWidth() / 2, TopValuesChart.this.getHeight() / 3);
		}
	}

	private class PickListener implements ChartInteractionListener {
		public void interactionPerformed(ChartInteractionEvent evt) {
			TopValuesChart.this.getTopLevelAncestor().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			IlvDisplayPoint dp = evt.getDisplayPoint();
			if (dp.getIndex() >= topValues.size())
				return;
			DataType value = topValues.get(dp.getIndex());
			// Selection event:
			Class valueClass = value.getClass();
			// Builds an array whose component type is the value's runtime class, so the provider
			// gets a typed array rather than a plain Object[].
			Object array = Array.newInstance(valueClass, 1);
			Array.set(array, 0, value);
			ShDetailsDataProvider shdp = dataProvider.getShDetailsDataProvider((DataType[]) array);
			SessionHistoryDetailsDialog dialog = new SessionHistoryDetailsDialog(true, shdp
					.getDescription(), shdp.getConditionList());
			dialog.getSessionHistoryDetailsView().setDataProvider(shdp);
			shdp.init();
			dialog.setVisible(true);
		}
	}
}
