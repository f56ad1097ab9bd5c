// Stand-in for the host's MacFormatter: tells whether a text is a MAC address.
package com.hp.nis.util;

public class MacFormatter
{
    /** Six two-digit hex groups separated by ":" or "-", three four-digit groups separated by ".", or 12 hex digits. */
    public static boolean isValidMac(String mac)
    {
        return mac != null && mac.trim().matches("(?i)[0-9a-f]{2}([:-])[0-9a-f]{2}(\\1[0-9a-f]{2}){4}|[0-9a-f]{4}\\.[0-9a-f]{4}\\.[0-9a-f]{4}|[0-9a-f]{6}-?[0-9a-f]{6}");
    }
}
