/*
 * Converts QoS priority values 0 to 7 to display labels and back. Values outside 0..7 give
 * NO_OVERRIDE, and labels that match no constant map to ZERO.
 */
package com.hp.nis.idm.common;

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
	public static final String NO_OVERRIDE = "No override";
	
	/**
	 * Ordered by label from lowest to highest, not by number: index 2 holds "Normal", which is
	 * value 0.
	 */
	public static final String[] QOS_STRINGS = new String[]{ ONE_STR, TWO_STR, ZERO_STR, THREE_STR, FOUR_STR, FIVE_STR, SIX_STR, SEVEN_STR};
        
	public static String mapQosIntToString(int i) {
		String s = NO_OVERRIDE;
		
		// -1 and 8 return NO_OVERRIDE here; inside the range, 0 gives "Normal" and 1 gives
		// "Lowest".
		if(i > MAX || i < MIN)
			return s;
		
		switch (i) {
		case ZERO:
			s = ZERO_STR;
			break;
		case ONE:
			s = ONE_STR;
			break;
		case TWO:
			s = TWO_STR;
			break;
		case THREE:
			s = THREE_STR;
			break;
		case FOUR:
			s = FOUR_STR;
			break;
		case FIVE:
			s = FIVE_STR;
			break;
		case SIX:
			s = SIX_STR;
			break;
		case SEVEN:
			s = SEVEN_STR;
			break;
		default:
			s = NO_OVERRIDE;
		}
			
		return s;
	}

	public static int mapQosStringToInt(String s) {
		// Any label not listed, including NO_OVERRIDE, leaves i at ZERO; matching is
		// case-sensitive, and a null argument throws NullPointerException from s.equals.
		int i = ZERO;
		if(s.equals(ZERO_STR)) i = ZERO;
		else
		if(s.equals(ONE_STR)) i=ONE;
		else
		if(s.equals(TWO_STR)) i=TWO;
		else
		if(s.equals(THREE_STR)) i=THREE;
		else
		if(s.equals(FOUR_STR)) i=FOUR;
		else
		if(s.equals(FIVE_STR)) i=FIVE;
		else
		if(s.equals(SIX_STR)) i=SIX;
		else
		if(s.equals(SEVEN_STR)) i=SEVEN;
		return i;
	}
}
