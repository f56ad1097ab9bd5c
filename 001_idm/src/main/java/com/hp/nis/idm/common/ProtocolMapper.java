/*
 * Translates IP protocol names to numbers and back from one alternating array, building each map
 * lazily on first lookup, and tests names against a short well-known list. Name lookups are exact
 * and case-sensitive; a missing name gives -1 and a missing number gives null.
 */
package com.hp.nis.idm.common;

import java.util.HashMap;
import java.util.Map;

/**
 * ProtocolMapper maps numerical protocol identifiers
 * to their "name" equivalent
 */

public class ProtocolMapper {

	/**
	 * IPSEC and ESP both hold 50, so the number-to-name map keeps the later ESP while both names
	 * map to 50.
	 */
	private static final String[] PROTOCOLS = new String[] {"ICMP", "1", "IPSEC", "50", "IGMP", "2", 
    	"UDP", "17", "TCP", "6", "VRRP", "112", "PIM", "103", "OSPF", "89", "AH", "51", "ESP", "50",
    	"GRE", "47", "IP-in-IP", "94"};

  	public static final String[] WELL_KNOWN_PROTOCOLS = new String[]{"IP", "TCP", "UDP"};

  	public static final String[] RECOGNIZED_PROTOCOLS = new String[]{"AH", "ESP", "GRE", "ICMP",
  	    		"IGMP", "IPSEC", "IP-in-IP", "OSPF", "PIM", "VRRP"};
  	public static final String IP_PROTOCOL = "IP";
  	public static final String UDP_PROTOCOL = "UDP";
  	public static final String TCPIP_PROTOCOL = "TCP";
	
	private static volatile Map<String, Integer> _stringToInt;
	private static volatile Map<Integer, String> _intToString;
	
	public static String mapProtocolNumberToName(int proto) {
		if(_intToString  == null)
			buildIntToStringMap();
		return _intToString.get(proto);
	}
	
	public static int mapProtocolNameToNumber(String protoName) {
		if(_stringToInt == null)
			buildStringToIntMap();
		Integer i = _stringToInt.get(protoName);
		// HashMap.get returns null for unknown names, so the result is checked before unboxing;
		// "tcp" in lower case gives -1.
		return i == null ? -1 : i.intValue();
	}
	
	public static boolean isAWellKnownProtocol(String s) {
		boolean retVal = false;
		if(s != null) {
			// Stops at the first exact match; null input returns false, and "IP" counts even
			// though PROTOCOLS has no entry for it.
			for(int i = 0; i < WELL_KNOWN_PROTOCOLS.length && !retVal; ++i)
				retVal = WELL_KNOWN_PROTOCOLS[i].equals(s);
		}
		return retVal;
	}
	
	private static void buildStringToIntMap() {
		Map<String, Integer> m = new HashMap<String, Integer>();
		for(int i = 0; i < PROTOCOLS.length; i += 2) {
			m.put(PROTOCOLS[i], Integer.valueOf(PROTOCOLS[i+1]));
		}
		_stringToInt = m;
	}
	
	private static void buildIntToStringMap() {
		Map<Integer, String> m = new HashMap<Integer, String>();
		for(int i = 0; i < PROTOCOLS.length; i += 2) {
			m.put(Integer.valueOf(PROTOCOLS[i+1]), PROTOCOLS[i]);
		}
		_intToString = m;
	}
}
