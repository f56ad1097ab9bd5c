/*
 * Keeps one table row per realm. Rows are built from a collection of nav objects at construction
 * and from realm nav objects added to the nav container later. Each row computes its five cells
 * from its Realm, which includes per-realm counts of RADIUS servers and users. The model listens
 * for Realm model events: a deletion removes the row at once, while updates are batched by a
 * delayed dispatcher, reduced to one per Dbid, and then applied. removeListeners unregisters both
 * listeners that init registered.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContainerListener;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RealmTableModel extends ObjectTableModel
                                      implements NavContainerListener {
    /**
     * Must equal the number of column indices 0 to 4 below and the length of COL_HEADERS.
     */
    protected static final int MAX_COLS = 5;

    public static final int NAME_COL = 0;

    public static final int NUM_USERS_COL = 1;

    public static final int DEPLOY_COL = 2;

    public static final int NUM_RADIUS_COL = 3;
    
    public static final int DESC_COL =4;

    private static Resource m_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.realmTableModel");

    protected RealmModelListener m_modelList;

    private DelayedUpdater _delayedUpdater;

    /**
     * Header order follows the column index constants.
     */
    private static final String[] COL_HEADERS = new String[] {
    		m_res.getString("realmTable_nameCol"), m_res.getString("realmTable_userCol"),
    		m_res.getString("realmTable_deployCol"),m_res.getString("realmTable_radiusCol") ,m_res.getString("realmTable_descCol")};

    public RealmTableModel() {
        init(null);
    }

    public RealmTableModel(Collection c) {
        init(c);
    }

    public void navObjectAdded(NavObject no, String navPath, NavContainer nc) {
        // Only RealmNavObject additions create rows. The removal callbacks do nothing, because
        // deleted realms are removed through the model delete event instead.
        if (no instanceof RealmNavObject) {
            addObject(no.getModel(), no);
        }
    }

    public void navObjectRemoved(NavObject no, String s, Vector vector,
            NavContainer navContainer, String s1) {

    }

    public void navObjectWillBeRemoved(NavObject no, String s, Vector vector,
            NavContainer navContainer, String s1) {

    }

    protected void init(Collection c) {
        setHeaders(COL_HEADERS);
        sort(NAME_COL, true);
        // Rows are built after the headers and sort column are set.
        if (c != null) buildData(c);
        m_modelList = new RealmModelListener();
        // Both the listener and the updater it forwards to exist before registration, so an early
        // update event finds _delayedUpdater ready.
        _delayedUpdater = new RealmTableModel.DelayedUpdater();
        ModelEventDispatcher
                .addListener(true, m_modelList, Realm.class);
        IDMTreeComponent.getBaseUI().getNavContainer()
                .addNavContainerListener(this);

    }

    public void removeListeners() {
        ModelEventDispatcher.removeListener(m_modelList,
                Realm.class);
        // The field is cleared after unregistering; a new listener exists only if init runs again.
        m_modelList = null;

        IDMTreeComponent.getBaseUI().getNavContainer()
         .removeNavContainerListener(this);

    }

    public void addObject(Object m, NavObject no) {
        addRow(new RealmTableRow(m, no), true);
    }

    /**
     * data to be built
     */
    protected void buildData(Collection c) {
        // Each element must be a NavObject or the cast fails. Its model becomes the row object.
        Iterator it = c.iterator();
        Vector rows = new Vector(c.size());
        while (it.hasNext()) {
            NavObject no = (NavObject) it.next();
            RealmTableRow r = new RealmTableRow(no.getModel(), no);
            rows.add(r);
        }
        // All rows are added in a single call rather than one at a time.
        addRows(rows, true);
    }

    protected class RealmTableRow extends ObjectTableModel.ObjectTableRow {
        public RealmTableRow(Object o, NavObject no) {
            super(o, no);
            // Cells are stored by column index, so the array must hold MAX_COLS entries.
            cols = new Object[MAX_COLS];
            fillRow();
        }

        public void updateObject(Object o) {
            // Replacing the object recomputes every cell, including the counts.
            m_obj = o;
            fillRow();

        }

        public void fillRow() {
            Realm r = (Realm)m_obj;
            // The name cell wraps the nav object rather than the Realm.
            cols[NAME_COL] = new NavObjectTableCell(m_no,
                                                     IDMTreeComponent
                                                             .getIDMTreeCompContext());
            cols[DESC_COL] = r.getDescription();
            cols[DEPLOY_COL] = new Date(r.getLastDeployDate());
            // Every row fill loads the realm's RADIUS servers and queries its user count, so each
            // build or update pays for both lookups.
            cols[NUM_RADIUS_COL] = new Integer(r.loadRadiusServers().size());
            cols[NUM_USERS_COL] = new Long(User.getUsersInRealmCount(r.getDbid().longValue()));
             
        }

    }

    /**
     * Inner class - listener for update/deletion of Realm by other methods.
     */
    protected class RealmModelListener extends ModelEventAdapter {
        public RealmModelListener() {
            super();
        }

        /**
         * Fired when a Realm is updated.
         */
        public void modelObjectUpdated(RepositoryEvent e, StorableObject obj) {
            // Updates are not applied here; they are queued to the delayed updater.
            _delayedUpdater.addEvent((Realm) obj);
        }

        /**
         * This is fired when a Realm is deleted.
         */
        public void modelObjectDeleted(RepositoryEvent e, StorableObject obj) {
            // A deleted realm's row is removed at once, keyed by the event descriptor's Dbid.
            removeObject(e.getDescriptor().getDbid());
        }
    }

    private class DelayedUpdater extends DelayedEventDispatcher {
        public DelayedUpdater() {
            // 2 second delay min.
            // 30 second max wait
            super(2000L, 30000L);
        }

        public void addEvent(Realm r) {
            handleEvent(r);
        }

        public void dispatchEvents(List events) {
            // Events for the same Dbid collapse and the last one wins. Example: A1, B, A2 leads to
            // two updateObject calls, for A2 and B. HashMap order does not follow arrival order.
            Map realmMap = new HashMap();
            Iterator i = events.iterator();
            while (i.hasNext()) {
                Realm r = (Realm) i.next();
                realmMap.put(r.getDbid(), r);
            }
            i = realmMap.values().iterator();
            while (i.hasNext()) {
                RealmTableModel.this.updateObject(i.next());
            }
        }
    }
}
