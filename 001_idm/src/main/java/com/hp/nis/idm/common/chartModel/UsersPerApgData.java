/*
 * Immutable serializable record of one apg within a realm. It holds both ids and both names plus a
 * users count and a logged-in users count.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class UsersPerApgData implements Serializable {
    private String apgName;
    private Long apgId;
    private String realmName;
    private Long realmId;
    private Integer usersCount;
    private Integer usersLoggedInCount;

    /**
     * Arguments are stored as given with no checks, so nothing keeps usersLoggedInCount at or
     * below usersCount.
     */
    public UsersPerApgData(String apgName, Long apgId, String realmName, Long realmId,
                    Integer usersCount, Integer usersLoggedInCount) {
        this.apgName = apgName;
        this.apgId = apgId;
        this.realmName = realmName;
        this.realmId = realmId;
        this.usersCount = usersCount;
        this.usersLoggedInCount = usersLoggedInCount;
    }

    public Long getApgId() {
        return apgId;
    }

    public String getApgName() {
        return apgName;
    }

    public Long getRealmId() {
        return realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    public Integer getUsersCount() {
        return usersCount;
    }

    public Integer getUsersLoggedInCount() {
        return usersLoggedInCount;
    }

}
