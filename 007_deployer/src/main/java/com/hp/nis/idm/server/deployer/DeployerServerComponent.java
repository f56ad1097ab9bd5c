/*
 * Server component that connects the deployer to the framework. initialize publishes the component
 * manager, tracer and event server through static getters that the other deployer classes use. It
 * also registers a DeployConfigurationListener for "Deployer" events and builds the
 * DeployerServer. When an AgentMgrComponent is present, it attaches config and realm request
 * listeners to that component's transport dispatcher. Two model listeners react to repository
 * deletions: a deleted Radio is detached from its wireless device locations, empty ones are
 * cleaned up and an event is posted for each change, and a deleted RadiusServer can clear realms'
 * LAD flag. shutdown destroys the request listeners, shuts the server down and removes the model
 * listeners.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;
import com.hp.jcore.logger.LocalLoggerService;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.agentmgr.server.AgentMgrComponent;
import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.idm.common.EventMap;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Location;
import com.hp.nis.model.Radio;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.nis.model.WirelessDeviceLocation;
import com.hp.nis.tornado.txport.DispatcherIF;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DeployerServerComponent extends ServerComponent
{

    /**
     * Static so that listener classes and other deployer code can reach these values without a
     * component reference; they are set in initialize, so they are null before it runs.
     */
    private static ComponentMgr componentManager;

    private static LocalEventServer localEventServer;

    private static Tracer tracer;

    /**
     * Stays null if the DeployerServer constructor throws in initialize; getInterface and the
     * request listeners then get null.
     */
    private DeployerServer deployerServer;

    private DeployConfigurationListener deployConfigurationListener;
    private WirelessDeviceLocListener wLocListener;
    private RadiusServerListener radListener;

    private ConfigRequestListener configRequestListener;
    
    private RealmRequestListener realmRequestListener;
    
    public static ComponentMgr getComponentManager()
    {
        return componentManager;
    }

    /**
     * Looks up the common properties component by name on every call and returns its
     * Global.IDMConfig subtree; componentManager must already have been set by initialize.
     */
    public static PropertyDB getPropDB()
    {
        // Fetch the specific instance of common properties service provider
        LocalPropertiesIF properties = (LocalPropertiesIF) componentManager
                .getInterface("CommonPropertiesServerComponent");
        return properties.getSubTree("Global.IDMConfig");
    }

    public static LocalEventServer getEventServer()
    {
        return localEventServer;
    }

    public static Tracer getTracer()
    {
        return tracer;
    }
    
    public void initialize(
        com.hp.jcore.framework.ComponentInfo info,
        com.hp.jcore.framework.ComponentMgr componentMgr)
    {
        super.initialize(info, componentMgr);
        
        componentManager = componentMgr;
        
        LocalLoggerService lls = LocalLoggerService
                .getLocalLoggerService(componentManager);
        // tracer is set only when a logger service exists, and most trace calls below assume it is
        // set.
        if (lls != null)
            tracer = lls.getTracer(info.getString(null, "TRACER_CATEGORY"),
                    info.getString(null, "TRACER_PROPERTY"), info.getString(
                            null, "TRACER_NAME"));
        // Fetched before any listener or server is built, because DeployConfigurationListener and
        // DeployerServer both take it.
        localEventServer = (LocalEventServer) componentManager
                .getInterface("EVENT_SERVER");

        deployConfigurationListener = new DeployConfigurationListener(
                localEventServer, componentMgr);
        // Registration is by category, so this listener gets every Deployer event and filters by
        // ID itself.
        localEventServer.addServerListener("Deployer",
                deployConfigurationListener);
        try
        {
            deployerServer = new DeployerServer(localEventServer);
            deployerServer.setTracer(tracer);
        } catch (Exception e)
        {
            // The failure is logged and initialization continues, so the remaining listeners are
            // still set up.
            tracer.trace2("DeployerServerComponent: error in init "
                    + e.getMessage());
            e.printStackTrace();
        }
        
        // Without the agent manager there is no dispatcher: config and realm requests are not
        // answered, and both listener fields stay null, which shutdown checks for.
        AgentMgrComponent agtMgrComp = (AgentMgrComponent)componentMgr.getInterface("AgentMgrComponent");
        if(agtMgrComp != null) {
        	DispatcherIF txportIF = agtMgrComp.getDispatcherIF(); 
        	configRequestListener = new ConfigRequestListener(deployerServer,txportIF);
        	
        	realmRequestListener = new RealmRequestListener(deployerServer,txportIF);        	
        } else {
        	if(tracer != null) {
        		tracer.trace1("componentMgr can't get reference to AgentMgrComponent.");
        	}
        }       
        
        // wLocListener reacts to deleted Radio objects and radListener to deleted RadiusServer
        // objects; shutdown removes the same listener and class pairs.
        wLocListener = new WirelessDeviceLocListener();
        ModelEventDispatcher.addListener(false, wLocListener, Radio.class);
        
        radListener = new RadiusServerListener();
        ModelEventDispatcher.addListener(false, radListener, RadiusServer.class);
        
    }
    
    public void shutdown()
    {
    	// The request listeners are destroyed first, so they stop receiving dispatcher messages
    	// before the server they call is shut down.
    	if(configRequestListener != null) {
    		configRequestListener.destroy();
    	}
    	
    	if(realmRequestListener != null) {
    		realmRequestListener.destroy();
    	}
        if(deployerServer != null) {
            deployerServer.shutdown();
        }
        deployerServer = null;
        // From here on, getEventServer returns null.
        localEventServer = null;
        
        ModelEventDispatcher.removeListener(wLocListener, Radio.class);
        ModelEventDispatcher.removeListener(radListener, RadiusServer.class);
        
        super.shutdown();
    }
    
    public String getName()
    {
        return DeployerServerIF.NAME;
    }
    
    /**
     * Returns null if DeployerServer construction failed during initialize.
     */
    public Object getInterface()
    {
        tracer.trace8("DeployerServerComponent: geInterface");
        return deployerServer;
    }

    /**
     * Handles Radio deletions. Each wireless device location that referenced the deleted radio is
     * processed separately; an exception for one location is traced, and the loop moves on to the
     * next.
     */
    public class WirelessDeviceLocListener extends ModelEventAdapter
    {
        public void modelObjectDeleted(RepositoryEvent arg0,
                StorableObject arg1)
        {
            // The deleted radio is identified by the Dbid of the event's descriptor; the
            // StorableObject argument is not used.
            Dbid d = arg0.getDescriptor().getDbid();
            
            List<WirelessDeviceLocation> locs = WirelessDeviceLocation.getAllWirelessDeviceLocationsByRadio(d);
            for(WirelessDeviceLocation wdl : locs)
            {
                try
                {
                    // A new builder for each device location keeps messages from running together
                    // when several locations referenced the radio.
                    StringBuilder m = new StringBuilder();
                    
                    wdl.removeRadio(d);
                    
                    /*
                     * Method may need to head to the Location
                     * to remove device if all radios are gone.
                     */
                    Location l = wdl.getParentLocation();
                    // If devices remain, only the radio is removed and the device location is
                    // stored. If none remain, the device location is deleted, and its parent
                    // location may be reported or deleted as well.
                    if(wdl.getDevices().size() == 0)
                    {
                        l.removeWirelessDeviceLocation(wdl);
                        // The parent is stored after the device location is removed, and isEmpty
                        // is checked only after that, so the check sees the location without this
                        // device location.
                        l.store();
                        if(l.isEmpty())
                        {
                            Vector<AccessPolicyGroup> referers =  
                                Location.getReferencingAccessPolicyGroupsByLocationId(l.getDbid().longValue());
                            
                            // An empty location that access policy groups still reference is kept
                            // and only reported; an unreferenced empty location is reported and
                            // then deleted.
                            if(referers.size() > 0)
                            {
                                
                                //IDM has detected that all Radios for a 
                                //wireless device have been deleted. As a 
                                //result, the corresponding Location 
                                //{Location Name} contains no devices and is 
                                //referred to by Rules in the following Access 
                                //Policy Group(s): {Policy Group Names}. 
                                //Please add a device to the {Location Name} 
                                //location or modify the Access Policy 
                                //Group(s) to no longer reference it.
                                
                                m.append("IDM has detected that all Radios ");
                                m.append("for a wireless device have been ");
                                m.append("deleted. As a result, the ");
                                m.append("corresponding Location ");
                                m.append(l.getName());
                                m.append(" contains no devices and is  ");
                                m.append("referred to by Rules in the ");
                                m.append("following Access Policy Group(s): ");
                                
                                // Joins group names with ", " and adds no trailing separator; for
                                // example, groups Guest and Staff give "Guest, Staff".
                                boolean first = true;
                                for(AccessPolicyGroup apg : referers)
                                {
                                    if(first)
                                        first = false;
                                    else
                                        m.append(", ");
                                    
                                    m.append(apg.getName());
                                }
                                
                                m.append(".  Please add a device to the ");
                                m.append(l.getName());
                                m.append(" location or modify the Access ");
                                m.append("Policy Group(s) to no longer ");
                                m.append("reference it.");
                                
                                // Posted with LOCATION_DELETED even though the location is kept in
                                // this branch.
                                localEventServer.postEvent(
                                        new SEvent("CommonIDMJCoreEvents",
                                                EventMap.LOCATION_DELETED,
                                                m.toString()));
                            
                            }
                            else
                            {
                                
                                //IDM has detected that all Radios for a 
                                //wireless device have been deleted.  As a 
                                //result, the corresponding Location 
                                //{Location Name} will be deleted since 
                                //there are no more devices associated 
                                //with it.
                                
                                m.append("IDM has detected that all Radios ");
                                m.append("for a wireless device have been ");
                                m.append("deleted.  As a result, the ");
                                m.append("corresponding Location ");
                                m.append(l.getName());
                                m.append(" will be deleted since there are no");
                                m.append(" more devices associated with it.");
                                
                                localEventServer.postEvent(
                                        new SEvent("CommonIDMJCoreEvents",
                                                EventMap.LOCATION_DELETED,
                                                m.toString()));
                                
                                l.delete();
                            }
                        }
                        else
                        {
                            //IDM has detected that all Radios for a 
                            //wireless device have been deleted. As a 
                            //result, the corresponding wireless device 
                            //has been removed from the {Location Name} 
                            //Location.
                            
                            m.append("IDM has detected that all Radios for a ");
                            m.append("wireless device have been deleted. As a");
                            m.append(" result, the corresponding wireless ");
                            m.append("device has been removed from the ");
                            m.append(l.getName());
                            m.append(" Location.");
                                                                                
                            localEventServer.postEvent(
                                    new SEvent("CommonIDMJCoreEvents",
                                            EventMap.WIRELESS_DEVICE_LOCATION_DELETED,
                                            m.toString()));
                        }

                        // Reached in both the empty-parent and non-empty-parent cases, after the
                        // parent has already been stored without this device location.
                        wdl.delete();
                    }
                    else
                    {
                        //IDM has detected that a Radio for a 
                        //wireless device has been deleted.  As a 
                        //result, the Radio has been removed 
                        //from the Location {Location Name}
                        
                        m.append("IDM has detected that a Radio for a ");
                        m.append("wireless device has been deleted.  As a ");
                        m.append("result, the Radio has been removed ");
                        m.append("from the Location ");
                        m.append(l.getName());
                        
                        localEventServer.postEvent(
                                new SEvent("CommonIDMJCoreEvents",
                                        EventMap.RADIO_DELETED,
                                        m.toString()));
                        
                        // Saves the device location with its remaining radios.
                        wdl.store();
                    }
                }
                catch(Exception e)
                {                    
                    // Traced at level 1 through the static tracer; the remaining device locations
                    // are still processed.
                    getTracer().stackTrace(1,
                            "WirelessDeviceLocationListener", e);
                }
            }
        }
    }
    
    /**
     * On every RadiusServer deletion, rechecks all realms flagged as LAD, because the event's
     * deleted object is not examined. A realm keeps the flag only if at least one of its remaining
     * RADIUS servers still qualifies.
     */
    private class RadiusServerListener extends ModelEventAdapter
    {
        @SuppressWarnings("unchecked")
        public void modelObjectDeleted(RepositoryEvent arg0, StorableObject arg1)
        {
            // Loads every realm on every deletion, so the work grows with the number of realms.
            Collection<Realm> realms = Realm.loadAll(Realm.class);
            
            for(Realm r : realms)
            {
                if(r.getIsLad())
                {
                    StorableList<RadiusServer> rads = r.loadRadiusServers();
                    PropertyDB db;
                    
                    boolean newLAD = false;
                    
                    Iterator<RadiusServer> iter = rads.iterator();
                    // Stops at the first qualifying server; a realm with no servers left skips the
                    // loop and loses its flag.
                    while(iter.hasNext() && !newLAD)
                    {
                        RadiusServer rad = iter.next();
                        
                        db = rad.getServiceInformation();
                        
                        // A server without service information cannot qualify.
                        if(db != null)
                        {
                            // All three boolean properties must be true; a missing property reads
                            // as false, so a partly configured server does not count.
                            newLAD =
                                     db.getBoolean("ProCurveNAC",
                                             "ProNACEnabled", false)
                                            && db.getBoolean(
                                                    "ProCurveNAC.ProNAC_LAD",
                                                    "RADIUSInstalled", false)
                                            && db.getBoolean(
                                                    "ProCurveNAC.ProNAC_LAD",
                                                    "RADIUSEnabled", false);
                        }
                    }
                    
                    if(!newLAD)
                    {   
                        // Only realms that lose the flag are stored; realms that still qualify are
                        // left unchanged.
                        r.setIsLad(false);
                        r.store();
                    }
                }
            }
        }
    }
}
