/*
 * Drill-down provider for login attempts per hour within the on-demand time window. retrieveData
 * queries date hours for the current beginTime and endTime, and the selected rows become DateHour
 * conditions through getConditionType and getCondition, with a title listing their hours.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.DateHourLoginsCount;
import com.hp.nis.idm.common.chartModel.QueryRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class OdLoginAttemptsDataProvider extends AbstractOnDemandDataProvider<DateHourLoginsCount> {

  private SimpleDateFormat dateFormat = new SimpleDateFormat("h a");

  private Calendar calendar = new GregorianCalendar();

  protected String getConditionType() {
    return "DateHour";
  }

  /**
   * Uses the row's epoch-millisecond hour value as the condition value.
   */
  protected Object getCondition(DateHourLoginsCount element) {
    return element.getDateHour();
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(DateHourLoginsCount... elements) {
    return new ShDetailsDataProvider(getDateHoursDescription(elements), getConditionList(elements));
  }

  /**
   * The options argument is ignored; both overloads give the same result.
   */
  public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, DateHourLoginsCount... aElements) {
    return getShDetailsDataProvider(aElements);
  }

  @Override
  protected Object retrieveData() {
    // The hours of the chosen time range, as the user dashboard's login attempts.
    return QueryRepository.getTopDateHoursUsedBySuccessAndTimeCount(true, beginTime, endTime, 100, true);
  }

  /**
   * Puts a comma before every hour except the first; rows at 15:00 and 16:00 end in "3 PM, 4 PM",
   * and an empty array leaves only the prefix text.
   */
  protected String getDateHoursDescription(DateHourLoginsCount... elements) {
    StringBuilder description = new StringBuilder("Login attempts: ");
    description.append(": ");
    int i = 0;
    for (DateHourLoginsCount row : elements) {
      if (i++ > 0) {
        description.append(", ");
      }
      // The shared calendar is reset for each row before it is formatted.
      calendar.setTimeInMillis(row.getDateHour());
      description.append(dateFormat.format(calendar.getTime()));
    }
    return description.toString();
  }

}
