/*
 * Headless client component for the command-line tool: during initialize it gets the remote import
 * interface and the local event server, then hands the FILE and REMOVE system properties to
 * IDMFileImporter. Its shutdown also shuts down the whole client framework.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.ClientEventServer;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientComponent;
import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.idm.idmimport.server.IDMImportServerComponent;

public class IDMImportCommandLineComponent extends ClientComponent {

    /** The name of this client component */
    public static final String NAME = "IDMImportCommandLineComponent";

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.jcore.framework.ClientComponent#getName()
     */
    public String getName() {
        return NAME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.jcore.framework.ClientComponent#initialize(com.hp.jcore.framework.ComponentInfo,
     *      com.hp.jcore.framework.ComponentMgr)
     */
    public void initialize(final ComponentInfo aInfo, final ComponentMgr aMgr) {

        super.initialize(aInfo, aMgr);
        try {
            // obtain server interface to the IDM import component
            IDMImportIF importServer = (IDMImportIF) aMgr.getServerInterface("IDMImportServerComponent");
            // A missing interface is raised as a NullPointerException so the catch block below
            // prints it; initialize itself never throws.
            if (importServer == null) {
                throw new NullPointerException("Server interface to \""
                        + IDMImportServerComponent.class.getName() + "\" not found!");
            }; 
            
            System.out.println("Connection established to server.");

            // get local event server
            LocalEventServer localEventSvr = (LocalEventServer) aMgr.getInterface("CLIENT_EVENT_SERVER");                    
            
            if (localEventSvr == null) {
                throw new NullPointerException("Local interface to \""
                        + ClientEventServer.class.getName() + "\" not found!");
            }; 
                                
            IDMFileImporter fileImporter = new IDMFileImporter(importServer, localEventSvr);
            // REMOVE counts as true only when the property equals "true", ignoring case; when it
            // is unset the importer gets false and no users are removed.
            fileImporter.importUsers(System.getProperty("FILE"), "true".equalsIgnoreCase(System.getProperty("REMOVE")));            
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
    /**
     * Shuts down the component first, then the framework that owns it, ending the client session.
     */
    public void shutdown(){
		super.shutdown();
		((ClientFramework)getComponentMgr().getFramework()).shutdown();
	}
}
