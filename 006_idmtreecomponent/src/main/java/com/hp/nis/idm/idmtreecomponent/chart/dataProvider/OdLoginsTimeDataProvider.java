/*
 * Supplies an on-demand chart of successful logins grouped by hour of the day within the chosen
 * time window. Rows are requested for up to 24 hours. Every label, tooltip and description formats
 * the row's access request time through one shared Calendar and SimpleDateFormat, while the row's
 * hour value is the condition for the details dialog. Both helpers are instance fields rewritten
 * on each call, so one provider must not be used from several threads at once.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.chartModel.HourLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.OnDemandChartDialog;

import ilog.views.chart.IlvLegendItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class OdLoginsTimeDataProvider extends AbstractOdTopValuesDataProvider<HourLoginsCountData> {
    public static final String LOGINS_TOOLTIP = OnDemandChartDialog.res.getString("loginsTooltip");
    /**
     * Reads the same resource key as TIME_TOOLTIP.
     */
    public static final String PROFILE_TOOLTIP = OnDemandChartDialog.res.getString("timeTooltip");
    public static final String DESCRIPTION_MESSAGE = OnDemandChartDialog.res.getString("timeDescriptionMessage");
    public static final String ROW_DESCRIPTION_MESSAGE = OnDemandChartDialog.res.getString
            ("timeRowDescriptionMessage");
    public static final String TIME_TOOLTIP = OnDemandChartDialog.res.getString("timeTooltip");


    public static int TIME = 0;
    public static int HOUR = 1;
    public static int LOGINS = 2;
    
    /**
     * "h a" gives the hour on a 12-hour clock plus the AM/PM marker, so 14:05 formats as "2 PM".
     * The default locale and time zone apply.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("h a");
    /**
     * Scratch state only: each formatting call sets the time first, so no value carries over from
     * one call to the next.
     */
    private Calendar calendar = new GregorianCalendar();

    public OdLoginsTimeDataProvider() {
        // one entry per hour of the day
        topValue = 24;
    }


    @Override
    public String getDescription() {
        return DESCRIPTION_MESSAGE.replaceAll("<value>", "" + getTopValue());
    }


    @Override
    public String getDescription(HourLoginsCountData element) {
        // Turns the epoch milliseconds into a Date through the shared calendar, then puts the
        // formatted hour into every <time> placeholder.
        calendar.setTimeInMillis(element.getAccessRequestTime());
        return ROW_DESCRIPTION_MESSAGE.replaceAll("<time>", dateFormat.format(calendar.getTime()));
    }


    @Override
    protected Object getCondition(HourLoginsCountData element) {
        // The condition is the row's hour value, not the formatted label shown in the chart.
        return element.getHour();
    }


    @Override
    protected String getConditionType() {
        return "Hour";
    }


    @Override
    public String getItemLabel(HourLoginsCountData element) {
        calendar.setTimeInMillis(element.getAccessRequestTime());
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public Comparator<IlvLegendItem> getLegendItemComparator() {
        return IdmChartsCommon.FAKE_COMPARATOR;
    }


    @Override
    public ShDetailsDataProvider getShDetailsDataProvider(HourLoginsCountData... elements) {
        System.out.println("List<Pair<String, List<? extends Object>>> list = getConditionList(elements);");
        List<Pair<String, List<? extends Object>>> list = getConditionList(elements);
        System.out.println("getHoursDescription(elements)");
        String description = getHoursDescription(elements);
        // Combines the summary of the selected hours with their condition list.
        return new ShDetailsDataProvider(description, list);
    }

    @Override
    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, HourLoginsCountData... aElements) {
        // The options argument is not used.
        return getShDetailsDataProvider(aElements);
    }

    @Override
    public String getTooltip(HourLoginsCountData element) {
        calendar.setTimeInMillis(element.getAccessRequestTime());
        // Builds two lines: the formatted hour, then the login count.
        StringBuilder tooltip = new StringBuilder()
                .append(TIME_TOOLTIP).append(dateFormat.format(calendar.getTime())).append("\n")
                .append(LOGINS_TOOLTIP).append(element.getCount());

        return tooltip.toString();
    }


    @Override
    public Integer getYValue(HourLoginsCountData element) {
        return element.getCount();
    }


    @Override
    protected Object retrieveData() {
        // The constructor sets topValue to 24, so up to one row per hour is requested unless
        // topValue is changed later.
        return QueryRepository.getTopHoursUsedBySuccessAndTimeCount(true, beginTime, endTime, topValue, false);
    }


    /**
     * Produces, for example, "<description>: 9 AM, 2 PM". Each row resets the shared calendar
     * before it is formatted, and an empty selection leaves only the description and ": ".
     */
    protected String getHoursDescription(HourLoginsCountData... elements) {
        StringBuilder description = new StringBuilder(getDescription());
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
