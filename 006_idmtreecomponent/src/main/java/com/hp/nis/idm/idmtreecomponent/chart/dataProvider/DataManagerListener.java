package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;

import javax.swing.SwingUtilities;

public class DataManagerListener extends LocalEventListener {

  private RemoteDataProvider dataProvider;

  /**
   * Constructs the mgr listener
   * 
   * @param dataProvider event is dispached to this data provider
   */
  public DataManagerListener(RemoteDataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.hp.jcore.eventserver.LocalEventListener#processEvent(com.hp.jcore.eventserver.SEvent)
   */
  public synchronized void processEvent(SEvent event) {
    // Events can arrive on any thread, so setData is deferred to the EDT. The payload is captured
    // now, and invokeLater runs the dispatchers in posting order.
    SwingUtilities.invokeLater(new SwingDataDispatcher(event.getPayload()));
  }

  /**
   * Dispatches data to SWING EDT
   * 
   */
  private class SwingDataDispatcher implements Runnable {

    private Object data;

    public SwingDataDispatcher(Object data) {
      this.data = data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
      dataProvider.setData(data);
    }

  }

}
