package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PortMapperTest {

	@Test
	void portNamesAndNumbersMapBothWays() {
		assertEquals("443", PortMapper.mapPortNameToNumber("https"));
		assertEquals("dhcp", PortMapper.mapPortNumberToName("68"));
		assertEquals("21-22", PortMapper.mapPortNameToNumber("ftp"));
		assertNull(PortMapper.mapPortNameToNumber("gopher"));
		assertTrue(" ssh ,http,".matches(PortMapper.MULTIPLE_PORT_NAME_REGEX));
		assertFalse("ssh".matches(PortMapper.MULTIPLE_PORT_NAME_REGEX));
	}

	@Test
	void protocolNamesAndNumbersMapBothWays() {
		assertEquals(6, ProtocolMapper.mapProtocolNameToNumber("TCP"));
		assertEquals("ESP", ProtocolMapper.mapProtocolNumberToName(50));
		assertEquals(-1, ProtocolMapper.mapProtocolNameToNumber("IP"));
	}
}
