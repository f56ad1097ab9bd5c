// Stand-in for the host's LocalPropertiesIF: reads typed values of the central property store.
package com.hp.nis.cpr;

public interface LocalPropertiesIF
{
    String getString(String section, String key, String defaultValue);

    int getInteger(String section, String key, int defaultValue);
}
