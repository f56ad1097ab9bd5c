package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.IdmFixedRateTimer;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.chartModel.LoginsPerHourData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Manager to retrieve the last 24 hours of logins, success and failure, for global, 
 * realm or apg context. This class is also responsible to manage the information's
 * updates due incoming events and periodical updates.
 */
public class LoginsPerHourDataManager extends AbstractDataManager implements Observer {
	
	// Column indexes
	protected static final int HOUR                         = 0;
	protected static final int DATE_HOUR                    = 1;
	protected static final int SUCCESS                      = 2;
	protected static final int FAILED                       = 3;
	
	private static final String REALM_CONTEXT_BEGIN = "Realm\u00a1";
	private static final String APG_CONTEXT_BEGIN = "Apg\u00a1";
	// Object structures
	private ArrayList<Class> columnTypes;
	private Map<String, List<LoginsPerHourData>> loginsPerHourData;
	private Set<Long> dbids;
	// Time updater (for events)
	private IdmModelEventListener updater;
	private IdmFixedRateTimer timer;
	
	private String globalContextQuery;
	/**
	 * This one instance is reused for hour arithmetic; it is reached only through methods holding
	 * this object's lock.
	 */
	private Calendar cal = Calendar.getInstance();
	
	public LoginsPerHourDataManager(LocalEventServer s) {
		super(s);
		init();
	}
	
	private synchronized void init() {
		log.info("LoginsPerHourDataManager.init()");
		
		globalContextQuery = getGlobalContextQuery();
		loginsPerHourData = new HashMap<String, List<LoginsPerHourData>>();
		dbids = new HashSet<Long>();
		
		updater = new IdmModelEventListener( 
				IdmModelEventListener.OBJECT_ADDED,     // event type
				IdmDataManagerCommon.LOGINS_PER_HOUR_DELAY, // update interval
				IdmDataManagerCommon.LOGINS_PER_HOUR_MAX_DELAY, // first time delay
		        new Class[] {SessionHistory.class}     // type of the model's objects so that only has to notify Observers if that type of object in the event.
			);
		updater.addObserver(this);
		
		timer = new IdmFixedRateTimer(IdmFixedRateTimer.HOUR);
		timer.addObserver(this);
		
		// The order follows the HOUR, DATE_HOUR, SUCCESS and FAILED column indexes.
		columnTypes = new ArrayList<Class>(4);
		columnTypes.add(Integer.class);
		columnTypes.add(Long.class);
		columnTypes.add(Integer.class);
		columnTypes.add(Integer.class);
	}

	/**
	 *  Start the updater (listener) and the timer
	 */
	@Override
	protected void start() {
		log.info("LoginsPerHourDataManager.start()");
		updater.start();
		timer.start();
	}

	/**
	 *  Stop the updater (listener) and the timer
     */
	@Override
	protected void stop() {
		log.info("LoginsPerHourDataManager.stop()");
		updater.stop();
		timer.stop();
		/*
		 *  Reset all data structures. The conditions to repopulate will 
		 *  be verified by getContextData.
		 */
		synchronized(this) {
			loginsPerHourData.clear();
			dbids.clear();
		}
	}

	/**
	 *  Retrieve the last 24 hours interval information for a given 'clientRequest'
	 *  Only retrieve from the database when the data structure is empty or doesn't 
	 *  exist.
	 */
	@Override
	protected synchronized Object getContextData(String clientRequest) {
		log.info("LoginsPerHourDataManager.getContextData() - " + clientRequest);
		if(!loginsPerHourData.containsKey(clientRequest)) {
			retrieveLast24HoursData(clientRequest);
		}
		
		return (Object) loginsPerHourData.get(clientRequest);
	}

	/**
	 *  Method to receive events from IdmModelEventListener or
	 *  IdmFixedRateTimer and process it properly. 
	 */
	@Override
	public synchronized void update(Observable o, Object arg) {
		// Session events: refresh the current hour of the affected contexts
		if(o instanceof IdmModelEventListener) {
			log.info("LoginsPerHourDataManager.update() - IdmModelEventListener");
			Set<String> modifiedContexts = new HashSet<String>();
			Set<Long> checkedDbids = new HashSet<Long>();
			// Lets the event scan stop early once every active context has been marked.
			int activeContextsCount = getContextsWithActiveListeners().size();
			
			// Set each listener with changes to notify.
			if(containsActiveDataListeners("LoginsPerHourGlobalContext")) {
				modifiedContexts.add("LoginsPerHourGlobalContext");
			}
			
			@SuppressWarnings("unchecked")
			List<IdmModelEventListener.ModelChangeEvent> events = (List<IdmModelEventListener.ModelChangeEvent>) arg;
			for(IdmModelEventListener.ModelChangeEvent modelEvent : events) {
				// Events without a session object carry nothing to match and are skipped.
				SessionHistory session = (SessionHistory) modelEvent.getStorableObject();
				if(session == null) continue;
						
				Long realmId = session.getRealm().getDbid().longValue();
				Long apgId = session.getAccessPolicyGroup().getDbid().longValue();

				checkDbid(realmId, checkedDbids, modifiedContexts, REALM_CONTEXT_BEGIN);
				checkDbid(apgId, checkedDbids, modifiedContexts, APG_CONTEXT_BEGIN);
				
				// Every active context is already marked, so further events cannot add any.
				if(modifiedContexts.size() == activeContextsCount) {
					break;
				}
			}
			updateLastHourData(modifiedContexts);
			notifyDataListeners(modifiedContexts, true);
			
		} else if(o instanceof IdmFixedRateTimer) {
			log.info("LoginsPerHourDataManager.update() - IdmFixedRateTimer");
			/*
			 *  The timer performs a full update of the last 24 hours of
			 *  every context with active listeners.
			 */
			retrieveLast24HoursData(getContextsWithActiveListeners());
			// The timer sends the full 24 slots, unlike event updates, which send only the last
			// one.
			notifyDataListeners(getContextsWithActiveListeners(), false);
		}
	}

	private void checkDbid(Long dbid, Set<Long> checkedDbids, Set<String> modifiedContexts, String prefixContext) {
		// Each dbid is looked at once per batch, and only dbids of contexts that have been loaded
		// count.
		if(!checkedDbids.contains(dbid) && dbids.contains(dbid)) {
			checkedDbids.add(dbid);
			// Builds the context key in the form Realm¡42 or Apg¡42.
			String context = new StringBuilder(prefixContext).append(dbid).toString();
			if(containsActiveDataListeners(context)) {
				modifiedContexts.add(context);
			}
		}
	}
	/**
	 *  Since each requested context can have a different slot time for 
	 *  slots available, it is needed to collect the last 24 hours for
	 *  each of them.
	 */
	private void retrieveLast24HoursData(Set<String> contexts) {
		for(String context : contexts) {
			retrieveLast24HoursData(context);
		}
	}
	
	private void retrieveLast24HoursData(String context) {
		long endTime = System.currentTimeMillis();
		long beginTime = endTime - IdmDataManagerCommon.MILLIS_PER_DAY; // current time - 86400000ms = last 24 hours

		// adjusting the begin time to be an exact hour, due to the query execution.
		beginTime += IdmDataManagerCommon.MILLIS_PER_HOUR - beginTime%IdmDataManagerCommon.MILLIS_PER_HOUR;
		
		// Rounding up to the next whole hour makes the 24 slots end with the current hour. For
		// example, at 10:20 the start moves from 10:20 yesterday to 11:00 yesterday, giving slots
		// 11..23, 0..10. If the start is already on the hour, a full hour is still added.
		initializeContext(context, beginTime);
		updateDataStructure(context, retriveContextData(context, beginTime, endTime));
	}
	
	private void updateLastHourData(Set<String> contexts) {
		for(String context : contexts) {
			updateCurrentHourData(context);
		}
	}
	
	/**
	 * Rebuilds only the newest slot. Assumes the context's 24-slot list already exists.
	 */
	private void updateCurrentHourData(String context) {
		long endTime = System.currentTimeMillis();
		// Truncates to the start of the current hour, for example 10:20 becomes 10:00.
		long beginTime = endTime - (endTime%IdmDataManagerCommon.MILLIS_PER_HOUR);
		
		List<LoginsPerHourData> list = loginsPerHourData.get(context);
		List<LoginsPerHourData> result = retriveContextData(context, beginTime, endTime);
		LoginsPerHourData lastData = null;
		// With no rows for the current hour, a zero-count slot stamped with that hour of day takes
		// its place.
		if(result.isEmpty()) {
			cal.setTimeInMillis(beginTime);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			lastData = new LoginsPerHourData(hour, (long) 0, 0, 0);
		} else {
			lastData = result.get(0); // Only one element returned
		}
		
		int lastIndex = list.size()-1;
		// The same hour means the last slot is replaced. A different hour means the hour rolled
		// over: the oldest slot is dropped and the new one appended, so the list stays at 24
		// entries.
		if(list.get(lastIndex).getHour() == lastData.getHour()) {
			// updating the last time slot with new information
			list.set(lastIndex, lastData);
		} else {
			// Sort of "shift operation" since time passed the new slot
			list.remove(0);
			list.add(lastData);
		}
	}
	
	/**
	 *  Arrange the data collected from the database to the proper slot of time,
	 *  so it can display in a chart.
	 */
	private void updateDataStructure(String context, List<LoginsPerHourData> result) {
		List<LoginsPerHourData> list = loginsPerHourData.get(context);
		// The last slot's hour anchors where each returned row is placed.
		int lastHour = list.get(list.size()-1).getHour(); // get current hour
		int hourAux;
		
		for(LoginsPerHourData loginData : result) {
			hourAux = getHourIndex(lastHour, loginData.getHour());
			list.set(hourAux, loginData);
		}
	}
	
	/**
	 * Maps an hour of day to a slot 0..23 when slot 23 holds lastHour. With lastHour 10: hour 10
	 * gives 23, hour 3 gives 16, hour 11 gives 0, hour 23 gives 12.
	 */
	private int getHourIndex(int lastHour, int hour) {
		int index = 0;
		if(hour <= lastHour) { 
			// up to the last slot, count down from the list end 
			index = 23 - (lastHour - hour); 
		} else { 
			// after the last slot hour (previous day), count up from the list start
			index = (hour-lastHour) - 1;
		}
		return index;
	}
	
	/**
	 * The data update can be from an event or periodical timer.
	 * If the data noticed is an event information, then will
	 * contain data from the current hour (isEventUpdate = true)
	 * which is needed to be insert properly into the data
	 * structure. Otherwise (periodical update) the data
	 * structure contain the last 24 hours data for specific 
	 * information.
	 */
	private void notifyDataListeners(Set<String> modifiedContexts, boolean isEventUpdate) {
		for(String context : modifiedContexts) {
			List<LoginsPerHourData> data = loginsPerHourData.get(context);
			
			/*
			 * Events must have to the data only the current hour in order
			 * to perform the proper update on the client chart. Here is 
			 * being done a correspondence of indexes in both data, i.e.
			 * current hour from event data is set on the current hour
			 * at client's side.
			 */
			if(isEventUpdate) {
				// Only the current hour is sent, matching the client's last slot.
				data = Collections.singletonList(data.get(data.size()-1));
			}
	
			StringBuilder sb = new StringBuilder();
			sb.append("LoginsPerHourDataManager.notifyDataListeners() - sending data");
			sb.append(" to the context: ").append(context);
			sb.append(" ; data size: ").append(data.size());
			log.info(sb.toString());
			notifyDataListeners(context, data);
		}
	}

	@Override
	protected synchronized void deleteContextData(String clientRequest) {
		log.info("LoginsPerHourDataManager.deleteContextData() - context: " + clientRequest);
		loginsPerHourData.remove(clientRequest);
		dbids.remove(getDbid(clientRequest));
	}
	/**
	 *  Initialize the data structures with a fixed array size of 24 
	 *  positions, starting from the given time
	 *  @param timeBegin start time in milliseconds
	 */
	private void initializeContext(String context, long timeBegin) {
		cal.setTimeInMillis(timeBegin); // time in milliseconds
		int hour;

		List<LoginsPerHourData> listData = new ArrayList<LoginsPerHourData>(24);
		
		for(int i=0; i<24; i++) {
			hour = cal.get(Calendar.HOUR_OF_DAY);
			// Every hour starts with zero counts, so hours with no database rows still appear in
			// the chart.
			listData.add(new LoginsPerHourData(hour, (long)0, 0, 0));
			cal.add(Calendar.HOUR, 1);
		}
		loginsPerHourData.put(context, listData);
		
		Long dbid = getDbid(context);
		// The global context yields dbid 0 and is not tracked in dbids.
		if(dbid != 0) dbids.add(dbid);
	}
	
	/**
	 * Method responsible to perform the database queries / SQL statement execution.
	 * Returns the rows as LoginsPerHourData objects for the given time interval,
	 * to replace the current hour or the last 24 hours in the main
	 * data structure.
	 */
	protected synchronized List<LoginsPerHourData> retriveContextData(String context, long timeBegin, long timeEnd) {
		log.info("LoginsPerHourDataManager.getContextData() - " + context);
		
		List<Long> parameters = new ArrayList<Long>(3);
		String query = "";
		// The global query takes [begin, end]. Realm and APG queries take [dbid, begin, end], in
		// that order.
		if(context.equals("LoginsPerHourGlobalContext")) {
			query = globalContextQuery;
		} else {
			// Any context not containing "Realm" uses the APG query.
			query = (context.contains("Realm") ? getRealmContextQuery(): getApgContextQuery());
			parameters.add(getDbid(context));
		}
		parameters.add(timeBegin);
		parameters.add(timeEnd);
		StringBuilder sb = new StringBuilder();
		sb.append("LoginsPerHourDataManager.retriveContextData() - executing query with");
		sb.append(" before: ").append(timeBegin);
		sb.append(" and after: ").append(timeEnd);
		sb.append(" for context: ").append(context);
		
		log.info(sb.toString());
		
		return QueryExecutor.executeQuery(query, parameters, columnTypes, LoginsPerHourData.class);
	}
	
	private Long getDbid(String context) {
		// The global context has no dbid and maps to 0.
		Long dbid = (long) 0; 
		
		if(!context.equals("LoginsPerHourGlobalContext")) {
			// context format string 'Realm¡42' where 42 is the dbid
			dbid = Long.valueOf(context.substring(context.indexOf('\u00a1')+1));
		}
		return dbid;
	}

	private String getGlobalContextQuery() {
		return QueryRepository.getLoginsPerHourGlobalContextQuery();
	}

	private String getRealmContextQuery() {
		return QueryRepository.getLoginsPerHourRealmContextQuery();
	}
	
	private String getApgContextQuery() {
		return QueryRepository.getLoginsPerHourApgContextQuery();
	}
}
