// Stand-in for the host's LocalPropertiesIF: reads typed values of the central property store.
package com.hp.nis.cpr;

public interface LocalPropertiesIF
{
    String getString(String section, String key, String defaultValue);

    int getInteger(String section, String key, int defaultValue);

    /** A copy of the subtree at the path ("Global.IDMImport"), or null when there is none. */
    com.hp.jcore.util.PropertyDB getSubTree(String path);

    /** Replaces the subtree at the path with the given one. */
    void storeSubTree(String path, com.hp.jcore.util.PropertyDB tree);

    boolean getBoolean(String section, String key, boolean defaultValue);

    long getLong(String section, String key, long defaultValue);

    /** The subtree at the path ("Local.IDMWarnings") of this machine's tree, or null; store() writes it back. */
    com.hp.jcore.util.PropertyDB getSharedLocalSubTree(String path);

    // ---- members of the configurator (part 003)

    default String getString(String section, String key) { return getString(section, key, null); }
}
