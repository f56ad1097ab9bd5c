/*
 * Ensures a map has an entry for a key; if it is missing, an instance is created reflectively from
 * klass.
 */
package com.hp.nis.idm.common;

import java.util.Map;

/**
 * Utility methods
 */
public class MapUtil
{
    @SuppressWarnings("unchecked")
    public static <K,V> void checkKey(Map<K,V> m, K key, Class klass)
    {
        // A key that maps to null counts as present and is left alone.
        if(!m.containsKey(key))
        {
            try{
                m.put(key, (V)klass.newInstance());
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    } 
}
