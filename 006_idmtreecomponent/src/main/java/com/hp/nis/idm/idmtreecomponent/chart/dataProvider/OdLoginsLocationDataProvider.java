/*
 * Supplies an on-demand chart with the locations that had the most successful logins in the chosen
 * time window, mixing wired and wireless locations. retrieveData queries both kinds, then merges
 * and ranks them. The other overrides turn each row into a plotted count, a legend label, a
 * tooltip, description text and the condition handed to the selection history details dialog. The
 * templates are read once from the dialog's resource bundle and filled by replacing placeholders
 * such as <ip> and <point>.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.LocationLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.OnDemandChartDialog;

import ilog.views.chart.IlvLegendItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OdLoginsLocationDataProvider extends AbstractOdTopValuesDataProvider<LocationLoginsCountData> {
    public static final String LOGINS_TOOLTIP = OnDemandChartDialog.res.getString("loginsTooltip");
    public static final String IP_TOOLTIP = OnDemandChartDialog.res.getString("ipTooltip");
    public static final String PORT_TOOLTIP = OnDemandChartDialog.res.getString("portTooltip");
    public static final String BSSID_TOOLTIP = OnDemandChartDialog.res.getString("bssidTooltip");
    public static final String LEGEND_ITEM_MESSAGE = OnDemandChartDialog.res.getString("locationsLegendItemMessage");
    public static final String DESCRIPTION_MESSAGE = OnDemandChartDialog.res.getString("locationsDescriptionMessage");
    public static final String ROW_DESCRIPTION_MESSAGE = OnDemandChartDialog.res.getString
            ("locationsRowDescriptionMessage");


    @Override
    public String getDescription() {
        // Every <value> placeholder becomes the configured top count, so a top value of 10 turns
        // "<value>" into "10".
        return DESCRIPTION_MESSAGE.replaceAll("<value>", "" + getTopValue());
    }


    @Override
    public String getDescription(LocationLoginsCountData element) {
        String rowDescription = ROW_DESCRIPTION_MESSAGE;
        // Both <ip> and <point> are filled from the row; a template that lacks one of the
        // placeholders simply leaves that value out.
        rowDescription = rowDescription.replaceAll("<ip>", element.getIpAddress());
        rowDescription = rowDescription.replaceAll("<point>", element.getPoint());
        return rowDescription;
    }


    @Override
    protected Object getCondition(LocationLoginsCountData element) {
        // The whole row is the condition value here, unlike the profile and WLAN providers, which
        // pass a single string.
        return element;
    }


    @Override
    protected String getConditionType() {
        return "Location";
    }


    @Override
    public String getItemLabel(LocationLoginsCountData element) {
        String itemText = LEGEND_ITEM_MESSAGE;
        itemText = itemText.replaceAll("<ip>", element.getIpAddress());
        itemText = itemText.replaceAll("<point>", element.getPoint());
        return itemText;
    }

    @Override
    public Comparator<IlvLegendItem> getLegendItemComparator() {
        return IdmChartsCommon.LOCATION_COMPARATOR;
    }


    @Override
    public ShDetailsDataProvider getShDetailsDataProvider(LocationLoginsCountData... elements) {
        // Pairs the summary text of the selected locations with the condition list built for the
        // same elements.
        return new ShDetailsDataProvider(getLocationsDescription(elements), getConditionList(elements));
    }

    @Override
    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, LocationLoginsCountData... aElements) {
        // The options argument is ignored, so both overloads give the same result.
        return getShDetailsDataProvider(aElements);
    }

    @Override
    public String getTooltip(LocationLoginsCountData element) {
        // type 0 is a wired location, anything else is wireless
        boolean wired = element.getType().intValue() == 0;
        // Builds three lines: the login count, the IP address, and then the port or BSSID label
        // followed by the point value.
        StringBuilder tooltip = new StringBuilder()
                .append(LOGINS_TOOLTIP).append(element.getCount()).append("\n")
                .append(IP_TOOLTIP).append(element.getIpAddress()).append("\n")
                .append((wired) ? PORT_TOOLTIP : BSSID_TOOLTIP).append(element.getPoint());

        return tooltip.toString();
    }


    @Override
    public Integer getYValue(LocationLoginsCountData element) {
        return element.getCount();
    }


    @Override
    protected Object retrieveData() {
        // Each query is asked for up to topValue rows, so the merged list can hold twice that many
        // before trimming. The returned list must be modifiable for addAll to work.
        List<LocationLoginsCountData> dataList =
                QueryRepository.getTopWiredLocationsUsedBySuccessAndTimeCount(
                true, beginTime, endTime, topValue, false
        );
        dataList.addAll(QueryRepository.getTopWirelessLocationsUsedBySuccessAndTimeCount(
                true, beginTime, endTime, topValue, false
        ));

        // Sorts by count, highest first. Collections.sort is stable, so on equal counts the wired
        // rows stay ahead of the wireless ones.
        Collections.sort(dataList, new Comparator<LocationLoginsCountData>() {
            @Override
            public int compare(LocationLoginsCountData a, LocationLoginsCountData b) {
                return b.getCount().compareTo(a.getCount());
            }
        });

        // Trims back to topValue. For example, with topValue 5, five wired and three wireless rows
        // give eight sorted rows, and the first five are kept. subList returns a view of the
        // merged list.
        if (dataList.size() > topValue) {
            dataList = dataList.subList(0, topValue);
        }

        return dataList;
    }


    /**
     * Builds "<description>: ip:point, ip:point" for the selected rows. The counter puts ", "
     * before every row but the first. An empty selection leaves only the description and ": ".
     */
    protected String getLocationsDescription(LocationLoginsCountData... elements) {
        StringBuilder description = new StringBuilder(getDescription());
        description.append(": ");

        int i = 0;
        for (LocationLoginsCountData row : elements) {
            if (i++ > 0) {
                description.append(", ");
            }
            description.append(row.getIpAddress()).append(":").append(row.getPoint());
        }

        return description.toString();
    }
}
