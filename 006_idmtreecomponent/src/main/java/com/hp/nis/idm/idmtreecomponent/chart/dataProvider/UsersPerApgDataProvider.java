/*
 * Binds its subclasses to the users-per-APG data manager id; all other behavior is inherited or
 * left to subclasses.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;

public abstract class UsersPerApgDataProvider extends RemoteDataProvider {

  public UsersPerApgDataProvider(final int cloneId, final ClientComponentMgr aManager) {
    super(cloneId, aManager);
  }

  @Override
  protected String getDataManagerId() {
    return "UsersPerApgDataManagerId";
  }

}
