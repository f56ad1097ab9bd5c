/*
 * Writes an agent configuration file, an index that names it for a server, and a device
 * capabilities file into the data folder under a temporary working folder. It then parses each
 * file with the standard DOM parser to check the root element, escaped text and the written
 * values.
 */
package com.hp.nis.idm.common;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.nis.idm.common.deployer.DeviceCapsFile;

import java.io.File;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** S9: the agent configuration, index and device capabilities files. */
class ConfigFilesTest {

	@TempDir
	Path workingFolder;

	private static Document parse(String fileName) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	@Test
	void configIndexAndDeviceCapsFilesAreWrittenInTheDataFolder() throws Exception {
		// The data folder follows the idm.working.folder property, so the property is set before
		// getDataDir is called; it resolves to idm/data under the temporary folder.
		System.setProperty("idm.working.folder", workingFolder.toString());
		String dataDir = idmConfigFile.getDataDir();
		assertEquals(workingFolder.resolve("idm/data").toString(), dataDir);

		String name = dataDir + "/" + idmConfigFile.createFileName("mgmt", "radius", "corp");
		idmConfigFile config = new idmConfigFile(name);
		config.addAccessPolicyGroup("staff", "false", "11");
		// The password holds XML special characters; reading it back unchanged through DOM shows
		// the writer escapes them.
		config.addUser("alice", "staff", null, "12", "enc<&>", false);
		// The group is opened before its users and closed after them, and finish must run before
		// parsing so the file is complete on disk.
		config.stopAddingAccessPolicyGroup();
		config.finish();
		Document doc = parse(name);
		assertEquals("idm_information_model", doc.getDocumentElement().getNodeName());
		assertEquals("enc<&>", doc.getElementsByTagName("Password").item(0).getTextContent());
		assertEquals("staff", doc.getElementsByTagName("userAPG").item(0).getTextContent());

		// The index is given a bare file name, yet persist writes it into the data folder, as the
		// parse path shows.
		idmConfigIndex index = new idmConfigIndex("corp_0.idm.index.xml");
		index.addFileForServer("10.0.0.5", new File(name).getName());
		index.persist();
		Document idx = parse(dataDir + "/corp_0.idm.index.xml");
		assertEquals(new File(name).getName(), idx.getElementsByTagName("idm_filename").item(0).getTextContent());

		// DeviceCapsFile inherits getDataDir, so its file lands in the same folder; the name
		// carries the host and the current time.
		String caps = DeviceCapsFile.getDataDir() + "/" + DeviceCapsFile.createFileName("agent1");
		DeviceCapsFile devices = new DeviceCapsFile(caps, "agent1");
		devices.addDeviceCap();
		devices.addIp("10.0.0.7");
		devices.addVlan("true");
		// addDeviceCap leaves its element open, so stopAddingDeviceCap must close it before
		// finish.
		devices.stopAddingDeviceCap();
		devices.finish();
		Document capsDoc = parse(caps);
		assertEquals("10.0.0.7", capsDoc.getElementsByTagName("ip").item(0).getTextContent());
		assertEquals("agent1", capsDoc.getElementsByTagName("hostName").item(0).getTextContent());
	}
}
