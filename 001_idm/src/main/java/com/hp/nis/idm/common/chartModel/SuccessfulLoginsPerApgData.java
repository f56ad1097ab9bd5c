/*
 * Serializable per-group record of total and successful login counts. The failed count is worked
 * out from them rather than stored.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class SuccessfulLoginsPerApgData implements Serializable {

    private String apgName;
    private Long apgId;
    private Integer loginsCount;
    private Integer successfulLoginsCount;

    public SuccessfulLoginsPerApgData(String apgName,
                                      Long apgId,
                                      Integer loginsCount,
                                      Integer successfulLoginsCount) {
        this.apgName = apgName;
        this.apgId = apgId;
        this.loginsCount = loginsCount;
        this.successfulLoginsCount = successfulLoginsCount;
    }

    public Long getApgId() {
        return apgId;
    }

    public String getApgName() {
        return apgName;
    }

    public Integer getLoginsCount() {
        return loginsCount;
    }

    public Integer getSuccessfulLoginsCount() {
        return successfulLoginsCount;
    }

    /**
     * Unboxes both counts and subtracts them, so 10 logins with 7 successful gives 3. A null in
     * either count throws NullPointerException.
     */
    public Integer getFailedLoginsCount() {
        return getLoginsCount() - getSuccessfulLoginsCount();
    }
}
