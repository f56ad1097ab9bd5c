/*
 * Counts active and inactive RADIUS servers and shows the two counts as a bar chart. init
 * allocates the counters, registers for RadiusServer model events, then starts a daemon thread
 * that loads every server. The event handlers and the loader both record each server's dbid and
 * counted status in radiusStatusMap while holding this object's lock. This way a server is counted
 * once, whichever path sees it first. Each change posts a chart refresh to the Swing event thread.
 * The refresh writes into the data set that getComponent creates, so the chart must exist before
 * counts are pushed.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.model.RadiusServer;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDefaultDataRenderingHint;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

class ServerStatusAgent extends ModelEventAdapter implements ContentPanel {
	/**
	 * The order matches ACTIVE_IDX and INACTIVE_IDX, which label the two bars.
	 */
	static final String[] STATUS_LABELS = new String[]{
		IDMHomeNavObject.m_res.getString("activeTitle"),
		IDMHomeNavObject.m_res.getString("inactiveTitle")};
	private static final int MAX_COUNTERS = 2;
	private static final int ACTIVE_IDX = 0;
	private static final int INACTIVE_IDX = 1;

	private IlvDefaultDataSet chartData;
	/**
	 * Index 0 holds the active count and index 1 the inactive count. The array is passed as-is to
	 * the chart data set.
	 */
	private double [] statusCounts;
	/**
	 * The last status counted for each server. Moves between bars and removals are based on it.
	 */
	private Map<Dbid, Boolean> radiusStatusMap = new HashMap<Dbid, Boolean>(); // maps object database id with the status of RadiusServers.

	// implement ModelEventListener

		public synchronized void modelObjectAdded(RepositoryEvent event, StorableObject object) {
			// Already counted, for example by the initial load, so counting it again would inflate
			// the bar.
			if(radiusStatusMap.containsKey(object.getDbid())) {
				return;
			}
			boolean b = ((RadiusServer)object).getIsActive();
			classifyRadiusServer(b, 1);
			radiusStatusMap.put(object.getDbid(), b);
			updateView();
		}
		public synchronized void modelObjectDeleted(RepositoryEvent event, StorableObject object) {
			// Looked up by the event descriptor's dbid. An unknown server is ignored, so a count
			// is never lowered for a server that was never added.
			Boolean b = radiusStatusMap.remove(event.getDescriptor().getDbid());
			if(b == null) {
				return;
			}
			classifyRadiusServer(b, -1);
			updateView();
		}
		/**
		 * An unknown server is counted as new. A status flip moves one from the old bar to the new
		 * one. Example: counts [3, 1] with a server going from active to inactive give [2, 2].
		 */
		public synchronized void modelObjectUpdated(RepositoryEvent event, StorableObject object) {
			Boolean oldStatus = radiusStatusMap.get(object.getDbid());
			boolean newB = ((RadiusServer)object).getIsActive();
			if(oldStatus == null) {
				classifyRadiusServer(newB, 1);
				radiusStatusMap.put(object.getDbid(), newB);
				updateView();
				return;
			}
			boolean oldB = oldStatus.booleanValue();
			// True when old and new statuses are equal, in which case counts and chart stay as
			// they are.
			if(oldB && newB || !oldB && !newB) {
				// no status change
				return;
			}
			classifyRadiusServer(newB, 1);
			classifyRadiusServer(!newB, -1);
			radiusStatusMap.put(object.getDbid(), newB);
			updateView();
		}

	public JComponent getComponent() {
		return createChart();
	}

	public void shown() {}
	public void hidden() {}
	public void abandoned() {}
	/**
	 * Stops the event updates that init started.
	 */
	public void destroy() {
		ModelEventDispatcher.removeListener(this, RadiusServer.class);
	}
	public void newUser() {}
	public void modelChanged() {}

	public boolean showTitle() { return false; }

	/**
	 * Counters are allocated before the listener is registered, because events call
	 * classifyRadiusServer. The listener is registered before the load starts, so a server added
	 * during loading is still seen. The map check then stops it from being counted twice.
	 */
	public void init() {
		statusCounts = new double[MAX_COUNTERS];
		ModelEventDispatcher.addListener(true, this, RadiusServer.class);
		Thread t = Executors.defaultThreadFactory().newThread(new Initializer());
		// A daemon thread, so it does not keep the JVM running.
		t.setDaemon(true);
		t.setName("IDM RADIUS Server Chart Initializer");
		t.start();
	}

	/**
	 * Events may arrive on threads other than the Swing event thread, and chart data is changed
	 * only on that thread.
	 */
	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doUpdate();
				}
			});
	}

	private void doUpdate() {
		// Copies the current counts into the data set that createChart made.
		chartData.setData(null, statusCounts, statusCounts.length);
	}

	private IlvChart createChart() {

		// create the chart
		IlvChart chart = new IlvChart(1);
		chart.getXScale().setCategory(true);
		chart.getXScale().setMajorTickVisible(false);
		chart.getYScale(0).setMinorTickVisible(false);
		chart.getYAxis(0).setDataMin(0.);

		// chart settings
		chart.setXGridVisible(false);
		chart.setYGridVisible(true);

		IlvChartRenderer barRen = new IlvBarChartRenderer();

		barRen.setDataLabelling(2);
		barRen.setDataLabelLayout(1);

		Paint grad = IlvColor.getGradient(0,
										  GuiUtils.getColor("Good"));
		IlvStyle style = new IlvStyle(Color.white, grad);

		Paint grad2 = IlvColor.getGradient(0,
										   GuiUtils.getColor("Critical"));
		IlvStyle style2 = new IlvStyle(Color.white, grad2);

		IlvDefaultDataRenderingHint activeHint = new IlvDefaultDataRenderingHint(style);
		IlvDefaultDataRenderingHint inactiveHint = new IlvDefaultDataRenderingHint(style2);

		// set up data to chart
		chartData =	new IlvDefaultDataSet("IDM Logins", new double[MAX_COUNTERS]);
		chartData.useXValues(false);
		chartData.setDataLabels(STATUS_LABELS);

		// create the IlvDataSource
		IlvDefaultDataSource dataSource = new IlvDefaultDataSource(new IlvDataSet[]
														 { chartData });

		barRen.setDataLabelling(2);
		barRen.setDataLabelLayout(1);
		barRen.setDataSource(dataSource);
		// The active bar uses the "Good" colour gradient and the inactive bar the "Critical" one.
		barRen.setRenderingHint(chartData, ACTIVE_IDX, activeHint);
		barRen.setRenderingHint(chartData, INACTIVE_IDX, inactiveHint);

		IlvDataLabelAnnotation annot = new IlvDataLabelAnnotation();
		annot.getLabelRenderer().setBackground(new Color(255, 255, 255, 0));
		annot.getLabelRenderer().setOpaque(false);

		chart.addRenderer(barRen);
		ChartInteractionListener lst = new IDMHomeNavObject.HighlightListener();
		IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();
		inter.setPickingMode(1);
		inter.addChartInteractionListener(lst);
		chart.addInteractor(inter);

		// set header
		chart.setHeaderText("Agent Status");
		chart.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		return chart;
	}

	/**
	 * count is +1 to add a server to the given status bar, or -1 to take it away.
	 */
	private void classifyRadiusServer(boolean status, int count) {
		if(status) {
			statusCounts[ACTIVE_IDX] += count;
		} else {
			statusCounts[INACTIVE_IDX] += count;
		}
	}

	private class Initializer extends SwingWorker {
		public Object doInBackground() {
			if(radiusStatusMap == null) {
				radiusStatusMap = new HashMap<Dbid,Boolean>();
			}
			Vector v = RadiusServer.loadAll(RadiusServer.class);
			for (Iterator iter = v.iterator(); iter.hasNext();) {
				RadiusServer element = (RadiusServer) iter.next();
				// The lock is taken per server, so event handlers can run between iterations.
				// Servers already counted by an event are skipped.
				synchronized(ServerStatusAgent.this) {
					if(!radiusStatusMap.containsKey(element.getDbid())) {
						classifyRadiusServer(element.getIsActive(), 1);
						radiusStatusMap.put(element.getDbid(), new Boolean(element.getIsActive()));
					}
				}
			}
			return null;
		}

		protected void done() {
			// done runs on the Swing event thread after loading, and pushes the full initial
			// counts to the chart.
			doUpdate();
		}
	}
}
