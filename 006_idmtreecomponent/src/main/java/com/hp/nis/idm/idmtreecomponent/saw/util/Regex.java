package com.hp.nis.idm.idmtreecomponent.saw.util;

import java.util.regex.Pattern;

/**
 *
 * Defines the regular expressions to be used with port filtering
 * 
 */
public interface Regex {

	/* Character Patterns */
	public static final String BLANK = "\\s*"; //$NON-NLS-1$
	/**
	 * Blanks around the hyphen and comma are optional, so "1-4" and "1 - 4" both match.
	 */
	public static final String HYPHEN = BLANK + "\\-" + BLANK; //$NON-NLS-1$
	public static final String SEPARATOR = BLANK + "," + BLANK; //$NON-NLS-1$

	/* Object Patterns */
	public static final String CHASSIS_PORT = "([a-zA-Z]\\d+)"; //$NON-NLS-1$
	public static final String STACKABLE_PORT = "(\\d+)"; //$NON-NLS-1$
	/**
	 * A port is a letter followed by digits, e.g. "A12", or digits alone, e.g. "5". A range may
	 * mix both forms, and its ends are not checked for order.
	 */
	public static final String DEVICE_PORT = "(" + CHASSIS_PORT + "|" + STACKABLE_PORT + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String DEVICE_PORT_RANGE = "(" + DEVICE_PORT + HYPHEN + DEVICE_PORT + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final String DEVICE_PORT_ENTRY = "(" + DEVICE_PORT + "|" + DEVICE_PORT_RANGE + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * The whole string must be a comma list of ports or ranges, e.g. " A1-A4, 7, 9 - 12 ". An
	 * empty string does not match.
	 */
	public static final String DEVICE_PORTS = "^" + BLANK
			+ DEVICE_PORT_ENTRY + "(" + SEPARATOR + DEVICE_PORT_ENTRY + ")*" + BLANK + "$"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/* Conditional Patterns */
	public static final String TRAILING_COMMAS = "(," + BLANK + ",)+"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * These two patterns match any doubled comma or dash with only blanks between, e.g. "1,,2" or
	 * "1- -3", not only at the end.
	 */
	public static final String TRAILING_DASHES = "(-" + BLANK + "-)+"; //$NON-NLS-1$ //$NON-NLS-2$

	/* Compiled Object Patterns */
	public static final Pattern DEVICE_PORT_PATTERN = Pattern.compile(DEVICE_PORT);
	public static final Pattern DEVICE_PORT_RANGE_PATTERN = Pattern.compile(DEVICE_PORT_RANGE);
	public static final Pattern DEVICE_PORTS_PATTERN = Pattern.compile(DEVICE_PORTS);

	/* Compiled Conditional Patterns */
	public static final Pattern TRAILING_COMMAS_PATTERN = Pattern.compile(TRAILING_COMMAS);
	public static final Pattern TRAILING_DASHES_PATTERN = Pattern.compile(TRAILING_DASHES);

	/* Trimming Patterns */
	public static final Pattern DEVICE_PORTNAME_PATTERN = Pattern.compile("^" + DEVICE_PORT + "$"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * The anchored forms test that a whole string is one port or one range. The unanchored
	 * patterns above find them inside longer text.
	 */
	public static final Pattern DEVICE_PORTRANGE_PATTERN = Pattern.compile("^" + DEVICE_PORT_RANGE + "$"); //$NON-NLS-1$ //$NON-NLS-2$

	/* IP Address pattern */
	public static final String BYTE = "(0|(1\\d?|[3-9])\\d?|2([0-4]\\d?|[5][0-5]?|[6-9])?)";
	public static final String IP_ADDRESS = "^(" + BYTE + "\\.){3}" + BYTE + "$";

}
