// Stand-in for the IDM agent that runs beside a RADIUS server (the RADIUS host is not rebuilt). It joins the
// server's events through 001's JCoreEventProxyComponent, signals its connect, and posts the IDMAgentEvents
// of a plain input file, one event a line:
//     <AccountingEventMap name> field=value field=value ...
// e.g.  ACCESS_REQUEST userName=bob realm=lab success=true callingStationID=00-11-22-33-44-55
// Field values are URL-encoded (a space is %20); a missing radiusServerIP is the agent's address and a
// missing date or session start time is now. Lines that are blank or start with # are skipped. It then stays joined until stopped,
// answering the wizards' RADIUS-client requests (RadiusClientResponder; client list in the file named by the
// setting idm.agent.clients, default radius-clients-<agent address>.xml).
// Its deploy side (AgentDeployer) asks for its configuration at the start and keeps the files it gets.
//     java stubs.agent.IdmAgent <server host:port> <events file> [agent address]
package stubs.agent;

import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.EventLink;
import com.hp.nis.idm.agent.deployer.JCoreEventProxy;
import com.hp.nis.idm.agent.deployer.JCoreEventProxyComponent;
import com.hp.nis.idm.common.AccessRequestInfo;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.RadiusServerConfigurationChangedInfo;
import com.hp.nis.idm.common.ResourceTestStartInfo;
import com.hp.nis.idm.common.ResourceTestStopInfo;
import com.hp.nis.idm.common.SessionEndInfo;
import com.hp.nis.idm.common.SessionInterimUpdateInfo;
import com.hp.nis.idm.common.SessionStartInfo;
import com.hp.nis.tornado.jeg.JEGateway;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;

public class IdmAgent {
  private static final Map<String, Class<?>> PAYLOADS = Map.of(
      "ACCESS_REQUEST", AccessRequestInfo.class,
      "SESSION_START", SessionStartInfo.class,
      "SESSION_INTERIM_UPDATE", SessionInterimUpdateInfo.class,
      "SESSION_END", SessionEndInfo.class,
      "RADIUS_SERVER_CONFIGURATION_CHANGED", RadiusServerConfigurationChangedInfo.class,
      "RESOURCE_TEST_START", ResourceTestStartInfo.class,
      "RESOURCE_TEST_STOP", ResourceTestStopInfo.class);

  public static void main(String[] args) throws Exception {
    String ip = args.length > 2 ? args[2] : "127.0.0.1";
    EventLink[] link = new EventLink[1];
    JEGateway gateway = new JEGateway() {
      protected void forward(SEvent event) {
        link[0].send(event);
      }
    };
    link[0] = new EventLink(args[0], gateway);
    ComponentMgr cm = new ComponentMgr();
    cm.addInterface("EVENT_SERVER", gateway);
    cm.addInterface("JCoreEventGateway", gateway);
    new JCoreEventProxyComponent().initialize(new ComponentInfo(), cm);
    JCoreEventProxy.getInstance();
    Runtime.getRuntime().addShutdownHook(new Thread(link[0]::leave));
    new RadiusClientResponder(gateway, ip, new java.io.File(System.getProperty("idm.agent.clients", "radius-clients-" + ip + ".xml")));
    link[0].join("IDM", ip);
    AgentDeployer.start(ip, new java.io.File(System.getProperty("idm.agent.folder", "agent-" + ip)));
    for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      String[] words = line.split("\\s+");
      long id = AccountingEventMap.class.getField(words[0]).getLong(null);
      JCoreEventProxy.publishServerEvent(new SEvent(AccountingEventMap.CAT, id, payload(words, ip)));
    }
    System.out.println("Agent " + ip + " posted " + args[1]);
  }

  private static Serializable payload(String[] words, String ip) throws Exception {
    Class<?> c = PAYLOADS.get(words[0]);
    if (c == null) return null;
    Object p = c.getDeclaredConstructor().newInstance();
    for (int i = 1; i < words.length; i++) {
      int eq = words[i].indexOf('=');
      set(p, c.getField(words[i].substring(0, eq)), URLDecoder.decode(words[i].substring(eq + 1), StandardCharsets.UTF_8));
    }
    for (Field f : c.getFields()) {
      if (f.getName().equals("sessionStartTime") && f.getLong(p) == 0) f.setLong(p, System.currentTimeMillis());
      if (f.get(p) != null) continue;
      if (f.getType() == Date.class) f.set(p, new Date());
      if (f.getName().equals("radiusServerIP")) f.set(p, ip);
    }
    return (Serializable) p;
  }

  private static void set(Object p, Field f, String v) throws Exception {
    Class<?> t = f.getType();
    if (t == int.class) f.setInt(p, Integer.parseInt(v));
    else if (t == long.class) f.setLong(p, Long.parseLong(v));
    else if (t == boolean.class) f.setBoolean(p, Boolean.parseBoolean(v));
    else if (t == Date.class) f.set(p, new Date(Long.parseLong(v)));
    else f.set(p, v);
  }
}
