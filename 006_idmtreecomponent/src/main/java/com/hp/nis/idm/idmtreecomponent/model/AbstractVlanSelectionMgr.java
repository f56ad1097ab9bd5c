/*
 * Keeps every VLAN for one selection screen in exactly one of three places: the available list,
 * the tagged (selected) list, or the single untagged slot. Each select or unselect call moves a
 * VLAN between these places. After the move it refreshes two enable flags that drive the tagged
 * and untagged controls, and it publishes the new tagged count to listeners. A snapshot of the
 * tagged list, taken at initialization or commit, lets revertChanges restore the last accepted
 * selection. Subclasses supply initializeModel and can seed all three places at once through
 * initializeModelState.
 */
package com.hp.nis.idm.idmtreecomponent.model;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.hp.nis.idm.idmtreecomponent.VlanSelectionMgr;
import com.jgoodies.binding.value.ComponentValueModel;
import com.jgoodies.binding.value.ValueHolder;

import java.beans.PropertyChangeListener;
import java.util.Collection;

public abstract class AbstractVlanSelectionMgr 
    implements VlanSelectionMgr
{
    /**
     * VLANs that are neither tagged nor untagged; selecting takes a VLAN out of this list and
     * unselecting puts it back. All three lists are wrapped by GlazedLists.threadSafeList, so each
     * individual list operation takes the list's lock.
     */
    private final EventList<VlanModelInterface> availableVlans;

    private final EventList<VlanModelInterface> selectedVlans;

    /**
     * Tagged selection as of the last commitChanges or initializeModelState; revertChanges
     * rebuilds selectedVlans from it.
     */
    private final EventList<VlanModelInterface> originalSelectedVlans;

    /**
     * The single untagged VLAN, or null; it is held outside both lists, which is why
     * getTotalVlanCount adds one for it.
     */
    private VlanModelInterface untaggedVlan;

    /**
     * This class only toggles the enabled flag of the two ComponentValueModels; their held value
     * stays false.
     */
    private ComponentValueModel canSelectTaggedVlan;

    private ComponentValueModel canSelectUntaggedVlan;

    /**
     * Mirrors selectedVlans.size() after each tagged move so registered PropertyChangeListeners
     * can follow the count.
     */
    private final ValueHolder taggedVlansCount;

    public AbstractVlanSelectionMgr()
    {
        this.availableVlans = GlazedLists.threadSafeList(new BasicEventList<VlanModelInterface>());
        this.selectedVlans = GlazedLists.threadSafeList(new BasicEventList<VlanModelInterface>());
        this.originalSelectedVlans = GlazedLists.threadSafeList(new BasicEventList<VlanModelInterface>());

        // canSelectTaggedVlan is enabled when there is at least one VLAN
        // the user can tag or untag.
        this.canSelectTaggedVlan = new ComponentValueModel(new ValueHolder(false));
        this.canSelectTaggedVlan.setEnabled(false);

        // canSelectUntaggedVlan is enabled when there is at least one possible
        // untagged VLAN selection.
        this.canSelectUntaggedVlan = new ComponentValueModel(new ValueHolder(false));
        this.canSelectUntaggedVlan.setEnabled(false);

        this.taggedVlansCount = new ValueHolder(0);

        this.untaggedVlan = null;
    }

    /**
     * A null listener is ignored rather than registered.
     */
    public void addTaggedVlanCountChangeListener(final PropertyChangeListener pcl)
    {
        if (pcl != null)
        {
            this.taggedVlansCount.addPropertyChangeListener(pcl);
        }
    }

    /**
     * Returns the total number of VLANs that are in the 
     * model.
     *
     * @return int
     */
    public int getTotalVlanCount()
    {
        // Example: 3 available, 2 tagged and an untagged VLAN set gives 3 + 2 + 1 = 6.
        return this.availableVlans.size() + this.selectedVlans.size() + 
                (this.untaggedVlan == null ? 0 : 1);
    }

    public ComponentValueModel getUntaggedStateModel()
    {
        return this.canSelectUntaggedVlan;
    }

    public ComponentValueModel getTaggedStateModel()
    {
        return this.canSelectTaggedVlan;
    }

    /**
     * Appends without checking for duplicates; a null VLAN is ignored and the flags are left
     * alone.
     */
    public void addAvailableVLAN(VlanModelInterface vlan)
    {
        if (vlan != null)
        {
            this.availableVlans.add(vlan);
            this.updateCanSelectVlans();
        }
    }

    public void addAvailableVLANs(final Collection<VlanModelInterface> availVlans)
    {
        // A null or empty collection leaves the list and the flags unchanged.
        if (availVlans != null && availVlans.size() > 0)
        {
            this.availableVlans.addAll(availVlans);
            this.updateCanSelectVlans();
        }
    }

    public VlanModelInterface getUntaggedVLAN()
    {
        return this.untaggedVlan;
    }

    /**
     * Uses identity (!=), so re-selecting the current untagged VLAN does nothing. Example:
     * untagged A, select B: B leaves available and A is appended back. Passing null clears the
     * slot and returns the old VLAN to available. The tagged count is not touched because the
     * tagged list does not change.
     */
    public void selectUntaggedVLAN(final VlanModelInterface vlan)
    {
        if (vlan != this.untaggedVlan)
        {
            // remove the vlan from available if it is not null
            if (vlan != null)
            {
                this.availableVlans.remove(vlan);
            }

            // add the old untagged vlan back into available
            if (this.untaggedVlan != null)
            {
                this.availableVlans.add(this.untaggedVlan);
            }

            // update UntaggedVlan
            this.untaggedVlan = vlan;

            this.updateCanSelectVlans();
        }
    }

    public void commitChanges()
    {
        // Replaces the snapshot wholesale so later reverts return to exactly this tagged list.
        this.originalSelectedVlans.clear();
        this.originalSelectedVlans.addAll(this.selectedVlans);
    }

    public void revertChanges()
    {
        // Returns every current tagged VLAN to available first, so none is lost before the
        // snapshot is restored.
        this.availableVlans.addAll(this.selectedVlans);
        this.selectedVlans.clear();
        this.selectedVlans.addAll(this.originalSelectedVlans);
        // Removing the restored VLANs from available keeps each VLAN in one place. Example:
        // original {A}, tagged {B}, available {C, A} becomes available {C, B} with tagged {A}. The
        // untagged VLAN is not reverted.
        this.availableVlans.removeAll(this.originalSelectedVlans);
        this.updateCanSelectVlans();
        this.setTaggedVlansCount(this.selectedVlans.size());
    }

    /**
     * Only a VLAN currently in available can become tagged, so the untagged VLAN cannot be tagged
     * here; null or unknown VLANs cause no change and no notification.
     */
    public void selectTaggedVLAN(final VlanModelInterface vlan)
    {
        if (vlan != null)
        {
            // only if it is in the available list move it out
            if (this.availableVlans.contains(vlan))
            {
                this.selectedVlans.add(vlan);
                this.availableVlans.remove(vlan);

                this.updateCanSelectVlans();
                this.setTaggedVlansCount(this.selectedVlans.size());
            }
        }
    }

    /**
     * Only a VLAN currently tagged is moved back; anything else is ignored without notification.
     */
    public void unselectTaggedVLAN(final VlanModelInterface vlan)
    {
        if (vlan != null)
        {
            // only if it is in the selected list move it out
            if (this.selectedVlans.contains(vlan))
            {
                this.availableVlans.add(vlan);
                this.selectedVlans.remove(vlan);

                this.updateCanSelectVlans();
                this.setTaggedVlansCount(this.selectedVlans.size());
            }
        }
    }

    /**
     * Unlike selectTaggedVLAN, this bulk form adds every given VLAN to the tagged list without
     * first checking that it is in available.
     */
    public void selectTaggedVLANs(final Collection<VlanModelInterface> selected)
    {
        if (selected != null && selected.size() > 0)
        {
            this.selectedVlans.addAll(selected);
            this.availableVlans.removeAll(selected);

            this.updateCanSelectVlans();
            this.setTaggedVlansCount(this.selectedVlans.size());
        }
    }

    public void unselectTaggedVLANs(final Collection<VlanModelInterface> selected)
    {
        if (selected != null && selected.size() > 0)
        {
            this.availableVlans.addAll(selected);
            this.selectedVlans.removeAll(selected);

            this.updateCanSelectVlans();
            this.setTaggedVlansCount(this.selectedVlans.size());
        }
    }

    /**
     * Returns an EventList<VlanModelInterface> of all
     * vlans that are not selected as untagged or tagged VLANs.
     *
     * @return  EventList<VlanModelInterface> available vlans.
     *
     */
    public EventList<VlanModelInterface> getAvailableVlans()
    {
        // Returns the internal list itself, so callers see later moves, and direct edits bypass
        // the flag and count updates.
        return this.availableVlans;
    }

    //
    // getTaggedVLANs
    // ...all vlans that have been selected as tagged VLANs.
    public EventList<VlanModelInterface> getTaggedVLANs()
    {
        // Returns the internal tagged list itself, not a copy.
        return this.selectedVlans;
    }

    /**
     * Subclasses load their VLAN data here.
     */
    protected abstract void initializeModel();

    /**
     * The order matters: available VLANs are added first so selectTaggedVLANs can remove the
     * tagged ones from it. The snapshot is filled directly rather than by commitChanges. The
     * untagged VLAN is set last so it too is taken out of available.
     */
    protected void initializeModelState(Collection<VlanModelInterface> availVlans,
    		                            Collection<VlanModelInterface> selectedVlans,
    		                            VlanModelInterface untaggedVlan)
    {
        this.addAvailableVLANs(availVlans);
        this.selectTaggedVLANs(selectedVlans);

        if (selectedVlans != null)
        {
            this.originalSelectedVlans.addAll(selectedVlans);
        }

        this.selectUntaggedVLAN(untaggedVlan);
    }

    /**
     * Package-visible access to the live snapshot list, not a copy.
     */
    EventList<VlanModelInterface> getOriginalSelection()
    {
        return this.originalSelectedVlans;
    }

    /**
     * Takes the new count as a parameter; the callers pass selectedVlans.size() after changing the
     * lists.
     */
    private void setTaggedVlansCount(int count)
    {
        this.taggedVlansCount.setValue(count);
    }

    /**
     * Tagged control: enabled while any VLAN can still be tagged or untagged. Untagged control:
     * enabled while a VLAN can be picked or the current one changed. Example: all VLANs tagged and
     * none untagged gives tagged enabled, untagged disabled.
     */
    private void updateCanSelectVlans()
    {
        this.canSelectTaggedVlan.setEnabled(
                this.availableVlans.size() > 0 || this.selectedVlans.size() > 0);

        this.canSelectUntaggedVlan.setEnabled(
                this.availableVlans.size() > 0 || this.untaggedVlan != null);
    }
}
