package com.hp.nis.idm.idmtreecomponent.util;

/**
 * Contract for objects switched between active and inactive states.
 */
public interface Activable
{
	/**
	 * Activates or deactivates this object.
	 * 
	 * @param active
	 *            true to activate, false to deactivate
	 */
	public void setActive(boolean active);
}
