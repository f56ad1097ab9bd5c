package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * The single properties tab of a realm, backed by a RealmPropsPanel built from its nav object.
 */
public class RealmTabView extends PropertiesTabView {

    protected NavSelector m_navSel;

    private static final String EMPTY_FILLER_STRING = "---";

    private static Resource m_res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.realmTabView");


    // the class for listening for modification of the property belonging to
    // the realm being displayed in this tabbed panel
    private ModifyEventListener m_modListener;


    /**
     * Realm TabView
     */
    public RealmTabView(NetMgmtNavObject no, NavSelector nsel, int cloneId) {

        // no must be a RealmNavObject, or the cast throws ClassCastException.
        super(no,cloneId,true,true,new Class[] {RadiusServer.class,AccessPolicyGroup.class}, new RealmPropsPanel((RealmNavObject)no));
        showToolBar();

        m_modListener = new ModifyEventListener();

    }


    public String getTabName() {
        return m_res.getString("tabName");
    }

    protected String getHelpContextID(){
        return "idm_realm_properties";
    }

    /**
     * Destroy this tabbed pane
     */
    public void destroy() {
    	super.destroy();
    }

    public BaseTabView cloneTabView(int cloneId) {
        return new RealmTabView(this.m_no, this.m_navSel,cloneId);
    }


    private class ModifyEventListener extends LocalEventListener {


        public ModifyEventListener() {
            super(1L);
        }

        /**
         * Called when a modify event is received; refreshes the
         * properties panel on the event dispatch thread.
         * 
         * @param se
         *                the received event.
         */
        public void processEvent(SEvent se) {

            try {
                // invokeAndWait runs the refresh on the event dispatch thread and blocks until it
                // finishes. Swing rejects calling it from that thread itself, so processEvent must
                // arrive on another thread.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        updatePropertiesPanel(null);

                    }
                });

            } catch (InterruptedException ex) {
                // An interruption or an exception from the refresh is only printed; the event is
                // not retried.
                ex.printStackTrace();
            } catch (InvocationTargetException iex) {
                iex.printStackTrace();
            }

        }

    }


}
