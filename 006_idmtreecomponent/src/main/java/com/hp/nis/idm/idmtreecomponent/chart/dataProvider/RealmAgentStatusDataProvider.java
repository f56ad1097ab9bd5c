/*
 * Provides agent status data for one realm and refreshes it when model changes concern that realm.
 * update walks the received change events and calls updateData at most once per notification.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.clay.StorableIterator;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class RealmAgentStatusDataProvider extends AgentStatusDataProvider {

    private long realmId;

    public RealmAgentStatusDataProvider(long realmId) {
        this.realmId = realmId;
    }

    @Override
    protected Object retrieveData() {
        // Queries status only for the agents of the stored realm id.
        return QueryRepository.getAgentStatusDataByRealm(realmId);
    }

    @Override
    public void update(Observable observable, Object object) {
        // The notification argument must be a list of model change events; anything else fails
        // this cast.
        List<IdmModelEventListener.ModelChangeEvent> events = (List<IdmModelEventListener.ModelChangeEvent>) object;
        for (IdmModelEventListener.ModelChangeEvent event : events) {
            // An event without a storable object counts as a general change and forces a refresh.
            boolean update = event.getStorableObject() == null;
            if (!update) {
                // Otherwise the object is cast to a RADIUS server, and the loop stops at the first
                // of its realms whose id matches.
                RadiusServer radiusServer = (RadiusServer) event.getStorableObject();
                StorableIterator realmsIterator = radiusServer.getRealmsIterator();
                // Check if the agent belongs to the realm
                while(((Iterator) realmsIterator).hasNext() && !update) {
                    Realm realm = (Realm) ((Iterator) realmsIterator).next();
                    update = realm.getDbid().longValue() == realmId;
                }
            }

            if (update) {
                updateData();
                // One refresh covers the whole batch, so the remaining events are skipped.
                break;
            }
        }
    }
}
