/*
 * Represents one Realm's list of qualifying RADIUS servers in the navigation tree. It shows them
 * in a table sorted by IP address and adds one ProNACNavObject child per server, tracked by Dbid
 * in pronacMap. addProNAC, updateNAC and removeProNAC may be called from any thread. Checks that
 * load realm data run off the Swing event thread, either on the caller's thread or on a new daemon
 * thread driving a SwingWorker. Changes to the list, map and tree are made on the event thread.
 * Each add, remove and set on sortedNACs is done under its read/write lock.
 */
package com.hp.nis.idm.idmtreecomponent.navobject;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.tableformats.NACTableFormat;
import com.hp.nis.idm.idmtreecomponent.tabviews.NACGroupTabView;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.util.IpUtils;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

/* 
    NACGroupNavObject represents the ProCurve NAC List for a given Realm.
    NACGroupNavObject is tied to a specific Realm and NavContainer
    The properties of the NAC are displayed in a JTable hosted by the NACGroupTabView
    ProNACNavObjects, each representing a ProCurve NAC for the Realm associated with this NavObject,
    are added to this NavObject as children.
*/

public class NACGroupNavObject
    extends ObjectTableNavObject
{
	private static final Resource RESOURCE =
	        new Resource("com.hp.nis.idm.idmtreecomponent.resource.nacGroupNavObject");

	/**
	 * Action codes produced by getUpdateAction and consumed by doUpdateAction.
	 */
	private static final int REMOVE = 0;
	private static final int ADD = 1;
	private static final int UPDATE = 2;
	private static final int DO_NOTHING = 3;
	
    // the Realm for this Group NavObject
    protected Realm                    realm;
    // Collection of ProNAC NavObject keyed by their Dbid
    protected Map<Dbid, NetMgmtNavObject> pronacMap;

    // Collection of RADIUS Servers that have a non-null ProCurveNAC service information value.
    protected EventList<RadiusServer> nacs;
    /**
     * Sorted view over nacs; all inserts and removals go through it and it backs the table model.
     */
    protected SortedList<RadiusServer> sortedNACs;

    public NACGroupNavObject(Realm r, BaseUI base, NavContainer navCon)
    {
        super(base, null, navCon, RESOURCE);
        this.realm = r;
        // Filled by doAddAction and emptied by removeProNACImpl; getRadiusNavObject reads it.
        this.pronacMap = new HashMap<Dbid, NetMgmtNavObject>();

        this.nacs = new BasicEventList<RadiusServer>();
        this.sortedNACs = new SortedList<RadiusServer>(this.nacs, 
                new Comparator<RadiusServer>()
                {
                    public int compare(RadiusServer o1, RadiusServer o2)
                    {
                        // Orders rows by IP address, splitting the address strings on "." for
                        // IpUtils.compareTokenStrings.
                        return IpUtils.compareTokenStrings(o1.getIpAddress(), o2.getIpAddress(), ".");
                    }
                });


        // Builds the table model over sortedNACs straight away; createTableModel skips any later
        // call once model is set.
        this.createTableModel(null);
    }

    // Inherited Methods from NetMgmtNavObject
    public String getName()
    {
        return getResource().getString("groupName");
    }

    public String getTitle()
    {
        return getResource().getString("groupTitle");
    }

    public String getToolTip()
    {
        return getResource().getString("groupTooltip");
    }

    public String getConfigKey()
    {
        return getResource().getString("groupConfigKey");
    }

    public String getTableLayoutKey()
    {
        return "NACGroupTableLayout";
    }

    /**
     * Returns the Realm associated with this NACGroupNavObject.
     *
     * @return Realm
     */
    public Realm getRealm()
    {
        return this.realm;
    }
    
    public NetMgmtNavObject getRadiusNavObject(Dbid d)
    {
        // A null Dbid, or one with no entry, returns null.
        NetMgmtNavObject no = null;
        
        if (d != null)
        {
            no = this.pronacMap.get(d);
        }
        
        return no;
    }
    
    public void removeProNAC(final NavObject no)
    {
        // The NavObject's model must be a RadiusServer or the cast throws.
        final RadiusServer r = (RadiusServer) no.getModel();
        
        // A server that is not in the list is ignored.
        if (isListed(r))
        {
            if (SwingUtilities.isEventDispatchThread())
            {
                this.removeProNACImpl(r, no);
            }
            else
            {
                try 
                {
                    // invokeAndWait blocks the caller until the removal has run on the event
                    // thread; interruption or a failure inside is only traced.
                    SwingUtilities.invokeAndWait(new Runnable()
                         {
                             public void run()
                             {
                                 NACGroupNavObject.this.removeProNACImpl(r, no);
                             }
                         });
                }
                catch (InterruptedException e) 
                {
                    IDMTreeComponent.getTracer().stackTrace(8, "RemoveProNACRunnable", e);
                }
                catch (InvocationTargetException e) 
                {
                    IDMTreeComponent.getTracer().stackTrace(8, "RemoveProNACRunnable", e);
                }
            }
        }
    }

    public void addProNAC(final RadiusServer rs)
    {
        PropertyDB db = rs.getServiceInformation();
        
        // Only servers with service information that IDMTreeComponent accepts are considered at
        // all.
        if (db != null &&
            IDMTreeComponent.isAProNAC(rs)) 
        {
            if (SwingUtilities.isEventDispatchThread())
            {
                // On the event thread, the realm lookup is moved to a new daemon thread. Running
                // the SwingWorker there executes doInBackground on that thread and then calls done
                // on the event thread.
                Thread t = Executors.defaultThreadFactory().newThread(new AddProNACRunnable(rs));
                t.setName("Add ProNAC Runnable");
                t.setDaemon(true);
                t.start();
            }
            else
            {
                // Off the event thread, relevance is checked on the caller's thread and only the
                // list and tree change is handed to the event thread.
                if (this.isRelevant(rs))
                {
                    try 
                    {
                        SwingUtilities.invokeAndWait(new Runnable() 
                            {
                               public void run()
                               {
                                   NACGroupNavObject.this.doAddAction(rs);         
                               }
                            });
                    }
                    catch (InterruptedException e) 
                    {
                        IDMTreeComponent.getTracer().stackTrace(8, "addProNAC", e);
                    }
                    catch (InvocationTargetException e) 
                    {
                        IDMTreeComponent.getTracer().stackTrace(8, "addProNAC", e);
                    }
                }
            }
        }
    }

    
    public void updateNAC(final RadiusServer rs)
    {
        
        IDMTreeComponent.getInstance();
        // The existing nav object is found before choosing the thread, so both paths pass the same
        // one to doUpdateAction.
        final NetMgmtNavObject no = IDMTreeComponent.findRadiusServerNavObject(rs.getDbid(), this.realm);
        
        if (SwingUtilities.isEventDispatchThread())
        {
            Thread t = Executors.defaultThreadFactory().newThread(new UpdateProNACRunnable(rs, no));
            t.setName("Update ProNAC Runnable");
            t.setDaemon(true);
            t.start();
        }
        else
        {
            // The decision is computed on the calling thread, then applied on the event thread
            // while the caller waits.
            final int action = this.getUpdateAction(rs);
            
            try 
            {
                SwingUtilities.invokeAndWait(new Runnable() 
                      {
                          public void run()
                          {
                              NACGroupNavObject.this.doUpdateAction(action, rs, no);
                          }
                      });
            }
            catch (InterruptedException e) 
            {
                IDMTreeComponent.getTracer().stackTrace(8, "updateNAC", e);
            }
            catch (InvocationTargetException e) 
            {
                IDMTreeComponent.getTracer().stackTrace(8, "updateNAC", e);
            }
        }
    }

    public void createTableModel(Vector objects)
    {
        // Builds the model only once; the given objects are added through sortedNACs only on that
        // first build.
        if (model == null)
        {
            model = new EventTableModel(sortedNACs, new NACTableFormat(realm));

            if (objects != null && objects.size() > 0)
                sortedNACs.addAll(objects);
        }
    }

    protected Vector<Object> getBaseViewPanelTabs(NavSelector selector, ProgressIndicator progress, String key, Config config, Resource resource)
    {
        // A single tab showing sortedNACs.
        Vector v = new Vector(1);
        NetMgmtTabView tab = new NACGroupTabView(this, sortedNACs, 0);
        v.add(NetMgmtTabView.makeViewPanelTab(tab, false));
        return v;
    }
    
    /**
     * True only if the server's realms include this Realm and it is not already listed. The second
     * check stops a second add of the same server.
     */
    private boolean isRelevant(RadiusServer rs)
    {
        boolean retVal = false;
        StorableList<Realm> sl = rs.loadRealms();
        
        if (sl != null && sl.size() > 0 &&
            sl.contains(getRealm()))
        {
            retVal = true;
        }
        
        if (this.isListed(rs))
        {
            retVal = false;
        }
        
        return retVal;
    }
    
    /**
     * Checks the list under its read lock, so callers off the Swing thread see a consistent list.
     */
    private boolean isListed(RadiusServer rs)
    {
        this.sortedNACs.getReadWriteLock().readLock().lock();
        try
        {
            return this.sortedNACs.contains(rs);
        }
        finally
        {
            this.sortedNACs.getReadWriteLock().readLock().unlock();
        }
    }
    
    
    private void doAddAction(RadiusServer rs)
    {
        // Already-listed servers are skipped, so repeated add requests leave a single row and
        // child.
        if (!this.sortedNACs.contains(rs))
        {
            this.sortedNACs.getReadWriteLock().writeLock().lock();
            try
            {
                this.sortedNACs.add(rs);
            }
            finally
            {
                this.sortedNACs.getReadWriteLock().writeLock().unlock();
            }
            // After the row is added, a child nav object is created, registered by Dbid here and
            // in IDMTreeComponent's IP map, then added to the tree under this node.
            ProNACNavObject p = new ProNACNavObject(this.getRealm(), rs, this.getBaseUI());
            this.pronacMap.put(rs.getDbid(), p);
            IDMTreeComponent.getInstance();
            IDMTreeComponent.addRadiusServerToIpMap(p);
            getNavContainer().addToNav(IDMTreeComponent.getIDMTreeCompContext(), this, p, false);
        }
    }
    
    
    private void removeProNACImpl(RadiusServer r, NavObject no)
    {
        IDMTreeComponent.getTracer().trace1(
                "Removing RADIUS Server " +
                (r.getIpAddress() == null ? " NULL RADIUS Server" : r.getIpAddress()) +
                " from NavObject " +
                (no == null ? " NULL NavObject" :  no.getName()));
        
        
        this.sortedNACs.getReadWriteLock().writeLock().lock();
        try
        {
            // The row is removed under the write lock before the tree node and the map entry are
            // removed.
            this.sortedNACs.remove(r);
        }
        finally
        {
            this.sortedNACs.getReadWriteLock().writeLock().unlock();
        }
        this.getNavContainer().removeFromNav(IDMTreeComponent.getIDMTreeCompContext(), no, "RADIUS Server deleted");
        this.pronacMap.remove(r.getDbid());
        
        IDMTreeComponent.getTracer().trace1(
                "Removed RADIUS Server " +
                (r.getIpAddress() == null ? " NULL RADIUS Server" : r.getIpAddress()) +
                " from NavObject " +
                (no == null ? " NULL NavObject" :  no.getName()));
    }
    
    
    
    
    /**
     * Decision table: no service information gives DO_NOTHING. With the marker key and this Realm
     * among the server's realms, the result is UPDATE if listed, else ADD. With the marker key but
     * not in this Realm, the result is REMOVE if listed, else DO_NOTHING. Without the key, the
     * result is REMOVE if listed, else DO_NOTHING. Because isListed is read more than once, a
     * concurrent change to the list can affect the outcome.
     */
    private int getUpdateAction(RadiusServer radiusServer)
    {
        int retVal = DO_NOTHING;

        PropertyDB d = radiusServer.getServiceInformation();
        
        if (d != null)
        {
            boolean      isProNAC = d.existsKey("ProCurveNAC");
            
            if ((d != null && isProNAC) ||
                !isListed(radiusServer))
            {
                // Loads the server's realms; on the event-thread path this runs inside a
                // SwingWorker's doInBackground.
                StorableList<Realm> sl = radiusServer.loadRealms();
     
                if (sl != null && sl.size() > 0 &&
                    sl.contains(this.getRealm()) &&
                    isProNAC)
                {
                    if (isListed(radiusServer))
                    {
                        retVal = UPDATE;
                    }
                    else
                    {
                        // a ProNAC in the correct realm, but new to us
                        retVal = ADD;
                    }
                }
                else
                {
                    // not a ProNAC or not in the correct realm, but an existing entry
                    if (isListed(radiusServer))
                    {
                        retVal = REMOVE;
                    }
                 }    
            }
            else
            {
                retVal = REMOVE;
            }
        }
        return retVal;
    }
    

    /**
     * Synchronized so updates on this object are applied one at a time; DO_NOTHING matches no case
     * and changes nothing.
     */
    private synchronized void doUpdateAction(int action, final RadiusServer radiusServer, NavObject no)
    {
        switch (action)
        {
            case NACGroupNavObject.REMOVE:
                this.removeProNACImpl(radiusServer, no);
            break;

            case NACGroupNavObject.ADD:
                this.doAddAction(radiusServer);
            break;

            case NACGroupNavObject.UPDATE:
                {
                    // A server that is no longer in the list is left alone.
                    int idx = this.sortedNACs.indexOf(radiusServer);
                    if (idx >= 0)
                    {
                        this.sortedNACs.getReadWriteLock().writeLock().lock();
                        try
                        {
                            // Replacing the element at its index makes the list publish a change
                            // for that row so the table shows the new values.
                            this.sortedNACs.set(idx, radiusServer);
                        }
                        finally
                        {
                            this.sortedNACs.getReadWriteLock().writeLock().unlock();
                        }
                    }
                }
            break;
        }
    }
    

    /**
     * Checks relevance off the event thread, then performs the add on the event thread.
     */
    private class AddProNACRunnable extends SwingWorker<Boolean, Object>
    {
        private final RadiusServer radiusServer;
        
        public AddProNACRunnable(RadiusServer r)
        {
            this.radiusServer = r;
        }
        
        public Boolean doInBackground()
        {
            return NACGroupNavObject.this.isRelevant(this.radiusServer);
        }
        
        protected void done()
        {
            boolean isRelevant = false;
            
            try 
            {
                // If the background check failed or was interrupted, isRelevant stays false and
                // nothing is added.
                isRelevant = get();
            }
            catch (InterruptedException e)
            {
                IDMTreeComponent.getTracer().stackTrace(8, "AddProNACRunnable::done()", e);
            }
            catch (ExecutionException e)
            {
                IDMTreeComponent.getTracer().stackTrace(8, "AddProNACRunnable::done()", e);
            }
            
            if (isRelevant)
            {
                NACGroupNavObject.this.doAddAction(this.radiusServer);
            }
        }
    }
    
    
    /**
     * Computes the update action off the event thread, then applies it on the event thread.
     */
    private class UpdateProNACRunnable extends SwingWorker<Integer, Object>
    {
        private final RadiusServer radiusServer;
        private final NavObject no;
        
        public UpdateProNACRunnable(RadiusServer r, NavObject no)
        {
            this.radiusServer = r;    
            this.no = no;
        }
        
        public Integer doInBackground()
        {
            return NACGroupNavObject.this.getUpdateAction(this.radiusServer);
        }
        
        protected void done()
        {
            int action = NACGroupNavObject.DO_NOTHING;
            
            try 
            {
                // On failure or interruption the action stays DO_NOTHING, so doUpdateAction makes
                // no change.
                action = get();
            }
            catch (InterruptedException e) 
            {
                IDMTreeComponent.getTracer().stackTrace(8, "UpdateProNACRunnable::done()", e);
            }
            catch (ExecutionException e) 
            {
                IDMTreeComponent.getTracer().stackTrace(8, "UpdateProNACRunnable::done()", e);
            }
            
            NACGroupNavObject.this.doUpdateAction(action, this.radiusServer, this.no);
        }
    }
}
