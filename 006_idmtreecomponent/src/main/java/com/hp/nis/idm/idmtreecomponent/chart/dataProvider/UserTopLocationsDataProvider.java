/*
 * Supplies chart rows for one user's most used login locations, merging wired and wireless counts
 * into a single top-N list. The inherited framework calls retrieveData for the rows. For each row
 * it then asks for the bar height (the login count), the legend label, the tooltip and the
 * description, each built by filling placeholders in localized templates. Selecting rows builds a
 * drill-down provider whose caption lists each location as ip:point, and whose conditions carry
 * the rows themselves under the Location type.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.LocationLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.UserDashboard;

import ilog.views.chart.IlvLegendItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserTopLocationsDataProvider extends
    AbstractUserTopValuesDataProvider<LocationLoginsCountData> {

  /**
   * Resolved once when the class is initialized and shared by every instance.
   */
  public static final String USER_TOOLTIP = UserDashboard.res.getString("userTooltip");
  public static final String LOGINS_TOOLTIP = UserDashboard.res.getString("loginsTooltip");
  public static final String IP_TOOLTIP = UserDashboard.res.getString("ipTooltip");
  public static final String PORT_TOOLTIP = UserDashboard.res.getString("portTooltip");
  public static final String BSSID_TOOLTIP = UserDashboard.res.getString("bssidTooltip");

  public static final String LEGEND_ITEM_MESSAGE = UserDashboard.res
      .getString("locationsLegendItemMessage");
  public static final String DESCRIPTION_MESSAGE = UserDashboard.res
      .getString("locationsDescriptionMessage");
  public static final String ROW_DESCRIPTION_MESSAGE = UserDashboard.res
      .getString("locationsRowDescriptionMessage");

  public UserTopLocationsDataProvider(final Long userId) {
    super(userId);
  }

  @Override
  public String getDescription() {
    return DESCRIPTION_MESSAGE.replaceAll("<value>", "" + getTopValue());
  }

  @Override
  public String getDescription(final LocationLoginsCountData element) {
    String rowDescription = ROW_DESCRIPTION_MESSAGE.replaceAll("<ip>", element.getIpAddress());
    rowDescription = rowDescription.replaceAll("<point>", element.getPoint());
    return rowDescription;
  }

  @Override
  protected Object getCondition(final LocationLoginsCountData element) {
    // Passes the whole row rather than one field, so Location conditions carry both the address
    // and the point.
    return element;
  }

  @Override
  protected String getConditionType() {
    return "Location";
  }

  @Override
  public String getItemLabel(final LocationLoginsCountData element) {
    String itemText = LEGEND_ITEM_MESSAGE.replaceAll("<ip>", element.getIpAddress());
    itemText = itemText.replaceAll("<point>", element.getPoint());
    return itemText;
  }

  @Override
  public Comparator<IlvLegendItem> getLegendItemComparator() {
    return IdmChartsCommon.LOCATION_COMPARATOR;
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(final LocationLoginsCountData... elements) {
    return new ShDetailsDataProvider(getLocationsDescription(elements), getConditionList(elements));
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(final Object aOptions,
      final LocationLoginsCountData... aElements) {
    // The options argument is ignored, so this behaves exactly like the elements-only overload.
    return getShDetailsDataProvider(aElements);
  }

  @Override
  public String getTooltip(final LocationLoginsCountData element) {
    // type 0 is a wired location (port), anything else wireless (BSSID)
    final boolean wired = element.getType().intValue() == 0;
    // Builds three lines: the login count, the IP address, then the port or BSSID chosen by the
    // type check above.
    final StringBuilder tooltip = new StringBuilder().append(LOGINS_TOOLTIP)
        .append(element.getCount()).append("\n").append(IP_TOOLTIP).append(element.getIpAddress())
        .append("\n").append(wired ? PORT_TOOLTIP : BSSID_TOOLTIP).append(element.getPoint());
    return tooltip.toString();
  }

  @Override
  public Integer getYValue(final LocationLoginsCountData element) {
    return element.getCount();
  }

  @Override
  protected Object retrieveData() {
    // Each query returns up to topValue rows, so the merged list can hold twice that many. With
    // topValue 5, five wired and three wireless rows give eight, which are then sorted and cut
    // back to five. The first result must accept addAll.
    List<LocationLoginsCountData> dataList = QueryRepository
        .getTopWiredLocationsUsedByUserAndSuccessCount(userId, true, topValue, false);
    dataList
        .addAll(QueryRepository.getTopWirelessLocationsUsedByUserAndSuccessCount(userId, true,
            topValue, false));
    // Sorts by count, largest first. Collections.sort is stable, so on equal counts wired rows
    // stay ahead of wireless ones.
    Collections.sort(dataList, new Comparator<LocationLoginsCountData>() {

      @Override
      public int compare(final LocationLoginsCountData a, final LocationLoginsCountData b) {
        return b.getCount().compareTo(a.getCount());
      }
    });
    if (dataList.size() > topValue) {
      // subList returns a view backed by the merged list, not a copy.
      dataList = dataList.subList(0, topValue);
    }
    return dataList;
  }

  /**
   * Builds the drill-down caption: the top-N description, a colon, then ip:point for each row. Two
   * rows A/p1 and B/p2 give "...: A:p1, B:p2"; with no rows the text ends in ": ".
   */
  protected String getLocationsDescription(final LocationLoginsCountData... elements) {
    final StringBuilder description = new StringBuilder(getDescription());
    description.append(": ");
    int i = 0;
    for (final LocationLoginsCountData row : elements) {
      // The post-increment makes this check false only for the first row, so a comma goes before
      // every later one.
      if (i++ > 0) {
        description.append(", ");
      }
      description.append(row.getIpAddress()).append(":").append(row.getPoint());
    }
    return description.toString();
  }
}
