package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.GlazedLists;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.nis.idm.idmtreecomponent.model.AbstractVlanSelectionMgr;
import com.hp.nis.idm.idmtreecomponent.model.TaggedVlanModel;
import com.hp.nis.idm.idmtreecomponent.model.VlanModel;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;
import com.hp.nis.idm.idmtreecomponent.model.VlanUtils;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.TaggedVlan;
import com.hp.nis.model.Vlan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.Executors;

/**
 * Maintains state for the list of VLANS that are available for selection.
 * <p>
 * This manager builds on the abstract "GlazedLists" backed VlanSelectionMgr - which
 * knows about maintaining state for tagged and untagged VLAN selections. This
 * class is responsible for binding an access profile to this model. The VLANs
 * are wrapped as ListItems, which write tagged VLANs to the database
 * and remove them again when the model is stored.
 */
public class VlanSelectionManager extends AbstractVlanSelectionMgr {

    /**
     * May be null. Then no tagged VLANs are loaded, all VLANs are available, and nothing is
     * stored.
     */
    private final AccessProfile profile;


    /**
     * Constructs a new instance and loads the VLANs of the given profile.
     * @see #initializeModel()
     */
    public VlanSelectionManager(AccessProfile profile) {
        this.profile = profile;
        // profile must be assigned before this call, since the worker reads it.
        initializeModel();
    }


    /**
     * Constructs an instance without an access profile.
     */
    public VlanSelectionManager() {
        this(null);
    }


    /**
     * Utility to commit the changes to the UI/middle tier to the persistent
     * store.
     * @param accessProfile to store
     * @see #commitChanges()
     */
    public void storeInBackground(AccessProfile accessProfile) {
        // A null profile stores nothing.
        if (accessProfile != null) {
            // Each commit starts its own daemon thread, so the store does not keep the JVM alive
            // and may not finish if the JVM exits. The threads store one after another.
            Thread thread = Executors.defaultThreadFactory().newThread(
                    new BackgroundStore(accessProfile));
            thread.setName("VlanSelectionManager.CommitChangesWorker");
            thread.setDaemon(true);
            thread.start();
        }
    }


    public void addAvailableVLAN(VlanModelInterface vlan) {
        if (vlan != null) {
            // Wrapping lets store() cast every list entry to ListItem. Entries that are already
            // wrapped are not wrapped again.
            super.addAvailableVLAN(vlan instanceof UntaggedListItem ? vlan : new UntaggedListItem(vlan));
        }
    }


    public void addAvailableVLANs(Collection<VlanModelInterface> availVlans) {
        // Null or empty input is ignored.
        if ((availVlans != null) && (availVlans.size() > 0)) {
            Collection<VlanModelInterface> items = new ArrayList<VlanModelInterface>(availVlans.size());
            for (VlanModelInterface vlan : availVlans) {
                items.add((vlan instanceof UntaggedListItem) ? vlan : new UntaggedListItem(vlan));
            }
            super.addAvailableVLANs(items);
        }
    }


    /**
     * Writes the changes back to the profile on a separate thread.
     */
    @Override
    public void commitChanges() {
        storeInBackground(profile);
    }


    @Override
    protected void initializeModel() {
        // run() is called directly, so loading happens on the calling thread.
        new InitializeModelWorker().run();
    }


    /**
     * Returns the vlans currently selected by the profile.
     * Note that the external data model is responsible
     * for the actual storage semantics.
     * @return ListItem selected for tagged VLAN processing
     */
    Collection<VlanModelInterface> retrieveSelectedVlans() {
        Collection<VlanModelInterface> selectedVlans = new ArrayList<VlanModelInterface>();

        if (profile != null) {
            StorableList<TaggedVlan> taggedVlans = profile.loadTaggedVlans();
            for (TaggedVlan v : taggedVlans) {
                selectedVlans.add(new TaggedListItem(new TaggedVlanModel(v)));
            }
        }
        return selectedVlans;
    }


    /**
     * Returns all vlans that are not tagged by the profile.
     * Note that the external data model is responsible
     * for the actual storage semantics.
     * @return ListItem available for untagged VLAN processing
     */
    Collection<VlanModelInterface> retrieveAvailableVlans() {
        Collection<VlanModelInterface> availableVlans = new ArrayList<VlanModelInterface>();

        Vector<Vlan> modelList = Vlan.loadAll(Vlan.class);
        if (profile != null) {
            StorableList<TaggedVlan> taggedVlans = profile.loadTaggedVlans();
            for (TaggedVlan tv : taggedVlans) {
                // Any VLAN the profile already tags is left out of the available list.
                modelList.remove(tv.getDiscoveredVlan());
            }
        }
        for (Vlan v : modelList) {
            VlanModelInterface vif = new UntaggedListItem(new VlanModel(v));
            availableVlans.add(vif);
        }
        return availableVlans;
    }


    /**
     * Stores the in-memory data to the underlying database.
     */
    public void store() {
        store(profile);
    }

    public synchronized void store(AccessProfile ap) {
        // One store at a time, so a commit that follows quickly sees the stored forms that the
        // one before put in the lists and creates no second TaggedVlan. The base commit runs
        // first, so the lists reflect the pending changes before they are written.
        super.commitChanges();

        if (ap != null) {
            // eventList builds a copy. keep and throwBack remove and add entries in the live
            // lists, so the loops iterate over copies.
            for (VlanModelInterface v : GlazedLists.eventList(getTaggedVLANs())) {
                ((ListItem)v).keep(ap);
            }
            for (VlanModelInterface v : GlazedLists.eventList(getAvailableVlans())) {
                ((ListItem)v).throwBack(ap);
            }
            // The profile is stored only after all tagged VLAN records have been created or
            // deleted.
            ap.store();
        }
    }


    /**
     * Extends the simpler VlanModelInterface to perform database updates.
     */
    private interface ListItem extends VlanModelInterface {

        /**
         * Store the item as a tagged VLAN of the access profile and
         * replace it in the in-memory tagged VLAN list.
         * @param ap access profile containing/managing the tagged VLAN
         */
        public abstract void keep(AccessProfile ap);

        /**
         * Move the item back into the available list in memory, and remove it
         * from the tagged set in the persistent data store
         * @param ap access profile containing/managing the tagged VLAN
         */
        public abstract void throwBack(AccessProfile ap);
    }


    /**
     * Wrapper for a VLAN that is tagged by the access profile.
     */
    private class TaggedListItem implements ListItem {

        private final VlanModelInterface vlan;


        /**
         * @param vlan represents an element in the tagged selection
         */
        public TaggedListItem(VlanModelInterface vlan) {
            this.vlan = vlan;
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.VlanSelectionManager.ListItem#keep(com.hp.nis.model.AccessProfile)
         */
        public void keep(AccessProfile ap) {
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.VlanSelectionManager.ListItem#throwBack(com.hp.nis.model.AccessProfile)
         */
        public void throwBack(AccessProfile ap) {
            TaggedVlan tv = (TaggedVlan)TaggedVlan.load(new Dbid(vlan.getDbid()));
            // If nothing loads, the item stays in the available list unchanged.
            if (tv != null) {
                // Replace the item in the available list with
                // an untagged one.
                getAvailableVlans().remove(this);
                // The replacement is an untagged wrapper, so a later store does not try to delete
                // the record again.
                getAvailableVlans().add(new UntaggedListItem(new VlanModel(tv.getDiscoveredVlan())));

                // Delete the record, having removed it
                // from the access profile.
                ap.removeTaggedVlan(tv);
                // The record is removed from the profile before it is deleted.
                tv.delete();
            }
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getDbid()
         */
        public long getDbid() {
            return vlan.getDbid();
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getRegionName()
         */
        public String getRegionName() {
            return vlan.getRegionName();
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getVlanId()
         */
        public String getVlanId() {
            return vlan.getVlanId();
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getVlanName()
         */
        public String getVlanName() {
            return vlan.getVlanName();
        }

    }


    /**
     * Wrapper for a VLAN that is not yet tagged by the access profile.
     */
    private class UntaggedListItem implements ListItem {

        private final VlanModelInterface vlan;


        /**
         * @param vlan is the element inserted into the untagged selection list
         */
        public UntaggedListItem(VlanModelInterface vlan) {
            this.vlan = vlan;
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.VlanSelectionManager.ListItem#keep(com.hp.nis.model.AccessProfile)
         */
        public void keep(AccessProfile ap) {
            // Add this tagged vlan into the profile.
            Vlan v = (Vlan)Vlan.load(new Dbid(vlan.getDbid()));
            // If the VLAN does not load, the item stays in the tagged list as an untagged wrapper.
            if (v != null) {
                TaggedVlan tv = new TaggedVlan();
                tv.setTopologyVlan(v);
                tv.setAccessProfile(ap);
                tv.store();
                ap.addTaggedVlan(tv);

                // Replace the item in the tagged VLAN selection list
                // with its stored form.
                getTaggedVLANs().remove(this);
                // The stored form's keep does nothing, so a later store creates no duplicate
                // TaggedVlan.
                getTaggedVLANs().add(new TaggedListItem(new TaggedVlanModel(tv)));
            }
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.VlanSelectionManager.ListItem#throwBack(com.hp.nis.model.AccessProfile)
         */
        public void throwBack(AccessProfile ap) {
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getDbid()
         */
        public long getDbid() {
            return vlan.getDbid();
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getRegionName()
         */
        public String getRegionName() {
            return vlan.getRegionName();
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getVlanId()
         */
        public String getVlanId() {
            return vlan.getVlanId();
        }


        /**
         * @see com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface#getVlanName()
         */
        public String getVlanName() {
            return vlan.getVlanName();
        }

    }


    private class BackgroundStore implements Runnable {

        private final AccessProfile accessProfile;


        public BackgroundStore(AccessProfile ap) {
            this.accessProfile = ap;
        }


        /**
         * @see java.lang.Runnable#run()
         */
        public void run() {
            store(accessProfile);
        }

    }


    /**
     * Loads the available and tagged lists and, if the profile overrides the VLAN, its untagged
     * VLAN.
     */
    class InitializeModelWorker implements Runnable {

        /**
         * @see java.lang.Runnable#run()
         */
        public void run() {
            // Retrieve available and selected vlans
            Collection<VlanModelInterface> avail = retrieveAvailableVlans();
            Collection<VlanModelInterface> sel = retrieveSelectedVlans();
            VlanModelInterface untaggedVlan = null;
            if ((profile != null) && profile.getOverrideVlan()) {
                // If no available VLAN matches the profile's VLAN ID, the untagged VLAN stays
                // null.
                untaggedVlan = VlanUtils.findVlanByID(profile.getVlanId(), avail);
                if (untaggedVlan != null) {
                    // The untagged VLAN is taken out of the available list handed to the base
                    // model.
                    avail.remove(untaggedVlan);
                }
            }

            // Hand the collections to the base model.
            initializeModelState(avail, sel, untaggedVlan);
        }

    }


}
