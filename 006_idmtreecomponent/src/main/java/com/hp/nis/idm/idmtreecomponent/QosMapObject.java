/*
 * Converts QoS priority numbers 0 to 7 to display names and back. mapQosIntToString returns null
 * outside 0..7. mapQosStringToInt matches names exactly and case-sensitively, and it returns 0
 * ("Normal") for any name that matches none of them. QOS_STRINGS lists the names for values 1, 2,
 * 0, 3 through 7, so an array index does not equal a priority value.
 */
package com.hp.nis.idm.idmtreecomponent;

public final class QosMapObject {


    private static final int MAX = 7;
    private static final int MIN = 0;

	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int ZERO = 0;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;

	public static final String ZERO_STR = "Normal";
	public static final String TWO_STR = "Low";
	public static final String ONE_STR = "Lowest";
	public static final String THREE_STR = "Normal-Medium";
	public static final String FOUR_STR = "Medium";
	public static final String FIVE_STR = "Medium-High";
	public static final String SIX_STR = "High";
	public static final String SEVEN_STR = "Highest";

	/**
	 * Example: index 0 holds "Lowest", which maps to 1, and index 2 holds "Normal", which maps to
	 * 0; the array runs from the lowest label to the highest.
	 */
	public static final String[] QOS_STRINGS = {ONE_STR,TWO_STR,ZERO_STR,THREE_STR,
		FOUR_STR,FIVE_STR,SIX_STR,SEVEN_STR};

	public static String mapQosIntToString(int qos) {
		String name = null;

		// Values outside the range skip the switch and return null; for example, 8 or -1 gives
		// null.
		if ((qos <= MAX) && (qos >= MIN)) {
			switch (qos) {
			case ZERO:
				name = ZERO_STR;
				break;
			case ONE:
				name = ONE_STR;
				break;
			case TWO:
				name = TWO_STR;
				break;
			case THREE:
				name = THREE_STR;
				break;
			case FOUR:
				name = FOUR_STR;
				break;
			case FIVE:
				name = FIVE_STR;
				break;
			case SIX:
				name = SIX_STR;
				break;
			case SEVEN:
				name = SEVEN_STR;
				break;
			}
		}

		return name;
	}

	public static int mapQosStringToInt(String name) {
		// This starting value is the result when no name matches, so "normal" in lowercase yields
		// 0, the same as "Normal".
		int qos = ZERO;
		boolean found = false;

		// name must be non-null, since equals is called on it.
		if (name.equals(ZERO_STR)) {
			qos = ZERO;
		} else if (name.equals(ONE_STR)) {
			qos = ONE;
		} else if (name.equals(TWO_STR)) {
			qos = TWO;
		} else if (name.equals(THREE_STR)) {
			qos = THREE;
		} else if (name.equals(FOUR_STR)) {
			qos = FOUR;
		} else if (name.equals(FIVE_STR)) {
			qos = FIVE;
		} else if (name.equals(SIX_STR)) {
			qos = SIX;
		} else if (name.equals(SEVEN_STR)) {
			qos = SEVEN;
		}

		return qos;
	}

}
