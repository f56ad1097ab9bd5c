package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.gui.tree.RecursiveCheckableTreeNode;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.model.RadiusServer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;

/**
 * Checkable node whose selection cascades down to its children and then up to its parent. An
 * inactive RADIUS server leaf can never become selected.
 */
public class RadiusServerCheckableTreeNode extends RecursiveCheckableTreeNode {
    
    public static final String RADIUS_SERVER_SELECTION = "radiusServerSelection";

    private PropertyChangeSupport propertyChangeSupport;

    public RadiusServerCheckableTreeNode(final Object o,
            final boolean allowChildren) {
        super(o, allowChildren);
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Sets the state of this node and notifies listeners of the selection
     * change.
     * 
     * @param state
     *            the new state of the item
     */
    public void setState(int state) {
        super.setState(state);
        // propertyChangeSupport is null until super(...) returns, so without this check a setState
        // call made during the superclass constructor would throw. The old value is passed as null
        // so the event is never suppressed as unchanged.
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(RADIUS_SERVER_SELECTION, null, this);
        }
    }
    
    /**
     * State has changed. Notify the state of all children and itself, then
     * notify the parent.
     * 
     * @param newState
     *            to notify to the children
     */
    public void stateChanged(int newState) {
        // Order matters: the children are updated first, and their combined state becomes this
        // node's state before the parent is told.
        int state = determineChildrenState(newState);
        setState(state);
        notifyParent(state);
    }

    /**
     * Parent has changed. Signal our children but do not notify our parent.
     * After setting our state, we need to return to alert our parent of our new
     * state.
     * 
     * If we are the root node, the return value is useless, but not harmful to
     * return.
     * 
     * @param newState
     *            to notify to the children
     * @return state
     */
    public int _parentStateChanged(int newState) {
        int state = determineChildrenState(newState);
        setState(state);
        return state;
    }

    // states: 1 = not selected, 2 = selected, 4 = partially selected
    protected int determineChildrenState(int newState) {
        // With children 2 and 2 the result is 2; with 2 and 1 it is 4; and once 4 it stays 4. A
        // node that allows children but has none stays 1. Every child must be a
        // RadiusServerCheckableTreeNode, or the cast throws ClassCastException.
        int state = 1;
        if (getAllowsChildren()) {
            Enumeration<RadiusServerCheckableTreeNode> children = children();
            int index = 0;
            while (children.hasMoreElements()) {
                RadiusServerCheckableTreeNode n = (RadiusServerCheckableTreeNode) children.nextElement();
                // Recurses through _parentStateChanged, which does not notify the parent, so the
                // cascade never loops back up.
                int tmpState = n._parentStateChanged(newState);
                state = (index++ == 0) ? tmpState : ((state == tmpState) ? state
                    : 4);
            }
        } else {
            // A leaf becomes 2 only when selection was requested for a RadiusNavObject whose
            // server is active. Every other leaf or requested state ends up 1.
            if (userObject instanceof RadiusNavObject && newState == 2) {
                RadiusNavObject rsno = (RadiusNavObject) userObject;
                RadiusServer radiusServer = (RadiusServer) rsno.getModel();
                state = (radiusServer.getIsActive()) ? 2 : 1;
            }
        }

        return state;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(
            PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

}
