/*
 * Logged-in user count provider for the home level, using a fixed global context key and the
 * home-level description.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;

public class IdmHomeUsersLoggedInCountDataProvider extends UsersLoggedInCountDataProvider {

  public IdmHomeUsersLoggedInCountDataProvider(int cloneId) {
    this(cloneId, IDMTreeComponent.getClientCompMgr());
  }

  public IdmHomeUsersLoggedInCountDataProvider(int cloneId, ClientComponentMgr mgr) {
    super(cloneId, mgr);
  }

  @Override
  protected String getContext() {
    return "UsersLoggedInCountGlobalContext";
  }

  @Override
  protected String getCategoryDescription() {
    return resource.getString("homeLevel");
  }

}
