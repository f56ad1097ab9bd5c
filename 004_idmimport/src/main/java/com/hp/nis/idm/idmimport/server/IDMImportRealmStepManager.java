/*
 * Steps through an array of realm names with a 1-based cursor running from 1 to the array length.
 * hasMoreRealm is true while the cursor is in range, and getCurrentRealm reads the element at the
 * cursor minus one.
 */
package com.hp.nis.idm.idmimport.server;

class IDMImportRealmStepManager
{
	private Object[] m_realmArr;
	private int m_noOfRealms;
	private int m_currentRealmNo;

	IDMImportRealmStepManager(Object[] realmArr)
	{
		m_realmArr = realmArr;

		m_noOfRealms = realmArr.length;
		m_currentRealmNo = 1;
	} // IDMImportRealmStepManager

	void reset()
	{
		m_currentRealmNo = 1;
	} // reset

	void lastRealm()
	{
		m_currentRealmNo = m_noOfRealms;
	} // lastRealm

	boolean hasMoreRealm()
	{
		return m_currentRealmNo <= m_noOfRealms;
	} // hasMoreRealm

	void firstRealm()
	{
		m_currentRealmNo = 1;
	} // firstRealm

	void nextRealm()
	{
		m_currentRealmNo++;
	} // nextRealm

	/**
	 * Stops at 1, while nextRealm has no upper bound. Callers therefore check hasMoreRealm before
	 * getCurrentRealm: with 3 realms the cursor reaches 4, and index 3 is past the array.
	 */
	void prevRealm()
	{
		if (m_currentRealmNo != 1)
		{
			m_currentRealmNo--;
		} // if
	} // prevRealm

	String getCurrentRealm()
	{
		String msg = "IDMImportRealmStepManager.getCurrentRealm: Realm No = "
			+ m_currentRealmNo;
		IDMImportUtil.getTracer().trace1(msg);

		return (String)m_realmArr[m_currentRealmNo - 1];
	} // getCurrentRealm

	int getCurrentRealmNo()
	{
		return m_currentRealmNo;
	} // getCurrentRealmNo

	int getNoOfRealms()
	{
		return m_noOfRealms;
	} // getNoOfRealms
} // IDMImportRealmStepManager
