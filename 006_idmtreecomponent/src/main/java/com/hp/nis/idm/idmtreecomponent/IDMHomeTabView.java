/*
 * Provides the "Dashboard" root tab, whose main panel depends on IDMTreeComponent.isCompliant():
 * the inherited root panel when compliant, or an empty placeholder otherwise, with the choice kept
 * in m_currentView. The private loaders build the realm navigation tree. loadRealms adds one
 * RealmNavObject per stored Realm under the realm group node. The per-realm loaders then add a
 * RADIUS group node and an access policy group node, with their children, under each realm node.
 * PopulateRunner drives these loaders from a daemon thread but runs each one on the Swing event
 * thread. IDMLicensingCallback rebuilds the main panel when a version 1 compliance value changes.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableIterator;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.RootNavObject;
import com.hp.nis.gui.RootTabView;
import com.hp.nis.le.ComplianceStateIF2;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavContainer;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class IDMHomeTabView extends RootTabView {

    public static final String             EVT_LICENSING_ID  = "PROCURVE_IDM";
    private static final byte NOT_INTIALIZED = 0;
    private static final byte LICENSED_VIEW = 1;
    private static final byte NOT_LICENSED_VIEW = 2;
    private NavContainer m_navCon = null;
    private boolean m_shown = false;
    /**
     * Holds NOT_INTIALIZED until createMainPanel runs, then LICENSED_VIEW or NOT_LICENSED_VIEW to
     * match the panel that was built.
     */
    private byte m_currentView = NOT_INTIALIZED;
    
    /**
     * The nav container is kept because every loader registers its new nav objects through it with
     * addToNav.
     */
    public IDMHomeTabView(NavContainer navCon, RootNavObject no, int cloneID) {                
        super(no, cloneID);
        m_navCon = navCon;
        m_shown = false;
    }

    public String getTabName() {
        return "Dashboard";
    }
    
    public BaseTabView cloneTabView(int cloneID) {
        // No clone is made for any cloneID; callers always receive null.
        return null;
    }
    
    /**
     * The compliance check runs each time a panel is built, so a rebuild after a compliance change
     * can switch between the two views.
     */
    protected JPanel createMainPanel(RootNavObject no) {
        JPanel p = null;
        if(IDMTreeComponent.isCompliant()) {
            m_currentView = LICENSED_VIEW;
            p = super.createMainPanel(no);
        }
        else {
            m_currentView = NOT_LICENSED_VIEW;
            p = createUnlicensedPanel();
        }
        return  p;
    }
    
    /**
     * Protected so that a subclass can supply real content; here the placeholder is a bare empty
     * JPanel.
     */
    protected JPanel createUnlicensedPanel() {
        return new JPanel();
    }
    

    /**
     * Collects the realm, RADIUS server and access policy group models while the loaders fill in
     * the navigation tree. Constructing an instance is enough to start it.
     */
    private class PopulateRunner implements Runnable {
        private Vector m_realmNavs;
        private Vector m_realms;
        private Vector m_rServers;
        private Vector m_aps;

        public PopulateRunner() {
            // The thread starts inside the constructor and is a daemon, so a running load does not
            // keep the JVM alive.
            Thread t = new Thread(this, "IDMTreePopRunner");
            t.setDaemon(true);
            t.start();
        }

        public void run() {
            m_rServers = new Vector();
            // The loaders create nav objects and change the navigation container, so they must run
            // on the event thread. invokeAndWait blocks this worker until the realms are loaded,
            // so m_realmNavs is set before it is iterated below.
            if (SwingUtilities.isEventDispatchThread()) {
                m_realmNavs = loadRealms();
            } else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            m_realmNavs = loadRealms();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }                
            }
            Iterator it = m_realmNavs.iterator();
            // The vector is presized to the realm count because exactly one model is added for
            // each realm nav object.
            m_realms = new Vector(m_realmNavs.size());
            m_aps = new Vector();
            while (it.hasNext()) {
                final RealmNavObject rno = (RealmNavObject)it.next();
                m_realms.add(rno.getModel());
                // Both per-realm loaders share one event-thread hop. rno is final so the anonymous
                // Runnable can capture it.
                if (SwingUtilities.isEventDispatchThread()) {
                    m_rServers.addAll(loadRadiusServersForRealm(rno));
                    m_aps.addAll(loadAPolicysForRealm(rno));
                } else {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                    m_rServers.addAll(loadRadiusServersForRealm(rno));
                                    m_aps.addAll(loadAPolicysForRealm(rno));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }                
                }
            }
        }


    }
    
    /**
     * Loads every Realm and wraps each one in a RealmNavObject under the realm group node. The nav
     * objects are returned in load order. The group's table model is built only after the loop, so
     * it sees the complete list.
     */
    private Vector loadRealms() {
        Vector realms = Realm.loadAll(Realm.class);
        Vector realmNavs = new Vector(realms.size());
        Iterator it = realms.iterator();
        while (it.hasNext()) {
            Realm r = (Realm)it.next();
            RealmNavObject rno = new RealmNavObject(r,IDMTreeComponent.getBaseUI(),
                                                    m_navCon, IDMTreeComponent.RESOURCE);
            m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),((IDMHomeNavObject)getNavObject()).getRealmGroupNavObject(),rno,false);
            realmNavs.add(rno);
        }
        ((IDMHomeNavObject)getNavObject()).getRealmGroupNavObject().
            createTableModel(realmNavs);
        
        return realmNavs;
    }
    
    /**
     * If the realm nav object has no model, it returns an empty vector and creates no group node.
     * Otherwise it attaches a RadiusGroupNavObject to the realm node and records it on that node.
     * It adds one RadiusNavObject child per server and returns the server models in iteration
     * order.
     */
    private Vector loadRadiusServersForRealm(RealmNavObject no) {
        Vector rServers = new Vector();
        if (no.getModel() != null) {
            Realm r = (Realm)no.getModel();
            RadiusGroupNavObject rno = 
                new RadiusGroupNavObject((Realm)no.getModel(),
                                         IDMTreeComponent.getBaseUI(),
                                                      m_navCon);
            m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),no,rno,false);
            no.setRadiusServerGrpNO(rno);
            StorableIterator it = r.getRadiusServersIterator();
            // Presized from the iterator's size, since one nav object is added for each server.
            Vector v = new Vector(it.size());
            while (it.hasNext()) {
                RadiusServer rs = (RadiusServer)it.next();
                rServers.add(rs);
                RadiusNavObject nav = 
                    new RadiusNavObject(r,rs,IDMTreeComponent.getBaseUI(),
                                        m_navCon);
                m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),rno,nav,false);
                v.add(nav);
            }
            // The storable iterator is closed once it is exhausted, before the table model is
            // built from the collected nav objects.
            it.close();
            rno.createTableModel(v);
        }
        return rServers;
    }

    /**
     * Follows the same steps as loadRadiusServersForRealm, for access policy groups: an empty
     * vector when the model is null; otherwise a group node on the realm, one APolicyNavObject per
     * group, and the group models returned.
     */
    private Vector loadAPolicysForRealm(RealmNavObject no) {
        Vector aps = new Vector();
        if (no.getModel() != null) {
            Realm r = (Realm)no.getModel();
            APolicyGroupNavObject rno = 
                new APolicyGroupNavObject((Realm)no.getModel(),
                                          IDMTreeComponent.getBaseUI(),
                                                      m_navCon);
            m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),no,rno,false);
            no.setAPolicyGrpNO(rno);
            StorableIterator apIt = r.getAccessPolicyGroupsIterator();
            Vector v = new Vector(apIt.size());
            while (apIt.hasNext()) {
                AccessPolicyGroup apg = (AccessPolicyGroup)apIt.next();
                aps.add(apg);
                APolicyNavObject apNav = 
                    new APolicyNavObject(apg,IDMTreeComponent.getBaseUI(),
                                         m_navCon);
                m_navCon.addToNav(IDMTreeComponent.getIDMTreeCompContext(),rno,apNav,false);
                v.add(apNav);
            }
            apIt.close();
            rno.createTableModel(v);
        }
        return aps;
    }

    

    /**
     * Only the versioned overload acts; the two-argument form ignores every notification.
     */
    private class IDMLicensingCallback implements ComplianceStateIF2 {

        public void majorChangeInCompliance(int version, final float oldC, final float newC) {
            // Acts only on version 1 with a real change, for example 0.0 to 1.0. It then reloads
            // the outer view's main panel and refreshes the base UI on the event thread, blocking
            // the caller until both are done.
            if(version == 1 && oldC != newC) {
                
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if(oldC != newC) {
                                IDMHomeTabView.this.reloadMainPanel();
                                IDMTreeComponent.getBaseUI().refresh();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void majorChangeInCompliance(float oldC, float newC) {
        }
        
    }
    
}
