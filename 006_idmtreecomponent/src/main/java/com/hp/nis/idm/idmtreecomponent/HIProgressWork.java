/*
 * Updates the client state and WLAN SSID of every group and global access policy rule, saving or
 * restoring each according to two action codes. Progress goes to listeners of the dispatcher this
 * class extends. run sends a start event with the combined rule count, then processes group rules
 * and global rules with one running total, and ends with a 100 percent event.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.DefaultProgressDispatcher;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.GlobalRule;
import com.hp.nis.util.ProgressEvent;

import java.util.Iterator;
import java.util.Vector;

public class HIProgressWork extends DefaultProgressDispatcher 
implements Runnable 
{

    /**
     * Action codes for the constructor. SAVE stores the current value and clears or overwrites it,
     * and RESTORE puts the stored value back. NOTHING, like any other value, leaves that setting
     * unchanged.
     */
    public static final int SAVE = 0;
    public static final int RESTORE = 1;
    public static final int NOTHING = 2;

    private int eiAction;
    private int wlanAction;
    /**
     * Cumulative count sent in progress events; run resets it to zero, so a second run starts
     * over.
     */
    private int total;

    public HIProgressWork(int eiAction, int wlanAction)
    {
        this.eiAction = eiAction;
        this.wlanAction = wlanAction;
    }

    /*
     * Sequester some locally scoped work to do our job in 
     * a non-blocking way.
     */
    public void run()
    {
        Vector groupRules = AccessPolicyRule.loadAll(AccessPolicyRule.class);
        Vector globalRules = GlobalRule.loadAll(GlobalRule.class);
        
        ProgressEvent e = new ProgressEvent("<html><p>Updating Access Policy Rules...</p></html>", (groupRules.size() + globalRules.size()));
        e.setEventType(4);
        fireProgressEvent(e);

        total = 0;
        doRules(groupRules); 
        doRules(globalRules); 
        
        e = new ProgressEvent();
        e.setMessage("<html><p>Updating Access Policy Rules...complete.<br>");
        e.setEventType(8);
        e.setPercentComplete(100);
        fireProgressEvent(e);
    }
    
    private void doRules(Vector groupRules)
    {
        int count = 0;
        // total carries over between lists, so the global rules continue the count from the
        // group rules.
        // With 50 rules the threshold is 5, met when count reaches it at count 5.
        double tenPercent = (groupRules.size() * .1);

        Iterator iter = groupRules.iterator();
        while(iter.hasNext())
        {
            AccessPolicyRule element = (AccessPolicyRule)iter.next();
            if(eiAction == RESTORE)
            {
                enableHI(element);
            }
            else if (eiAction == SAVE)
            {
                disableHI(element);
            }
            if(wlanAction == RESTORE)
            {
                enableWLANState(element);
            }
            else if(wlanAction == SAVE)
            {
                disableWLANState(element);
            }
            // Each rule is stored once, after both the client-state and the WLAN changes,
            // whichever of them apply.
            element.store();

            count++;

            // report progress once the count reaches the threshold,
                    // rather than after every rule.
            if( (count >= tenPercent) )
            {
                ProgressEvent e = new ProgressEvent();
                 e.setEventType(1);
                 // total grows only when a batch is reported, so the count sent keeps rising
                 // across both lists.
                 total += count;
                 e.setCount(total);
                e.setMessage("<html><p>Updating Access Policy Rules...</p></html>");
                fireProgressEvent(e);
                 count = 0;
            }
        }       
    }
    
    private void enableHI(AccessPolicyRule r)
    {
        int oldValue = r.getPreviousClientState();
        r.setClientState(oldValue);
    }
    
    private void enableWLANState(AccessPolicyRule r)
    {
        APolicyRuleMapObject.setSSIDAttribute(r, r.getPreviousWLAN());
    }
    
    private void disableWLANState(AccessPolicyRule r)
    {
        r.setPreviousWLAN(APolicyRuleMapObject.getSSIDAttribute(r));
        // The SSID is saved before it is cleared to null, so enableWLANState can put it back.
        APolicyRuleMapObject.setSSIDAttribute(r, null);
    }

    private void disableHI(AccessPolicyRule r)
    {
        r.setPreviousClientState(r.getClientState());
        r.setClientState(2);
    }
}
