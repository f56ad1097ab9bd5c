package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TransformedList;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.idm.idmtreecomponent.model.AbstractVlanSelectionMgr;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelComparator;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;
import com.hp.nis.idm.idmtreecomponent.model.VlanModelTextIterator;
import com.hp.phluid.Resource;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Wraps a given {@link AbstractVlanSelectionMgr} to provide a set of sorted
 * and filtered {@link EventList}s, which then can be taken and displayed with
 * a {@link VlanSelectionView}.  To ensure that the lists that are created work
 * properly, {@code dipose()} needs to be called on completion of this model's
 * use.
 *
 */
public class VlanSelectionManagerModel {

    /**
     * The bundle supplies the Select and Remove action labels.
     */
    private static final Resource bundle = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.vlanSelectionDialog");

	private final AbstractVlanSelectionMgr vlanMgr;
    private final Action selectAction;
    private final Action deselectAction;
	private final EventSelectionModel<VlanModelInterface> availableSelection;
	private final EventSelectionModel<VlanModelInterface> selectedSelection;
    private final TransformedList<VlanModelInterface, VlanModelInterface> filteredAvailable;
    private final TransformedList<VlanModelInterface, VlanModelInterface> sortedAvailable;
    private final TransformedList<VlanModelInterface, VlanModelInterface> sortedSelected;
    private final TextComponentMatcherEditor<VlanModelInterface> textMatcher;
    private final JTextComponent filterField;

    /**
     * Creates the model for a {@link VlanSelectionView}.
     *
     * @param mgr the source for the {@link EventList}s that provide the Vlan
     *            list data
     */
    public VlanSelectionManagerModel(final AbstractVlanSelectionMgr mgr)
    {
        // Both actions start disabled because no rows are selected yet; SelectionListener enables
        // each one once its table has a non-empty selection.
        vlanMgr = mgr;
        deselectAction = new DeselectVlanAction();
        deselectAction.setEnabled(false);
        selectAction = new SelectVlanAction();
        selectAction.setEnabled(false);

        // This one field is shared: the view places it on screen, and the matcher below reads its
        // text.
        filterField = NetMgmtWidgets.textField();
        filterField.setName("filterField");

        // The final true makes the filter live, so the available list is re-filtered on every edit
        // rather than waiting for Enter.
        textMatcher = new TextComponentMatcherEditor<VlanModelInterface>(filterField,
                                                                         new VlanModelTextIterator(),
                                                                         true);
        // The pipeline runs source, then filter, then sort, so sorting only orders the rows that
        // pass the text filter.
        filteredAvailable = new FilterList<VlanModelInterface>(mgr.getAvailableVlans(),
                                                               textMatcher);
        sortedAvailable = new SortedList<VlanModelInterface>(filteredAvailable,
                                                             new VlanModelComparator());
        // The tagged list is sorted but never filtered, so the filter field affects only the
        // available table.
        sortedSelected = new SortedList<VlanModelInterface>(mgr.getTaggedVLANs(),
                                                            new VlanModelComparator());

        // 103: Glazed Lists' defensive multiple-interval selection mode
        availableSelection = new EventSelectionModel<VlanModelInterface>(sortedAvailable);
        // Selection indices refer to rows of the sorted and filtered view, not to the manager's
        // source list.
        availableSelection.addListSelectionListener(new SelectionListener(getSelectAction()));
        availableSelection.setSelectionMode(103);

        selectedSelection = new EventSelectionModel<VlanModelInterface>(sortedSelected);
        selectedSelection.addListSelectionListener(new SelectionListener(getDeselectAction()));
        selectedSelection.setSelectionMode(103);
    }

    /**
     * Cleanup method that needs to be called on completion of the use of this
     * object.  Ensures that the lists that will be provided release listeners
     * on the underlying data.
     */
    public void dispose()
    {
        // Each call detaches a listener from a source, either the text field or an upstream list.
        // Without this, the manager's lists keep these views alive.
        textMatcher.dispose();
        filteredAvailable.dispose();
        sortedAvailable.dispose();
        sortedSelected.dispose();
    }

    /**
     * Enables the abstracted manager to commit its changes.
     */
    public void commitChanges()
    {
        vlanMgr.commitChanges();
    }

    /**
     * Enables the abstracted manager to revert its changes.
     */
    public void revertChanges()
    {
        vlanMgr.revertChanges();
    }

    /**
     * Returns the model to make the selected Vlan selections in the
     * view's selected table list.
     *
     * @return the view's selection model for the table of selected Vlans
     */
    public EventSelectionModel<VlanModelInterface> getSelectedSelectionModel()
    {
        return selectedSelection;
    }

    /**
     * Returns the model for selecting Vlans from the models for the
     * view's first table.
     *
     * @return the view's selection model for the table of available Vlans
     */
    public EventSelectionModel<VlanModelInterface> getAvailableSelectionModel()
    {
        return availableSelection;
    }

    /**
     * Provides the filter field for use by the view.
     *
     * @return the filter UI component for Vlans in the available table
     */
    public JTextComponent getAvailableVlanFilterField()
    {
        return filterField;
    }

    /**
     * Provides the action to be performed when a view's button is clicked to
     * transfer a Vlan's selection back to available.
     *
     * @return the action for the button to mark a Vlan as available
     */
    public Action getDeselectAction()
    {
        return deselectAction;
    }

    /**
     * Provides the action to be performed when a view's button is clicked to
     * mark a Vlan as selected.
     *
     * @return the action for the button to mark a Vlan as selected
     */
    public Action getSelectAction()
    {
        return selectAction;
    }

    /**
     * Provides the data source for the selected table.
     *
     * @return the model for the table to mark a vlan as selected
     */
    public EventList<VlanModelInterface> getSelectedVlans()
    {
        return sortedSelected;
    }

    /**
     * Provides the data source for the available table.
     *
     * @return the model for the table of vlans that can be selected
     */
    public EventList<VlanModelInterface> getAvailableVlans()
    {
        return sortedAvailable;
    }

    /**
     * Action to deselect a selected vlan from the vlan selection list.
     */
    private class DeselectVlanAction extends AbstractAction
    {
        public DeselectVlanAction()
        {
            super(bundle.getString("remove.text"));
        }

        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // This passes the VLANs currently selected in the tagged table. The listener keeps the
            // action disabled while that selection is empty.
            vlanMgr.unselectTaggedVLANs(selectedSelection.getSelected());
        }
    }

    /**
     * Action to select a vlan and add it to the vlan selection list.
     */
    private class SelectVlanAction extends AbstractAction
    {
        public SelectVlanAction()
        {
            super(bundle.getString("select.text"));
        }

        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // This passes the VLANs selected in the available table, which holds only rows that
            // pass the filter.
            vlanMgr.selectTaggedVLANs(availableSelection.getSelected());
        }
    }

    /**
     * Takes input from a list selection and uses it to enable the corresponding
     * action's activation status.
     */
    private class SelectionListener implements ListSelectionListener
    {
        private final Action action;

        /**
         * Constructs the listener for watching a selection to determine the
         * enabled status of the given action.
         *
         * @param action the action to observe
         */
        public SelectionListener(final Action action)
        {
            this.action = action;
        }

        /** {@inheritDoc} */
        @Override
        public void valueChanged(final ListSelectionEvent lse)
        {
            // Intermediate events during a drag are ignored, so enablement is updated once when
            // the selection settles.
            if (!lse.getValueIsAdjusting())
            {
                // The source is the EventSelectionModel this listener was registered on, so the
                // cast holds.
                final ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
                this.action.setEnabled(!lsm.isSelectionEmpty());
            }
        }
    }
}
