/*
 * Lists the session histories that match a fixed set of conditions and keeps the list current from
 * the shared session history feed. The first retrieveData call loads the matches from
 * QueryRepository into a set. After that, each batch of model change events is filtered against
 * the conditions and the set. Only the new sessions are pushed to receivers that implement
 * SessionHistoryDataReceiver, and the whole data is not reloaded.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.common.chartModel.SessionHistoryMatcher;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;

public class ShDetailsDataProvider extends UpdatableShListenerDataProvider {
    private String description;
    private List<Pair<String, List<? extends  Object>>> conditionList;
    private Set<SessionHistory> sessionHistories;
    private Set<SessionHistoryDataReceiver> dataReceivers;

    public ShDetailsDataProvider(String description,
                                 List<Pair<String, List<? extends Object>>> conditionList) {
        this.description = description;
        this.conditionList = conditionList;
        this.dataReceivers = new HashSet<SessionHistoryDataReceiver>();
    }

    /**
     * Subscribes to the feed through the superclass first, then loads the initial data.
     */
    public void init() {
        super.init();
        updateData();
    }

    /**
     * Drops sessions that fail the conditions or are already held. Sessions that pass are added to
     * the set, so a repeated event is not sent twice. Every batch receiver is called even when the
     * list is empty. Returning false means events never trigger a full updateData.
     */
    protected boolean shouldUpdate(List<IdmModelEventListener.ModelChangeEvent> events) {
        List<SessionHistory> sessions = new ArrayList<SessionHistory>();
        for (IdmModelEventListener.ModelChangeEvent event : events) {
            SessionHistory session = (SessionHistory) event.getStorableObject();
            if (SessionHistoryMatcher.matches(conditionList, session)
                    && !sessionHistories.contains(session)) {
                sessions.add(session);
                sessionHistories.add(session);
            }
        }
        for (SessionHistoryDataReceiver dataReceiver : dataReceivers) {
            dataReceiver.addSessionHistories(sessions);
        }
        return false;
    }

    /**
     * Queries only on the first call and returns the same cached set afterwards.
     */
    public Iterable<SessionHistory> retrieveData() {
        if (sessionHistories == null) {
            Set<SessionHistory> sessions = new HashSet<SessionHistory>();
            Iterator<SessionHistory> iter = QueryRepository.getSessionHistories(conditionList).iterator();
            while(iter.hasNext()) {
                sessions.add(iter.next());
            }
            sessionHistories = sessions;
        }
        return sessionHistories;
    }

    public String getDescription() {
        return description;
    }

    public List<Pair<String, List<? extends Object>>> getConditionList() {
        return conditionList;
    }

    /**
     * Receivers that accept batches are also kept for shouldUpdate.
     */
    public synchronized void addDataReceiver(Observer dataReceiver) {
        super.addDataReceiver(dataReceiver);
        if (dataReceiver instanceof SessionHistoryDataReceiver) {
            dataReceivers.add((SessionHistoryDataReceiver) dataReceiver);
        }
    }

    public synchronized void removeDataReceiver(Observer dataReceiver) {
        super.removeDataReceiver(dataReceiver);
        if (dataReceiver instanceof SessionHistoryDataReceiver) {
            dataReceivers.remove((SessionHistoryDataReceiver) dataReceiver);
        }
    }

    public synchronized void deleteObservers() {
        super.deleteObservers();
        dataReceivers.clear();
    }
}
