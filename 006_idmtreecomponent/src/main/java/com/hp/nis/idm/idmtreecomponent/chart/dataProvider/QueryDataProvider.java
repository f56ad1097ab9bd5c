package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import java.util.List;

/**
 * A {@link DataProvider} whose data is retrieved by executing an SQL query.
 */
public interface QueryDataProvider extends DataProvider {
    /**
     * Get the SQL query to be executed to retrieve the data for this chart
     * @return the SQL query to be executed to retrieve the data for this chart
     */
    String getSqlQuery();


    /**
     * Values supplied together with getSqlQuery() when the query runs.
     */
    List<Object> getParameters();


    /**
     * The expected Java type of each result column.
     */
    List<Class> getColumnTypes();
}
