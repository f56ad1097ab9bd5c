/*
 * Writes two RADIUS clients into the client group XML and checks the namespace. It then reads them
 * back in order and checks that input that cannot be parsed gives an empty list rather than an
 * error.
 */
package com.hp.nis.idm.common.radius;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.common.radius.jaxme.impl.RadiusClientElementImpl;

import java.util.List;

import org.junit.jupiter.api.Test;

/** S10: the RADIUS client list travels as radiusClientGroup XML. */
class RadiusClientXmlTest {

	private static RadiusClientElement client(String ip, String secret) {
		RadiusClientElement c = new RadiusClientElementImpl();
		c.setClient(ip);
		c.setSecret(secret);
		c.setShortName("sw-" + ip);
		c.setSubnetMask("255.255.255.255");
		return c;
	}

	@Test
	void clientsRoundTripThroughTheXml() throws Exception {
		// The first secret holds an ampersand, so the round trip shows it is escaped on writing
		// and restored on reading.
		String xml = RadiusXMLProxy.createRadiusClientXML(List.of(client("10.0.0.1", "a&b"), client("10.0.0.2", "c")));
		assertTrue(xml.contains("http://jaxme.radius.common.idm.nis.hp.com"), xml);

		List<RadiusClientElement> back = RadiusXMLProxy.getClientConfigFromXml(xml);
		assertEquals(2, back.size());
		assertEquals("10.0.0.1", back.get(0).getClient());
		assertEquals("a&b", back.get(0).getSecret());
		assertEquals("sw-10.0.0.2", back.get(1).getShortName());
		// Broken XML yields an empty list instead of an exception.
		assertTrue(RadiusXMLProxy.getClientConfigFromXml("<broken").isEmpty());
	}
}
