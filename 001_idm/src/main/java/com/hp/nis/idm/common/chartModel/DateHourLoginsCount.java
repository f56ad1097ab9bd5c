/*
 * Serializable record pairing a date-hour value with a total count and a successful count. All
 * three are fixed by the constructor and read back only through getters.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class DateHourLoginsCount implements Serializable {

    private Long dateHour;
    private Integer count;
    private Integer successfulCount;

    public DateHourLoginsCount(Long dateHour, Integer count, Integer successCount) {
        this.dateHour = dateHour;
        this.count = count;
        successfulCount = successCount;
    }

    public Long getDateHour() {
        return dateHour;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getSuccessfulCount() {
        return successfulCount;
    }
}
