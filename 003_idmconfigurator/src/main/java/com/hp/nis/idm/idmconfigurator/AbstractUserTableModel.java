package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.Dbid;
import com.hp.clay.DelayedEventDispatcher;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.ModelEventListener;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A table model of users that uses info from the EventServer and ModelEventListener to
 * synchronize its contents with the NIS repository. This table will listen for changes in a
 * realm or access policy group's users to update itself as well.
 * 
 */
public abstract class AbstractUserTableModel extends ObjectTableModel implements ModelEventListener
{
    private static final int MAX_COLS = 6;
    /**
     * The resource holding the column names for the table.
     */
    protected static final Resource RESOURCE = new Resource(
            "com.hp.nis.idm.idmconfigurator.resource.userTableModel");

    /**
     * The array holding the column headers.
     */
    protected static final String[] COL_HEADERS = { RESOURCE.getString("loggedInCol"),
            RESOURCE.getString("nameCol"), RESOURCE.getString("fNameCol"),
            RESOURCE.getString("realmCol"), RESOURCE.getString("aPolicyGrpCol"),
            RESOURCE.getString("lastAttemptCol") };

    /**
     * Column index of username.
     */
    public static final int USERNAME_COL = 1;

    /**
     * Column index of friendly username.
     */
    public static final int FRIENDLY_USERNAME_COL = 2;

    /**
     * Column index of user realm.
     */
    public static final int REALM_COL = 3;

    /**
     * Column index of user access policy group.
     */
    public static final int ACCESS_POLICY_GRP_COL = 4;

    /**
     * Column index of whether user is logged in.
     */
    public static final int LOGGED_IN_COL = 0;

    /**
     * Column index of last login attempt time.
     */
    public static final int LAST_ATTEMPT_COL = 5;

    protected Object tabContext;

    private DelayedDeleteDispatcher delayedDeleteDispatcher;

    private DelayedUserDispatcher addUserDispatcher;

    private APGEventListener apgEventListener;

    private DelayedUpdateDispatcher updateDispatcher;

    private AccountingResetListener accountResetListener;

    /**
     * Constructs a user table model.
     * 
     * @param context
     *            the context of this table.
     */
    public AbstractUserTableModel(Object context)
    {
        super();
        // The constructor passes no collection, so a new model starts empty and must be filled
        // through addObjects or model events.
        init(context, null);
    }

    /**
     * Returns the context of this table: the current realm or access policy group.
     * 
     * @return the context of this table.
     */
    public Object getContext()
    {
        return tabContext;
    }

    /**
     * Call this method when you are done with the model. It will clean up listeners, other
     * references, etc in order to prevent zombie objects from seeing events.
     */
    public void destroy()
    {
        // Every listener registered in init and startEventListeners is removed here; a model that
        // is dropped without this call keeps receiving events.
        IDMConfigComponent.getEventServer().removeServerListener(
                "COMMON_IDM_EVENTS_CATEGORY", this.accountResetListener);
        IDMConfigComponent.getEventServer().removeListener(
                "CommonIDMJCoreEvents", this.apgEventListener);
        ModelEventDispatcher.removeListener(this, User.class);
        ModelEventDispatcher.removeListener(this, Realm.class);
        ModelEventDispatcher.removeListener(this, AccessPolicyGroup.class);
    }

    /**
     * Initializes any resources needed by the table.
     * 
     * @param context
     *            the context of the table, either the realm or access policy group.
     * @param c
     *            the collection of users to initialize the table with. It will be null if the
     *            table should fetch the users from the repository on the fly.
     */
    protected void init(Object context, Collection c)
    {
        this.accountResetListener = new AccountingResetListener();

        this.apgEventListener = new APGEventListener();

        // The add dispatcher must exist before buildData runs below, since every initial user is
        // queued through it.
        this.addUserDispatcher = new DelayedUserDispatcher();

        this.updateDispatcher = new DelayedUpdateDispatcher();

        IDMConfigComponent.getEventServer().addListener(
                "CommonIDMJCoreEvents", this.apgEventListener);

        IDMConfigComponent.getEventServer().addServerListener(
                "COMMON_IDM_EVENTS_CATEGORY", this.accountResetListener);

        setHeaders(COL_HEADERS);
        this.tabContext = context;

        // An empty or null collection leaves the table empty; users given here appear only when
        // the add dispatcher flushes, not immediately.
        if (c != null && c.size() > 0)
        {
            buildData(c);
        }

        // The table is sorted by user name ascending by default.
        sort(USERNAME_COL, true);

        this.delayedDeleteDispatcher = new DelayedDeleteDispatcher();
    }

    /**
     * Returns the list of users used for this table.
     * 
     * @return the list of users used for this table.
     */
    public abstract StorableList getUsers();

    /**
     * Returns an iterator over the users used for this table.
     * 
     * @return an iterator over the users used for this table.
     */
    public abstract StorableIterator getUsersIterator();

    /**
     * Checks to see if the user is in the context of this table.
     * 
     * @param u
     *            the user to check.
     * @return whether or not the user is in the context of this table.
     */
    public abstract boolean isInContext(User u);

    /**
     * Returns the category for the deleted events for this type of table.
     * 
     * @return the category for the deleted events for this type of table.
     */
    public abstract String getDeletedEventsCategory();

    /**
     * Builds the data from a collection. This allows subclasses to create their own
     * collection.
     * @param c collection of data.
     */
    protected void buildData(Collection c)
    {
        Iterator it = c.iterator();
        Vector<UserTableRow> rows = new Vector<UserTableRow>(c.size());

        // Users queued here are not checked with isInContext, unlike those passed to addObject.
        while (it.hasNext())
        {
            this.addUserDispatcher.add(it.next());
        }

    }

    /** {@inheritDoc} */
    public synchronized void addObject(Object obj, NavObject navObj)
    {
        // A non-User object throws ClassCastException here.
        if (isInContext((User) obj))
        {
            this.addUserDispatcher.add(obj);
        }
    }

    /** {@inheritDoc} */
    public void addObjects(Collection c)
    {
        buildData(c);
    }

    /** {@inheritDoc} */
    public void startEventListeners()
    {
        // Repository events reach this model only after this method is called; the constructor
        // does not register for them.
        ModelEventDispatcher.addListener(false, this, User.class);
        ModelEventDispatcher.addListener(false, this, AccessPolicyGroup.class);
        ModelEventDispatcher.addListener(false, this, Realm.class);
    }

    /** {@inheritDoc} */
    public void modelAttributeAdded(RepositoryEvent ev, StorableObject so)
    {
    }

    /** {@inheritDoc} */
    public void modelAttributeDeleted(RepositoryEvent ev, StorableObject so)
    {
    }

    /** {@inheritDoc} */
    public void modelAttributeUpdated(RepositoryEvent ev, StorableObject so)
    {
    }

    /** {@inheritDoc} */
    public void modelObjectAdded(RepositoryEvent ev, StorableObject so)
    {

        if (so instanceof User)
        {
            addOrUpdateUser((User) so);
        }
        else
        {
            signalUpdate(so);
        }

    }

    /** {@inheritDoc} */
    public void modelObjectDeleted(RepositoryEvent ev, StorableObject so)
    {
        if (so instanceof User)
        {
            // The Dbid is taken from the event descriptor and queued; the row is removed in a
            // later batch.
            Dbid d = ev.getDescriptor().getDbid();

            this.delayedDeleteDispatcher.add(d);
        }
        else
        {
            signalUpdate(so);
        }

    }

    /** {@inheritDoc} */
    public synchronized void modelObjectUpdated(RepositoryEvent ev, StorableObject so)
    {
        if (so instanceof User)
        {
            if (isInContext((User) so))
            {

                addOrUpdateUser((User) so);

            }
            else
            {
                // A user that has moved out of this context is removed; if it had no row, the
                // deletion batch simply skips it.
                this.delayedDeleteDispatcher.add(so.getDbid());
            }
        }
        else
        {
            signalUpdate(so);
        }

    }

    /**
     * Remove a user from the table. This should be called only as a response to an explicit user
     * removal from some command.
     * 
     * @param d
     *            the Dbid of the object to remove
     */
    protected void removeUserFromTable(Dbid d)
    {
        // Removal goes through the same delayed batch as repository deletions, so the row
        // disappears only when that batch flushes.
        this.delayedDeleteDispatcher.add(d);
    }

    /**
     * Some related object has had an update. Pass it to the delayed dispatcher to avoid updating
     * too often and wasting CPU cycles on putting up the same GUI data over and over.
     */
    protected final void signalUpdate(Object o)
    {
        // The object passed is not used to pick rows; any signal leads to a full refresh.
        this.updateDispatcher.signal(o);
    }

    /**
     * Add a user to the table if it is in the context of this table.
     * @param u user to add or update.
     */
    protected void addOrUpdateUser(User u)
    {
        if (isInContext(u))
        {
            // A user already shown only needs a repaint; a user not yet shown is queued to be
            // added in a batch.
            int idx = findRowIndex(u.getDbid());

            if (idx == -1)
            {
                this.addUserDispatcher.add(u);
            }
            else
            {

                signalUpdate(u);
            }
        }
    }

    /**
     * Dispatch a list of Dbids for deleted events
     * 
     * @param events
     *            The list of Dbids
     */
    protected void dispatchDeletedEvents(List events)
    {

        List rows = new ArrayList(events.size());
        LocalEventServer evSvr = IDMConfigComponent.getEventServer();

        synchronized (this)
        {
            Iterator iter = events.iterator();

            while (iter.hasNext())
            {
                Dbid element = (Dbid) iter.next();

                ObjectTableRow r = findRow(element);

                if (r != null)
                {
                    rows.add(r);
                }

            }

            // Dbids without a matching row, such as users already removed or never shown, are
            // skipped.
            if (rows != null && rows.size() > 0)
            {
                removeRows(rows);
            }
        }

        int size = (rows == null || rows.size() == 0) ? 0 : rows.size();
        // The event is posted even when no rows were removed, carrying the count of rows actually
        // removed.
        evSvr.postEvent(new SEvent(getDeletedEventsCategory(), 1L, size));
    }

    /**
     * The delayed event dispatcher for removing users.
     * 
     */
    private class DelayedDeleteDispatcher extends DelayedEventDispatcher
    {

        /**
         * The default delay for the GUI updates.
         */
        public static final long DELAY = 2000;

        /**
         * The max delay for the GUI updates.
         */
        public static final long MAX_DELAY = 30000;

        /**
         * Constructor.
         */
        public DelayedDeleteDispatcher()
        {
            // A burst of deletions is gathered and handled in one dispatchDeletedEvents call, with
            // the delay values passed to DelayedEventDispatcher.
            super(DELAY, MAX_DELAY);
        }

        /**
         * Adds the Dbid of a deleted user to be dispatched.
         * 
         * @param o
         *            the Dbid of the user.
         */
        public void add(Object o)
        {
            handleEvent(o);
        }

        /** {@inheritDoc} */
        public void dispatchEvents(List events)
        {
            dispatchDeletedEvents(events);
        }
    }

    /**
     * Listen for changes in realms and access policy groups.
     * 
     */
    private class APGEventListener extends LocalEventListener
    {

        public APGEventListener()
        {
            super(8L);
        }

        /** {@inheritDoc} */
        public void processEvent(SEvent event)
        {
            // The payload must be a Dbid, or the cast throws.
            Dbid d = (Dbid) event.getPayload();

            AccessPolicyGroup apg = (AccessPolicyGroup) AccessPolicyGroup.load(d);

            // A realm context refreshes on any group change; a group context refreshes only when
            // the changed group is that group.
            if (getContext() instanceof Realm || getContext().equals(apg))
            {
                signalUpdate(d);
            }
        }

    }

    /**
     * The event dispatcher for GUI updates.
     * 
     */
    private class DelayedUpdateDispatcher extends DelayedEventDispatcher
    {

        /**
         * The default delay for the GUI updates.
         */
        public static final long DELAY = 1500;

        /**
         * The max delay for the GUI updates.
         */
        public static final long MAX_DELAY = 20000;

        /**
         * Constructor.
         */
        public DelayedUpdateDispatcher()
        {
            super(DELAY, MAX_DELAY);
        }

        /**
         * Signal this dispatcher that the table needs to be updated.
         * 
         * @param o
         *            a dummy object.
         */
        public void signal(Object o)
        {
            handleEvent(o);
        }

        /** {@inheritDoc} */
        public void dispatchEvents(List events)
        {
            // Queued objects are ignored; a whole batch of signals collapses into one full table
            // refresh.
            fireTableDataChanged();
        }
    }

    /**
     * The delayed event dispatcher for adding users.
     * 
     */
    private class DelayedUserDispatcher extends DelayedEventDispatcher
    {
        /**
         * The default delay for the GUI updates.
         */
        public static final long DELAY = 1500;

        /**
         * The max delay for the GUI updates.
         */
        public static final long MAX_DELAY = 30000;

        /**
         * Constructor.
         */
        public DelayedUserDispatcher()
        {
            super(DELAY, MAX_DELAY);
        }

        /**
         * Adds a user to be dispatched.
         * 
         * @param o
         *            the user.
         */
        public void add(Object o)
        {
            handleEvent(o);
        }

        /** {@inheritDoc} */
        public void dispatchEvents(List events)
        {
            // Within one batch a user queued more than once gets only one row; the first
            // occurrence for a Dbid wins.
            Map<Dbid, User> dupUsers = new HashMap<Dbid, User>();
            List<UserTableRow> rows = new LinkedList<UserTableRow>();

            for (Object obj : events)
            {
                User u = (User) obj;

                if (dupUsers.get(u.getDbid()) == null)
                {
                    dupUsers.put(u.getDbid(), u);
                    rows.add(new UserTableRow(u, null));
                }
            }

            synchronized (AbstractUserTableModel.this)
            {
                addRows(rows, true);
            }

        }
    }

    /**
     * A row in the table, holding one user.
     * 
     */
    public class UserTableRow extends ObjectTableRow
    {

        /**
         * Constructor.
         * 
         * @param o
         *            the User object.
         * @param nav
         *            not used.
         */
        public UserTableRow(Object o, NavObject nav)
        {
            super(o);
            // MAX_COLS must stay equal to the length of COL_HEADERS and exceed the largest column
            // index (5), or fillRow overflows the array.
            this.cols = new Object[MAX_COLS];
            fillRow(o);
        }

        /** {@inheritDoc} */
        public void updateObject(Object o)
        {
            // The new object replaces the one the row held, and fillRow stores it into every
            // column, so later repaints read values from it.
            this.m_obj = o;
            fillRow(o);
        }

        /**
         * Return the comparable for the speficied row based on the column index.
         * @param row row model.
         * @param idx index of column to compare.
         * @return the comparable object.
         */
        private Comparable getComparable(UserTableRow row, int idx)
        {
            User u = (User) row.getObject();

            switch (idx)
            {
                case LOGGED_IN_COL:
                    // Logged-in state is compared as the strings "true" and "false", not as a
                    // Boolean.
                    return Boolean.toString(u.getLoginCount() > 0);
                case USERNAME_COL:
                    return u.getName();
                case FRIENDLY_USERNAME_COL:
                    return u.getFriendlyName();
                case REALM_COL:
                    // A realm with no name sorts as the literal "NONE".
                    return (u.getRealm().getName() == null) ? "NONE" : u.getRealm().getName();
                case ACCESS_POLICY_GRP_COL:
                    return (u.getAccessPolicyGroup().getName() == null) ? "NONE" : u
                            .getAccessPolicyGroup().getName();
                case LAST_ATTEMPT_COL:
                    long lastSuccessful = u.getLastLoginTime();
                    long lastFailed = u.getLastFailedLoginTime();
                    // The later of the two timestamps is used, e.g. success 1000 and failure 1500
                    // give 1500; the long is boxed to a Long for comparison.
                    return lastSuccessful > lastFailed ? lastSuccessful : lastFailed;
            }

            // An unknown column yields null, which compareTo treats as a missing value.
            return null;
        }

        /** {@inheritDoc} */
        public int compareTo(Object obj)
        {

            if (obj instanceof UserTableRow)
            {
                UserTableRow tr = (UserTableRow) obj;

                // comp2 comes from the other row and comp1 from this row, so the sign of the
                // result puts this row first when negative.
                Comparable comp2 = getComparable(tr, getSortColumn());

                Comparable comp1 = getComparable(this, getSortColumn());

                IDMConfigComponent.getTracer().trace8(
                        "Comparing " + comp1 + " and " + comp2);

                // A null value sorts after every non-null one in ascending order and before them
                // when reversed; two nulls compare equal.
                int sign = (isReverse()) ? -1 : 1;

                if (comp1 == null && comp2 == null)
                {
                    return 0;
                }

                if (comp1 == null || comp2 == null)
                {
                    if (comp1 == null)
                    {
                        return sign;
                    }
                    else
                    {
                        return -sign;
                    }
                }

                if (comp1 instanceof String && comp2 instanceof String)
                {
                    return compareStrings((String) comp1, (String) comp2);
                }

                return comp1.compareTo(comp2) * sign;
            }
            // Rows are only comparable with other UserTableRows.
            throw new ClassCastException();
        }

        /** {@inheritDoc} */
        public void fillRow(Object o)
        {
            // Every column holds the same User; the displayed value of each cell is derived from
            // that User, so an in-place update only needs a repaint, not a new row.
            User user = (User) o;
            this.cols[USERNAME_COL] = user;
            this.cols[FRIENDLY_USERNAME_COL] = user;
            this.cols[REALM_COL] = user;
            this.cols[ACCESS_POLICY_GRP_COL] = user;
            this.cols[LOGGED_IN_COL] = user;
            this.cols[LAST_ATTEMPT_COL] = user;
        }

    }

    /**
     * Runnable that reloads each user in the row model that has a nonzero login count.
     * 
     */
    private class ResetLoginRunnable implements Runnable
    {
        /** {@inheritDoc} */
        public void run()
        {
            // Users with a zero login count are not reloaded.
            synchronized (AbstractUserTableModel.this)
            {
                for (int i = getRowCount() - 1; i >= 0; i--)
                {
                    UserTableRow r = (UserTableRow) getRowAt(i);

                    User u = (User) r.getObject();

                    if (u.getLoginCount() > 0)
                    {
                        u.load();
                        r.updateObject(u);

                    }
                }
            }
            // The table change is fired on the Swing event thread, after all rows have been
            // reloaded in the background.
            SwingUtilities.invokeLater(new Runnable()
            {
                /** {@inheritDoc} */
                public void run()
                {
                    fireTableDataChanged();
                }

            });
        }
    }

    

    /**
     * Listener for accounting reset messages.
     * 
     */
    private class AccountingResetListener extends LocalEventListener
    {
        /**
         * Construct the listener to listen for accounting reset events.
         * 
         */
        public AccountingResetListener()
        {
            super(4096L);
        }

        /** {@inheritDoc}*/
        public void processEvent(SEvent event)
        {
            // The reload runs on a separate daemon thread so processEvent returns at once and the
            // thread never keeps the JVM alive.
            Thread t = new Thread(new ResetLoginRunnable(), "ResetLoginRunnable");
            t.setDaemon(true);
            t.start();
        }

    }

}
