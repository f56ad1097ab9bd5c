package com.hp.nis.idm.agenteventprocessor.server.dataManager;

import com.hp.nis.idm.common.IdmDataManagerCommon;
import com.hp.nis.idm.common.IdmFixedRateTimer;
import com.hp.nis.idm.common.Log;
import com.hp.nis.idm.common.QueryExecutor;
import com.hp.nis.idm.common.chartModel.QueryRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Process-wide singleton that runs the per-minute count procedure and notifies observers after
 * each run.
 */
public class UsersLoggedInCounter extends Observable {
    public static final int SAVED_DAYS = 3;
    private static final Log log = new Log(new SessionManagerTracerContributor());
    /**
     * Created eagerly, so the first use of this class starts both timers and runs the cleanup.
     */
    private static final UsersLoggedInCounter COUNTER = new UsersLoggedInCounter();

    private IdmFixedRateTimer minuteTimer;
    private IdmFixedRateTimer dayTimer;

    public static UsersLoggedInCounter getInstance() {
        return COUNTER;
    }

    private UsersLoggedInCounter() {
        log.info("UsersLoggedInCounter.UsersLoggedInCounter()");
        _Observer observer = new _Observer();
        minuteTimer = new IdmFixedRateTimer(IdmFixedRateTimer.MINUTE);
        minuteTimer.addObserver(observer);
        minuteTimer.start();
        dayTimer = new IdmFixedRateTimer(IdmFixedRateTimer.DAY);
        dayTimer.addObserver(observer);
        dayTimer.start();
        // on startup, remove from the table containing info about number of logged in users
        // the days that should no longer be kept. If the table is empty, nothing really happens
        cleanupUserCounts();
    }

    /**
     * Method should be called once per minute. Result of the action - minute record is added to the database. The stored
     * procedure is called with the beginning and the end of the last minute.
     */
    private void countUsers() {
        // we are interested only in turning the minute
        Long endTime = System.currentTimeMillis();
        // Rounds down to the minute. For example, at 125000 ms endTime becomes 120000 and
        // beginTime 60000, and after the adjustment below the range is 60000..119999.
        endTime = endTime - endTime % IdmDataManagerCommon.MILLIS_PER_MINUTE;
        Long beginTime = endTime - IdmDataManagerCommon.MILLIS_PER_MINUTE;
        // connect two ends of the timeline in order to catch the whole picture
        endTime = endTime - 1L;

        List<Object> parameters = new ArrayList<Object>(2);
        parameters.add(beginTime);
        parameters.add(endTime);

        StringBuilder sb = new StringBuilder();
        sb.append("UsersLoggedInCounter.countUsers() - executing stored procedure");
        sb.append(" with begin time: ").append(beginTime);
        sb.append(" end time: ").append(endTime);
        log.info(sb.toString());

        QueryExecutor.executeUpdate("{call countUsersLoggedIn(?, ?)}", parameters);

        // java.util.Observable ignores notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers();
    }

    /**
     * This method serves two purposes: 1. When the counter is created, we remove all the data for minutes that are older
     * than SAVED_DAYS parameter (currently defined as three days). 2. We use it to cleanup database once per day.
     */
    private void cleanupUserCounts() {
        // 3 * 86400000 = 259200000 ms. The L suffix keeps the product in long arithmetic.
        Long time = System.currentTimeMillis() - SAVED_DAYS * 86400000L;

        List<Object> parameters = new ArrayList<Object>(1);
        parameters.add(time);

        log.info("UsersLoggedInCounter.cleanupUserCounts() - executing query with time: " + time);

        QueryExecutor.executeUpdate(QueryRepository.getUsersLoggedInCounterCleanupQuery(), parameters);
    }

    /**
     * Both timers share this observer, which tells them apart by identity.
     */
    private class _Observer implements Observer {
        public void update(Observable observable, Object object) {
            if (observable == minuteTimer) {
                countUsers();
            }
            else if (observable == dayTimer) {
                cleanupUserCounts();
            }
        }
    }
}
