/*
 * Builds session-history query conditions limited to a time window of successful logins.
 * setTimeRange stores both bounds and starts a background refetch through updateData,
 * initConditionList turns the bounds into a DateRange condition, and shouldUpdate decides from
 * model change events whether a refresh is needed.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.model.SessionHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base On Demand data provider limited to a time window
 * 
 * @param <DataType> data type contained in the managed list
 */
public abstract class AbstractOnDemandDataProvider<DataType> extends QueryShdLauncherDataProvider<DataType> {
  /**
   * Defaults of 0 and Long.MAX_VALUE leave the window unbounded until setTimeRange is called.
   */
  protected Long beginTime = 0L;
  protected Long endTime = Long.MAX_VALUE;

  /**
   * set the time window
   * 
   * @param beginTime
   * @param endTime
   */
  public void setTimeRange(long beginTime, long endTime) {
    this.beginTime = beginTime;
    this.endTime = endTime;
    updateData();
  }

  /**
   * Returns true at the first session whose access request time is at or before endTime; beginTime
   * is not checked, and an empty event list gives false.
   */
  protected boolean shouldUpdate(List<IdmModelEventListener.ModelChangeEvent> events) {
    for (IdmModelEventListener.ModelChangeEvent event : events) {
      SessionHistory session = (SessionHistory) event.getStorableObject();
      if (session.getAccessRequestTime() <= endTime) {
        return true;
      }
    }
    return false;
  }

  protected List<Pair<String, List<? extends Object>>> initConditionList() {
    List<Pair<String, List<? extends Object>>> conditionList = new ArrayList<Pair<String, List<? extends Object>>>();
    List<Object> dateRanges = new ArrayList<Object>();
    conditionList.add(new Pair<String, List<? extends Object>>("DateRange", dateRanges));
    // The DateRange list is already inside conditionList, so adding the {beginTime, endTime} array
    // after the add still reaches the query.
    dateRanges.add(new Long[] { beginTime, endTime });
    conditionList.add(new Pair<String, List<? extends Object>>("Success", Collections.singletonList(true)));
    return conditionList;
  }

}
