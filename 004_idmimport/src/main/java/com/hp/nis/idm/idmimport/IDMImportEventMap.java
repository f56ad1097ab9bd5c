/*
 * Constants only: each String names an event category and the long codes below it identify the
 * event within that category, so a code has meaning only together with its category name. Several
 * categories reuse the same small values; for example 0x01 means data ready for group, add-user
 * and remove-user events alike. The int DIR_SYNC_CNTRL_ values are the status numbers carried by
 * DirSyncControlResult, not event codes.
 */
package com.hp.nis.idm.idmimport;

public class IDMImportEventMap
{
    public static final String CAT_XML_FILE =                     "IDMImportServer_XMLFile";
    /**
     * XML file codes are single bits, 0x01 to 0x10, so each can be tested with a mask.
     */
    public static final long   XML_FILE_CREATE_COMPLETE = 0x01;
    public static final long   XML_FILE_CREATE_ERROR  =   0x02;
    public static final long   XML_FILE_READ_COMPLETE = 0x04;
    public static final long   XML_FILE_READ_ERROR  =   0x08;
    public static final long   XML_FILE_PROCESS_ERROR  =   0x10;

    public static final String CAT_JC_AD_SYNC =          "IDMImportServer_JC_ADSync";

    public static final String CAT_AD_SYNC =            "IDMImportServer_ADSync";

    /**
     * AD_SYNC_SUCCESS and AD_SYNC_JC_INFO both have the value 0x02, so a comparison of the code
     * alone cannot tell them apart.
     */
    public static final long   AD_SYNC_ERROR               = 0x01;
    public static final long   AD_SYNC_SUCCESS             = 0x02;
    public static final long   AD_SYNC_JC_INFO             = 0x02;
    public static final long AD_SYNC_STATUS_UPDATE       = 0x04;

    public static final String CAT_GET_SELECTED_GROUP = "IDMImportServer_getSelectedGroups";
    public static final long SELECTED_GROUP_DATA_READY       = 0x01;
    public static final long SELECTED_GROUP_DATA_END         = 0x02;
    public static final long SELECTED_GROUP_DATA_ERROR       = 0x04;

    public static final String CAT_GET_DIRECTORY_GROUP = "IDMImportServer_getDirGroups";
    public static final long DIR_GROUP_DATA_READY       = 0x01;
    public static final long DIR_GROUP_DATA_END         = 0x02;
    public static final long DIR_GROUP_DATA_ERROR       = 0x04;
	
	public static final String CAT_DIR_SYNC_CONTROL = "IDMImportServer_control";
	public static final long DIR_SYNC_CNTRL_COMPLETE = 0x01;
	/**
	 * Status values rather than event codes: DirSyncControlResult's failure constructor sets
	 * DIR_SYNC_CNTRL_UNKNOWN, which is 0, and its getStatus is documented to return one of these
	 * three.
	 */
	public static final int DIR_SYNC_CNTRL_UNKNOWN = 0;
	public static final int DIR_SYNC_CNTRL_ENABLED = 1;
	public static final int DIR_SYNC_CNTRL_DISABLED = 2;

    /**
     * These are plain counting values 0 to 2, not bit flags, so compare them with equality.
     */
    public static final int AD_SYNC_STATUS_UPDATE_CONNECT_SUCCESS   = 0;
    public static final int AD_SYNC_STATUS_UPDATE_COMPLETE      =1;
    public static final int AD_SYNC_STATUS_UPDATE_STATUS            = 2;

    public static final String CAT_GROUP =                    "IDMImportServer_Group";
    public static final long   GROUP_DATA_READY          = 0x01;
    public static final long   GROUP_DATA_END              = 0x02;
    public static final long   GROUP_DATA_ERROR           = 0x04;

    public static final String CAT_ADD_USER =                "IDMImportServer_AddUser";
    public static final long ADDUSER_DATA_READY             = 0x01;
    public static final long ADDUSER_DATA_END               = 0x02;
    public static final long ADDUSER_DATA_ERROR            = 0x04;

    public static final String CAT_REMOVE_USER =            "IDMImportServer_RemoveUser";
    public static final long REMOVEUSER_DATA_READY         = 0x01;
    public static final long REMOVEUSER_DATA_END           = 0x02;
    public static final long REMOVEUSER_DATA_ERROR        = 0x04;

    public static final String CAT_DATA_COMMIT              = "IDMImportServer_DataCommit";
    public static final long   DATA_COMMIT_COMPLETE       = 0x01;
    public static final long   DATA_COMMIT_START            = 0x02;
    public static final long   DATA_COMMIT_STATUS           = 0x04;
    public static final long   DATA_COMMIT_ERROR            = 0x08;
    /**
     * From 0x10 on, the codes count up in steps of 0x10 instead of each taking its own bit:
     * USER_ADDED is 0x30, which is 0x10 | 0x20, so a mask test for it would also match GROUP_ADDED
     * and USER_MOVE_OUT. Compare these with equality.
     */
    public static final long   GROUP_ADDED                    = 0x10;
    public static final long USER_MOVE_OUT                  = 0x20;
    public static final long USER_ADDED                       = 0x30;
    public static final long USER_MOVE_IN                      = 0x40;
    public static final long USER_REMOVED                      = 0x50;
    public static final long REALM_ADDED                       = 0x60;

    public static final String CAT_IMPORT_STATS =            "IDMImportServer_ImportStats";
    /**
     * Statistic codes are separate bits, 0x01 to 0x10.
     */
    public static final long TOTAL_GROUPS_ADDED             = 0x01;
    public static final long TOTAL_GROUPS_UPDATED           = 0x02;
    public static final long TOTAL_USERS_ADDED              = 0x04;
    public static final long TOTAL_USERS_REMOVED           = 0x08;
    public static final long TOTAL_USERS_UPDATED           = 0x10;
}
