/*
 * Supplies a user's most popular login hours for charting. Selected hours become a session details
 * provider filtered on the Hour condition.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.HourLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class UserPopularLoginTimeDataProvider extends AbstractUserLoginsDataProvider<HourLoginsCountData> {
    /**
     * Kept per instance and reused for every row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("h a");
    private Calendar calendar = new GregorianCalendar();

    public UserPopularLoginTimeDataProvider(Long userId) {
        super(userId);
    }

    /**
     * The condition uses getHour, while the description below formats getAccessRequestTime.
     */
    protected Object getCondition(HourLoginsCountData element) {
        return element.getHour();
    }

    protected String getConditionType() {
        return "Hour";
    }

    public ShDetailsDataProvider getShDetailsDataProvider(HourLoginsCountData... elements) {
        return new ShDetailsDataProvider(getHoursDescription(elements), getConditionList(elements));
    }

    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, HourLoginsCountData... aElements) {
        return getShDetailsDataProvider(aElements);
    }

    protected Object retrieveData() {
        return QueryRepository.getTopHoursUsedByUserAndSuccessCount(userId, true, 24, true);
    }

    /**
     * Formats each row's access request time with the h a pattern, giving a 12-hour clock hour and
     * an AM or PM marker in the default time zone. Rows at 08:30 and 17:00 give Popular login
     * times: 8 AM, 5 PM.
     */
    protected String getHoursDescription(HourLoginsCountData... elements) {
        StringBuilder description = new StringBuilder("Popular login times");
        description.append(": ");
        int i = 0;
        for (HourLoginsCountData row : elements) {
            if (i++ > 0) {
                description.append(", ");
            }
            calendar.setTimeInMillis(row.getAccessRequestTime());
            description.append(dateFormat.format(calendar.getTime()));
        }
        return description.toString();
    }
}
