/*
 * Base for providers refreshed from the shared session history listener. init subscribes, destroy
 * unsubscribes, and each event batch is handed to shouldUpdate, which decides whether to reload.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class UpdatableShListenerDataProvider extends EdtDataProvider implements Observer {
    public void init() {
        IdmChartsCommon.SESSION_HISTORY_LISTENER.addObserver(this);
    }

    public void destroy() {
        IdmChartsCommon.SESSION_HISTORY_LISTENER.deleteObserver(this);
    }

    /**
     * Notifications from any other observable are ignored, and the payload is cast unchecked to a
     * list of model change events.
     */
    public void update(Observable observable, Object object) {
        if (observable instanceof IdmModelEventListener) {
            List<IdmModelEventListener.ModelChangeEvent> events =
                    (List<IdmModelEventListener.ModelChangeEvent>) object;
            if (shouldUpdate(events)) {
                updateData();
            }
        }
    }

    protected abstract boolean shouldUpdate(List<IdmModelEventListener.ModelChangeEvent> events);
}
