package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.common.chartModel.SuccessfulLoginsPerApgData;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 
 * DataManager to control any operation related to retrieve or update
 * 'successful logins, authorize only, failed logins per access policy group'.
 *
 */
public class SuccessfulLoginsPerApgDataManager extends AbstractDataManager implements Observer {
	private List<Class> columnTypes;
	private IdmModelEventListener updater;
	private Map<String, List<SuccessfulLoginsPerApgData>> contextsData;
	private Map<String, long[]> contextsDateRange;
		
	public SuccessfulLoginsPerApgDataManager(LocalEventServer eventServer) {
		super(eventServer);
		init();
	}

	private void init() {
		log.info("SuccessfulLoginsPerApgDataManager.init()");
		
		contextsData = new HashMap<String, List<SuccessfulLoginsPerApgData>>();
		contextsDateRange = new HashMap<String, long[]>();
		
		updater = new IdmModelEventListener( 
				IdmModelEventListener.OBJECT_ADDED,
				IdmDataManagerCommon.SUCCESSFUL_LOGINS_PER_APG_DELAY, // update interval
				IdmDataManagerCommon.SUCCESSFUL_LOGINS_PER_APG_MAX_DELAY, // first time delay
				new Class[] {SessionHistory.class}
				);
		updater.addObserver(this);
		
		// The order must follow the query's result columns: string, long, int, int.
		columnTypes = new ArrayList<Class>(5);
		columnTypes.add(String.class);
		columnTypes.add(Long.class);
		columnTypes.add(Integer.class);
		columnTypes.add(Integer.class);
	}

	@Override
	public void start() {
		log.info("SuccessfulLoginsPerApgDataManager.start()");
		updater.start();
	}

	@Override
	public void stop() {
		log.info("SuccessfulLoginsPerApgDataManager.stop()");
		updater.stop();
		synchronized(this) {
			contextsData.clear();
			contextsDateRange.clear();
		}
	}

	@Override
	public synchronized Object getContextData(String context) {
		log.info("SuccessfulLoginsPerApgDataManager.getContextData() - " + context);
		// The date range is read from the context string once, on first request, and kept for
		// matching incoming sessions.
		if(!contextsData.containsKey(context)) {
			// store the date range encoded in the context string
			long[] range = getDateRange(context);
			contextsDateRange.put(context, range);
			
			retrieveContextData(context);
		}
		return contextsData.get(context);
	}

	@Override
	public synchronized void deleteContextData(String context) {
		log.info("SuccessfulLoginsPerApgDataManager.deleteContextData() - context: " + context);
		contextsData.remove(context);
		contextsDateRange.remove(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void update(Observable o, Object arg) {
		log.info("SuccessfulLoginsPerApgDataManager.update()");
		List<IdmModelEventListener.ModelChangeEvent> changes = (List<IdmModelEventListener.ModelChangeEvent>) arg;
		// This is a copy, so matched contexts can be removed without touching the listener
		// registry. An empty copy ends the scan early.
		Set<String> contexts = new HashSet<String>(getContextsWithActiveListeners());
		Set<String> modifiedContexts = new HashSet<String>();

		if(!containsNullValue(changes)) {
			for(IdmModelEventListener.ModelChangeEvent event : changes) {
				// Events whose object is not a SessionHistory are ignored.
				if(((Object)event.getStorableObject() instanceof SessionHistory)) {
					SessionHistory session = (SessionHistory) event.getStorableObject();
					matchSessionWithContext(contexts, modifiedContexts, session);
					if(contexts.isEmpty()) {
						break;
					}
				}
			}
		} else { // an event without object invalidates all cached data
			contextsData.clear();
			modifiedContexts.addAll(contexts);
		}
		updateContextsData(modifiedContexts);
	}
	
	private void notifyDataListeners(Set<String> modifiedContexts) {
		for(String context : modifiedContexts) {
			List<SuccessfulLoginsPerApgData> data = contextsData.get(context);
			
			StringBuilder sb = new StringBuilder();
			sb.append("SuccessfulLoginsPerApgDataManager.notifyDataListeners() - sending data");
			sb.append(" to the context: ").append(context);
			sb.append(" ; number of apgs: ").append(data.size());
			log.info(sb.toString());
			
			notifyDataListeners(context, contextsData.get(context));
		}
	}
	
	private boolean containsNullValue(List<IdmModelEventListener.ModelChangeEvent> list) {
		for(IdmModelEventListener.ModelChangeEvent event : list) {
			if(event.getStorableObject() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Query database to retrieve the data and parse the information to
	 * the proper object return.
	 */
	private void retrieveContextData(String context) {
		long[] dateRange = contextsDateRange.get(context);
		// fall back to the range encoded in the context when none is stored
		dateRange = dateRange != null ? dateRange : getDateRange(context);
		long begin = dateRange[0];
		long end = dateRange[1];
		
		List<Object> parameters = new ArrayList<Object>(3);
		// The realm id is the text before the first '¡'. A context without '¡' throws
		// StringIndexOutOfBoundsException here.
		parameters.add(context.substring(0, context.indexOf('\u00a1')));
		parameters.add(begin);
		parameters.add(end);

		StringBuilder sb = new StringBuilder();
		sb.append("SuccessfulLoginsPerApgDataManager.retrieveContextData() - executing query with");
		sb.append(" begin: ").append(begin);
		sb.append(" and end: ").append(end);
		sb.append(" for context: ").append(context);

		log.info(sb.toString());
		// Replaces the cached list for this context as a whole.
		contextsData.put(context, QueryExecutor.executeQuery(getRealmQuery(), parameters, columnTypes, SuccessfulLoginsPerApgData.class));
	}
	
	private void updateContextsData(Set<String> contexts) {
		for(String context : contexts) {
			retrieveContextData(context);
		}
		// Listeners are notified only after every context has been re-queried.
		notifyDataListeners(contexts);
	}
	/**
	 * From a string context return the date range saved on this
	 * particular context within an array of longs.
	 *  
	 * @param context Realm context String
	 * @return times interval expressed in milliseconds
	 */
	private long[] getDateRange(String context) {
		//format: realmId¡beginTime¡endTime
		String[] c = context.split(String.valueOf('\u00a1'));
		/*
		 *  pos 0: Realm id, 
		 *  pos 1: 'beginTime',
		 *  pos 2: 'endTime'
		 */
		long[] dateRange = {Long.valueOf(c[1]), Long.valueOf(c[2])};
		
		// For example, "42¡1000¡2000" gives {1000, 2000}. Fewer than three parts throw
		// ArrayIndexOutOfBoundsException; non-numeric parts throw NumberFormatException.
		return dateRange;
	}
	/**
	 * For each SessionHistory object built it checks the contexts that 
	 * are still alive and looks for a match with this session.
	 * 
	 * @param contexts all contexts active
	 * @param modifiedContexts out variable
	 * @param session object just built
	 */
	private void matchSessionWithContext(Set<String> contexts, Set<String> modifiedContexts, SessionHistory session) {
		Iterator<String> iter = contexts.iterator();
		long[] dateRange;
		long cRealmId, sRealmId;
		
		while(iter.hasNext()) {
			String context = iter.next();
			cRealmId = Long.parseLong(context.substring(0, context.indexOf('\u00a1')));
			sRealmId = session.getRealm().getDbid().longValue();
			if(cRealmId == sRealmId) {
				// Both ends of the stored range are inclusive.
				dateRange = contextsDateRange.get(context);
				if(session.getAccessRequestTime() >= dateRange[0] && 
					session.getAccessRequestTime() <= dateRange[1]) {
				modifiedContexts.add(context);
				// Removing the context stops later sessions in the batch from matching it again.
				iter.remove();
				}
				
			}
		}
	}
	
	private String getRealmQuery() {
		return QueryRepository.getSuccessfulLoginsPerApgRealmContextQuery();
	}
}
