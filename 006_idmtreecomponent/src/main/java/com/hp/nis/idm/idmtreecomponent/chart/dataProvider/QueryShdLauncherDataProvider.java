package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.nis.idm.common.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A convenience class that implements the {@link ShDetailsLauncherDataProvider} for queries.
 *
 * It implements the {@link #getConditionList(Object[])} function, leaving the rest of the functions to be implemented
 * by the sub class.
 */
public abstract class QueryShdLauncherDataProvider<DataType> extends UpdatableShListenerDataProvider
        implements ShDetailsLauncherDataProvider<DataType> {


    /* Protected functions
     * ----------------------------------------------------------------------------------------------------------- */


    /**
     * This is a convenience function that will be used to create the list of conditions that will be used to execute
     * a query to obtain the information that will be displayed in the Selection History details dialog.
     *
     * This function will create a list that will contain Pair objects representing a type of the conditions and the
     * list of conditions for this type to be executed. The list starts from {@link #initConditionList()} and, when
     * elements are given, gets one more Pair holding the condition of each element.
     *
     * @param elements Selection of elements of the current selection to generate the condition that will be used for
     *                 executing the query to retrieve the details information
     * @return a List of Pairs containing the type of condition in the first part of the Pair and a list of values for
     * the conditions.
     */
    protected List<Pair<String, List<? extends Object>>> getConditionList(DataType... elements) {
        // The starting list comes from the subclass and may be null.
        List<Pair<String, List<? extends Object>>> conditionList = initConditionList();
        // With null or empty elements, the initConditionList() result is returned unchanged, even
        // if it is null.
        if (elements != null && elements.length > 0) {
            // A list is created only when initConditionList() gave null. Otherwise the new pair is
            // appended to the returned list, which must therefore be mutable.
            conditionList = (conditionList != null) ? conditionList : new ArrayList<Pair<String, List<? extends Object>>>();
            // All selected elements share one pair. For example, two selected locations give
            // [("Location", [loc1, loc2])].
            Pair<String, List<? extends Object>> pair = new Pair(getConditionType(), new ArrayList());
            List<Object> conditions = (List<Object>) pair.getObjectB();
            conditionList.add(pair);
            // Conditions keep the selection order, and duplicate elements produce duplicate
            // conditions.
            for (DataType element : elements) {
                conditions.add(getCondition(element));
            }
        }

        return conditionList;
    }


    /**
     * Initialize the list that contains the list of conditions to be used to execute the query to retrieve the details
     * information.
     * @return the list that contains the list of conditions to be used to execute the query to retrieve the details
     * information
     */
    protected abstract List<Pair<String, List<? extends Object>>> initConditionList();


    /**
     * Convenience function that retrieves the type of the condition that will be used when the element is selected from
     * this series.
     *
     * @return the type of the condition used when elements are selected from the series.
     */
    protected abstract String getConditionType();


    /**
     * Convenience function to retrieve the value that should be used as the condition to retrieve the details of one
     * element of the series.
     * @param element element being accessed
     * @return the condition value for the given element.
     */
    protected abstract Object getCondition(DataType element);
}
