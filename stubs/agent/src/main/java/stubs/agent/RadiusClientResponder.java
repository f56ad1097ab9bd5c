// Part of the agent stand-in (the program a RADIUS host runs): answers the RADIUS-client requests of
// the wizards on "CategoryRadiusConfig|<agent ip>" and keeps the agent's client list in a file.
package stubs.agent;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.idm.common.radius.config.RadiusClientMessage;
import com.hp.nis.idm.common.radius.config.RadiusProgressMessage;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Get (1) replies once with the whole list. Add (0) and remove (2) reply once per client, with
 * the client's XML, whether it failed (add: the address is already a client; remove: it isn't)
 * and the share of the request done so far.
 */
public class RadiusClientResponder extends LocalEventListener
{
    /** The request id; replies carry REPLY_ID, which the wizards listen for. */
    public static final long REQUEST_ID = 1024L;
    public static final long REPLY_ID = 2048L;

    private final LocalEventServer eventServer;
    private final File clientsFile;

    public RadiusClientResponder(LocalEventServer eventServer, String agentIp, File clientsFile)
    {
        super(REQUEST_ID);
        this.eventServer = eventServer;
        this.clientsFile = clientsFile;
        eventServer.addServerListener(EventMap.getRadiusConfigCategory(agentIp), this);
    }

    public synchronized void processEvent(SEvent event)
    {
        if (!(event.getPayload() instanceof RadiusClientMessage))
            return;
        RadiusClientMessage request = (RadiusClientMessage) event.getPayload();
        int operation = request.getOperationType();
        try
        {
            List<RadiusClientElement> clients = readClients();
            if (operation == RadiusClientMessage.GET_CLIENTS)
            {
                reply(request, RadiusXMLProxy.createRadiusClientXML(clients), RadiusProgressMessage.SUCCESSFUL, 100);
                return;
            }
            List<RadiusClientElement> requested = RadiusXMLProxy.getClientConfigFromXml(request.getRadiusClientXML());
            if (requested.isEmpty())
                reply(request, RadiusXMLProxy.createRadiusClientXML(requested), RadiusProgressMessage.SUCCESSFUL, 100);
            for (int i = 0; i < requested.size(); i++)
            {
                RadiusClientElement client = requested.get(i);
                RadiusClientElement existing = find(clients, client.getClient());
                boolean done = operation == RadiusClientMessage.ADD_CLIENTS ? existing == null : existing != null;
                if (done && operation == RadiusClientMessage.ADD_CLIENTS)
                    clients.add(client);
                else if (done)
                    clients.remove(existing);
                writeClients(clients);
                reply(request, RadiusXMLProxy.createRadiusClientXML(client),
                        done ? RadiusProgressMessage.SUCCESSFUL : RadiusProgressMessage.FAILED, (i + 1) * 100 / requested.size());
            }
        }
        catch (Exception e)
        {
            reply(request, request.getRadiusClientXML(), RadiusProgressMessage.FAILED, 100);
        }
    }

    private void reply(RadiusClientMessage request, String xml, int messageType, int progress)
    {
        eventServer.postServerEvent(new SEvent(request.getReturnCategory(), REPLY_ID,
                new RadiusProgressMessage(xml, messageType, progress, request.getOperationType())));
    }

    private static RadiusClientElement find(List<RadiusClientElement> clients, String address)
    {
        for (RadiusClientElement client : clients)
            if (client.getClient().equals(address))
                return client;
        return null;
    }

    /** @return the clients of the file, none when there is no file yet */
    public List<RadiusClientElement> readClients() throws IOException
    {
        if (!clientsFile.exists())
            return new ArrayList<RadiusClientElement>();
        return new ArrayList<RadiusClientElement>(RadiusXMLProxy.getClientConfigFromXml(
                new String(Files.readAllBytes(clientsFile.toPath()), StandardCharsets.UTF_8)));
    }

    private void writeClients(List<RadiusClientElement> clients) throws Exception
    {
        Files.write(clientsFile.toPath(), RadiusXMLProxy.createRadiusClientXML(clients).getBytes(StandardCharsets.UTF_8));
    }
}
