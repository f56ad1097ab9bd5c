/*
 * Logged-in users provider for the home level, using a fixed global context and no scope
 * conditions beyond those that callers add.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;

import java.util.ArrayList;
import java.util.List;

public class IdmHomeUsersLoggedInDataProvider extends UsersLoggedInDataProvider {

  public IdmHomeUsersLoggedInDataProvider(int cloneId) {
    this(cloneId, IDMTreeComponent.getClientCompMgr());
  }

  public IdmHomeUsersLoggedInDataProvider(int cloneId, ClientComponentMgr mgr) {
    super(cloneId, mgr);
  }

  @Override
  protected String getContext() {
    return "UsersLoggedInGlobalContext";
  }

  @Override
  protected List<Pair<String, List<? extends Object>>> getContextConditions() {
    // A new mutable empty list each time, so callers can add conditions without sharing state
    // between calls.
    return new ArrayList<Pair<String, List<? extends Object>>>();
  }

  @Override
  protected String getCategoryDescription() {
    return resource.getString("homeLevel");
  }

}
