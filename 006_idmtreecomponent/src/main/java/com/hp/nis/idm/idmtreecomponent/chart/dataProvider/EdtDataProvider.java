package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Data provider that retrieves its data in a background worker and notifies
 * the data receivers on the SWING EDT
 */
public abstract class EdtDataProvider extends Observable implements DataProvider {

  protected Object data;
  
  private boolean updating;
  
  /**
   * The first receiver starts the provider through init. While a load runs, a new receiver waits
   * for that load's notification. With no result yet it starts a load. Otherwise it gets the
   * cached data later on the EDT.
   */
  public synchronized void addDataReceiver(Observer dataReceiver) {
    if (countObservers() == 0) {
      init();
    }
    super.addObserver(dataReceiver);
    if (updating) {
      //operation is in progress, do nothing
    }
    else if (data == null) {
      updateData();
    }
    else {
      SwingUtilities.invokeLater(new SwingNotifier(dataReceiver, data));
    }
  }

  /**
   * Removing the last receiver calls destroy. A later add calls init again.
   */
  public synchronized void removeDataReceiver(Observer dataReceiver) {
    super.deleteObserver(dataReceiver);
    if (countObservers() == 0) {
      destroy();
    }
  }
  
  protected void updateData() {
    // Set before the worker starts, so receivers added in the meantime wait for this result and
    // start no second load.
    updating = true;
    new DataWorker().execute();
  }
  
  protected abstract Object retrieveData();
  
  protected abstract void init();
  
  protected abstract void destroy();
  
  /**
   * Dispatches data to SWING EDT
   * 
   */
  private class SwingNotifier implements Runnable {

    private Object data;

    private Observer dataReceiver;

    public SwingNotifier(Observer dataReceiver, Object data) {
      this.dataReceiver = dataReceiver;
      this.data = data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
      dataReceiver.update(EdtDataProvider.this, data);
    }

  }
  
  /**
   * Data retrieval worker
   * 
   */
  private class DataWorker extends SwingWorker<Object, Object> {

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.SwingWorker#doInBackground()
     */
    @Override
    public Object doInBackground() {
      return retrieveData();
    }
    
    /*
     * (non-Javadoc)
     * @see javax.swing.SwingWorker#done()
     */
    protected void done() {
      try {
        // Runs on the EDT. The cache is replaced before notifying, so receivers added afterwards
        // get this same result.
        data = get();
        // Without setChanged, Observable.notifyObservers notifies nobody.
        setChanged();
        notifyObservers(data);
      }
      catch (InterruptedException ie) {
        //TODO: add proper logging
        ie.printStackTrace();
      }
      catch (ExecutionException ee) {
        //TODO: add proper logging
        ee.printStackTrace();
      }
      finally {
        updating = false;
      }
    }
    
  }
  
  //Observable methods override
  public synchronized void addObserver(Observer o) {
    // Observable's own methods are routed here so that init and destroy bookkeeping holds however
    // observers register. addDataReceiver calls super.addObserver, so there is no recursion.
    addDataReceiver(o);
  }

  public synchronized void deleteObserver(Observer o) {
    removeDataReceiver(o);
  }

  public synchronized void deleteObservers() {
    // Drops every receiver and calls destroy once, whatever the count was.
    super.deleteObservers();
    destroy();
  }
  
}
