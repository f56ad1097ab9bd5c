/*
 * Agent status provider for the home level that runs the agent status query and fetches it again
 * on every change its listener reports.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.QueryRepository;

import java.util.Observable;

public class IdmHomeAgentStatusDataProvider extends AgentStatusDataProvider {

  /* (non-Javadoc)
   * @see com.hp.nis.idm.idmtreecomponent.chart.dataProvider.EdtDataProvider#retrieveData()
   */
  @Override
  protected Object retrieveData() {
    // Runs on the background worker thread started by updateData.
    return QueryRepository.getAgentStatusData();
  }

  /* (non-Javadoc)
   * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
   */
  public void update(Observable observable, Object object) {
    // Ignores the event contents and refetches the whole status data.
    updateData();    
  }
    
}
