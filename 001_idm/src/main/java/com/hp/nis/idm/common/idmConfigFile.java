/*
 * Builds the identity-management configuration as nested XML, one entity per call: users, access
 * policy groups, realms, policy and global rules, access profiles, ACLs, times, mitigation rules,
 * and locations with their devices and ports. Each add method emits a sequence of startElement and
 * stopElement calls. The overrides of startElement with a value, stopElement and init send each
 * call to the inherited file stream when no delegates are registered, or to each registered writer
 * in list order when there are. Some add methods close their own element; others leave it open for
 * child calls, and a matching stopAdding method must close it later. Open elements are tracked on
 * the writer's stack, so calls must stay balanced before finish.
 */
package com.hp.nis.idm.common;

import com.hp.jcore.framework.JCoreFramework;

import java.io.File;
import java.util.Calendar;
import java.util.Hashtable;

public class idmConfigFile extends xmlFileWriter
{
	/**
	 * Root element name that the single-argument constructor passes to xmlFileWriter.
	 */
	private static String idm_information_model = "idm_information_model";
	private static String LOCAL_IDM_PATH = "idm";
	/**
	 * Data folder relative to the framework working folder, giving idm/data.
	 */
	private static String LOCAL_IDM_DATA_PATH = LOCAL_IDM_PATH+"/data";

	
	
	/**
	 * The inherited constructor opens or creates the named file and writes the header and root, so
	 * any existing content is kept inside the root.
	 */
	public idmConfigFile(String filename)
	{
		super(filename,idm_information_model);
	}
		
	/**
	 * Builds a writer with no stream of its own, because the no-argument base constructor runs. It
	 * forwards every overridden call to the given writer; the root name is stored, but nothing is
	 * written here.
	 */
	public idmConfigFile(String root,xmlFileWriter writer)
	{
		m_root = root;
		m_writers.add(writer);
	}
	/**
	 * Resolves <working folder>/idm/data, creating any missing directories on each call, and
	 * returns the absolute path. The index file and saveToFile place their files there.
	 */
	public static String getDataDir() 
	{
		File f = new File(JCoreFramework.getWorkingFolder()+"/"+LOCAL_IDM_DATA_PATH);
		if (!f.exists())
		{
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	/**
	 * With no delegates, writes to this object's own stream. Otherwise each registered writer
	 * receives the call in list order and keeps its own open-element stack, and this object's
	 * stream is not used.
	 */
	public void startElement(String name,String value)
	{
		if (m_writers.size() == 0)
		{
			super.startElement(name,value);
		}
		else
		{
			for (int i=0;i<m_writers.size();i++)
			{
				xmlFileWriter writer = m_writers.get(i);
				writer.startElement(name,value);
			}
		}
	}
	/**
	 * Same routing as the two-argument form, for elements that carry attributes.
	 */
	public void startElement(String name,Hashtable attribs,String value)
	{
		if (m_writers.size() == 0)
		{
			super.startElement(name,attribs,value);
		}
		else
		{
			for (int i=0;i<m_writers.size();i++)
			{
				xmlFileWriter writer = m_writers.get(i);
				writer.startElement(name,attribs,value);
			}
		}
	}
	/**
	 * Closes the innermost element on this object's stack or, when delegates exist, on each
	 * delegate's stack.
	 */
	public void stopElement()
	{
		if (m_writers.size() == 0)
		{
			super.stopElement();
		}
		else
		{
			for (int i=0;i<m_writers.size();i++)
			{
				xmlFileWriter writer = m_writers.get(i);
				writer.stopElement();
			}
		}
	}
	/**
	 * Runs from the base constructor while m_writers is still empty, so the header and root go to
	 * this object's own file. A call made while delegates are registered runs each delegate's init
	 * instead.
	 */
	protected void init()
	{
		if (m_writers.size() == 0)
		{
			super.init();
		}
		else
		{
			for (int i=0;i<m_writers.size();i++)
			{
				xmlFileWriter writer = m_writers.get(i);
				writer.init();
			}
		}
	}
	
	/**
	 * Writes one closed user element. Dbid, userName and userAPG are always written, even when
	 * null. userSystems is written only when non-empty, Password whenever it is non-null (an empty
	 * password gives an empty element), and LADRealm true only when isLad is set.
	 */
	public void addUser(String name,String accessPolicyGroupName,String systems,String dbid,String password,boolean isLad)
	{
		startElement("user",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("userName",name);
		stopElement();
		startElement("userAPG",accessPolicyGroupName);
		stopElement();
		if (systems != null && systems.length() >0)
		{
			startElement("userSystems",systems);
			stopElement();
		}
		if (password != null)
		{
			startElement("Password",password);
			stopElement();
		}
		if (isLad)
		{
			startElement("LADRealm","true");
			stopElement();
		}
		// Closes user; every child above was closed right after it was opened.
		stopElement();
	}
	
	public void addAgentID (String agentID)
	{
		startElement("agentID",agentID);
		stopElement();
	}
	
	public void addTransactionID (String transaction)
	{
		startElement("transaction",transaction);
		stopElement();
	}
	/**
	 * Builds e.g. "m_r__x_<week>_<day>_<year>_<hour>_<min>_<sec>_<ms>_idm.xml" for ("m","r","x").
	 * There are two underscores before the realm name. Fields are not zero-padded, and the hour is
	 * the 24-hour field (0-23).
	 */
	public static String createFileName(String mgmtServerName,String raidusServerName,String realmName)	
	{
		// Reads the clock once, so all fields come from the same instant. The name holds the week
		// of the year and the day of the month but no month. Two calls in the same millisecond
		// with equal arguments give equal names.
		Calendar now = Calendar.getInstance();
		String datestr = new StringBuilder()
			.append(mgmtServerName).append("_")
			.append(raidusServerName).append("_")
			.append("_").append(realmName).append("_")
			.append(Integer.toString(now.get(Calendar.WEEK_OF_YEAR))).append("_")
			.append(Integer.toString(now.get(Calendar.DAY_OF_MONTH))).append("_")
			.append(Integer.toString(now.get(Calendar.YEAR))).append("_")
			.append( Integer.toString(now.get(Calendar.HOUR_OF_DAY))).append("_")
			.append(Integer.toString(now.get(Calendar.MINUTE))).append("_")
			.append(Integer.toString(now.get(Calendar.SECOND))).append("_")
			.append(Integer.toString(now.get(Calendar.MILLISECOND)))
			.append("_idm.xml").toString();
		return datestr;
	}
	/**
	 * Leaves AccessPolicyGroup open after its three children so that members can be added inside
	 * it; stopAddingAccessPolicyGroup must close it. isDefault is written verbatim.
	 */
	public void addAccessPolicyGroup(String name,String isDefault,String dbid)
	{
		startElement("AccessPolicyGroup",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("AccessPolicyGroupName",name);
		stopElement();
		startElement("defaultAPG",isDefault);
		stopElement();
	}
	public void stopAddingAccessPolicyGroup()
	{
		stopElement();
	}
	/**
	 * Short form: always marks the realm as the default with defaultRealm true and writes no other
	 * options. The realm element is closed before returning.
	 */
	public void addRealm(String name, String description,String dbid)
	{
		startElement("realm",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("realmName",name);
		stopElement();
		startElement("realmDesc",description);
		stopElement();
		startElement("defaultRealm","true");
		stopElement();
		stopElement();
		
		
	}
	
	/**
	 * Full form: missing allowUnknownUsers and doNothing become false, and defaultVLAN is written
	 * even when null. realmAlias and LADRealm appear only when non-null. The realm is closed
	 * before returning.
	 */
	public void addRealm(String name, String description,String allowUnknownUsers,String defaultVLAN,
			String doNothing,String defaultRealm,String realmAlias,String dbid,String ladRealm)
	{
		startElement("realm",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("realmName",name);
		stopElement();
		startElement("realmDesc",description);
		stopElement();
		if (allowUnknownUsers == null)
		{
			allowUnknownUsers = new Boolean(false).toString();
		}
		startElement("allowUnknownUsers",allowUnknownUsers);
		stopElement();
		if (doNothing == null)
		{
			doNothing = new Boolean(false).toString();
		}
		startElement("doNothing",doNothing);
		stopElement();
		startElement("defaultVLAN",defaultVLAN);
		stopElement();
		if (realmAlias != null)
		{
			startElement("realmAlias",realmAlias);
			stopElement();
		}
		// Omitted for null or for false in any letter case; any other text, such as TRUE or yes,
		// is written unchanged.
		if (defaultRealm != null && !defaultRealm.equalsIgnoreCase("false"))
		{
			startElement("defaultRealm",defaultRealm);
			stopElement();
		}
		if (ladRealm != null)
		{
			startElement("LADRealm",ladRealm);
			stopElement();
		}
		stopElement();
	}
	/**
	 * Writes realmAttributes holding a single sendOnlySupportedAttributes child, and closes both.
	 */
	public void addRealmAttributes(String sendattrs)
	{
		startElement("realmAttributes",null);
		startElement("sendOnlySupportedAttributes",sendattrs);
		stopElement();
		stopElement();
		
	}
	/**
	 * Returns the same fixed name on every call, unlike the time-stamped names from
	 * createFileName.
	 */
	protected String generateFileName()
	{
		return "new.model.idm.xml";
	}
	/**
	 * Writes one closed policyrule. Each optional criterion falls back to an any marker: no
	 * location gives anyLocation true, no time gives anyTime true, and no ssid gives anyessid
	 * true. No access profile gives the profile REJECT.
	 */
	public void addPolicyRule(String sequenceNum,String location_name,String time_name,String system,
			String clientState,String accessProfile_name,String dbid,String ssid)
	{
		startElement("policyrule",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("sequenceNum",sequenceNum);
		stopElement();
		if (location_name != null)
		{
			startElement("ruleLocation",location_name);
		}
		else
		{
			startElement("anyLocation","true");
		}
		// One close serves whichever element the branch above opened.
		stopElement();
		
		if (time_name != null)
		{
			startElement("ruleTime",time_name);
		}
		else
		{
			startElement("anyTime","true");
		}
		stopElement();
		startElement("system",system);
		stopElement();
		startElement("clientState",clientState);
		stopElement();
		if (accessProfile_name == null)
		{
			// For example, a rule built with accessProfile_name null gets ruleProfile REJECT.
			accessProfile_name = "REJECT";
		}
		startElement("ruleProfile",accessProfile_name);
		stopElement();
		if (ssid != null)
		{
			startElement("essid",ssid);
			stopElement();
		}
		else
		{
			startElement("anyessid","true");
			stopElement();
		}
		stopElement();
		
	}
	/**
	 * Opens gPolicyRule and writes its sequence number but leaves it open. The addG methods then
	 * add criteria inside it, and stopAddingGlobalRule closes it.
	 */
	public void addGlobalRule(String seqno)
	{
		startElement("gPolicyRule",null);
		startElement("gSequenceNum",seqno);
		stopElement();
	}
	public void addGAllUsers(String allusers)
	{
		startElement("gAllUsers",allusers);
		stopElement();

	}
	public void addGUser(String user)
	{
		startElement("gUser",user);
		stopElement();

	}
	public void addGAPG(String APG)
	{
		startElement("gAPG",APG);
		stopElement();

	}
	public void addGAnyLocation(String location)
	{
		startElement("gAnyLocation",location);
		stopElement();
	}
	
	public void addGRuleLocation(String location)
	{
		startElement("gRuleLocation",location);
		stopElement();
	}
	
	public void addGRuleAnyTime(String time)
	{
		startElement("gRuleAnyTime",time);
		stopElement();
	}
	public void addGRuleTime(String time)
	{
		startElement("gRuleTime",time);
		stopElement();
	}
	public void addGSystem(String system)
	{
		startElement("gSystem",system);
		stopElement();
	}
	public void addGWEssid(String essid)
	{
	
		startElement("gESSID",essid);
		stopElement();
	}
	public void addGClientState(String clientstate)
	{
		startElement("gClientState",clientstate);
		stopElement();
	}
	
	public void addGRuleProfile(String ruleprofile)
	{
		startElement("gRuleProfile",ruleprofile);
		stopElement();
	}
	/**
	 * Must follow addGlobalRule and its addG calls; otherwise it closes whatever element is
	 * innermost.
	 */
	public void stopAddingGlobalRule()
	{
		stopElement();
	}
	/**
	 * Writes one closed accessProfile. The untagged VLAN, tagged VLAN, QoS and bandwidth values
	 * are written only when their override flag is true and the text is non-empty; for example,
	 * overrideQOSInfo false drops qosInfo even when it is set. acl and egress are written whenever
	 * non-null, even when empty.
	 */
	public void addAccessProfile(String accessProfile_name,String unTagggedvlanInfo,boolean overrideUnTaggedVLAN,
			String taggedVlanInfo,boolean overrideTaggedVlan,String qosInfo,boolean overrideQOSInfo,
			String bwInfo,String egressInfo,boolean overridebwInfo,String acl,String dbid)
	{
		startElement("accessProfile",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("accessProfileName",accessProfile_name);
		stopElement();	
		if (overrideUnTaggedVLAN && unTagggedvlanInfo != null && unTagggedvlanInfo.length() >0)
		{
			startElement("vlanInfo",unTagggedvlanInfo);
			stopElement();
		}
		if (overrideTaggedVlan && taggedVlanInfo != null && taggedVlanInfo.length() >0)
		{
			startElement("taggedVlans",taggedVlanInfo);
			stopElement();
		}
		if (overrideQOSInfo && qosInfo != null && qosInfo.length() >0)
		{
			startElement("qosInfo",qosInfo);
			stopElement();
		}
		
		if (overridebwInfo && bwInfo != null && bwInfo.length() >0)
		{
			startElement("bwInfo",bwInfo);
			stopElement();
		}
		if (acl != null)
		{
			startElement("profileAcl",acl);
			stopElement();
		}
		if (egressInfo != null)
		{
			startElement("egress",egressInfo);
			stopElement();
		}
		stopElement();	
	}
	
	/**
	 * Closes the innermost open element; addAccessProfile has already closed accessProfile itself.
	 */
	public void stopaddAccessProfile()
	{
		stopElement();	
	}
	/**
	 * Writes a closed vlanInfo group with four children, all written even when null.
	 */
	public void addVlanInfo(String vlan_ignore,String vlan_trust,String vlan_default,String vlan_allowedList)
	{
		startElement("vlanInfo",null);
		startElement("vlanIgnore",vlan_ignore);
		stopElement();
		startElement("vlanTrust",vlan_trust);
		stopElement();
		startElement("vlanDefault",vlan_default);
		stopElement();
		startElement("vlanAllowedList",vlan_allowedList);
		stopElement();
		stopElement();
	}
	/**
	 * Leaves acl open after its identifiers so that addACE entries nest inside it; stopAddingACL
	 * closes it.
	 */
	public void addACL(String aclName,String aclDbid, String dbid)
	{
		startElement("acl",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("aclDbid",aclDbid);
		stopElement();
		startElement("aclName",aclName);
		stopElement();
	}
	public void stopAddingACL()
	{
		stopElement();
	}
	/**
	 * Writes one closed ace with command and priority; call it between addACL and stopAddingACL.
	 */
	public void addACE(String aceCmd,String acePriority)
	{
		startElement("ace",null);
		startElement("aceCmd",aceCmd);
		stopElement();
		startElement("acePriority",acePriority);
		stopElement();
		stopElement();
	}
	
	/**
	 * Writes one closed time element. The same timedbid fills both Dbid and timeDbid. Only
	 * weekDayPattern is skipped when null; the other children appear even when null.
	 */
	public void addIDMTime(String timedbid,String fromDate,String toDate,String noEndDate,String allDay,
			String weekDayPattern,String timeName,String holidays)
	{
		startElement("time",null);
		startElement("Dbid",timedbid);
		stopElement();
		
		startElement("timeDbid",timedbid);
		stopElement();
		
		startElement("fromDate",fromDate);
		stopElement();
		
		startElement("toDate",toDate);
		stopElement();
		
		startElement("noEndDate",noEndDate);
		stopElement();
		startElement("allDay",allDay);
		stopElement();
		startElement("holidays",holidays);
		stopElement();
		if (weekDayPattern != null)
		{
			startElement("weekDayPattern",weekDayPattern);
			stopElement();
		}
		startElement("timeName",timeName);
		stopElement();
		
		stopElement();
	}
	/**
	 * Writes a closed holiday entry with its Dbid and date.
	 */
	public void addHoliday(String dbid,String holiday)
	{
		startElement("holiday",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("holidayDate",holiday);
		stopElement();
		stopElement();
	}
	/**
	 * Writes a closed UserMitigationRule with all eleven children in a fixed order; null arguments
	 * still produce empty elements. The rate limits use the same bwInfo and egress element names
	 * as access profiles.
	 */
	public void addUserMitigationRule(String dbid, String userName, String realmName, String realmAlias, String expirationTime, String mitigator,
			String mitigationReason, String access, String vlanId, String ingressRateLimit, String egressRateLimit)
	{
		startElement("UserMitigationRule",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("mitigatedUsername",userName);
		stopElement();
		startElement("UserMitigationRuleRealmName",realmName);
		stopElement();
		startElement("UserMitigationRuleRealmAlias",realmAlias);
		stopElement();
		startElement("expirationTime",expirationTime);
		stopElement();
		startElement("mitigator",mitigator);
		stopElement();
		startElement("mitigationReason",mitigationReason);
		stopElement();
		startElement("access",access);
		stopElement();
		startElement("vlanInfo",vlanId);
		stopElement();
		startElement("bwInfo",ingressRateLimit);
		stopElement();
		startElement("egress",egressRateLimit);
		stopElement();
		stopElement();
		
	}
	/**
	 * Machine counterpart of the user rule, keyed by macAddress instead of user and realm; it is
	 * also closed before returning.
	 */
	public void addMachineMitigationRule(String dbid, String macAddress, String expirationTime, String mitigator,
			String mitigationReason, String access, String vlanId, String ingressRateLimit, String egressRateLimit)
	{
		startElement("MachineMitigationRule",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("macAddress",macAddress);
		stopElement();
		
		startElement("expirationTime",expirationTime);
		stopElement();
		startElement("mitigator",mitigator);
		stopElement();
		startElement("mitigationReason",mitigationReason);
		stopElement();
		startElement("access",access);
		stopElement();
		startElement("vlanInfo",vlanId);
		stopElement();
		startElement("bwInfo",ingressRateLimit);
		stopElement();
		startElement("egress",egressRateLimit);
		stopElement();
		stopElement();
		
	}
	/**
	 * Leaves location open; devices are added inside it, and stopAddingLocation closes it.
	 */
	public void addLocation(String name,String dbid)
	{
		startElement("location",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("locationName",name);
		stopElement();
	}
	/**
	 * Opens device and deviceDetail and writes deviceName, leaving both open for bssid, AP MAC and
	 * port list entries; stopAddingDevice closes the pair. The deviceDetail call uses the
	 * one-argument startElement, which this class does not override, so it goes to this object's
	 * own stream and stack even when delegates are registered.
	 */
	public void addDevice(String name)
	{
		startElement("device",null);
		startElement("deviceDetail");
		startElement("deviceName",name);
		stopElement();
	}
	public void addBSSID(String bssid)
	{
		startElement("bssid",bssid);
		stopElement();
	}
	public void addAPMAC(String apmac)
	{
		startElement("apMacAddress",apmac);
		stopElement();
	}
	/**
	 * Opens portsList and portRange and writes the range bounds, then closes only portRange.
	 * portsList stays open for addPort entries until stopAddingPortList.
	 */
	public void addPortList(String from, String to,String all_ports) {
		startElement("portsList",null);
		startElement("portRange",null);
		startElement("allPorts",all_ports);
		stopElement();
		startElement("portsFrom",from);
		stopElement();
		startElement("portsTo",to);
		stopElement();
		
		stopElement();
	}
	/**
	 * Writes one closed port entry; call it while a portsList is open.
	 */
	public void addPort(String num,String name,String dbid)
	{
		startElement("port",null);
		startElement("Dbid",dbid);
		stopElement();
		startElement("portNumber",num);
		stopElement();
		startElement("portName",name);
		stopElement();
		stopElement();
	}
	public void stopAddingPortList()
	{
		stopElement();
	}
	/**
	 * Closes deviceDetail and then device, in that order, matching addDevice.
	 */
	public void stopAddingDevice()
	{
		stopElement();
		stopElement();
		
	}
	/**
	 * Closes the location opened by addLocation; its devices must be closed first.
	 */
	public void stopAddingLocation()
	{
		stopElement();
	}
}
