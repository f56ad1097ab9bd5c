/*
 * Caches NavObject lookups, both by address string and by model object, and one NavObjectTableCell
 * per object. Address lookups try the IDM tree's RADIUS servers first and then the device tree.
 * Object lookups pick a tree by the object's type. No entries are ever removed from the three
 * maps.
 */
package com.hp.nis.idm.idmtreecomponent.util.gui;

import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.NavObject;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.HashMap;
import java.util.Map;

public class NavObjectRepository
{
    //-----------------------------------------------------------------
    // Member Variables
    //-----------------------------------------------------------------
    private Map<String, NavObject> stringNavObjects = new HashMap<String, NavObject>();
    /**
     * Can hold null values: an object of another type, or one not found in the trees, is cached as
     * null and not searched again.
     */
    private Map<Object, NavObject> navObjects = new HashMap<Object, NavObject>();
    private Map<Object, NavObjectTableCell> tableCells = new HashMap<Object, NavObjectTableCell>();

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------
    public NavObject getNavObject(String ipAddress)
    {
        if (!stringNavObjects.containsKey(ipAddress))
        {
            // look up the NavObject for this address
            NavObject navObject = _getNavObject(ipAddress);
            if (navObject != null)
            {
                stringNavObjects.put(ipAddress, navObject);
                // add this navObject to our other Map as well
                navObjects.put(navObject.getModel(), navObject);
            }
        }

        return stringNavObjects.get(ipAddress);
    }

    public NavObject getNavObject(Object object)
    {
        // containsKey, not a null check, decides whether to search, so a cached null is returned
        // as is.
        if (!navObjects.containsKey(object))
        {
            navObjects.put(object, _getNavObject(object));
        }

        return navObjects.get(object);
    }

    public NavObjectTableCell getNavObjectTableCell(Object object)
    {
        // create the cell and the actionable (navObject)
        if (!tableCells.containsKey(object))
        {
            // Each cell is built once per object, from that object's NavObject, which may be null,
            // and its context string.
            NavObjectTableCell tableCell =
                    new NavObjectTableCell(getNavObject(object), getContext(object));
            tableCells.put(object, tableCell);
        }

        return tableCells.get(object);
    }

    //-----------------------------------------------------------------
    // Private Methods
    //-----------------------------------------------------------------
    private NavObject _getNavObject(String ipAddress)
    {
        // check IDM for an associated RadiusServer
        IDMTreeComponent.getInstance();
        // A RADIUS server match takes priority over an interconnect device with the same address.
        NavObject navObject = IDMTreeComponent.findRadiusServerNavObject(ipAddress);
        if (navObject == null)
        {
            // check the device list for an associated InterconnectDevice
            navObject = TreeComponent.getTreeComponent().findDeviceNavObject(ipAddress);
        }

        return navObject;
    }

    private NavObject _getNavObject(Object object)
    {
        // model types can be either RadiusServer or InterconnectDevice
        NavObject navObject = null;

        // Objects that are neither InterconnectDevice nor RadiusServer give null.
        if (object instanceof InterconnectDevice)
        {
            InterconnectDevice device = (InterconnectDevice)object;

            navObject = TreeComponent.getTreeComponent().
                    findDeviceNavObject(device.getIpAddress());
        }
        else if (object instanceof RadiusServer)
        {
            RadiusServer radiusServer = (RadiusServer)object;
            IDMTreeComponent.getInstance();
            navObject = IDMTreeComponent.findRadiusServerNavObject(radiusServer.getIpAddress());
        }

        return navObject;
    }

    private String getContext(Object object)
    {
        // The context stays empty for objects of any other type.
        String context = "";
        if (object instanceof InterconnectDevice)
        {
            context = TreeComponent.getPrimaryContext();
        }
        else if (object instanceof RadiusServer)
        {
            context = IDMTreeComponent.getIDMTreeCompContext();
        }

        return context;
    }
}
