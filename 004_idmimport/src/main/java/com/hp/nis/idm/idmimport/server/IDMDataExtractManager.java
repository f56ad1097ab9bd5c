package com.hp.nis.idm.idmimport.server;

/**
 *   Base class for the data extraction managers; holds the error string.
 */
class IDMDataExtractManager
{

	/**
	 *  Sets the errString.
	 *	The errString holds the error that occurred while extracting data.
	 */
	void setErrString(String errStr)
	{
		m_errString = errStr;
	}//end setErrString

	/**
	 * Route for getting the error string.
	 */
	String getErrString()
	{
		return m_errString;
	}//end getErrString

	/**
	 * Holds the last value set, and stays null until setErrString is first called.
	 */
	private String m_errString;

}//end class IDMDataExtractManager
