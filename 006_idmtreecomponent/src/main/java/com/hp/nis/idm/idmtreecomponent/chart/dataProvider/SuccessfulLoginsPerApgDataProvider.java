/*
 * Base for successful-logins-per-APG providers that hold a date range and re-register their
 * listeners when the range changes.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.framework.ClientComponentMgr;

public abstract class SuccessfulLoginsPerApgDataProvider extends RemoteDataProvider {
    protected Long[] dateRange = { 0L, Long.MAX_VALUE };
    protected String category;

    public SuccessfulLoginsPerApgDataProvider(int cloneId, ClientComponentMgr mgr) {
        super(cloneId, mgr);
    }

    protected String getDataManagerId() {
        return "SuccessfulLoginsPerApgDataManagerId";
    }

    /**
     * Caches only the prefix and appends getContext on each call.
     */
    protected String getCategory() {
        if (category == null) {
            category = getIpAddress() + '\u00a1' + cloneId + '\u00a1' + getDataManagerId() + '!';
        }
        return category + getContext();
    }

    /**
     * Unregisters under the current category before the change and registers again after it.
     */
    public void setDateRange(Long[] dateRange) {
        destroy();
        this.dateRange = dateRange;
        init();
    }
}
