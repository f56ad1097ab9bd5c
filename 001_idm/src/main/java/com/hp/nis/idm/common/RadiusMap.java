/*
 * String key constants whose values equal their own names, so a stored or printed value reads the
 * same as the constant. Blank lines split them into groups: session and accounting fields, the
 * INCAP and CAP keys, HI_STATE, mitigation fields, rule and event fields, and IDM_HI_POLICY.
 */
package com.hp.nis.idm.common;

public class RadiusMap
{
  /**
   * Comparison with these keys is exact and case-sensitive, so "acct_status" does not equal
   * ACCT_STATUS.
   */
  static public final String ACCT_STATUS="ACCT_STATUS";
  static public final String ACCESS="ACCESS";
  static public final String ACL="ACL";
  static public final String APG="APG";
  static public final String BW_MAX_IN="BW_MAX_IN";
  static public final String BW_MAX_OUT="BW_MAX_OUT";
  static public final String CALLING_STATION_ID="CALLING_STATION_ID";
  static public final String INPUT_OCTETS="INPUT_OCTETS";
  static public final String INPUT_PACKETS="INPUT_PACKETS";
  static public final String LOCATION="LOCATION";
  static public final String NAS_IP="NAS_IP";
  static public final String NAS_MAC="NAS_MAC";
  static public final String OUTPUT_OCTETS="OUTPUT_OCTETS";
  static public final String OUTPUT_PACKETS="OUTPUT_PACKETS";
  static public final String PORT="PORT";
  static public final String PROFILE="PROFILE";
  static public final String QOS="QOS";
  static public final String REALM="REALM";
  static public final String REQ_ID="REQ_ID";
  static public final String SESSION_ID="SESSION_ID";
  static public final String SESSION_TIME="SESSION_TIME";
  static public final String SOURCE="SOURCE";
  static public final String TAGGED_VLANS="TAGGED_VLANS";
  static public final String TERM_CAUSE="TERM_CAUSE";
  static public final String TIME="TIME";
  static public final String USER="USER";
  static public final String VLAN_ID="VLAN_ID";

  /**
   * Each value keeps the suffix from its name, so it differs from the plain key with the same
   * stem, e.g. QOS_INCAP versus QOS.
   */
  static public final String ACL_INCAP="ACL_INCAP";
  static public final String BW_MAX_INCAP="BW_MAX_INCAP";
  static public final String EGRESSBW_MAX_INCAP="EGRESSBW_MAX_INCAP";
  static public final String QOS_INCAP="QOS_INCAP";
  static public final String VLAN_INCAP="VLAN_INCAP";
  static public final String DEFAULT_CAP="DEFAULT_CAP";

  static public final String HI_STATE="HI_STATE";

  static public final String MITIGATION_REASON="MITIGATION_REASON";
  static public final String MITIGATION_EXPIRE_TIME="MITIGATION_EXPIRE_TIME";
  static public final String MITIGATOR_NAME="MITIGATOR_NAME";

  static public final String GLOBAL_RULE="GLOBAL_RULE";
  static public final String RULE_NO="RULE_NO";
  static public final String EVENT="EVENT";
  static public final String RETURN_CODE="RETURN_CODE";

  static public final String IDM_HI_POLICY="IDM_HI_POLICY";

}
