package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

/**
 * Pairs a field value (a profile, WLAN, MAC or state) with its login count. QueryExecutor builds
 * it through the public (String, Integer) constructor.
 */
public class FieldLoginsCountData implements Serializable {

    private String fieldValue;
    private Integer count;

    public FieldLoginsCountData(String fieldValue, Integer count) {
        this.fieldValue = fieldValue;
        this.count = count;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public Integer getCount() {
        return count;
    }
}
