/*
 * Translates between service names and port strings in both directions, using one flat name and
 * number array and building each lookup map lazily on first use. Both maps hold strings, so a port
 * is looked up as text such as "80", and a miss returns null.
 */
package com.hp.nis.idm.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps numerical ports to their "name" equivalent
 */
public class PortMapper {

	/**
	 * Matches one lower-case service name with optional whitespace around it, e.g. " ssh ".
	 */
	public final static String PORT_NAME_REGEX =
	"(\\s)*(bgp|dns|ftp|http|https|imap4|imap3|syslog|ldap|nntp|pop2|pop3|smtp|telnet|bootpc|bootps|dhcp|ntp|radius|ssh|rip|snmp|snmp-trap|tftp)(\\s)*";
	/**
	 * Matches zero or more names, each followed by a comma, so "http, ssh," and the empty string
	 * both match.
	 */
	public final static String MULTIPLE_PORT_NAME_REGEX = "(" + PORT_NAME_REGEX + ",)*";
	
	/**
	 * Alternating name and number pairs; each step reads i+1, so the length must stay even. Two
	 * names share "68", and the number-to-name map keeps the later entry, "dhcp".
	 */
	private static final String[] PORT_NAMES = new String[] {"bgp", "179", "dns", "53",
		"ftp", "21-22", "http", "80", "https", "443", "imap4", "143", "imap3", "220", "ldap", "389", 
		"nntp", "119", "pop2", "109", "pop3", "110", "smtp", "25", "telnet", "23", "bootpc", "68", "dhcp", "68",
		"bootps", "67", "ntp", "123", "radius", "1812", "rip", "520", "snmp", "161", "snmp-trap", "162", 
    	"tftp", "69", "ssh", "22", "syslog", "514"};
	
	/**
	 * Null until the first lookup; if two threads race, each may build a map and the last write
	 * wins, with the same entries.
	 */
	private static volatile Map<String, String> _nameToNumber;
	private static volatile Map<String, String> _numberToName;

	public static String mapPortNumberToName(String proto) {
		if(_numberToName  == null)
			buildIntToStringMap();
		return _numberToName.get(proto);
	}
	
	public static String mapPortNameToNumber(String protoName) {
		if(_nameToNumber == null)
			buildStringToIntMap();
		return _nameToNumber.get(protoName);
	}
	
	private static void buildStringToIntMap() {
		Map<String, String> map = new HashMap<String, String>();
		for(int i = 0; i < PORT_NAMES.length; i += 2) {
			map.put(PORT_NAMES[i], PORT_NAMES[i+1]);
		}
		_nameToNumber = map;
	}
	
	private static void buildIntToStringMap() {
		Map<String, String> map = new HashMap<String, String>();
		for(int i = 0; i < PORT_NAMES.length; i += 2) {
			map.put(PORT_NAMES[i+1], PORT_NAMES[i]);
		}
		_numberToName = map;
	}
}
