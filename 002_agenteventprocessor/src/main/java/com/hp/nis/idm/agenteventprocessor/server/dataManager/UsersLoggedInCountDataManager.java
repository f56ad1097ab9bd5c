/*
 * Caches per-context counts of logged-in users as query results and refreshes them when User
 * objects change. A context is the global name or "Realm¡<dbid>" / "Apg¡<dbid>". getContextData
 * loads a context on first request and records its dbid. update() re-queries only those contexts
 * that have active listeners and whose realm or access policy group dbid appears among the changed
 * users, then pushes the new lists to their listeners. start() must run before change events
 * arrive, and stop() empties the cache so the next request queries again.
 */
package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.IdmModelEventListener.ModelChangeEvent;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.common.chartModel.UsersLoggedInCountData;
import com.hp.nis.model.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Data Listener class for 'Users Logged IN' sontext count.
 */
public class UsersLoggedInCountDataManager extends AbstractDataManager implements Observer
{
   /**
    * Prefixes of realm and access policy group context names; the dbid follows the '¡' separator,
    * e.g. "Realm¡42".
    */
   private static final String REALM_CONTEXT_BEGIN = "Realm\u00a1";
   private static final String APG_CONTEXT_BEGIN = "Apg\u00a1";

   /**
    * Types of the two Integer result columns, handed to QueryExecutor.executeQuery with every
    * query.
    */
   private ArrayList<Class> columnTypes;
   /**
    * Last query result per context name; an absent key means getContextData must query.
    */
   private Hashtable<String, List<UsersLoggedInCountData>> contextsData;
   /**
    * Realm and access policy group dbids of requested contexts, held in one set for both kinds;
    * update() ignores users whose dbids are not in here.
    */
   private Set<Long> dbids;

   private IdmModelEventListener updater;

   public UsersLoggedInCountDataManager(LocalEventServer eventServer)
   {
      super(eventServer);
      init();
   }

   private void init()
   {
      log.info("UsersLoggedInCountDataManager.init()");
      contextsData = new Hashtable<String, List<UsersLoggedInCountData>>();
      dbids = new HashSet<Long>();

      // Observes changes to User objects only; events reach update() after start().
      updater = new IdmModelEventListener(IdmModelEventListener.OBJECT_CHANGES,
            new Class[]{User.class});
      updater.addObserver(this);

      columnTypes = new ArrayList<Class>(2);
      columnTypes.add(Integer.class);
      columnTypes.add(Integer.class);
   }

   public void start()
   {
      log.info("UsersLoggedInCountDataManager.start()");
      updater.start();
   }

   public void stop()
   {
      log.info("UsersLoggedInCountDataManager.stop()");
      updater.stop();
      // Clearing both the cache and the dbids makes later getContextData calls re-query and
      // re-register.
      contextsData.clear();
      dbids.clear();
   }

   public synchronized void deleteContextData(String context)
   {
      log.info("UsersLoggedInCountDataManager.deleteContextData()");
      contextsData.remove(context);
      // For the global context getDbid gives 0, which is never added, so this remove finds
      // nothing.
      dbids.remove(getDbid(context));
   }

   public synchronized Object getContextData(String context)
   {
      log.info("UsersLoggedInCountDataManager.getContextData()");
      if (!contextsData.containsKey(context))
      {
         // The dbid is registered before querying so that User changes in that realm or group
         // refresh this context from now on; the global context yields 0 and is not registered.
         Long dbid = getDbid(context);
         if (dbid.longValue() != 0L)
         {
            dbids.add(dbid);
         }
         retrieveContextData(context);
      }
      return contextsData.get(context);
   }

   public synchronized void update(Observable observable, Object object)
   {
      if (observable instanceof IdmModelEventListener)
      {
         log.info("UsersLoggedInCountDataManager.update() - IdmModelEventListener");
         List<ModelChangeEvent> events = (List<ModelChangeEvent>) object;
         Set<String> modifiedContexts = new HashSet<String>();
         Set<Long> checkedDbids = new HashSet<Long>();
         // Used to stop scanning events once every active context is already marked.
         int activeContextsCount = getContextsWithActiveListeners().size();

         // count for each user should be updated in global context
         if (containsActiveDataListeners("UsersLoggedInCountGlobalContext"))
         {
            modifiedContexts.add("UsersLoggedInCountGlobalContext");
         }

         for (ModelChangeEvent event : events)
         {
            // Events without a user are skipped here; the global context, if active, is still
            // refreshed.
            if (event.getStorableObject() == null)
            {
               continue;
            }
            User user = (User) event.getStorableObject();
            long realmId = user.getRealm().getDbid().longValue();
            long apgId = user.getAccessPolicyGroup().getDbid().longValue();

            checkDbid(realmId, checkedDbids, modifiedContexts, REALM_CONTEXT_BEGIN);
            checkDbid(apgId, checkedDbids, modifiedContexts, APG_CONTEXT_BEGIN);

            // All active contexts are marked, so the remaining events cannot add any.
            if (modifiedContexts.size() == activeContextsCount)
            {
               break;
            }
         }
         updateContextsData(modifiedContexts);
      }
   }

   /**
    * Marks contextBegin+dbid as modified when the dbid was requested by a context, has not been
    * seen in this batch, and the context has active listeners. checkedDbids limits each dbid to
    * one check per batch, e.g. many users of realm 42 cost a single listener lookup.
    */
   private void checkDbid(Long dbid, Set<Long> checkedDbids, Set<String> modifiedContexts,
         String contextBegin)
   {
      if (!checkedDbids.contains(dbid) && dbids.contains(dbid))
      {
         checkedDbids.add(dbid);
         String context = new StringBuilder(contextBegin).append(dbid).toString();
         if (containsActiveDataListeners(context))
         {
            modifiedContexts.add(context);
         }
      }
   }

   private void retrieveContextData(String context)
   {
      boolean isGlobalContext = context.equals("UsersLoggedInCountGlobalContext");
      String query = null;
      List<Object> parameters = null;

      if (isGlobalContext)
      {
         query = getUsersLoggedInCountGlobalQuery();
      }
      else
      {
         // "Realm¡42" splits into ["Realm", "42"]; the second field is the only query parameter,
         // and the first picks the realm query, any other type the apg query. The global query
         // gets null parameters.
         String[] contextFields = context.split(String.valueOf('\u00a1'));
         String contextType = contextFields[0];
         parameters = new ArrayList<Object>(1);
         parameters.add(0, contextFields[1]);
         query = contextType.equals("Realm") ? getUsersLoggedInCountRealmQuery()
               : getUsersLoggedInCountApgQuery();
      }

      StringBuilder sb = new StringBuilder();
      sb.append("UsersLoggedInCountDataManager.retrieveContextData() - executing query");
      sb.append(" for context: ").append(context);
      log.info(sb.toString());

      contextsData.put(context, QueryExecutor.executeQuery(query, parameters, columnTypes,
            UsersLoggedInCountData.class));
   }

   private void updateContextsData(Set<String> contexts)
   {
      for (String context : contexts)
      {
         // re-execute the query
         retrieveContextData(context);
      }
      notifyDataListeners(contexts);
   }

   private void notifyDataListeners(Set<String> contexts)
   {
      for (String context : contexts)
      {
         notifyDataListeners(context, contextsData.get(context));
      }
   }

   private Long getDbid(String context)
   {
      Long dbid = Long.valueOf(0);
      if (!context.equals("UsersLoggedInCountGlobalContext"))
      {
         dbid = Long.valueOf(context.substring(context.indexOf('\u00a1') + 1));
      }
      return dbid;
   }

   public String getUsersLoggedInCountGlobalQuery()
   {
      return QueryRepository.getUsersLoggedInCountGlobalContextQuery();
   }

   public String getUsersLoggedInCountRealmQuery()
   {
      return QueryRepository.getUsersLoggedInCountRealmContextQuery();
   }

   public String getUsersLoggedInCountApgQuery()
   {
      return QueryRepository.getUsersLoggedInCountApgContextQuery();
   }

   @Override
   protected void resetAccountingPerformed()
   {
      contextsData.clear();
      // Contexts without active listeners are not re-queried here; they reload on their next
      // getContextData call.
      updateContextsData(getContextsWithActiveListeners());
   }
}
