package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.NavObject;

import javax.swing.Icon;

/**
 * Base class for the IDM config dialog NavObjects
 */
public abstract class TemplateNavObject extends NavObject {
    /**
     * Set only through regConfigFramework, which is package-private.
     */
    private ContentChangedListener changeListener;
    private boolean changed;

    /**
     * Constructor
     */
    public TemplateNavObject (Object model) {
        super(model);
    }

    /**
     * Get the icon for this object (templates have no tree icons)
     * @param expanded true if node is expanded, false otherwise
     * @return an Icon that reps this node
     */
    public Icon getIcon(boolean expanded) {
        // Template nodes show no tree icon.
        return null;
    }

    /**
     * Commit pending changes
     *
     * Must be implemented by sub-class
     */
    public abstract void commitChanges();

    /**
     * Shut down this object
     *
     * Default does nothing
     */
    public void shutdown() {
    }

    public String getHelpJarName() {
        return null;
    }
    public String getHelpContext() {
        return null;
    }

    public int getPosPriority() {
        return 0;
    }

    public abstract String getParentName();

    /**
     * Fire a change event
     */
    public final void fireContentChangeEvent () {
        // Without a registered listener nothing happens, and getChangedStatus stays false.
        if (changeListener != null) {
            changed = true;
            changeListener.contentChanged(this);
        }
    }

    /**
     * Return whether this nav object has changed.
     *
     * @return true if this navobject is changed, false otherwise
     */
    public final boolean getChangedStatus () {
        return changed;
    }

    /**
     * Package-private, so only classes in this package can attach a listener.
     */
    final void regConfigFramework (ContentChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The only way to clear or set the flag directly, and only from this package.
     */
    final void setChangedStatus(boolean flag) {
        changed = flag;
    }

    public ContentChangedListener getChangeListener() {
	return changeListener;
    }

    /**
     * Validates the attributes of an object, returns null
     * if OK, error message if not valid
     */
    public String validateData() {
        // Returning null means valid; subclasses return an error message instead.
        return null;
    }
}
