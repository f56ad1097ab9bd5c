/*
 * Keeps a rolling one-day, minute-by-minute series of logged-in user counts per context and pushes
 * each new minute to listeners. getContextData builds the day from a query and fills minutes that
 * have no row with zero counts. SessionHistory change events only mark contexts whose realm or
 * access policy group was touched, and the marks gather in modifiedContexts until the
 * once-a-minute UsersLoggedInCounter notification. That tick appends one row for the minute just
 * ended to every cached series, sends the newest row to active listeners and clears the marks. The
 * shared maps and sets are touched under the instance lock in update, getContextData,
 * deleteContextData and stop.
 */
package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.IdmModelEventListener.ModelChangeEvent;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.SimpleCyclicQueue;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.common.chartModel.UsersLoggedInData;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Time series listener - handles data update/retrieval for 'Users Logged IN' data.
 */
public class UsersLoggedInDataManager extends AbstractDataManager implements Observer
{
   /**
    * Prefixes of realm and access policy group context names; the dbid follows '¡', e.g. "Apg¡7".
    */
   private static final String REALM_CONTEXT_BEGIN = "Realm\u00a1";
   private static final String APG_CONTEXT_BEGIN = "Apg\u00a1";

   /**
    * Result column types: the minute as Long, then the count as Integer.
    */
   private List<Class> columnTypes;

   private IdmModelEventListener updater;
   private UsersLoggedInCounter usersLoggedInCounter;
   /**
    * Per context, one day of per-minute rows in a queue whose capacity is MINUTES_PER_DAY.
    */
   private Map<String, SimpleCyclicQueue<UsersLoggedInData>> contextsData;
   /**
    * Dbids registered by getContextData for realm and apg contexts; session events for any other
    * dbid are ignored.
    */
   private Set<Long> dbids;
   // temporary objects
   private Set<String> modifiedContexts;
   /**
    * Both sets outlive a single update call: they collect marks across all session events of the
    * current minute and are cleared after each counter tick.
    */
   private Set<Long> checkedDbids;

   /**
    * Instantiates the data manager with the passed-in <code>LocalEventServer</code> and counter.
    * 
    * @param eventServer the event server
    * @param usersLoggedInCounter the counter notifying once per minute
    */
   public UsersLoggedInDataManager(LocalEventServer eventServer,
         UsersLoggedInCounter usersLoggedInCounter)
   {
      super(eventServer);
      this.usersLoggedInCounter = usersLoggedInCounter;
      init();
   }

   private void init()
   {
      log.info("UsersLoggedInDataManager.init()");

      contextsData = new HashMap<String, SimpleCyclicQueue<UsersLoggedInData>>();
      dbids = new HashSet<Long>();
      // temporary objects
      modifiedContexts = new HashSet<String>();
      checkedDbids = new HashSet<Long>();

      updater = new IdmModelEventListener(IdmModelEventListener.OBJECT_CHANGES, 0L, 0L,
            new Class[]{SessionHistory.class});
      updater.addObserver(this);
      // Registering here and again in start() leaves one registration, since java.util.Observable
      // does not add an observer that is already present.
      usersLoggedInCounter.addObserver(this);

      columnTypes = new ArrayList<Class>(2);
      columnTypes.add(Long.class);
      columnTypes.add(Integer.class);
   }

   public void start()
   {
      log.info("UsersLoggedInDataManager.start()");
      usersLoggedInCounter.addObserver(this);
      updater.start();
   }

   public void stop()
   {
      log.info("UsersLoggedInDataManager.stop()");
      updater.stop();
      // Deregistering first stops minute ticks from appending to series that are about to be
      // cleared.
      usersLoggedInCounter.deleteObserver(this);
      // The lock keeps the clearing from interleaving with a synchronized update or getContextData
      // call.
      synchronized (this)
      {
         contextsData.clear();
         dbids.clear();
         modifiedContexts.clear();
         checkedDbids.clear();
      }
   }

   public synchronized Object getContextData(String context)
   {
      log.info("UsersLoggedInDataManager.getContextData()");
      // 1440 - number of minutes in a day
      if (!contextsData.containsKey(context))
      {
         // Registers the realm or apg dbid so that session events can mark this context; the
         // global context yields 0 and is not registered.
         Long dbid = getDbid(context);
         if (dbid.longValue() != 0L)
         {
            dbids.add(dbid);
         }

         // prepare time frame
         long endTime = System.currentTimeMillis();
         // Aligns down to the start of the current minute, e.g. now 10:05:30.250 gives endTime
         // 10:05:00 and beginTime 10:05:00 one day earlier.
         endTime = endTime - endTime % IdmDataManagerCommon.MILLIS_PER_MINUTE;
         long beginTime = endTime - IdmDataManagerCommon.MILLIS_PER_DAY;

         // connect two ends of the timeline in order to catch the whole picture
         endTime = endTime - 1;

         // The range ends at 10:04:59.999, so the still-running minute is excluded and the day
         // covers exactly MINUTES_PER_DAY minute starts.
         List<UsersLoggedInData> queryResult = retrieveContextData(context, beginTime, endTime);
         // fill in gaps

         SimpleCyclicQueue<UsersLoggedInData> result = new SimpleCyclicQueue<UsersLoggedInData>(
               IdmDataManagerCommon.MINUTES_PER_DAY);
         // Walks minute starts from beginTime and consumes query rows in order; to be matched,
         // rows must be ascending and fall exactly on minute starts. Rows for the first and third
         // minute give row, zero, row, then zeros for the rest. A null result fills the whole day
         // with zeros.
         long minute = beginTime;
         int resultIndex = 0;
         boolean addZero;

         for (int i = 0; i < IdmDataManagerCommon.MINUTES_PER_DAY; i++)
         {
            addZero = true;
            if (queryResult != null && resultIndex < queryResult.size())
            {
               UsersLoggedInData row = queryResult.get(resultIndex);
               if (row.getMinute().longValue() == minute)
               {
                  result.add(row);
                  addZero = false;
                  resultIndex++;
               }
            }
            if (addZero)
            {
               result.add(new UsersLoggedInData(minute, 0));
            }
            minute += IdmDataManagerCommon.MILLIS_PER_MINUTE;
         }
         contextsData.put(context, result);
      }
      return contextsData.get(context);
   }

   public synchronized void deleteContextData(String context)
   {
      log.info("UsersLoggedInDataManager.deleteContextData()");
      // Removes the context and its dbid from all four collections, so pending marks for it are
      // dropped too; the global context gives dbid 0.
      Long dbid = getDbid(context);

      contextsData.remove(context);
      dbids.remove(dbid);
      modifiedContexts.remove(context);
      checkedDbids.remove(dbid);
   }

   public synchronized void update(Observable observable, Object object)
   {
      if (observable instanceof IdmModelEventListener)
      {
         log.info("UsersLoggedInDataManager.update() - IdmModelEventListener");
         List<ModelChangeEvent> events = (List<ModelChangeEvent>) object;

         // count for each user should be updated in global context
         if (containsActiveDataListeners("UsersLoggedInGlobalContext"))
         {
            modifiedContexts.add("UsersLoggedInGlobalContext");
         }
         // Skips the events when every active context is already marked, e.g. when only the global
         // context has listeners.
         if (getContextsWithActiveListeners().size() > modifiedContexts.size())
         {
            // go through the events only while some active contexts are not marked as modified
            for (ModelChangeEvent event : events)
            {
               // Null sessions are skipped; marks set here stay until the next counter tick clears
               // them.
               SessionHistory session = (SessionHistory) event.getStorableObject();
               if (session != null)
               {
                  long realmId = session.getRealm().getDbid().longValue();
                  long apgId = session.getAccessPolicyGroup().getDbid().longValue();

                  checkDbid(realmId, REALM_CONTEXT_BEGIN);
                  checkDbid(apgId, APG_CONTEXT_BEGIN);
               }
            }

         }
      }
      /*
       * UsersLoggedInCounter sends notifications once per minute. We add information about the new minute to all
       * queues/buckets
       */
      else if (observable instanceof UsersLoggedInCounter)
      {
         log.info("UsersLoggedInDataManager.update() - UsersLoggedInCounter");
         // calculate minute that is ended right now
         Long endTime = System.currentTimeMillis();
         // Same alignment as getContextData: at 10:05:00.400 the minute from 10:04:00 to
         // 10:04:59.999 has just ended.
         endTime = endTime - endTime % IdmDataManagerCommon.MILLIS_PER_MINUTE;
         Long beginTime = endTime - IdmDataManagerCommon.MILLIS_PER_MINUTE;
         // connect two ends of the timeline in order to catch the whole picture
         endTime = endTime - 1L;

         List<UsersLoggedInData> data = null;
         UsersLoggedInData lastMinuteData = null;
         // Every cached context, listened to or not, gets exactly one row per tick, so each series
         // advances by one minute.
         for (String context : contextsData.keySet())
         {
            // Only marked contexts are re-queried, with both bounds set to beginTime; any other
            // context, or a query with no rows, records a zero count for beginTime.
            data = modifiedContexts.contains(context) ? retrieveContextData(context,
                  beginTime.longValue(), beginTime.longValue()) : Collections.EMPTY_LIST;
            lastMinuteData = data.size() > 0 ? data.get(0) : new UsersLoggedInData(beginTime, Integer
                  .valueOf(0));
            contextsData.get(context).add(lastMinuteData);
         }

         // notify all listeners
         notifyDataListeners();
         // reset
         modifiedContexts.clear();
         // Clearing the marks starts the next minute with no context counted as modified.
         checkedDbids.clear();
      }
   }

   /**
    * Marks contextBegin+dbid when the dbid belongs to a requested context, has not been checked
    * since the last tick, and the context has active listeners.
    */
   private void checkDbid(Long dbid, String contextBegin)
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

   /**
    * Sends each active, cached context only its newest row, wrapped in a one-element queue, so
    * listeners receive an increment rather than the whole day; contexts never loaded by
    * getContextData are skipped.
    */
   private void notifyDataListeners()
   {
      for (String context : getContextsWithActiveListeners())
      {
         if (contextsData.containsKey(context))
         {
            UsersLoggedInData tail = contextsData.get(context).getTail();
            SimpleCyclicQueue<UsersLoggedInData> data = new SimpleCyclicQueue<UsersLoggedInData>(1);
            data.add(tail);
            StringBuilder sb = new StringBuilder();
            sb.append("UsersLoggedInDataManager.notifyDataListeners() - sending data");
            sb.append(" to the context: ").append(context);
            sb.append(" ; minute: ").append(tail.getMinute());
            sb.append(" users logged in: ").append(tail.getCount());
            log.info(sb.toString());
            notifyDataListeners(context, data);
         }
      }
   }

   /**
    * Parameters are [begin, end] for the global context; for "Apg¡7" the dbid text is inserted
    * first, giving ["7", begin, end] with the apg query, while a "Realm" prefix selects the realm
    * query.
    */
   private List<UsersLoggedInData> retrieveContextData(String context, long beginTime, long endTime)
   {
      String query = null;

      // prepare query
      List<Object> parameters = new ArrayList<Object>(3);
      parameters.add(Long.valueOf(beginTime));
      parameters.add(Long.valueOf(endTime));

      if (context.equals("UsersLoggedInGlobalContext"))
      {
         query = getUsersLoggedInInitGlobalQuery();
      }
      else
      {
         String[] contextFields = context.split(String.valueOf('\u00a1'));
         String contextType = contextFields[0];
         parameters.add(0, contextFields[1]);
         query = contextType.equals("Realm") ? getUsersLoggedInInitRealmQuery()
               : getUsersLoggedInInitApgQuery();
      }

      StringBuilder sb = new StringBuilder();
      sb.append("UsersLoggedInDataManager.retrieveContextData() - executing query with");
      sb.append(" begin time: ").append(beginTime);
      sb.append(" and end time: ").append(endTime);
      sb.append(" for context: ").append(context);
      log.info(sb.toString());
      return QueryExecutor.executeQuery(query, parameters, columnTypes, UsersLoggedInData.class);
   }

   /**
    * Parses the text after the first '¡' as a Long, e.g. "Realm¡42" gives 42, and the global
    * context gives 0; non-numeric text throws NumberFormatException.
    */
   private Long getDbid(String context)
   {
      Long dbid = Long.valueOf(0);
      if (!context.equals("UsersLoggedInGlobalContext"))
      {
         dbid = Long.valueOf(context.substring(context.indexOf('\u00a1') + 1));
      }
      return dbid;
   }

   public String getUsersLoggedInInitGlobalQuery()
   {
      return QueryRepository.getUsersLoggedInInitGlobalContextQuery();
   }

   public String getUsersLoggedInInitRealmQuery()
   {
      return QueryRepository.getUsersLoggedInInitRealmContextQuery();
   }

   public String getUsersLoggedInInitApgQuery()
   {
      return QueryRepository.getUsersLoggedInInitApgContextQuery();
   }
}
