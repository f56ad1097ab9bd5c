/*
 * Chart observer that can also accept batches of newly arrived session histories.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.model.SessionHistory;

import java.util.Observer;

public interface SessionHistoryDataReceiver extends Observer {
    void addSessionHistories(Iterable<SessionHistory> sessions);
}
