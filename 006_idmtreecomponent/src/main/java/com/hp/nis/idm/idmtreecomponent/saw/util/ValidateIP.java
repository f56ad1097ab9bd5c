package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.phluid.Resource;

public class ValidateIP {
	
	private static Resource res = new Resource(
			"com.hp.nis.idm.idmtreecomponent.saw.resource.ValidateIP");
	/**
	 * Returns an empty string when the address is accepted, else a message. Later checks overwrite
	 * earlier ones. The input needs four dot-separated integers, or parsing throws.
	 */
	public static String validIP(String ipTemp) {
		String msg ="";
		String[] ips = ipTemp.split("\\.");
		//get the octets
		int firstOct = Integer.parseInt(ips[0]);
		int SecondOct = Integer.parseInt(ips[1]);
		int ThirdOct = Integer.parseInt(ips[2]);
		int FourOct = Integer.parseInt(ips[3]);
				
		//check if valid IP address
		//check if it's an invalid local address
		if(ipTemp.equals("0.0.0.0")){
			msg = res.getString("ipInvalidLocalAddress");
		}
		//check if it's a Loopback Address
		if(ipTemp.equals("127.0.0.1")){
			msg = res.getString("ipLoopbackAddress");
		}
		//check if it's a reserved, but accessible address, but broadcast is denied
		if(ipTemp.equals("255.255.255.255")){
			msg = res.getString("ipBroadcastDenied");
		}
		// check if it's a Multicast address
		if(firstOct>=224&&firstOct<=239){
			msg = res.getString("ipMulticastAddress");
		}
		//check if it's a reserved address
		if(ipTemp.startsWith("223.255.255.")){
			msg = res.getString("ipReserved");
		}else if(firstOct>=240&&firstOct<=255){
			if(SecondOct<255||ThirdOct<255||FourOct<255){
				msg = res.getString("ipReserved");
			}
		}
		return msg;
	}
}
