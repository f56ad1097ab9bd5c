/*
 * Immutable serializable pair of a minute value and a count, both set only through the
 * constructor.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class UsersLoggedInData implements Serializable {

    private Long minute;
    private Integer count;

    public UsersLoggedInData(Long minute, Integer count) {
        this.minute = minute;
        this.count = count;
    }

    public Long getMinute() {
        return minute;
    }

    public Integer getCount() {
        return count;
    }
}
