/*
 * Supplies an on-demand chart with the WLANs that had the most successful logins in the chosen
 * time window. Each row's field value is the WLAN name, which is used as legend label, condition
 * value and description text. Its login count is the plotted value and part of the tooltip.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.FieldLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.OnDemandChartDialog;

import ilog.views.chart.IlvLegendItem;

import java.util.Comparator;

public class OdLoginsWlanDataProvider extends AbstractOdTopValuesDataProvider<FieldLoginsCountData> {
    public static final String LOGINS_TOOLTIP = OnDemandChartDialog.res.getString("loginsTooltip");
    public static final String WLAN_TOOLTIP = OnDemandChartDialog.res.getString("wlanTooltip");
    public static final String DESCRIPTION_MESSAGE = OnDemandChartDialog.res.getString("wlansDescriptionMessage");
    public static final String ROW_DESCRIPTION_MESSAGE = OnDemandChartDialog.res.getString
            ("wlansRowDescriptionMessage");


    @Override
    public String getDescription() {
        // Every <value> placeholder becomes the configured top count.
        return DESCRIPTION_MESSAGE.replaceAll("<value>", "" + getTopValue());
    }

    
    @Override
    public String getDescription(FieldLoginsCountData element) {
        // replace inserts the WLAN name literally into every <wlan> placeholder.
        return ROW_DESCRIPTION_MESSAGE.replace("<wlan>", element.getFieldValue());
    }


    @Override
    protected Object getCondition(FieldLoginsCountData element) {
        // The WLAN name alone is the condition value, under the "WLAN" type.
        return element.getFieldValue();
    }


    @Override
    protected String getConditionType() {
        return "WLAN";
    }


    @Override
    public String getItemLabel(FieldLoginsCountData element) {
        return element.getFieldValue();
    }

    @Override
    public Comparator<IlvLegendItem> getLegendItemComparator() {
        return IdmChartsCommon.FAKE_COMPARATOR;
    }


    @Override
    public ShDetailsDataProvider getShDetailsDataProvider(FieldLoginsCountData... elements) {
        // Pairs the summary of the selected WLANs with their condition list.
        return new ShDetailsDataProvider(getWlansDescription(elements), getConditionList(elements));
    }

    @Override
    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, FieldLoginsCountData... aElements) {
        // The options argument is not used.
        return getShDetailsDataProvider(aElements);
    }

    @Override
    public String getTooltip(FieldLoginsCountData element) {
        // Builds two lines: the WLAN name, then the login count.
        StringBuilder tooltip = new StringBuilder()
                .append(WLAN_TOOLTIP).append(element.getFieldValue()).append("\n")
                .append(LOGINS_TOOLTIP).append(element.getCount());

        return tooltip.toString();
    }


    @Override
    public Integer getYValue(FieldLoginsCountData element) {
        return element.getCount();
    }


    @Override
    protected Object retrieveData() {
        // The query does the ranking and is asked for at most topValue rows; its result is
        // returned as is.
        return QueryRepository.getTopWlansUsedBySuccessAndTimeCount(true, beginTime, endTime, topValue, false);
    }


    /**
     * Yields, for example, "<description>: A, B". The counter puts ", " before every row after the
     * first, and an empty selection leaves only the description and ": ".
     */
    protected String getWlansDescription(FieldLoginsCountData... elements) {
        StringBuilder description = new StringBuilder(getDescription());
        description.append(": ");

        int i = 0;
        for (FieldLoginsCountData row : elements) {
            if (i++ > 0) {
                description.append(", ");
            }
            description.append(row.getFieldValue());
        }

        return description.toString();
    }
}
