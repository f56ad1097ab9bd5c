/*
 * Holds one category name string and one event id, 1.
 */
package com.hp.nis.idm.common;

public class IDMDeployerEventMap 
{

    public static final String CAT_DEPLOYER_SUMMARIZED_MESSAGE = "IDMDynDeploySummarizedMessage";
    public static final long DEPLOY_STATUS_MESSAGE = 1;

}
