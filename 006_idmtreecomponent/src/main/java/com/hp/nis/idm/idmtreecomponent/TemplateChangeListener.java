package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.NavObject;

/**
 * Listener that updates the apply button of a TemplateWindow when
 * the currently-displayed NavObject changes
 */
public class TemplateChangeListener implements ContentChangedListener {

    /**
     * A ref to the TemplateWindow object
     */
    protected TemplateWindow m_win;

    /**
     * Construct an instance for the specified template window
     *
     * @param win a TemplateWindow object
     */
    public TemplateChangeListener(TemplateWindow win) {
        // win may be null; contentChanged then does nothing.
        m_win = win;
    }

    /**
     * Return the template window associated with this instance
     *
     * @return the TemplateWindow in scope
     */
    public TemplateWindow getTemplateWindow() {
        return m_win;
    }

    /**
     * Update the template window to the specified one
     *
     * @param win a TemplateWindow object
     */
    public void updateTemplateWindow(TemplateWindow win) {
        // Rebinds the listener; changes after this call update the new window only.
        m_win = win;
    }

    /**
     * Callback to update the apply button when current NavObject is changed
     * @param obj a ref to the navObject in the active panel
     */
    public void contentChanged(NavObject obj) {
        //Update the apply button contained in current TemplateWindow
        if (m_win != null) {
            // With no window bound, change events are silently ignored.
            m_win.updateApplyButtonStatus();
        }
    }

}
