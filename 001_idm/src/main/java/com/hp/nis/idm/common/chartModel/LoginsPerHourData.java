/*
 * Mutable serializable record of the successful and failed login counts for one hour, plus a
 * date-hour value. Every field has a setter, and clone gives a shallow copy of the record.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class LoginsPerHourData implements Serializable, Cloneable {

    private Integer hour;
    private Long dateHour;
    private Integer successfulLoginsCount;
    private Integer failedLoginsCount;

    public LoginsPerHourData(Integer hour,
                             Long dateHour,
                             Integer successfulLoginsCount,
                             Integer failedLoginsCount) {
        this.hour = hour;
        this.dateHour = dateHour;
        this.successfulLoginsCount = successfulLoginsCount;
        this.failedLoginsCount = failedLoginsCount;
    }

    public Integer getSuccessfulLoginsCount() {
        return successfulLoginsCount;
    }

    public void setSuccessfulLoginsCount(Integer value) {
        successfulLoginsCount = value;
    }

    public Integer getFailedLoginsCount() {
        return failedLoginsCount;
    }

    public void setFailedLoginsCount(Integer value) {
        failedLoginsCount = value;
    }

    public Long getDateHour() {
        return dateHour;
    }

    public void setDateHour(Long dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer aHour) {
        hour = aHour;
    }

    /**
     * Implementing Cloneable lets super.clone succeed rather than throw. The copy shares the same
     * Integer and Long objects, but those are immutable, and the setters only reassign fields, so
     * changing the copy leaves the original as it was.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

}
