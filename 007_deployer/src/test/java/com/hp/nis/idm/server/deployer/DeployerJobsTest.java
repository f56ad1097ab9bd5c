package com.hp.nis.idm.server.deployer;

import static com.hp.nis.idm.server.deployer.DeployerFixture.agent;
import static com.hp.nis.idm.server.deployer.DeployerFixture.await;
import static com.hp.nis.idm.server.deployer.DeployerFixture.realm;
import static com.hp.nis.idm.server.deployer.DeployerFixture.seen;
import static com.hp.nis.idm.server.deployer.DeployerFixture.unique;

import com.hp.nis.idm.common.DeployerRealmList;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** The deployer's jobs, run in the server program with the agent stand-in. */
class DeployerJobsTest {
    private final String name = unique("r");
    private final String ip = "10.7." + (System.nanoTime() % 200) + ".1";

    private final File folder = newFolder();

    private static File newFolder() {
        try {
            return Files.createTempDirectory("agent").toFile();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a file of the agent's folder whose name and text hold the parts. */
    private void awaitFile(String namePart, String... textParts) throws InterruptedException {
        await(namePart + " in the agent's folder", () -> {
            File[] files = folder.listFiles((d, n) -> n.contains(namePart));
            for (File f : files == null ? new File[0] : files) {
                try {
                    String text = Files.readString(f.toPath());
                    if (java.util.Arrays.stream(textParts).allMatch(text::contains))
                        return true;
                } catch (Exception e) {
                    // still being written
                }
            }
            return false;
        });
    }

    @Test
    void agentRequestGetsAConfigFilePerRealm() throws Exception {
        realm(name, ip, "alice" + name);
        Process p = agent(ip, folder);
        try {
            awaitFile("__" + name + "_", "<realmName>" + name, "alice" + name, "</idm_information_model>");
        } finally {
            p.destroy();
        }
    }

    @Test
    void userChangeReachesTheAgentAsSnippet() throws Exception {
        Realm realm = realm(name, ip, "bob" + name);
        // the new realm itself goes out as a full deploy, with its realm list, first
        await("the new realm's deploy", () -> seen(0x7000L, o -> ip.equals(((DeployerRealmList) o).getIp())));
        Process p = agent(ip, folder);
        try {
            awaitFile("__" + name + "_", "bob" + name);
            User bob = User.getUserByNameAndRealmNameIgnoreCase("bob" + name, name);
            bob.setPassword("changed" + name);
            bob.store();
            awaitFile("snippet", "handlerClass=\"com.hp.nis.model.User\"", "realm=\"" + realm.getName() + "\"", "changed" + name);
        } finally {
            p.destroy();
        }
    }
}
