/*
 * Data provider that can open a session history details view for selected chart elements,
 * optionally with extra options.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

public interface ShDetailsLauncherDataProvider<DataType> extends DataProvider {
    ShDetailsDataProvider getShDetailsDataProvider(DataType... data);

    /**
     * Gets ShDetails data provider, taking additional options.
     */
    public ShDetailsDataProvider getShDetailsDataProvider(Object aOptions, DataType... aElements);
}
