package com.hp.nis.idm.idmconfigurator;

/**
 * A utility class used to map events to event severity values.
 */

public class EventMap {

    /*******************
     * Category
     *****************/
    final public static String CATEGORY = "IDMConfigJCoreEvents";   
    
    
    /*******************
     * Errors
     *****************/
    final public static long DELETE_EVENTS_UPDATE = 1L;
    /**
     * Both ids share CATEGORY, so their values must stay distinct.
     */
    final public static long PORT_DISABLED = 2L;
}
