/*
 * Builds a plain-text report of the selected RADIUS setup from one ArcConfig. getConfigurationText
 * joins a servers section and a clients section with a blank line between them. Each section loops
 * over the config's selected items and writes one indented line per server, per client, and per
 * server-client pairing. Shared secrets never appear in the output: every secret column shows the
 * same fixed mask of asterisks.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusServer;

import java.util.Set;

/**
 * This helper class allows to transform the given {@code ArcRadiusClients} RADIUS
 * configurations into a textual representation.
 */
public class ArcConfigTextTransformer {

    /**
     * Indentation is two spaces. Server and client headers get one unit and their detail lines get
     * two, so a detail line starts with four spaces.
     */
    public static final String INDENTATION = "  ";

    /**
     * Only the reference is stored, so each report call queries the config's selections again.
     */
    private ArcConfig arcConfig;

    public ArcConfigTextTransformer(ArcConfig arcConfig) {
        this.arcConfig = arcConfig;
    }

    /**
     * Get the configuration text for the RADIUS servers and clients. A report
     * of the configuration.
     *
     * @return the RADIUS configuration report
     */
    public String getConfigurationText() {
        StringBuilder configText = new StringBuilder();
        // The servers section always starts with its header. The clients section is empty when no
        // configurable client is selected, and in that case the report ends with the two separator
        // newlines.
        configText.append(getServersConfigurationText())
                  .append("\n\n")
                  .append(getClientsConfigurationText());
        return configText.toString();
    }

    // retrieve a string representation for the given RADIUS client
    private String getClientConfigurationText(ArcRadiusClient arcRadiusClient,
                                              String indentation) {
        StringBuilder configText = new StringBuilder();
        // The leading newline puts each client header on its own line, after either the section
        // header or the previous client block.
        configText.append("\n")
                  .append(indentation)
                  .append("Client: ")
                  .append(arcRadiusClient.getIpAddress())
                  .append(" - ")
                  .append(arcRadiusClient.getModel());
        // When holdsAnInterconnectDevice is true, each pair supplies its own server address as its
        // second value, giving one line per pair. Otherwise the lines come from the config-wide
        // list of selected server addresses.
        if (arcRadiusClient.holdsAnInterconnectDevice()) {
            for (Pair<RadiusClientElement, String> pair : arcRadiusClient.getRadiusClientElements()) {
                RadiusClientElement radiusClientElement = pair.getObjectA();
                setClientParamsText(pair.getObjectB(), radiusClientElement.getShortName(),
                        "********", configText);
            }
        }
        else {
            // the first RADIUS client element's short name is used for every selected RADIUS server
            RadiusClientElement radiusClientElement = arcRadiusClient.getRadiusClientElements().get(0).getObjectA();
            for (String radiusServerIp : arcConfig.getSelectedRadiusServerIpAddresses()) {
                setClientParamsText(radiusServerIp, radiusClientElement.getShortName(),
                        "********", configText);
            }
        }
        return configText.toString();
    }

    private void setClientParamsText(String radiusServerIp, String shortName, String sharedSecret,
                                     StringBuilder configText) {
        // Detail lines are always indented by two INDENTATION units, whatever indentation the
        // caller used. The shared-secret column is always the literal mask.
        configText.append("\n")
                  .append(INDENTATION)
                  .append(INDENTATION)
                  .append("Server : ")
                  .append(radiusServerIp)
                  .append(" - Shortname: ")
                  .append(shortName)
                  .append(" - Shared secret: ")
                  .append("********");
    }

    // retrieve a string representation for the given RADIUS server
    private String getServerConfigurationText(ArcRadiusServer arcRadiusServer,
                                              String indentation) {
        StringBuilder configText = new StringBuilder();
        configText.append("\n")
                  .append(indentation)
                  .append("Server: ")
                  .append(arcRadiusServer.getRadiusServer().getIpAddress())
                  .append(" - ")
                  .append(arcRadiusServer.getRadiusServer().getHostName());
        // A server with no clients gets one explanatory line instead of an empty list, indented
        // twice like the client lines.
        if (arcRadiusServer.getRadiusClientsCount() == 0) {
            configText.append("\n")
                      .append(indentation)
                      .append(indentation)
                      .append("No clients to configure for this RADIUS server");
        }
        else {
            // Lines follow the iteration order of the clients map's values, one line per client
            // element, showing its client address and short name.
            for (RadiusClientElement radiusClientElement : arcRadiusServer.getRadiusClientsMap().values()) {
                configText.append("\n")
                          .append(indentation)
                          .append(indentation)
                          .append("Client IP address: ")
                          .append(radiusClientElement.getClient())
                          .append(" - Shortname: ")
                          .append(radiusClientElement.getShortName())
                          .append(" - Shared secret: ")
                          .append("********");
            }
        }
        return configText.toString();
    }

    /**
     * Retrieve a string representation for the selected RADIUS servers.
     */
    private String getServersConfigurationText() {
        StringBuilder configText = new StringBuilder();
        configText.append("RADIUS servers:");
        // Each server block begins with its own newline and is followed by another, so consecutive
        // servers are separated by a blank line.
        for (ArcRadiusServer arcRadiusServer : arcConfig.getSelectedArcRadiusServers()) {
            configText.append(getServerConfigurationText(arcRadiusServer, INDENTATION))
                      .append("\n");
        }
        return configText.toString();
    }

    private String getClientsConfigurationText() {
        StringBuilder configText = new StringBuilder();
        Set<ArcRadiusClient> radiusClients = arcConfig.getSelectedConfigurableDeviceRadiusClients();
        // An empty selection yields an empty string, with no header.
        if (!radiusClients.isEmpty()) {
            configText.append("RADIUS clients:");
            for (ArcRadiusClient arcRadiusClient : radiusClients) {
                String clientText = getClientConfigurationText(arcRadiusClient, INDENTATION);
                configText.append(clientText)
                          .append("\n");
            }
        }
        return configText.toString();
    }

}
