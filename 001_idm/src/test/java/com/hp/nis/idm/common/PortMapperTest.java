/*
 * Checks the lookups between port names and numbers and between protocol names and numbers, how
 * calling station IDs are classed, and the text for a QoS value of -1.
 */
package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PortMapperTest {

	@Test
	void portNamesAndNumbersMapBothWays() {
		assertEquals("443", PortMapper.mapPortNameToNumber("https"));
		assertEquals("dhcp", PortMapper.mapPortNumberToName("68"));
		// A name can map to a range, written as low-high.
		assertEquals("21-22", PortMapper.mapPortNameToNumber("ftp"));
		assertNull(PortMapper.mapPortNameToNumber("gopher"));
		// The multi-name pattern needs at least one comma and allows spaces and a trailing comma;
		// a single name does not match.
		assertTrue(" ssh ,http,".matches(PortMapper.MULTIPLE_PORT_NAME_REGEX));
		assertFalse("ssh".matches(PortMapper.MULTIPLE_PORT_NAME_REGEX));
	}

	@Test
	void protocolNamesAndNumbersMapBothWays() {
		assertEquals(6, ProtocolMapper.mapProtocolNameToNumber("TCP"));
		assertEquals("ESP", ProtocolMapper.mapProtocolNumberToName(50));
		// A protocol name with no number gives -1, whereas an unknown port name gives null.
		assertEquals(-1, ProtocolMapper.mapProtocolNameToNumber("IP"));
	}

	@Test
	void callingStationIdsAreToldApart() {
		assertTrue(new CallingStationID("00-11-22-33-44-55").isMacAddress());
		assertEquals("10.1.2.3", new CallingStationID("10.1.2.3").getIPAddress());
		// An ID with too few parts, or with a part over 255, is not read as an IP address.
		assertNull(new CallingStationID("10.1.2").getIPAddress());
		assertNull(new CallingStationID("10.1.2.300").getIPAddress());
		assertTrue(new CallingStationID("alice").isUnknownAddressType());
		// Letters, with or without digits, make an ID of unknown type.
		assertTrue(new CallingStationID("bob1").isUnknownAddressType());
		assertEquals("No override", QosMapObject.mapQosIntToString(-1));
	}
}
