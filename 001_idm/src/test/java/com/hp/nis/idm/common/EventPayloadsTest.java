/*
 * Checks the text and lookups of event payloads: the session end summary, failure messages read
 * from a resource bundle, deployer status text chosen by stage, and the shape of RADIUS
 * configuration category names.
 */
package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** S1-S5 and S18: the vocabulary and payloads of the event bus. */
class EventPayloadsTest {

	@Test
	void sessionEndTextNamesTheTerminationCauseAndTheMac() {
		SessionEndInfo info = new SessionEndInfo();
		info.userName = "alice";
		info.callingStationID = "00:11:22:33:44:55";
		info.terminateCause = RadiusSessionTerminationCausesConsts.LOST_CARRIER;
		// An input octet count of -1 prints as 4294967295, so the field is shown as an unsigned
		// 32-bit value.
		info.inputOctets = -1;
		String text = info.toString();
		assertTrue(text.contains(" MAC Address : 00:11:22:33:44:55"), text);
		// No IP address was set, so the text reads Unknown.
		assertTrue(text.contains(" IP Address : Unknown"), text);
		assertTrue(text.contains(" Input octects : 4294967295"), text);
		// The summary ends with the cause name looked up by numeric code; the same cause is
		// fetched here as code 2, and its name must not be empty.
		assertTrue(text.endsWith(" Terminate cause : " + RadiusSessionTerminationCausesConsts.getName(2)), text);
		assertFalse(RadiusSessionTerminationCausesConsts.getName(2).isEmpty());
	}

	@Test
	void failureReasonsComeFromTheBundle() {
		assertEquals("Access is not permitted at this time", AccessRequestFailureMsg.getFailureMsg(AccessRequestFailureCodesIF.IDM_DM, AccessRequestFailureCodesIF.TIME_DOES_NOT_PERMIT));
		assertEquals("The RADIUS server rejected the user", AccessRequestFailureMsg.getFailureMsg(AccessRequestFailureCodesIF.RADIUS_ERROR, 7));
		// A code with no bundle entry falls back to Unknown reason instead of failing.
		assertEquals("Unknown reason", AccessRequestFailureMsg.getFailureMsg(AccessRequestFailureCodesIF.IDM_DM, 99));
	}

	@Test
	void deployerStatusTextFollowsTheStage() {
		assertEquals(DeployerStatusInfo.CONFIG_CREATED_TEXT, new DeployerStatusInfo("10.0.0.1", "r", 20, "t").getStatusText());
		// Stage 50 has no text of its own and gives UNKNOWN. With the five-argument constructor,
		// the given text wins over the stage, even when the stage is -1.
		assertEquals("UNKNOWN", new DeployerStatusInfo("10.0.0.1", "r", 50, "t").getStatusText());
		assertEquals("custom", new DeployerStatusInfo("10.0.0.1", "r", -1, "t", "custom").getStatusText());
	}

	@Test
	void radiusConfigCategoriesShareTheIdmPrefix() {
		String perClient = EventMap.getRadiusConfigCategory("10.0.0.1", "10.0.0.2", 3);
		// Category names join the prefix and each argument with bars, so a per-client name starts
		// with the name built from the first address alone.
		assertEquals("CategoryRadiusConfig|10.0.0.1|10.0.0.2|3", perClient);
		assertTrue(perClient.startsWith(EventMap.getRadiusConfigCategory("10.0.0.1")));
		assertTrue(EventMap.getRadiusConfigCategory("10.0.0.2", 0).endsWith("|10.0.0.2|0"));
	}
}
