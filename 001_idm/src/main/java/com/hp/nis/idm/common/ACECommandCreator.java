/*
 * Builds one access-control command line from an AccessControlEntry and its NetworkResource. Every
 * keyword comes from the aclResource bundle, so the wording lives in resources and only the order
 * of the tokens is fixed here.
 */
package com.hp.nis.idm.common;

import com.hp.nis.model.AccessControlEntry;
import com.hp.nis.model.NetworkResource;

import java.util.ResourceBundle;

public class ACECommandCreator
{

	/**
	 * A missing bundle or key fails class initialization, so the class cannot be used at all.
	 */
	private static ResourceBundle s_res = ResourceBundle.getBundle("com.hp.nis.idm.common.resource.aclResource");
	
	public final static String ALLOW_STR = s_res.getString("allow_str");
	public final static String DENY_STR = s_res.getString("deny_str");
	public final static String ANY_STR = s_res.getString("any_str");
	public final static String ACCOUNTING_STR = s_res.getString("accounting_str");
	public final static String IN_STR = s_res.getString("in_str");
    public final static String MASK_DELIMTER_STR = s_res.getString("mask_delim_str");
	public final static String TO_STR = s_res.getString("to_str");
	public final static String FROM_STR = s_res.getString("from_str");
	

    public static String createACECommand(AccessControlEntry ace)
    {
        NetworkResource nr = ace.getNetworkResource();
        String ports = nr.getPortList();

        StringBuffer sb = new StringBuffer(17);
        sb.append((ace.getIsAllowAccess() ? ALLOW_STR : DENY_STR));
        sb.append(" ");
        sb.append(IN_STR);
        sb.append(" ");
        sb.append(nr.getProtocol().toLowerCase());
        sb.append(" ");
        sb.append(FROM_STR);
        sb.append(" ");
        sb.append(ANY_STR);
        sb.append(" ");
        sb.append(TO_STR);
        sb.append(" ");
        sb.append(nr.getIp() + MASK_DELIMTER_STR + nr.getIpCidr());
        
        // A null or empty port list adds nothing, so the command ends at the destination unless
        // logging adds the accounting keyword.
        if (ports != null && !ports.equals(""))
        {
            sb.append(" ");
            sb.append(ports);
        }

        if (ace.getIsLogging())
        {
            sb.append(" ");
            sb.append(ACCOUNTING_STR);
        }
        return sb.toString();
    }


}
