/*
 * Mutable serializable record of one user's net usage, with the id and name of the user, its realm
 * and its apg. Each of the eight fields has a plain getter and setter.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class TopTalkersData implements Serializable {
    private Long userId;
    private String userName;
    private String userFriendlyName;
    private Long netUsage;
    private Long realmId;
    private String realmName;
    private Long apgId;
    private String apgName;

    /**
     * Stores each argument as given, netusage going into netUsage. Nothing is checked, so any
     * field may be null.
     */
    public TopTalkersData(Long userId, String userName, String userFriendlyName, Long netusage, Long realmId,
                    String realmName, Long apgId, String apgName) {
        this.userId = userId;
        this.userName = userName;
        this.userFriendlyName = userFriendlyName;
        this.netUsage = netusage;
        this.realmId = realmId;
        this.realmName = realmName;
        this.apgId = apgId;
        this.apgName = apgName;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Each setter replaces one field on its own, so an id and its matching name can be changed out
     * of step with each other.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFriendlyName() {
        return userFriendlyName;
    }

    public void setUserFriendlyName(String userFriendlyName) {
        this.userFriendlyName = userFriendlyName;
    }

    public Long getNetUsage() {
        return netUsage;
    }

    public void setNetUsage(Long netUsage) {
        this.netUsage = netUsage;
    }

    public Long getRealmId() {
        return realmId;
    }

    public void setRealmId(Long realmId) {
        this.realmId = realmId;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public Long getApgId() {
        return apgId;
    }

    public void setApgId(Long apgId) {
        this.apgId = apgId;
    }

    public String getApgName() {
        return apgName;
    }

    public void setApgName(String apgName) {
        this.apgName = apgName;
    }
}
