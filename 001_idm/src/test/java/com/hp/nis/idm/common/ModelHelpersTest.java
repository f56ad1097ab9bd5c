/*
 * Exercises helpers over stored model objects. It reads and writes access policy rule attributes
 * across a store and load, and turns an access control entry into a filter rule line. It tells an
 * agent's kind from stored service information, and keeps a user's password encrypted in the model
 * while reading it back in clear.
 */
package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.StorableObject;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.model.Location;
import com.hp.nis.model.NetworkResource;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.User;

import org.junit.jupiter.api.Test;

/** S6, S7, S8 and S15: helpers over the stored model objects. */
class ModelHelpersTest {

	@Test
	void ruleAttributesSurviveTheStoreAndLoadTheirObjects() {
		AccessProfile profile = new AccessProfile();
		profile.setName("guest");
		profile.setIsDefault(true);
		// A default access profile is stored first; the loaded default rule is then expected to
		// carry an access profile.
		profile.store();
		Location location = new Location();
		location.setName("lobby");
		location.store();

		AccessPolicyRule rule = APolicyRuleMapObject.createDefaultAccessPolicyRule();
		assertNotNull(rule);
		APolicyRuleMapObject.setLocationAttribute(rule, location);
		APolicyRuleMapObject.setSSIDAttribute(rule, "corp");
		rule.store();

		// Loading by id gives back the stored location as the same instance, as assertSame
		// requires.
		AccessPolicyRule loaded = (AccessPolicyRule) StorableObject.load(rule.getDbid());
		assertSame(location, APolicyRuleMapObject.getLocationAttribute(loaded));
		assertNotNull(APolicyRuleMapObject.getAccessProfileAttribute(loaded));
		assertEquals("corp", APolicyRuleMapObject.getSSIDAttribute(loaded));
		// Attributes never set read back as ANY, or null for time, and the any-location and
		// any-time flags follow which attributes were set.
		assertEquals("ANY", APolicyRuleMapObject.getSystemAttribute(loaded));
		assertNull(APolicyRuleMapObject.getTimeAttribute(loaded));
		assertFalse(loaded.getIsAnyLocation());
		assertTrue(loaded.getIsAnyTime());
		assertEquals("ANY", APolicyRuleMapObject.getClientStateString(loaded.getClientState()));

		GlobalRule global = new GlobalRule();
		// On a global rule the profile name REJECT sets the reject flag instead of naming a
		// profile.
		APolicyRuleMapObject.setAccessProfileAttribute(global, "REJECT");
		assertTrue(global.getIsReject());
	}

	@Test
	void aceBecomesOneFilterRuleLine() {
		NetworkResource resource = new NetworkResource();
		resource.setProtocol("TCP");
		resource.setIp("10.2.0.0");
		resource.setIpCidr(16);
		resource.setPortList("80,443");
		AccessControlEntry ace = new AccessControlEntry();
		ace.setNetworkResource(resource);
		ace.setIsAllowAccess(true);
		ace.setIsLogging(true);
		// Allow becomes permit and logging appends cnt; the protocol is lower-cased, the resource
		// is written as ip/cidr, and the port list follows as given.
		assertEquals("permit in tcp from any to 10.2.0.0/16 80,443 cnt", ACECommandCreator.createACECommand(ace));
		ace.setIsAllowAccess(false);
		ace.setIsLogging(false);
		resource.setPortList("");
		// With access denied, logging off and an empty port list, both the port part and cnt are
		// left off the line.
		assertEquals("deny in tcp from any to 10.2.0.0/16", ACECommandCreator.createACECommand(ace));
	}

	@Test
	void agentKindComesFromTheStoredServiceInformation() {
		PropertyDB info = new PropertyDB("serviceInformation");
		info.setString(null, AgentValidator.OS, "Linux 5.10");
		// Settings sit in named sections: the OS string in the null section, and the enforcement
		// settings in the PROCURVE_NAC section.
		info.setBoolean(AgentValidator.PROCURVE_NAC, AgentValidator.PRONAC_ENABLED, true);
		info.setString(AgentValidator.PROCURVE_NAC, AgentValidator.NACMS_IP, "10.3.3.3");
		RadiusServer server = new RadiusServer();
		server.setServiceInformation(info);
		server.store();
		// The in-memory information is cleared after storing, so the checks below can only see
		// what the load brings back.
		server.setServiceInformation(null);
		RadiusServer loaded = (RadiusServer) StorableObject.load(server.getDbid());

		assertTrue(AgentValidator.runsOnLinux(loaded));
		// A Linux OS string alone does not make a Linux agent; with the enforcement settings on,
		// the server counts as an enforcement server and not as a management server.
		assertFalse(AgentValidator.isLinuxAgent(loaded));
		assertFalse(AgentValidator.isWindowsAgent(loaded));
		assertTrue(AgentValidator.isEnforcementServer(loaded));
		assertFalse(AgentValidator.isManagementServer(loaded));
		assertEquals("10.3.3.3", AgentValidator.getMsIpAddress(loaded));
	}

	@Test
	void passwordsAreStoredEncryptedAndReadBackInClear() {
		User user = new User();
		UserModelObfuscator.setPassword(user, "s3cret");
		// The value held in the model differs from the clear text.
		assertNotEquals("s3cret", UserModelObfuscator.getPassword(user));
		// A blank password leaves the earlier one in place, as the clear text read after the load
		// shows.
		UserModelObfuscator.setPassword(user, "   ");
		user.store();
		User loaded = (User) StorableObject.load(user.getDbid());
		assertEquals("s3cret", UserModelObfuscator.getCleartextPassword(loaded));
		// The clear-text reader accepts either the user or its stored password value.
		assertEquals("s3cret", UserModelObfuscator.getCleartextPassword(UserModelObfuscator.getPassword(loaded)));
	}
}
