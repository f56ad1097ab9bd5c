package com.hp.nis.idm.idmimport;

import java.io.Serializable;

/**
 * Server response to enableDirSync and disableDirSync commands.
 * This result is directory service (AD or ELDAP) independent.
 * The information from the returned object is for checking 
 * and information purpose only for the calling application.
 */
public class DirSyncControlResult implements Serializable
{
	final Integer context;
	final int status;
	final String errMsg;

    /**
     * Success result constructor.
     * 
     * @param aRequestConext the request context.
     * @param aRealmStatus the status that complies to IDMImportEventMap.DIR_SYNC_CNTRL_.. values.
     */
	public DirSyncControlResult(Integer aRequestConext, int aRealmStatus)
	{
		context = aRequestConext;
		status = aRealmStatus;
		// A null errMsg marks a success result. The failure constructor sets the message.
		errMsg = null;
	}

    /**
     * Failed result constructor.
     * 
     * @param aRequestConext the request context.
     * @param aErrorMsg the error message of the failed call.
     */
	public DirSyncControlResult(Integer aRequestConext, String aErrorMsg)
	{
		context = aRequestConext;
		// A failed call reports DIR_SYNC_CNTRL_UNKNOWN (0), so status alone does not separate
		// failure from an unknown realm state. Check getErrorMsg too.
		status = IDMImportEventMap.DIR_SYNC_CNTRL_UNKNOWN;
		errMsg = aErrorMsg;
	}

	/**
	 * @return true if this result is reply of the call with the same context.
	 * @param aRequestContext the context of the call.
	 */
	public boolean isResultOf(Object aRequestContext)
	{
		// context must be non-null. Integer.equals matches only another Integer of the same value.
		return context.equals(aRequestContext);
	}

	/**
	 * @return the result status. The status complies to IDMImportEventMap.DIR_SYNC_CNTRL_.. values.
	 */
    public int getStatus()
    {
    	return status;
    }
    
	/**
	 * @return if result is for failed call it will return the error message if any.
	 * @see isResultOf
	 */
	public String getErrorMsg()
	{
		return errMsg;
	}
}
