package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.common.chartModel.TopTalkersData;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Provides the query and the treatment to extract the information about Top Talkers
 * Charts. This class provides methods to retrieve an updated information to any 
 * kind of context (criteria order - 808, 909 or 1717 - and context - realm or access
 * policy group) based on each criteria order. Here it is also added comparison
 * to an informed 'dbid' from certain object model criteria order.
 *
 */
public class TopTalkersDataManager extends AbstractDataManager implements Observer {
	/**
	 * Caps each query at 10 rows.
	 */
	protected static final long TOPTALKERS_QUERY_LIMIT = 10;
	protected static final String REALM_PREFIX_CONTEXT = "Realm\u00a1";
	protected static final String APG_PREFIX_CONTEXT = "Apg\u00a1";
	/**
	 * Each realm or APG id can have one context per entry here. lookForContexts builds one
	 * candidate key for each.
	 */
	private static final String[] CRITERIA_ORDERS = {String.valueOf(IdmDataManagerCommon.INPUT),
									String.valueOf(IdmDataManagerCommon.OUTPUT),
									String.valueOf(IdmDataManagerCommon.BOTH)};
	
	private List<Class> columnTypes;
	// Maintain registry of the data regarding realm ID, access policy ID and criteria order
	private Map<String, List<TopTalkersData>> topTalkersData;
	private Set<Long> dbids;

	private IdmModelEventListener updater;
	
	public TopTalkersDataManager(LocalEventServer eventServer) {
		super(eventServer);
		init();
	}

	private void init() {
		log.info("TopTalkersDataManager.init()");
		topTalkersData = new HashMap<String, List<TopTalkersData>>();
		dbids = new HashSet<Long>();
        
		updater = new IdmModelEventListener(
				IdmModelEventListener.OBJECT_CHANGES,
				IdmDataManagerCommon.TOP_TALKERS_DELAY,
				IdmDataManagerCommon.TOP_TALKERS_MAX_DELAY,
                new Class[] {SessionHistory.class}
        );

		updater.addObserver(this);
		
		// Object Type
		columnTypes = new ArrayList<Class>(9);
		columnTypes.add(Long.class);
		columnTypes.add(String.class);
		columnTypes.add(String.class);
		columnTypes.add(Long.class);
		columnTypes.add(Long.class);
		columnTypes.add(String.class);
		columnTypes.add(Long.class);
		columnTypes.add(String.class);
	}
	
    
	@Override
	public void start() {
		log.info("TopTalkersDataManager.start()");
		updater.start();
	}

	@Override
	public void stop() {
		log.info("TopTalkersDataManager.stop()");
		updater.stop();
		topTalkersData.clear();
		dbids.clear();
	}

	@Override
	public synchronized Object getContextData(String context) {
		log.info("TopTalkersDataManager.getContextData()");
		if(!topTalkersData.containsKey(context)) {
			// Registering the dbid lets session events for that realm or APG trigger a refresh.
			dbids.add(getDbid(context));
			retrieveContextData(context);
		}
		return topTalkersData.get(context);
	}

	private void retrieveContextData(String context) {
		/*
		 *  Format realm contexts: 		Realm¡ID¡Criteria order
		 *  Format access policy gr: 	Apg¡ID¡Criteria_order
		 */
		String[] contexts = context.split(String.valueOf('\u00a1'));
		String c = contexts[0]; // context: Realm or APG
		String id = contexts[1]; // realm ID or APG ID
		// A non-numeric third part throws NumberFormatException.
		int cri = Integer.valueOf(contexts[2]); // criteria order: 808, 909 or 1717
		
		// The parameters are the dbid first, then the row limit.
		List<Long> parameters = new ArrayList<Long>(2);
		parameters.add(Long.valueOf(id));
		parameters.add(TOPTALKERS_QUERY_LIMIT); // Result limit
		
		// Only an exact "Realm" prefix selects the realm query; anything else uses the APG query.
		String query = (c.equals("Realm") ? getRealmContextQuery(cri) : getApgContextQuery(cri));
		StringBuilder sb = new StringBuilder();
		sb.append("TopTalkersDataManager.retrieveContextData() - executing query");
		sb.append(" for context: ").append(context);
		
		log.info(sb.toString());
		topTalkersData.put(context, QueryExecutor.executeQuery(query, parameters, columnTypes, TopTalkersData.class));	
	}
	/**
	 *	Verify all 'active' contexts stored since running the updater 
	 *	(listener). Verify their availability and run the update
	 *	query. Send the result too.
	 */
	@Override
	public synchronized void update(Observable o, Object arg) {
		log.info("TopTalkersDataManager.update()");
		@SuppressWarnings("unchecked")
		List<IdmModelEventListener.ModelChangeEvent> events = (List<IdmModelEventListener.ModelChangeEvent>) arg;
		Set<String> modifiedContexts = new HashSet<String>();
		Set <Long> checkedDbids = new HashSet<Long>();

		// Lets the scan stop once every active context is marked.
		int activeContextsCount = getContextsWithActiveListeners().size();
		
		for (IdmModelEventListener.ModelChangeEvent modelEvent: events) {
			SessionHistory session = (SessionHistory) modelEvent.getStorableObject();

	            // skip events without a session object
		    if(session == null) continue;
	                    
		    long realmId = session.getRealm().getDbid().longValue();
		    long apgDbid = session.getAccessPolicyGroup().getDbid().longValue();
	           
		    checkDbid(realmId, checkedDbids, modifiedContexts, REALM_PREFIX_CONTEXT);
		    checkDbid(apgDbid, checkedDbids, modifiedContexts, APG_PREFIX_CONTEXT);
	                
		    if(modifiedContexts.size() == activeContextsCount) {
		    	break;
		    }
		}
		
		for(String context : modifiedContexts) {
			retrieveContextData(context);
		}
		notifyDataListeners(modifiedContexts);
	}
	
	private void checkDbid(Long dbid, Set<Long> checkedDbids, Set<String> modifiedContexts, String prefix) {
		// Only dbids of requested contexts are looked at, and each at most once per batch.
		if(!checkedDbids.contains(dbid) && dbids.contains(dbid)) {
			lookForContexts(modifiedContexts, dbid, prefix);
			checkedDbids.add(dbid);
		}
	}
	/**
	 *  General method to search the contexts containing criteria order. 
	 *  This method also check whether the information that should be
	 *  retrieved has an active listener or not.
	 *  
	 *  @param modifiedContexts Reference to the set containing the modified contexts
	 *  @param dbid Realm or Access policy database ID
	 *  @param prefix expect REALM_PREFIX_CONTEXT or APG_PREFIX_CONTEXT
	 */
	private void lookForContexts(Set<String> modifiedContexts, Long dbid, String prefix) {
		// For dbid 42 with the realm prefix, the keys are Realm¡42¡808, Realm¡42¡909 and
		// Realm¡42¡1717. Only keys with active listeners are kept.
		for(final String order : CRITERIA_ORDERS) {
			String context = new StringBuilder(prefix).
				append(dbid).
				append('\u00a1').
				append(order).toString();
			if(containsActiveDataListeners(context)) {
				modifiedContexts.add(context);
			}
		}
	}

	private void notifyDataListeners(Set<String> modifiedContexts) {
		for(String context : modifiedContexts) {
			
			StringBuilder sb = new StringBuilder();
			sb.append("TopTalkersDataManager.notifyDataListeners() - sending data");
			sb.append(" to the context: ").append(context);
			
			log.info(sb.toString());
			notifyDataListeners(context, topTalkersData.get(context));
		}
	}

	@Override
	public synchronized void deleteContextData(String clientRequest) {
		log.info("TopTalkersDataManager.deleteContextData()");
		topTalkersData.remove(clientRequest);
		Long dbid = getDbid(clientRequest);
		for (String context : topTalkersData.keySet()) {
			if (dbid.equals(getDbid(context))) {
				return;
			}
		}
		dbids.remove(dbid);
	}
	
	private Long getDbid(String context) {
		// For example, "Apg¡7¡909" gives 7. A key with fewer than two '¡' separators throws an
		// exception here.
		String dbid = context.substring(context.indexOf('\u00a1')+1);
		dbid = dbid.substring(0, dbid.indexOf('\u00a1'));
		return Long.valueOf(dbid);
	}

	private String getRealmContextQuery(int criteria_order) {
		return QueryRepository.getTopTalkersRealmContextQuery(criteria_order);
	}
	
	private String getApgContextQuery(int criteria_order) {		
		return QueryRepository.getTopTalkersApgContextQuery(criteria_order);
	}
}
