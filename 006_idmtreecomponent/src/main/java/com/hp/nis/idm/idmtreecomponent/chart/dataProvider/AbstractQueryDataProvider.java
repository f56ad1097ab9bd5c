package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.QueryExecutor;

import java.util.List;

/**
 * Base data provider that runs a query string on the database to retrieve the needed data
 */
public abstract class AbstractQueryDataProvider<ObjectType> extends EdtDataProvider implements QueryDataProvider {

  /**
   * @return class of the objects the query result is mapped to
   */
  protected abstract Class<ObjectType> getObjectTypeClass() ;

  /**
   * Runs the query synchronously. EdtDataProvider calls retrieveData from its background worker,
   * so the database call stays off the EDT.
   */
  @Override
  public List<ObjectType> retrieveData() {
    return QueryExecutor.executeQuery(getSqlQuery(), getParameters(), getColumnTypes(), getObjectTypeClass());
  }

}
