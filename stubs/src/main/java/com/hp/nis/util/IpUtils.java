// Stand-in for the host's com.hp.nis.util.IpUtils: IPv4 address helpers.
package com.hp.nis.util;

public class IpUtils
{
    /** Whether the address lies in the subnet; a blank mask means the single host. False for text that is no IPv4 address. */
    public static boolean isIpAddrInSubnet(String address, String subnet, String mask)
    {
        try
        {
            long m = mask == null || mask.trim().isEmpty() ? 0xffffffffL : toLong(mask);
            return (toLong(address) & m) == (toLong(subnet) & m);
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    private static long toLong(String address)
    {
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4)
            throw new IllegalArgumentException(address);
        long value = 0;
        for (String part : parts)
        {
            int b = Integer.parseInt(part);
            if (b < 0 || b > 255)
                throw new IllegalArgumentException(address);
            value = (value << 8) | b;
        }
        return value;
    }

    /** Compares two texts token by token (tokens split at the separator): numbers by value, other tokens as text; a prefix comes first. */
    public static int compareTokenStrings(String a, String b, String separator)
    {
        String[] x = a.split(java.util.regex.Pattern.quote(separator));
        String[] y = b.split(java.util.regex.Pattern.quote(separator));
        for (int i = 0; i < x.length && i < y.length; i++)
        {
            int result;
            try
            {
                result = Long.compare(Long.parseLong(x[i].trim()), Long.parseLong(y[i].trim()));
            }
            catch (NumberFormatException e)
            {
                result = x[i].compareTo(y[i]);
            }
            if (result != 0)
                return result;
        }
        return Integer.compare(x.length, y.length);
    }
}
