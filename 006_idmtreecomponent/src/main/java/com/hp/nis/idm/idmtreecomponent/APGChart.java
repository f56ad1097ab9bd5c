/*
 * Charts how many users belong to each access policy group. init registers a model listener and
 * starts a SwingWorker on a daemon thread. The worker counts users per group, records bar index to
 * group id mappings, and in done() replaces the chart's data set. Any group add, update or delete
 * event calls updater.signal, which ends in a full recount. Hovering a bar annotates it with the
 * group's name, user count and realm; clicking a bar selects that group's node in the navigation
 * tree. getComponent must run before the first count completes, because updateView writes to the
 * dataSource created there.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.User;
import com.hp.phluid.NavObjectSelectionEvent;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;

import java.awt.Cursor;
import java.awt.Point;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.jdesktop.swingworker.SwingWorker;

public class APGChart implements ContentPanel
{
	
	/**
	 * A bar whose index maps to this id gets a placeholder annotation when highlighted and is
	 * ignored when picked.
	 */
	private final static Long NO_APG_ID = new Long(420);
	private IlvChart chart;
	private IlvDataSet[] inDataSet;
	private IlvDefaultDataSource dataSource;
	/**
	 * Maps a group's Dbid to its bar index. It is written on worker threads, hence the concurrent
	 * map.
	 */
	private Map<Dbid, Integer> apgMap;
	/**
	 * Maps a bar index back to a group id for the highlight and pick listeners, which read it on
	 * the event thread while workers write it.
	 */
	private Map<Integer, Long> indexMap;
	private ModelEventAdapter apgListener;
	private DelayedUpdater updater = new DelayedUpdater();

	/**
	 * Builds the chart only on the first call and returns the same instance afterwards. The Y axis
	 * starts at 0, and both a highlight interactor and a pick interactor are attached.
	 */
	public JComponent getComponent()
	{
		if (chart == null) {
            chart = new IlvChart(3);
            chart.getYAxis(0).setDataMin(0.0);
            chart.setXGridVisible(false);
            chart.setAntiAliasing(true);
            chart.get3DView().setRotation(0);
            chart.setHeaderText("Users per Access Policy Group");
            chart.setLegendVisible(false);
            dataSource = new IlvDefaultDataSource();
            chart.setDataSource(dataSource);

            ChartInteractionListener lst = new HighlightListener();
            IlvChartHighlightInteractor inter = new 
            	IlvChartHighlightInteractor();
            inter.setPickingMode(1);
            
            inter.addChartInteractionListener(lst);
            chart.addInteractor(inter);
            
            IlvChartPickInteractor pickInter = new IlvChartPickInteractor();
            pickInter.addChartInteractionListener(new APGPickListener());
            chart.addInteractor(pickInter);
            chart.setBorder(BorderFactory.createEmptyBorder(5,5,9,5));
        }
        return chart;
	}

	/**
	 * The maps are created here, so init must run before any count, since getCountsArray writes
	 * into them.
	 */
	public void init()
	{
		apgListener = new APolicyModelListener();
		ModelEventDispatcher.addListener(false, apgListener, AccessPolicyGroup.class);
		apgMap = new ConcurrentHashMap<Dbid, Integer>();
		indexMap = new ConcurrentHashMap<Integer, Long>();
		/*
		 * Compute the counts on a separate thread so that the caller
		 * is not blocked.
		 */
		Thread t = new Thread( new InitRunnable(), "APGChart.InitRunnable");
		// Daemon, so a pending count does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	public void shown()
	{

	}

	public void hidden()
	{

	}

	public void abandoned()
	{

	}

	public void destroy()
	{
		// Stops model events from scheduling further recounts.
		ModelEventDispatcher.removeListener(apgListener, AccessPolicyGroup.class);
	}

	public void newUser()
	{

	}

	public void modelChanged()
	{

	}

	public boolean showTitle()
	{
		return false;
	}

	/**
	 * Group updates and deletions only request a delayed recount through the updater.
	 */
	public void APGUpdated(Dbid dbid)
	{
		updater.signal();
	}
	
	public void APGAdded(Dbid dbid)
	{
	}
	
	public void APGDeleted(Dbid dbid)
	{
		updater.signal();
	}
	
	/**
	 * Loads every group and makes one count query per group, building a single-row array with one
	 * column per group in load order. For example, groups with 4, 0 and 7 users give {{4, 0, 7}},
	 * mapped to indices 0, 1 and 2. Runs on the worker thread.
	 */
	private double[][] getCountsArray()
	{
		Vector v = AccessPolicyGroup.loadAll(AccessPolicyGroup.class);
		double counts[][] = new double[1][v.size()];
		int totalCount = 0;
        int idx = 0;
        for(Iterator i = v.iterator(); i.hasNext(); )
        {
            AccessPolicyGroup apg = (AccessPolicyGroup)i.next();
            long temp = User.getUsersInAccessPolicyGroupCount(apg.getDbid().longValue());
            apgMap.put(apg.getDbid(), new Integer(idx));
            indexMap.put(new Integer(idx), new Long(apg.getDbid().longValue()));
            totalCount += temp;
            indexMap.put(new Integer(idx), new Long(apg.getDbid().longValue()));
            counts[0][idx++] = temp;
        }
        return counts;
	}
	
	private void updateView(double[][] counts)
	{
		// One data set is built per row of counts; only row 0 exists, and it replaces slot 0 of
		// the data source.
		inDataSet = IlvDefaultDataSet.create(counts, -1, null, null);
        dataSource.setDataSet(0, inDataSet[0]);
	}
	
	
    /**
     * Batches recount requests through DelayedEventDispatcher, built with 2000L and 30000L.
     */
    private class DelayedUpdater extends DelayedEventDispatcher
    {

        public DelayedUpdater()
        {
            super(2000L, 30000L);
        }

        public void signal()
        {
            // A null event is passed because only the signal matters, not its contents.
            handleEvent(null);
        }

        /**
         * Ignores the batched events and always starts a fresh full recount on a new daemon
         * thread.
         */
        public void dispatchEvents(List events)
        {
    		/*
    		 * Recompute the counts on a separate thread so that the caller
    		 * is not blocked.
    		 */
    		Thread t = new Thread( new InitRunnable(), "APGChart.InitRunnable");
    		t.setDaemon(true);
    		t.start();
        }
    }

 private class HighlightListener implements ChartInteractionListener
    {
        public HighlightListener()
        {
        }

        /**
         * When a bar is highlighted, its index is turned into a group id and the group is loaded
         * from the store. The annotation then shows the group's name, the bar's Y value as the
         * user count, and the realm name. Un-highlighting removes the annotation and restores the
         * default cursor. Indices with no mapping are left unannotated.
         */
        public void interactionPerformed(ChartInteractionEvent arg0)
        {
            ChartHighlightInteractionEvent hevt = 
                (ChartHighlightInteractionEvent)arg0;
            IlvDisplayPoint dp = hevt.getDisplayPoint();
            if (hevt.isHighlighted())
            {
            	Long l = indexMap.get(new Integer(dp.getIndex()));
            	String s = null;
            	// The bar height is the count, so it is cast back to an int for display.
            	int cnt = (int)dp.getYData();
            	if (l != null)
            	{
            		if (!l.equals(NO_APG_ID))
                    {
        				chart.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                		AccessPolicyGroup apg = 
                			(AccessPolicyGroup)StorableObject.load(new Dbid(l.longValue()));
                		s = apg.getName();
                		
                		m_annot.setText(s + "\nUsers: " + cnt + "\nRealm: " + apg.getRealm().getName());
                    } else
                    	{
                    		m_annot.setText("Access Policy Group: N/A" + "\nUsers: " + "0" + "\nRealm: N/A");
                    	}
                	dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
            	}
            }
            else
            {
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                chart.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * One annotation object is shared by every bar; its text is rewritten on each highlight.
         */
        private IlvDataLabelAnnotation m_annot = new APGLabelAnnotation();

    }

	private class APGLabelAnnotation extends IlvDataLabelAnnotation
	{
		public APGLabelAnnotation()
		{
		}

		/**
		 * Keeps the computed vertical position but centres the label horizontally: a chart 400
		 * pixels wide puts it at x 200.
		 */
		protected java.awt.Point computeLabelLocation(String arg0,
	                                               IlvDisplayPoint arg1)
		{
			Point p = super.computeLabelLocation(arg0, arg1);
			p.x = chart.getWidth() / 2; 
	        return p;
		}

	}

	
	private class APGPickListener implements ChartInteractionListener
	{
	
		public APGPickListener()
		{
			
		}
		
		/**
		 * Loads the clicked group, finds its realm's nav object and then the group's own nav
		 * object, and fires a selection so the tree shows that group. Unmapped indices and
		 * NO_APG_ID do nothing.
		 */
		public void interactionPerformed(ChartInteractionEvent evt)
		{
			// Reset the cursor in case the highlight left it as a hand.
			chart.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			ChartInteractionEvent hevt = evt;
            IlvDisplayPoint dp = hevt.getDisplayPoint();
        	Long l = indexMap.get(new Integer(dp.getIndex()));
        	if (l != null)
        	{
        		if (!l.equals(NO_APG_ID)) {
            		AccessPolicyGroup apg = 
            			(AccessPolicyGroup)StorableObject.load(new Dbid(l.longValue()));
        			RealmNavObject rno = 
        				IDMTreeComponent.getIDMHomeNavObject().getRealmGroupNavObject().getRealmNavObjectByRealm(apg.getRealm());
        			APolicyNavObject ano = rno.getAPGNavObjectByAPG(apg);
        			IDMTreeComponent.getBaseUI().
        					getNavSelector().
        					fireNavObjectSelection(new NavObjectSelectionEvent(this, ano, IDMTreeComponent.getIDMTreeCompContext(), false));
        		}
        	}
        
			
		}
	}
	
	/**
	 * doInBackground runs on the thread the worker is started on; done() runs on the event
	 * dispatch thread and pushes the counts to the chart. If the count fails, the stack trace is
	 * printed and the chart keeps its previous data.
	 */
	private class InitRunnable extends SwingWorker<double[][], Object>
	{
		
		@Override
		public double[][] doInBackground() {
			return getCountsArray();
		}
	
		@Override
		protected void done() {
			try {
				updateView(get());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Any add, update or delete of an AccessPolicyGroup object leads to a delayed recount.
	 */
	private class APolicyModelListener extends ModelEventAdapter
	{
		public void modelObjectAdded(RepositoryEvent arg0, StorableObject arg1)
		{
			updater.signal();
		}
	
		public void modelObjectUpdated(RepositoryEvent arg0, StorableObject arg1)
		{
			updater.signal();
		}
	
		public void modelObjectDeleted(RepositoryEvent arg0, StorableObject arg1)
		{
			updater.signal();
		}
	}
}
