// Stand-in for the host's MacFormatter: tells whether a text is a MAC address.
package com.hp.nis.util;

public class MacFormatter
{
    /** Six two-digit hex groups separated by ":" or "-", three four-digit groups separated by ".", or 12 hex digits. */
    public static boolean isValidMac(String mac)
    {
        return mac != null && mac.trim().matches("(?i)[0-9a-f]{2}([:-])[0-9a-f]{2}(\\1[0-9a-f]{2}){4}|[0-9a-f]{4}\\.[0-9a-f]{4}\\.[0-9a-f]{4}|[0-9a-f]{6}-?[0-9a-f]{6}");
    }

    // ---- formatting the deployer uses (part 007)

    /** The MAC address as 12 hex digits, lower case, without separators. */
    public static String convert2hex(String mac)
    {
        return mac == null ? null : mac.replaceAll("[^0-9A-Fa-f]", "").toLowerCase();
    }

    /** As convert2hex(mac); a style of 1 gives upper case. */
    public static String convert2hex(String mac, int style)
    {
        String hex = convert2hex(mac);
        return hex != null && style == 1 ? hex.toUpperCase() : hex;
    }

    /** The MAC's hex digits as a number ("00:11:22:33:44:55" is 0x001122334455). */
    public static long convert2long(String mac)
    {
        String hex = convert2hex(mac);
        return hex == null || hex.isEmpty() ? 0L : Long.parseLong(hex, 16);
    }
}
