/*
 * Top-values chart provider that also opens session details. It supplies a tooltip, description,
 * label and y value for each element, plus a legend ordering and an overall description.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import ilog.views.chart.IlvLegendItem;

import java.util.Comparator;

public interface TopValuesChartDataProvider<DataType> extends ShDetailsLauncherDataProvider<DataType>,
        TopValuesDataProvider {
    Comparator<IlvLegendItem> getLegendItemComparator();

    String getDescription();

    String getTooltip(DataType element);

    String getDescription(DataType element);

    String getItemLabel(DataType element);

    Integer getYValue(DataType element);
}
