/*
 * Binds its subclasses to the users-logged-in-count data manager id; the remaining behavior is
 * inherited or left to subclasses.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;

public abstract class UsersLoggedInCountDataProvider extends RemoteDataProvider {

  public UsersLoggedInCountDataProvider(final int cloneId, final ClientComponentMgr mgr) {
    super(cloneId, mgr);
  }

  @Override
  protected String getDataManagerId() {
    return "UsersLoggedInCountDataManagerId";
  }

}
