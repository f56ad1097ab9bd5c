/*
 * Holds a state code with a count as one serializable record; isState reports whether that code
 * equals 1, and unboxing means a null state throws NullPointerException.
 */
package com.hp.nis.idm.common.chartModel;

import java.io.Serializable;

public class AgentStatusData implements Serializable {

    private Integer state;
    private Integer count;

    public AgentStatusData() {
    }

    public AgentStatusData(Integer state, Integer count) {
        this.state = state;
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }

    // helpers
    public boolean isState() {
        return state == 1;
    }
}
