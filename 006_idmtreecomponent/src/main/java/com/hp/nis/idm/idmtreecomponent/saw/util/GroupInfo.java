/*
 * Decides whether a navigation-tree group counts as wireless by resolving the node to a group held
 * by CoreGroupManager and then checking each member device's capabilities. The node is looked up
 * by its name. The device's sysOID is the key for the ClientDevMap capability properties.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.AbstractIcDeviceGroupNavObject;
import com.hp.nis.tree.ClientDevMap;
import com.hp.nis.tree.groupmgr.CoreGroupManager;
import com.hp.nis.tree.groupmgr.DevicePortList;
import com.hp.nis.tree.groupmgr.ObGroup;

import java.util.Vector;

public class GroupInfo {

    
    /**Return true if the group is a wireless group.*/
    public static boolean isWirelessGroup(ClientComponentMgr cmgr, NetMgmtNavObject no){
        
        try{

            ClientDevMap devMap = new ClientDevMap(cmgr);
            CoreGroupManager groupManager = CoreGroupManager.getInstance();
            ObGroup deviceGroup = null;
            InterconnectDevice device;
            // Only implicit device-group nodes search the implicit groups; every other node falls
            // to the custom-group lookup. A null node fails the instanceof test and then throws at
            // getName, which the catch turns into false.
            if(no instanceof AbstractIcDeviceGroupNavObject) {
                deviceGroup = 
                    groupManager.findImplicitGroupByName(no.getName());
            }         
            else {
                deviceGroup = groupManager.findCustomGroupByName(no.getName());
            }
            
            if(deviceGroup == null) {
                return false;
            }
            
            // An empty member list skips the loop, so a group with no members is reported as
            // wireless.
            Vector<DevicePortList> dplVector = deviceGroup.getMembers(); 
            for (DevicePortList dpl : dplVector) {
                device = (InterconnectDevice) InterconnectDevice.load((dpl).getDevice());
                // every member must be an access point or a wireless controller
                if (!(devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isAccessPoint", false) 
            			|| devMap.getBooleanProperty(device.getSysOID(), "Capabilities.isWLControllor", false))) {
                        return false;
                }
            }
        }
        catch(Exception e){
            return false;
        }
        return true;
    }
}
