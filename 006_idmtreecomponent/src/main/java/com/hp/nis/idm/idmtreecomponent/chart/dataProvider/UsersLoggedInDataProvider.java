/*
 * Turns a selected point of a users-logged-in chart into a drill-down provider filtered to that
 * minute and to successful logins. Subclasses supply the starting context conditions. The caption
 * ends with getCategoryDescription.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.chartModel.UsersLoggedInData;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Data provider which provides users logged in data to a chart.
 */

public abstract class UsersLoggedInDataProvider extends RemoteDataProvider implements
    ShDetailsLauncherDataProvider<UsersLoggedInData> {

  public static final String DESCRIPTION = "Users logged in: ";

  /**
   * Reused across calls: setTime overwrites the date on each call, so the instance holds state
   * between calls.
   */
  private Date date = new Date();
  private SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");

  public UsersLoggedInDataProvider(final int cloneId, final ClientComponentMgr mgr) {
    super(cloneId, mgr);
  }

  @Override
  protected String getDataManagerId() {
    return "UsersLoggedInDataManagerId";
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(final UsersLoggedInData... data) {
    // Only data[0] is used, so at least one element is required. The list from
    // getContextConditions must accept add, since the minute and success conditions are appended
    // to it.
    List<Pair<String, List<? extends Object>>> conditionList = getContextConditions();
    conditionList.add(new Pair<String, List<? extends Object>>("DateMinute", Collections
        .singletonList(data[0].getMinute())));
    conditionList.add(new Pair<String, List<? extends Object>>("Success", Collections
        .singletonList(true)));

    date.setTime(data[0].getMinute());
    StringBuilder description = new StringBuilder();
    // A minute at 14:05 formats as 02:05 PM, giving "Users logged in: 02:05 PM - " followed by the
    // category description.
    description.append(DESCRIPTION).append(dateFormat.format(date)).append(" - ")
        .append(getCategoryDescription());

    return new ShDetailsDataProvider(description.toString(), conditionList);
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions,
      UsersLoggedInData... aElements) {
    return getShDetailsDataProvider(aElements);
  }

  protected abstract List<Pair<String, List<? extends Object>>> getContextConditions();
}
