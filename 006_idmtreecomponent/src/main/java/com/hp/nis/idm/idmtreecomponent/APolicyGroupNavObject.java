/*
 * Acts as the navigation node for one realm's access policy groups, backed by a table model
 * created on demand and shown in a single tab. Adding a group puts a child nav object into the
 * tree; updating one refreshes its table row in place. Both run their Swing work on the event
 * dispatch thread and block callers from other threads until it is done. Removing a group runs on
 * a daemon thread: it moves the group's users to the realm's default group and stores each one,
 * then removes the table row and the nav entry on the event thread.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class APolicyGroupNavObject extends ObjectTableNavObject
{

    /**
     * Supplies the name, title, tooltip and config key strings read by the getters below.
     */
    private static final Resource m_res =
            new Resource("com.hp.nis.idm.idmtreecomponent.resource.aPolicyGroupNavObject");

    protected Realm m_realm;

    /**
     * Lets the anonymous Runnables pass this node as the parent, since inside them "this" is the
     * Runnable.
     */
    private APolicyGroupNavObject m_this;
    
    
    public APolicyGroupNavObject(Realm r, BaseUI base, NavContainer navCon)
    {
        super( base, null, navCon, m_res );
        m_realm = r;
        m_this = this;

    }

    /**
     * Keeps a model supplied by the caller, so createTableModel will not replace it.
     */
    public APolicyGroupNavObject(Object mod, Realm r, BaseUI base, NavContainer navCon)
    {
        super(base, null, navCon, m_res );
        model = mod;
        m_realm = r;
        m_this = this;

    }
    
    public void createTableModel(Vector columns)
    {
        // Builds an APolicyTableModel for the realm only when no model exists yet, so repeated
        // calls keep the first one.
        model = (model == null)?new APolicyTableModel(getRealm(), columns):model;
    }
    

    public String getName()
    {
        return getResource().getString( "apGroupName" );
    }


    public String getTitle()
    {
        return getResource().getString( "apGroupTitle" );
    }


    public String getToolTip()
    {
        return getResource().getString( "apGroupTooltip" );
    }


    public String getConfigKey()
    {
        return getResource().getString( "apGroupConfigKey" );
    }


    public String getTableLayoutKey()
    {
        return "AccessPolicyGroupTableLayout";
    }


    protected Vector getBaseViewPanelTabs( NavSelector sel, ProgressIndicator progress, String prefix, Config conf,
                                           Resource resource )
    {
       Vector v = new Vector( 1 );
       NetMgmtTabView tab;
       // Only one tab is built, and it shares this node's table model.
       tab = new APolicyGroupTabView( this, sel, (ObjectTableModel) model, 0 );
        v.add( NetMgmtTabView.makeViewPanelTab( tab, false ) );
        return v;
    }


    /**
     * Off the event thread, invokeAndWait blocks until the child node is added. On the event
     * thread the work runs directly, because invokeAndWait throws an Error when called from that
     * thread. If the wait is interrupted or the task fails, the trace is printed and the node may
     * be missing.
     */
    public void addAPolicyGroup(final AccessPolicyGroup ap)
    {
        if ( !SwingUtilities.isEventDispatchThread() )
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        final NavContainer nc = getNavContainer();
                        APolicyNavObject apNo = new APolicyNavObject(ap, getBaseUI(), nc);
                        nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(), m_this, apNo, false);
                    }
                });
            }
            catch ( InterruptedException e )
            {
                e.printStackTrace();
            }
            catch ( InvocationTargetException e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            final NavContainer nc = getNavContainer();
            APolicyNavObject apNo = new APolicyNavObject(ap, getBaseUI(), nc);
            nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(), m_this, apNo, false);
        }
    }
    
    
    /**
     * Finds the row by the group's Dbid and swaps in the new object; a group with no row is
     * ignored. The same threading rule as addAPolicyGroup applies.
     */
    public void updateAPolicyGroup(final AccessPolicyGroup newAp)
    {
        if ( !SwingUtilities.isEventDispatchThread() )
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        final ObjectTableModel.ObjectTableRow r = ((ObjectTableModel)model).findRow(newAp.getDbid());
                        if (r != null)
                        {
                            r.updateObject(newAp);
                        }
                    }
                });
            }
            catch ( InterruptedException e )
            {
                e.printStackTrace();
            }
            catch ( InvocationTargetException e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            final ObjectTableModel.ObjectTableRow r = ((ObjectTableModel)model).findRow(newAp.getDbid());
            if (r != null)
            {
                r.updateObject(newAp);
            }
        }
    }

    
    /**
     * Runs on a daemon thread because reassigning users stores each one in turn.
     */
    public void removeAPolicyGroup(Dbid dbid)
    {
        final Thread t = new Thread( new RemoveAPolicyRunnable(dbid));
        t.setDaemon( true );
        t.setName("RemoveAPolicyRunnable");
        t.start();
    }

    public Realm getRealm()
    {
        return m_realm;
    }
    
    protected class RemoveAPolicyRunnable
    implements Runnable
    {
        private Dbid m_d;

        /**
         * Carries the row found on the event thread back to this thread, which an anonymous class
         * cannot do through a local variable.
         */
        private ObjectTableModel.ObjectTableRow r;

        public RemoveAPolicyRunnable(Dbid d)
        {
            m_d = d;

        }

        public void run()
        {
            // The default group is read before any user is moved, off the event thread.
            final AccessPolicyGroup defaultAPG = getRealm().getDefaultAccessPolicyGroup();
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        r = ((ObjectTableModel)model).findRow(m_d);
                    }
                });
            }
            catch ( InterruptedException e )
            {
                e.printStackTrace();
            }
            catch ( InvocationTargetException e)
            {
                e.printStackTrace();
            }
            // r stays null when no row has this Dbid or the lookup failed, and then nothing is
            // changed.
            if (r != null)
            {
                // move the group's users to the realm's default group
                final AccessPolicyGroup ap = (AccessPolicyGroup)r.getObject();
                // Each user is stored separately, so a group with 3 users leads to 3 stores before
                // the row is removed.
                StorableList sl = ap.getUsers();
                for (Iterator i = sl.iterator();i.hasNext();)
                {
                    User u = (User)i.next();
                    u.setAccessPolicyGroup(defaultAPG);
                    u.store();
                }
                
                try
                {
                    // The row is removed from the table before its nav object is taken out of the
                    // tree; r still holds that nav object afterwards.
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            ((ObjectTableModel)model).removeRow(r);
                            getNavContainer().removeFromNav(IDMTreeComponent.getIDMTreeCompContext(),
                                                            r.getNavObject(),
                                                            "Access Policy Group Deleted", false);
                        }
                    });
                }
                catch ( InterruptedException e )
                {
                    e.printStackTrace();
                }
                catch ( InvocationTargetException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
