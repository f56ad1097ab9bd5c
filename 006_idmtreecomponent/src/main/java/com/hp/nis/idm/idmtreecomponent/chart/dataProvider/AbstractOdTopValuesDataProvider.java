package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

/**
 * Base On Demand data provider that returns several top values
 * 
 * @param <DataType> data type contained in the managed list
 */
public abstract class AbstractOdTopValuesDataProvider<DataType> extends
                AbstractOnDemandDataProvider<DataType> implements TopValuesChartDataProvider<DataType> {

  /**
   * A value of -1 can never be a real item count, so it can serve as a marker that differs from
   * every topValue.
   */
  protected static Integer ALL_SESSIONS = -1;

  /**
   * Five items until setTopValue is called.
   */
  protected int topValue = 5;

  /**
   * Set the number of top items to return
   * 
   * @param topValue
   */
  public void setTopValue(int topValue) {
    // Stored before updateData so that the retrieval started there reads the new count.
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
