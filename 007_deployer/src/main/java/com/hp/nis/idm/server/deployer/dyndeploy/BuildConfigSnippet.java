/*
 * Turns queued batches of model changes into per-object XML on a thread of its own. run takes each
 * list off the queue, builds every job in list order and passes the same list back to the manager,
 * so a job whose build failed is returned too, with xmlString untouched. build writes through an
 * idmConfigFile backed by a fresh in-memory emitter and picks the element by the job's operation
 * first, then by the object's type. addAccessPolicyGroup and addLocation write the nested elements
 * of groups and locations, each closing what it opened.
 */
package com.hp.nis.idm.server.deployer.dyndeploy;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableObject;
import com.hp.jcore.util.ObjectQueue;
import com.hp.nis.idm.common.ACECommandCreator;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.idm.common.UserModelObfuscator;
import com.hp.nis.idm.common.idmConfigFile;
import com.hp.nis.idm.server.deployer.BuildConfigFile;
import com.hp.nis.idm.server.deployer.DeployerServer;
import com.hp.nis.idm.server.deployer.dyndeploy.util.SnippetJob;
import com.hp.nis.idm.server.deployer.dyndeploy.util.XMLSnippetEmitter;
import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.AccessControlList;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.BasicServiceSet;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.Holiday;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.MachineMitigationRule;
import com.hp.nis.model.Radio;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.nis.model.UserMitigationRule;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.nis.util.MacFormatter;

import java.util.ArrayList;

/**
 * Takes the sorted job lists of DeployerManager off the queue, renders each job as the XML that
 * the full config writes for that object (a delete as its Dbid), and hands the list back to
 * DeployerManager.addResults, which wraps the jobs into one snippet file for the agents.
 */
public class BuildConfigSnippet extends Thread
{
    /**
     * Source of the job lists; anything taken from it that is not an ArrayList is dropped.
     */
    private ObjectQueue m_queue;
    /**
     * Gets every list back through addResults once all its jobs have been tried.
     */
    private DeployerServer.DeployerManager m_manager;

    public BuildConfigSnippet(ObjectQueue queue, DeployerServer.DeployerManager manager)
    {
        super("BuildConfigSnippet");
        m_queue = queue;
        m_manager = manager;
    }

    /**
     * Loops for the life of the thread; nothing in the loop returns or breaks out of it.
     */
    public void run()
    {
        while (true)
        {
            Object o = m_queue.waitForObject();
            if (!(o instanceof ArrayList))
                continue;
            ArrayList<?> jobs = (ArrayList<?>) o;
            for (Object job : jobs)
            {
                // Each job has its own try, so one bad job, including an element that is not a
                // SnippetJob and fails the cast, is logged while the rest of the list is still
                // built.
                try
                {
                    build((SnippetJob) job);
                }
                catch (Exception e)
                {
                    DeployerServer.getTracer().stackTrace(1, "Error building snippet for " + job, e);
                }
            }
            // Called after the loop over the jobs, so the manager gets the list only once every
            // job in it has been tried.
            m_manager.addResults(jobs);
        }
    }

    private void build(SnippetJob job) throws Exception
    {
        // A new emitter per job keeps each job's XML apart from the others in the list.
        XMLSnippetEmitter emitter = new XMLSnippetEmitter();
        idmConfigFile cfg = new idmConfigFile("snippet", emitter);
        // The object's full class name, or refclass when a delete carries no object.
        job.handlerClass = job.getClassName();
        StorableObject so = job.so;
        // Operation 4 is a delete and is tested before any type, so a delete needs only uid and
        // never reads so; it writes a delete element around a Dbid element holding uid, and the
        // two stopElement calls close both.
        if (job.operation == 4L)
        {
            cfg.startElement("delete", null);
            cfg.startElement("Dbid", job.uid);
            cfg.stopElement();
            cfg.stopElement();
        }
        else if (so instanceof Realm)
        {
            job.realm = ((Realm) so).getName();
            // The realm goes through the full-config builder, so the realm element and the global
            // rules come out as they do in a full config.
            BuildConfigFile bcf = new BuildConfigFile(null, job.realm, null, null, null);
            bcf.addRealm(cfg);
            bcf.addGlobalRules(cfg);
        }
        else if (so instanceof AccessPolicyGroup)
        {
            AccessPolicyGroup apg = (AccessPolicyGroup) so;
            // build sets job.realm only for realms, groups, users and user mitigation rules; for
            // the other types it stays as the job came.
            job.realm = apg.getRealm().getName();
            addAccessPolicyGroup(cfg, apg);
        }
        else if (so instanceof User)
        {
            User user = (User) so;
            job.realm = user.getRealm().getName();
            ArrayList<String> macs = new ArrayList<String>();
            // Each allowed system is trimmed, and null, blank and the text "null" are dropped, so
            // [" a ", "", "null"] becomes "a" after the join with commas.
            for (String mac : user.getAllowedSystems())
            {
                if (mac != null && mac.trim().length() > 0 && !mac.trim().equalsIgnoreCase("null"))
                    macs.add(mac.trim());
            }
            AccessPolicyGroup apg = user.getAccessPolicyGroup();
            // A user without a group is written with a null group name.
            cfg.addUser(UserModelObfuscator.getUserName(user), apg == null ? null : apg.getName(),
                    String.join(",", macs), user.getDbid().toString(), user.getPassword(), user.getRealm().getIsLad());
        }
        else if (so instanceof AccessProfile)
        {
            AccessProfile ap = (AccessProfile) so;
            AccessControlList acl = ap.getAccessControlList();
            // An ACL whose Dbid is -1 is written as no ACL, the same as a missing one.
            cfg.addAccessProfile(ap.getName(), Integer.toString(ap.getVlanId()), ap.getOverrideVlan(),
                    ap.getTaggedVlansAsString(), ap.getOverrideTaggedVlan(), Integer.toString(ap.getQos()),
                    ap.getOverrideQos(), ap.getBw(), ap.getEgressBw(), ap.getOverrideBw(),
                    acl != null && acl.getDbid().longValue() != -1 ? acl.getDbid().toString() : null,
                    ap.getDbid().toString());
        }
        else if (so instanceof AccessControlList)
        {
            AccessControlList acl = (AccessControlList) so;
            cfg.addACL(acl.getName(), acl.getDbid().toString(), acl.getDbid().toString());
            StorableIterator<AccessControlEntry> aces = acl.getAccessControlEntriesIterator();
            while (aces.hasNext())
            {
                AccessControlEntry ace = aces.next();
                // Each entry is written as the command text that ACECommandCreator builds, with
                // its priority as text.
                cfg.addACE(ACECommandCreator.createACECommand(ace), Integer.toString(ace.getPriority()));
            }
            aces.close();
            // Closes the ACL element opened by addACL, after all of its entries.
            cfg.stopAddingACL();
        }
        else if (so instanceof Location)
        {
            addLocation(cfg, (Location) so);
        }
        else if (so instanceof IdmTime)
        {
            IdmTime t = (IdmTime) so;
            cfg.addIDMTime(t.getDbid().toString(), Long.toString(t.getFromDate()), Long.toString(t.getToDate()),
                    Boolean.toString(t.getNoEndDate()), Boolean.toString(t.getAllday()), t.getWeekDayPattern(),
                    t.getName(), Boolean.toString(t.getHolidays()));
        }
        else if (so instanceof Holiday)
        {
            Holiday ho = (Holiday) so;
            // The holiday's date is day, month and year joined by hyphens, in that order.
            cfg.addHoliday(ho.getDbid().toString(), ho.getDay() + "-" + ho.getMonth() + "-" + ho.getYear());
        }
        else if (so instanceof UserMitigationRule)
        {
            UserMitigationRule rule = (UserMitigationRule) so;
            Realm rlm = rule.getRealm();
            job.realm = rlm.getName();
            cfg.addUserMitigationRule(rule.getDbid().toString(), rule.getUserName(), rlm.getName(), rlm.getAlias(),
                    String.valueOf(rule.getExpirationTime()), rule.getMitigator(), rule.getMitigationReason(),
                    Boolean.toString(rule.getAccess()), Integer.toString(rule.getVlanId()),
                    Integer.toString(rule.getIngressRateLimit()), Integer.toString(rule.getEgressRateLimit()));
        }
        else if (so instanceof MachineMitigationRule)
        {
            MachineMitigationRule rule = (MachineMitigationRule) so;
            cfg.addMachineMitigationRule(rule.getDbid().toString(), MacFormatter.convert2hex(rule.getMacAddress(), 1),
                    String.valueOf(rule.getExpirationTime()), rule.getMitigator(), rule.getMitigationReason(),
                    Boolean.toString(rule.getAccess()), Integer.toString(rule.getVlanId()),
                    Integer.toString(rule.getIngressRateLimit()), Integer.toString(rule.getEgressRateLimit()));
        }
        // TaggedVlan and NetworkResource have no element of their own: the jobs of their access
        // profiles and groups carry them.
        job.xmlString = emitter.getXml();
    }

    /**
     * Writes the group, then one policy rule for each rule of the group, then closes the group.
     */
    private void addAccessPolicyGroup(idmConfigFile cfg, AccessPolicyGroup apg) throws Exception
    {
        cfg.addAccessPolicyGroup(apg.getName(), Boolean.toString(apg.getIsDefaultAPG()), apg.getDbid().toString());
        StorableIterator<AccessPolicyRule> it = apg.getAccessPolicyRulesIterator();
        while (it.hasNext())
        {
            AccessPolicyRule apr = it.next();
            Location l = APolicyRuleMapObject.getLocationAttribute(apr);
            IdmTime time = APolicyRuleMapObject.getTimeAttribute(apr);
            AccessProfile prof = APolicyRuleMapObject.getAccessProfileAttribute(apr);
            // A negative sequence number is written as 0, e.g. -3 becomes "0"; a missing location,
            // time or profile is passed as null.
            cfg.addPolicyRule(Integer.toString(Math.max(apr.getSequenceNumber(), 0)), l == null ? null : l.getName(),
                    time == null ? null : time.getDbid().toString(), APolicyRuleMapObject.getSystemAttribute(apr),
                    apr.getClientStateText(), prof == null ? null : prof.getName(), apr.getDbid().toString(),
                    APolicyRuleMapObject.getSSIDAttribute(apr));
        }
        it.close();
        cfg.stopAddingAccessPolicyGroup();
    }

    /**
     * Writes the location, then its wireless devices as BSSIDs and AP MACs, then its wired devices
     * with their port ranges, and closes it last.
     */
    private void addLocation(idmConfigFile cfg, Location location)
    {
        cfg.addLocation(location.getName(), location.getDbid().toString());
        StorableIterator<WirelessDeviceLocation> wls = location.getWirelessDeviceLocationsIterator();
        while (wls.hasNext())
        {
            WirelessDeviceLocation wl = wls.next();
            // For each radio the radio's BSSIDs come first, then the parent's AP MAC, so a device
            // with two radios writes that MAC twice.
            for (Radio radio : wl.getDevices())
            {
                StorableIterator<BasicServiceSet> it = radio.getBsssIterator();
                while (it.hasNext())
                    cfg.addBSSID(MacFormatter.convert2hex(it.next().getBssId()));
                it.close();
                cfg.addAPMAC(MacFormatter.convert2hex(wl.getParentMACAddress()));
            }
        }
        wls.close();
        StorableIterator<DeviceLocation> dls = location.getDeviceLocationsIterator();
        while (dls.hasNext())
        {
            DeviceLocation dl = dls.next();
            // Each wired device holds one port list built from its begin port, end port and
            // all-ports flag; the two stop calls close them in reverse order of opening.
            cfg.addDevice(dl.getIpAddress());
            cfg.addPortList(Integer.toString(dl.getBeginPort()), Integer.toString(dl.getEndPort()),
                    Boolean.toString(dl.getIsAllPorts()));
            cfg.stopAddingPortList();
            cfg.stopAddingDevice();
        }
        dls.close();
        cfg.stopAddingLocation();
    }
}
