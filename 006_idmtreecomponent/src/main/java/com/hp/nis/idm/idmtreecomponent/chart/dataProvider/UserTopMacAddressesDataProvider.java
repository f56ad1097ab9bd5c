/*
 * Supplies chart rows for the MAC addresses a user has logged in from most successfully, using one
 * query that returns at most topValue rows. Each row's MAC string is the legend label, the
 * drill-down condition value under the MAC type, and the text put into the row description. Its
 * count gives the bar height. Selecting rows yields a drill-down provider captioned with the top-N
 * description followed by the chosen MACs, separated by commas.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.FieldLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.UserDashboard;

import ilog.views.chart.IlvLegendItem;

import java.util.Comparator;

public class UserTopMacAddressesDataProvider extends
    AbstractUserTopValuesDataProvider<FieldLoginsCountData> {

  public static final String USER_TOOLTIP = UserDashboard.res.getString("userTooltip");
  public static final String LOGINS_TOOLTIP = UserDashboard.res.getString("loginsTooltip");
  public static final String MAC_ADDRESS_TOOLTIP = UserDashboard.res
      .getString("macAddressTooltip");

  public static final String DESCRIPTION_MESSAGE = UserDashboard.res
      .getString("macAddressesDescriptionMessage");
  public static final String ROW_DESCRIPTION_MESSAGE = UserDashboard.res
      .getString("macAddressesRowDescriptionMessage");

  public UserTopMacAddressesDataProvider(final Long userId) {
    super(userId);
  }

  @Override
  public String getDescription() {
    // Replaces every <value> with the current top count; a top count of 10 puts 10 where the
    // placeholder stood.
    return DESCRIPTION_MESSAGE.replaceAll("<value>", "" + getTopValue());
  }

  @Override
  public String getDescription(final FieldLoginsCountData element) {
    return ROW_DESCRIPTION_MESSAGE.replaceAll("<macAddress>", element.getFieldValue());
  }

  @Override
  protected Object getCondition(final FieldLoginsCountData element) {
    return element.getFieldValue();
  }

  @Override
  protected String getConditionType() {
    return "MAC";
  }

  @Override
  public String getItemLabel(final FieldLoginsCountData element) {
    return element.getFieldValue();
  }

  @Override
  public Comparator<IlvLegendItem> getLegendItemComparator() {
    return IdmChartsCommon.FAKE_COMPARATOR;
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(final FieldLoginsCountData... elements) {
    return new ShDetailsDataProvider(getMacsDescription(elements), getConditionList(elements));
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(final Object aOptions,
      final FieldLoginsCountData... aElements) {
    // The options argument is ignored, so both overloads build the same drill-down.
    return getShDetailsDataProvider(aElements);
  }

  @Override
  public String getTooltip(final FieldLoginsCountData element) {
    // Two lines: the MAC address first, then the login count.
    final StringBuilder tooltip = new StringBuilder().append(MAC_ADDRESS_TOOLTIP)
        .append(element.getFieldValue()).append("\n").append(LOGINS_TOOLTIP)
        .append(element.getCount());
    return tooltip.toString();
  }

  @Override
  public Integer getYValue(final FieldLoginsCountData element) {
    return element.getCount();
  }

  @Override
  protected Object retrieveData() {
    // The query does the ranking and limiting itself, unlike the location provider, which merges
    // and trims its own list.
    return QueryRepository.getTopMacsUsedByUserAndSuccessCount(userId, true, topValue, false);
  }

  /**
   * Uses the same caption scheme as the other top-value providers: two rows give "...: first,
   * second", and no rows leave a trailing ": ".
   */
  protected String getMacsDescription(final FieldLoginsCountData... elements) {
    final StringBuilder description = new StringBuilder(getDescription());
    description.append(": ");
    int i = 0;
    for (final FieldLoginsCountData row : elements) {
      if (i++ > 0) {
        description.append(", ");
      }
      description.append(row.getFieldValue());
    }
    return description.toString();
  }
}
