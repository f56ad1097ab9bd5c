package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.clay.StorableList;
import com.hp.nis.model.SessionHistory;

import java.util.Observable;

import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Class for fetching session histories from the data base. Implements the ability to asynchronously fetch session
 * histories given a WHERE clause. When the session histories are retrieved notify the observers.
 * 
 */
public class SessionHistoryRetriever extends Observable {

  private String whereClause;

  private String orderClause;

  public SessionHistoryRetriever() {

    this(null, null);
  }

  public SessionHistoryRetriever(String whereClause, String orderClause) {

    super();

    this.whereClause = whereClause;

    this.orderClause = orderClause;
  }

  /**
   * Retrieve asynchronously all session histories which correspond to the where and order clauses.
   */
  public void retrieveSessionHistories() {

    // On the event thread, SwingWorker runs the query in the background and notifies observers
    // back on the event thread in done(). Otherwise a new thread both queries and notifies.
    // Observers must cope with either thread.
    if (SwingUtilities.isEventDispatchThread()) {

      (new SessionHistoriesSwingWorker()).execute();

    } else {

      (new Thread(new SessionHistoriesWorker())).start();
    }
  }

  /**
   * @return Returns the where clause.
   */
  public String getWhereClause() {

    return this.whereClause;
  }

  /**
   * @param whereClause The whereClause to set.
   */
  public void setWhereClause(String whereClause) {

    this.whereClause = whereClause;
  }

  /**
   * @return Returns the order By clause.
   */
  public String getOrderClause() {

    return this.orderClause;
  }

  /**
   * @param orderClause The orderClause to set.
   */
  public void setOrderClause(String orderClause) {

    this.orderClause = orderClause;
  }

  private class SessionHistoriesSwingWorker extends SwingWorker<StorableList<SessionHistory>, Object> {

    @Override
    public StorableList<SessionHistory> doInBackground() {

      return SessionHistory.getSessionHistories(whereClause, orderClause);
    }

    protected void done() {

      try {

        // Without setChanged, Observable.notifyObservers does nothing.
        setChanged();

        // get() rethrows a failure from doInBackground. It is caught below, and in that case
        // observers are notified with null.
        notifyObservers(this.get());

      } catch (Exception e) {

        e.printStackTrace();

        notifyObservers(null);
      }
    }
  }

  private class SessionHistoriesWorker implements Runnable {

    public void run() {

      final StorableList<SessionHistory> sessionHistories = SessionHistory
                      .getSessionHistories(whereClause, orderClause);

      setChanged();

      notifyObservers(sessionHistories);
    }
  }

}
