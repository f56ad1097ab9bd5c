package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

/**
 * One row of the users-logged-in count: type 1 counts the users who are logged in, type 0 the
 * others.
 */
public class UsersLoggedInCountData implements Serializable {

    private Integer type;
    private Integer count;

    public UsersLoggedInCountData(Integer type, Integer count) {
        this.type = type;
        this.count = count;
    }

    public Integer getType() {
        return type;
    }

    public Integer getCount() {
        return count;
    }
}
