/*
 * Provider whose chart shows a settable number of top values.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

public interface TopValuesDataProvider {
    void setTopValue(int topValue);

    int getTopValue();
}
