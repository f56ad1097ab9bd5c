/*
 * Supplies per-user chart data on endpoint integrity states, where each row is a state value with
 * its successful login count. Rows map to chart labels, tooltips and y values. One or more
 * selected rows become a session details provider whose conditions come from getConditionList and
 * whose description lists the chosen states.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.chartModel.FieldLoginsCountData;
import com.hp.nis.idm.common.chartModel.QueryRepository;
import com.hp.nis.idm.idmtreecomponent.chart.IdmChartsCommon;
import com.hp.nis.idm.idmtreecomponent.chart.UserDashboard;

import ilog.views.chart.IlvLegendItem;

import java.util.Comparator;

public class UserEndpointIntegrityDataProvider extends AbstractUserTopValuesDataProvider<FieldLoginsCountData> {
    /**
     * The messages are read from the dashboard resource bundle once, when the class is loaded.
     */
    public static final String USER_TOOLTIP = UserDashboard.res.getString("userTooltip");
    public static final String LOGINS_TOOLTIP = UserDashboard.res.getString("loginsTooltip");
    public static final String STATE_TOOLTIP = UserDashboard.res.getString("endpointIntegrityTooltip");
    public static final String DESCRIPTION_MESSAGE = UserDashboard.res.getString("endpointIntegrityDescriptionMessage");
    public static final String ROW_DESCRIPTION_MESSAGE = UserDashboard.res.getString("endpointIntegrityRowDescriptionMessage");

    public UserEndpointIntegrityDataProvider(Long userId) {
        super(userId);
    }

    public String getDescription() {
        return DESCRIPTION_MESSAGE;
    }

    /**
     * Replaces every <state> placeholder in the row message with the row's state value.
     */
    public String getDescription(FieldLoginsCountData element) {
        return ROW_DESCRIPTION_MESSAGE.replaceAll("<state>", element.getFieldValue());
    }

    protected Object getCondition(FieldLoginsCountData element) {
        return element.getFieldValue();
    }

    protected String getConditionType() {
        return "EndpointIntegrity";
    }

    public String getItemLabel(FieldLoginsCountData element) {
        return element.getFieldValue();
    }

    public Comparator<IlvLegendItem> getLegendItemComparator() {
        return IdmChartsCommon.FAKE_COMPARATOR;
    }

    public ShDetailsDataProvider getShDetailsDataProvider(FieldLoginsCountData... elements) {
        return new ShDetailsDataProvider(getStatesDescription(elements), getConditionList(elements));
    }

    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, FieldLoginsCountData... aElements) {
        return getShDetailsDataProvider(aElements);
    }

    /**
     * Builds two lines: the state label and value, then the logins label and count. A state X with
     * count 5 gives the state label and X, a newline, then the logins label and 5.
     */
    public String getTooltip(FieldLoginsCountData element) {
        StringBuilder tooltip = new StringBuilder()
                .append(STATE_TOOLTIP)
                .append(element.getFieldValue())
                .append("\n")
                .append(LOGINS_TOOLTIP)
                .append(element.getCount());
        return tooltip.toString();
    }

    public Integer getYValue(FieldLoginsCountData element) {
        return element.getCount();
    }

    protected Object retrieveData() {
        return QueryRepository.getHiStatesUsedByUserAndSuccessCount(userId, true, false);
    }

    /**
     * Joins the state values with commas after the overall description. Rows A and B give the
     * description, a colon, then A, B. No rows leave just the description and the colon.
     */
    protected String getStatesDescription(FieldLoginsCountData... elements) {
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
