/*
 * Builds session-history query conditions for the successful logins of one user, identified by a
 * database id. The id given to the constructor is used both by shouldUpdate, to react only to
 * events about that user, and by initConditionList, which turns it into a User condition.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base data provider of successful logins for a particular user
 * 
 * @param <DataType> data type contained in the managed list
 */
public abstract class AbstractUserLoginsDataProvider<DataType> extends QueryShdLauncherDataProvider<DataType>  {

  protected Long userId;

  /**
   * Constructs user logins data provider
   * 
   * @param userId user id
   */
  public AbstractUserLoginsDataProvider(Long userId) {
    super();
    this.userId = userId;
  }

  /**
   * Matches on the numeric value of the session user's dbid; a null userId would throw on unboxing
   * as soon as one event is checked, and an empty list gives false.
   */
  protected boolean shouldUpdate(List<IdmModelEventListener.ModelChangeEvent> events) {
    for (IdmModelEventListener.ModelChangeEvent event : events) {
      SessionHistory session = (SessionHistory) event.getStorableObject();
      if (session.getUser().getDbid().longValue() == userId.longValue()) {
        return true;
      }
    }
    return false;
  }

  protected List<Pair<String, List<? extends Object>>> initConditionList() {
    List<Pair<String, List<? extends Object>>> conditionList = new ArrayList<Pair<String, List<? extends Object>>>();
    List<Object> users = new ArrayList<Object>();
    conditionList.add(new Pair<String, List<? extends Object>>("User", users));
    // The users list is already in conditionList, so adding the id afterwards still reaches the
    // query.
    users.add(userId);
    conditionList.add(new Pair<String, List<? extends Object>>("Success", Collections.singletonList(true)));
    return conditionList;
  }

}
