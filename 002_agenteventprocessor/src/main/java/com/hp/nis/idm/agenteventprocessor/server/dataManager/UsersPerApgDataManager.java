/*
 * Caches, per context, the list of access policy groups with their user figures and re-queries it
 * when AccessPolicyGroup or User objects change. The global context runs the global query; any
 * other context name is a realm dbid, passed as the realm query's parameter. update() marks the
 * global context whenever it is active, plus realm contexts touched by group changes or by users
 * whose login count changed while still below 2. It then re-runs the queries of the marked
 * contexts and pushes the lists to their listeners; a batch holding an event without an object
 * reloads every active context.
 */
package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.clay.RepositoryEvent;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.IdmModelEventListener.ModelChangeEvent;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.common.chartModel.UsersPerApgData;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Data/swapping listener for 'Users per APG' context.
 */
public class UsersPerApgDataManager extends AbstractDataManager implements Observer
{
    /**
     * The six column types String, Long, String, Long, Integer, Integer, handed to
     * QueryExecutor.executeQuery with every query.
     */
    private List<Class> columnTypes;

    private IdmModelEventListener updater;
    /**
     * Last query result per context; a missing key makes getContextData query.
     */
    private Map<String, List<UsersPerApgData>> contextsData;

    public UsersPerApgDataManager(LocalEventServer eventServer)
    {
        super(eventServer);
        init();
    }

    private void init()
    {
        log.info("UsersPerApgDataManager.init()");
        contextsData = new HashMap<String, List<UsersPerApgData>>();

        updater = new IdmModelEventListener(IdmModelEventListener.OBJECT_CHANGES, IdmDataManagerCommon.USERS_PER_APG_DELAY, IdmDataManagerCommon.USERS_PER_APG_MAX_DELAY, new Class[]{AccessPolicyGroup.class, User.class});
        updater.addObserver(this);

        columnTypes = new ArrayList<Class>(5);
        columnTypes.add(String.class);
        columnTypes.add(Long.class);
        columnTypes.add(String.class);
        columnTypes.add(Long.class);
        columnTypes.add(Integer.class);
        columnTypes.add(Integer.class);
    }

    public void start()
    {
        log.info("UsersPerApgDataManager.start()");
        updater.start();
    }

    public void stop()
    {
        log.info("UsersPerApgDataManager.stop()");
        updater.stop();
        contextsData.clear();
    }

    public synchronized Object getContextData(String context)
    {
        log.info("UsersPerApgDataManager.getContextData()");
        // Loads lazily on first request; later requests return the cached list until an update or
        // reset replaces it.
        if (!contextsData.containsKey(context))
        {
            retrieveContextData(context);
        }
        return contextsData.get(context);
    }

    public void deleteContextData(String context)
    {
        log.info("UsersPerApgDataManager.deleteContextData()");
        contextsData.remove(context);
    }

    public synchronized void update(Observable observable, Object object)
    {
        log.info("UsersPerApgDataManager.update()");

        // The only observable this object is registered with is updater, so the argument is taken
        // as its list of change events.
        List<ModelChangeEvent> events = (List<ModelChangeEvent>) object;
        Set<String> activeContexts = getContextsWithActiveListeners();
        Set<String> modifiedContexts = new HashSet<String>();

        int activeContextsCount = activeContexts.size();

        // if one of the user login count is updated, we should re-execute global query
        if (activeContexts.contains("UsersPerApgGlobalContext"))
        {
            // Marked on every batch while it has listeners, whatever the batch contains.
            modifiedContexts.add("UsersPerApgGlobalContext");
        }

        // The check covers the whole batch: a single event without an object sends control to the
        // else branch.
        if (!containsNullValue(events))
        {
            String realmId = null;

            for (ModelChangeEvent event : events)
            {
                // Reset for each event so that a value from an earlier event is never reused.
                realmId = null;
                if (event.getStorableObject() instanceof AccessPolicyGroup)
                {
                    AccessPolicyGroup apg = (AccessPolicyGroup) event.getStorableObject();
                    // A group change marks the realm that owns the group; the context name is that
                    // realm dbid as text, e.g. "42".
                    realmId = apg.getRealm().getDbid().toString();
                }
                else if (event.getStorableObject() instanceof User)
                {
                    // we are taking into account only users who has logged in for the first time
                    User user = (User) event.getStorableObject();
                    RepositoryEvent re = event.getRepositoryEvent();

                    // Only changes listing loginCount among the changed fields and leaving the
                    // count at 0 or 1 are counted, so later logins of the same user leave the
                    // context unmarked.
                    if ( re.getChangedFields() != null &&
                            re.getChangedFields().contains("loginCount") &&
                            user.getLoginCount() < 2)
                    {
                        realmId = user.getRealm().getDbid().toString();
                    }
                }

                // Realms without active listeners are ignored.
                if (realmId != null && activeContexts.contains(realmId))
                {
                    modifiedContexts.add(realmId);
                }

                // Every active context is marked, so the remaining events cannot add more.
                if (modifiedContexts.size() == activeContextsCount)
                {
                    break;
                }
            }
        }
        else
        {
            // an event without a storable object: we do not know what
            // was changed, so we re-execute all the queries
            contextsData.clear();
            // Clearing the cache also drops contexts without listeners; they reload on their next
            // getContextData call.
            modifiedContexts.addAll(activeContexts);
        }

        updateContextsData(modifiedContexts);
    }

    private void notifyDataListeners(Set<String> modifiedContexts)
    {
        List<UsersPerApgData> list;
        StringBuilder sb;
        for (String context : modifiedContexts)
        {
            // Each context passed here was just queried by updateContextsData, so its list is
            // present in the cache.
            list = contextsData.get(context);
            sb = new StringBuilder();
            sb.append("UsersPerApgDataManager.notifyDataListeners() - sending data");
            sb.append(" to the context: ").append(context);
            sb.append(" ; number of apgs: ").append(list.size());
            log.info(sb.toString());
            notifyDataListeners(context, list);
        }
    }

    private boolean containsNullValue(List<ModelChangeEvent> events)
    {
        for (ModelChangeEvent event : events)
        {
            if (event.getStorableObject() == null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * re-retrieves the data for the given contexts and notifies their listeners
     */
    private void updateContextsData(Set<String> contexts)
    {
        for (String context : contexts)
        {
            // re-execute the query
            retrieveContextData(context);
        }
        // Listeners are notified only after all the queries have finished, each with the list just
        // stored.
        notifyDataListeners(contexts);
    }

    private void retrieveContextData(String context)
    {
        String query;
        boolean isGlobalContext = context.equals("UsersPerApgGlobalContext");
        query = isGlobalContext ? getGlobalQuery() : getRealmQuery();
        List<String> parameters = null;
        if(!isGlobalContext)
        {
            parameters = new ArrayList<String>(1);
            // The realm context name itself, e.g. "42", is the query's only parameter; the global
            // query gets null parameters.
            parameters.add(context);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("UsersPerApgDataManager.retrieveContextData() - executing query");
        sb.append(" for context: ").append(context);
        log.info(sb.toString());

        contextsData.put(context, QueryExecutor.executeQuery(query, parameters, columnTypes, UsersPerApgData.class));
    }

    private String getGlobalQuery()
    {
        return QueryRepository.getUsersPerApgGlobalContextQuery();
    }

    private String getRealmQuery()
    {
        return QueryRepository.getUsersPerApgRealmContextQuery();
    }

    @Override
    protected void resetAccountingPerformed()
    {
        contextsData.clear();
        // Re-queries and notifies only contexts with active listeners; the others reload on
        // demand.
        updateContextsData(getContextsWithActiveListeners());
    }
}
