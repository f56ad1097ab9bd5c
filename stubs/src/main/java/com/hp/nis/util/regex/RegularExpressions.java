// Stand-in for the host's com.hp.nis.util.regex.RegularExpressions: the console's validation patterns.
package com.hp.nis.util.regex;

public class RegularExpressions {
    private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

    /** A dotted IPv4 address, four octets of 0 to 255. */
    public static String getIPValidationRegularExpression() {
        return OCTET + "(\\." + OCTET + "){3}";
    }
}
