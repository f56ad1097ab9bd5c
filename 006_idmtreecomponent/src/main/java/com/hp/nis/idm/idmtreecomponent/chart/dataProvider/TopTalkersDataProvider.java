/*
 * Base for top-talkers chart providers that hold an ordering value, share the
 * TopTalkersDataManagerId feed and open session details for a selected user.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.chartModel.TopTalkersData;

import java.util.ArrayList;
import java.util.List;

public abstract class TopTalkersDataProvider extends RemoteDataProvider
        implements ShDetailsLauncherDataProvider<TopTalkersData> {
    protected String category;
    protected int order = 1717;

    public TopTalkersDataProvider(int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
    }

    protected String getDataManagerId() {
        return "TopTalkersDataManagerId";
    }

    /**
     * Only the first element is used, and an empty array throws ArrayIndexOutOfBoundsException.
     * Builds one User condition from that element's user id. The description is the user name, the
     * separator and the category description.
     */
    public ShDetailsDataProvider getShDetailsDataProvider(TopTalkersData... elements) {
        List<Pair<String, List<? extends Object>>> contextConditions =
                new ArrayList<Pair<String, List<? extends Object>>>();
        List<Object> values = new ArrayList<Object>(1);
        values.add(elements[0].getUserId());
        contextConditions.add(new Pair<String, List<? extends Object>>("User", values));
        StringBuilder description = new StringBuilder(elements[0].getUserName())
                .append(descriptionSeparator)
                .append(getCategoryDescription());
        return new ShDetailsDataProvider(description.toString(), contextConditions);
    }

    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, TopTalkersData... aElements) {
        return getShDetailsDataProvider(aElements);
    }

    /**
     * Unlike the base class, caches only the prefix and appends the current context on each call.
     */
    protected String getCategory() {
        if (category == null) {
            category = getIpAddress() + '\u00a1' + cloneId + '\u00a1' + getDataManagerId() + '!';
        }
        return category + getContext();
    }

    /**
     * Listeners are torn down before the change and set up again after it.
     */
    public void setOrder(int order) {
        destroy();
        this.order = order;
        init();
    }
}
