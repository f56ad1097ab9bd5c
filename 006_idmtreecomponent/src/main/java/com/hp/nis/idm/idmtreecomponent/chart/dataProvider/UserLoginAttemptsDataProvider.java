/*
 * Supplies a user's login counts per date hour for charting. Selected hours become a session
 * details provider filtered on the DateHour condition, described as a list of hours.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.DateHourLoginsCount;
import com.hp.nis.idm.common.chartModel.QueryRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class UserLoginAttemptsDataProvider extends AbstractUserLoginsDataProvider<DateHourLoginsCount> {
    /**
     * The h a pattern prints a 12-hour clock hour with its AM or PM marker, such as 2 PM.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("h a");
    private Calendar calendar = new GregorianCalendar();

    public UserLoginAttemptsDataProvider(Long userId) {
        super(userId);
    }

    protected Object getCondition(DateHourLoginsCount element) {
        return element.getDateHour();
    }

    protected String getConditionType() {
        return "DateHour";
    }

    public ShDetailsDataProvider getShDetailsDataProvider(DateHourLoginsCount... elements) {
        return new ShDetailsDataProvider(getDateHoursDescription(elements), getConditionList(elements));
    }

    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, DateHourLoginsCount... aElements) {
        return getShDetailsDataProvider(aElements);
    }

    protected Object retrieveData() {
        return QueryRepository.getTopDateHoursUsedByUserAndSuccessCount(userId, true, 100, true);
    }

    /**
     * Reads each row's date hour as epoch milliseconds through the shared calendar in the default
     * time zone. Rows at 09:00 and 14:00 give Login attempts: 9 AM, 2 PM, and the date part is not
     * shown.
     */
    protected String getDateHoursDescription(DateHourLoginsCount... elements) {
        StringBuilder description = new StringBuilder("Login attempts");
        description.append(": ");
        int i = 0;
        for (DateHourLoginsCount row : elements) {
            if (i++ > 0) {
                description.append(", ");
            }
            calendar.setTimeInMillis(row.getDateHour());
            description.append(dateFormat.format(calendar.getTime()));
        }
        return description.toString();
    }
}
