package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContainerListener;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * A TableModel for displaying summary information for all access policy groups
 * in a Realm. Depends on model classes Realm, AccessPolicyGroup and User
 * and APolicyNavObject.
 *
 */
public class APolicyTableModel extends ObjectTableModel implements NavContainerListener {

    /** The max number of columns in this table. */
    protected static final int MAX_COLS = 3;

    /** Column index for the name column. */
    public static final int NAME_COL = 0;

    /** Column index for the number of users in the access policy group. */
    public static final int NUM_USERS_COL = 1;

    /**
     * APolicyTable renderers read descriptions at index 2 directly.
     */
    public static final int DESC_COL = 2;

    /**
     * A listener on updates to AccessPolicyGroup objects.
     */
    private APGModelListener m_modelListener = new APGModelListener();

    /**
     * Dispatcher to add rows later.
     */
    private AddDelayedDispatcher m_addDispatcher = new AddDelayedDispatcher();

     /** Dispatcher for updates. */
    private UpdateDelayedDispatcher m_updateDispatcher =
        new UpdateDelayedDispatcher();

    /** The Realm used to populate this table model with objects. */
    private Realm m_realm;
    /** Handle to access resource strings */
    private static Resource m_res =
      new Resource("com.hp.nis.idm.idmtreecomponent.resource.aPolicyTableModel");

    /**
     * Header order must match NAME_COL, NUM_USERS_COL and DESC_COL.
     */
    private static final String[] COL_HEADERS = {
        m_res.getString("nameCol"),
        m_res.getString("userCol"),
        m_res.getString("descCol")
    };

    /**
     * Construct a APolicyTableModel with the supplied Realm
     * @param r the realm to use to populate this model with objects.
     */
    public APolicyTableModel( Realm r ) {
        m_realm = r;

        init(null);
    }

    /**
     * Construct a APolicyTableModel with a supplied realm and collection
     * @param r the realm to use to populate this model with objects.
     * @param c The APolicyNavObject objects of the access policy groups
     * in this realm.
     */
     public APolicyTableModel( Realm r, Collection c ) {
        m_realm = r;

        init(c);
     }

    /**
     * Sorting by name is set before any rows are added. The listeners registered here stay
     * attached to the global dispatcher and nav container until removeListeners is called.
     */
    protected void init(Collection c) {
        setHeaders(COL_HEADERS);
        sort(NAME_COL, true);
        if( c != null ) {
            buildData(c);
        }

        ModelEventDispatcher.addListener(false, m_modelListener,
                                         AccessPolicyGroup.class);

        //Watch NavObject Adds
        IDMTreeComponent.getBaseUI().getNavContainer().addNavContainerListener(this);

    }

     /**
      * Queues only APolicyNavObjects whose group's realm is this exact Realm instance. Rows reach
      * the table in batches through m_addDispatcher.
      */
     public void navObjectAdded(NavObject no, String contextName, NavContainer navCon) {
        if((no instanceof APolicyNavObject) &&
                m_realm == ((AccessPolicyGroup)no.getModel()).getRealm()) {

            m_addDispatcher.add(no.getModel(), no);
         }
    }

    /**
     * Removals are not handled by this model.
     */
    public void navObjectRemoved(NavObject no, String s,     Vector vector, NavContainer navContainer, String str){};

    public void navObjectWillBeRemoved(NavObject no, String contextName,
                    Vector vector, NavContainer navContainer, String str){};


    public void removeListeners() {
        ModelEventDispatcher.removeListener(m_modelListener,
                                            AccessPolicyGroup.class);
        //Stop watching NavObject Adds
        IDMTreeComponent.getBaseUI().getNavContainer().removeNavContainerListener(this);
    }

    /**
     * Adds a row for the object.
     * @param o Object
     * @param no NavObject
     */
    public void addObject(Object o, NavObject no) {
        addRow(new APolicyTableRow(o, no), true);
    }

    /**
     * Updates the row of the given object, if present.
     * @param object StorableObject
     */
    public void updateStorableObject(StorableObject object) {
        // Does nothing when no row has the object's dbid.
        int idx = findRowIndex(object.getDbid());
        if (idx >= 0) {
            ObjectTableRow row = (ObjectTableRow) getRowAt(idx);
            row.updateObject(object);
            fireTableRowsUpdated(idx, idx);
        }
    }

    /**
     * Builds table data from a collection of APolicyNavObject objects.
     * @param c a Collection of APolicyNavObject objects.
     */
     protected void buildData(Collection c) {
        // Every element must be a NavObject. All rows are built first and then added in one call.
        Iterator it = c.iterator();
        Vector rows = new Vector(c.size());

        while( it.hasNext() ) {
            NavObject no = (NavObject)it.next();
            APolicyTableRow r = new APolicyTableRow(no.getModel(), no);
            rows.add(r);
        }
        addRows(rows, true);
     }

     /** Listens on updates to AccessPolicyGroup model objects */
     private class APGModelListener extends ModelEventAdapter {

        public void modelObjectUpdated(RepositoryEvent event,
                                       StorableObject object) {

            // Updates for groups without a dbid, or in another realm, are ignored. The rest are
            // batched.
            if(object instanceof AccessPolicyGroup) {
                if( object.getDbid() != null ) {
                    Realm r =
                        ((AccessPolicyGroup)object).getRealm();

                    if(r.equals(m_realm)) {
                        m_updateDispatcher.add(object);
                    }
                }
            }
        }
     }

     /**
      * Adds need to be dispatched.
      */
    private class AddDelayedDispatcher extends DelayedEventDispatcher {
        /**
         * Values handed to DelayedEventDispatcher as its delay and maximum delay. Rows collected
         * by handleEvent are added together in dispatchEvents.
         */
        public static final long DELAY = 2000L;
        public static final long MAX_DELAY = 10000L;

        public AddDelayedDispatcher() {
            super(DELAY, MAX_DELAY);
        }

        public void add( Object event, NavObject no ) {
            handleEvent(new APolicyTableRow(event, no));
        }

        /**
         * Adds the collected rows to the table.
         * @param events List of APolicyTableRow
         */
        public void dispatchEvents(List events) {
            addRows(events, true);
        }
    }

    /**
     * The three cells match MAX_COLS. Each fill queries User for a fresh user count.
     */
    public class APolicyTableRow extends ObjectTableRow {
        public APolicyTableRow(Object o, NavObject no) {
            super(APolicyTableModel.this, o, no);
            cols = new Object[3];
            fillRow();
        }

        /**
         * Replaces the model object but keeps the original nav object for the name cell.
         */
        public void updateObject(Object o) {
            m_obj = o;
            fillRow();
        }

        public void fillRow() {
            AccessPolicyGroup r = (AccessPolicyGroup)m_obj;
            cols[NAME_COL] =
                new NavObjectTableCell(m_no,
                            IDMTreeComponent.getIDMTreeCompContext());
            cols[DESC_COL] = r.getDescription();
            cols[NUM_USERS_COL] =
                Integer.toString(User.getUsersInAccessPolicyGroupCount(
                                     r.getDbid().longValue()));
        }
    }

    /** Used for AccessPolicyGroup model objects updates. */
    private class UpdateDelayedDispatcher extends DelayedEventDispatcher {
        public static final long DELAY = 2000L;
        public static final long MAX_DELAY = 30000L;

        public UpdateDelayedDispatcher() {
            super(DELAY, MAX_DELAY);
        }

        public void add( Object event ) {
            handleEvent(event);
        }

        /**
         * Updates the rows of the collected AccessPolicyGroup objects.
         * @param events List of AccessPolicyGroup
         */
        public void dispatchEvents(List events) {

            // An exception stops the rest of the batch; it is printed and not passed on.
            try {
                Iterator i = events.iterator();
                while( i.hasNext() ) {
                    AccessPolicyGroup apg = (AccessPolicyGroup)i.next();
                    APolicyTableModel.this.updateStorableObject(apg);
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

}
