/*
 * Constants naming a tree event category and its deploy-needed flag.
 */
package com.hp.nis.idm.idmtreecomponent;

public class EventMap
{
    public static final String CATEGORY   = "IDMTreeEventCategory";
    public static final long DEPLOY_NEEDED = 0x00000001L;
}
