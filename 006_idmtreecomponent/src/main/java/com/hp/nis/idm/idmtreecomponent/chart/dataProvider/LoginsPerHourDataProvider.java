/*
 * Remote provider of logins-per-hour chart data that builds drill-down session-detail providers
 * for a selected hour. Subclasses supply the scope conditions, context and category description;
 * getShDetailsDataProvider adds hour and success conditions and builds a title from the hour and
 * the category.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.chartModel.LoginsPerHourData;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class LoginsPerHourDataProvider extends RemoteDataProvider implements ShDetailsLauncherDataProvider<LoginsPerHourData> {

  public static final String DESCRIPTION = "Logins per hour: ";
  
  /**
   * Date and formatter are reused across calls, so building details from several threads at once
   * would share their state.
   */
  private Date date = new Date();
  
  private SimpleDateFormat dateFormat = new SimpleDateFormat("h a");
  
  public LoginsPerHourDataProvider(int cloneId, ClientComponentMgr mgr) {
    super(cloneId, mgr);
  }
  
  /**
   * @return data manager id
   */
  protected String getDataManagerId() {
    return "LoginsPerHourDataManagerId";
  }
  
  public ShDetailsDataProvider getShDetailsDataProvider(LoginsPerHourData ... elements) {
    // Defaults the success option to true.
    return getShDetailsDataProvider(true, elements);
  }
  
  /**
   * Only elements[0] is used, so an empty array throws an index exception, and options must be a
   * Boolean or the cast fails. For an hour at 15:00 the title becomes "Logins per hour: 3 PM - "
   * followed by the category description.
   */
  public ShDetailsDataProvider getShDetailsDataProvider(Object options, LoginsPerHourData ... elements) {
    List<Pair<String, List<? extends Object>>> conditionList = getContextConditions();
    conditionList.add(new Pair<String, List<? extends Object>>("DateHour", Collections.singletonList(elements[0].getDateHour())));
    conditionList.add(new Pair<String, List<? extends Object>>("Success", Collections.singletonList((Boolean) options)));
    date.setTime(elements[0].getDateHour());
    StringBuilder description = new StringBuilder();
    description.append(DESCRIPTION).append(dateFormat.format(date));
    description.append(" - ").append(getCategoryDescription());
    return new ShDetailsDataProvider(description.toString(), conditionList);
  }

  protected abstract List<Pair<String, List<? extends Object>>> getContextConditions();
}
