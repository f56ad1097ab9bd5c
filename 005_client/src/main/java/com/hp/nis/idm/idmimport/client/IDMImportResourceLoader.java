/*
 * Loads the import wizard's localized text and two icons into static fields, once, when the JVM
 * first initializes the class. Each private constant holds a lookup key. The static block builds a
 * single Resource from the bundle name and copies the value for each key into a field that other
 * classes in the package read directly. Page detail texts are stored as small String arrays, one
 * element per line. getServerErrorString then turns error codes reported by the server into those
 * loaded messages, and the language guarantees the static block has run before that method can
 * execute.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.phluid.Resource;

import javax.swing.ImageIcon;

/**
 * This class defines the strings that are 
 * internationalizable throughout the IDM import 
 * client program.  These strings will be initialized
 * into static member variables that can be 
 * referenced throughout IDMImport and its sub-packages.
 */
class IDMImportResourceLoader 
{
    /**
     * Base name handed to the Resource constructor in the static block. Every getString and
     * getImage call below goes through the Resource built from this one name, so all keys must
     * live in that bundle.
     */
    private static final String RESOURCE_FILE = "com.hp.nis.idm.idmimport.client.resource.idmimportclient";

    /**
     * The one Resource shared by all lookups. It is assigned by the first statement of the static
     * block, so every lookup after it has a non-null receiver.
     */
    private static Resource res;

//  Wizard title and icon keys
    private static final String WIZARD_TITLE_RES = "idmimport_dialog_title";
    /**
     * Image key rather than a text key: it is passed to getImage, and the resulting ImageIcon is
     * stored in WIZARD_ICON.
     */
    private static final String WIZARD_ICON_RES = "idmimport_banner";   
    /**
     * Second image key, also read with getImage, into GROUP_EXIST_ICON. The static block loads it
     * after the error messages rather than next to the banner.
     */
    private static final String WIZARD_GROUP_EXIST_ICON_RES = "idmimport_group_exist_icon";
    
//  Error strings
    private static final String WIZARD_IDM_INTERNAL_ERROR_STR = "idmimport_internal_error";
    /**
     * Each error key feeds the IDM_* field of the matching name. getServerErrorString compares
     * server codes, not these key strings, so a key value only has to match its bundle entry.
     */
    private static final String WIZARD_IDM_LDAP_COMMUNICATION_ERROR_STR = "idmimport_ldap_communication_error";
    private static final String WIZARD_IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR_STR = "idmimport_ldap_size_limit_exceeded_error";
    private static final String WIZARD_IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR_STR = "idmimport_ldap_authentication_not_supported_error";
    private static final String WIZARD_IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR_STR = "idmimport_ldap_no_such_attribute_error";
    private static final String WIZARD_IDM_LDAP_CONNECT_ERROR_STR = "idmimport_ldap_connect_error";
    /**
     * Both Kerberos keys carry an ldap segment in the bundle although their constant names do not.
     * Only the string value is looked up, so the value must match the bundle text whatever the
     * constant is called.
     */
    private static final String WIZARD_IDM_KERBEROS_LOGIN_ERROR_STR = "idmimport_ldap_kerberos_login_error";
    private static final String WIZARD_IDM_KERBEROS_SECURITY_ERROR_STR = "idmimport_ldap_kerberos_security_error";
    private static final String WIZARD_IDM_LDAP_ERROR_STR = "idmimport_ldap_error";
    private static final String WIZARD_IDM_INVALID_DOMAIN_ERROR_STR = "idmimport_invalid_domain_error";
    private static final String WIZARD_IDM_INVALID_SERVER_ERROR_STR = "idmimport_invalid_server_error";
    private static final String WIZARD_IDM_INVALID_USER_ERROR_STR = "idmimport_invalid_user_error";
    private static final String WIZARD_IDM_INVALID_KERBEROS_CONFIG_ERROR_STR = "idmimport_invalid_kerberos_config_error";
    private static final String WIZARD_IDM_INVALID_KEYSTORE_ERROR_STR = "idmimport_invalid_keystore_error";
    /**
     * The constant name and the server code use the spelling EXCHNGE, while the bundle key is
     * spelled data_exchange. Lookups use the string value alone.
     */
    private static final String WIZARD_IDM_LDAP_DATA_EXCHNGE_ERROR_STR = "idmimport_ldap_data_exchange_error"; 
    /**
     * Loaded into XML_ENTER_ERROR near the top of the static block, next to the title rather than
     * with the other XML errors. It has no branch in getServerErrorString.
     */
    private static final String WIZARD_XML_ENTER_ERROR_STR = "idmimport_xml_enter_error";
    private static final String WIZARD_IDM_XML_READ_ERROR_STR = "idmimport_xml_read_error";
    private static final String WIZARD_IDM_XML_PROCESS_ERROR_STR = "idmimport_xml_process_error";
    /**
     * The two AD keys lack the _STR suffix of their neighbours. Their fields are returned for the
     * server codes AD_IMPORT_INIT_ERROR and AD_IMPORT_QUERY_EXECUTION_ERROR, whose text differs
     * from both the key and the field name.
     */
    private static final String WIZARD_IDM_AD_INIT_ERROR = "idmimport_ad_init_error";
    private static final String WIZARD_IDM_AD_QUERY_EXECUTION_ERROR = "idmimport_ad_query_execution_error";
    /**
     * Read into REALM_PROCESSING_STATUS_STR in the first group of lookups, with the title, banner
     * and two validation messages.
     */
    private static final String WIZARD_REALM_PROCESSING_STATUS_STR = "idmimport_realm_processing_status";

    /**
     * Labels for selecting and clearing every row, read into SELECTALL_LABEL and
     * DESELECTALL_LABEL.
     */
    private static final String WIZARD_SELECT_ALL_LABEL_STR = "idmimport_selectall_label";
    private static final String WIZARD_DESELECT_ALL_LABEL_STR = "idmimport_deselectall_label";

    // Wizard pages title and details labels
    private static final String WIZARD_WELCOME_PAGE_TITLE = "idmimport_welcome_page_title";
    /**
     * The welcome page has two detail keys where most pages have one. The static block stores
     * LINE1 at index 0 and LINE2 at index 1 of COVER_DETAILS.
     */
    private static final String WIZARD_WELCOME_PAGE_DETAILS_LINE1 = "idmimport_welcome_page_details_line1";
    private static final String WIZARD_WELCOME_PAGE_DETAILS_LINE2 = "idmimport_welcome_page_details_line2";

    /**
     * Each wizard page has a title key read into a plain String and a details key stored at index
     * 0 of a one-element String array. This gives it the same array shape as the two-line welcome
     * and finish pages.
     */
    private static final String WIZARD_DATA_SOURCE_PAGE_TITLE = "idmimport_data_source_page_title";
    private static final String WIZARD_DATA_SOURCE_PAGE_DETAILS = "idmimport_data_source_page_details";
    /**
     * Labels for the three data source choices, read into DATA_SOURCE_AD_LABEL,
     * DATA_SOURCE_LDAP_LABEL and DATA_SOURCE_XMLFILE_LABEL.
     */
    private static final String WIZARD_AD_LABEL_STR = "idmimport_ad_label";
    private static final String WIZARD_LDAP_LABEL_STR = "idmimport_ldap_label";
    private static final String WIZARD_XMLFILE_LABEL_STR = "idmimport_xmlfile_label";

    /**
     * AD group selection page title and details, loaded into AD_GROUPS_SELECT_TITLE and index 0 of
     * AD_GROUPS_SELECT_DETAILS.
     */
    private static final String WIZARD_AD_GROUP_SELECT_PAGE_TITLE = "idmimport_ad_group_select_page_title";
    private static final String WIZARD_AD_GROUP_SELECT_PAGE_DETAILS = "idmimport_ad_group_select_page_details";
    /**
     * One label for all groups plus one per group kind: system, global, domain local and
     * universal. Each is read into the AD_GROUPS_* field of the same stem.
     */
    private static final String WIZARD_ALL_GROUPS_LABEL_STR = "idmimport_all_groups_label";
    private static final String WIZARD_SYSTEM_GROUP_LABEL_STR = "idmimport_system_group_label";
    private static final String WIZARD_GLOBAL_GROUP_LABEL_STR = "idmimport_global_group_label";
    private static final String WIZARD_DOMAIN_LOCAL_GROUP_LABEL_STR = "idmimport_domain_local_group_label";
    private static final String WIZARD_UNIVERSAL_GROUP_LABEL_STR = "idmimport_universal_group_label";
    /**
     * Loaded into GROUP_SELECT_ERROR at the start of the static block, not with the group
     * selection page strings it sits beside here.
     */
    private static final String WIZARD_GROUP_SELECT_ERROR_STR = "idmimport_group_select_error";

    /**
     * XML source page title and details, loaded into XML_SOURCE_TITLE and a one-element
     * XML_SOURCE_DETAILS array.
     */
    private static final String WIZARD_XML_SOURCE_PAGE_TITLE = "idmimport_xml_source_page_title";
    private static final String WIZARD_XML_SOURCE_PAGE_DETAILS = "idmimport_xml_source_page_details";
    
    /**
     * Authentication choice page title and details. The page's radio labels follow further down.
     */
    private static final String WIZARD_LDAP_AUTH_CHOICE_PAGE_TITLE = "idmimport_ldap_auth_choice_page_title";
    private static final String WIZARD_LDAP_AUTH_CHOICE_PAGE_DETAILS = "idmimport_ldap_auth_choice_page_details";
    /**
     * Five authentication pages each get their own title and details pair: no auth, simple,
     * DIGEST-MD5, external and Kerberos. Each pair fills a matching *_TITLE String and a
     * one-element *_DETAILS array.
     */
    private static final String WIZARD_LDAP_NO_AUTH_PAGE_TITLE = "idmimport_ldap_no_auth_page_title";
    private static final String WIZARD_LDAP_NO_AUTH_PAGE_DETAILS = "idmimport_ldap_no_auth_page_details";
    private static final String WIZARD_LDAP_SIMPLE_AUTH_PAGE_TITLE = "idmimport_ldap_simple_auth_page_title";
    private static final String WIZARD_LDAP_SIMPLE_AUTH_PAGE_DETAILS = "idmimport_ldap_simple_auth_page_details";
    private static final String WIZARD_LDAP_DIGESTMD5_AUTH_PAGE_TITLE = "idmimport_ldap_digestmd5_auth_page_title";
    private static final String WIZARD_LDAP_DIGESTMD5_AUTH_PAGE_DETAILS = "idmimport_ldap_digestmd5_auth_page_details";
    private static final String WIZARD_LDAP_EXTERNAL_AUTH_PAGE_TITLE = "idmimport_ldap_external_auth_page_title";
    private static final String WIZARD_LDAP_EXTERNAL_AUTH_PAGE_DETAILS = "idmimport_ldap_external_auth_page_details";
    private static final String WIZARD_LDAP_KERBEROS_AUTH_PAGE_TITLE = "idmimport_ldap_kerberos_auth_page_title";
    private static final String WIZARD_LDAP_KERBEROS_AUTH_PAGE_DETAILS = "idmimport_ldap_kerberos_auth_page_details";

    /**
     * Labels for the five authentication choices, read into the LDAP_*_AUTH_LABEL fields. The
     * static block reads the no-auth label before the external one, the reverse of the order
     * declared here.
     */
    private static final String WIZARD_SIMPLE_AUTH_LABEL_STR = "idmimport_simple_auth_label";
    private static final String WIZARD_DIGESTMD5_AUTH_LABEL_STR = "idmimport_digestmd5_auth_label";
    private static final String WIZARD_KERBEROSV5_AUTH_LABEL_STR = "idmimport_kerberos_auth_label";
    private static final String WIZARD_EXTERNAL_AUTH_LABEL_STR = "idmimport_external_auth_label";
    private static final String WIZARD_NO_AUTH_LABEL_STR = "idmimport_no_auth_label";
    private static final String WIZARD_LDAP_AUTH_CHOICE_PAGE_SEPARATOR_LABEL_STR = "idmimport_ldap_auth_choice_page_separator_label";
    /**
     * SSL toggle label and the two keystore type labels, JKS and PKCS, loaded with the other
     * authentication choice labels.
     */
    private static final String WIZARD_SSL_LABEL_STR = "idmimport_ssl_label";
    private static final String WIZARD_JKS_KEYSTORE_LABEL_STR = "idmimport_jks_keystore_label";
    private static final String WIZARD_PKCS_KEYSTORE_LABEL_STR = "idmimport_pkcs_keystore_label";
    /**
     * Connection form labels for server, domain, base DN, user, password, keystore, keystore type
     * and Kerberos config file. They are loaded after all five authentication page pairs.
     */
    private static final String WIZARD_SERVER_LABEL_STR = "idmimport_server_label";
    private static final String WIZARD_DOMAIN_LABEL_STR = "idmimport_domain_label";
    private static final String WIZARD_BASEDN_LABEL_STR = "idmimport_basedn_label";
    private static final String WIZARD_USER_LABEL_STR = "idmimport_user_label";
    private static final String WIZARD_PASSWORD_LABEL_STR = "idmimport_password_label";
    private static final String WIZARD_KEYSTORE_LABEL_STR = "idmimport_keystore_label";
    private static final String WIZARD_KEYSTORE_TYPE_LABEL_STR = "idmimport_keystore_type_label";
    private static final String WIZARD_KERBEROS_CONFIG_FILE_LABEL_STR = "idmimport_kerberos_config_file_label";

    /**
     * Status texts for the XML file. Creating and reading each have in-progress, complete and
     * error variants, while processing has only an error variant: seven keys in all.
     */
    private static final String WIZARD_DATA_WAITING_XML_FILE_CREATE_INPROGRESS_STR = "idmimport_xmlfile_create_inprogress_label";
    private static final String WIZARD_DATA_WAITING_XML_FILE_CREATE_COMPLETE_STR = "idmimport_xmlfile_create_complete_label";
    private static final String WIZARD_DATA_WAITING_XML_FILE_CREATE_ERROR_STR = "idmimport_xmlfile_create_error_label";
    private static final String WIZARD_DATA_WAITING_XML_FILE_READ_INPROGRESS_STR = "idmimport_xmlfile_read_inprogress_label";
    private static final String WIZARD_DATA_WAITING_XML_FILE_READ_COMPLETE_STR = "idmimport_xmlfile_read_complete_label";
    private static final String WIZARD_DATA_WAITING_XML_FILE_READ_ERROR_STR = "idmimport_xmlfile_read_error_label";
    private static final String WIZARD_DATA_WAITING_XML_FILE_PROCESS_ERROR_STR = "idmimport_xmlfile_process_error_label";
    
    /**
     * Title and details for the page shown while data is fetched. These two keys feed the only
     * public fields in the class.
     */
    private static final String WIZARD_DATA_WAITING_PAGE_TITLE = "idmimport_data_waiting_page_title";
    private static final String WIZARD_DATA_WAITING_PAGE_DETAILS = "idmimport_data_waiting_page_details";
    
    /**
     * Label for the XML source file field, loaded into XML_SOURCE_FILE_LABEL right after the
     * connection labels.
     */
    private static final String WIZARD_XML_SOURCE_FILE_LABEL_STR = "idmimport_xml_source_file_label";
    
    /**
     * Show groups page title and details, stored as SHOW_GROUPS_TITLE and a one-element
     * SHOW_GROUPS_DETAILS array.
     */
    private static final String WIZARD_SHOW_GROUPS_PAGE_TITLE = "idmimport_show_groups_page_title";
    private static final String WIZARD_SHOW_GROUPS_PAGE_DETAILS = "idmimport_show_groups_page_details";

    /**
     * Column header texts for the selected flag, group and user columns, read into the
     * *_COLUMN_LABEL fields.
     */
    private static final String WIZARD_SELECTED_COLUMN_LABEL_STR = "idmimport_selected_column_label";
    private static final String WIZARD_GROUP_COLUMN_LABEL_STR = "idmimport_group_column_label";
    private static final String WIZARD_USER_COLUMN_LABEL_STR = "idmimport_user_column_label";
    /**
     * Read into NO_GROUP_FOUND_LABEL together with the show groups page strings.
     */
    private static final String WIZARD_NO_GROUP_FOUND_STR = "idmimport_no_group_found_label"; 
    /**
     * Although declared here, its field NO_USER_FOUND_LABEL is filled together with the remove
     * users page strings.
     */
    private static final String WIZARD_NO_USER_FOUND_STR = "idmimport_no_user_found_label";
    
    
    /**
     * Add users page title and details, loaded into ADD_USERS_TITLE and a one-element
     * ADD_USERS_DETAILS array.
     */
    private static final String WIZARD_ADD_USERS_PAGE_TITLE = "idmimport_add_users_page_title";
    private static final String WIZARD_ADD_USERS_PAGE_DETAILS = "idmimport_add_users_page_details";
    
    /**
     * Nine keys for the multi-group dialog: heading, prompt, previous, next and finish buttons,
     * and the user, group, user status and checkbox labels. Note that the title constant's value
     * ends in _heading, not _title.
     */
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_TITLE = "idmimport_add_users_page_multi_group_dialog_heading";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_PROMPT_STR = "idmimport_add_users_page_multi_group_dialog_prompt";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_PREV_LABEL = "idmimport_add_users_page_multi_group_dialog_prev_label";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_NEXT_LABEL = "idmimport_add_users_page_multi_group_dialog_next_label";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_FINISH_LABEL = "idmimport_add_users_page_multi_group_dialog_finish_label";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_USER_LABEL = "idmimport_add_users_page_multi_group_dialog_user_label";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_GROUP_LABEL = "idmimport_add_users_page_multi_group_dialog_group_label";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_USER_STATUS_LABEL = "idmimport_add_users_page_multi_group_dialog_user_status_label";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_CHECKBOX_LABEL = "idmimport_add_users_page_multi_group_dialog_checkbox_label";

    /**
     * Title and message of the confirmation shown when the multi-group dialog is cancelled.
     */
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_TITLE = "idmimport_add_users_page_multi_group_dialog_cancel_action_dialog_title";
    private static final String WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_MESSAGE = "idmimport_add_users_page_multi_group_dialog_cancel_action_dialog_message";

    /**
     * Titles for the general error dialog and the XML read error dialog, read into the
     * IDM_IMPORT_* fields.
     */
    private static final String WIZARD_IDM_IMPORT_ERROR_DIALOG_TITLE = "idmimport_error_dialog_title";
    private static final String WIZARD_IDM_IMPORT_XMLREADERROR_DIALOG_TITLE = "idmimport_xmlreaderror_dialog_title";

    
    /**
     * Remove users page title and details, loaded into REMOVE_USERS_TITLE and a one-element
     * REMOVE_USERS_DETAILS array.
     */
    private static final String WIZARD_REMOVE_USERS_PAGE_TITLE = "idmimport_remove_users_page_title";
    private static final String WIZARD_REMOVE_USERS_PAGE_DETAILS = "idmimport_remove_users_page_details";

    /**
     * Confirm commit page title and details, loaded into CONFIRM_COMMIT_TITLE and a one-element
     * array.
     */
    private static final String WIZARD_CONFIRM_COMMIT_PAGE_TITLE = "idmimport_confirm_commit_page_title";
    private static final String WIZARD_CONFIRM_COMMIT_PAGE_DETAILS = "idmimport_confirm_commit_page_details";

    /**
     * Commit page title and details, loaded into DO_COMMIT_TITLE and a one-element
     * DO_COMMIT_DETAILS array.
     */
    private static final String WIZARD_DO_COMMIT_PAGE_TITLE = "idmimport_do_commit_page_title";
    private static final String WIZARD_DO_COMMIT_PAGE_DETAILS = "idmimport_do_commit_page_details";

    /**
     * Overall commit status texts for start, in progress, finish and error, plus the label of the
     * button that starts the commit.
     */
    private static final String WIZARD_DATA_COMMIT_START_STR = "idmimport_do_commit_start_label";
    private static final String WIZARD_DATA_COMMIT_INPROGRESS_STR = "idmimport_do_commit_inprogress_label";
    private static final String WIZARD_DATA_COMMIT_FINISH_STR = "idmimport_do_commit_finish_label";
    private static final String WIZARD_DATA_COMMIT_ERROR_STR = "idmimport_do_commit_error_label";
    private static final String WIZARD_DATA_COMMIT_GO_BUTTON_LABEL = "idmimport_do_commit_go_button_label";
    /**
     * Per-step progress texts used during a commit: add realm, add group, move user out, add user,
     * move user in and remove user. That is six keys, each with a _status_label value.
     */
    private static final String WIZARD_DATA_COMMIT_ADD_REALM_MSG = "idmimport_do_commit_add_realm_status_label";
    private static final String WIZARD_DATA_COMMIT_ADD_GROUP_MSG = "idmimport_do_commit_add_group_status_label";
    private static final String WIZARD_DATA_COMMIT_USER_MOVE_OUT_MSG = "idmimport_do_commit_user_move_out_status_label";
    private static final String WIZARD_DATA_COMMIT_ADD_USER_MSG = "idmimport_do_commit_add_user_status_label";
    private static final String WIZARD_DATA_COMMIT_USER_MOVE_IN_MSG = "idmimport_do_commit_user_move_in_status_label";
    private static final String WIZARD_DATA_COMMIT_REMOVE_USER_MSG = "idmimport_do_commit_remove_user_status_label";

    /**
     * Result texts for the finish stage: group added or updated, user added, updated or removed.
     */
    private static final String WIZARD_FINISH_ADD_GROUP_MSG = "idmimport_finish_add_group_status_label";
    private static final String WIZARD_FINISH_UPDATE_GROUP_MSG = "idmimport_finish_update_group_status_label";
    private static final String WIZARD_FINISH_ADD_USER_MSG = "idmimport_finish_add_user_status_label";
    private static final String WIZARD_FINISH_UPDATE_USER_MSG = "idmimport_finish_update_user_status_label";    
    private static final String WIZARD_FINISH_REMOVE_USER_MSG = "idmimport_finish_remove_user_status_label";

    /**
     * Finish page title and two detail keys. Like the welcome page, the details fill a two-element
     * array.
     */
    private static final String WIZARD_FINISH_IMPORT_PAGE_TITLE = "idmimport_finish_import_page_title";
    private static final String WIZARD_FINISH_IMPORT_PAGE_DETAILS_LINE1 = "idmimport_finish_import_page_details_1";
    private static final String WIZARD_FINISH_IMPORT_PAGE_DETAILS_LINE2 = "idmimport_finish_import_page_details_2";
    /**
     * Preference keys without the idmimport_ prefix, read from the same bundle into AD_SYNC_NAME,
     * AD_SYNC_TITLE and AD_SYNC_PARENT.
     */
    private static final String PREF_AD_SYNC_NAME = "adsync_name";
    private static final String PREF_AD_SYNC_TITLE = "adsync_title";
    private static final String PREF_AD_SYNC_PARENT = "adsync_parent";
  
    /**
     * Keys in dotted Component.property.text form, unlike the underscore keys above. Each is read
     * into the ADSyncPreference_* field whose name is this constant's name without the _Text
     * suffix.
     */
    private static final String ADSyncPreference_groupSeparator_Text 
                                = "ADSyncPreference.groupSeparator.text";
    private static final String ADSyncPreference_autoSyncEnableCheckBox_Text
                                = "ADSyncPreference.autoSyncEnableCheckBox.text";
    private static final String ADSyncPreference_defaultAPGCheckBox_Text 
                                = "ADSyncPreference.defaultAPGCheckBox.text";
    private static final String ADSyncPreference_groupLabel_Text 
                                = "ADSyncPreference.groupLabel.text";
    private static final String ADSyncPreference_moveUpButton_Text 
                                = "ADSyncPreference.moveUpButton.text";
    private static final String ADSyncPreference_moveDownButton_Text 
                                = "ADSyncPreference.moveDownButton.text";


    // Wizard title and icons
    static String WIZARD_TITLE;
    /**
     * Filled by getImage from WIZARD_ICON_RES. GROUP_EXIST_ICON is the only other ImageIcon field
     * in the class.
     */
    static ImageIcon WIZARD_ICON;

    static ImageIcon GROUP_EXIST_ICON;
    /**
     * Two validation messages and the realm status text, assigned in the first group of lookups
     * right after the title and banner.
     */
    static String XML_ENTER_ERROR;
    static String GROUP_SELECT_ERROR;
    static String REALM_PROCESSING_STATUS_STR;

    // Error strings
    static String IDM_INTERNAL_ERROR_STR; 
    /**
     * Each error field is assigned once in the static block. getServerErrorString returns the same
     * references, so callers of the method and readers of the fields see the same text.
     */
    static String IDM_LDAP_CONNECT_ERROR_STR;
    static String IDM_LDAP_COMMUNICATION_ERROR_STR;
    static String IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR_STR; 
    static String IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR_STR;
    static String IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR_STR; 
    static String IDM_KERBEROS_LOGIN_ERROR_STR;      
    static String IDM_KERBEROS_SECURITY_ERROR_STR;
    static String IDM_LDAP_ERROR_STR; 
    static String IDM_INVALID_DOMAIN_ERROR_STR;
    /**
     * IDM_INVALID_SERVER_ERROR_STR and the three fields after it (user, Kerberos config, keystore)
     * have no branch in getServerErrorString. They can only be reached by reading the fields
     * directly.
     */
    static String IDM_INVALID_SERVER_ERROR_STR; 
    static String IDM_INVALID_USER_ERROR_STR;
    static String IDM_INVALID_KERBEROS_CONFIG_ERROR_STR; 
    static String IDM_INVALID_KEYSTORE_ERROR_STR;
    static String IDM_LDAP_DATA_EXCHNGE_ERROR_STR;
    static String IDM_XML_READ_ERROR_STR;
    static String IDM_XML_PROCESS_ERROR_STR;
    static String IDM_AD_INIT_ERROR;
    static String IDM_AD_QUERY_EXECUTION_ERROR;
    
    /**
     * Select all and deselect all labels, loaded together just before the welcome page title.
     */
    static String SELECTALL_LABEL;
    static String DESELECTALL_LABEL;
    static String WELCOME_PAGE_TITLE;
    static String[] COVER_TITLES;
    /**
     * Two-element array of welcome detail lines, created in the static block.
     */
    static String[] COVER_DETAILS;

    // Data Source page Strings
    static String DATA_SOURCE_TITLE;
    /**
     * One-element array. Every page details array has this shape except COVER_DETAILS and
     * FINISH_IMPORT_DETAILS, which hold two lines each.
     */
    static String[] DATA_SOURCE_DETAILS;  
    static String DATA_SOURCE_AD_LABEL;
    static String DATA_SOURCE_LDAP_LABEL;
    static String DATA_SOURCE_XMLFILE_LABEL;
   
    // AD Group Selection page Strings
    static String AD_GROUPS_SELECT_TITLE;
    /**
     * One-element details array for the AD group selection page, filled right after its title.
     */
    static String[] AD_GROUPS_SELECT_DETAILS;
    static String AD_GROUPS_ALL_GROUPS_LABEL;
    static String AD_GROUPS_SYSTEM_GROUP_LABEL; 
    static String AD_GROUPS_GLOBAL_GROUP_LABEL;
    static String AD_GROUPS_DOMAIN_LOCAL_GROUP_LABEL; 
    static String AD_GROUPS_UNIVERSAL_GROUP_LABEL;

    // XML source page strings
    static String XML_SOURCE_TITLE;
    /**
     * One-element details array for the XML source page.
     */
    static String[] XML_SOURCE_DETAILS;

    // LDAP Auth choice page strings
    static String LDAP_AUTH_CHOICE_TITLE;
    /**
     * One-element details array for the authentication choice page. The choice, SSL and keystore
     * labels below are loaded immediately after it.
     */
    static String[] LDAP_AUTH_CHOICE_DETAILS;
    static String LDAP_SIMPLE_AUTH_LABEL;
    static String LDAP_DIGESTMD5_AUTH_LABEL;
    static String LDAP_KERBEROSV5_AUTH_LABEL;
    static String LDAP_EXTERNAL_AUTH_LABEL;
    static String LDAP_NO_AUTH_LABEL;
    static String LDAP_AUTH_CHOICE_PAGE_SEPARATOR_LABEL;
    static String LDAP_SSL_LABEL;
    static String LDAP_JKS_KEYSTORE_LABEL;
    static String LDAP_PKCS_KEYSTORE_LABEL;
    /**
     * Connection form labels. Unlike their neighbours, they are assigned only after all five
     * authentication page arrays are built.
     */
    static String LDAP_SERVER_LABEL;
    static String LDAP_DOMAIN_LABEL;
    static String LDAP_BASEDN_LABEL;
    static String LDAP_USER_LABEL;
    static String LDAP_PASSWORD_LABEL;
    static String LDAP_KEYSTORE_LABEL;
    static String LDAP_KEYSTORE_TYPE_LABEL;
    static String LDAP_KERBEROS_CONFIG_FILE_LABEL;

    // No auth page strings
    static String LDAP_NO_AUTH_TITLE;
    /**
     * One-element details array for the no-authentication page.
     */
    static String[] LDAP_NO_AUTH_DETAILS;
    
    // Simple auth page strings
    static String LDAP_SIMPLE_AUTH_TITLE;
    /**
     * One-element details array for the simple authentication page.
     */
    static String[] LDAP_SIMPLE_AUTH_DETAILS;

    // DIGEST-MD5 auth page strings
    static String LDAP_DIGESTMD5_AUTH_TITLE;
    /**
     * One-element details array for the DIGEST-MD5 page.
     */
    static String[] LDAP_DIGESTMD5_AUTH_DETAILS;

    // EXTERNAL auth page strings
    static String LDAP_EXTERNAL_AUTH_TITLE;
    /**
     * One-element details array for the external authentication page.
     */
    static String[] LDAP_EXTERNAL_AUTH_DETAILS;

    // KERBEROS auth page strings
    static String LDAP_KERBEROS_AUTH_TITLE;
    /**
     * One-element details array for the Kerberos page.
     */
    static String[] LDAP_KERBEROS_AUTH_DETAILS;
    
    static String XML_SOURCE_FILE_LABEL;
    
    /**
     * Declared public, unlike the other fields. The class itself is package-private, so code
     * outside the package still cannot name the class to reach them.
     */
    public static String DATA_WAITING_TITLE;
    public static String[] DATA_WAITING_DETAILS;
    
    /**
     * XML file status texts, filled in declaration order right after the data waiting page
     * strings.
     */
    static String XML_FILE_CREATE_INPROGRESS;
    static String XML_FILE_CREATE_COMPLETE;
    static String XML_FILE_CREATE_ERROR;
    static String XML_FILE_READ_INPROGRESS;
    static String XML_FILE_READ_COMPLETE;
    static String XML_FILE_READ_ERROR;
    static String XML_FILE_PROCESS_ERROR;
        
    // Show Groups page strings
    static String SHOW_GROUPS_TITLE;
    /**
     * One-element details array for the show groups page.
     */
    static String[] SHOW_GROUPS_DETAILS;
    static String SELECTED_COLUMN_LABEL;
    static String GROUP_COLUMN_LABEL;
    static String USER_COLUMN_LABEL;
    static String NO_GROUP_FOUND_LABEL;
    
    // Add Users page strings
    static String ADD_USERS_TITLE;
    /**
     * One-element details array for the add users page.
     */
    static String[] ADD_USERS_DETAILS;

    /**
     * Multi-group dialog texts, each assigned from a wrapped res.getString call. The key argument
     * on the following line is still a single constant.
     */
    static String ADD_USERS_MULTI_GROUP_DIALOG_TITLE;
    static String ADD_USERS_MULTI_GROUP_DIALOG_PROMPT;
    static String ADD_USERS_MULTI_GROUP_DIALOG_PREV_LABEL;
    static String ADD_USERS_MULTI_GROUP_DIALOG_NEXT_LABEL;
    static String ADD_USERS_MULTI_GROUP_DIALOG_FINISH_LABEL;
    static String ADD_USERS_MULTI_GROUP_DIALOG_USER_LABEL;
    static String ADD_USERS_MULTI_GROUP_DIALOG_GROUP_LABEL;
    static String ADD_USERS_MULTI_GROUP_DIALOG_USER_STATUS_LABEL;
    static String ADD_USERS_MULTI_GROUP_DIALOG_CHECKBOX_LABEL;

    /**
     * Cancel confirmation texts for the multi-group dialog.
     */
    static String ADD_USERS_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_TITLE;
    static String ADD_USERS_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_MESSAGE;
    
    /**
     * Error dialog titles, loaded between the multi-group dialog texts and the remove users page.
     */
    static String IDM_IMPORT_ERROR_DIALOG_TITLE;
    static String IDM_IMPORT_XMLREADERROR_DIALOG_TITLE;
    
    // Remove Users page strings
    static String REMOVE_USERS_TITLE;
    /**
     * One-element details array for the remove users page.
     */
    static String[] REMOVE_USERS_DETAILS;
    static String NO_USER_FOUND_LABEL;
    
    // Confirm Commit page strings
    static String CONFIRM_COMMIT_TITLE;
    /**
     * One-element details array for the confirm commit page.
     */
    static String[] CONFIRM_COMMIT_DETAILS;

    // Do Commit page strings
    static String DO_COMMIT_TITLE;
    /**
     * One-element details array for the commit page. The commit status labels below are loaded
     * immediately after it.
     */
    static String[] DO_COMMIT_DETAILS; 
    static String DATA_COMMIT_START_LABEL;
    static String DATA_COMMIT_INPROGRESS_LABEL;
    static String DATA_COMMIT_FINISH_LABEL;
    static String DATA_COMMIT_ERROR_LABEL;
    static String DATA_COMMIT_GO_BUTTON_LABEL;

    /**
     * Per-step commit messages. The static block assigns DATA_COMMIT_REMOVE_USER_MSG before
     * DATA_COMMIT_USER_MOVE_IN_MSG, the reverse of their order here.
     */
    static String DATA_COMMIT_ADD_REALM_MSG;
    static String DATA_COMMIT_ADD_GROUP_MSG;
    static String DATA_COMMIT_USER_MOVE_OUT_MSG;
    static String DATA_COMMIT_ADD_USER_MSG;
    static String DATA_COMMIT_USER_MOVE_IN_MSG;
    static String DATA_COMMIT_REMOVE_USER_MSG;

    /**
     * Finish stage result messages, loaded after the finish page title and details.
     */
    static String FINISH_ADD_GROUP_MSG;
    static String FINISH_UPDATE_GROUP_MSG;
    static String FINISH_ADD_USER_MSG;
    static String FINISH_REMOVE_USER_MSG;
    static String FINISH_UPDATE_USER_MSG;

    // Finish Import page strings
    static String FINISH_IMPORT_TITLE;
    /**
     * Two-element array: index 0 from the first finish details key, index 1 from the second.
     */
    static String[] FINISH_IMPORT_DETAILS;

    /**
     * Preference strings read from keys that carry no idmimport_ prefix.
     */
    static String AD_SYNC_NAME;
    static String AD_SYNC_TITLE;
    static String AD_SYNC_PARENT;

    // ADSync Preferences labels
    static String ADSyncPreference_groupSeparator;
    static String ADSyncPreference_autoSyncEnableCheckBox;
    static String ADSyncPreference_defaultAPGCheckBox;
    static String ADSyncPreference_groupLabel;
    static String ADSyncPreference_moveUpButton;
    static String ADSyncPreference_moveDownButton;
   
    /**
     * Runs once, when the JVM first initializes the class, such as on the first read of one of its
     * fields or the first call to getServerErrorString. If any statement here throws,
     * initialization fails and later uses of the class fail as well.
     */
    static 
    {
        // Must stay first: every later statement dereferences res, so a lookup moved above this
        // line would throw NullPointerException.
        res = new Resource(RESOURCE_FILE);

        // First group: title, banner icon, the XML entry and group selection messages, and the
        // realm status text.
        WIZARD_TITLE = res.getString(WIZARD_TITLE_RES);
        WIZARD_ICON = res.getImage(WIZARD_ICON_RES);
        XML_ENTER_ERROR = res.getString(WIZARD_XML_ENTER_ERROR_STR);
        GROUP_SELECT_ERROR = res.getString(WIZARD_GROUP_SELECT_ERROR_STR);
        REALM_PROCESSING_STATUS_STR = res.getString(WIZARD_REALM_PROCESSING_STATUS_STR);

        // Error messages that getServerErrorString later returns by reference, together with the
        // four invalid-input messages that no server code maps to.
        IDM_INTERNAL_ERROR_STR = res.getString(WIZARD_IDM_INTERNAL_ERROR_STR);
        IDM_LDAP_COMMUNICATION_ERROR_STR = res.getString(WIZARD_IDM_LDAP_COMMUNICATION_ERROR_STR);
        IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR_STR = res.getString(WIZARD_IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR_STR);
        IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR_STR = res.getString(WIZARD_IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR_STR);
        IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR_STR = res.getString(WIZARD_IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR_STR);
        IDM_LDAP_CONNECT_ERROR_STR = res.getString(WIZARD_IDM_LDAP_CONNECT_ERROR_STR);
        IDM_KERBEROS_LOGIN_ERROR_STR = res.getString(WIZARD_IDM_KERBEROS_LOGIN_ERROR_STR);
        IDM_KERBEROS_SECURITY_ERROR_STR = res.getString(WIZARD_IDM_KERBEROS_SECURITY_ERROR_STR);
        IDM_LDAP_ERROR_STR = res.getString(WIZARD_IDM_LDAP_ERROR_STR);
        IDM_INVALID_DOMAIN_ERROR_STR = res.getString(WIZARD_IDM_INVALID_DOMAIN_ERROR_STR);
        IDM_INVALID_SERVER_ERROR_STR = res.getString(WIZARD_IDM_INVALID_SERVER_ERROR_STR);
        IDM_INVALID_USER_ERROR_STR = res.getString(WIZARD_IDM_INVALID_USER_ERROR_STR);
        IDM_INVALID_KERBEROS_CONFIG_ERROR_STR = res.getString(WIZARD_IDM_INVALID_KERBEROS_CONFIG_ERROR_STR);
        IDM_INVALID_KEYSTORE_ERROR_STR = res.getString(WIZARD_IDM_INVALID_KEYSTORE_ERROR_STR);
        IDM_LDAP_DATA_EXCHNGE_ERROR_STR = res.getString(WIZARD_IDM_LDAP_DATA_EXCHNGE_ERROR_STR);
        IDM_XML_READ_ERROR_STR = res.getString(WIZARD_IDM_XML_READ_ERROR_STR);
        IDM_XML_PROCESS_ERROR_STR = res.getString(WIZARD_IDM_XML_PROCESS_ERROR_STR);
        IDM_AD_INIT_ERROR = res.getString(WIZARD_IDM_AD_INIT_ERROR);
        IDM_AD_QUERY_EXECUTION_ERROR = res.getString(WIZARD_IDM_AD_QUERY_EXECUTION_ERROR);

        // Second icon, fetched with getImage like the banner, followed by the select labels and
        // welcome title.
        GROUP_EXIST_ICON = res.getImage(WIZARD_GROUP_EXIST_ICON_RES);
        SELECTALL_LABEL = res.getString(WIZARD_SELECT_ALL_LABEL_STR);
        DESELECTALL_LABEL = res.getString(WIZARD_DESELECT_ALL_LABEL_STR);
        WELCOME_PAGE_TITLE = res.getString(WIZARD_WELCOME_PAGE_TITLE);

        // Sized to the two welcome detail keys. Adding a third line needs a larger array here, or
        // the new index assignment throws ArrayIndexOutOfBoundsException.
        COVER_DETAILS = new String[2];
        COVER_DETAILS[0] = res.getString(WIZARD_WELCOME_PAGE_DETAILS_LINE1);
        COVER_DETAILS[1] = res.getString(WIZARD_WELCOME_PAGE_DETAILS_LINE2);
        
        // From here each page follows the same three steps: read the title, allocate a one-element
        // array, and store the details text at index 0. The details assignment must follow the
        // allocation, or the array is still null.
        DATA_SOURCE_TITLE = res.getString(WIZARD_DATA_SOURCE_PAGE_TITLE);
        DATA_SOURCE_DETAILS = new String[1];
        DATA_SOURCE_DETAILS[0] = res.getString(WIZARD_DATA_SOURCE_PAGE_DETAILS);
        DATA_SOURCE_AD_LABEL = res.getString(WIZARD_AD_LABEL_STR);
        DATA_SOURCE_LDAP_LABEL = res.getString(WIZARD_LDAP_LABEL_STR);
        DATA_SOURCE_XMLFILE_LABEL = res.getString(WIZARD_XMLFILE_LABEL_STR);
        
        AD_GROUPS_SELECT_TITLE = res.getString(WIZARD_AD_GROUP_SELECT_PAGE_TITLE);
        AD_GROUPS_SELECT_DETAILS = new String[1];
        AD_GROUPS_SELECT_DETAILS[0] = res.getString(WIZARD_AD_GROUP_SELECT_PAGE_DETAILS);
        AD_GROUPS_ALL_GROUPS_LABEL = res.getString(WIZARD_ALL_GROUPS_LABEL_STR);
        AD_GROUPS_SYSTEM_GROUP_LABEL = res.getString(WIZARD_SYSTEM_GROUP_LABEL_STR);
        AD_GROUPS_GLOBAL_GROUP_LABEL = res.getString(WIZARD_GLOBAL_GROUP_LABEL_STR);
        AD_GROUPS_DOMAIN_LOCAL_GROUP_LABEL = res.getString(WIZARD_DOMAIN_LOCAL_GROUP_LABEL_STR);
        AD_GROUPS_UNIVERSAL_GROUP_LABEL = res.getString(WIZARD_UNIVERSAL_GROUP_LABEL_STR);

        XML_SOURCE_TITLE = res.getString(WIZARD_XML_SOURCE_PAGE_TITLE);
        XML_SOURCE_DETAILS = new String[1];
        XML_SOURCE_DETAILS[0] = res.getString(WIZARD_XML_SOURCE_PAGE_DETAILS);

        LDAP_AUTH_CHOICE_TITLE = res.getString(WIZARD_LDAP_AUTH_CHOICE_PAGE_TITLE);
        LDAP_AUTH_CHOICE_DETAILS = new String[1];
        LDAP_AUTH_CHOICE_DETAILS[0] = res.getString(WIZARD_LDAP_AUTH_CHOICE_PAGE_DETAILS);
        // The five authentication choice labels, then the separator, SSL and both keystore type
        // labels.
        LDAP_SIMPLE_AUTH_LABEL = res.getString(WIZARD_SIMPLE_AUTH_LABEL_STR);
        LDAP_DIGESTMD5_AUTH_LABEL = res.getString(WIZARD_DIGESTMD5_AUTH_LABEL_STR);
        LDAP_KERBEROSV5_AUTH_LABEL = res.getString(WIZARD_KERBEROSV5_AUTH_LABEL_STR);
        LDAP_NO_AUTH_LABEL = res.getString(WIZARD_NO_AUTH_LABEL_STR);
        LDAP_EXTERNAL_AUTH_LABEL = res.getString(WIZARD_EXTERNAL_AUTH_LABEL_STR);
        LDAP_AUTH_CHOICE_PAGE_SEPARATOR_LABEL = res.getString(WIZARD_LDAP_AUTH_CHOICE_PAGE_SEPARATOR_LABEL_STR);
        LDAP_SSL_LABEL = res.getString(WIZARD_SSL_LABEL_STR);
        LDAP_JKS_KEYSTORE_LABEL = res.getString(WIZARD_JKS_KEYSTORE_LABEL_STR);
        LDAP_PKCS_KEYSTORE_LABEL = res.getString(WIZARD_PKCS_KEYSTORE_LABEL_STR);

        // The five authentication pages, each a title plus a one-element details array.
        LDAP_NO_AUTH_TITLE = res.getString(WIZARD_LDAP_NO_AUTH_PAGE_TITLE);
        LDAP_NO_AUTH_DETAILS = new String[1];
        LDAP_NO_AUTH_DETAILS[0] = res.getString(WIZARD_LDAP_NO_AUTH_PAGE_DETAILS);

        LDAP_SIMPLE_AUTH_TITLE = res.getString(WIZARD_LDAP_SIMPLE_AUTH_PAGE_TITLE);
        LDAP_SIMPLE_AUTH_DETAILS = new String[1];
        LDAP_SIMPLE_AUTH_DETAILS[0] = res.getString(WIZARD_LDAP_SIMPLE_AUTH_PAGE_DETAILS);

        LDAP_DIGESTMD5_AUTH_TITLE = res.getString(WIZARD_LDAP_DIGESTMD5_AUTH_PAGE_TITLE);
        LDAP_DIGESTMD5_AUTH_DETAILS = new String[1];
        LDAP_DIGESTMD5_AUTH_DETAILS[0] = res.getString(WIZARD_LDAP_DIGESTMD5_AUTH_PAGE_DETAILS);

        LDAP_EXTERNAL_AUTH_TITLE = res.getString(WIZARD_LDAP_EXTERNAL_AUTH_PAGE_TITLE);
        LDAP_EXTERNAL_AUTH_DETAILS = new String[1];
        LDAP_EXTERNAL_AUTH_DETAILS[0] = res.getString(WIZARD_LDAP_EXTERNAL_AUTH_PAGE_DETAILS);

        LDAP_KERBEROS_AUTH_TITLE = res.getString(WIZARD_LDAP_KERBEROS_AUTH_PAGE_TITLE);
        LDAP_KERBEROS_AUTH_DETAILS = new String[1];
        LDAP_KERBEROS_AUTH_DETAILS[0] = res.getString(WIZARD_LDAP_KERBEROS_AUTH_PAGE_DETAILS);

        // Connection form labels and the XML source file label, loaded after the authentication
        // pages.
        LDAP_SERVER_LABEL = res.getString(WIZARD_SERVER_LABEL_STR);
        LDAP_DOMAIN_LABEL = res.getString(WIZARD_DOMAIN_LABEL_STR);
        LDAP_BASEDN_LABEL = res.getString(WIZARD_BASEDN_LABEL_STR);
        LDAP_USER_LABEL = res.getString(WIZARD_USER_LABEL_STR);
        LDAP_PASSWORD_LABEL = res.getString(WIZARD_PASSWORD_LABEL_STR);
        LDAP_KEYSTORE_LABEL = res.getString(WIZARD_KEYSTORE_LABEL_STR);
        LDAP_KEYSTORE_TYPE_LABEL = res.getString(WIZARD_KEYSTORE_TYPE_LABEL_STR);
        LDAP_KERBEROS_CONFIG_FILE_LABEL = res.getString(WIZARD_KERBEROS_CONFIG_FILE_LABEL_STR);
        
        XML_SOURCE_FILE_LABEL = res.getString(WIZARD_XML_SOURCE_FILE_LABEL_STR);
        
        // Fills the two public fields for the data waiting page.
        DATA_WAITING_TITLE = res.getString(WIZARD_DATA_WAITING_PAGE_TITLE);
        DATA_WAITING_DETAILS = new String[1];
        DATA_WAITING_DETAILS[0] = res.getString(WIZARD_DATA_WAITING_PAGE_DETAILS);
        
        // Seven XML file status texts for creating, reading and processing.
        XML_FILE_CREATE_INPROGRESS = res.getString(WIZARD_DATA_WAITING_XML_FILE_CREATE_INPROGRESS_STR);
        XML_FILE_CREATE_COMPLETE = res.getString(WIZARD_DATA_WAITING_XML_FILE_CREATE_COMPLETE_STR);
        XML_FILE_CREATE_ERROR = res.getString(WIZARD_DATA_WAITING_XML_FILE_CREATE_ERROR_STR);
        XML_FILE_READ_INPROGRESS = res.getString(WIZARD_DATA_WAITING_XML_FILE_READ_INPROGRESS_STR);
        XML_FILE_READ_COMPLETE = res.getString(WIZARD_DATA_WAITING_XML_FILE_READ_COMPLETE_STR);
        XML_FILE_READ_ERROR = res.getString(WIZARD_DATA_WAITING_XML_FILE_READ_ERROR_STR);
        XML_FILE_PROCESS_ERROR = res.getString(WIZARD_DATA_WAITING_XML_FILE_PROCESS_ERROR_STR);
        
        
        // Show groups page strings, column headers and the no-group text.
        SHOW_GROUPS_TITLE = res.getString(WIZARD_SHOW_GROUPS_PAGE_TITLE);
        SHOW_GROUPS_DETAILS = new String[1];
        SHOW_GROUPS_DETAILS[0] = res.getString(WIZARD_SHOW_GROUPS_PAGE_DETAILS);
        SELECTED_COLUMN_LABEL = res.getString(WIZARD_SELECTED_COLUMN_LABEL_STR);
        GROUP_COLUMN_LABEL = res.getString(WIZARD_GROUP_COLUMN_LABEL_STR);
        USER_COLUMN_LABEL = res.getString(WIZARD_USER_COLUMN_LABEL_STR);
        NO_GROUP_FOUND_LABEL = res.getString(WIZARD_NO_GROUP_FOUND_STR);
        
        // Add users page title and details array.
        ADD_USERS_TITLE = res.getString(WIZARD_ADD_USERS_PAGE_TITLE);
        ADD_USERS_DETAILS = new String[1];
        ADD_USERS_DETAILS[0] = res.getString(WIZARD_ADD_USERS_PAGE_DETAILS);

        // Multi-group dialog texts. Each call is wrapped across two source lines but takes one
        // key.
        ADD_USERS_MULTI_GROUP_DIALOG_TITLE = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_TITLE);
        ADD_USERS_MULTI_GROUP_DIALOG_PROMPT = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_PROMPT_STR);
        ADD_USERS_MULTI_GROUP_DIALOG_PREV_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_PREV_LABEL);
        ADD_USERS_MULTI_GROUP_DIALOG_NEXT_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_NEXT_LABEL);
        ADD_USERS_MULTI_GROUP_DIALOG_FINISH_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_FINISH_LABEL);
        ADD_USERS_MULTI_GROUP_DIALOG_USER_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_USER_LABEL);
        ADD_USERS_MULTI_GROUP_DIALOG_GROUP_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_GROUP_LABEL);
        ADD_USERS_MULTI_GROUP_DIALOG_USER_STATUS_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_USER_STATUS_LABEL);
        ADD_USERS_MULTI_GROUP_DIALOG_CHECKBOX_LABEL = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_CHECKBOX_LABEL);

        // Cancel confirmation title and message for the multi-group dialog.
        ADD_USERS_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_TITLE = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_TITLE);
        ADD_USERS_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_MESSAGE = res.getString(
                                   WIZARD_ADD_USERS_PAGE_MULTI_GROUP_DIALOG_CANCEL_ACTION_DIALOG_MESSAGE);

        // Titles of the two error dialogs.
        IDM_IMPORT_ERROR_DIALOG_TITLE = res.getString(WIZARD_IDM_IMPORT_ERROR_DIALOG_TITLE);
        IDM_IMPORT_XMLREADERROR_DIALOG_TITLE = res.getString(WIZARD_IDM_IMPORT_XMLREADERROR_DIALOG_TITLE);

        // Remove users page strings, including NO_USER_FOUND_LABEL, which is declared among the
        // show groups keys.
        REMOVE_USERS_TITLE = res.getString(WIZARD_REMOVE_USERS_PAGE_TITLE);
        REMOVE_USERS_DETAILS = new String[1];
        REMOVE_USERS_DETAILS[0] = res.getString(WIZARD_REMOVE_USERS_PAGE_DETAILS);
        NO_USER_FOUND_LABEL = res.getString(WIZARD_NO_USER_FOUND_STR);

        // Confirm commit page title and one-element details array.
        CONFIRM_COMMIT_TITLE = res.getString(WIZARD_CONFIRM_COMMIT_PAGE_TITLE);
        CONFIRM_COMMIT_DETAILS = new String[1];
        CONFIRM_COMMIT_DETAILS[0] = res.getString(WIZARD_CONFIRM_COMMIT_PAGE_DETAILS);        

        // Commit page title, details array and the four status labels plus the go button label.
        DO_COMMIT_TITLE = res.getString(WIZARD_DO_COMMIT_PAGE_TITLE);
        DO_COMMIT_DETAILS = new String[1];
        DO_COMMIT_DETAILS[0] = res.getString(WIZARD_DO_COMMIT_PAGE_DETAILS);        
        DATA_COMMIT_START_LABEL = res.getString(WIZARD_DATA_COMMIT_START_STR);
        DATA_COMMIT_INPROGRESS_LABEL = res.getString(WIZARD_DATA_COMMIT_INPROGRESS_STR);
        DATA_COMMIT_FINISH_LABEL = res.getString(WIZARD_DATA_COMMIT_FINISH_STR);
        DATA_COMMIT_ERROR_LABEL = res.getString(WIZARD_DATA_COMMIT_ERROR_STR);
        DATA_COMMIT_GO_BUTTON_LABEL = res.getString(WIZARD_DATA_COMMIT_GO_BUTTON_LABEL);

        // The six per-step commit messages.
        DATA_COMMIT_ADD_REALM_MSG = res.getString(WIZARD_DATA_COMMIT_ADD_REALM_MSG);
        DATA_COMMIT_ADD_GROUP_MSG = res.getString(WIZARD_DATA_COMMIT_ADD_GROUP_MSG);
        DATA_COMMIT_USER_MOVE_OUT_MSG = res.getString(WIZARD_DATA_COMMIT_USER_MOVE_OUT_MSG);
        DATA_COMMIT_ADD_USER_MSG = res.getString(WIZARD_DATA_COMMIT_ADD_USER_MSG);
        DATA_COMMIT_REMOVE_USER_MSG = res.getString(WIZARD_DATA_COMMIT_REMOVE_USER_MSG);
        DATA_COMMIT_USER_MOVE_IN_MSG = res.getString(WIZARD_DATA_COMMIT_USER_MOVE_IN_MSG);
        
        // Finish page title. Its two detail keys fill indices 0 and 1 of a freshly allocated
        // array.
        FINISH_IMPORT_TITLE = res.getString(WIZARD_FINISH_IMPORT_PAGE_TITLE);
        FINISH_IMPORT_DETAILS = new String[2];
        FINISH_IMPORT_DETAILS[0] = res.getString(WIZARD_FINISH_IMPORT_PAGE_DETAILS_LINE1);
        FINISH_IMPORT_DETAILS[1] = res.getString(WIZARD_FINISH_IMPORT_PAGE_DETAILS_LINE2);

        // Finish result messages. REMOVE is assigned before UPDATE for users, which differs from
        // the key order but reads separate keys.
        FINISH_ADD_GROUP_MSG = res.getString(WIZARD_FINISH_ADD_GROUP_MSG);
        FINISH_UPDATE_GROUP_MSG = res.getString(WIZARD_FINISH_UPDATE_GROUP_MSG);        
        FINISH_ADD_USER_MSG = res.getString(WIZARD_FINISH_ADD_USER_MSG);
        FINISH_REMOVE_USER_MSG = res.getString(WIZARD_FINISH_REMOVE_USER_MSG);
        FINISH_UPDATE_USER_MSG = res.getString(WIZARD_FINISH_UPDATE_USER_MSG);        
        
        // Preference name, title and parent strings.
        AD_SYNC_NAME = res.getString(PREF_AD_SYNC_NAME);
        AD_SYNC_TITLE = res.getString(PREF_AD_SYNC_TITLE);
        AD_SYNC_PARENT = res.getString(PREF_AD_SYNC_PARENT);
        // Preference panel labels, the final lookups.
        ADSyncPreference_groupSeparator = res.getString(ADSyncPreference_groupSeparator_Text);
        ADSyncPreference_autoSyncEnableCheckBox = res.getString(ADSyncPreference_autoSyncEnableCheckBox_Text);
        ADSyncPreference_defaultAPGCheckBox = res.getString(ADSyncPreference_defaultAPGCheckBox_Text);
        ADSyncPreference_groupLabel = res.getString(ADSyncPreference_groupLabel_Text);
        ADSyncPreference_moveUpButton = res.getString(ADSyncPreference_moveUpButton_Text);
        ADSyncPreference_moveDownButton = res.getString(ADSyncPreference_moveDownButton_Text);
    }

    /*
     *   Maps an error key sent by the server to its localized message;
     *   unknown keys give an empty string.
     */
    static String getServerErrorString(String errKey)
    {
        // Tests errKey against fifteen exact, case-sensitive server codes with String.equals and
        // returns the field for the first match. A null errKey throws NullPointerException at this
        // first comparison. Codes and bundle keys differ: AD_IMPORT_QUERY_EXECUTION_ERROR returns
        // IDM_AD_QUERY_EXECUTION_ERROR, which was loaded from idmimport_ad_query_execution_error.
        // Lower-case idm_ldap_error matches no branch and falls through to the empty string. A new
        // code needs both a branch here and a field filled in the static block.
        if(errKey.equals("IDM_INTERNAL_ERROR"))
            return IDM_INTERNAL_ERROR_STR;
        else if(errKey.equals("IDM_KERBEROS_LOGIN_ERROR"))
            return IDM_KERBEROS_LOGIN_ERROR_STR;
        else if(errKey.equals("IDM_KERBEROS_SECURITY_ERROR"))
            return IDM_KERBEROS_SECURITY_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_COMMUNICATION_ERROR"))
            return IDM_LDAP_COMMUNICATION_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR"))
            return IDM_LDAP_SIZE_LIMIT_EXCEEDED_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR"))
            return IDM_LDAP_AUTHENTICATION_NOT_SUPPORTED_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR"))
            return IDM_LDAP_NO_SUCH_ATTRIBUTE_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_CONNECT_ERROR"))
            return IDM_LDAP_CONNECT_ERROR_STR;
        else if(errKey.equals("IDM_INVALID_DOMAIN_ERROR"))
            return IDM_INVALID_DOMAIN_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_DATA_EXCHNGE_ERROR"))
            return IDM_LDAP_DATA_EXCHNGE_ERROR_STR;
        else if(errKey.equals("IDM_LDAP_ERROR"))
            return IDM_LDAP_ERROR_STR;
        else if(errKey.equals("IDM_XML_PROCESS_ERROR"))
            return IDM_XML_PROCESS_ERROR_STR;
        else if(errKey.equals("IDM_XML_READ_ERROR"))
            return IDM_XML_READ_ERROR_STR;
        else if(errKey.equals("AD_IMPORT_INIT_ERROR"))
            return IDM_AD_INIT_ERROR;
        else if(errKey.equals("AD_IMPORT_QUERY_EXECUTION_ERROR"))
            return IDM_AD_QUERY_EXECUTION_ERROR;
        else
            return "";
    } 
}
