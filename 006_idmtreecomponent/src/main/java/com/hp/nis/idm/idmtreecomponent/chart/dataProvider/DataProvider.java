/*
 * Registration contract for Observers that receive a provider's data.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import java.util.Observer;

public interface DataProvider {
  
  public void addDataReceiver(Observer dataReceiver);
  
  public void removeDataReceiver(Observer dataReceiver);
  
}
