// The deploy side of the agent stand-in (the RADIUS host's deployer gateway and data manager are not rebuilt).
// On start it asks the server for its configuration (Deployer 0x6000). For each notice of a new config file
// for its address (Deployer 4) it fetches the file over the agent transport (0x8000) into its folder, checks
// that the file parses as XML, answers the result (Deployer 256), sums it up for the event log
// (IDMDynDeploySummarizedMessage) and asks for its realms (0x10000). It keeps the
// realm lists posted for its address (Deployer 0x7000) and fetches the snippets (Deployer 0x5000) and
// device-capability files (Deployer 8) that the server broadcasts. The folder is the setting idm.agent.folder.
package stubs.agent;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.agent.deployer.JCoreEventProxy;
import com.hp.nis.idm.common.DMConfigParseResult;
import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.idm.common.DeployerRealmList;
import com.hp.nis.idm.common.GetNewConfigInfo;
import com.hp.nis.idm.common.IDMAgentSummarizedMessage;
import com.hp.nis.idm.common.IDMDeployerEventMap;
import com.hp.nis.idm.common.RequestNewConfigInfo;
import com.hp.nis.tornado.txport.Msg;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;

public class AgentDeployer extends LocalEventListener {
  private final String ip;
  private final File folder;
  private final String replyTo;
  private final LinkedBlockingQueue<Msg> replies = new LinkedBlockingQueue<>();
  private final ExecutorService worker = Executors.newSingleThreadExecutor();
  private Hashtable<String, Boolean> realms = new Hashtable<>();

  private AgentDeployer(String ip, File folder) {
    this.ip = ip;
    this.folder = folder;
    this.replyTo = "TxportReply|" + ip + "|" + System.nanoTime();
  }

  public static AgentDeployer start(String ip, File folder) {
    folder.mkdirs();
    AgentDeployer d = new AgentDeployer(ip, folder);
    JCoreEventProxy.registerServerListener("Deployer", d);
    JCoreEventProxy.registerServerListener(d.replyTo, new LocalEventListener() {
      public void processEvent(SEvent e) {
        d.replies.add((Msg) e.getPayload());
      }
    });
    JCoreEventProxy.publishServerEvent(new SEvent("Deployer", DeployerEventMap.REQUEST_DEPLOY, new RequestNewConfigInfo(ip)));
    return d;
  }

  public void processEvent(SEvent e) {
    Object p = e.getPayload();
    if (e.getID() == DeployerEventMap.REALM_LIST && ip.equals(((DeployerRealmList) p).getIp())) {
      realms = ((DeployerRealmList) p).getRealms();
      System.out.println("Agent " + ip + " serves realms " + realms);
    } else if (e.getID() == DeployerEventMap.DEPLOYER_GET_NEW_CONFIG && ip.equals(((GetNewConfigInfo) p).getRadiusServer())) {
      worker.execute(() -> takeConfig(((GetNewConfigInfo) p).getFilename()));
    } else if (e.getID() == DeployerEventMap.GET_NEW_CONFIG || e.getID() == DeployerEventMap.DEPLOYER_GET_NEW_DEVICECAPS) {
      worker.execute(() -> fetch(((GetNewConfigInfo) p).getFilename()));
    }
  }

  private void takeConfig(String filename) {
    String error = fetch(filename);
    JCoreEventProxy.publishServerEvent(new SEvent("Deployer", DeployerEventMap.DM_NEW_CONFIG_RESULT, new DMConfigParseResult(error == null, error, filename, ip)));
    String summary = (error == null ? "applied " : "failed " + error + ": ") + new File(filename).getName();
    JCoreEventProxy.publishServerEvent(new SEvent(IDMDeployerEventMap.CAT_DEPLOYER_SUMMARIZED_MESSAGE,
        IDMDeployerEventMap.DEPLOY_STATUS_MESSAGE, new IDMAgentSummarizedMessage(ip, summary)));
    System.out.println("Agent " + ip + " realms of the server: " + request(DeployerEventMap.GET_REALMS_FOR_RADIUS_SERVER, ip));
  }

  /** Fetches the file into the folder; the error text, or null when it arrived and parses as XML. */
  private String fetch(String filename) {
    Object data = request(DeployerEventMap.STREAM_CONFIG_FILE, filename);
    if (!(data instanceof byte[])) return "no file " + filename;
    try {
      File f = new File(folder, new File(filename).getName());
      Files.write(f.toPath(), (byte[]) data);
      DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
      System.out.println("Agent " + ip + " took " + f);
      return null;
    } catch (Exception ex) {
      return ex.getMessage();
    }
  }

  /** Asks the server over the agent transport and waits for its answer (null after 30 s). */
  private synchronized Object request(long dataLong, Object payload) {
    Msg msg = new Msg("Deployer", dataLong, payload);
    msg.setReplyTo(replyTo);
    replies.clear();
    JCoreEventProxy.publishServerEvent(new SEvent("TxportMsg", 1L, msg));
    try {
      Msg answer = replies.poll(30, TimeUnit.SECONDS);
      return answer == null ? null : answer.getPayload();
    } catch (InterruptedException ex) {
      return null;
    }
  }
}
