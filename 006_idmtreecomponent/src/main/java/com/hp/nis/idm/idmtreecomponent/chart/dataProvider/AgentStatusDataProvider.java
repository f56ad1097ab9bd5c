/*
 * Fetches agent status whenever RadiusServer model changes are reported, with the listener running
 * only while this provider has data receivers.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.model.RadiusServer;

import java.util.Observer;

public abstract class AgentStatusDataProvider extends EdtDataProvider implements Observer {

    private IdmModelEventListener updater;

    public AgentStatusDataProvider() {
        // The provider observes its own listener, so subclasses must implement update to react to
        // changes.
        this.updater = new IdmModelEventListener(56, new Class[] { RadiusServer.class });
        updater.addObserver(this);
    }

    @Override
    public void init() {
        // Starts listening before the first fetch, so changes made during the fetch also trigger
        // an update.
        updater.start();
        updateData();
    }

    @Override
    public void destroy() {
        updater.stop();
    }
}
