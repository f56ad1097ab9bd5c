package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.idmtreecomponent.model.AbstractVlanSelectionMgr;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelComparator;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;
import com.jgoodies.binding.adapter.ToggleButtonAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ComponentValueModel;
import com.jgoodies.binding.value.ValueHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JToggleButton;

/**
 * Maintains the model for the controls used to select the untagged and
 * tagged VLANs of an AbstractVlanSelectionMgr.
 * <p>
 * Changes are kept in the managed selection manager until such time as
 * {@link AbstractVlanSelectionMgr#commitChanges()} is called.
 * <p>
 * Note that the tagged vlans are not easily modeled for a list/check box pair. A separate
 * dialog is provided to modify the selection of tagged VLANs.
 */
public class VlanControlModel {

    /** property value for the tagged vlan state. */
    public final static String PROPERTY_NUMBER_TAGGED_VLANS = "PROPERTY_NUMBER_TAGGED_VLANS";

    /**
     * Both toggles start from a false holder; initModelState sets their real enabled and selected
     * state.
     */
    private final ToggleButtonAdapter untaggedToggle;
    private final ToggleButtonAdapter taggedToggle;

    /** Control combo box for untagged VLAN selection. */
    private final EventComboBoxModel<VlanModelInterface> untaggedList;

    /** Used to allow 'editing' the tagged VLANs. */
    private final Action  selectTaggedAction;

    /** Manages the VLAN data. */
    private final AbstractVlanSelectionMgr  selectionMgr;


    /**
     * Connect the buttons and component to the stateful selectionMgr.
     */
    public VlanControlModel(AbstractVlanSelectionMgr selectionMgr) {
        this.selectionMgr = selectionMgr;
        untaggedToggle = new ToggleButtonAdapter(new ValueHolder(false));
        taggedToggle = new ToggleButtonAdapter(new ValueHolder(false));

        // Add GlazedList awareness to the model.
        SortedList<VlanModelInterface>  sortedVlans = new SortedList<VlanModelInterface>(
                selectionMgr.getAvailableVlans(), new VlanModelComparator());
        // The combo model reads the sorted view of the available list, so it follows later
        // additions and removals in VlanModelComparator order.
        untaggedList = new EventComboBoxModel<VlanModelInterface>(sortedVlans);

        // Must exist before initModelState, which binds this action to the tagged toggle.
        selectTaggedAction = new SelectTaggedVlansAction();
        initModelState();
    }


    /**
     * Connect the untagged VLAN selection list to the toggle button.
     * Configures the listener to handle disabled/enabled conditions
     * amongst the components.
     */
    public void bindUntaggedVLANListComponent(Component  comp) {
        // Each call adds another listener. The component is enabled only while the untagged toggle
        // is selected and the untagged state model is enabled.
        new VlanControlEnablement(untaggedToggle, comp, selectionMgr.getUntaggedStateModel());
    }


    /**
     * Binds the underly selectionMgr and toggle buttons, and sets their state.
     */
    private void initModelState() {
        // Connect the enablement to the untagged state.
        PropertyConnector.connect(untaggedToggle, "enabled",
                selectionMgr.getUntaggedStateModel(), "enabled");
        // connect only carries later changes, so the current enabled value is copied across here
        // by hand.
        untaggedToggle.setEnabled(selectionMgr.getUntaggedStateModel().isEnabled());
        // Selected only when untagged selection is allowed and a VLAN is already chosen; a null
        // untagged VLAN means none.
        untaggedToggle.setSelected(selectionMgr.getUntaggedStateModel().isEnabled() &&
                selectionMgr.getUntaggedVLAN() != null);

        // Connect the enablement to the tagged state.
        PropertyConnector.connect(taggedToggle, "enabled",
                selectionMgr.getTaggedStateModel(), "enabled");
        taggedToggle.setEnabled(selectionMgr.getTaggedStateModel().isEnabled());
        // Selected only when tagged selection is allowed and the manager already holds at least
        // one tagged VLAN.
        taggedToggle.setSelected(selectionMgr.getTaggedStateModel().isEnabled() &&
                selectionMgr.getTaggedVLANs().size() > 0);

        // The 'Edit...' action is enabled only while the tagged toggle is selected and the tagged
        // state model is enabled.
        new VlanControlEnablement(taggedToggle, selectTaggedAction, selectionMgr.getTaggedStateModel());

        // Set the untagged selection component accordingly.
        untaggedToggle.addItemListener(new UntaggedVlanItemListener());
        // The item listeners are added after the initial setSelected calls, so setting up the
        // state does not clear the tagged VLANs, commit them, or pick a default untagged VLAN.
        taggedToggle.addItemListener(new TaggedVlanItemListener());
        // A null untagged VLAN clears the combo selection.
        if (untaggedToggle.isEnabled()) {
            VlanModelInterface vlan = selectionMgr.getUntaggedVLAN();
            untaggedList.setSelectedItem(vlan);
        }
    }


    /**
     * Returns the combo box model used to drive the untagged VLAN selection.
     */
    public ComboBoxModel getUntaggedListModel() {
        return untaggedList;
    }

    /**
     * Returns the underlying button model. Provided in order to permit
     * the connection of component and model properties directly.
     * @return ToggleButtonModel
     */
    public JToggleButton.ToggleButtonModel getUntaggedToggleModel() {
        return untaggedToggle;
    }

    /**
     * Returns the underlying button model. Provided in order to permit
     * the connection of component and model properties directly.
     * @return ToggleButtonModel
     */
    public JToggleButton.ToggleButtonModel getTaggedToggleModel() {
        return taggedToggle;
    }

    /**
     * New action used to present the edit dialog for the tagged VLANs.
     * @return Action
     */
    public Action getTaggedVlansSelectionAction() {
        return selectTaggedAction;
    }




    /**
     * Each call builds a new dialog model over the same selection manager, so edits made in the
     * dialog go into the shared pending state.
     */
    private void editTaggedVlanSelection() {
        // Put up the dialog.
        VlanSelectionManagerModel  vSelMgrModel = new VlanSelectionManagerModel(selectionMgr);
        VLANSelectionDialog vSelDialog = new VLANSelectionDialog(vSelMgrModel);
        vSelDialog.setLocation(GuiUtils.windowCenter(vSelDialog.getWidth(), vSelDialog.getHeight()));

        vSelDialog.setVisible(true);
    }

    /**
     * Presents a dialog that lists available VLANs for
     * deployment as tagged VLANs.
     */
    private class SelectTaggedVlansAction extends AbstractAction {

        public SelectTaggedVlansAction() {
            // This label is a literal and does not come from a resource.
            putValue(AbstractAction.NAME, "Edit...");
        }

        public void actionPerformed(ActionEvent evt) {
            editTaggedVlanSelection();
        }

    }


    /**
     * Governs the enabled property of a component (the 'Edit' action or
     * the untagged list) by the selection of a toggle button and the
     * enabled property of a related value model.
     */
    private class VlanControlEnablement implements PropertyChangeListener, ItemListener {
        private ComponentValueModel selectable;
        private ComponentValueModel enableModel;
        private Object component;
        protected ToggleButtonAdapter toggleButton;


        /**
         * @param value is the model whose enabled property governs the component.
         */
        public VlanControlEnablement(ToggleButtonAdapter button, Object comp, ComponentValueModel value) {
            this.enableModel = value;
            this.component = comp;

            // Init the model to the current selected state.
            selectable = new ComponentValueModel(new ValueHolder(button.isEnabled()));
            // This is only a starting value; updateEnablement at the end of the constructor
            // replaces it.
            selectable.setEnabled(button.isEnabled());

            // The button handles up/down state.
            toggleButton = button;
            toggleButton.addItemListener(this);

            // Related model needs to trigger selectable property for the component.
            enableModel.addPropertyChangeListener(ComponentValueModel.PROPERTYNAME_ENABLED, this);
            // comp is held as Object so that either a Component or an Action can be driven, since
            // both have an 'enabled' property.
            PropertyConnector.connect(component, "enabled", selectable, "enabled");
            updateEnablement();
        }

        /**
         * Change the enablement of the component ('Edit' or list)
         * based on the enclosing model's 'enabled' property.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            updateEnablement();
        }

        protected void updateEnablement() {
            // Enabled state and value follow the same rule: the toggle must be selected and the
            // related model enabled.
            selectable.setEnabled(toggleButton.isSelected() && enableModel.isEnabled());
            selectable.setValue(toggleButton.isSelected() && enableModel.isEnabled());
        }

        public void itemStateChanged(ItemEvent evt) {
            updateEnablement();
        }

    }


    /**
     * Clears the list of selected tagged VLANs.
     */
    private class TaggedVlanItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            // Only deselection acts here. Selecting the toggle adds no VLANs; the 'Edit...' action
            // does that.
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                // Unselect all the selected VLANS
                Collection<VlanModelInterface> removal = new ArrayList<VlanModelInterface>();
                // The VLANs are copied first so the tagged list is not changed while it is being
                // iterated.
                for (VlanModelInterface v : selectionMgr.getTaggedVLANs()) {
                    removal.add(v);
                }

                selectionMgr.unselectTaggedVLANs(removal);
                // This commits at once, unlike other edits, which stay pending until commitChanges
                // is called.
                selectionMgr.commitChanges();
            }
        }
    }


    /**
     * Keeps the untagged VLAN choice in step with the untagged toggle.
     */
    private class UntaggedVlanItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                // Unset the untagged state.
                VlanModelInterface vlan = (VlanModelInterface)untaggedList.getSelectedItem();
                // Nothing is cleared when no VLAN is selected.
                if (vlan != null) {
                    untaggedList.setSelectedItem(null);
                    selectionMgr.selectUntaggedVLAN(null);
                }
            }
            else if (e.getStateChange() == ItemEvent.SELECTED) {
                // With an empty list the toggle stays selected and no VLAN is chosen. Otherwise
                // the first VLAN in sorted order becomes the default.
                if (untaggedList.getSize() > 0) {
                    VlanModelInterface vlan = (VlanModelInterface)untaggedList.getElementAt(0);
                    untaggedList.setSelectedItem(vlan);
                    selectionMgr.selectUntaggedVLAN(vlan);
                }
            }
        }
    }



}
