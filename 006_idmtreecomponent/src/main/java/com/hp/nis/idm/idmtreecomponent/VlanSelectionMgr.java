/*
 * Declares the operations of a VLAN selection manager: one untagged VLAN set and read back, tagged
 * VLANs selected or unselected singly or in collections, and the available and tagged VLANs
 * exposed as Glazed Lists EventLists.
 */
package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.EventList;

import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;

import java.util.Collection;

public interface VlanSelectionMgr {

	public void selectUntaggedVLAN(VlanModelInterface vlan);

	public VlanModelInterface getUntaggedVLAN();

	public void selectTaggedVLAN(VlanModelInterface vlan);

	public void unselectTaggedVLAN(VlanModelInterface vlan);

	/**
	 * Returned as an EventList so callers can layer filtered or sorted lists over it that follow
	 * its changes.
	 */
	public EventList<VlanModelInterface> getAvailableVlans();

	public void addAvailableVLAN(VlanModelInterface vlanModelInterface);

	public void addAvailableVLANs(Collection<VlanModelInterface> vlans);

	public EventList<VlanModelInterface> getTaggedVLANs();

	public void selectTaggedVLANs(Collection<VlanModelInterface> values);

	public void unselectTaggedVLANs(Collection<VlanModelInterface> values);

}
