/*
 * Supplies chart rows for the WLANs a user has logged in through most successfully; the repository
 * query is already limited to topValue rows. Each row's WLAN name feeds the legend label, the
 * tooltip, the row description and the drill-down condition under the WLAN type. Its count is the
 * bar height. Picking rows builds a drill-down provider captioned by the top-N description plus
 * the chosen names.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.FieldLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.UserDashboard;

import ilog.views.chart.IlvLegendItem;

import java.util.Comparator;

public class UserTopWlansDataProvider extends
    AbstractUserTopValuesDataProvider<FieldLoginsCountData> {

  public static final String USER_TOOLTIP = UserDashboard.res.getString("userTooltip");
  public static final String LOGINS_TOOLTIP = UserDashboard.res.getString("loginsTooltip");
  public static final String WLAN_TOOLTIP = UserDashboard.res.getString("wlanTooltip");

  public static final String DESCRIPTION_MESSAGE = UserDashboard.res
      .getString("wlansDescriptionMessage");
  public static final String ROW_DESCRIPTION_MESSAGE = UserDashboard.res
      .getString("wlansRowDescriptionMessage");

  public UserTopWlansDataProvider(final Long userId) {
    super(userId);
  }

  @Override
  public String getDescription() {
    // Replaces each <value> in the template with the top count, for example 10.
    return DESCRIPTION_MESSAGE.replaceAll("<value>", "" + getTopValue());
  }

  @Override
  public String getDescription(final FieldLoginsCountData element) {
    // The WLAN name goes in as literal text, so "$" or "\" in it is kept as is.
    return ROW_DESCRIPTION_MESSAGE.replace("<wlan>", element.getFieldValue());
  }

  @Override
  protected Object getCondition(final FieldLoginsCountData element) {
    return element.getFieldValue();
  }

  @Override
  protected String getConditionType() {
    // Type label for drill-down conditions; the matching value comes from getCondition.
    return "WLAN";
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
    return new ShDetailsDataProvider(getWlansDescription(elements), getConditionList(elements));
  }

  @Override
  public ShDetailsDataProvider getShDetailsDataProvider(final Object aOptions,
      final FieldLoginsCountData... aElements) {
    // Ignores the options and delegates to the elements-only overload.
    return getShDetailsDataProvider(aElements);
  }

  @Override
  public String getTooltip(final FieldLoginsCountData element) {
    // WLAN name first, then the login count on the next line.
    final StringBuilder tooltip = new StringBuilder().append(WLAN_TOOLTIP)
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
    return QueryRepository.getTopWlansUsedByUserAndSuccessCount(userId, true, topValue, false);
  }

  /**
   * Joins the top-N description and the WLAN names as "description: a, b". The separator is
   * skipped only for the first name, and no rows leave the text ending in ": ".
   */
  protected String getWlansDescription(final FieldLoginsCountData... elements) {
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
