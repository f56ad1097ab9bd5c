package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

/**
 * Base data provider that returns several top values for a particular user
 * 
 * @param <DataType> data type contained in the managed list
 */
public abstract class AbstractUserTopValuesDataProvider<DataType> extends AbstractUserLoginsDataProvider<DataType>
        implements TopValuesChartDataProvider<DataType> {

  /**
   * Five items until setTopValue is called.
   */
  protected int topValue = 5;

  /**
   * Constructs top user logins data provider
   * 
   * @param userId user id
   */
  public AbstractUserTopValuesDataProvider(Long userId) {
    super(userId);
  }

  /**
   * Set the number of top items to return
   * 
   * @param topValue
   */
  public void setTopValue(int topValue) {
    // Set before updateData so the retrieval reads the new count. getTopValue therefore reports
    // the pending count before the refreshed data arrives.
    this.topValue = topValue;
    updateData();
  }

  /**
   * Get the number of top items this data provider returns or will return with the next update.
   * 
   * @return
   */
  public int getTopValue() {
    return topValue;
  }

}
