package com.hp.nis.idm.server.deployer;

import static com.hp.nis.idm.server.deployer.DeployerFixture.agent;
import static com.hp.nis.idm.server.deployer.DeployerFixture.await;
import static com.hp.nis.idm.server.deployer.DeployerFixture.file;
import static com.hp.nis.idm.server.deployer.DeployerFixture.realm;
import static com.hp.nis.idm.server.deployer.DeployerFixture.unique;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** The deployer's jobs, run in the server program with the agent stand-in. */
class DeployerJobsTest {
    private final String name = unique("r");
    private final String ip = "10.7." + (System.nanoTime() % 200) + ".1";

    @Test
    void agentRequestGetsAConfigFilePerRealm() throws Exception {
        realm(name, ip, "alice" + name);
        File folder = Files.createTempDirectory("agent").toFile();
        Process p = agent(ip, folder);
        try {
            await("the config file", () -> {
                try {
                    String xml = file(folder, "__" + name + "_");
                    return xml != null && xml.contains("alice" + name) && xml.contains("</idm_information_model>");
                } catch (Exception e) {
                    return false;
                }
            });
            assertTrue(file(folder, "__" + name + "_").contains("<realmName>" + name));
        } finally {
            p.destroy();
        }
    }
}
