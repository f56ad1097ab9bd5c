/*
 * Shared vocabulary of string names for the identity model: realms, times and holidays, locations,
 * devices and port ranges, mitigation rules, access profiles, policy groups and rules, users, ACLs
 * and ACEs, global rules and egress settings. The class holds only constants and has no state or
 * behaviour. Code that matches on these names must use the exact values, and Java string
 * comparison is case-sensitive.
 */
package com.hp.nis.idm.common;

public class IdmConfig
{
    /*
     * Identity Information Model constants
     */

    public static final String IDM_INFO_MODEL = "idm_information_model";

    public static final String SEND_ONLY_SUPPORTED_ATT = "sendOnlySupportedAttributes";

    public static final String REALM = "realm";
    public static final String REALM_NAME = "realmName";
    public static final String REALM_DESC = "realmDesc";
    public static final String REALM_ALIAS = "realmAlias";

    public static final String DEFAULT_REALM = "defaultRealm";
    public static final String DEFAULT_VLAN = "defaultVLAN";
    public static final String ALLOW_UNKNOWN_USERS = "allowUnknownUsers";
    public static final String DO_NOTHING = "doNothing";

    public static final String DBID = "Dbid";

    public static final String TRANSACTION = "transaction";

    public static final String TIME = "time";

    public static final String IDM_TIME = "idmtime";
    public static final String ANY_TIME = "anyTime";
    public static final String TIME_DBID = "timeDbid";
    /**
     * The values are fromDate and toDate, not startDate and endDate, so text matching must use the
     * values rather than the constant names.
     */
    public static final String START_DATE = "fromDate";
    public static final String END_DATE = "toDate";
    public static final String NO_END_DATE = "noEndDate";
    public static final String ALL_DAY = "allDay";
    public static final String WEEK_DAY_PATTERN = "weekDayPattern";
    public static final String HOLIDAYS = "holidays";
    public static final String HOLIDAY = "holiday";
    public static final String HOLIDAY_DATE = "holidayDate";

    /**
     * If used with String.split, "-" matches a literal dash, since a hyphen is special in a regex
     * only inside a character class.
     */
    public static final String HOLIDAY_DELIM = "-";

    public static final String LOCATION = "location";
    public static final String LOCATION_NAME = "locationName";

    public static final String DEVICE = "device";
    public static final String DEVICE_DETAIL = "deviceDetail";


    public static final String DEVICE_NAME = "deviceName";

    public static final String PORTS_LIST = "portsList";
    public static final String PORT_RANGE = "portRange";
    public static final String ALL_PORTS = "allPorts";
    public static final String PORTS_FROM = "portsFrom";
    public static final String PORTS_TO = "portsTo";

    public static final String EXPIRATION_TIME = "expirationTime";

    public static final String MITIGATOR = "mitigator";
    public static final String MITIGATION_REASON = "mitigationReason";
    public static final String MITIGATED_USERNAME = "mitigatedUsername";
    /**
     * Unlike most values here, these three begin with a capital letter; "userMitigationRule" would
     * not equal "UserMitigationRule".
     */
    public static final String USER_MITIGATION_RULE = "UserMitigationRule";
    public static final String USER_MITIGATION_RULE_REALM_NAME = "UserMitigationRuleRealmName";
    public static final String USER_MITIGATION_RULE_REALM_ALIAS = "UserMitigationRuleRealmAlias";
    public static final String MACHINE_MITIGATION_RULE = "MachineMitigationRule";
    public static final String MAC_ADDRESS = "macAddress";

    public static final String MITIGATION_ACCESS = "access";
    /**
     * NO_MITIGATION is the only int in this class; every other member is a String. As -1, it stays
     * distinct from any zero-or-positive number.
     */
    public static final int NO_MITIGATION = -1;

    public static final String ACCESS_PROFILE = "accessProfile";
    /**
     * The profile name is accessProfileName, while the name a policy rule uses for its profile is
     * the separate value ruleProfile.
     */
    public static final String PROFILE_NAME = "accessProfileName";

    /**
     * Names and values differ here: VLAN_ID is vlanInfo, QOS is qosInfo and BW_IN_MAX is bwInfo.
     */
    public static final String VLAN_ID = "vlanInfo"; 
    public static final String PROFILE_TAGGED_VLANS ="taggedVlans";
    public static final String PROFILE_ACL = "profileAcl";
    public static final String QOS = "qosInfo";
    public static final String BW_IN_MAX = "bwInfo";


    public static final String POLICY_GROUP = "AccessPolicyGroup";
    public static final String POLICY_GROUP_NAME = "AccessPolicyGroupName";
    public static final String POLICY_GROUP_DEFAULT = "defaultAPG";

    public static final String POLICY_RULE = "policyrule";
    public static final String RULE_PROFILE_NAME = "ruleProfile";
    public static final String RULE_SQNO = "sequenceNum";
    public static final String RULE_TIME = "ruleTime";
    public static final String RULE_LOCATION = "ruleLocation";
    public static final String ANY_LOCATION = "anyLocation";
    public static final String RULE_SYSTEM = "system";
    /**
     * RULE_HI and G_RULE_HI are spelled clientState and gClientState; "HI" appears only in the
     * constant names.
     */
    public static final String RULE_HI = "clientState";

    public static final String USER = "user";
    public static final String USER_NAME = "userName";
    /**
     * The user's group is userAPG, a different string from the POLICY_GROUP value
     * AccessPolicyGroup and from G_RULE_GROUP's gAPG.
     */
    public static final String USER_GROUP="userAPG";
    public static final String USER_SYSTEMS = "userSystems";

    public static final String ACL = "acl";
    public static final String ACL_DBID = "aclDbid";
    public static final String ACL_NAME = "aclName";

    public static final String ACE = "ace";
    public static final String ACE_CMD = "aceCmd";
    public static final String ACE_PRIORITY = "acePriority";

    public static final String GLOBAL_RULES = "globalRules";
    /**
     * Global-rule values mostly repeat the policyrule ones with a g prefix, e.g. sequenceNum
     * becomes gSequenceNum and ruleProfile becomes gRuleProfile, so the two sets never collide.
     */
    public static final String G_POLICY_RULE = "gPolicyRule";
    public static final String G_RULE_SQNO = "gSequenceNum";
    public static final String G_RULE_ALL_USERS = "gAllUsers";
    public static final String G_RULE_USER = "gUser";
    public static final String G_RULE_GROUP = "gAPG";
    public static final String G_RULE_ANY_LOCATION = "gAnyLocation";
    public static final String G_RULE_LOCATION = "gRuleLocation";
    public static final String G_RULE_TIME = "gRuleTime";
    public static final String G_RULE_ANY_TIME = "gRuleAnyTime";
    public static final String G_SYSTEM = "gSystem";
    public static final String G_RULE_HI = "gClientState";
    public static final String G_RULE_PROFILE_NAME = "gRuleProfile";
    public static final String G_RULE_ESSID = "gESSID";

    /**
     * These values are also capitalised: LADRealm, LADServer and Password.
     */
    public static final String LAD_REALM = "LADRealm";
    public static final String LAD_SERVER= "LADServer";
    public static final String PASSWORD= "Password";
    
    public static final String EGRESS_INFO = "egress";
    /**
     * ESSID and ANYESSID are the lower-case essid and anyessid, while the global form is gESSID.
     */
    public static final String ESSID = "essid";
    public static final String ANYESSID = "anyessid";
        
}
