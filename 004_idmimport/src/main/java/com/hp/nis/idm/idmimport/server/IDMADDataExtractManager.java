package com.hp.nis.idm.idmimport.server;

/**
 * This class invokes the native code for extracting data from Active Directory.
 * Loads the library libadexport required for execution of native code.
 */
class IDMADDataExtractManager extends IDMDataExtractManager
{
	/**
	 * Loaded once, on class initialization, so extractADData can be linked before any call.
	 */
	static
	{
		final String libName = "libadexport"; 
		System.loadLibrary(libName);
	} // static	

	native  int extractADData(String domains, long handle, String locale);
}//end class IDMADDataExtractManager
