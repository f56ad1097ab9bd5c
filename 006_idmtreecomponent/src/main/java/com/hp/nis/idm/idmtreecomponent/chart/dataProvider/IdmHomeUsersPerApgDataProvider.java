/*
 * Users-per-access-policy-group provider for the home level, using a fixed global context key and
 * the home-level description.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;

public class IdmHomeUsersPerApgDataProvider extends UsersPerApgDataProvider {

  public IdmHomeUsersPerApgDataProvider(int cloneId) {
    this(cloneId, IDMTreeComponent.getClientCompMgr());
  }

  public IdmHomeUsersPerApgDataProvider(int cloneId, ClientComponentMgr mgr) {
    super(cloneId, mgr);
  }

  @Override
  public String getContext() {
    return "UsersPerApgGlobalContext";
  }

  @Override
  protected String getCategoryDescription() {
    return resource.getString("homeLevel");
  }

}
