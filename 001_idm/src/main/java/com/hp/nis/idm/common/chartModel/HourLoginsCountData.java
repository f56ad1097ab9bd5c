/*
 * Serializable record of a request time, an hour, a count and an optional successful count, read
 * back through getters only; nothing can change after construction.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class HourLoginsCountData implements Serializable {

    private Long accessRequestTime;
    
    private Integer hour;
    private Integer count;
    private Integer successfulCount;

    /**
     * Leaves successfulCount unset, so getSuccessfulCount returns null for records built with this
     * constructor; callers that need it must use the four-argument form.
     */
    public HourLoginsCountData(Long accessRequestTime, Integer hour, Integer count) {
        this.accessRequestTime = accessRequestTime;
        this.hour = hour;
        this.count = count;
    }

    public HourLoginsCountData(Long accessRequestTime, Integer hour, Integer count, Integer successfulCount) {
        this.accessRequestTime = accessRequestTime;
        this.hour = hour;
        this.count = count;
        this.successfulCount = successfulCount;
    }
    
    public Long getAccessRequestTime() {
		return accessRequestTime;
	}
    public Integer getHour() {
        return hour;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getSuccessfulCount() {
        return successfulCount;
    }
}
