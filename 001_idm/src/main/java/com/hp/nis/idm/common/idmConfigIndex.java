/*
 * Writes an index file in the IDM data folder that maps each server name to the configuration file
 * produced for it, with a timestamp per entry. Callers fill the map, then call persist once, which
 * writes every entry and closes the file.
 */
package com.hp.nis.idm.common;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

public class idmConfigIndex extends xmlFileWriter
{
	private static String idm_index = "idm_index";
	private static String idm_server ="idm_server";
	private static String idm_filename = "idm_filename";
	private static String timestamp = "timestamp";

	/**
	 * Maps server name to file name; a repeated server keeps only its last file.
	 */
	private Hashtable<String,String> m_servers = new Hashtable<String,String>();

	public idmConfigIndex(String filename)
	{
		super(idmConfigFile.getDataDir()+"/"+filename,idm_index);
	}
	public void addFileForServer(String server,String data)
	{
		m_servers.put(server,data);
	}
	public void addHashtable(Hashtable<String,String> ht)
	{
		// Replaces any earlier entries with a shallow copy of ht, so later changes to ht are not
		// seen.
		m_servers = (Hashtable) ht.clone();
	}
	public void persist()
	{
		for (Iterator<String> it = m_servers.keySet().iterator();it.hasNext();)
		{
			String key = it.next();
			startElement(idm_server,key);
			Calendar now = Calendar.getInstance();
			// The month comes from Calendar.MONTH, which counts from 0, so the third month shows
			// as 2. Fields are separated by backslashes and are not zero-padded.
			String datestr = Integer.toString(now.get(Calendar.MONTH))+"\\"+Integer.toString(now.get(Calendar.DAY_OF_MONTH))+"\\"+Integer.toString(now.get(Calendar.YEAR))+"  "+
			Integer.toString(now.get(Calendar.HOUR_OF_DAY))+":"+Integer.toString(now.get(Calendar.MINUTE))+":"+Integer.toString(now.get(Calendar.SECOND))+":"+Integer.toString(now.get(Calendar.MILLISECOND));
			addElement(timestamp,datestr);
			addElement(idm_filename,m_servers.get(key));
			stopElement();
		}
		finish();
	}




}
